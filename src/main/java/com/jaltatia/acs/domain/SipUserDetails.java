package com.jaltatia.acs.domain;

/**
 * This model class for SIP information, it holds SIP handle and password along with email id of the user.
 */
public class SipUserDetails {

	/**
	 * These fields are package-private, so other classes in this package can read them directly.
	 */
	String userEmail;
	String sipUserName;
	String sipPassword;

	public SipUserDetails(String email, String handle, String password) {
		super();
		this.userEmail = email;
		this.sipUserName = handle;
		this.sipPassword = password;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getSipUserName() {
		return sipUserName;
	}

	public void setSipUserName(String sipUserName) {
		this.sipUserName = sipUserName;
	}

	public String getSipPassword() {
		return sipPassword;
	}

	public void setSipPassword(String sipPassword) {
		this.sipPassword = sipPassword;
	}

	@Override
	public String toString() {
		// The password is masked here so that logging this object never prints it.
		return "SipUserDetails [userEmail=" + userEmail + ", sipUserName=" + sipUserName + ", sipPassword=**********]";
	}
}
