/*
 * Stand-in for the iView/Scopia XML API bindings (outside product, not available here).
 * A further login ID of a user, taken from a directory attribute.
 */
package com.calmelio.icm.xmlapi.sd.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sdAlternativeLoginIdType")
public class AlternativeLoginIdType {

    @XmlElement(name = "LoginID")
    protected String loginID;
    @XmlElement(name = "LDAPAttribute")
    protected String ldapAttribute;

    public String getLoginID() {
        return loginID;
    }
}
