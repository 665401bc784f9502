/*
 * Creates a new DataStoreAccessCASImpl for each request from the given connection settings.
 * Overloads without a keyspace pass null, so sessions open with no keyspace, and those without an
 * SSL context pass null, so connections stay plain. Objects for the same host still share one
 * cached cluster through ClusterManager.
 */
package com.jaltatia.cas.dao.cassandra.impl;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessFactory;

import javax.net.ssl.SSLContext;

public class DataStoreAccessFactoryCASImpl implements DataStoreAccessFactory {

    @Override
    public DataStoreAccess createDataStoreAccess(String host, int port, int jmxPort, String username, String password) {
        // Null keyspace and null SSL context: sessions carry no keyspace and connections are
        // unencrypted.
        return new DataStoreAccessCASImpl(host, port, jmxPort, username, password, null, null);
    }

    @Override
    public DataStoreAccess createDataStoreAccess(String host, int port, int jmxPort, String username, String password,
                                                 String keyspace) {
        return new DataStoreAccessCASImpl(host, port, jmxPort, username, password, keyspace, null);
    }

    /**
     * A non-null SSL context encrypts the connections of the cluster built for the host.
     */
    public DataStoreAccess createDataStoreAccess(String host, int port, int jmxPort, String username, String password, SSLContext sslContext) {
        // Null keyspace, so queries must name their keyspace.
        return new DataStoreAccessCASImpl(host, port, jmxPort, username, password, null, sslContext);
    }

    /**
     * A non-null SSL context encrypts the connections of the cluster built for the host.
     */
    @Override
    public DataStoreAccess createDataStoreAccess(String host, int port, int jmxPort, String username, String password, String keyspace, SSLContext sslContext) {
        return new DataStoreAccessCASImpl(host, port, jmxPort, username, password, keyspace, sslContext);
    }
}
