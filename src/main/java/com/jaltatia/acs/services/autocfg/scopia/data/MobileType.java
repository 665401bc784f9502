package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mobileType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="mobileType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Bandwidth" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CountryCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="AreaCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Number" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ThirdGeneration" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mobileType", propOrder = { "bandwidth", "countryCode",
		"areaCode", "number", "thirdGeneration" })
public class MobileType {

	// Bandwidth here is text, unlike the int Bandwidth in MeetingMediaPropertyType. No numeric
	// check happens, and a value moved between the two must be converted.
	@XmlElement(name = "Bandwidth", required = true)
	protected String bandwidth;
	// All five elements are required only in the schema. A read without validation leaves missing
	// ones null, and null fields are left out when written.
	@XmlElement(name = "CountryCode", required = true)
	protected String countryCode;
	@XmlElement(name = "AreaCode", required = true)
	protected String areaCode;
	// The number parts are kept as separate strings, and nothing here joins them or checks digits.
	// Leading zeros and plus signs are kept exactly as given.
	@XmlElement(name = "Number", required = true)
	protected String number;
	// ThirdGeneration is a string, not a Boolean, so its value is passed through unparsed.
	@XmlElement(name = "ThirdGeneration", required = true)
	protected String thirdGeneration;

	/**
	 * Gets the value of the bandwidth property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBandwidth() {
		return bandwidth;
	}

	/**
	 * Sets the value of the bandwidth property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBandwidth(String value) {
		this.bandwidth = value;
	}

	/**
	 * Gets the value of the countryCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Sets the value of the countryCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCountryCode(String value) {
		this.countryCode = value;
	}

	/**
	 * Gets the value of the areaCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * Sets the value of the areaCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAreaCode(String value) {
		this.areaCode = value;
	}

	/**
	 * Gets the value of the number property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * Sets the value of the number property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNumber(String value) {
		this.number = value;
	}

	/**
	 * Gets the value of the thirdGeneration property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getThirdGeneration() {
		return thirdGeneration;
	}

	/**
	 * Sets the value of the thirdGeneration property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setThirdGeneration(String value) {
		this.thirdGeneration = value;
	}

}
