/*
 * Mutable holder of one user's primary and secondary SM and CM addresses, filled through setters;
 * UpdatedContactData collects these under login names. Nothing is checked, so an unset address
 * stays null and an unset csUserId stays 0.
 */
package com.jaltatia.cas.drs.common;

/**
 * Session manager (SM) and communication manager (CM) addresses of one System Manager user, keyed by
 * the user's csuser id.
 */
public class AADSContactData {

    /**
     * Stays 0 until set, so 0 can mean the id was never filled in.
     */
    private long csUserId;
    /**
     * Each address may be null independently of the others, and the setters accept any string.
     */
    private String primarySMAddress;
    private String secondarySMAddress;
    private String primaryCMAddress;
    private String secondaryCMAddress;

    public long getCsUserId() {
        return csUserId;
    }

    public void setCsUserId(long csUserId) {
        this.csUserId = csUserId;
    }

    public String getPrimarySMAddress() {
        return primarySMAddress;
    }

    public void setPrimarySMAddress(String primarySMAddress) {
        this.primarySMAddress = primarySMAddress;
    }

    public String getSecondarySMAddress() {
        return secondarySMAddress;
    }

    public void setSecondarySMAddress(String secondarySMAddress) {
        this.secondarySMAddress = secondarySMAddress;
    }

    public String getPrimaryCMAddress() {
        return primaryCMAddress;
    }

    public void setPrimaryCMAddress(String primaryCMAddress) {
        this.primaryCMAddress = primaryCMAddress;
    }

    public String getSecondaryCMAddress() {
        return secondaryCMAddress;
    }

    public void setSecondaryCMAddress(String secondaryCMAddress) {
        this.secondaryCMAddress = secondaryCMAddress;
    }

    @Override
    public String toString() {
        // Prints every field, with unset addresses as the text null.
        return "AADSContactData [csUserId=" + csUserId + ", primarySMAddress=" + primarySMAddress + ", secondarySMAddress="
                + secondarySMAddress + ", primaryCMAddress=" + primaryCMAddress + ", secondaryCMAddress=" + secondaryCMAddress + "]";
    }
}
