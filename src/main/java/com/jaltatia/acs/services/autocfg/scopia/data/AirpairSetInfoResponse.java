package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;p&gt;
 * Java class for airpairSetInfoResponseType complex type.
 * 
 * &lt;p&gt;
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name=&quot;airpairSetInfoResponseType&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base=&quot;airpairBasicResponseType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;UserName&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *         &lt;element name=&quot;UserIPAddress&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airpairSetInfoResponseType", propOrder = { "userName",
    "userIPAddress" })
@XmlRootElement(name = "Airpair_SetInfo_Response")
public class AirpairSetInfoResponse
    extends AirpairBasicResponseType
{

    // UserName and UserIPAddress are required here, whereas AirpairStartResponse declares the same
    // element names optional. A null value is still accepted and only drops the element on
    // marshalling.
    @XmlElement(name = "UserName", required = true)
    protected String userName;

    // propOrder puts UserName before UserIPAddress, after the inherited AirpairBasicResponseType
    // elements. Swapping them in propOrder changes the output sequence the schema expects.
    @XmlElement(name = "UserIPAddress", required = true)
    protected String userIPAddress;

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

}
