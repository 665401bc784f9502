package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairMCUBasicRequestType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairMCUBasicRequestType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;MCURequestType&quot;&gt;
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
@XmlType(name = "airpairMCUBasicRequestType", propOrder = { "airpairID" })
@XmlSeeAlso({
    // Each class listed here is added to a JAXBContext built from this base. A subclass dropped
    // from the list must then be registered with the context directly, or it cannot be bound.
    SetChosenXTRequest.class,
    GenerateAirpairGetInfoRequest.class,
    GetAirpairCompletionStatusRequest.class,
    GetAirpairIdRequest.class,
    GetAirpairXTListRequest.class,
    StopAirpairRequest.class
})
public class AirpairMCUBasicRequestType
    extends MCURequestType
{

    // With FIELD access JAXB writes this field directly, so logic placed in setAirpairID is
    // skipped on unmarshalling. The element name is "AirpairID".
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
