/*
 * Mutable holder for the phone-type numbers of one login name: work, home, mobile, pager and fax
 * numbers, their "other" variants, and an extension field. Every field starts null, and the
 * setters store strings as given, without format checks.
 */
package com.jaltatia.acs.drs.symmetric.common;

public class SmgrPhoneNumbersObject {

	/**
	 * Ties this set of numbers to a login name; nothing here requires it to be set before the
	 * number fields.
	 */
	private String smgrLoginName;
	private String faxNumber;
	private String pager;
	private String workPhone;
	private String homePhone;
	private String mobilePhone;
	private String otherBusinessPhone;
	private String otherHomePhone;
	/**
	 * The accessor names use a lowercase p, as in getOtherMobilephone and setOtherMobilephone,
	 * unlike getMobilePhone.
	 */
	private String otherMobilephone;
	private String otherPager;
	/**
	 * Kept separate from workPhone; each accessor pair reads and writes only its own field.
	 */
	private String cmExtension;

	public String getCmExtension() {
		return cmExtension;
	}

	public void setCmExtension(String cmExtension) {
		this.cmExtension = cmExtension;
	}

	public String getSmgrLoginName() {
		return smgrLoginName;
	}

	public void setSmgrLoginName(String smgrLoginName) {
		this.smgrLoginName = smgrLoginName;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getOtherBusinessPhone() {
		return otherBusinessPhone;
	}

	public void setOtherBusinessPhone(String otherBusinessPhone) {
		this.otherBusinessPhone = otherBusinessPhone;
	}

	public String getOtherHomePhone() {
		return otherHomePhone;
	}

	public void setOtherHomePhone(String otherHomePhone) {
		this.otherHomePhone = otherHomePhone;
	}

	public String getOtherMobilephone() {
		return otherMobilephone;
	}

	public void setOtherMobilephone(String otherMobilephone) {
		this.otherMobilephone = otherMobilephone;
	}

	public String getOtherPager() {
		return otherPager;
	}

	public void setOtherPager(String otherPager) {
		this.otherPager = otherPager;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

}
