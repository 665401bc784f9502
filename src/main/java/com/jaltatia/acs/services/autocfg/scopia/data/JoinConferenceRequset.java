package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for joinConferenceRequsetType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "joinConferenceRequsetType", propOrder = {
    "memberID",
    "userID",
    "userName",
    "meetingID"
})
@XmlRootElement(name = "Join_Conference_Requset")
public class JoinConferenceRequset
    extends MCURequestType {

    // The type and root element names are used as they stand. Only XML whose root is exactly
    // Join_Conference_Requset maps to this class. All four values are required strings, so an ID
    // such as "007" keeps its leading zeros.
    @XmlElement(name = "MemberID", required = true)
    protected String memberID;
    @XmlElement(name = "UserID", required = true)
    protected String userID;
    @XmlElement(name = "UserName", required = true)
    protected String userName;
    // MeetingID is written last, after UserName, as propOrder lists. Without schema validation, a
    // missing element leaves its field null.
    @XmlElement(name = "MeetingID", required = true)
    protected String meetingID;

    /**
     * Gets the value of the memberID property.
     * <p>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberID() {
        return memberID;
    }

    /**
     * Sets the value of the memberID property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemberID(String value) {
        this.memberID = value;
    }

    /**
     * Gets the value of the userID property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserID(String value) {
        this.userID = value;
    }

    /**
     * Gets the value of the userName property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * <p>
     * 
     * @param value 
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * Gets the value of the meetingID property.
     * <p>
     * 
     * @return 
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMeetingID() {
        return meetingID;
    }

    /**
     * Sets the value of the meetingID property.
     * <p>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMeetingID(String value) {
        this.meetingID = value;
    }

}
