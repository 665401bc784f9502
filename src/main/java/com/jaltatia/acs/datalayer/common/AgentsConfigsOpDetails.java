/*
 * Pairs a list of success entries, as strings, with a list of FailedAgentInfoDetails entries that
 * each carry an agent id and error text. Both lists are stored and returned as given, without
 * copying.
 */
package com.jaltatia.acs.datalayer.common;

import java.util.List;

public class AgentsConfigsOpDetails {
    private List<String> successDetails;
    /**
     * Setters replace the list references, so callers and this holder share the same lists.
     */
    private List<FailedAgentInfoDetails> failureDetails;

    public AgentsConfigsOpDetails(List<String> successDetails, List<FailedAgentInfoDetails> failureDetails) {
        this.successDetails = successDetails;
        this.failureDetails = failureDetails;
    }

    public List<String> getSuccessDetails() {
        return successDetails;
    }

    public void setSuccessDetails(List<String> successDetails) {
        this.successDetails = successDetails;
    }

    public List<FailedAgentInfoDetails> getFailureDetails() {
        return failureDetails;
    }

    public void setFailureDetails(List<FailedAgentInfoDetails> failureDetails) {
        this.failureDetails = failureDetails;
    }

}
