/*
 * Holds one user record for JAXB to convert to and from XML, with each field bound directly as a
 * child element in the order fixed by propOrder. Callers fill it through the setters or receive it
 * filled in by unmarshalling. The two list properties have no setters and are changed in place
 * through their getters. Primitive boolean fields cannot hold null, so an absent element reads
 * back as false and each of those elements is always written on output.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields themselves, so logic added to a getter or
 * setter is bypassed during marshalling. Each name in propOrder must match a field name exactly,
 * so renaming a field means editing this list too, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userType", propOrder = {
        "memberId",
        "userId",
        "firstName",
        "lastName",
        "loginID",
        "password",
        "telephoneOffice",
        "telephoneMobile",
        "eMail",
        "timeZoneId",
        "defaultTerminalId",
        "locationId",
        "userProfileId",
        "schedulable",
        "reservable",
        "allowStreaming",
        "allowRecording",
        "virtualRooms",
        "proposition",
        "meetingServices",
        "allowModerateWithoutPin",
        "namedUser",
        "allowUseOthersVirtualroom"
})
public class UserType {
    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "UserId")
    protected String userId;
    @XmlElement(name = "FirstName")
    protected String firstName;
    // LastName and LoginID are marked required only in the schema JAXB derives from this class;
    // nothing here rejects a null value, and a null field is left out of the output.
    @XmlElement(name = "LastName", required = true)
    protected String lastName;
    @XmlElement(name = "LoginID", required = true)
    protected String loginID;
    // The password is held as raw bytes, which JAXB carries as base64 text inside the element.
    @XmlElement(name = "Password")
    protected byte[] password;
    @XmlElement(name = "TelephoneOffice")
    protected String telephoneOffice;
    @XmlElement(name = "TelephoneMobile")
    protected String telephoneMobile;
    @XmlElement(name = "EMail")
    protected String eMail;
    @XmlElement(name = "TimeZoneId")
    protected String timeZoneId;
    @XmlElement(name = "DefaultTerminalId")
    protected String defaultTerminalId;
    @XmlElement(name = "LocationId")
    protected String locationId;
    @XmlElement(name = "UserProfileId")
    protected String userProfileId;
    // Schedulable, Reservable and the later boolean flags are false both for a new object and when
    // the element is missing from input, so absent and false cannot be told apart.
    @XmlElement(name = "Schedulable")
    protected boolean schedulable;
    @XmlElement(name = "Reservable")
    protected boolean reservable;
    @XmlElement(name = "AllowStreaming")
    protected RecordingStreamingPolicyType allowStreaming;
    @XmlElement(name = "AllowRecording")
    protected RecordingStreamingPolicyType allowRecording;
    // Each list item becomes its own VirtualRoom element with no wrapping element, and
    // MeetingService below works the same way.
    @XmlElement(name = "VirtualRoom")
    protected List<VirtualRoomType> virtualRooms;
    @XmlElement(name = "Proposition")
    protected PropositionalVirtualRoomType proposition;
    @XmlElement(name = "MeetingService")
    protected List<MeetingServiceType> meetingServices;
    @XmlElement(name = "AllowModerateWithoutPin")
    protected boolean allowModerateWithoutPin;
    @XmlElement(name = "NamedUser")
    protected boolean namedUser;
    @XmlElement(name = "AllowUseOthersVirtualroom")
    protected boolean allowUseOthersVirtualroom;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String value) {
        this.memberId = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String value) {
        this.loginID = value;
    }

    public byte[] getPassword() {
        return password;
    }

    // Stores the caller's array reference as is, so later changes to that array, or to the one
    // returned by getPassword, change this object's password.
    public void setPassword(byte[] value) {
        this.password = (byte[]) value;
    }

    public String getTelephoneOffice() {
        return telephoneOffice;
    }

    public void setTelephoneOffice(String value) {
        this.telephoneOffice = value;
    }

    public String getTelephoneMobile() {
        return telephoneMobile;
    }

    public void setTelephoneMobile(String value) {
        this.telephoneMobile = value;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String value) {
        this.eMail = value;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String value) {
        this.timeZoneId = value;
    }

    public String getDefaultTerminalId() {
        return defaultTerminalId;
    }

    public void setDefaultTerminalId(String value) {
        this.defaultTerminalId = value;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String value) {
        this.locationId = value;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(String value) {
        this.userProfileId = value;
    }

    public boolean isSchedulable() {
        return schedulable;
    }

    public void setSchedulable(boolean value) {
        this.schedulable = value;
    }

    public boolean isReservable() {
        return reservable;
    }

    public void setReservable(boolean value) {
        this.reservable = value;
    }

    public RecordingStreamingPolicyType getAllowStreaming() {
        return allowStreaming;
    }

    public void setAllowStreaming(RecordingStreamingPolicyType value) {
        this.allowStreaming = value;
    }

    public RecordingStreamingPolicyType getAllowRecording() {
        return allowRecording;
    }

    public void setAllowRecording(RecordingStreamingPolicyType value) {
        this.allowRecording = value;
    }

    // Creates the list on first call and returns the same live instance afterwards, so callers add
    // rooms through it; the result is never null, even when the input had no VirtualRoom elements.
    public List<VirtualRoomType> getVirtualRooms() {
        if (virtualRooms == null) {
            virtualRooms = new ArrayList<VirtualRoomType>();
        }
        return this.virtualRooms;
    }

    public PropositionalVirtualRoomType getProposition() {
        return proposition;
    }

    public void setProposition(PropositionalVirtualRoomType value) {
        this.proposition = value;
    }

    // Uses the same lazy creation as getVirtualRooms; adding to the returned list is the only way
    // to set meeting services, since there is no setter.
    public List<MeetingServiceType> getMeetingServices() {
        if (meetingServices == null) {
            meetingServices = new ArrayList<MeetingServiceType>();
        }
        return this.meetingServices;
    }

    public boolean isAllowModerateWithoutPin() {
        return allowModerateWithoutPin;
    }

    public void setAllowModerateWithoutPin(boolean value) {
        this.allowModerateWithoutPin = value;
    }

    public boolean isNamedUser() {
        return namedUser;
    }

    public void setNamedUser(boolean value) {
        this.namedUser = value;
    }

    public boolean isAllowUseOthersVirtualroom() {
        return allowUseOthersVirtualroom;
    }

    public void setAllowUseOthersVirtualroom(boolean value) {
        this.allowUseOthersVirtualroom = value;
    }

}
