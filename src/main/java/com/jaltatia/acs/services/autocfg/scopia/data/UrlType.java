package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for urlType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="urlType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Large" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Small" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "urlType", propOrder = {
    "large",
    "small"
})
public class UrlType {

    // Large and Small are both required and must appear in this order; a null field is left out on
    // marshalling, giving output the schema sequence does not allow.
    @XmlElement(name = "Large", required = true)
    protected String large;
    @XmlElement(name = "Small", required = true)
    protected String small;

    /**
     * Gets the value of the large property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLarge() {
        // Returns null if Large was absent; no default is filled in.
        return large;
    }

    /**
     * Sets the value of the large property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLarge(String value) {
        this.large = value;
    }

    /**
     * Gets the value of the small property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSmall() {
        // Likewise null if Small was absent from the message.
        return small;
    }

    /**
     * Sets the value of the small property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSmall(String value) {
        this.small = value;
    }

}
