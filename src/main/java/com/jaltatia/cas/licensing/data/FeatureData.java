package com.jaltatia.cas.licensing.data;

import com.jaltatia.cas.licensing.LicensingManagerImpl;
import com.jaltatia.cas.licensing.util.LicenseUtils;
import com.jaltatia.weblm.LicenseException;
import com.jaltatia.weblm.LicensedFeature;

/**
 * Specifies information for an individual feature (capacity): its value, its expiration
 * date and, for counted features, the number of acquired units.
 *
 * This object is immutable: after the object is constructed, no internal attributes change.
 */
public final class FeatureData {

    private final String name;
    private final String displayName;
    private final boolean counted;
    private final String value;
    private final String expirationDate;
    private final int numAcquired;
    private final int numAcquiredByMe;

    /**
     * This is compared with LicenseException.getErrorCode() to decide whether a failed count
     * lookup may be tolerated.
     */
    private static final int SERVER_CONNECTION_PROBLEM_ERROR_CODE = 3;

    /**
     * Construct an object of this class for the specified WebLM API feature.
     *
     * @param feature The WebLM API feature.
     * @throws LicenseException Thrown if an error occurs building the data.
     */
    public FeatureData(LicensedFeature feature) throws LicenseException {
        // Delegates with zero units held by this client.
        this(feature, 0);
    }

    /**
     * Construct an object of this class for the specified WebLM API feature.
     *
     * @param feature The WebLM API feature.
     * @param numAcquiredByMe Number of acquired units held by the client application.
     * @throws LicenseException Thrown if an error occurs building the data.
     */
    public FeatureData(LicensedFeature feature, int numAcquiredByMe) throws LicenseException {

        this.name = feature.getName();
        this.displayName = feature.getDisplayName();
        this.counted = feature.isCounted();
        this.value = feature.getValue();
        // The expiration date is stored already converted to a UTC string.
        this.expirationDate = LicenseUtils.getUtcDateTimeAsString(feature.getExpirationDate());

        // Only counted features query the acquired count. Uncounted ones store 0 for both counts
        // and ignore numAcquiredByMe.
        if (feature.isCounted()) {
            int acquiredByMeProtected = numAcquiredByMe;
            int acquired;
            try {
                acquired = feature.getNumAcquired();
            } catch (LicenseException pe) {
                // If the feature is on the list of features for which we ignore connection problems, then ignore it.
                // The value of acquired is set to 0 if a problem occurs.
                if (pe.getErrorCode() == FeatureData.SERVER_CONNECTION_PROBLEM_ERROR_CODE && LicensingManagerImpl.ERRORS_IGNORED_FEATURES.contains(name)) {
                    acquired = 0;
                    acquiredByMeProtected = 0;
                } else {
                    throw pe;
                }
            }
            this.numAcquired = acquired;
            this.numAcquiredByMe = acquiredByMeProtected;
        } else {
            this.numAcquired = 0;
            this.numAcquiredByMe = 0;
        }
    }

    /**
     * Construct an object of this class.
     * @param name The feature name.
     * @param displayName The feature display name.
     * @param counted True if the feature is counted, false otherwise.
     * @param value The feature value.
     * @param expirationDate The feature expiration date.
     * @param numAcquired The number of acquired units of the feature.
     * @param numAcquiredByMe Number of acquired units held by the client application.
     */
    public FeatureData(String name, String displayName, boolean counted, String value,
            String expirationDate, int numAcquired, int numAcquiredByMe) {
        // Values are stored as given with no checks, so counts are kept even when counted is
        // false.
        this.name = name;
        this.displayName = displayName;
        this.counted = counted;
        this.value = value;
        this.expirationDate = expirationDate;
        this.numAcquired = numAcquired;
        this.numAcquiredByMe = numAcquiredByMe;
    }

    /**
     * Returns the feature name.
     *
     * @return The feature name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the description or display name of the feature.
     *
     * @return The feature display name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns true if the license is based on a concurrent usage count.
     *
     * @return True if the license is based on a concurrent usage count, otherwise false.
     */
    public boolean isCounted() {
        return counted;
    }

    /**
     * Returns the value of the feature.
     *
     * @return The feature value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the date when the feature will expire.
     *
     * @return The date and time in UTC when the feature will expire.
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Returns the number of licenses in use for this feature.
     *
     * @return The number of feature units currently in use.
     */
    public int getNumAcquired() {
        return numAcquired;
    }

    /**
     * Returns the number of acquired units held by the client application.
     *
     * @return The number of acquired units held by the client application.
     */
    public int getNumAcquiredByMe() {
        return numAcquiredByMe;
    }
}
