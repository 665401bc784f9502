package com.jaltatia.acs.domain;

/**
 * The counts start at 0, and the strings at null, until each value is set.
 */
public class UserContactInfo {

    private int smContactsCount;
    private int aadsContactsCount;
    private long userId;
    private long csUserId;
    private String emailAddress;
    private String keyspace;
    private long lastDrsSyncTime;

    /**
     * @return the smContactsCount
     */
    public int getSMContactsCount() {
        return smContactsCount;
    }

    /**
     * @param smContactsCount
     *            the smContactsCount to set
     */
    public void setSMContactsCount(int smContactsCount) {
        this.smContactsCount = smContactsCount;
    }

    /**
     * The property name is "AADSContactsCount" for the same reason.
     */
    public int getAADSContactsCount() {
        return aadsContactsCount;
    }

    /**
     * @param aadsContactsCount
     *            the aadsContactsCount to set
     */
    public void setAADSContactsCount(int aadsContactsCount) {
        this.aadsContactsCount = aadsContactsCount;
    }

    /**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * @param csUserId
	 *            the csUserId to set
	 */
	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}

	/**
	 * @return the userId
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * @return the csUserId
	 */
	public long getCsUserId() {
		return csUserId;
	}

	/**
     * @return the emailAddress
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * @param emailAddress
     *            the emailAddress to set
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * @return the keyspace
     */
    public String getKeyspace() {
        return keyspace;
    }

    /**
     * @param keyspace
     *            the keyspace to set
     */
    public void setKeyspace(String keyspace) {
        this.keyspace = keyspace;
    }

    /**
     * @return the lastDrsSyncTime
     */
    public long getLastDrsSyncTime() {
        // Returns 0 until setLastDrsSyncTime has been called.
        return lastDrsSyncTime;
    }

    /**
     * @param lastDrsSyncTime
     *            the lastDrsSyncTime to set
     */
    public void setLastDrsSyncTime(long lastDrsSyncTime) {
        this.lastDrsSyncTime = lastDrsSyncTime;
    }


}
