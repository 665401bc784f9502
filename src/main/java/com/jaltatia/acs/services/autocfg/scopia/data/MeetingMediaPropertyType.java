package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for meetingMediaPropertyType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="meetingMediaPropertyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Active" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="AudioOnly" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="P2P" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Switching" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="SD" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="HD" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="FullHD" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="BuiltIn" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="Bandwidth" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "meetingMediaPropertyType", propOrder = { "active",
		"audioOnly", "p2P", "switching", "sd", "hd", "fullHD", "builtIn",
		"bandwidth" })
public class MeetingMediaPropertyType {

	// The flags are Boolean rather than boolean, so an absent element stays null and is not
	// written back. Unboxing an is-getter directly in a condition throws NullPointerException when
	// the element was missing.
	@XmlElement(name = "Active")
	protected Boolean active;
	@XmlElement(name = "AudioOnly")
	protected Boolean audioOnly;
	// The element P2P maps to the field p2P, and the propOrder entry must keep that exact casing.
	@XmlElement(name = "P2P")
	protected Boolean p2P;
	@XmlElement(name = "Switching")
	protected Boolean switching;
	@XmlElement(name = "SD")
	protected Boolean sd;
	@XmlElement(name = "HD")
	protected Boolean hd;
	@XmlElement(name = "FullHD")
	protected Boolean fullHD;
	@XmlElement(name = "BuiltIn")
	protected Boolean builtIn;
	// Bandwidth is a primitive int, so it cannot be null. A missing element reads as 0, and the
	// value is always written, as 0 if never set. The annotation does not mark it required, yet
	// the schema requires it.
	@XmlElement(name = "Bandwidth")
	protected int bandwidth;

	/**
	 * Gets the value of the active property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isActive() {
		// Returns the stored Boolean. Null means the element was absent or never set, which is not
		// the same as false.
		return active;
	}

	/**
	 * Sets the value of the active property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setActive(Boolean value) {
		this.active = value;
	}

	/**
	 * Gets the value of the audioOnly property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAudioOnly() {
		return audioOnly;
	}

	/**
	 * Sets the value of the audioOnly property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAudioOnly(Boolean value) {
		this.audioOnly = value;
	}

	/**
	 * Gets the value of the p2P property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isP2P() {
		return p2P;
	}

	/**
	 * Sets the value of the p2P property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setP2P(Boolean value) {
		this.p2P = value;
	}

	/**
	 * Gets the value of the switching property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSwitching() {
		return switching;
	}

	/**
	 * Sets the value of the switching property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSwitching(Boolean value) {
		this.switching = value;
	}

	/**
	 * Gets the value of the sd property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSD() {
		return sd;
	}

	/**
	 * Sets the value of the sd property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSD(Boolean value) {
		this.sd = value;
	}

	/**
	 * Gets the value of the hd property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isHD() {
		return hd;
	}

	/**
	 * Sets the value of the hd property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setHD(Boolean value) {
		this.hd = value;
	}

	/**
	 * Gets the value of the fullHD property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isFullHD() {
		return fullHD;
	}

	/**
	 * Sets the value of the fullHD property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setFullHD(Boolean value) {
		this.fullHD = value;
	}

	/**
	 * Gets the value of the builtIn property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isBuiltIn() {
		return builtIn;
	}

	/**
	 * Sets the value of the builtIn property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setBuiltIn(Boolean value) {
		this.builtIn = value;
	}

	/**
	 * Gets the value of the bandwidth property.
	 * 
	 */
	public int getBandwidth() {
		// Returns 0 both when Bandwidth was 0 and when it was missing; the two cases cannot be
		// told apart.
		return bandwidth;
	}

	/**
	 * Sets the value of the bandwidth property.
	 * 
	 */
	public void setBandwidth(int value) {
		this.bandwidth = value;
	}

}
