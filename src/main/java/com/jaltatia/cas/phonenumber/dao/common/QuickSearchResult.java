/*
 * A mutable holder for one cached user. PhoneNumberStoreImpl derives phone index keys from its
 * phone numbers and writes its source key into each index row. Every field stays null, or false
 * for photo, until its setter runs.
 */
package com.jaltatia.cas.phonenumber.dao.common;

import com.jaltatia.cas.drs.common.SMGRHandleData;

import java.util.List;

/**
 * One user of a contact source (a directory, "AURA", "USER", "IVIEW") as held in the quick search
 * cache: its key in the source, its names, handles and phone numbers.
 */
public class QuickSearchResult
{
    /**
     * sourceId and sourceKey together name the user in its source. When building index rows,
     * PhoneNumberStoreImpl.replaceSourceNumbers takes the source id from its own argument and the
     * key from getSourceKey.
     */
    private String sourceId;
    private String sourceKey;
    private String dn;
    private String firstName;
    private String lastName;
    private String asciiFirstName;
    private String asciiLastName;
    private String displayName;
    private String alias;
    private boolean photo;
    private LdapHandleDetails ldapHandleDetails;
    /**
     * May be null; PhoneNumberStoreImpl.indexKeys treats a null list as a user with no numbers and
     * adds no index keys. Each entry's text decides whether it is indexed as a URI or as digit
     * prefixes.
     */
    private List<PhoneNumberType> phoneNumbers;
    private List<SMGRHandleData> smgrDataHandleData;
    private String userHandles;

    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }

    public String getSourceKey() { return sourceKey; }
    public void setSourceKey(String sourceKey) { this.sourceKey = sourceKey; }

    public String getDn() { return dn; }
    public void setDn(String dn) { this.dn = dn; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getAsciiFirstName() { return asciiFirstName; }
    public void setAsciiFirstName(String asciiFirstName) { this.asciiFirstName = asciiFirstName; }

    public String getAsciiLastName() { return asciiLastName; }
    public void setAsciiLastName(String asciiLastName) { this.asciiLastName = asciiLastName; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }

    public boolean isPhoto() { return photo; }
    public void setPhoto(boolean photo) { this.photo = photo; }

    public LdapHandleDetails getLdapHandleDetails() { return ldapHandleDetails; }
    public void setLdapHandleDetails(LdapHandleDetails ldapHandleDetails) { this.ldapHandleDetails = ldapHandleDetails; }

    public List<PhoneNumberType> getPhoneNumbers() { return phoneNumbers; }
    public void setPhoneNumbers(List<PhoneNumberType> phoneNumbers) { this.phoneNumbers = phoneNumbers; }

    public List<SMGRHandleData> getSmgrDataHandleData() { return smgrDataHandleData; }
    public void setSmgrDataHandleData(List<SMGRHandleData> smgrDataHandleData) { this.smgrDataHandleData = smgrDataHandleData; }

    public String getUserHandles() { return userHandles; }
    public void setUserHandles(String userHandles) { this.userHandles = userHandles; }

    @Override
    public String toString()
    {
        // Includes the handle details and phone numbers through their own toString methods, but
        // leaves out the names other than displayName, the alias, the photo flag, the SMGR data
        // and userHandles.
        return "QuickSearchResult [sourceId=" + sourceId + ", sourceKey=" + sourceKey + ", dn=" + dn + ", displayName=" + displayName
                + ", ldapHandleDetails=" + ldapHandleDetails + ", phoneNumbers=" + phoneNumbers + "]";
    }
}
