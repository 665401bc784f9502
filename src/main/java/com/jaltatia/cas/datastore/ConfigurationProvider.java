package com.jaltatia.cas.datastore;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

/**
 * Where the notification front end is reached: scheme, host and port.
 */
public interface ConfigurationProvider {

    String getNotificationFrontendSchemeWebsocket() throws CommonDataStoreException;

    String getNotificationFrontendSchemeHTTP() throws CommonDataStoreException;

    int getNotificationFrontendPort() throws CommonDataStoreException;

    String getNotificationFrontendHost() throws CommonDataStoreException;
}
