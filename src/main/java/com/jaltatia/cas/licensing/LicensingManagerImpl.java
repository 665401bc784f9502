package com.jaltatia.cas.licensing;

import com.jaltatia.cas.licensing.data.FeatureData;
import com.jaltatia.cas.licensing.data.LicenseData;
import com.jaltatia.cas.licensing.data.ProductData;
import com.jaltatia.cas.licensing.enums.LicenseErrorCategory;
import com.jaltatia.cas.licensing.enums.LicenseErrorCode;
import com.jaltatia.cas.licensing.enums.LicenseMode;
import com.jaltatia.cas.licensing.util.LicenseError;
import com.jaltatia.cas.licensing.util.LicenseUtils;
import com.jaltatia.cas.licensing.util.LicensingManagerException;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.weblm.LicenseException;
import com.jaltatia.weblm.LicenseManager;
import com.jaltatia.weblm.LicensedFeature;
import com.jaltatia.weblm.LicensedProduct;
import com.jaltatia.weblm.RenewAllStatus;
import com.jaltatia.weblm.RenewAllStatusManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Implements the LicensingManager functionality.
 */
public class LicensingManagerImpl implements LicensingManager {

    /**
     * For logging.
     */
    private static final Logger LOGGER = LoggerManager
            .getLogger(LicensingManagerImpl.class.getName());

    /**
     * The path separator character for the current operating system.
     */
    private static final String PATHSEPARATOR = System
            .getProperty("file.separator");

    /**
     * Full path to the trusted cert properties file.
     */
    private static final String TRUSTED_CERT_PROPS_FILE = System
            .getProperty("com.jaltatia.cas.licensing.dir")
            + PATHSEPARATOR + "trustedcert.properties";

    /**
     * The TimeoutPeriod used when instantiating the LicenseManager.
     */
    private static final int TIMEOUT_PERIOD = 10;

    /**
     * Number of retries on refresh if a retryable error occurs.
     */
    private static final int RETRY_COUNT = 5;

    /** License configuration attribute for MAXIMUM_REACHED level. */
    private static final String MAXIMUM_REACHED = "MAXIMUM_REACHED";

    /** License configuration attribute for THRESHOLD_REACHED level. */
    private static final String THRESHOLD_REACHED = "THRESHOLD_REACHED";

    /** License configuration attribute for PERCENTAGE_REMAINING value. */
    private static final String THRESHOLD_PERCENTAGE_REMAINING =
            "THRESHOLD_PERCENTAGE_REMAINING";

    /** String identifier for Alarm key in the license config. */
    protected static final String ALARM = "ALARM";

    /** Used to concatenate string for formatting log messages. */
    private static final String IS = " is ";

    /**
     * The set of features where feature-not-found errors are ignored.
     */
    public static final Set<String> ERRORS_IGNORED_FEATURES =
            new HashSet<String>(Arrays.asList(
                new String[] {"VALUE_AAWG_AAMS_AUDIO_PORTS",
                        "VALUE_AAWG_AAMS_VIDEO_PORTS"}));

    /**
     * The error code returned by WebLM when an object (such as a feature) does
     * not exist in the installed license file.
     */
    private static final int FEATURE_NOT_FOUND_ERROR_CODE = 2;

    /**
     * The value to use for an ignored feature that is missing from the
     * license.
     */
    private static final int IGNORED_FEATURES_PORTS_VALUE = 0;

    /**
     * The expiration date to use for an ignored feature that is missing from
     * the license. The expiration date is set far in the future so that it
     * will not interfere with normal operation.
     */
    private static final String IGNORED_FEATURES_EXPIRATION_DATE =
            "2399/12/31";

    /**
     * The LicenseManager object used to communicate with the Jaltatia WebLM License
     * Manager server.
     */
    private LicenseManager licenseManager = null;

    /**
     * The LicenseConfig object used to determine the Jaltatia WebLM License Manger.
     */
    private final LicenseConfigInternal licenseConfig;

    /**
     * The current license mode that this product is running in.
     */
    private LicenseMode licenseMode = LicenseMode.Normal;

    /**
     * A list <code>LicenseErrors</code> from the last license refresh request.
     */
    private List<LicenseError> licenseErrors = new ArrayList<LicenseError>();

    /**
     * The <code>ProductData</code> from the last license refresh request.
     */
    private ProductData productData;

    /**
     * Map of FeatureData objects. The key for the map is the CAS license feature
     * name. The value in the map is the <code>FeatureData</code> for the
     * feature.
     */
    protected Map<String, FeatureData> usedFeatures =
        new HashMap<String, FeatureData>();

    /**
     * List of handlers that will receive notification when the license refresh
     * is complete.
     */
    private List<LicenseRefreshCallBackHandler> licenseRefreshCallBackHandlers =
            new ArrayList<LicenseRefreshCallBackHandler>();

    /**
     * The resource lock used by executeLocked to run one task at a time.
     */
    private Lock resourceLock = new ReentrantLock();

    /**
     * Constructor.
     *
     * @param licenseConfig The <code>LicenseConfig</code> object from the
     *            config store.
     */
    public LicensingManagerImpl(final LicenseConfigInternal licenseConfig) {

        // The public constructor leaves licenseManager null until the first refresh creates it in
        // validateLicenseManager.
        if (licenseConfig == null) {
            throw new IllegalArgumentException("licenseConfig cannot be "
                    + "'null'");
        }

        this.licenseConfig = licenseConfig;
    }

    /**
     * Constructor with a given LicenseManager.
     *
     * @param licenseManager The LicenseManager to use.
     * @param licenseConfig The <code>LicenseConfig</code> object from the
     *            config store.
     */
     protected LicensingManagerImpl(final LicenseManager licenseManager,
                      			final LicenseConfigInternal licenseConfig) {

        // Unlike the public constructor, neither argument is checked for null. A supplied
        // LicenseManager is kept only while LicenseUtils.isNewLicenseManagerNeeded reports that it
        // still fits the configured server URL.
        this.licenseManager = licenseManager;
        this.licenseConfig = licenseConfig;
    }

    @Override
    public synchronized void register(
            final LicenseRefreshCallBackHandler callBackHandler) {

        // Duplicates are not filtered. A handler registered twice is notified twice per refresh.
        licenseRefreshCallBackHandlers.add(callBackHandler);
    }

    @Override
    public synchronized LicenseConfig getConfig() {

        return licenseConfig;
    }

