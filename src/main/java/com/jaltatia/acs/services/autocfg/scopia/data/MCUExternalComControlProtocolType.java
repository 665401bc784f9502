package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MCUExternalComControlProtocolType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MCUExternalComControlProtocolType", propOrder = {
    "xmlParserError",
    "badOrMissedTag"
})
public class MCUExternalComControlProtocolType {

    // Both elements are optional strings. A missing element leaves its field null, and a null
    // field is omitted when marshalling, so an instance may carry neither value, one, or both. The
    // output order is XMLParser_Error, then Bad_Or_Missed_Tag.
    @XmlElement(name = "XMLParser_Error")
    protected String xmlParserError;
    @XmlElement(name = "Bad_Or_Missed_Tag")
    protected String badOrMissedTag;

    /**
     * Gets the value of the xmlParserError property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXMLParserError() {
        return xmlParserError;
    }

    /**
     * Sets the value of the xmlParserError property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXMLParserError(String value) {
        this.xmlParserError = value;
    }

    /**
     * Gets the value of the badOrMissedTag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBadOrMissedTag() {
        return badOrMissedTag;
    }

    /**
     * Sets the value of the badOrMissedTag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBadOrMissedTag(String value) {
        this.badOrMissedTag = value;
    }

}
