/*
 * Mutable pair of a SIP user handle and an error text. It is the element type of the failure list
 * in SIPUsersConfigsOPDetails.
 */
package com.jaltatia.acs.datalayer.common;

public class FailedSipUserConfigDetails {
    private String sipUserHandle;
    private String errorDetails;

    public FailedSipUserConfigDetails(String sipUserHandle, String errorDetails) {
        this.sipUserHandle = sipUserHandle;
        this.errorDetails = errorDetails;
    }

    public String getSipUserHandle() {
        return sipUserHandle;
    }

    public void setSipUserHandle(String sipUserHandle) {
        this.sipUserHandle = sipUserHandle;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    @Override
    public String toString() {
        // Both fields are quoted, unlike in FailedAgentInfoDetails, for example
        // FailedSipUserConfigDetails{sipUserHandle='u1', errorDetails='bad'}.
        return "FailedSipUserConfigDetails{" +
                "sipUserHandle='" + sipUserHandle + '\'' +
                ", errorDetails='" + errorDetails + '\'' +
                '}';
    }
}
