package com.jaltatia.acs.constants;

/**
 * ACS Constants.
 */
public final class ACSConstants {

    /**
     * UUID resolved at runtime.
     */
    public static final String SERVER_UUID = System.getProperty("com.jaltatia.acs.server.uuid", "localUUID");

    /**
     * UUID resolved at runtime.
     */
    public static final String NOTIFICATION_UUID = System.getProperty("com.jaltatia.cas.notification.server.uuid", "localNotificationUUID");

    /**
     * Alias for identifier type.
     */
    public static final String TRANSFER_IDENTIFIER_KEYTAB = "keytab";

    /**
     * Lower case YES.
     */
    public static final String YES = "yes";

    /**
     * Installation type.
     */
    public static final String INSTALL_TYPE = System.getProperty("com.jaltatia.aads.install");

    /**
     * Application Type for which CAS is being installed.
     */
    public static final String APP_TYPE = System.getProperty("com.jaltatia.cas.application.type", "");

    /**
     * Cluster server type.
     */
    public static final String CLUSTER_SERVER_TYPE = "ACS";

    /**
     * The default maximum allowed size (in kilobytes) of a picture to upload.
     */
    public static final Long DEFAULT_UPLOAD_PICTURE_LIMIT_KB = 100L;

    /**
     * Private ctor so it can not be instantiated.
     */
    private ACSConstants() {
    }
}
