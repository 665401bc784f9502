package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairStartRequestType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairStartRequestType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;airpairBasicRequestType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;MacAddress&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;Status&quot; type=&quot;airpairStartStatusType&quot;/&gt;
 *         &lt;element name=&quot;PIN&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairStartRequestType", propOrder = { "macAddress",
    "status", "pin" })
@XmlRootElement(name = "Airpair_Start_Request")
public class AirpairStartRequest
    extends AirpairBasicRequestType
{

    // MacAddress and Status are required by the schema. PIN is optional and, when null, is left
    // out of the marshalled request.
    @XmlElement(name = "MacAddress", required = true)
    protected String macAddress;

    // Status takes AirpairStartStatusType values, the same set the start notification reports.
    // Because the field is an enum, an unmapped string cannot be stored in it.
    @XmlElement(name = "Status", required = true)
    protected AirpairStartStatusType status;

    // PIN is a plain String with no format check. An empty string is written as an empty element,
    // unlike null, which omits the element.
    @XmlElement(name = "PIN")
    protected String pin;

    /**
     * Gets the value of the macAddress property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * Sets the value of the macAddress property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMacAddress(String value) {
        // The setter stores the value as given, so with FIELD access, setting it here has the same
        // effect as JAXB filling the field.
        this.macAddress = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link AirpairStartStatusType }
     * 
     */
    public AirpairStartStatusType getStatus() {
        return this.status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is {@link AirpairStartStatusType }
     * 
     */
    public void setStatus(AirpairStartStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the pin property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPIN() {
        return this.pin;
    }

    /**
     * Sets the value of the pin property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPIN(String value) {
        this.pin = value;
    }

}
