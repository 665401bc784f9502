/*
 * Pairs a primary email handle with a list of phone entries for JSON output and omits either one
 * while it is null.
 */
package com.jaltatia.acs.messages;

import com.jaltatia.cas.common.CommonUtils;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PpmDataContainer implements Serializable{
	private static final long serialVersionUID = 1L;
	private ContactPrimaryHandle email;
	private List<ContactPhoneData> phoneNumberList;
	
	public ContactPrimaryHandle getEmail() {
		return email;
	}
	public void setEmail(ContactPrimaryHandle email) {
		this.email = email;
	}
	public List<ContactPhoneData> getPhoneNumberList() {
		return phoneNumberList;
	}
	public void setPhoneNumberList(List<ContactPhoneData> phoneNumberList) {
		this.phoneNumberList = phoneNumberList;
	}
	
	/**
	 * Appends to the current list when the helper reports it non-empty. Otherwise a new one-entry
	 * list replaces it, so a caller's empty list is dropped rather than added to. The entry itself
	 * is not checked and may be null.
	 */
	public void addPhoneNumberToList(ContactPhoneData phoneNo) {
		if (CommonUtils.isCollectionNotNullOrEmpty(getPhoneNumberList())) {
			getPhoneNumberList().add(phoneNo);
		} else {
			List<ContactPhoneData> phoneList = new ArrayList<>();
			phoneList.add(phoneNo);
			setPhoneNumberList(phoneList);
		}
	}
	
	@Override
	public String toString() {
		return "PpmDataContainer [email=" + email + ", phoneNumberList=" + phoneNumberList + "]";
	}
}
