/*
 * Mutable carrier for data tied to one login name: name fields, display and language preferences,
 * a credential, handle details, domain, department, organization, deletion and default-profile
 * flags, and a last-update time. Every field starts null or false and is set one by one through
 * the setters before being read.
 */
package com.jaltatia.acs.drs.symmetric.common;

import java.sql.Timestamp;

public class InterimSmgrObject {

	/**
	 * The accessors drop the "is" prefix of the field name: isDefaultCommProfile() reads this flag
	 * and setDefaultCommProfile(boolean) writes it. The isDeleted flag follows the same pattern.
	 */
	private boolean isDefaultCommProfile;
	private String smgrLoginName;
	private boolean isDeleted;
	/**
	 * Holds the caller's own Timestamp object; only the getter makes a copy.
	 */
	private Timestamp lastUpdatedTime;
	private String asciiFName;
	private String asciiLName;
	private String fName;
	private String lName;
	private String displayName;
	private String preferedLangugae;
	/**
	 * Stored and returned as a plain String with no transformation.
	 */
	private String credential;
	private String handleJson;
	private String handleType;
	private String handleSubType;
	private String domainName;
	private String handleValue;
	/**
	 * Boxed, so it stays null until set.
	 */
	private Long csuserLoginId;

	private String esmserver;

	private String department;

	private String organization;
	
	private String location;

	public String getEsmserver() {
		return esmserver;
	}

	public void setEsmserver(String esmserver) {
		this.esmserver = esmserver;
	}

	public Long getCsuserLoginId() {
		return csuserLoginId;
	}

	public void setCsuserLoginId(Long csuserLoginId) {
		this.csuserLoginId = csuserLoginId;
	}

	public String getHandleType() {
		return handleType;
	}

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}

	public String getHandleSubType() {
		return handleSubType;
	}

	public void setHandleSubType(String handleSubType) {
		this.handleSubType = handleSubType;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getHandleValue() {
		return handleValue;
	}

	public void setHandleValue(String handleValue) {
		this.handleValue = handleValue;
	}

	public String getSmgrLoginName() {
		return smgrLoginName;
	}

	public void setSmgrLoginName(String smgrLoginName) {
		this.smgrLoginName = smgrLoginName;
	}

	public Timestamp getLastUpdatedTime() {
		// Returns a fresh copy built from getTime(), so sub-millisecond nanoseconds are not
		// carried over and changing the copy leaves the stored value alone. If the stored time is
		// null, this throws NullPointerException.
		return new Timestamp(lastUpdatedTime.getTime());
	}

	/**
	 * No copy is taken here, so later changes to the passed Timestamp show up in what the getter
	 * returns.
	 */
	public void setLastUpdatedTime(Timestamp lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public String getAsciiFName() {
		return asciiFName;
	}

	public void setAsciiFName(String asciiFName) {
		this.asciiFName = asciiFName;
	}

	public String getAsciiLName() {
		return asciiLName;
	}

	public void setAsciiLName(String asciiLName) {
		this.asciiLName = asciiLName;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getlName() {
		return lName;
	}

	public void setlName(String lName) {
		this.lName = lName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPreferedLangugae() {
		return preferedLangugae;
	}

	public void setPreferedLangugae(String preferedLangugae) {
		this.preferedLangugae = preferedLangugae;
	}

	public String getCredential() {
		return credential;
	}

	public void setCredential(String credential) {
		this.credential = credential;
	}

	public String getHandleJson() {
		return handleJson;
	}

	public void setHandleJson(String handleJson) {
		this.handleJson = handleJson;
	}

	public boolean isDefaultCommProfile() {
		return isDefaultCommProfile;
	}

	public void setDefaultCommProfile(boolean isDefaultCommProfile) {
		this.isDefaultCommProfile = isDefaultCommProfile;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * Department and organization are plain strings stored exactly as given, null included.
	 */
	public void setDepartment(String department) { this.department = department; }

	public void setOrganization(String organization) {this.organization = organization;}

	public String getDepartment() {
		return department;
	}

	public String getOrganization() {
		return organization;
	}
}
