package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getParticipantListResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="isLastResponseBlock" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SnapShotValue" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="IsChairValid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PresenterID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LecturerID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Participants_List" type="{}ParticipantsListType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getParticipantListResponseType", propOrder = {
    "isLastResponseBlock",
    "snapShotValue",
    "isChairValid",
    "presenterID",
    "lecturerID",
    "participantsList"
})
@XmlRootElement(name = "Get_Participant_List_Response")
public class GetParticipantListResponse
    extends MCUResponseType
{

    // With no name given, the element name comes from the field name, lowercase
    // isLastResponseBlock, while the info response uses IsLastResponseBlock. Renaming this field
    // therefore changes the XML name it binds to. It is held as text, not a boolean, so callers
    // compare the string themselves, and a missing element gives null.
    @XmlElement(required = true)
    protected String isLastResponseBlock;
    // Primitive: a missing SnapShotValue reads as 0.
    @XmlElement(name = "SnapShotValue")
    protected int snapShotValue;
    // Also kept as a String, unlike the boolean IsChairValid of the info response, so the value is
    // passed through unparsed.
    @XmlElement(name = "IsChairValid", required = true)
    protected String isChairValid;
    // PresenterID and LecturerID are optional and stay null when the reply leaves them out.
    @XmlElement(name = "PresenterID")
    protected String presenterID;
    @XmlElement(name = "LecturerID")
    protected String lecturerID;
    // The XML element carries an underscore (Participants_List); propOrder names the Java field
    // participantsList instead.
    @XmlElement(name = "Participants_List", required = true)
    protected ParticipantsListType participantsList;

    /**
     * Gets the value of the isLastResponseBlock property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsLastResponseBlock() {
        return isLastResponseBlock;
    }

    /**
     * Sets the value of the isLastResponseBlock property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsLastResponseBlock(String value) {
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
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsChairValid() {
        return isChairValid;
    }

    /**
     * Sets the value of the isChairValid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsChairValid(String value) {
        this.isChairValid = value;
    }

    /**
     * Gets the value of the presenterID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPresenterID() {
        return presenterID;
    }

    /**
     * Sets the value of the presenterID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPresenterID(String value) {
        this.presenterID = value;
    }

    /**
     * Gets the value of the lecturerID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLecturerID() {
        return lecturerID;
    }

    /**
     * Sets the value of the lecturerID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLecturerID(String value) {
        this.lecturerID = value;
    }

    /**
     * Gets the value of the participantsList property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipantsListType }
     *     
     */
    public ParticipantsListType getParticipantsList() {
        return participantsList;
    }

    /**
     * Sets the value of the participantsList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipantsListType }
     *     
     */
    public void setParticipantsList(ParticipantsListType value) {
        this.participantsList = value;
    }

}
