package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createTerminalRequestType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre> &lt;complexType name="createTerminalRequestType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuRequestType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Terminal" type="{}terminalType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createTerminalRequestType", propOrder = {
    "terminal"
})
@XmlRootElement(name = "Create_Terminal_Request")
public class CreateTerminalRequest
    extends MCURequestType
{

    // Root element Create_Terminal_Request. Terminal is schema-required, yet nothing here rejects
    // null. The TerminalType is stored by reference, so later changes by the caller show up when
    // the request is marshalled.
    @XmlElement(name = "Terminal", required = true)
    protected TerminalType terminal;

    /**
     * Gets the value of the terminal property.
     * 
     * @return
     *     possible object is
     *     {@link TerminalType }
     *     
     */
    public TerminalType getTerminal() {
        return terminal;
    }

    /**
     * Sets the value of the terminal property.
     * 
     * @param value
     *     allowed object is
     *     {@link TerminalType }
     *     
     */
    public void setTerminal(TerminalType value) {
        this.terminal = value;
    }

}
