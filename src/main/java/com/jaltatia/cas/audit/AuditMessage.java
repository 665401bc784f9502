package com.jaltatia.cas.audit;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provide an interface for obtaining audit-related messages.
 *
 */
public enum AuditMessage {
    /** Message for an internal error */
    INTERNAL_ERROR("general.internalError"),

    /** Message when a certificate has a bad format */
    CERTIFICATE_BAD_FORMAT("cert.badFormat"),
    /** Message when a certificate file is not found */
    CERTIFICATE_FILE_NOT_FOUND("cert.fileNotFound"),
    /** Message when a certificate file could not be read */
    CERTIFICATE_READ_FAILURE("cert.readFailure"),
    /** Message when a certificate has expired */
    CERTIFICATE_EXPIRED("cert.expired"),
    /** Message when a certificate will expire soon */
    CERTIFICATE_WILL_EXPIRE("cert.willExpire"),

    /** Message when no Mobicents configuration is found */
    MOBICENTS_NOCONFIG("cert.mobicents.noconfig"),
    /** Message when Mobicents configuration data is missing */
    MOBICENTS_MISSING_CONFIG_DATA("cert.mobicents.missingData"),
    /** Message when a Mobicents file has a bad format */
    MOBICENTS_FORMAT_ERROR("cert.mobicents.badFormat"),
    /** Message when a Mobicents file was not found */
    MOBICENTS_FILE_NOT_FOUND("cert.mobicents.fileNotFound"),

    /** Message when an error was encountered when reading a key store */
    KEYSTORE_CERT_READ_FAILED("cert.keystore.readFailed"),
    /** Message when an error occurred reading an algorithm for a key store */
    KEYSTORE_BAD_ALGORITHM("cert.keystore.badAlgorithm"),
    /** Message when a key store was not found */
    KEYSTORE_FILE_NOT_FOUND("cert.keystore.fileNotFound"),
    /** Message when an error occurred with a key store file */
    KEYSTORE_FILE_ERROR("cert.keystore.fileError"),
    /** Message when a key store had no certificate */
    KEYSTORE_NO_CERTIFICATE("cert.keystore.noCert"),

    /** Message when a key file was not found */
    KEYFILE_FILE_NOT_FOUND("cert.keyfile.fileNotFound"),
    /** Message when a key file had a bad format */
    KEYFILE_BAD_FORMAT("cert.keyfile.badFormat"),

    /** Message when a Cassandra file was not found */
    CASSANDRA_FILE_NOT_FOUND("cert.cassandra.fileNotFound"),
    /** Message when no Cassandra configuration was found */
    CASSANDRA_NOCONFIG("cert.cassandra.noconfig"),
    /** Message when Cassandra configuration data was missing */
    CASSANDRA_MISSING_CONFIG_DATA("cert.cassandra.missingData");

    /**
     * The resource key is a hierarchical key that specifies where in the bundle the actual value is located.
     */
    private final String resourceKey;
    /**
     * Base name for ResourceBundle lookup, for example AuditMessages.properties on the classpath
     * plus locale variants such as AuditMessages_fr.properties.
     */
    static final String BUNDLE_NAME = "AuditMessages";

    /**
     * Each key is looked up unchanged, so every constant needs a matching entry in the bundle.
     */
    private AuditMessage(String resourceKey) {
        this.resourceKey = resourceKey;
    }
    
    private String getResourceKey() {
        return resourceKey;
    }
    
    /**
     * Retrieve a message string based on this message's resource key and the provided locale
     * 
     * @param key the resource key to find
     * @param locale the locale to find the key with
     * @return the found message string
     */
    public static String getString(AuditMessage key, Locale locale) {
        // Falls back through parent locales to the base bundle. A missing bundle or key throws
        // MissingResourceException rather than returning null. ResourceBundle caches bundles, so
        // repeated calls do not reload the file.
        return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key.getResourceKey());
    }
    
    /**
     * Retrieves the value from the audit messages bundle for the default locale.
     * 
     * @param key the resource key to find
     * @return the found message string
     */
    public static String getString(AuditMessage key) {
        // Uses the JVM default locale at the time of the call.
        return ResourceBundle.getBundle(BUNDLE_NAME).getString(key.getResourceKey());
    }
}