    @Override
    public synchronized LicenseStatus getStatus() {

        return new LicenseStatus(licenseMode, licenseErrors,
                licenseConfig.getGracePeriodExpirationDate());
    }

    @Override
    public synchronized LicenseData getLicenseData() {

        return new LicenseData(productData, usedFeatures);
    }

    @Override
    public synchronized long getRefreshPeriod() {

        return licenseConfig.getRefreshPeriod();
    }

    @Override
    public void refreshLicense() {

        LOGGER.fine("refreshLicense called");

        int retries = 0;
        boolean allowRetry = false;

        // This method is not synchronized, so each attempt takes the monitor separately inside
        // refreshLicenseImpl, and other synchronized calls may run between retries.
        do {

            // Reset on every pass so that a success, or any error other than code 3, ends the
            // loop.
            allowRetry = false;

            try {

                // Each attempt starts by clearing cached data and the error list, so after a
                // retried failure only the errors from the last attempt remain for
                // updateLicenseMode.
                refreshLicenseImpl();

            } catch (final LicenseException exception) {

                // The error is recorded before the retry decision, so a final failed attempt still
                // leaves its error in place and updateLicenseMode enters error mode.
                handleLicenseExceptionDuringRefresh(exception);

                // Error code 3 from WebLM is retried.
                if (exception.getErrorCode() == 3) {

                    // Allow up to RETRY_COUNT retries.
                    retries++;

                    // Only WebLM error code 3 is retried. With RETRY_COUNT of 5 the counter may
                    // reach 1 through 5, so there are at most six attempts; a sixth failure leaves
                    // allowRetry false and ends the loop.
                    if (retries <= RETRY_COUNT) {

                        LOGGER.logBuilderInfo("Refresh retry attempt ",
                                retries, " of ", RETRY_COUNT);

                        allowRetry = true;
                    }
                }
            }

        } while (allowRetry);

        // Refresh license succeeded or reached a non-recoverable error.
        // Update the license mode and return.
        updateLicenseMode();
    }

    @Override
    public synchronized void refreshLicenseNoRetries() {

        LOGGER.fine("refreshLicenseNoRetries called");

        try {

            refreshLicenseImpl();

        } catch (final LicenseException exception) {

            handleLicenseExceptionDuringRefresh(exception);

            LOGGER.logBuilderFinest("refreshLicenseNoRetries caught "
                    + "exception: ", exception.getMessage());
        }

        updateLicenseMode();
    }

    @Override
    public synchronized void refreshLicenseOnly()
            throws LicensingManagerException {

        try {

            refreshLicenseImpl();

        } catch (final LicenseException exception) {

            LOGGER.logException(exception, "License error occurred " +
            		"refreshing licenses ", exception.getMessage());
            
            LicenseError error = LicenseUtils.createLicenseError(exception);

            throw new LicensingManagerException(error,
                    exception
                            .getMessage(),
                    exception);
        }
    }

    @Override
    public synchronized int getTotalLicenses(final String featureName)
            throws LicensingManagerException {

        LOGGER.logBuilderFine("Getting the number of available licenses for "
                + "feature ", featureName, "...");

        try {

            // If there is no license manager then we cannot get any
            // feature information.
            if (licenseManager == null) {

                // Error code 6 is used here for calling before any refresh has created the
                // LicenseManager.
                throw new LicenseException(
                        6,
                        "You must call refreshLicense or "
                                + "refreshLicenseNoRetries at least once "
                                + "prior to calling getTotalLicenses.");
            }

            final LicensedFeature licensedFeature =
                    getLicensedFeature(featureName);

            // This feature is not a capacity feature, throw an error
            if (!licensedFeature.isCounted()) {

                LOGGER.logBuilderWarn("Feature ", featureName,
                        " is not a capacity feature");

                throw new LicenseException(
                        9,
                        "The specified feature is not a capacity "
                                + "(counted license) feature.");
            }

            // A non-numeric licensed value throws NumberFormatException. It is not converted to a
            // LicensingManagerException.
            final int licensed =
                    Integer.parseInt(licensedFeature.getValue());

            LOGGER.logBuilderInfo("The total number of licenses for "
                    + "feature ", featureName, IS, licensed);

            return licensed;

        } catch (LicenseException exception) {

            // Only a not-found error for a listed feature is treated as a zero total. Any other
            // error for those features is still thrown.
            if ((exception.getErrorCode() == FEATURE_NOT_FOUND_ERROR_CODE)
                    && ERRORS_IGNORED_FEATURES.contains(featureName)) {

                // A missing ignored feature is treated as though the
                // licensed amount is 0.
                LOGGER.logBuilderInfo("The total number of licenses for "
                        + "feature ", featureName, " is ",
                        IGNORED_FEATURES_PORTS_VALUE);

                return IGNORED_FEATURES_PORTS_VALUE;
            }

            LOGGER.logException(exception, "License error occurred while "
                    + "getting the available licenses for feature ",
                    featureName, ": ", exception.getMessage());

            final LicenseError error =
                    LicenseUtils.createLicenseError(exception, featureName);

            throw new LicensingManagerException(error,
                    exception.getMessage(),
                    exception);
        }
    }

