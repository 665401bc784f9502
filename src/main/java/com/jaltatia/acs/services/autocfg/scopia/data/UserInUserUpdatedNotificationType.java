package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for userInUserUpdatedNotificationType.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userInUserUpdatedNotificationType", propOrder = {
    "entityID",
    "firstName",
    "lastName",
    "eMailAddress",
    "loginID",
    "status",
    "telephoneOffice",
    "telephoneMobile",
    "timeZone",
    "role",
    "recordingPolicy",
    "allowedMeetingTypeIDs",
    "virtualRooms",
    "associatedTerminal",
    "addressBookItem",
    "sipuri",
    "allowLogin",
    "maxBandwidth",
    "allowMobileLogin",
    "snapshotTimestamp",
    "directoryID",
    "dn",
    "alternativeLoginIDs",
    "allowBasicSchedule",
    "allowAdvancedSchedule",
    "allowStreamMeeting",
    "allowAccessAdminPortal",
    "allowWriteInAdminPortal",
    "allowViewAllMeetingsInUserPortal",
    "allowUseOthersVirtualRoom",
    "systemAdmin",
    "allowModerateWithoutPin"
})
public class UserInUserUpdatedNotificationType {

    // Each field maps to one element, written in propOrder order. Any new bound field must be
    // listed in propOrder as well, or JAXB rejects the class when the context is built.
    @XmlElement(name = "EntityID", required = true)
    protected String entityID;
    @XmlElement(name = "FirstName", required = true)
    protected String firstName;
    @XmlElement(name = "LastName", required = true)
    protected String lastName;
    @XmlElement(name = "EMailAddress", required = true)
    protected String eMailAddress;
    @XmlElement(name = "LoginID", required = true)
    protected String loginID;
    // Status is the only optional String among the leading fields; it unmarshals as null when
    // absent and is omitted when null.
    @XmlElement(name = "Status")
    protected String status;
    @XmlElement(name = "TelephoneOffice", required = true)
    protected String telephoneOffice;
    @XmlElement(name = "TelephoneMobile", required = true)
    protected String telephoneMobile;
    @XmlElement(name = "TimeZone", required = true)
    protected String timeZone;
    @XmlElement(name = "Role", required = true)
    protected String role;
    @XmlElement(name = "RecordingPolicy", required = true)
    protected String recordingPolicy;
    // Repeated AllowedMeetingTypeID elements with no wrapper element. When none are present the
    // field stays null until the getter creates the list.
    @XmlElement(name = "AllowedMeetingTypeID")
    protected List<String> allowedMeetingTypeIDs;
    // Each VirtualRoom element becomes one list entry, kept in document order.
    @XmlElement(name = "VirtualRoom")
    protected List<VirtualRoomInVRUpdatedNotificationType> virtualRooms;
    // Optional single elements: null when absent, and left out when marshalled while null.
    @XmlElement(name = "AssociatedTerminal")
    protected AssociatedTerminalType associatedTerminal;
    @XmlElement(name = "AddressBookItem")
    protected AddressBookItemType addressBookItem;
    @XmlElement(name = "SIPURI")
    protected String sipuri;
    // Primitive boolean: a missing AllowLogin reads as false and the element is always written, so
    // absent and false cannot be told apart. The same holds for every boolean field below.
    @XmlElement(name = "AllowLogin")
    protected boolean allowLogin;
    // MaxBandwidth is required but held as text; no numeric check is made here.
    @XmlElement(name = "MaxBandwidth", required = true)
    protected String maxBandwidth;
    @XmlElement(name = "AllowMobileLogin")
    protected boolean allowMobileLogin;
    // Held as an unparsed string; no date or time format is checked here.
    @XmlElement(name = "SnapshotTimestamp", required = true)
    protected String snapshotTimestamp;
    @XmlElement(name = "DirectoryID")
    protected String directoryID;
    @XmlElement(name = "DN")
    protected String dn;
    // Repeated AlternativeLoginID elements, kept in document order.
    @XmlElement(name = "AlternativeLoginID")
    protected List<AlternativeLoginIDType> alternativeLoginIDs;
    @XmlElement(name = "AllowBasicSchedule")
    protected boolean allowBasicSchedule;
    @XmlElement(name = "AllowAdvancedSchedule")
    protected boolean allowAdvancedSchedule;
    @XmlElement(name = "AllowStreamMeeting")
    protected boolean allowStreamMeeting;
    @XmlElement(name = "AllowAccessAdminPortal")
    protected boolean allowAccessAdminPortal;
    @XmlElement(name = "AllowWriteInAdminPortal")
    protected boolean allowWriteInAdminPortal;
    @XmlElement(name = "AllowViewAllMeetingsInUserPortal")
    protected boolean allowViewAllMeetingsInUserPortal;
    @XmlElement(name = "AllowUseOthersVirtualRoom")
    protected boolean allowUseOthersVirtualRoom;
    // Like the other flags, a message without SystemAdmin yields false, not an unknown state.
    @XmlElement(name = "SystemAdmin")
    protected boolean systemAdmin;
    @XmlElement(name = "AllowModerateWithoutPin")
    protected boolean allowModerateWithoutPin;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String value) {
        this.entityID = value;
    }

    /**
     * Gets the value of the firstName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the lastName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the eMailAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEMailAddress() {
        return eMailAddress;
    }

    /**
     * Sets the value of the eMailAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEMailAddress(String value) {
        this.eMailAddress = value;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String value) {
        this.loginID = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the telephoneOffice property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTelephoneOffice() {
        return telephoneOffice;
    }

    /**
     * Sets the value of the telephoneOffice property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTelephoneOffice(String value) {
        this.telephoneOffice = value;
    }

    /**
     * Gets the value of the telephoneMobile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTelephoneMobile() {
        return telephoneMobile;
    }

    /**
     * Sets the value of the telephoneMobile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTelephoneMobile(String value) {
        this.telephoneMobile = value;
    }

    /**
     * Gets the value of the timeZone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the value of the timeZone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    /**
     * Gets the value of the role property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRole() {
        return role;
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Gets the value of the recordingPolicy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecordingPolicy() {
        return recordingPolicy;
    }

    /**
     * Sets the value of the recordingPolicy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecordingPolicy(String value) {
        this.recordingPolicy = value;
    }

    /**
     * Gets the value of the allowedMeetingTypeIDs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the allowedMeetingTypeIDs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAllowedMeetingTypeIDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAllowedMeetingTypeIDs() {
        // Created on first access so callers never get null. The returned list is the field
        // itself, so changes to it change what is marshalled.
        if (allowedMeetingTypeIDs == null) {
            allowedMeetingTypeIDs = new ArrayList<String>();
        }
        return this.allowedMeetingTypeIDs;
    }

    /**
     * Gets the value of the virtualRooms property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the virtualRooms property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVirtualRooms().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VirtualRoomInVRUpdatedNotificationType }
     * 
     * 
     */
    public List<VirtualRoomInVRUpdatedNotificationType> getVirtualRooms() {
        // Same lazy creation; with no setter, adding to this list is the only way to fill the
        // virtual rooms.
        if (virtualRooms == null) {
            virtualRooms = new ArrayList<VirtualRoomInVRUpdatedNotificationType>();
        }
        return this.virtualRooms;
    }

    /**
     * Gets the value of the associatedTerminal property.
     * 
     * @return
     *     possible object is
     *     {@link AssociatedTerminalType }
     *     
     */
    public AssociatedTerminalType getAssociatedTerminal() {
        return associatedTerminal;
    }

    /**
     * Sets the value of the associatedTerminal property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssociatedTerminalType }
     *     
     */
    public void setAssociatedTerminal(AssociatedTerminalType value) {
        this.associatedTerminal = value;
    }

    /**
     * Gets the value of the addressBookItem property.
     * 
     * @return
     *     possible object is
     *     {@link AddressBookItemType }
     *     
     */
    public AddressBookItemType getAddressBookItem() {
        return addressBookItem;
    }

    /**
     * Sets the value of the addressBookItem property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressBookItemType }
     *     
     */
    public void setAddressBookItem(AddressBookItemType value) {
        this.addressBookItem = value;
    }

    /**
     * Gets the value of the sipuri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSIPURI() {
        // The accessors use SIPURI casing while the field is sipuri; JAXB binds the field, so
        // renaming these methods does not change the XML.
        return sipuri;
    }

    /**
     * Sets the value of the sipuri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSIPURI(String value) {
        this.sipuri = value;
    }

    /**
     * Gets the value of the allowLogin property.
     * 
     */
    public boolean isAllowLogin() {
        // Returns false both for an explicit false and for a missing AllowLogin element.
        return allowLogin;
    }

    /**
     * Sets the value of the allowLogin property.
     * 
     */
    public void setAllowLogin(boolean value) {
        this.allowLogin = value;
    }

    /**
     * Gets the value of the maxBandwidth property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxBandwidth() {
        return maxBandwidth;
    }

    /**
     * Sets the value of the maxBandwidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxBandwidth(String value) {
        this.maxBandwidth = value;
    }

    /**
     * Gets the value of the allowMobileLogin property.
     * 
     */
    public boolean isAllowMobileLogin() {
        return allowMobileLogin;
    }

    /**
     * Sets the value of the allowMobileLogin property.
     * 
     */
    public void setAllowMobileLogin(boolean value) {
        this.allowMobileLogin = value;
    }

    /**
     * Gets the value of the snapshotTimestamp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSnapshotTimestamp() {
        return snapshotTimestamp;
    }

    /**
     * Sets the value of the snapshotTimestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSnapshotTimestamp(String value) {
        this.snapshotTimestamp = value;
    }

    /**
     * Gets the value of the directoryID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDirectoryID() {
        return directoryID;
    }

    /**
     * Sets the value of the directoryID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDirectoryID(String value) {
        this.directoryID = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDN() {
        // As with SIPURI, the DN casing lives only in the accessors and the element name; the
        // field is dn.
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the alternativeLoginIDs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alternativeLoginIDs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlternativeLoginIDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlternativeLoginIDType }
     * 
     * 
     */
    public List<AlternativeLoginIDType> getAlternativeLoginIDs() {
        // Never returns null; an empty list here marshals as no AlternativeLoginID elements.
        if (alternativeLoginIDs == null) {
            alternativeLoginIDs = new ArrayList<AlternativeLoginIDType>();
        }
        return this.alternativeLoginIDs;
    }

    /**
     * Gets the value of the allowBasicSchedule property.
     * 
     */
    public boolean isAllowBasicSchedule() {
        return allowBasicSchedule;
    }

    /**
     * Sets the value of the allowBasicSchedule property.
     * 
     */
    public void setAllowBasicSchedule(boolean value) {
        this.allowBasicSchedule = value;
    }

    /**
     * Gets the value of the allowAdvancedSchedule property.
     * 
     */
    public boolean isAllowAdvancedSchedule() {
        return allowAdvancedSchedule;
    }

    /**
     * Sets the value of the allowAdvancedSchedule property.
     * 
     */
    public void setAllowAdvancedSchedule(boolean value) {
        this.allowAdvancedSchedule = value;
    }

    /**
     * Gets the value of the allowStreamMeeting property.
     * 
     */
    public boolean isAllowStreamMeeting() {
        return allowStreamMeeting;
    }

    /**
     * Sets the value of the allowStreamMeeting property.
     * 
     */
    public void setAllowStreamMeeting(boolean value) {
        this.allowStreamMeeting = value;
    }

    /**
     * Gets the value of the allowAccessAdminPortal property.
     * 
     */
    public boolean isAllowAccessAdminPortal() {
        return allowAccessAdminPortal;
    }

    /**
     * Sets the value of the allowAccessAdminPortal property.
     * 
     */
    public void setAllowAccessAdminPortal(boolean value) {
        this.allowAccessAdminPortal = value;
    }

    /**
     * Gets the value of the allowWriteInAdminPortal property.
     * 
     */
    public boolean isAllowWriteInAdminPortal() {
        return allowWriteInAdminPortal;
    }

    /**
     * Sets the value of the allowWriteInAdminPortal property.
     * 
     */
    public void setAllowWriteInAdminPortal(boolean value) {
        this.allowWriteInAdminPortal = value;
    }

    /**
     * Gets the value of the allowViewAllMeetingsInUserPortal property.
     * 
     */
    public boolean isAllowViewAllMeetingsInUserPortal() {
        return allowViewAllMeetingsInUserPortal;
    }

    /**
     * Sets the value of the allowViewAllMeetingsInUserPortal property.
     * 
     */
    public void setAllowViewAllMeetingsInUserPortal(boolean value) {
        this.allowViewAllMeetingsInUserPortal = value;
    }

    /**
     * Gets the value of the allowUseOthersVirtualRoom property.
     * 
     */
    public boolean isAllowUseOthersVirtualRoom() {
        return allowUseOthersVirtualRoom;
    }

    /**
     * Sets the value of the allowUseOthersVirtualRoom property.
     * 
     */
    public void setAllowUseOthersVirtualRoom(boolean value) {
        this.allowUseOthersVirtualRoom = value;
    }

    /**
     * Gets the value of the systemAdmin property.
     * 
     */
    public boolean isSystemAdmin() {
        // False for a missing SystemAdmin element as well as an explicit false.
        return systemAdmin;
    }

    /**
     * Sets the value of the systemAdmin property.
     * 
     */
    public void setSystemAdmin(boolean value) {
        this.systemAdmin = value;
    }

    /**
     * Gets the value of the allowModerateWithoutPin property.
     * 
     */
    public boolean isAllowModerateWithoutPin() {
        return allowModerateWithoutPin;
    }

    /**
     * Sets the value of the allowModerateWithoutPin property.
     * 
     */
    public void setAllowModerateWithoutPin(boolean value) {
        this.allowModerateWithoutPin = value;
    }

}
