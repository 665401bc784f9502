package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getParticipantInfoResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="IsLastResponseBlock" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SnapShotValue" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="IsChairValid" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="Part" type="{}partType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getParticipantInfoResponseType", propOrder = {
    "isLastResponseBlock",
    "snapShotValue",
    "isChairValid",
    "part"
})
@XmlRootElement(name = "Get_Participant_Info_Response")
public class GetParticipantInfoResponse
    extends MCUResponseType
{

    // Element names here are capitalized (IsLastResponseBlock), unlike the lowercase
    // isLastResponseBlock of the participant list response; the name must match exactly or the
    // value is dropped. As a primitive, a missing element leaves false, so absent and false read
    // the same.
    @XmlElement(name = "IsLastResponseBlock")
    protected boolean isLastResponseBlock;
    // A missing SnapShotValue leaves 0, not null.
    @XmlElement(name = "SnapShotValue")
    protected int snapShotValue;
    @XmlElement(name = "IsChairValid")
    protected boolean isChairValid;
    // required only marks the element in the schema; without a schema on the unmarshaller, a reply
    // lacking Part still yields null here.
    @XmlElement(name = "Part", required = true)
    protected PartType part;

    /**
     * Gets the value of the isLastResponseBlock property.
     * 
     */
    public boolean isIsLastResponseBlock() {
        return isLastResponseBlock;
    }

    /**
     * Sets the value of the isLastResponseBlock property.
     * 
     */
    public void setIsLastResponseBlock(boolean value) {
        this.isLastResponseBlock = value;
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
     * Gets the value of the isChairValid property.
     * 
     */
    public boolean isIsChairValid() {
        return isChairValid;
    }

    /**
     * Sets the value of the isChairValid property.
     * 
     */
    public void setIsChairValid(boolean value) {
        this.isChairValid = value;
    }

    /**
     * Gets the value of the part property.
     * 
     * @return
     *     possible object is
     *     {@link PartType }
     *     
     */
    public PartType getPart() {
        return part;
    }

    /**
     * Sets the value of the part property.
     * 
     * @param value
     *     allowed object is
     *     {@link PartType }
     *     
     */
    public void setPart(PartType value) {
        this.part = value;
    }

}