    @Override
    public synchronized int getAvailableLicenseCount(final String featureName)
            throws LicensingManagerException {

        LOGGER.logBuilderFine("Getting the number of available licenses for "
                + "feature ", featureName, "...");

        try {

            // If there is no license manager then we cannot get any
            // feature information.
            if (licenseManager == null) {

                throw new LicenseException(
                        6,
                        "You must call refreshLicense or "
                                + "refreshLicenseNoRetries at least once "
                                + "prior to calling getAvailableLicenses.");
            }

            final LicensedFeature licensedFeature =
                    getLicensedFeature(featureName);

            // This feature is not a capacity feature, throw an error
            if (!licensedFeature.isCounted()) {

                LOGGER.logBuilderWarn("Feature ", featureName,
                        " is not a capacity feature");

                throw new LicenseException(
                        9,
                        "The specified feature is not a capacity "
                                + "(counted license) feature.");
            }

            final int licensed =
                    Integer.parseInt(licensedFeature.getValue());

            LOGGER.logBuilderInfo("The total number of licenses for "
                    + "feature ", featureName, IS, licensed);

            final int acquired = licensedFeature.getNumAcquired();

            LOGGER.logBuilderFine("The number of licenses that have "
                    + "been acquired (by any system) for feature ",
                    featureName, IS, acquired);

            // This count is across every acquirer. Example: licensed 10 and acquired 7 gives
            // available 3.
            final int available = licensed - acquired;

            LOGGER.logBuilderFine("The number of available (unclaimed) "
                    + "licenses for feature ", featureName, IS, available);

            // Renew all of our capacity licenses to learn how many
            // licenses we currently hold.
            final RenewAllStatusManager renewManager =
                    renewCapacityFeatureLicenses();

            int acquiredByMe = 0;

            // renewCapacityFeatureLicenses returns null when WebLM reports nothing acquired (code
            // 9), so acquiredByMe stays 0.
            if (renewManager != null) {

                // Count the licenses already acquired by this system.
                acquiredByMe =
                        renewManager.isFeatureRenewed(
                                licenseConfig.getProductName(),
                                featureName);
            }

            LOGGER.logBuilderFine("The number of licenses I have "
                    + "acquired for feature ", featureName, IS,
                    acquiredByMe);

            // The licenses this system already holds are counted as usable by it. Continuing the
            // example, with 3 held by this system, 3 + 3 = 6 is returned.
            final int availableToMe = acquiredByMe + available;

            LOGGER.logBuilderInfo("The total number of licenses I can "
                    + "acquire for feature ", featureName, IS,
                    availableToMe);

            return availableToMe;

        } catch (LicenseException exception) {

            if ((exception.getErrorCode() == FEATURE_NOT_FOUND_ERROR_CODE)
                    && ERRORS_IGNORED_FEATURES.contains(featureName)) {

                // A missing ignored feature is treated as though the
                // licensed amount is 0.
                LOGGER.logBuilderInfo("The total number of licenses I can "
                        + "acquire for feature ", featureName, " is ",
                        IGNORED_FEATURES_PORTS_VALUE);

                return IGNORED_FEATURES_PORTS_VALUE;
            }

            LOGGER.logException(exception, "License error occurred while "
                    + "getting the available licenses for feature ",
                    featureName, ": ", exception.getMessage());

            final LicenseError error =
                    LicenseUtils.createLicenseError(exception);

            throw new LicensingManagerException(error,
                    exception.getMessage(),
                    exception);
        }
    }

    @Override
    public synchronized String getLicensedValue(final String featureName)
            throws LicensingManagerException {

        LOGGER.logBuilderInfo("Getting the licensed value for feature ",
                featureName, "...");

        try {

            // If there is no license manager then we cannot get any
            // feature information.
            if (licenseManager == null) {

                throw new LicenseException(
                        6,
                        "You must call refreshLicense or "
                                + "refreshLicenseNoRetries at least once "
                                + "prior to calling getLicensedValue.");
            }

            final LicensedFeature licensedFeature =
                    getLicensedFeature(featureName);

            final String value = licensedFeature.getValue();

            LOGGER.logBuilderInfo("The licensed value for feature ",
                    featureName, " is '", value, "'");

            return value;

        } catch (LicenseException exception) {

            if ((exception.getErrorCode() == FEATURE_NOT_FOUND_ERROR_CODE)
                    && ERRORS_IGNORED_FEATURES.contains(featureName)) {

                // A missing ignored feature is treated as though the
                // licensed amount is 0.
                LOGGER.logBuilderInfo("The licensed value for feature ",
                        featureName, " is '", IGNORED_FEATURES_PORTS_VALUE,
                        "'");

                // The value is returned as the string form of IGNORED_FEATURES_PORTS_VALUE, so
                // callers parsing it get 0.
                return String.valueOf(IGNORED_FEATURES_PORTS_VALUE);
            }

            LOGGER.logException(exception, "License error occurred while "
                    + "getting the licensed value for feature ", featureName,
                    ": ", exception.getMessage());

            final LicenseError error =
                    LicenseUtils.createLicenseError(exception);

            throw new LicensingManagerException(error,
                    exception.getMessage(),
                    exception);
        }
    }

    @Override
    public synchronized void freeLicenses() {

        if (licenseManager == null) {

            LOGGER.fine("LicenseManager has not been initialized");
            return;
        }

        try {

            LOGGER.fine("Freeing all acquired licenses...");

            licenseManager.freeAll();

            LOGGER.info("Freed all acquired licenses");

        } catch (final LicenseException e) {

            // Code 9 here means nothing was held, which is not treated as an error.
            if (e.getErrorCode() == 9) {

                // Indicates that there were not any license to be freed
                LOGGER.fine("No acquired licenses to free");
            }
            else {
                LOGGER.logException(e, "License error occurred "
                        + "while freeing all acquired licenses: ", e.getMessage());
            }
        }
    }

    /**
     * Internal method for refreshing license information. This is an atomic
     * operation.
     *
     * @throws LicenseException Is thrown when a weblm error occurs while
     *             refreshing the license information.
     */
    private synchronized void refreshLicenseImpl() throws LicenseException {

        LOGGER.info("Refreshing license information...");

        // This step clears cached data and errors and reloads the config before any WebLM call. A
        // failure anywhere after it leaves empty caches rather than stale ones.
        prepareForLicenseRefresh();

        refreshProductLicense();

        refreshFeatureLicenses();
    }

    /**
     * Handles the provide License exception encountered while refreshing the
     * license.
     *
     * @param exception The License Exception to handle.
     */
    private void handleLicenseExceptionDuringRefresh(
            final LicenseException exception) {

        LOGGER.logException(exception, "License error occurred while "
                + "refreshing license: ", exception.getMessage());

        // Create a license error for this LicenseException and add it to the
        // list of license errors.
        final LicenseError error =
                LicenseUtils.createLicenseError(exception);

        addLicenseError(error);
    }

    /**
     * Does all of the things necessary to prepare for a license refresh.
     *
     * @throws LicenseException Is thrown for any WebLM error.
     */
    private synchronized void prepareForLicenseRefresh()
            throws LicenseException {

        clearCachedLicenseData();

        clearLicenseErrors();

        updateLicensingConfig();

        // This runs after updateLicensingConfig so that a changed server URL or acquirer name is
        // used on this refresh.
        validateLicenseManager();
    }

