package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for reservedPortsType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="reservedPortsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Regular" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="SD" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="HD" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="FullHD" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reservedPortsType", propOrder = { "regular", "sd", "hd", "fullHD" })
public class ReservedPortsType {

    // Boxed Integer, matching minOccurs="0". Null means the element is absent, which is not the
    // same as 0 reserved. Unboxing a getter result without a null check throws
    // NullPointerException.
    @XmlElement(name = "Regular")
    protected Integer regular;

    // The XML element SD maps to the field sd and the accessors getSD/setSD. propOrder lists field
    // names, not element names, so both must change together.
    @XmlElement(name = "SD")
    protected Integer sd;

    @XmlElement(name = "HD")
    protected Integer hd;

    // No relation between the four counts is kept here, and negative numbers pass through
    // unchanged.
    @XmlElement(name = "FullHD")
    protected Integer fullHD;

    /**
     * Gets the value of the regular property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getRegular() {
        // Returns null when Regular was not sent.
        return regular;
    }

    /**
     * Sets the value of the regular property.
     *
     * @param value
     *            allowed object is {@link Integer }
     *
     */
    public void setRegular(Integer value) {
        this.regular = value;
    }

    /**
     * Gets the value of the sd property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getSD() {
        return sd;
    }

    /**
     * Sets the value of the sd property.
     *
     * @param value
     *            allowed object is {@link Integer }
     *
     */
    public void setSD(Integer value) {
        this.sd = value;
    }

    /**
     * Gets the value of the hd property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getHD() {
        return hd;
    }

    /**
     * Sets the value of the hd property.
     *
     * @param value
     *            allowed object is {@link Integer }
     *
     */
    public void setHD(Integer value) {
        this.hd = value;
    }

    /**
     * Gets the value of the fullHD property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getFullHD() {
        return fullHD;
    }

    /**
     * Sets the value of the fullHD property.
     *
     * @param value
     *            allowed object is {@link Integer }
     *
     */
    public void setFullHD(Integer value) {
        this.fullHD = value;
    }
}
