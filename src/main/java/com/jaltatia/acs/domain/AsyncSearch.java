/*
 * Holds a user email, a search id and a search state as plain strings. The constructor sets all
 * three, and setters can change them later. The class is Serializable so instances can be written
 * as Java objects, and toString prints every field.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

public class AsyncSearch implements Serializable{

	/**
	 * Serialization compares this value when reading a stream back, and a mismatch fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String userEmail;
	private String searchId;
	private String searchState;
	
	public AsyncSearch(String userEmail, String searchId, String searchState) {
		this.userEmail = userEmail;
		this.searchId = searchId;
		this.searchState = searchState;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getSearchId() {
		return searchId;
	}
	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}
	public String getSearchState() {
		return searchState;
	}
	public void setSearchState(String searchState) {
		this.searchState = searchState;
	}
	@Override
	public String toString() {
		return "AsyncSearch [userEmail=" + userEmail + ", searchId=" + searchId + ", searchState=" + searchState + "]";
	}
	
}