    /**
     * Validates that the license manager is correct for the current license
     * configuration.
     *
     * @throws LicenseException Is thrown for any WebLM error.
     */
    protected synchronized void validateLicenseManager()
            throws LicenseException {

        LOGGER.fine("Validating LicenseManager...");

        if (LicenseUtils.isNewLicenseManagerNeeded(licenseManager,
                licenseConfig.getServerUrl())) {

            LOGGER.logBuilderInfo("Creating LicenseManager: serverUrl='",
                    licenseConfig.getServerUrl(), "', timeoutPeriod='",
                    TIMEOUT_PERIOD, " seconds'");

            licenseManager = new
                    LicenseManager(licenseConfig.getServerUrl(),
                        TIMEOUT_PERIOD, TRUSTED_CERT_PROPS_FILE);

            // The acquirer name is applied only when a new LicenseManager is created. Changing it
            // later takes effect only once the server URL also changes.
            if (!LicenseUtils.isStringNullOrEmpty(licenseConfig
                    .getAcquirerName())) {

                LOGGER.logBuilderInfo("Setting acquirer name to '",
                        licenseConfig.getAcquirerName(), "'");

                licenseManager.setAcquirerName(licenseConfig
                        .getAcquirerName());
            }
        }
    }

    /**
     * Retrieves the product license information.
     *
     * @throws LicenseException Is thrown for any WebLM error.
     */
    private synchronized void refreshProductLicense()
            throws LicenseException {

        LOGGER.logBuilderFine("Retrieving license for product '", licenseConfig
                .getProductName(), "'...");

        // prepareForLicenseRefresh must have cleared productData first. Cached data left in place
        // signals that the refresh steps ran out of order, and error code 6 is raised.
        if (productData != null) {
            throw new LicenseException(
                    6,
                    "Cached product data was not cleared at the "
                            + "start of the refresh.");
        }

        final LicensedProduct licensedProduct =
                licenseManager.getProduct(licenseConfig
                        .getProductName());

        if (licensedProduct == null) {

            LOGGER.error("Failed to get licensed product. License "
                    + "Manager returned null product");

            throw new LicenseException(
                    6,
                    "Unexepected null value for LicensedProduct.");
        }

        // Create product data and cache it.
        productData = new ProductData(licensedProduct);

        LicenseUtils.logProductData(productData);

        // Update the license refresh period.
        final long newRefreshPeriod =
                LicenseUtils.calculateLicenseRefreshPeriod(licensedProduct);

        // Update the new refresh time.
        licenseConfig.setRefreshPeriod(newRefreshPeriod);

        LOGGER.fine("Verifying product version compatibility...");

        // Ensure that our product version matches the license file.
        if (!LicenseUtils.isVersionCompatible(licenseConfig
                .getReleaseNumber(),
                licensedProduct)) {

            throw new LicenseException(
                    17,
                    "Software major release in license file does not "
                            + "support the product software version.");
        }
    }

    /**
     * Renew's capacity licenses and checks that the renewal was as expected.
     *
     * @throws LicenseException Is thrown for any WebLM error.
     */
    private synchronized void refreshFeatureLicenses()
            throws LicenseException {

        // Same ordering guard as in refreshProductLicense. validateUsedFeatures fills this map
        // from empty.
        if (!usedFeatures.isEmpty()) {

            throw new LicenseException(
                    6,
                    "Cached feature data was not cleared at the "
                            + "start of the refresh.");
        }

        // Renew all capacity feature licenses.
        final RenewAllStatusManager renewManager =
                renewCapacityFeatureLicenses();

        // Validate/acquire used features that are not already acquired.
        validateUsedFeatures(renewManager);

        // This must run after validateUsedFeatures. It frees every renewed feature whose name is
        // not a key in usedFeatures, so running it first would give back licenses that are still
        // configured as used.
        releaseUnusedFeatureLicenses(renewManager);

        LicenseUtils.logFeatureData(usedFeatures);
    }

    /**
     * Renew's capacity licenses and checks that the renewal was as expected.
     *
     * @return The <code>RenewAllStatusManager</code> with the status of the
     *         renewal, or null if no acquired licenses were found.
     * @throws LicenseException Is thrown for any WebLM error other than
     *             error code 9 (no acquired licenses).
     */
    protected RenewAllStatusManager renewCapacityFeatureLicenses()
            throws LicenseException {

        LOGGER.logBuilderFine("Renewing all previously acquired capacity "
                + "feature licenses (if any)...");

        RenewAllStatusManager renewManager = null;

        try {

            // This renews every license this system holds, not only the configured features. The
            // result drives both acquire and free decisions for this refresh.
            renewManager = licenseManager.renewAllLicenses();
            LOGGER.logBuilderFine("Renewed licenses for ", renewManager
                    .getNumberOfRenewedObjects(),
                    " capacity features");

        } catch (final LicenseException exception) {

            // If the error is not 'no acquired features found', then throw the
            // exception for a license error.
            if (exception.getErrorCode() != 9) {
                // Only code 9, meaning no acquired licenses, is swallowed. In that case null is
                // returned and callers treat the held count as 0.
                throw exception;
            }

            LOGGER
                    .logBuilderFine("No acquired capacity feature licenses "
                            + "found");
        }

        // Null means nothing was held, never that renewal failed; every other failure is thrown.
        return renewManager;
    }

