/*
 * Stand-in for the iView/Scopia XML API extension bindings (outside product, not available here).
 * A terminal (endpoint) registered in an organization.
 */
package com.calmelio.icm.xmlapi.extensions.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extTerminalType")
public class TerminalType {

    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "TerminalId")
    protected String terminalId;
    @XmlElement(name = "TerminalName")
    protected String terminalName;
    @XmlElement(name = "TerminalNumber")
    protected String terminalNumber;

    public String getTerminalName() {
        return terminalName;
    }
}
