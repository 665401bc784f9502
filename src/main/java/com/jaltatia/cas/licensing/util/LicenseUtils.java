package com.jaltatia.cas.licensing.util;

import com.jaltatia.cas.licensing.data.FeatureData;
import com.jaltatia.cas.licensing.data.ProductData;
import com.jaltatia.cas.licensing.enums.LicenseErrorCategory;
import com.jaltatia.cas.licensing.enums.LicenseErrorCode;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.weblm.LicenseException;
import com.jaltatia.weblm.LicenseManager;
import com.jaltatia.weblm.LicensedProduct;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Utility methods related to licensing.
 *
 * All dates are assumed to be in UTC.
 *
 */
public final class LicenseUtils {

    /** Logger. */
    private static final Logger LOGGER = LoggerManager.getLogger(LicenseUtils.class.getName());

    /** The date time formatter used to convert between String and DateTimes. */
    private static final DateTimeFormatter DATETIME_FORMATTER = ISODateTimeFormat.dateTime().withZoneUTC();

    /** String that represents when the version value of a license does not matter. */
    public static final String VALUE_ANY = "any";

    /** String value "on". */
    public static final String VALUE_ON = "on";

    /** Additional time a product can continue to run after the LM has been lost. */
    public static final int GRACE_PERIOD = 30 * 24 * 60 * 60;

    /** To keep the license exception to license error map in memory. */
    private static final Map<Integer, LicenseErrorCode> LICENSE_ERROR_MAP = createLicenseErrorMap();

    /** To keep the license exception to license error category map in memory. */
    private static final Map<Integer, LicenseErrorCategory> LICENSE_ERROR_CATEGORY_MAP = createLicenseErrorCategoryMap();

    /**
     * Do not allow instantiation.
     */
    protected LicenseUtils() {
        // Private-style constructor body; the class holds only static members.
        ;
    }

    /**
     * Check to determine whether the software version is compatible with the
     * product version in the license.
     *
     * @param swVersion software version
     * @param lp licensed product
     * @return true if software version is compatible with the product version in the license; false if not.
     */
    public static boolean isVersionCompatible(String swVersion, LicensedProduct lp) {

        // Only the part before the first dot is compared, so "6.9" and "6.0" count as the same
        // version.
        String licensedVersion = lp.getVersion();

        // Stays false on the NumberFormatException path, so an unparseable major number reports
        // incompatible.
        boolean isCompatible = false;

        if (isStringNullOrEmpty(licensedVersion)) {
            isCompatible = false; // A version value must always be present (otherwise the license is not valid)
        } else if (licensedVersion.equalsIgnoreCase(VALUE_ANY)) {
            isCompatible = true; // Any product version will work
        } else if (isStringNullOrEmpty(swVersion)) {
            isCompatible = false; // A software version must always be present when a specific product version is required
        } else {

            // Check that the software major version number is <= the licensed major version number
            // - With a version 6 license it's OK to run version 5, but not 7

            String[] swSplit = swVersion.split("\\.");
            // "6.2.1" splits to ["6", "2", "1"]; minor and patch parts are ignored.
            String[] licensedSplit = licensedVersion.split("\\.");

            try {
                // A major part such as "v6" throws NumberFormatException, caught below.
                Integer swMajor = Integer.valueOf(swSplit[0]);
                Integer licensedMajor = Integer.valueOf(licensedSplit[0]);

                int compare = swMajor.compareTo(licensedMajor);
                // Software 5 under a version 6 license gives compare < 0 (true); software 7 gives
                // compare > 0 (false).
                isCompatible = (compare <= 0);
            } catch (NumberFormatException e) {
                LOGGER.logException(e, "Invalid version format.");
            }
        }

        // Logged on every path, including the parse failure, so each result shows its inputs.
        LOGGER.logBuilderInfo( "Is software version '", swVersion, "' compatible with the licensed version '",
                licensedVersion, "': ", isCompatible ? "Yes" : "No");

        return isCompatible;
    }

    /**
     * Calculates the licensed refresh period which determines how often the
     * licensed feature data needs to be retrieved to verify that the
     * connectivity to the LM is ok and to keep the entitlemnt still current.
     *
     * @param product licensed product
     * @return The time in seconds between each fetching of feature data.
     */
    public static long calculateLicenseRefreshPeriod(LicensedProduct product) {

        LOGGER.logBuilderFine("Calculating the license refresh period for licensed product '", product.getName(),
                "'");

        // Timeout is in seconds, as the log below states.
        long cltTimeoutSeconds = product.getCountedLicenseTimeout();

        LOGGER.logBuilderFine( "The counted license timeout for this product is ",
                cltTimeoutSeconds, " seconds");

        // Refresh 60 seconds before the counted license timeout is reached.

        long lrpSeconds = cltTimeoutSeconds - 60L;

        LOGGER.logBuilderFine( "The calculated license refresh period is ", lrpSeconds, " seconds");

        return lrpSeconds;
    }

