/*
 * Counterpart of AgentsConfigsOpDetails for SIP users: success entries as strings beside
 * FailedSipUserConfigDetails failures. Both lists are stored and returned as the same references.
 */
package com.jaltatia.acs.datalayer.common;

import java.util.List;

/**
 * Holds the success and failure details of an operation on SIP user configurations.
 */
public class SIPUsersConfigsOPDetails {

	private List<String> successDetails;
    private List<FailedSipUserConfigDetails> failureDetails;

    public SIPUsersConfigsOPDetails(List<String> successDetails, List<FailedSipUserConfigDetails> failureDetails) {
		super();
		this.successDetails = successDetails;
		this.failureDetails = failureDetails;
	}

	public List<String> getSuccessDetails() {
		return successDetails;
	}

	/**
	 * Replaces the reference, so callers share the list with this holder rather than a copy.
	 */
	public void setSuccessDetails(List<String> successDetails) {
		this.successDetails = successDetails;
	}

	public List<FailedSipUserConfigDetails> getFailureDetails() {
		return failureDetails;
	}

	public void setFailureDetails(List<FailedSipUserConfigDetails> failureDetails) {
		this.failureDetails = failureDetails;
	}

}
