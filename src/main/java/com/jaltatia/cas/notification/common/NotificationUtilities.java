/*
 * Builds base URLs of the notification application from a ConfigurationProvider's scheme, host and
 * port plus an application path shared by the whole process.
 */
package com.jaltatia.cas.notification.common;

import com.jaltatia.cas.datastore.ConfigurationProvider;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

public class NotificationUtilities
{
    /**
     * Shared by all callers. It is read from a system property at class load, defaults to
     * notification, and can be replaced through setNotificationAppPath.
     */
    private static String notificationAppPath;
    public static final String NOTIFICATION_SERVER_TYPE = "Notification";
    public static final String EXTERNAL_FORWARD_RESOURCE = "/externalForward";

    static
    {
        notificationAppPath = System.getProperty("com.jaltatia.cas.notification.app", "notification");
    }

    /**
     * Protected, so outside this package only subclasses can create instances.
     */
    protected NotificationUtilities()
    {
    }

    public static String getApplicationBaseWebsocketURL(ConfigurationProvider configuration) throws CommonDataStoreException
    {
        return getApplicationBaseURLForScheme(configuration, configuration.getNotificationFrontendSchemeWebsocket());
    }

    public static String getApplicationBaseHTTPURL(ConfigurationProvider configuration) throws CommonDataStoreException
    {
        return getApplicationBaseURLForScheme(configuration, configuration.getNotificationFrontendSchemeHTTP());
    }

    private static String getApplicationBaseURLForScheme(ConfigurationProvider configuration, String scheme) throws CommonDataStoreException
    {
        return scheme + "://" + configuration.getNotificationFrontendHost() + ":" + configuration.getNotificationFrontendPort() + "/" + notificationAppPath;
    }

    /**
     * Overwrites the notification application path.
     */
    public static void setNotificationAppPath(String notificationAppPath)
    {
        // Affects every URL built after this call anywhere in the process.
        NotificationUtilities.notificationAppPath = notificationAppPath;
    }
}