    /**
     * Generates the time that must elapse after a LM outage has occurred before
     * product startup or product restart causes the product to no longer work.
     *
     * The system clock must be in UTC time.
     *
     * @param duration grace period duration in seconds
     * @param systemClock current system time in UTC
     * @return The ISO format time when the grace period ends in UTC.
     */
    public static String generateNewGracePeriodExpiration(int duration, DateTime systemClock) {

        // With GRACE_PERIOD (2,592,000 seconds, 30 days) the result is exactly 30 days after
        // systemClock.
        DateTime expirationTime = systemClock.plusSeconds(duration);

        // Generate the ISO format time string

        String expiration = getUtcDateTimeAsString(expirationTime);

        LOGGER.logBuilderInfo( "New license grace period expiration date: ", expiration, " ",
                DateTimeZone.UTC.toString());

        return expiration;
    }

    /**
     * Checks the system clock time against the grace period expiration time to
     * determine if the grace period has expired.
     *
     * @param gracePeriodExpirationTime The time when the grace period ends in UTC.
     * @param utcSystemTime currently system time in UTC
     * @return true if the current time is after the grace period expiration time; false if not.
     */
    public static boolean hasGracePeriodExpired(DateTime gracePeriodExpirationTime, DateTime utcSystemTime) {

        LOGGER.logBuilderFine( "Checking if grace period has expired: systemTime='",
                getUtcDateTimeAsString(utcSystemTime), " ", DateTimeZone.UTC.toString(), "', expirationTime='",
                getUtcDateTimeAsString(gracePeriodExpirationTime), " ", DateTimeZone.UTC.toString(), "'");

        // Strictly after: a system time equal to the expiration still counts as within the grace
        // period.
        boolean result = utcSystemTime.isAfter(gracePeriodExpirationTime);

        if (result) {
            LOGGER.fine("License grace period has expired!");
        } else {
            LOGGER.fine("License grace period has not expired");
        }

        return result;
    }

    /**
     * Checks if the relation of the system time and the grace period time
     * expiration does not indicate (mechanism in
     * place to avoid tampering of how much grace time has passed by the system
     * clock) that we are trying to circumvent the designed usage of the grace
     * period (that is, at most, the product will operate for the duration of
     * the grace period before no longer working)
     *
     * @param gracePeriodExpirationTime The time when the grace period ends in UTC.
     * @param utcSystemTime currently system time in UTC
     * @param gracePeriodDuration duration of the grace period in seconds
     * @return true if there is a suspicion that the system time has been tampered with in order to keep the grace
     *         period "running" through a long LM outage; false otherwise.
     */
    public static boolean gracePeriodTamperCheck(DateTime gracePeriodExpirationTime, DateTime utcSystemTime,
            int gracePeriodDuration) {

        LOGGER.fine("Checking for attempts to circumvent the grace period by tampering with the system clock...");

        // Positive while the expiration lies ahead of the system time, negative once it has
        // passed.
        Seconds secondsBetween;
        try {
            // Joda throws ArithmeticException when the difference does not fit in an int, about 68
            // years.
            secondsBetween = Seconds.secondsBetween(utcSystemTime, gracePeriodExpirationTime);
        } catch (ArithmeticException e) {
            LOGGER.logBuilderFinest( "Interval between expiration time of ",
                    gracePeriodExpirationTime,
                    " and now > than Integer max. Will assume to be Integer max);");
            // Any overflow is pinned to Integer.MAX_VALUE, so it exceeds every smaller duration
            // and reports tampering.
            secondsBetween = Seconds.seconds(Integer.MAX_VALUE);
        }

        // A freshly generated expiration is at most gracePeriodDuration ahead, so more remaining
        // time means the clock was moved back. Example: duration 30 days, clock set back 1 day
        // gives 31 days remaining, which is flagged. An expired period gives a negative value and
        // is not flagged here.
        if (secondsBetween.getSeconds() > gracePeriodDuration) {
            LOGGER.logBuilderWarn( "The difference between the system time (",
                    getUtcDateTimeAsString(utcSystemTime), " ", DateTimeZone.UTC.toString(),
                    ") and the grace period expiration (",
                    getUtcDateTimeAsString(gracePeriodExpirationTime), " ",
                    DateTimeZone.UTC.toString(),
                    ") is greater than the grace period duration (",
                    gracePeriodDuration, " seconds)");
            return true;
        }
        LOGGER.fine("Relation between the system time and grace period is not suspect.");
        return false;
    }

