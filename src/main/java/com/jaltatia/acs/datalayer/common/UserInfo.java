/*
 * Mutable pair of a numeric user id and an email address; with only the default constructor, the
 * id starts at 0 and the email at null.
 */
package com.jaltatia.acs.datalayer.common;

public class UserInfo {
	private long userId;
	private String emailAddress;
	
	public long getUserId() {
		return userId;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
