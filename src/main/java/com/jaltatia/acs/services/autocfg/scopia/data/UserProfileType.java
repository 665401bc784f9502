package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for userProfileType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userProfileType", propOrder = {
    "memberId",
    "profileId",
    "name",
    "description",
    "meetingServices",
    "schedulable",
    "reservable",
    "allowRecording",
    "allowAllSDProFeatures",
    "allowAllMobileFeatures",
    "accessAdminPortal",
    "viewAllMeetingsByUserPortal",
    "allowToUseOthersVirtualRooms",
    "sdMaxBandwidth",
    "allowModerateWithoutPin",
    "enableSCOPIAUserLicenses",
    "accessAdminPortalDetail"
})
public class UserProfileType {

    // Only Name and AccessAdminPortalDetail are required. The optional elements use wrapper types,
    // so null means the element was absent and it is left out when marshalled.
    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "ProfileId")
    protected String profileId;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Description")
    protected String description;
    // Repeated MeetingService elements; the field stays null until read through
    // getMeetingServices.
    @XmlElement(name = "MeetingService")
    protected List<MeetingServiceType> meetingServices;
    // Boolean, not boolean: null means not sent, which is distinct from false.
    @XmlElement(name = "Schedulable")
    protected Boolean schedulable;
    @XmlElement(name = "Reservable")
    protected Boolean reservable;
    // Despite the flag-like name, this holds a RecordingStreamingPolicyType, not a Boolean.
    @XmlElement(name = "AllowRecording")
    protected RecordingStreamingPolicyType allowRecording;
    @XmlElement(name = "AllowAllSDProFeatures")
    protected Boolean allowAllSDProFeatures;
    @XmlElement(name = "AllowAllMobileFeatures")
    protected Boolean allowAllMobileFeatures;
    @XmlElement(name = "AccessAdminPortal")
    protected Boolean accessAdminPortal;
    @XmlElement(name = "ViewAllMeetingsByUserPortal")
    protected Boolean viewAllMeetingsByUserPortal;
    @XmlElement(name = "AllowToUseOthersVirtualRooms")
    protected Boolean allowToUseOthersVirtualRooms;
    // Integer, so an absent SDMaxBandwidth stays null rather than 0.
    @XmlElement(name = "SDMaxBandwidth")
    protected Integer sdMaxBandwidth;
    @XmlElement(name = "AllowModerateWithoutPin")
    protected Boolean allowModerateWithoutPin;
    @XmlElement(name = "EnableSCOPIAUserLicenses")
    protected Boolean enableSCOPIAUserLicenses;
    // Required by the schema but not checked on unmarshal without schema validation, so it may
    // still be null.
    @XmlElement(name = "AccessAdminPortalDetail", required = true)
    protected AccessAdminPortalDetailType accessAdminPortalDetail;

    /**
     * Gets the value of the memberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * Sets the value of the memberId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemberId(String value) {
        this.memberId = value;
    }

    /**
     * Gets the value of the profileId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProfileId() {
        return profileId;
    }

    /**
     * Sets the value of the profileId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProfileId(String value) {
        this.profileId = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the meetingServices property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the meetingServices property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMeetingServices().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MeetingServiceType }
     * 
     * 
     */
    public List<MeetingServiceType> getMeetingServices() {
        // Lazily created so callers never see null. It returns the field itself, so added items
        // appear in the marshalled output.
        if (meetingServices == null) {
            meetingServices = new ArrayList<MeetingServiceType>();
        }
        return this.meetingServices;
    }

    /**
     * Gets the value of the schedulable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSchedulable() {
        // Null when the element was absent. Using the result directly in a condition unboxes it
        // and throws NullPointerException in that case; Boolean.TRUE.equals avoids this. The same
        // applies to every Boolean getter here.
        return schedulable;
    }

    /**
     * Sets the value of the schedulable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSchedulable(Boolean value) {
        this.schedulable = value;
    }

    /**
     * Gets the value of the reservable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReservable() {
        return reservable;
    }

    /**
     * Sets the value of the reservable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReservable(Boolean value) {
        this.reservable = value;
    }

    public RecordingStreamingPolicyType getAllowRecording() {
        return allowRecording;
    }

    // Null removes AllowRecording from the marshalled output.
    public void setAllowRecording(RecordingStreamingPolicyType value) {
        this.allowRecording = value;
    }

    /**
     * Gets the value of the allowAllSDProFeatures property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowAllSDProFeatures() {
        return allowAllSDProFeatures;
    }

    /**
     * Sets the value of the allowAllSDProFeatures property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowAllSDProFeatures(Boolean value) {
        this.allowAllSDProFeatures = value;
    }

    /**
     * Gets the value of the allowAllMobileFeatures property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowAllMobileFeatures() {
        return allowAllMobileFeatures;
    }

    /**
     * Sets the value of the allowAllMobileFeatures property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowAllMobileFeatures(Boolean value) {
        this.allowAllMobileFeatures = value;
    }

    /**
     * Gets the value of the accessAdminPortal property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAccessAdminPortal() {
        return accessAdminPortal;
    }

    /**
     * Sets the value of the accessAdminPortal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAccessAdminPortal(Boolean value) {
        this.accessAdminPortal = value;
    }

    /**
     * Gets the value of the viewAllMeetingsByUserPortal property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isViewAllMeetingsByUserPortal() {
        return viewAllMeetingsByUserPortal;
    }

    /**
     * Sets the value of the viewAllMeetingsByUserPortal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setViewAllMeetingsByUserPortal(Boolean value) {
        this.viewAllMeetingsByUserPortal = value;
    }

    /**
     * Gets the value of the allowToUseOthersVirtualRooms property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowToUseOthersVirtualRooms() {
        return allowToUseOthersVirtualRooms;
    }

    /**
     * Sets the value of the allowToUseOthersVirtualRooms property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowToUseOthersVirtualRooms(Boolean value) {
        this.allowToUseOthersVirtualRooms = value;
    }

    /**
     * Gets the value of the sdMaxBandwidth property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSDMaxBandwidth() {
        // Null when not sent; unboxing the result to int then throws NullPointerException.
        return sdMaxBandwidth;
    }

    /**
     * Sets the value of the sdMaxBandwidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSDMaxBandwidth(Integer value) {
        // Passing null omits SDMaxBandwidth from the output.
        this.sdMaxBandwidth = value;
    }

    /**
     * Gets the value of the allowModerateWithoutPin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowModerateWithoutPin() {
        return allowModerateWithoutPin;
    }

    /**
     * Sets the value of the allowModerateWithoutPin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowModerateWithoutPin(Boolean value) {
        this.allowModerateWithoutPin = value;
    }

    /**
     * Gets the value of the enableSCOPIAUserLicenses property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableSCOPIAUserLicenses() {
        return enableSCOPIAUserLicenses;
    }

    /**
     * Sets the value of the enableSCOPIAUserLicenses property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableSCOPIAUserLicenses(Boolean value) {
        this.enableSCOPIAUserLicenses = value;
    }

    /**
     * Gets the value of the accessAdminPortalDetail property.
     * 
     * @return
     *     possible object is
     *     {@link AccessAdminPortalDetailType }
     *     
     */
    public AccessAdminPortalDetailType getAccessAdminPortalDetail() {
        // Can be null after unmarshalling even though the element is required.
        return accessAdminPortalDetail;
    }

    /**
     * Sets the value of the accessAdminPortalDetail property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessAdminPortalDetailType }
     *     
     */
    public void setAccessAdminPortalDetail(AccessAdminPortalDetailType value) {
        this.accessAdminPortalDetail = value;
    }

}
