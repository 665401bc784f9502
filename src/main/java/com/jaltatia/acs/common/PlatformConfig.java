package com.jaltatia.acs.common;

/**
 * POJO for holding platform configurations.
 * 
 */
public class PlatformConfig {

	/** Name of the platform configuration.	 */
	private String platformName;

	/** Indicates whether this is a user-defined configuration. */
	private boolean userDefined;
	
	/**
	 * Exists for internal platform names. 
	 * It should be unique across all platform configs
	 */
	private String uniqueUserAgentIdentifier;

	/**
	 * Creates an empty platform configuration.
	 */
	public PlatformConfig() {
	}

	/**
	 * @return the platformName
	 */
	public String getPlatformName() {
		// The no-arg constructor leaves this null until it is set.
		return platformName;
	}

	/**
	 * @param platformName
	 *            the platformName to set
	 */
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	/**
	 * @return the userDefined
	 */
	public boolean isUserDefined() {
		// This is false on a new instance, so a configuration is not user-defined until it is set.
		return userDefined;
	}

	/**
	 * @param userDefined
	 *            the userDefined to set
	 */
	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}
	
	/**
	 * Getter method for unique user agent identifier
	 * 
	 * @return the unique user agent identifier
	 */
	public String getUniqueUserAgentIdentifier()
	{
		return uniqueUserAgentIdentifier;
	}

	/**
     * Setter method for unique user agent identifier
     * 
     * @param uniqueUserAgentIdentifier the unique user agent identifier to set
     */
	public void setUniqueUserAgentIdentifier(String uniqueUserAgentIdentifier)
	{
		// No null or uniqueness check happens here.
		this.uniqueUserAgentIdentifier = uniqueUserAgentIdentifier;
	}

	@Override
	public String toString() {
		// All three fields are printed, and a field that was never set prints as "null".
		return "PlatformConfig [platformName=" + platformName
				+ ", userDefined=" + userDefined 
				+", uniqueUserAgentIdentifier=" + uniqueUserAgentIdentifier +"]";
	}
}
