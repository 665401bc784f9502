/*
 * Holds one staged user record: contact and locale details, names, group DN and LDAP server id,
 * company and batch ids, status with message, a timestamp, two flags and a license list. The two
 * constructors fill different subsets of fields and leave the rest at Java defaults, and the
 * license list is only ever set through its setter. getStatus is the only getter that substitutes
 * a value, giving an empty string for a null status. toString prints every field as it is stored.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;
import java.util.List;

public class SpacesStagingUsersInfo implements Serializable {
	/**
	 * An explicit serialVersionUID means Java serialization does not compute a fresh one after
	 * edits, so existing streams are not rejected for that reason alone.
	 */
	private static final long serialVersionUID = 1L;
	private String email;
	private String status;
	private String phoneData;
	private String language;
	private String timezone;
	private String firstName;
	private String lastName;
	/**
	 * Neither constructor sets this list, so it stays null until setStagingLicenseInfo is called;
	 * the setter stores the caller's list reference, and later changes to that list show through
	 * getStagingLicenseInfo.
	 */
	private List<SpacesStagingLicenseInfo> stagingLicenseInfo;
	private String displayName;
	private String groupDn;
	private String ldapServerId;
	private boolean isLdapUpdated;
	private String companyId;
	private long batchId;
	private long updatedTimestamp;
	private String statusMessage;
	private boolean isAddedFromMain;
	private String zangUserId;
	
	/**
	 * Leaves every field null, 0 or false; getStatus on such an instance returns an empty string.
	 */
	public SpacesStagingUsersInfo() {
		//default constructor
	}
	
	/**
	 * Sets thirteen fields and leaves isLdapUpdated and isAddedFromMain false and statusMessage,
	 * zangUserId and stagingLicenseInfo null. The parameter order is not the field order
	 * (companyId third, status after groupDn), and most parameters are adjacent Strings, so a
	 * swapped argument still compiles.
	 */
	public SpacesStagingUsersInfo(long batchId, String email, String companyId, String firstName, String lastName,
			String displayName, String phoneData, String language, String timezone, String groupDn, String status, long updatedTimestamp,
			String ldapServerId) {
		this.batchId = batchId;
		this.companyId = companyId;
		this.email = email;
		this.firstName = firstName;
		this.language = language;
        this.lastName = lastName;
        this.timezone = timezone;
        this.phoneData = phoneData;
        this.status = status;
        this.displayName = displayName;
        this.groupDn = groupDn;
        this.updatedTimestamp=updatedTimestamp;
        this.ldapServerId = ldapServerId;
	}
	
	/**
	 * Sets every field except stagingLicenseInfo; statusMsg is stored as statusMessage. The
	 * booleans sit among the Strings (isLdapUpdated before status, isAddedFromMain before
	 * zangUserId), and ldapServerId comes last.
	 */
	public SpacesStagingUsersInfo(long batchId, String email, String companyId, String firstName, String lastName,
			String displayName, String phoneData, String language, String timezone, String groupDn,
			boolean isLdapUpdated, String status, String statusMsg, long updatedTimestamp, boolean isAddedFromMain, String zangUserId,String ldapServerId) {
		this.batchId = batchId;
		this.companyId = companyId;
		this.email = email;
		this.firstName = firstName;
		this.language = language;
        this.lastName = lastName;
        this.timezone = timezone;
        this.phoneData = phoneData;
        this.isLdapUpdated = isLdapUpdated;
        this.status = status;
        this.displayName = displayName;
        this.groupDn = groupDn;
        this.statusMessage = statusMsg;
        this.updatedTimestamp= updatedTimestamp;
        this.isAddedFromMain = isAddedFromMain;
        this.zangUserId = zangUserId;
        this.ldapServerId = ldapServerId;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getStatus() {
		// Callers never see null here, though setStatus(null) still stores null and toString
		// prints it as null.
		return null!=status ? status : "";
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPhoneData() {
		return phoneData;
	}
	public void setPhoneData(String phoneData) {
		this.phoneData = phoneData;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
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
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getGroupDn() {
		return groupDn;
	}
	public void setGroupDn(String groupDn) {
		this.groupDn = groupDn;
	}

	/**
	 * The bean accessors for the isLdapUpdated field drop the field's "is" prefix, giving the
	 * property name ldapUpdated.
	 */
	public boolean isLdapUpdated() {
		return isLdapUpdated;
	}

	public void setLdapUpdated(boolean isLdapUpdated) {
		this.isLdapUpdated = isLdapUpdated;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public long getBatchId() {
		return batchId;
	}

	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}

	public long getUpdatedTimestamp() {
		return updatedTimestamp;
	}

	public void setUpdatedTimestamp(long updatedTimestamp) {
		this.updatedTimestamp = updatedTimestamp;
	}
	
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	public String getStatusMessage() {
		return this.statusMessage;
	}

	public boolean isAddedFromMain() {
		return isAddedFromMain;
	}

	public void setAddedFromMain(boolean isAddedFromMain) {
		this.isAddedFromMain = isAddedFromMain;
	}

	public String getZangUserId() {
		return zangUserId;
	}

	public void setZangUserId(String zangUserId) {
		this.zangUserId = zangUserId;
	}

	public List<SpacesStagingLicenseInfo> getStagingLicenseInfo() {
		return stagingLicenseInfo;
	}

	public void setStagingLicenseInfo(List<SpacesStagingLicenseInfo> stagingLicenseInfo) {
		this.stagingLicenseInfo = stagingLicenseInfo;
	}

	public String getLdapServerId() {
		return ldapServerId;
	}

	public void setLdapServerId(String ldapServerId) {
		this.ldapServerId = ldapServerId;
	}
	
	@Override
	public String toString() {
		// Prints raw fields, so a null status shows as null here even though getStatus returns an
		// empty string; the license list is rendered through its own toString.
		return "SpacesStagingUsersInfo [email=" + email + ", status=" + status + ", phoneData=" + phoneData
				+ ", language=" + language + ", timezone=" + timezone + ", firstName=" + firstName + ", lastName="
				+ lastName + ", stagingLicenseInfo=" + stagingLicenseInfo + ", displayName=" + displayName
				+ ", groupDn=" + groupDn + ", ldapServerId=" + ldapServerId + ", isLdapUpdated=" + isLdapUpdated + ", companyId="
				+ companyId + ", batchId=" + batchId + ", updatedTimestamp=" + updatedTimestamp + ", statusMessage="
				+ statusMessage + ", isAddedFromMain=" + isAddedFromMain + ", zangUserId=" + zangUserId + "]";
	}
	
}
