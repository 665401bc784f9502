package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairStartResponseType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairStartResponseType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;airpairBasicResponseType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;UserName&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;UserIPAddress&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;PIN&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;DialNumber&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; minOccurs=&quot;0&quot;/&gt;
 *         &lt;element name=&quot;DialProtocol&quot; type=&quot;preferedProtocolType&quot; minOccurs=&quot;0&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairStartResponseType", propOrder = { "userName",
    "userIPAddress", "pin", "dialNumber", "dialProtocol" })
@XmlRootElement(name = "Airpair_Start_Response")
public class AirpairStartResponse
    extends AirpairBasicResponseType
{

    // Every element in this response is optional, so each getter can return null even for a
    // well-formed reply. Callers must check before use.
    @XmlElement(name = "UserName")
    protected String userName;

    // UserName and UserIPAddress share names with AirpairSetInfoResponse, where they are required;
    // here they may be absent.
    @XmlElement(name = "UserIPAddress")
    protected String userIPAddress;

    // The PIN in this response is independent of the PIN sent in AirpairStartRequest. Nothing here
    // copies one into the other.
    @XmlElement(name = "PIN")
    protected String pin;

    // DialNumber and DialProtocol are separate optional elements, and either may be present
    // without the other.
    @XmlElement(name = "DialNumber")
    protected String dialNumber;

    // DialProtocol reuses PreferedProtocolType, spelled with one r, the same enum as
    // PreferredProtocol in AirpairSetInfoRequest.
    @XmlElement(name = "DialProtocol")
    protected PreferedProtocolType dialProtocol;

    /**
     * Gets the value of the userName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * Gets the value of the userIPAddress property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserIPAddress() {
        return this.userIPAddress;
    }

    /**
     * Sets the value of the userIPAddress property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUserIPAddress(String value) {
        this.userIPAddress = value;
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

    /**
     * Gets the value of the dialNumber property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDialNumber() {
        // This returns the string exactly as received, with no trimming or number parsing.
        return this.dialNumber;
    }

    /**
     * Sets the value of the dialNumber property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDialNumber(String value) {
        this.dialNumber = value;
    }

    /**
     * Gets the value of the dialProtocol property.
     * 
     * @return possible object is {@link PreferedProtocolType }
     * 
     */
    public PreferedProtocolType getDialProtocol() {
        return this.dialProtocol;
    }

    /**
     * Sets the value of the dialProtocol property.
     * 
     * @param value allowed object is {@link PreferedProtocolType }
     * 
     */
    public void setDialProtocol(PreferedProtocolType value) {
        this.dialProtocol = value;
    }

}
