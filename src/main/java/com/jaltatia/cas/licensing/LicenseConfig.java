package com.jaltatia.cas.licensing;

import java.util.List;

/**
 * Represents the application configuration of the licensing.
 */
public interface LicenseConfig {

    /**
     * <p>Gets the license server URL.</p>
     *
     * @return serverUrl the license server URL string value.
     */
    public String getServerUrl();

    /**
     * Returns the acquirer name to be sent along with the acquire license request.
     *
     * @return acquirerName acquirer name string value.
     */
    public String getAcquirerName();

    /**
     * Returns the license product name to be sent along with the acquire license request.
     *
     * @return productName product name string value.
     */
    public String getProductName();

    /**
     * Returns the license product ID to be sent along with the acquire license request.
     *
     * @return productId product ID string value.
     */
    public String getProductId();

    /**
     * Gets the software release number associated with the license to be sent along with
     * the acquire license request.
     *
     * @return the release number as a string.
     */
    public String getReleaseNumber();

    /**
     * The number of seconds the {@link LicenseStatus} is to remain in the
     * Error status if an error occurs during the refresh licenses
     * process before the status is changed to Restricted.
     *
     * @return the grace period
     */
    public int getGracePeriod();

    /**
     * Gets the number of seconds between license refreshes.
     *
     * @return The number of seconds between license refreshes.
     */
    public long getRefreshPeriod();

    /**
     * Returns the date and time when the Grace Period will expire.
     *
     * @return gracePeriodExpirationDate The date when the Grace Period will expire.
     */
    public String getGracePeriodExpirationDate();

    /**
     * <p>Returns the feature names to be used in checkout license request.</p>
     *
     * @return used features The list of used features.
     */
    public List<String> getUsedFeatures();

    /**
     * Returns the value of a used feature.
     * @param usedFeature The name of the used feature.
     * @return value The value of the used feature.
     */
    public String getUsedFeatureValue(String usedFeature);

    /**
     * Determines if the specified feature is a Type-III feature.
     *
     * @param featureName The feature name.
     * @return True if the specified feature is a Type-III feature, otherwise false.
     */
    public boolean isTypeIIIFeature(String featureName);
}