    /**
     * Validates that the current license supports all of the used features.
     *
     * @param renewManager RenewAllStatusManager containing the status of the
     *            last renewal request, or null if none have been found.
     */
    private void validateUsedFeatures(
            final RenewAllStatusManager renewManager) {

        // Loop over all of the used features.
        for (final String featureName : licenseConfig.getUsedFeatures()) {

            // Add the feature to usedFeatures.
            usedFeatures.put(featureName, null);

            // The name was put into usedFeatures before this try, with a null value. Even when an
            // error below leaves it null, releaseUnusedFeatureLicenses still treats the feature as
            // in use and does not free the licenses held for it.
            try {

                boolean isCounted;
                LicensedFeature licensedFeature;

                try {

                    // Retrieve updated feature license information.
                    licensedFeature = getLicensedFeature(featureName);

                    // Determine if this is a capacity or non capacity feature.
                    isCounted = licensedFeature.isCounted();

                } catch (final LicenseException exception) {

                    // See if there was an error retrieving the licensed
                    // feature.

                    if ((exception.getErrorCode() == FEATURE_NOT_FOUND_ERROR_CODE)
                            && ERRORS_IGNORED_FEATURES.contains(
                                    featureName)) {

                        // A missing ignored feature is treated as though the
                        // licensed amount is 0.

                        licensedFeature = null;
                        // A missing ignored feature is sent to the capacity branch because that
                        // branch handles a null licensedFeature. The non-capacity branch would
                        // call getValue on null. If the config asks for more than zero, the
                        // capacity check below still records INVALID_FEATURE_CAPACITY, because
                        // acquired stays 0.
                        isCounted = true;

                    } else {

                        // Some other exception occurred.
                        throw exception;
                    }
                }

                LOGGER.logBuilderFine("Validating used feature ",
                        featureName, " (isCapacityFeature=", isCounted, ")");

                if (!isCounted) {

                    // This is not a capacity feature cache the feature data.
                    usedFeatures.put(featureName,
                            new FeatureData(licensedFeature));

                    // Verify that the used feature value in the license file is
                    // the same as the expected value.
                    final String licensedValue =
                            licensedFeature.getValue();

                    // A mismatch is recorded as an error, but the FeatureData has already been
                    // cached above.
                    if (!licenseConfig.isUsedFeatureValueValid(featureName,
                            licensedValue)) {

                        // The license did not have the needed feature level.
                        final LicenseError error =
                                new LicenseError(
                                        LicenseErrorCategory.LICENSE,
                                        LicenseErrorCode.INVALID_FEATURE_VALUE,
                                        featureName,
                                        licensedValue);

                        addLicenseError(error);
                    }

                } else {

                    // This is a capacity feature, attempt to acquire the
                    // required number of licenses. The amount required is
                    // described in the license config.
                    final int usedCapacity =
                            Integer.parseInt(licenseConfig
                                    .getUsedFeatureValue(featureName));

                    // Always start with 0, in case we don't find any licenses
                    // being held
                    // by this cluster
                    int acquired = 0;
                    // This is null only for an ignored feature that is missing from the license.
                    // In that case nothing is acquired and a placeholder FeatureData is cached,
                    // with value 0 and the far-future expiration date.
                    if (licensedFeature != null) {

                        // Attempt to acquire any needed licenses.
                        acquired =
                                acquireFeatureLicenses(licensedFeature,
                                        renewManager,
                                        usedCapacity);
                        LOGGER.logBuilderFine("The feature ",
                                featureName, " has usedCapacity ",
                                usedCapacity,
                                " acquired ", acquired);

                        // Add the feature to the used features map.
                        usedFeatures.put(featureName,
                                new FeatureData(
                                        licensedFeature,
                                        acquired));
                    } else {

                        // A missing ignored feature is treated as though the
                        // licensed amount is 0.

                        usedFeatures.put(
                        		featureName,
                                new FeatureData(
                                        featureName,
                                        featureName,
                                        true,
                                        String.valueOf(IGNORED_FEATURES_PORTS_VALUE),
                                        IGNORED_FEATURES_EXPIRATION_DATE,
                                        IGNORED_FEATURES_PORTS_VALUE,
                                        acquired));
                    }

                    // Verify that the expected license capacity matches the
                    // used capacity
                    if (usedCapacity > acquired) {

                        // The license did not have enough capacity.
                        final LicenseError error =
                                new LicenseError(
                                        LicenseErrorCategory.LICENSE,
                                        LicenseErrorCode.INVALID_FEATURE_CAPACITY,
                                        featureName,
                                        String.valueOf(acquired));

                        addLicenseError(error);

                    } else if (usedCapacity < acquired) {

                        // We couldn't free the difference.
                        LOGGER.logBuilderWarn("Unable to free the unused "
                                + "licenses for capacity feature ",
                                featureName);
                    }
                }

                // We need to know if the feature has expired.
                // Create a calendar object set to midnight today.
                // This is used for determining if the license expires
                // after today.
                final Calendar cal = Calendar.getInstance();
                // Midnight today is the cutoff, so an expiration timestamp equal to today's
                // midnight is not before it and is not flagged. Only dates strictly earlier than
                // today record LICENSE_EXPIRED.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                final Date todayDate = cal.getTime();

                Date expirationDate ;
                if(licensedFeature != null)
                	expirationDate = licensedFeature.getExpirationDate();
                else
                	{
                    // The pattern must match the layout of IGNORED_FEATURES_EXPIRATION_DATE. If it
                    // does not, parsing fails and the catch below skips the expiration check.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    expirationDate = dateFormat.parse(IGNORED_FEATURES_EXPIRATION_DATE);
                	}
                
                if (expirationDate.before(todayDate)) {

                    // This feature has expired.
                    LOGGER.logBuilderFine("The feature ", featureName,
                            " has expired on ", expirationDate);

                    addLicenseError(new LicenseError(LicenseErrorCategory.LICENSE,
                            LicenseErrorCode.LICENSE_EXPIRED, featureName));
                }

            } catch (final LicenseException exception) {

                // This catch is reached by errors thrown after the lookup, such as from acquire or
                // free. Not-found errors for ignored features are dropped here too, and the
                // expiration check is skipped for that feature.
                if ((exception.getErrorCode() == FEATURE_NOT_FOUND_ERROR_CODE)
                        && ERRORS_IGNORED_FEATURES.contains(featureName)) {

                    // Suppress errors for ignored features!
                    continue;
                }

                // Create a license error for this exception and add it to the
                // list of license errors.
                final LicenseError error =
                        LicenseUtils.createLicenseError(exception,
                                featureName);

                addLicenseError(error);
            } catch (ParseException e) {
                // This only logs. No license error is added, and the loop goes on to the next
                // feature.
                LOGGER.logBuilderError("Date parsing exception", IGNORED_FEATURES_EXPIRATION_DATE);
            }

        }
    }