    /**
     * Determine whether a new instance of the {@link LicenseManager} is needed
     * by comparing the configured URL to the URL being used by the
     * {@link LicenseManager}.
     *
     * @param licenseManager LicenseManager instance
     * @param configuredServerUrl configured license URL
     * @return true if a new LicenseManager object must be instantiated; false if not.
     */
    public static boolean isNewLicenseManagerNeeded(LicenseManager licenseManager, String configuredServerUrl) {

        LOGGER.logBuilderInfo("The configured license server URL is: ", configuredServerUrl);

        // With no existing manager a new one is always needed.
        if (licenseManager != null) {

            String currentServerUrl = licenseManager.getServerURL();

            String newServerUrl = configuredServerUrl;

            // Compared ignoring case, so URLs differing only in letter case reuse the existing
            // manager.
            if (currentServerUrl.equalsIgnoreCase(newServerUrl)) {
                LOGGER.fine("A new license manager is not needed, the configured license URL has not changed");
                return false;
            } else {
                LOGGER.info("A new license manager is needed, the configured license server URL has changed");
            }
        }
        return true;
    }

    /**
     * Creates a license error from the LicenseException.
     *
     * @param licenseException The LicenseException object.
     * @return The mapped error.
     */
    public static LicenseError createLicenseError(LicenseException licenseException) {

        // Category and code are looked up separately, each with its own fallback for unmapped
        // codes.
        Integer licEx = licenseException.getErrorCode();

        // Unmapped codes fall back to INTERNAL.
        LicenseErrorCategory category = getLicenseErrorCategory(licEx);

        // Unmapped codes fall back to UNKNOWN_ERROR.
        LicenseErrorCode code = getLicenseErrorCode(licEx);

        return new LicenseError(category, code);
    }

    /**
     * Creates a license error from the LicenseException and the mapped feature name.
     *
     * @param licenseException The LicenseException object.
     * @param feature The feature that triggered the actual error.
     * @return The mapped error.
     */
    public static LicenseError createLicenseError(LicenseException licenseException, String feature) {

        Integer licEx = licenseException.getErrorCode();

        LicenseErrorCategory category = getLicenseErrorCategory(licEx);

        LicenseErrorCode code = getLicenseErrorCode(licEx);

        return new LicenseError(category, code, feature);
    }

    /**
     * Utility method to log the LicensedProduct data to INFO level.
     *
     * @param product product data to log
     */
    public static void logProductData(ProductData product) {

        // Logged instead of skipped, so a missing product is still visible at INFO level.
        if (product == null) {
            LOGGER.logBuilderInfo( "Licensed Product: <No data>");
            return;
        }

        LOGGER.logBuilderInfo( "Licensed Product: ", product.getName(), " (",
                product.getDisplayName(), "), version='", product.getVersion(),
                "', countedLicenseTimeout='", product.getCountedLicenseTimeout(),
                " seconds'");
    }

    /**
     * Utility method to log feature data to INFO level.
     *
     * @param featureData map of feature data to log
     */
    public static void logFeatureData(Map<String, FeatureData> featureData) {

        // Null and empty maps are treated the same.
        if ( ( featureData == null) || (featureData.isEmpty())) {

            LOGGER.logBuilderInfo( "No licensed feature data to log");
            return;
        }

        for (Map.Entry<String, FeatureData> entry : featureData.entrySet()) {

            String name = entry.getKey();
            FeatureData data = entry.getValue();

            // A null value is logged under its map key, since there is no FeatureData to take a
            // name from.
            if (data == null) {
                LOGGER.logBuilderInfo("Licensed Feature: ", name, ", <No data>");
            } else if (data.isCounted()) {

                LOGGER.logBuilderInfo( "Licensed Feature: ", data.getName(), " (",
                        data.getDisplayName(), "), isCounted='", data.isCounted(), "', value='", data.getValue(),
                        "', expirationDate='", data.getExpirationDate(), "', numAcquired='", data.getNumAcquired(),
                        "', numAcquiredByMe='", data.getNumAcquiredByMe(), "'");
            } else {

                LOGGER.logBuilderInfo("Licensed Feature: ", data.getName(), " (",
                        data.getDisplayName(), "), isCounted='", data.isCounted(), "', value='", data.getValue(),
                        "', expirationDate='", data.getExpirationDate(), "'");
            }
        }
    }

