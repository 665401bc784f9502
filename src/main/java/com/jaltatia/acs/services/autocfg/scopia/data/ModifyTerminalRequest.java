package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for modifyTerminalRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyTerminalRequestType", propOrder = {
    "terminal"
})
@XmlRootElement(name = "Modify_Terminal_Request")
public class ModifyTerminalRequest
    extends MCURequestType
{

    // Required in the schema only. Unmarshalling a response without a Terminal element leaves this
    // null, and marshalling a null value omits the element.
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
        // JAXB writes the field directly and never calls this setter.
        this.terminal = value;
    }

}
