package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairMCUBasicNotificationType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairMCUBasicNotificationType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;MCUNotificationType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;AirpairId&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairMCUBasicNotificationType", propOrder = { "airpairId" })
@XmlSeeAlso({
    // XmlSeeAlso pulls AirpairStartNotification into any JAXBContext built from this class, so
    // that subclass can be bound without being registered separately.
    AirpairStartNotification.class
})
public class AirpairMCUBasicNotificationType
    extends MCUNotificationType
{

    // The element is spelled "AirpairId" here but "AirpairID" in the MCU request and response
    // bases. XML names are case-sensitive, so each must keep its own spelling.
    @XmlElement(name = "AirpairId")
    protected String airpairId;

    /**
     * Gets the value of the airpairId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAirpairId() {
        return this.airpairId;
    }

    /**
     * Sets the value of the airpairId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAirpairId(String value) {
        this.airpairId = value;
    }

}