    /**
     * In the case that a feature is still acquired by this cluster, but is no
     * longer needed, we will need to give back those licenses
     * 
     * @param renewManager The <code>RenewAllStatusManager</code> with the
     *            status of the renewal, or null if none have been found.
     */
    private void releaseUnusedFeatureLicenses(
            final RenewAllStatusManager renewManager) {

        if (renewManager != null) {

            // We are looking to see if we have been holding onto
            // a license for an item no longer in use.
            LOGGER
                    .logBuilderFine(
                            "Checking if licenses have been acquired for ",
                            "a feature that is no longer in use...");

            // The renewManager here is the same object that validateUsedFeatures queried through
            // isFeatureRenewed. Each status it yields names a feature this system still holds
            // licenses for.
            while (renewManager.hasNext()) {

                final RenewAllStatus status = renewManager.next();
                final String featureName = status.getFeatureName();

                try {

                    // Every configured used feature is a key here, even one whose validation
                    // failed. Only features that were dropped from the configuration are freed.
                    if (!usedFeatures.containsKey(featureName)) {
                        // We are holding onto this license, but don't need it.

                        LOGGER.logBuilderInfo("Acquired licenses for feature ",
                                featureName, " are no longer ",
                                "needed, freeing them...");

                        // Retrieve updated feature license information.
                        final LicensedFeature licensedFeature =
                                getLicensedFeature(featureName);

                        // We attempt to free all of the licenses held by this
                        // cluster
                        final int acquired =
                                acquireFeatureLicenses(licensedFeature,
                                        renewManager,
                                        0);

                        // A nonzero result means free released fewer than were held. The remaining
                        // licenses are still held, and the next refresh retries the free.
                        if (acquired > 0) {
                            // We couldn't free the licenses.
                            LOGGER.logBuilderWarn("Unable to free the unused "
                                    + "licenses for capacity feature ",
                                    featureName);
                        }
                    }
                } catch (final LicenseException exception) {

                    if ((exception.getErrorCode() == FEATURE_NOT_FOUND_ERROR_CODE)
                            && ERRORS_IGNORED_FEATURES.contains(featureName)) {

                        // The feature is not enabled, we don't care if it can't
                        // give back the licenses.
                        LOGGER.logBuilderInfo("The feature ", featureName,
                                " is not enabled");
                        // A not-found error for an ignored feature is expected and only logged at
                        // info level. Any other feature's failure is logged as an exception and
                        // the loop moves on.
                        continue;
                    }

                    // We were unable to free the licenses
                    // log an error and continue
                    LOGGER.logException(exception,
                            "Unable to free the unused licenses for ",
                            "capacity feature ", featureName, " : ",
                            exception);
                }
            }
        }
        else {
            LOGGER.fine(
                    "No RenewManager available. Assume that this is no license that needs to be released.");
        }

    }

    /**
     * Retrieves the LicensedFeature from the license manager that represents the
     * used feature by the product.
     *
     * @param featureName The name of the feature to retrieve.
     * @return LicensedFeature object.
     * @throws LicenseException Is thrown if there is an error with the request.
     */
    protected synchronized LicensedFeature getLicensedFeature(
            final String featureName) throws LicenseException {

        final boolean isTypeIII =
                licenseConfig.isTypeIIIFeature(featureName);

        LOGGER.logBuilderFine("Retrieving licensed feature ", featureName,
                " (isTypeIII=", isTypeIII, ")");

        // The name is checked only after isTypeIIIFeature and the log line have used it. A null or
        // empty name yields error code 7.
        if (LicenseUtils.isStringNullOrEmpty(featureName)) {

            throw new LicenseException(
                    7,
                    "Invalid feature name");
        }

        LicensedFeature licensedFeature = null;

        // Type III lookups also pass the product id and release number from the config. Standard
        // lookups use only the product name.
        if (isTypeIII) {

            // This is a Type III feature.
            licensedFeature =
                    licenseManager.getTypeIIIFeature(licenseConfig
                            .getProductName(), featureName,
                            licenseConfig.getProductId(),
                            licenseConfig.getReleaseNumber());

        } else {

            // By default assume that the feature is a standard feature.
            licensedFeature =
                    licenseManager.getFeature(licenseConfig
                            .getProductName(), featureName);
        }

        return licensedFeature;
    }

    /**
     * Acquires or frees capacity licenses until the required number is held.
     *
     * @param licensedFeature The license feature to refresh.
     * @param renewManager The <code>RenewAllStatusManager</code> with the
     *            status of the renewal, or null if none have been found.
     * @param totalLicenses the number of total licenses to acquire.
     * @return number of acquired licenses.
     * @throws LicenseException for weblm errors.
     */
    protected int acquireFeatureLicenses(
            final LicensedFeature licensedFeature,
            final RenewAllStatusManager renewManager,
            final int totalLicenses) throws LicenseException {

        // licensedFeature must not be null; callers pass null features down a separate path.
        final String featureName = licensedFeature.getName();

        // Check to see if we have already renewed the licenses we need.
        int acquiredByMe = 0;

        if (renewManager != null) {

            acquiredByMe =
                    renewManager.isFeatureRenewed(licenseConfig
                            .getProductName(), featureName);
        }

        LOGGER.logBuilderInfo("Licenses acquired for feature ",
                featureName, ": ", acquiredByMe);

        // The held count matches the target, so no acquire or free call is made.
        if (acquiredByMe == totalLicenses) {

            // We have already aquired the licenses that we need, go no
            // further.
            LOGGER.logBuilderInfo("Already acquired the desired number "
                    + "of licenses for feature ", featureName);

            return acquiredByMe;
        }

        if (acquiredByMe < totalLicenses) {

            // We need more licenses, try to aquire them.
            final int acquire = totalLicenses - acquiredByMe;

            LOGGER.logBuilderInfo("Acquiring ", acquire, " licenses "
                    + "for feature ", featureName);

            // acquire may grant fewer than requested, so only the granted number is added.
            // Example: 3 held, target 5, request 2; if 1 is granted, the method returns 4.
            final int acquired = licensedFeature.acquire(acquire);

            acquiredByMe += acquired;

        } else {

            // We have more licenses than we need. Free them.
            final int free = acquiredByMe - totalLicenses;

            LOGGER.logBuilderInfo("Freeing ", free, " licenses for feature ",
                    featureName);

            // Example: 3 held, target 1, so 2 are freed; the held count drops only by the number
            // actually freed.
            final int freed = licensedFeature.free(free);

            acquiredByMe -= freed;
        }

        // The caller compares this with the target. More than the target means a free fell short,
        // and less means an acquire fell short.
        return acquiredByMe;
    }

    /**
     * Clears the cached license data.
     */
    private synchronized void clearCachedLicenseData() {

        LOGGER.fine("Clearing cached license data...");

        productData = null;

        usedFeatures.clear();
    }

    /**
     * Clears the license errors.
     */
    private synchronized void clearLicenseErrors() {

        // The list is cleared in place, so anything holding this same list object sees it empty.
        if (!licenseErrors.isEmpty()) {

            licenseErrors.clear();

            LOGGER.fine("Cleared license errors prior to refresh");
        }
    }

