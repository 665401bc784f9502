package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createTerminalResponseType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre> &lt;complexType name="createTerminalResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}mcuResponseType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="TerminalId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createTerminalResponseType", propOrder = {
    "terminalId"
})
@XmlRootElement(name = "Create_Terminal_Response")
public class CreateTerminalResponse
    extends MCUResponseType
{

    // Root element Create_Terminal_Response. TerminalId is schema-required, but the field is null
    // if a response omits it and the document is not validated, so check it before use.
    @XmlElement(name = "TerminalId", required = true)
    protected String terminalId;

    /**
     * Gets the value of the terminalId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Sets the value of the terminalId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTerminalId(String value) {
        this.terminalId = value;
    }

}
