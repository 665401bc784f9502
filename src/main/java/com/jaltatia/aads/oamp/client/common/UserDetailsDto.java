/*
 * Serializable holder for one user's first and last name, phone number, email and cn, with getters
 * only, each named with a User prefix, such as getUserFirstName.
 */
package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;

public class UserDetailsDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String firstName;
	private String lastName;
	private String phoneNo;
	private String emailId;
	private String cn;
	
	public String getUserFirstName() {
		return firstName;
	}
	public String getUserLastName() {
		return lastName;
	}
	public String getUserPhoneNo() {
		return phoneNo;
	}
	public String getUserEmailId() {
		return emailId;
	}
	public String getUserCN() {
		return cn;
	}
	
	
}