    /**
     * Adds the provide license error to the list of license errors and logs a
     * message about the error.
     *
     * @param error The <code>LicenseError</code> to add to the list of
     *            license errors.
     */
    protected synchronized void addLicenseError(
            final LicenseError error) {

        // The feature name and licensed value are logged only when the error names a feature.
        if (!LicenseUtils.isStringNullOrEmpty(error.getFeatureName())) {

            LOGGER.logBuilderError("Adding license error: category='",
                    error.getCategory(), "', code='", error.getCode(),
                    "', featureName='", error.getFeatureName(),
                    "', featureLicensedValue='", error
                            .getFeatureLicensedValue(), "'");

        } else {

            LOGGER.logBuilderError("Adding license error: category='",
                    error.getCategory(), "', code='", error.getCode(),
                    "'");
        }

        licenseErrors.add(error);
    }

    /**
     * Updates the license config with the latest configuration values.
     */
    private synchronized void updateLicensingConfig() {

        LOGGER
                .fine("Retrieving the latest license configuration "
                        + "settings...");

        licenseConfig.update();
    }

    /**
     * Updates the license mode.
     */
    private synchronized void updateLicenseMode() {

        LOGGER.fine("Updating the license mode...");

        // Any recorded error, even a non-capacity value mismatch, moves the mode out of Normal.
        final boolean errorsExist = !licenseErrors.isEmpty();

        LOGGER.logBuilderInfo("Number of license errors: ", licenseErrors
                .size());

        if (errorsExist) {

            // In error mode.
            licenseMode = LicenseMode.Error;

            // Create utc dates and times for "now".
            final DateTime systemTime = new DateTime(DateTimeZone.UTC);

            // An empty or null expiration date means this is the first refresh in error mode. The
            // grace period is started from the current UTC time and stored in the config, so it
            // survives later refreshes.
            if (LicenseUtils.isStringNullOrEmpty(licenseConfig
                    .getGracePeriodExpirationDate())) {

                // The license grace period has just started. Generate the
                // grace period expiration date and set it in the
                // license configuration.
                licenseConfig.setGracePeriodExpirationDate(
                        LicenseUtils.generateNewGracePeriodExpiration(licenseConfig
                                .getGracePeriod(), systemTime));

            } else {

                // This is not the first time that we are in license
                // error mode. Get the grace period expiration date
                // from the config.
                LOGGER.logBuilderInfo("License grace period expiration "
                        + "date: ", licenseConfig
                        .getGracePeriodExpirationDate(),
                        " ", DateTimeZone.UTC.toString());

                // Parse the expiration date stored in the config into a
                // DateTime using UTC as its time zone.
                try {

                    final DateTime expirationTime =
                            LicenseUtils
                                    .getUtcDateTimeFromString(licenseConfig
                                            .getGracePeriodExpirationDate());

                    // The grace expiration is read back from the config rather than recomputed.
                    // Repeated error refreshes therefore do not extend the period.
                    if (LicenseUtils.hasGracePeriodExpired(
                            expirationTime,
                            systemTime)) {

                        // Mode for expired grace period indicates that we are
                        // in a restricted mode of operation.
                        licenseMode = LicenseMode.Restricted;

                    } else {

                        // The grace period has not expired. Do a quick check
                        // to determine if there is still a
                        // reasonable amount of time before the grace period
                        // expires.
                        LicenseUtils.gracePeriodTamperCheck(
                                expirationTime, systemTime,
                                licenseConfig.getGracePeriod());
                    }
                } catch (IllegalArgumentException e) {
                    // An unparseable stored date leaves the mode at Error. It never moves to
                    // Restricted, and the bad value is kept.
                    LOGGER.logException(e,
                            "Cannot parse grace period expiration date of ",
                            licenseConfig.getGracePeriodExpirationDate(),
                            ". Will stay in License Error mode.",
                            e);
                }
            }

        } else {

            // No license errors exist.
            licenseMode = LicenseMode.Normal;

            // Clear out the grace period expiration just in case it had
            // been previously set.
            if (licenseConfig.getGracePeriodExpirationDate() != null) {

                // A single clean refresh ends the grace period. A later error starts a new one
                // from that point.
                licenseConfig.setGracePeriodExpirationDate(null);

                LOGGER.info("Cleared license grace period");
            }
        }

        logLicenseMode();

        // The alarm logic calls getAvailableLicenseCount, which renews capacity licenses with
        // WebLM again. Every mode update therefore makes extra WebLM calls.
        raiseClearAlarm();

        // Handlers run while this object's monitor is held. A handler that throws stops later
        // handlers and propagates out of refreshLicense.
        notifyLicenseRefreshCompleted();
    }

    /**
     * Logs the current license mode.
     */
    private synchronized void logLicenseMode() {

        StringBuilder logStatement =
                new StringBuilder("License Mode: ").append(
                        licenseMode);

        final String expirationDate =
                licenseConfig.getGracePeriodExpirationDate()
                        + " " + DateTimeZone.UTC.toString();

        switch (licenseMode) {
        case Normal:
            LOGGER.logBuilderInfo(logStatement);
            break;

        case Error:
            logStatement.append(" (grace period expires ")
                    .append(expirationDate).append(")");
            LOGGER.logBuilderError(logStatement);
            break;

        case Restricted:
            logStatement.append(" (grace period expired ")
                    .append(expirationDate).append(")");
            LOGGER.logBuilderError(logStatement);
            break;

        // updateLicenseMode assigns only Normal, Error or Restricted.
        default:
            // Not reachable, updateLicenseMode only sets the modes above.
            LOGGER.error("Impossible default case reached");
            break;
        }
    }

    /**
     * Notifies the call back handlers that the license refresh is complete.
     */
    private synchronized void notifyLicenseRefreshCompleted() {

        LOGGER
                .fine("Notifying call back handlers that the license "
                        + "refresh has completed");

        for (final LicenseRefreshCallBackHandler callBackHandler :
                licenseRefreshCallBackHandlers) {

            callBackHandler.licenseRefreshCompleted();
        }
    }

