/*
 * A mutable record of one licensed user that combines contact details, LDAP linkage and two update
 * timestamps. It can be built empty and filled through setters, or filled at once by the
 * sixteen-argument constructor. The lists and the language object are held by reference, so
 * changes a caller makes to them show in this instance. aadsUpdatedLicense is the one field the
 * constructor leaves out. It starts null and is set only through its setter.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;
import java.util.List;

/**
 * A licensed Spaces user as kept in acs.zang_licensed_user.
 */
public class SpacesUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String zangUserId;
    private String companyId;
    /**
     * This can hold several addresses. Each SpacesEmailAddress carries its own primary flag, and
     * nothing here limits how many of them are marked primary.
     */
    private List<SpacesEmailAddress> emails;
    private String status;
    /**
     * Phone entries are held by reference, like the emails, and each one carries its own type and
     * primary flag.
     */
    private List<SpacesPhoneData> phoneData;
    private SpacesLanguageData languages;
    private String timezone;
    private String firstName;
    private String lastName;
    private String displayName;
    private String statusMessage;
    /**
     * A primitive, so the empty constructor leaves it false.
     */
    private boolean existsInLdap;
    /**
     * There is one timestamp per source, each 0 until set. The code does not compare them or fix
     * their unit.
     */
    private long updatedTSFromLDAP;
    private long updatedTSFromZang;
    private String groupDn;
    private String ldapServerId;
    /**
     * A Boolean object rather than a primitive, so it has three states: null when never set, true
     * or false. Callers that unbox it must handle null.
     */
    private Boolean aadsUpdatedLicense;

    /**
     * This leaves every object field null, the booleans false and the timestamps 0, so fill it
     * through setters before use.
     */
    public SpacesUserInfo() {
    }

    /**
     * The parameters follow the field order. Several adjacent String parameters share one type, so
     * a swapped argument still compiles.
     */
    public SpacesUserInfo(String zangUserId, String companyId, List<SpacesEmailAddress> emails, String status, List<SpacesPhoneData> phoneData, SpacesLanguageData languages, String timezone, String firstName, String lastName, String displayName, String statusMessage, boolean existsInLdap, long updatedTSFromLDAP, long updatedTSFromZang, String groupDn, String ldapServerId) {
        this.zangUserId = zangUserId;
        this.companyId = companyId;
        this.emails = emails;
        this.status = status;
        this.phoneData = phoneData;
        this.languages = languages;
        this.timezone = timezone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.statusMessage = statusMessage;
        this.existsInLdap = existsInLdap;
        this.updatedTSFromLDAP = updatedTSFromLDAP;
        this.updatedTSFromZang = updatedTSFromZang;
        this.groupDn = groupDn;
        this.ldapServerId = ldapServerId;
    }

    public String getZangUserId() {
        return zangUserId;
    }

    public void setZangUserId(String zangUserId) {
        this.zangUserId = zangUserId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<SpacesEmailAddress> getEmails() {
        return emails;
    }

    public void setEmails(List<SpacesEmailAddress> emails) {
        this.emails = emails;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SpacesPhoneData> getPhoneData() {
        return phoneData;
    }

    public void setPhoneData(List<SpacesPhoneData> phoneData) {
        this.phoneData = phoneData;
    }

    public SpacesLanguageData getLanguages() {
        return languages;
    }

    public void setLanguages(SpacesLanguageData languages) {
        this.languages = languages;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public boolean isExistsInLdap() {
        return existsInLdap;
    }

    public void setExistsInLdap(boolean existsInLdap) {
        this.existsInLdap = existsInLdap;
    }

    public long getUpdatedTSFromLDAP() {
        return updatedTSFromLDAP;
    }

    public void setUpdatedTSFromLDAP(long updatedTSFromLDAP) {
        this.updatedTSFromLDAP = updatedTSFromLDAP;
    }

    public long getUpdatedTSFromZang() {
        return updatedTSFromZang;
    }

    public void setUpdatedTSFromZang(long updatedTSFromZang) {
        this.updatedTSFromZang = updatedTSFromZang;
    }

    public String getGroupDn() {
        return groupDn;
    }

    public void setGroupDn(String groupDn) {
        this.groupDn = groupDn;
    }

    public String getLdapServerId() {
        return ldapServerId;
    }

    public void setLdapServerId(String ldapServerId) {
        this.ldapServerId = ldapServerId;
    }

    public void setAadsUpdatedLicense(Boolean aadsUpdatedLicense) {
        this.aadsUpdatedLicense = aadsUpdatedLicense;
    }

    /**
     * This returns null when the value was never set, including for instances built by the
     * sixteen-argument constructor.
     */
    public Boolean isAadsUpdatedLicense() {
        return aadsUpdatedLicense;
    }
}