    /**
     * Utility method to check if the provided string is null or has zero length.
     *
     * @param str string to check
     * @return true if the string is empty/null, otherwise false.
     */
    public static boolean isStringNullOrEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    /**
     * Gets the DateTime as an ISO date/time encoded string that is formatted
     * from a UTC date/time source.
     *
     * @param dt date time in UTC
     * @return A formatted date/time from a UTC DateTime. For example,
     *         "2011-02-24T18:32:02.151Z"
     */
    public static String getUtcDateTimeAsString(DateTime dt) {
        // The formatter is fixed to UTC, so the output ends in "Z" whatever zone dt carries.
        return DATETIME_FORMATTER.print(dt);
    }

    /**
     * Gets a Date as an ISO date/time encoded string that is formatted from a
     * UTC date/time.
     *
     * @param dt date in UTC
     * @return A formatted date/time from a UTC Date. For example,
     *         "2011-02-24T18:32:02.151Z"
     */
    public static String getUtcDateTimeAsString(Date dt) {
        // The Date's instant is kept; the UTC formatter decides the printed zone, not the
        // DateTime's default zone.
        return getUtcDateTimeAsString(new DateTime(dt));
    }

    /**
     * Returns a UTC DateTime object from an ISO date/time encoded string.
     *
     * @param dateStr time and date string in UTC, for example "2011-02-24T18:32:02.151Z"
     * @return A UTC DateTime.
     */
    public static DateTime getUtcDateTimeFromString(String dateStr) {
        // Input must match the printed ISO form; other text throws IllegalArgumentException. The
        // returned DateTime is in UTC even when the string has another offset.
        return DATETIME_FORMATTER.parseDateTime(dateStr);
    }

    /**
     * Gets the license error code from the exception code.
     *
     * @param licenseExceptionCode license exception code
     * @return license error code associated with the license exception code
     */
    private static LicenseErrorCode getLicenseErrorCode(int licenseExceptionCode) {

        LOGGER.logBuilderFinest( "Getting license error code from LicenseException code (WebLM)");

        // The int is boxed to Integer to match the map keys.
        LicenseErrorCode result = LICENSE_ERROR_MAP.get(licenseExceptionCode);

        if (result == null) {
            LOGGER.logBuilderError( "Cannot map license exception ", licenseExceptionCode,
                    " to any known license error code. Assuming UNKNOWN_ERROR");
            result = LicenseErrorCode.UNKNOWN_ERROR;
        }
        LOGGER.logBuilderFinest( "License error code for '",
                licenseExceptionCode, "' is '", result, "'");
        return result;
    }

    /**
     * Gets the license error category from the exception code.
     *
     * @param licenseExceptionCode license exception code
     * @return license error category associated with the license exception code
     */
    private static LicenseErrorCategory getLicenseErrorCategory(int licenseExceptionCode) {

        LOGGER.logBuilderFinest( "Getting license error category from LicenseException code (WebLM)");

        LicenseErrorCategory result = LICENSE_ERROR_CATEGORY_MAP.get(licenseExceptionCode);

        if (result == null) {
            LOGGER.logBuilderError( "Cannot map license exception ", licenseExceptionCode,
                    " to any known license error category. Assuming INTERNAL.");
            result = LicenseErrorCategory.INTERNAL;
        }
        LOGGER.logBuilderFinest( "License error category for '",
                licenseExceptionCode, "' is '", result, "'");
        return result;
    }

