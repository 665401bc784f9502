/*
 * Serializable holder for a contact integrity result: a total user count, a submitted count and
 * lists of submitted and skipped user entries. The counts are stored separately and nothing ties
 * them to the list sizes.
 */
package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactIntegrityDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalUserCount;
	private int submittedUserCount;
	private List<String> submittedUsersList;
	private List<String> skippedUsersList;

	/**
	 * Both lists start empty so getters never return null unless a setter passes null.
	 */
	public ContactIntegrityDto() {
		submittedUsersList = new ArrayList<>();
		skippedUsersList = new ArrayList<>();
	}

	public int getTotalUserCount() {
		return totalUserCount;
	}

	public void setTotalUserCount(int totalUserCount) {
		this.totalUserCount = totalUserCount;
	}

	public int getSubmittedUserCount() {
		return submittedUserCount;
	}

	public void setSubmittedUserCount(int submittedUserCount) {
		this.submittedUserCount = submittedUserCount;
	}

	/**
	 * Returns the stored list itself, so callers that add to it change this object.
	 */
	public List<String> getSubmittedUsersList() {
		return submittedUsersList;
	}

	public void setSubmittedUsersList(List<String> submittedUsersList) {
		this.submittedUsersList = submittedUsersList;
	}

	public List<String> getSkippedUsersList() {
		return skippedUsersList;
	}

	public void setSkippedUsersList(List<String> skippedUsersList) {
		this.skippedUsersList = skippedUsersList;
	}

	@Override
	public String toString() {
		return "ContactIntegrityDto [totalUserCount=" + totalUserCount + ", submittedUserCount=" + submittedUserCount
				+ ", submittedUsersList=" + submittedUsersList + ", skippedUsersList=" + skippedUsersList + "]";
	}

}
