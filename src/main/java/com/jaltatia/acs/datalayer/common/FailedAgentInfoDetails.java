/*
 * Mutable pair of an agent id and an error text. It is the element type of the failure list in
 * AgentsConfigsOpDetails.
 */
package com.jaltatia.acs.datalayer.common;

public class FailedAgentInfoDetails {
    private String agentId ;
    private String errorDetails;


    public FailedAgentInfoDetails(String agentId, String errorDetails) {
        this.agentId = agentId;
        this.errorDetails = errorDetails;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    @Override
    public String toString() {
        // Only errorDetails is quoted, for example FailedAgentInfoDetails{agentId=a1,
        // errorDetails='timeout'}.
        return "FailedAgentInfoDetails{" +
                "agentId=" + agentId +
                ", errorDetails='" + errorDetails + '\'' +
                '}';
    }
}
