/*
 * Serializable carrier for one licensed user: identity, emails, phone data, languages, names and
 * status, LDAP presence with two update timestamps, license fields, audit mismatch fields and a
 * nested list of the same type. The long constructor normalises status and the audit fields to
 * empty strings and creates an empty nested list, while the no-arg constructor leaves every object
 * field null. Accessors only store and return references; the one check is that status never
 * becomes null through the constructor or setStatus.
 */
package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SpacesLicensedUserDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String zangUserId;
	private String companyId;
	private List<SpacesEmailAddressDto> emails;
	private String status;
	private List<SpacesLicensedUserPhoneData> phoneData;
	private Set<String> languages;
	private String timezone;
	private String firstName;
	private String lastName;
	private String displayName;
	private String statusMessage;
	private boolean existsInLdap;
	private long updatedTSFromLDAP;
	private long updatedTSFromZang;

	private String productType;
	private String serviceType;
	private String allocatedLicenseId;

	/**
	 * Nested list of further entries of this same type; it is read and written through
	 * getLicensedUserInfoList and setLicensedUserInfo, whose names differ from the field.
	 */
	private List<SpacesLicensedUserDto> spacesLicensedUserInfo;
	private String primaryEmail;
	private String existingLicense;
	private boolean isTrialLicense;
	private String updatedLicense;
	private long expirationDate;
	private String auditMismatchType;
	private String auditMismatchDataType;
	private String auditAction;

	private String groupDn;

	/**
	 * Boxed, so it has three states; it stays null until setAadsUpdatedLicense is called.
	 */
	private Boolean aadsUpdatedLicense;

	/**
	 * Every field keeps its default: object fields null, including status and the nested list,
	 * booleans false and longs 0.
	 */
	public SpacesLicensedUserDto() {

	}

	public SpacesLicensedUserDto(String zangUserId, String companyId, List<SpacesEmailAddressDto> emails, String status,
			List<SpacesLicensedUserPhoneData> phoneData, Set<String> languages, String timezone, String firstName,
			String lastName, String displayName, String statusMessage, boolean existsInLdap, long updatedTSFromLDAP,
			long updatedTSFromZang) {
		this.zangUserId = zangUserId;
		this.companyId = companyId;
		this.emails = emails;
		// A null status becomes "", so code reading getStatus after this constructor can call
		// String methods without a null check.
		this.status = status == null ? "" : status;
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
		// The audit fields start as "" and the nested list as an empty ArrayList only on this
		// path; productType, serviceType, license and email fields stay null.
		this.auditMismatchType = "";
		this.auditMismatchDataType = "";
		this.auditAction = "";
		this.spacesLicensedUserInfo = new ArrayList<>();
	}

	/**
	 * Returns the Boolean as stored; assigning it to a boolean while it is null throws
	 * NullPointerException.
	 */
	public Boolean isAadsUpdatedLicense() {
		return aadsUpdatedLicense;
	}

	public void setAadsUpdatedLicense(Boolean aadsUpdatedLicense) {
		this.aadsUpdatedLicense = aadsUpdatedLicense;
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

	/**
	 * Returns the stored list itself; changes by the caller show up in this object.
	 */
	public List<SpacesEmailAddressDto> getEmails() {
		return emails;
	}

	public void setEmails(List<SpacesEmailAddressDto> emails) {
		this.emails = emails;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		// Same null-to-"" rule as the constructor, e.g. setStatus(null) then getStatus() returns
		// "".
		this.status = status == null ? "" : status;
	}

	public List<SpacesLicensedUserPhoneData> getPhoneData() {
		return phoneData;
	}

	public void setPhoneData(List<SpacesLicensedUserPhoneData> phoneData) {
		this.phoneData = phoneData;
	}

	public Set<String> getLanguages() {
		return languages;
	}

	public void setLanguages(Set<String> languages) {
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

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Accepts null or any list and replaces the reference, including the empty list made by the
	 * long constructor.
	 */
	public void setLicensedUserInfo(List<SpacesLicensedUserDto> spacesLicensedUserInfo) {
		this.spacesLicensedUserInfo = spacesLicensedUserInfo;
	}

	public List<SpacesLicensedUserDto> getLicensedUserInfoList() {
		return spacesLicensedUserInfo;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public void setExistingLicense(String existingLicense) {
		this.existingLicense = existingLicense;
	}

	public String getExistingLicense() {
		return existingLicense;
	}

	public void setAllocatedLicenseId(String allocatedLicenseId) {
		this.allocatedLicenseId = allocatedLicenseId;
	}

	public String getAllocatedLicenseId() {
		return allocatedLicenseId;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * Backed by the field isTrialLicense; the accessor pair is isTrialLicense and setTrialLicense.
	 */
	public boolean isTrialLicense() {
		return isTrialLicense;
	}

	public void setTrialLicense(boolean isTrialLicense) {
		this.isTrialLicense = isTrialLicense;
	}

	public String getUpdatedLicense() {
		return updatedLicense;
	}

	public void setUpdatedLicense(String updatedLicense) {
		this.updatedLicense = updatedLicense;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	/**
	 * The value named expirationTime is stored as expirationDate; no unit conversion happens here.
	 */
	public void setExpirationDate(long expirationTime) {
		this.expirationDate = expirationTime;
	}

	public String getAuditMismatchType() {
		return auditMismatchType;
	}

	/**
	 * Unlike setStatus, these audit setters keep null, so the empty-string start from the long
	 * constructor can be replaced by null.
	 */
	public void setAuditMismatchType(String auditMismatchType) {
		this.auditMismatchType = auditMismatchType;
	}

	public String getAuditMismatchDataType() {
		return auditMismatchDataType;
	}

	public void setAuditMismatchDataType(String auditMismatchDataType) {
		this.auditMismatchDataType = auditMismatchDataType;
	}

	public String getAuditAction() {
		return auditAction;
	}

	public void setAuditAction(String auditAction) {
		this.auditAction = auditAction;
	}

	public String getGroupDn() {
		return groupDn;
	}

	public void setGroupDn(String groupDn) {
		this.groupDn = groupDn;
	}

	@Override
	public String toString() {
		// Lists every field except auditAction; nested entries print through their own toString,
		// so a deep spacesLicensedUserInfo list yields long output.
		return "SpacesLicensedUserDto [zangUserId=" + zangUserId + ", companyId=" + companyId + ", emails=" + emails
				+ ", status=" + status + ", phoneData=" + phoneData + ", languages=" + languages + ", timezone="
				+ timezone + ", firstName=" + firstName + ", lastName=" + lastName + ", displayName=" + displayName
				+ ", statusMessage=" + statusMessage + ", existsInLdap=" + existsInLdap + ", updatedTSFromLDAP="
				+ updatedTSFromLDAP + ", updatedTSFromZang=" + updatedTSFromZang + ", productType=" + productType
				+ ", serviceType=" + serviceType + ", allocatedLicenseId=" + allocatedLicenseId
				+ ", spacesLicensedUserInfo=" + spacesLicensedUserInfo + ", primaryEmail=" + primaryEmail
				+ ", existingLicense=" + existingLicense + ", isTrialLicense=" + isTrialLicense + ", updatedLicense="
				+ updatedLicense + ", expirationDate=" + expirationDate + ", auditMismatchType=" + auditMismatchType
				+ ", auditMismatchDataType=" + auditMismatchDataType + ", groupDn=" + groupDn + ", aadsUpdatedLicense="
				+ aadsUpdatedLicense + "]";
	}

}
