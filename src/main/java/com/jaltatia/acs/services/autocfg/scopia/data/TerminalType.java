/*
 * Binds a terminal record with nineteen elements in a fixed propOrder, none marked required. They
 * cover identity, protocol and dialing details, bandwidth limits, flags, video profile,
 * RegisterGKId and location ids, the telepresence block and the address book setting. Objects and
 * wrapper types stay null when an element is absent. ThreeG and VoiceOnly are primitive booleans
 * and read as false.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "terminalType", propOrder = {
    "memberId",
    "terminalId",
    "terminalName",
    "description",
    "protocol",
    "terminalNumber",
    "maxBandwidth",
    "maxISDNBandwidth",
    "areaCode",
    "countryCode",
    "telephoneNumber",
    "threeG",
    "restrictedMode",
    "videoProfile",
    "voiceOnly",
    "registerGKId",
    "locationId",
    "telepresence",
    "addressBookEnabled"
})
@XmlSeeAlso({
    // Listing ScheduledTerminalType pulls that subclass into any JAXB context built from this
    // class, so its instances bind through this type.
    ScheduledTerminalType.class
})
public class TerminalType {

    @XmlElement(name = "MemberId")
    protected String memberId;
    @XmlElement(name = "TerminalId")
    protected String terminalId;
    @XmlElement(name = "TerminalName")
    protected String terminalName;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "Protocol")
    protected ProtocolType protocol;
    @XmlElement(name = "TerminalNumber")
    protected String terminalNumber;
    // MaxBandwidth and MaxISDNBandwidth are Integer, so an absent value stays null instead of
    // zero. This class sets no range or unit for them.
    @XmlElement(name = "MaxBandwidth")
    protected Integer maxBandwidth;
    @XmlElement(name = "MaxISDNBandwidth")
    protected Integer maxISDNBandwidth;
    // AreaCode, CountryCode and TelephoneNumber are kept as separate strings; nothing here joins
    // them into one number.
    @XmlElement(name = "AreaCode")
    protected String areaCode;
    @XmlElement(name = "CountryCode")
    protected String countryCode;
    @XmlElement(name = "TelephoneNumber")
    protected String telephoneNumber;
    // defaultValue false records the schema default. The primitive field is false anyway until
    // set, so an absent value and an explicit false look the same.
    @XmlElement(name = "ThreeG", defaultValue = "false")
    protected boolean threeG;
    // RestrictedMode is a Boolean with three states: true, false, or null when absent.
    @XmlElement(name = "RestrictedMode")
    protected Boolean restrictedMode;
    @XmlElement(name = "VideoProfile")
    protected VideoProfileType videoProfile;
    @XmlElement(name = "VoiceOnly", defaultValue = "false")
    protected boolean voiceOnly;
    @XmlElement(name = "RegisterGKId")
    protected String registerGKId;
    @XmlElement(name = "LocationId")
    protected String locationId;
    // Holds the nested telepresence block, which is null for terminals that send none.
    @XmlElement(name = "Telepresence")
    protected TelepresenceType telepresence;
    @XmlElement(name = "AddressBookEnabled")
    protected Boolean addressBookEnabled;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String value) {
        this.memberId = value;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String value) {
        this.terminalId = value;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String value) {
        this.terminalName = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public ProtocolType getProtocol() {
        return protocol;
    }

    public void setProtocol(ProtocolType value) {
        this.protocol = value;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String value) {
        this.terminalNumber = value;
    }

    // Returns null, not 0, when no MaxBandwidth was read. Unboxing that result into an int then
    // throws NullPointerException.
    public Integer getMaxBandwidth() {
        return maxBandwidth;
    }

    public void setMaxBandwidth(Integer value) {
        this.maxBandwidth = value;
    }

    public Integer getMaxISDNBandwidth() {
        return maxISDNBandwidth;
    }

    public void setMaxISDNBandwidth(Integer value) {
        this.maxISDNBandwidth = value;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String value) {
        this.areaCode = value;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String value) {
        this.countryCode = value;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String value) {
        this.telephoneNumber = value;
    }

    public boolean isThreeG() {
        return threeG;
    }

    public void setThreeG(boolean value) {
        this.threeG = value;
    }

    // Returns the wrapper itself. Using it directly in a condition unboxes it and throws
    // NullPointerException when the element was absent.
    public Boolean isRestrictedMode() {
        return restrictedMode;
    }

    public void setRestrictedMode(Boolean value) {
        this.restrictedMode = value;
    }

    public VideoProfileType getVideoProfile() {
        return videoProfile;
    }

    public void setVideoProfile(VideoProfileType value) {
        this.videoProfile = value;
    }

    public boolean isVoiceOnly() {
        return voiceOnly;
    }

    public void setVoiceOnly(boolean value) {
        this.voiceOnly = value;
    }

    public String getRegisterGKId() {
        return registerGKId;
    }

    public void setRegisterGKId(String value) {
        this.registerGKId = value;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String value) {
        this.locationId = value;
    }

    public TelepresenceType getTelepresence() {
        return telepresence;
    }

    public void setTelepresence(TelepresenceType value) {
        this.telepresence = value;
    }

    // Has the same null case as isRestrictedMode: the value is null unless the element was present
    // or the setter was called.
    public Boolean isAddressBookEnabled() {
        return addressBookEnabled;
    }

    public void setAddressBookEnabled(Boolean value) {
        this.addressBookEnabled = value;
    }

}
