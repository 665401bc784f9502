package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for h323Type complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "h323Type", propOrder = {
    "bandwidth",
    "number"
})
public class H323Type {

    // Bandwidth is text, so a value such as "384" is kept exactly as sent and never checked as a
    // number. Both elements are required only in the schema, and a missing one leaves its field
    // null.
    @XmlElement(name = "Bandwidth", required = true)
    protected String bandwidth;
    @XmlElement(name = "Number", required = true)
    protected String number;

    /**
     * Gets the value of the bandwidth property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBandwidth() {
        return bandwidth;
    }

    /**
     * Sets the value of the bandwidth property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBandwidth(String value) {
        this.bandwidth = value;
    }

    /**
     * Gets the value of the number property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumber(String value) {
        this.number = value;
    }

}