    /**
     * Creates the exception, error code map to keep in memory.
     *
     * @return The generated map.
     */
    private static Map<Integer, LicenseErrorCode> createLicenseErrorMap() {

        // Runs during static initialization. LOGGER is declared above the map fields, so it is set
        // by now; declaring the maps first would make this call throw NullPointerException.
        LOGGER.finest( "Generating license error code map...");

        Map<Integer, LicenseErrorCode> errorMap = new HashMap<Integer, LicenseErrorCode>();

        // Keys are WebLM LicenseException error codes.
        errorMap.put(16, LicenseErrorCode.AUTHENTICATION_FAILED);
        // Each key here must also appear in the category map, or its category falls back to
        // INTERNAL while its code is mapped.
        errorMap.put(14, LicenseErrorCode.CONNECTION_REFUSED);
        errorMap.put(2, LicenseErrorCode.FEATURE_NOT_FOUND);
        errorMap.put(17, LicenseErrorCode.INCOMPATIBLE_SOFTWARE_VERSION);
        errorMap.put(6, LicenseErrorCode.INTERNAL_ERROR);
        errorMap.put(7, LicenseErrorCode.INVALID_PARAMETER);
        errorMap.put(5, LicenseErrorCode.INVALID_REQUEST_TO_SERVER);
        errorMap.put(4, LicenseErrorCode.INVALID_RESPONSE_FROM_SERVER);
        errorMap.put(25, LicenseErrorCode.INVALID_RETRY_INTERVAL);
        errorMap.put(23, LicenseErrorCode.INVALID_URL);
        errorMap.put(24, LicenseErrorCode.INVALID_URL_PROTOCOL);
        errorMap.put(8, LicenseErrorCode.LICENSE_EXPIRED);
        errorMap.put(20, LicenseErrorCode.MULTI_SITE_INVALID);
        errorMap.put(9, LicenseErrorCode.NO_LICENSES_FOUND);
        errorMap.put(15, LicenseErrorCode.NO_ROUTE_TO_HOST);
        errorMap.put(13, LicenseErrorCode.NODATA);
        errorMap.put(12, LicenseErrorCode.NORECOVERY);
        errorMap.put(19, LicenseErrorCode.NOT_A_LICENSE_SERVER);
        errorMap.put(1, LicenseErrorCode.PRODUCT_NOT_FOUND);
        errorMap.put(3, LicenseErrorCode.SERVER_CONNECTION_PROBLEM);
        errorMap.put(21, LicenseErrorCode.SERVER_RESTARTING);
        errorMap.put(22, LicenseErrorCode.SSL_CONNECTION_PROBLEM);
        errorMap.put(18, LicenseErrorCode.TIMEOUT);
        errorMap.put(26, LicenseErrorCode.TRUSTEDCERT_PROPERTIES_FILE_NOT_FOUND);
        errorMap.put(11, LicenseErrorCode.TRYAGAIN);
        errorMap.put(10, LicenseErrorCode.UNKNOWNHOST);

        return errorMap;
    }

    /**
     * Creates the error code category map to keep in memory.
     *
     * @return The generated map.
     */
    private static Map<Integer, LicenseErrorCategory> createLicenseErrorCategoryMap() {

        LOGGER.finest( "Generating license error category map...");

        // Keys must match the error code map one for one; both maps hold the same 26 codes.
        Map<Integer, LicenseErrorCategory> catMap = new HashMap<Integer, LicenseErrorCategory>();

        // Keys are WebLM LicenseException error codes.

        catMap.put(16, LicenseErrorCategory.CONNECTION);
        // Authentication and refused connections are grouped as connection problems, not license
        // problems.
        catMap.put(14, LicenseErrorCategory.CONNECTION);
        catMap.put(2, LicenseErrorCategory.LICENSE);
        catMap.put(17, LicenseErrorCategory.LICENSE);
        catMap.put(6, LicenseErrorCategory.INTERNAL);
        catMap.put(7, LicenseErrorCategory.INTERNAL);
        catMap.put(5, LicenseErrorCategory.INTERNAL);
        catMap.put(4, LicenseErrorCategory.INTERNAL);
        catMap.put(25, LicenseErrorCategory.INTERNAL);
        catMap.put(23, LicenseErrorCategory.CONNECTION);
        catMap.put(24, LicenseErrorCategory.CONNECTION);
        catMap.put(8, LicenseErrorCategory.LICENSE);
        catMap.put(20, LicenseErrorCategory.CONNECTION);
        catMap.put(9, LicenseErrorCategory.LICENSE);
        catMap.put(15, LicenseErrorCategory.CONNECTION);
        catMap.put(13, LicenseErrorCategory.CONNECTION);
        catMap.put(12, LicenseErrorCategory.CONNECTION);
        catMap.put(19, LicenseErrorCategory.CONNECTION);
        catMap.put(1, LicenseErrorCategory.LICENSE);
        catMap.put(3, LicenseErrorCategory.CONNECTION);
        catMap.put(21, LicenseErrorCategory.CONNECTION);
        catMap.put(22, LicenseErrorCategory.CONNECTION);
        catMap.put(18, LicenseErrorCategory.CONNECTION);
        // A missing certificate properties file is a local setup problem, so it is INTERNAL rather
        // than CONNECTION.
        catMap.put(26, LicenseErrorCategory.INTERNAL);
        catMap.put(11, LicenseErrorCategory.CONNECTION);
        catMap.put(10, LicenseErrorCategory.CONNECTION);

        return catMap;
    }
}
