/*
 * Builds the reply to a SIP user configuration call: a count message and a list for the successful
 * users and, in the two-list form, a count message and details for the failed users. Counts are
 * fixed from the list sizes when constructed, so setters on the lists leave the messages as they
 * were. JAXB reads fields directly for XML, while null fields are omitted from JSON.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.jaltatia.acs.datalayer.common.FailedSipUserConfigDetails;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "sipUserConfigurationResponse")
@XmlAccessorType ( XmlAccessType.FIELD )
public class SIPUserConfigurationResponse {

	@JsonInclude(value = Include.NON_NULL)
	private String successfulUsers;
	@JsonInclude(value = Include.NON_NULL)
	private List<String> successfulUsersList;
	// Stays null with the one-list constructor, so neither failure field appears in JSON then.
	@JsonInclude(value = Include.NON_NULL)
	private String failedUsers;
	@JsonInclude(value = Include.NON_NULL)
	private List<FailedSipUserConfigDetails> failedUsersList;

	// No-arg form needed by JAXB to build its context for this root element.
	private SIPUserConfigurationResponse() {
	}

	public SIPUserConfigurationResponse(final List<String> successfulUsersList) {
		// Example: four successes give "Operation successful on All users. Total : 4"; a null list
		// throws NullPointerException.
		this.successfulUsers = "Operation successful on All users. Total : "+successfulUsersList.size();
		this.successfulUsersList = successfulUsersList;
	}

	public SIPUserConfigurationResponse(final List<String> successfulUsersList, final List<FailedSipUserConfigDetails> failedUsersList){
		// Neither list may be null; two successes and one failure give "Total successful
		// operations: 2" and "Failed users: 1".
		this.successfulUsers = "Total successful operations: "+successfulUsersList.size();
		this.successfulUsersList = successfulUsersList;
		this.failedUsers = "Failed users: "+ failedUsersList.size();
		this.failedUsersList = failedUsersList;
	}

	public String getSuccessfulUsers() {
		return successfulUsers;
	}

	public void setSuccessfulUsers(final String successfulUsers) {
		this.successfulUsers = successfulUsers;
	}

	public List<String> getSuccessfulUsersList() {
		return successfulUsersList;
	}

	public void setSuccessfulUsersList(final List<String> successfulUsersList) {
		this.successfulUsersList = successfulUsersList;
	}

	public String getFailedUsers() {
		return failedUsers;
	}

	public void setFailedUsers(final String failedUsers) {
		this.failedUsers = failedUsers;
	}

	public List<FailedSipUserConfigDetails> getFailedUsersList() {
		return failedUsersList;
	}

	public void setFailedUsersList(final List<FailedSipUserConfigDetails> failedUsersList) {
		this.failedUsersList = failedUsersList;
	}

	@Override
	public String toString() {
		// Lists are printed through their own toString, so a null list shows as null.
		return "SIPUserConfigurationResponse" +
				"{" +
				"successfulUsers='" + successfulUsers + '\'' +
				", successfulUsersList=" + successfulUsersList +
				", failedUsers='" + failedUsers + '\'' +
				", failedUsersList=" + failedUsersList +
				'}';
	}
}
