/*
 * Pairs a user's email with a Contact, both set in the constructor and exposed through getters.
 */
package com.jaltatia.acs.common;

import com.jaltatia.acs.messages.Contact;

public class ContactHolder {

	String useremail;
	Contact contact;
	
	public ContactHolder(String userEmail, Contact contact) {
		this.useremail = userEmail;
		this.contact = contact;
	}

	public String getUseremail() {
		return useremail;
	}

	public Contact getContact() {
		return contact;
	}
}
