package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairMCUBasicResponseType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairMCUBasicResponseType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;MCUResponseType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;AirpairID&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairMCUBasicResponseType", propOrder = { "airpairID" })
@XmlSeeAlso({
    // Listing the response subclasses here brings them into any JAXBContext created from this
    // type. Removing one leaves that response unknown to such a context.
    SetChosenXTResponse.class,
    GetAirpairXTListResponse.class,
    GetAirpairCompletionStatusResponse.class,
    GenerateAirpairGetInfoResponse.class,
    GetAirpairIdResponse.class,
    StopAirpairResponse.class
})
public class AirpairMCUBasicResponseType
    extends MCUResponseType
{

    // This element is optional, and a null value is left out of the marshalled XML. JAXB sets the
    // field directly, bypassing the setter.
    @XmlElement(name = "AirpairID")
    protected String airpairID;

    /**
     * Gets the value of the airpairID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAirpairID() {
        return this.airpairID;
    }

    /**
     * Sets the value of the airpairID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAirpairID(String value) {
        this.airpairID = value;
    }

}
