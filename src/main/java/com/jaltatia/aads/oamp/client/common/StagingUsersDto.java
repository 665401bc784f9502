package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Staging user details.
 */
public class StagingUsersDto implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as false rather than null, so toString prints "isChecked=false" for a fresh object.
	 */
	private Boolean isChecked = false;
	private String email;
	private String license;
	private String firstName;
	private String lastName;
	private List<SpacesUserPhoneData> phoneData;
	private String language;
	private String timezone;
	private String status;
	/**
	 * Starts as an empty list, so getList returns null only after setUsersInfoList(null).
	 */
	private List<StagingUsersDto> usersInfolist = new ArrayList<StagingUsersDto>();
	private String displayName;
	private String groupDn;
	private String productType;
	private String updatedLicense;
	private String statusMessage;
	private long batchId;
	private boolean isAddedFromMain;
	private String zangUserId;
	private boolean isLdapUpdated;
	private boolean isSelected;
	private String ldapServerId;
	

	/**
	 * Default Constructor.
	 */ 
	public StagingUsersDto() {

	}
	
	/**
	 * Full args Constructor.
	 * @param email
	 * @param license
	 * @param firstName
	 * @param lastName
	 * @param displayName
	 * @param phoneData
	 * @param language
	 * @param timezone
	 * @param status
	 * @param ldapServerId
	 */
	public StagingUsersDto(String email, String license, String firstName,
			String lastName, String displayName,
			List<SpacesUserPhoneData> phoneData, String language,
			String timezone,String status,String ldapServerId) {
		super();
		this.email = email;
		this.license = license;
		this.firstName = firstName;
		this.displayName = displayName;
		this.language = language;
		this.lastName = lastName;
		this.timezone = timezone;
		this.phoneData = phoneData;
		// A null status is stored as "", the same rule setStatus applies.
		this.status = status==null?"":status;
		this.ldapServerId = ldapServerId;
	}
	
	/**
	 * 
	 * @param email
	 * @param firstName
	 * @param lastName
	 * @param phoneData
	 * @param displayName
	 */
	public StagingUsersDto(String email,String firstName,String lastName,List<SpacesUserPhoneData> phoneData,String displayName) {
		// Unlike the full constructor, this one leaves status null, and license, language,
		// timezone and ldapServerId too.
		this.email = email;
		this.firstName = firstName;
		this.lastName=lastName;
		this.phoneData=phoneData;
		this.displayName= displayName;
		
	}
	
	
	
	public String getLdapServerId() {
		return ldapServerId;
	}

	public void setLdapServerId(String ldapServerId) {
		this.ldapServerId = ldapServerId;
	}

	/**
	 * @return the SpacesUser email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the SpacesUser email
	 */
	public void setEmail(String email) {
		this.email = email;
	}


	/**
	 * Return the SpacesUser license
	 */
	public String getLicense() {
		return this.license;
	}

	/**
	 * @param license the SpacesUser license to set
	 */
	public void setLicense(String license) {
		this.license = license;
	}

	/**
	 * @param firstName the first name to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the users info list
	 */
	public List<StagingUsersDto> getList() {
		// Returns the stored list itself, so changes made through it show up in this DTO and in
		// toString.
		return this.usersInfolist;
	}

	/**
	 * @param usersInfolist the list to set
	 */
	public void setUsersInfoList(List<StagingUsersDto> usersInfolist) { 
		// Keeps the caller's list reference; null is accepted and is then returned by getList.
		this.usersInfolist=usersInfolist;
	}

	/**
	 * Return the SpacesUser displayName.
	 * return String displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the SpacesUser displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	
	/**
	 * Return the SpacesUser lastName.
	 * @return String lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName the SpacesUser lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * Return the SpacesUser phone Data.
	 * @return List<SpacesUserPhoneData>
	 */
	public List<SpacesUserPhoneData> getPhoneData() {
		// Returns the list reference given to the constructor or setter, not a copy.
		return this.phoneData;
	}

	/**
	 * @param phoneData the SpacesUserPhoneData data to set
	 */
	public void setPhoneData(List<SpacesUserPhoneData> phoneData) {
		this.phoneData = phoneData;
	}
	
	/**
	 * Return the SpacesUser language.
	 * @return String language
	 */
	public String getLanguage() {
		return this.language;
	}

	/**
	 * @param language the SpacesUser language to set
	 */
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
	
	
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	
	
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		// getStatus can still return null, but only for objects built by the default or
		// five-argument constructor and never passed through here.
		this.status = status==null?"":status;
	}
	

	/**
	 * @return the groupDn
	 */
	public String getGroupDn() {
		return groupDn;
	}

	/**
	 * @param groupDn the groupDn to set
	 */
	public void setGroupDn(String groupDn) {
		this.groupDn = groupDn;
	}

	/**
	 * @return the productType
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * @param productType the productType to set
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
 
	/**
	 * @param updatedLicense the updatedLicense to set
	 */
	public void setUpdatedLicense(String updatedLicense) {
		this.updatedLicense = updatedLicense;
	}
	
	/**
	 * Return updatedLicense
	 */
	public String getUpdatedLicense() {
		return updatedLicense;
	}

	/**
	 * @param statusMessage the statusMessage to set
	 */
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * @return the statusMessage
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * @return the batchId
	 */
	public long getBatchId() {
		return batchId;
	}

	/**
	 * @param batchId the batchId to set
	 */
	public void setBatchId(long batchId) {
		// batchId is a primitive long, so an unset batch reads as 0, not null.
		this.batchId = batchId;
	}

	/**
	 * @return the isAddedFromMain
	 */
	public boolean isAddedFromMain() {
		return isAddedFromMain;
	}

	/**
	 * @param isAddedFromMain the isAddedFromMain to set
	 */
	public void setAddedFromMain(boolean isAddedFromMain) {
		this.isAddedFromMain = isAddedFromMain;
	}

	/**
	 * @return the zangUserId
	 */
	public String getZangUserId() {
		return zangUserId;
	}

	/**
	 * @param zangUserId the zangUserId to set
	 */
	public void setZangUserId(String zangUserId) {
		this.zangUserId = zangUserId;
	}

	/**
	 * @return the isLdapUpdated
	 */
	public boolean isLdapUpdated() {
		return isLdapUpdated;
	}

	/**
	 * @param isLdapUpdated the isLdapUpdated to set
	 */ 
	public void setLdapUpdated(boolean isLdapUpdated) {
		this.isLdapUpdated = isLdapUpdated;
	}

	
	 
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * toString method.
	 * @return String concatenated SpacesUser data.
	 */
	@Override
	public String toString() {
		// Nested DTOs in usersInfolist are printed through their own toString, so the output grows
		// with nesting depth. isSelected is left out.
		return "StagingUsersDto [isChecked=" + isChecked + ", email=" + email
				+ ", license=" + license + ", firstName=" + firstName
				+ ", lastName=" + lastName + ", phoneData=" + phoneData
				+ ", language=" + language + ", timezone=" + timezone
				+ ", status=" + status + ", usersInfolist=" + usersInfolist
				+ ", displayName=" + displayName + ", groupDn=" + groupDn
				+ ", productType=" + productType + ", updatedLicense="
				+ updatedLicense + ", statusMessage=" + statusMessage
				+ ", batchId=" + batchId + ", isAddedFromMain="
				+ isAddedFromMain + ", zangUserId=" + zangUserId
				+ ", isLdapUpdated=" + isLdapUpdated + ", ldapServerId="
				+ ldapServerId + "]";
	}

	
}
