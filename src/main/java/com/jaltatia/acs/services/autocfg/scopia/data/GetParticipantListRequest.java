package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getParticipantListRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCURequestType">
 *       &lt;sequence>
 *         &lt;element name="ConfGID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="GetExtendedInfo" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SnapShotValue" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ChairID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ExpandedMCUs" type="{}ExpandedMCUsType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getParticipantListRequestType", propOrder = {
    "confGID",
    "getExtendedInfo",
    "snapShotValue",
    "chairID",
    "expandedMCUs"
})
@XmlRootElement(name = "Get_Participant_List_Request")
public class GetParticipantListRequest
    extends MCURequestType
{

    // propOrder lists field names, not element names, so renaming a field means updating propOrder
    // or the JAXB context fails to build. ConfGID is required by the schema, but a null value is
    // simply left out when marshalling.
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    // Primitive booleans and ints are always written, so GetExtendedInfo and SnapShotValue go out
    // as false and 0 when never set.
    @XmlElement(name = "GetExtendedInfo")
    protected boolean getExtendedInfo;
    @XmlElement(name = "SnapShotValue")
    protected int snapShotValue;
    // ChairID is optional; leaving it null omits the element.
    @XmlElement(name = "ChairID")
    protected String chairID;
    // Also required by the schema; a null expandedMCUs is left out of the request rather than
    // rejected here.
    @XmlElement(name = "ExpandedMCUs", required = true)
    protected ExpandedMCUsType expandedMCUs;

    /**
     * Gets the value of the confGID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfGID() {
        return confGID;
    }

    /**
     * Sets the value of the confGID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfGID(String value) {
        this.confGID = value;
    }

    /**
     * Gets the value of the getExtendedInfo property.
     * 
     */
    public boolean isGetExtendedInfo() {
        return getExtendedInfo;
    }

    /**
     * Sets the value of the getExtendedInfo property.
     * 
     */
    public void setGetExtendedInfo(boolean value) {
        this.getExtendedInfo = value;
    }

    /**
     * Gets the value of the snapShotValue property.
     * 
     */
    public int getSnapShotValue() {
        return snapShotValue;
    }

    /**
     * Sets the value of the snapShotValue property.
     * 
     */
    public void setSnapShotValue(int value) {
        this.snapShotValue = value;
    }

    /**
     * Gets the value of the chairID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChairID() {
        return chairID;
    }

    /**
     * Sets the value of the chairID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChairID(String value) {
        this.chairID = value;
    }

    /**
     * Gets the value of the expandedMCUs property.
     * 
     * @return
     *     possible object is
     *     {@link ExpandedMCUsType }
     *     
     */
    public ExpandedMCUsType getExpandedMCUs() {
        return expandedMCUs;
    }

    /**
     * Sets the value of the expandedMCUs property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExpandedMCUsType }
     *     
     */
    public void setExpandedMCUs(ExpandedMCUsType value) {
        this.expandedMCUs = value;
    }

}
