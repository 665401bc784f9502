/*
 * Stand-in for the iView/Scopia XML API extension bindings (outside product, not available here).
 * An organization (tenant) of the iView server.
 */
package com.calmelio.icm.xmlapi.extensions.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extOrganizationType")
public class OrganizationType {

    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Alias")
    protected String alias;

    public String getAlias() {
        return alias;
    }
}
