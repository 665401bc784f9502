package com.jaltatia.cas.licensing;

/**
 * Represents the application configuration of the licensing, extended with the
 * methods used internally to update the configuration.
 */
public interface LicenseConfigInternal extends LicenseConfig {

    /**
     * Used to update the contents of the configuration.
     */
    public void update();

    /**
     * Sets the refresh period for the license refresh thread.
     *
     * @param refreshPeriod The refresh period in seconds
     */
    public void setRefreshPeriod(long refreshPeriod);

    /**
     * Sets the grace period expiration date.
     * @param gracePeriodExpirationDate The date and time when the grace period will
     *                                  expire.
     */
    public void setGracePeriodExpirationDate(String gracePeriodExpirationDate);

    /**
     * Determines whether or not the specified value is valid for the used feature.
     *
     * @param usedFeature The name of the feature.
     * @param value The value to validate.
     * @return True if the value is valid, otherwise false.
     */
    public boolean isUsedFeatureValueValid(String usedFeature, String value);

    /**
     * Sets any attribute by name and value.
     *
     * @param attribute The name of the attribute to set.
     * @param value The value of the attribute to set.
     */
    public void setAttributeValue(String attribute, Object value);

    /**
     * Gets any attribute by name.
     *
     * @param attribute The name of the attribute to get.
     * @return The value of the attribute.
     */
    public Object getAttributeValue(String attribute);
}