    /**
     * Based on the alarm parameters set in the license configuration and the
     * available and consumed value of the associated feature, the alarm
     * behaviour is controlled. If the consumed value is close to the max
     * capacity (of the feature) of the available license then alarm is raised.
     * Otherwise the alarm is cleared.
     * Alarm is triggered with one of the following values: 1."MAXIMUM_REACHED"
     * if there is no license available. 2."THRESHOLD_REACHED" if the remaining
     * license percentage is at or below the percentage specified in the
     * configuration. This runs at the end of every license mode update.
     */
    private synchronized void raiseClearAlarm() {
        try {
            // instanceof is also false for a null attribute, so a missing ALARM entry takes the
            // else branch.
            if (licenseConfig.getAttributeValue(ALARM) instanceof
            Map<?, ?>) {
                    @SuppressWarnings("unchecked")
                Map<String, Map<String, Alarm>> alarmMap =
                        (Map<String, Map<String, Alarm>>) licenseConfig
                                .getAttributeValue(ALARM);
                List<String> usedFeaturesList =
                        licenseConfig.getUsedFeatures();
                for (String feature : usedFeaturesList) {
                    Map<String, Alarm> alarmFeatureMap =
                            alarmMap.get(feature);
                    if (alarmFeatureMap == null) {
                        LOGGER
                                .info("Alarm parameters are not set in license "
                                        + "config for feature = " + feature
                                        + " Hence will not process "
                                        + "alarm logic for this feature");
                        continue;
                    }
                    int consumedLicenseCount = 0;
                    // A feature with no configured value counts as 0 consumed.
                    if (licenseConfig.getUsedFeatureValue(feature) != null) {
                        consumedLicenseCount =
                                Integer.parseInt(licenseConfig
                                        .getUsedFeatureValue(feature));
                    }
                    // A LicensingManagerException here aborts the whole loop. Features later in
                    // the list get no alarm update on this pass.
                    int availableLicenseCount =
                            getAvailableLicenseCount(feature);
                    raiseOrClearAlarm(availableLicenseCount,
                                        consumedLicenseCount,
                                        alarmFeatureMap);
                }
            } else {
                LOGGER.info("Alarm parameters are not set in license config. "
                        + "Hence will not process alarm logic");
            }
        } catch (LicensingManagerException e) {
            LOGGER.error(
                    "A LicensingManagerException occurred while processing"
                            + " the alarm logic", e);
        } catch (RuntimeException ex) {
            LOGGER.error(
                    "A RuntimeException occurred while processing"
                            + " the alarm logic", ex);
        }
    }

    /**
     * Raises or clears the maximum reached alarm and, if that alarm was not
     * raised, raises or clears the threshold reached alarm.
     * @param availableLicenseCount available count.
     * @param consumedLicenseCount consumed count.
     * @param alarmFeatureMap alarm map.
     * @return true if an alarm was raised.
     */
    protected boolean raiseOrClearAlarm(int availableLicenseCount,
            					int consumedLicenseCount,
            					Map<String, Alarm> alarmFeatureMap) {
         // We check in order of importance.
        boolean licenseUnAvailableAlarmRaised = validateMaximumReached(availableLicenseCount,
                                    consumedLicenseCount,
                                    alarmFeatureMap.get(MAXIMUM_REACHED));
        // The threshold alarm is not touched while the maximum alarm is raised, so it keeps its
        // previous state.
        if (!licenseUnAvailableAlarmRaised) {
            return validateThresholdReached(availableLicenseCount,
                                            consumedLicenseCount,
                                            alarmFeatureMap.get(
                                                            THRESHOLD_REACHED));
        }
        return true;
    }


    /**
     * If consumedLicenseCount is greater than or equal to
     * availableLicenseCount then alarm is raised. Otherwise the alarm is
     * cleared.
     * 
     * @param availableLicenseCount.
     * @param consumedLicenseCount.
     * @param alarm.
     * @return boolean.
     */
    private boolean validateMaximumReached(int availableLicenseCount,
                                        int consumedLicenseCount,
                                        Alarm alarm) {
        if (alarm != null) {
            // The alarm is raised once consumption meets or exceeds the count this system could
            // hold. Example: available 20 and consumed 20 raises it; available 21 clears it.
            if(availableLicenseCount <= consumedLicenseCount){
                alarm.raise("Licenses are unavailable");
                return true;
            }
            else{
                alarm.clear();
            }
        }
        return false;
    }

    /**
     * Calculates the remaining licenses as a percentage of the total available
     * license. If the remaining percentage is less than or equal to the
     * configured threshold percentage then alarm is raised, otherwise it is
     * cleared.
     * 
     * @param availableLicenseCount available count.
     * @param consumedLicenseCount consumed count.
     * @param alarm.
     * @return boolean.
     */
    private boolean validateThresholdReached(int availableLicenseCount,
            			int consumedLicenseCount,
                        Alarm alarm) {
        if (alarm != null
                && licenseConfig
                        .getAttributeValue(THRESHOLD_PERCENTAGE_REMAINING) != null) {
            // get the licenses remaining percentage value set in the
            // configuration file. This percentage value signifies how many
            // percent of total available lines should be left before
            //a threshold escalation alarm is sent.
            int thresholdPercentValue = Integer.parseInt(
                    String.valueOf(
                                licenseConfig.getAttributeValue(
                                    THRESHOLD_PERCENTAGE_REMAINING)));

            // Example: available 100 and consumed 85 gives 15.0 percent remaining. With a
            // threshold of 20 the alarm is raised with the text "85.0%".
            double licenseRemaining = 100.0 - ((consumedLicenseCount * 100.0)
                                             / availableLicenseCount);
            if (licenseRemaining <= thresholdPercentValue) {
                    alarm.raise(THRESHOLD_REACHED + " : "
                                    + (100.0 - licenseRemaining) + "%");
                    return true;
            }
            else{
                alarm.clear();
            }
        }
        return false;
    }
    
    @Override
    public boolean executeLocked(Runnable run, int timeToWaitInSec){
        try {
            // This lock is separate from the object monitor, so a task run here does not exclude
            // the synchronized methods. The lock is reentrant, so the same thread can nest
            // executeLocked calls.
            if(!resourceLock.tryLock(timeToWaitInSec, TimeUnit.SECONDS)){
                LOGGER.info("License Manager resource is busy.");
                // On timeout the task is not run and false is returned.
                return false;
            }
        } catch (InterruptedException e) {
            LOGGER.logException(e, "Refresh license lock was interrupted: ", e);
            // An interrupt while waiting returns false without running the task.
            return false;
        }
        try{
            run.run();
        }finally{
            // The lock is released even if the task throws, and the exception then propagates to
            // the caller.
            resourceLock.unlock();
        }        
        return true;
    }
}
