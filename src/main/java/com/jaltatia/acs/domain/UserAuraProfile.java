/*
 * Mutable profile for one user, holding an email, mobility status, subscription state and code, a
 * host server address, primary and secondary CM and SM addresses, an extension and a numeric cs
 * user id. Every field has a plain getter and setter with no checks, so unset strings stay null
 * and the id stays 0. toString joins all eleven fields with labels on a single line.
 */
package com.jaltatia.acs.domain;

public class UserAuraProfile {
	
	private String userEmail;
	private String mobilityStatus;
	private String subscriptionState;
	private String subscriptionCode;
	private String hostServerAddress;
	private String primaryCmAddress;
	private String secondaryCmAddress;
	private String primarySmAddress;
	private String secondarySmAddress;
	private String userExtension;
	/**
	 * Primitive, so an unset id reads as 0 rather than null, and toString prints it as 0.
	 */
	private long csUserId;
	
	
	/**
	 * The CM and SM addresses come in primary and secondary pairs, and the setters do not require
	 * both members of a pair to be set.
	 */
	public String getPrimaryCmAddress() {
		return primaryCmAddress;
	}

	public void setPrimaryCmAddress(String primaryCmAddress) {
		this.primaryCmAddress = primaryCmAddress;
	}

	public String getSecondaryCmAddress() {
		return secondaryCmAddress;
	}

	public void setSecondaryCmAddress(String secondaryCmAddress) {
		this.secondaryCmAddress = secondaryCmAddress;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getMobilityStatus() {
		return mobilityStatus;
	}

	public void setMobilityStatus(String mobilityStatus) {
		this.mobilityStatus = mobilityStatus;
	}

	public String getSubscriptionState() {
		return subscriptionState;
	}

	public void setSubscriptionState(String subscriptionState) {
		this.subscriptionState = subscriptionState;
	}

	public String getSubscriptionCode() {
		return subscriptionCode;
	}

	public void setSubscriptionCode(String subscriptionCode) {
		this.subscriptionCode = subscriptionCode;
	}

	public String getHostServerAddress() {
		return hostServerAddress;
	}

	public void setHostServerAddress(String hostServerAddress) {
		this.hostServerAddress = hostServerAddress;
	}

	public String getPrimarySmAddress() {
		return primarySmAddress;
	}

	public void setPrimarySmAddress(String primarySmAddress) {
		this.primarySmAddress = primarySmAddress;
	}

	public String getSecondarySmAddress() {
		return secondarySmAddress;
	}

	public void setSecondarySmAddress(String secondarySmAddress) {
		this.secondarySmAddress = secondarySmAddress;
	}

	public String getUserExtension() {
		return userExtension;
	}

	public void setUserExtension(String userExtension) {
		this.userExtension = userExtension;
	}

	@Override
    public String toString() {
        // StringBuilder.append writes the text "null" for a null String field instead of failing,
        // so toString works on a partly filled profile.
        StringBuilder sb = new StringBuilder();
        sb.append("User Email: "); sb.append(this.userEmail );
        sb.append(" MobilityStatus: "); sb.append(this.mobilityStatus);
        sb.append(" SubscriptionState: "); sb.append(this.subscriptionState);
        sb.append(" SubscriptionCode: "); sb.append(this.subscriptionCode);
        sb.append(" HostServerAddress: "); sb.append(this.hostServerAddress);
        sb.append(" PrimaryCmAddress: "); sb.append(this.primaryCmAddress);
        sb.append(" SecondaryCmAddress: "); sb.append(this.secondaryCmAddress);
        sb.append(" PrimarySmAddress: "); sb.append(this.primarySmAddress);
        sb.append(" SecondarySmAddress: "); sb.append(this.secondarySmAddress);
        sb.append(" UserExtension: "); sb.append(this.userExtension);
	   // Unlike the other labels, this one has a space before its colon, so the output reads, for
	   // example, "CSUserId : 42".
	   sb.append(" CSUserId : "); sb.append(this.csUserId);
        return sb.toString();
    }

	public long getCsUserId() {
		return csUserId;
	}

	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}


}
