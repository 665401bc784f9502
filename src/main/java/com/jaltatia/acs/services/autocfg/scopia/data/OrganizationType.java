/*
 * Holds one organization record as a JAXB-bound bean: the annotations map each field to a named
 * element, and propOrder fixes the order those elements are written, from MemberId first to EMail
 * last. With field access, JAXB reads and writes the fields directly, so the getters and setters
 * serve only Java callers and add no checks of their own. Nothing here validates input. The
 * required flags and default values shape a generated schema and unmarshalling, not what a setter
 * accepts.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds every non-static, non-transient field, and a non-empty propOrder must name
 * each bound field, so a field added below must also be added to this list or building the JAXB
 * context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "organizationType", propOrder = {
        "memberId",
        "name",
        "status",
        "alias",
        "addressLine1",
        "addressLine2",
        "city",
        "stateProvince",
        "country",
        "postalCode",
        "telephone",
        "fax",
        "brandingAllowed",
        "mcuConcurrentCallsAllowed",
        "gatewayConcurrentCallsAllowed",
        "videoGatewayConcurrentCallsAllowed",
        "desktopProMaxUsersAllowed",
        "mobileMaxUsersAllowed",
        "billingCode",
        "serviceIds",
        "userId",
        "loginId",
        "password",
        "eMail"
})
public class OrganizationType {

    @XmlElement(name = "MemberId")
    protected String memberId;
    // required = true marks Name as mandatory in a generated schema, but JAXB does not enforce it
    // at runtime; a null name is simply left out when marshalled, and the same holds for Status,
    // Alias and BillingCode.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Status", required = true)
    protected MemberStatusType status;
    @XmlElement(name = "Alias", required = true)
    protected String alias;
    @XmlElement(name = "AddressLine1")
    protected String addressLine1;
    @XmlElement(name = "AddressLine2")
    protected String addressLine2;
    @XmlElement(name = "City")
    protected String city;
    @XmlElement(name = "StateProvince")
    protected String stateProvince;
    @XmlElement(name = "Country")
    protected String country;
    @XmlElement(name = "PostalCode")
    protected String postalCode;
    @XmlElement(name = "Telephone")
    protected String telephone;
    @XmlElement(name = "Fax")
    protected String fax;
    // A primitive boolean can never be null, so BrandingAllowed is always written, and it is
    // written as false when it was never set, which matches the declared default.
    @XmlElement(name = "BrandingAllowed", defaultValue = "false")
    protected boolean brandingAllowed;
    // The three call-limit fields share one type and are written in this order, MCU, Gateway and
    // then VideoGateway; each one is left out when it is null.
    @XmlElement(name = "MCUConcurrentCallsAllowed")
    protected ConcurrentCallsLimitType mcuConcurrentCallsAllowed;
    @XmlElement(name = "GatewayConcurrentCallsAllowed")
    protected ConcurrentCallsLimitType gatewayConcurrentCallsAllowed;
    @XmlElement(name = "VideoGatewayConcurrentCallsAllowed")
    protected ConcurrentCallsLimitType videoGatewayConcurrentCallsAllowed;
    // Integer rather than int, so an unset user limit stays null and its element is omitted
    // instead of being written as 0; the same applies to MobileMaxUsersAllowed.
    @XmlElement(name = "DesktopProMaxUsersAllowed")
    protected Integer desktopProMaxUsersAllowed;
    @XmlElement(name = "MobileMaxUsersAllowed")
    protected Integer mobileMaxUsersAllowed;
    @XmlElement(name = "BillingCode", required = true)
    protected String billingCode;
    // Each list entry is written as its own ServiceId element with no wrapper, so a list of two
    // ids yields two sibling ServiceId elements between BillingCode and UserId.
    @XmlElement(name = "ServiceId")
    protected List<String> serviceIds;
    @XmlElement(name = "UserId")
    protected String userId;
    @XmlElement(name = "LoginId")
    protected String loginId;
    // JAXB writes a byte array as base64 text, so the Password element carries the encoded bytes
    // rather than raw characters.
    @XmlElement(name = "Password")
    protected byte[] password;
    @XmlElement(name = "EMail")
    protected String eMail;


    public String getMemberId() {
        return memberId;
    }


    public void setMemberId(String value) {
        this.memberId = value;
    }


    public String getName() {
        return name;
    }


    public void setName(String value) {
        this.name = value;
    }


    public MemberStatusType getStatus() {
        return status;
    }


    public void setStatus(MemberStatusType value) {
        this.status = value;
    }


    public String getAlias() {
        return alias;
    }


    public void setAlias(String value) {
        this.alias = value;
    }


    public String getAddressLine1() {
        return addressLine1;
    }


    public void setAddressLine1(String value) {
        this.addressLine1 = value;
    }


    public String getAddressLine2() {
        return addressLine2;
    }


    public void setAddressLine2(String value) {
        this.addressLine2 = value;
    }


    public String getCity() {
        return city;
    }


    public void setCity(String value) {
        this.city = value;
    }


    public String getStateProvince() {
        return stateProvince;
    }


    public void setStateProvince(String value) {
        this.stateProvince = value;
    }


    public String getCountry() {
        return country;
    }


    public void setCountry(String value) {
        this.country = value;
    }


    public String getPostalCode() {
        return postalCode;
    }


    public void setPostalCode(String value) {
        this.postalCode = value;
    }


    public String getTelephone() {
        return telephone;
    }


    public void setTelephone(String value) {
        this.telephone = value;
    }


    public String getFax() {
        return fax;
    }


    public void setFax(String value) {
        this.fax = value;
    }


    public boolean isBrandingAllowed() {
        return brandingAllowed;
    }


    public void setBrandingAllowed(boolean value) {
        this.brandingAllowed = value;
    }


    // The accessors spell MCU in capitals while the field is mcuConcurrentCallsAllowed; this does
    // not affect the XML, because binding goes through the field.
    public ConcurrentCallsLimitType getMCUConcurrentCallsAllowed() {
        return mcuConcurrentCallsAllowed;
    }


    public void setMCUConcurrentCallsAllowed(ConcurrentCallsLimitType value) {
        this.mcuConcurrentCallsAllowed = value;
    }


    public ConcurrentCallsLimitType getGatewayConcurrentCallsAllowed() {
        return gatewayConcurrentCallsAllowed;
    }


    public void setGatewayConcurrentCallsAllowed(ConcurrentCallsLimitType value) {
        this.gatewayConcurrentCallsAllowed = value;
    }


    public ConcurrentCallsLimitType getVideoGatewayConcurrentCallsAllowed() {
        return videoGatewayConcurrentCallsAllowed;
    }


    public void setVideoGatewayConcurrentCallsAllowed(ConcurrentCallsLimitType value) {
        this.videoGatewayConcurrentCallsAllowed = value;
    }


    public Integer getDesktopProMaxUsersAllowed() {
        return desktopProMaxUsersAllowed;
    }


    public void setDesktopProMaxUsersAllowed(Integer value) {
        this.desktopProMaxUsersAllowed = value;
    }


    public Integer getMobileMaxUsersAllowed() {
        return mobileMaxUsersAllowed;
    }


    public void setMobileMaxUsersAllowed(Integer value) {
        this.mobileMaxUsersAllowed = value;
    }


    public String getBillingCode() {
        return billingCode;
    }


    public void setBillingCode(String value) {
        this.billingCode = value;
    }


    // No setter exists. The list is created on the first call, and the same live list is returned
    // after that, so callers add or remove ids on it directly. It is never null here, even when
    // nothing was unmarshalled.
    public List<String> getServiceIds() {
        if (serviceIds == null) {
            serviceIds = new ArrayList<String>();
        }
        return this.serviceIds;
    }


    public String getUserId() {
        return userId;
    }


    public void setUserId(String value) {
        this.userId = value;
    }


    public String getLoginId() {
        return loginId;
    }


    public void setLoginId(String value) {
        this.loginId = value;
    }


    public byte[] getPassword() {
        return password;
    }


    // The array is stored as given rather than copied, so this object and the caller hold the same
    // array; the cast to the same type has no effect at runtime.
    public void setPassword(byte[] value) {
        this.password = ((byte[]) value);
    }


    public String getEMail() {
        return eMail;
    }


    public void setEMail(String value) {
        this.eMail = value;
    }

}
