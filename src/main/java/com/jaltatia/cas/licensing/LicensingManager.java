package com.jaltatia.cas.licensing;

import com.jaltatia.cas.licensing.data.LicenseData;
import com.jaltatia.cas.licensing.util.LicensingManagerException;

/**
 * This interface is used to checkout license features (capacities) by a system
 * and keep them up to date based on the configuration.
 * <p>
 * Interface LicensingManager also specifies a method to run an operation while
 * the license manager object is locked.
 * </p>
 */
public interface LicensingManager {
    /**
     *Default value of the refresh period (9 minutes in seconds)
     */
    public static final long DEFAULT_REFRESH_PERIOD = 9 * 60L;
    /**
     * Default value of the grace period in seconds (30 days in seconds)
     */
    public static final int GRACE_PERIOD = 30 * 24 * 60 * 60;
    /**
     * Feature value meaning that the feature is switched on.
     */
    public static final String FEATURE_VALUE_ON = "on";

    /**
     * <p>Add a callback handler to the licensing framework.</p>
     *
     * @param handler the application-defined object
     */
    void register(LicenseRefreshCallBackHandler handler);

    /**
     * Returns the used LicenseConfig.
     *
     * @return the used LicenseConfig.
     */
    LicenseConfig getConfig();

    /**
     * Gets the current status of the application's licenses.
     * @return The current license status.
     */
    LicenseStatus getStatus();

    /**
     * Gets the license data as it was acquired from the license server at the last refresh.
     * @return The license data.
     */
    public LicenseData getLicenseData();

    /**
     * Returns the refresh period.
     * @return The number of seconds between license refreshes.
     */
    long getRefreshPeriod();

    /**
     * Refresh the licenses.
     */
    void refreshLicense();

    /**
     * Refresh the licenses without retries.
     */
    void refreshLicenseNoRetries();

    /**
     * Refresh the licenses from the license server only. The data refreshed from the license server
     * is then available via {@link LicensingManager#getLicenseData()}.
     * @throws com.jaltatia.cas.licensing.util.LicensingManagerException Thrown if an error occurred.
     */
    void refreshLicenseOnly() throws LicensingManagerException;

    /**
     * Gets the total number of licenses for the specified feature.
     *
     * @param name Name of the feature.
     * @return The total number of licenses.
     * @throws LicensingManagerException Thrown if an error occurred.
     */
    int getTotalLicenses(String name) throws LicensingManagerException;

    /**
     * Gets the number of licenses available for the specified feature.
     *
     * @param name Name of the feature.
     * @return The number of licenses available.
     * @throws LicensingManagerException Thrown if an error occurred.
     */
    int getAvailableLicenseCount(String name) throws LicensingManagerException;

    /**
     * Gets the current value of the specified feature.
     * @param name Name of the feature.
     * @return The feature value.
     * @throws LicensingManagerException Thrown if an error occurred.
     */
    String getLicensedValue(String name) throws LicensingManagerException;

    /**
     * Frees the licenses checked out by the application.
     */
    void freeLicenses();

    /**
     * Invoke specified Runnable object while the license manager object is locked.
     * @param lockedOp a Runnable object to be executed while the license manager object is locked.
     * @param executeTime the timeout period to keep the object locked.
     * @return true upon successful execution and false otherwise.
     */
    public boolean executeLocked(Runnable lockedOp, int executeTime);
}
