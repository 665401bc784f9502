package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for presentationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="presentationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PresentationProfile" type="{}presentationProfileType"/>
 *         &lt;element name="NumOfStreams" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "presentationType", propOrder = {
    "presentationProfile",
    "numOfStreams"
})
public class PresentationType {

    // The schema requires both elements but neither is enforced here. Either may be null after
    // unmarshalling input that lacks it.
    @XmlElement(name = "PresentationProfile", required = true)
    protected PresentationProfileType presentationProfile;
    // NumOfStreams is carried as a string and is never checked as a number. Callers must parse it
    // and handle text that does not parse.
    @XmlElement(name = "NumOfStreams", required = true)
    protected String numOfStreams;

    /**
     * Gets the value of the presentationProfile property.
     * 
     * @return
     *     possible object is
     *     {@link PresentationProfileType }
     *     
     */
    public PresentationProfileType getPresentationProfile() {
        return presentationProfile;
    }

    /**
     * Sets the value of the presentationProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentationProfileType }
     *     
     */
    public void setPresentationProfile(PresentationProfileType value) {
        this.presentationProfile = value;
    }

    /**
     * Gets the value of the numOfStreams property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumOfStreams() {
        // Returns the raw text. A null here means the element was absent, not zero streams.
        return numOfStreams;
    }

    /**
     * Sets the value of the numOfStreams property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumOfStreams(String value) {
        this.numOfStreams = value;
    }

}
