package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for h320Type complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "h320Type", propOrder = {
    "bandwidth",
    "countryCode",
    "areaCode",
    "number",
    "restrictedMode"
})
public class H320Type {

    // Without @XmlRootElement this type is only written nested inside another element. Marshalling
    // it on its own needs a JAXBElement wrapper. All five elements are required only in the
    // schema: without validation, a missing one leaves its field null. propOrder lists field
    // names, so renaming a field means updating propOrder too.
    @XmlElement(name = "Bandwidth", required = true)
    protected String bandwidth;
    @XmlElement(name = "CountryCode", required = true)
    protected String countryCode;
    // Country code, area code and number are separate strings. A value such as "030" keeps its
    // leading zero, and nothing here joins the parts into one number.
    @XmlElement(name = "AreaCode", required = true)
    protected String areaCode;
    @XmlElement(name = "Number", required = true)
    protected String number;
    // RestrictedMode is held as a string, not a boolean. Whatever text arrives is kept as is.
    @XmlElement(name = "RestrictedMode", required = true)
    protected String restrictedMode;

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
     * Gets the value of the countryCode property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Sets the value of the countryCode property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCountryCode(String value) {
        this.countryCode = value;
    }

    /**
     * Gets the value of the areaCode property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Sets the value of the areaCode property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAreaCode(String value) {
        this.areaCode = value;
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

    /**
     * Gets the value of the restrictedMode property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRestrictedMode() {
        return restrictedMode;
    }

    /**
     * Sets the value of the restrictedMode property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRestrictedMode(String value) {
        this.restrictedMode = value;
    }

}
