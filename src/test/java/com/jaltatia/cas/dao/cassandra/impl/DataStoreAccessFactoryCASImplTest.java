package com.jaltatia.cas.dao.cassandra.impl;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;

/**
 * Builds the cluster only (no connection is made), for a host that no other test uses.
 */
class DataStoreAccessFactoryCASImplTest {

    @Test
    void sslContextGivenForTheConnectionEncryptsTheCluster() throws Exception {
        DataStoreAccessCASImpl access = (DataStoreAccessCASImpl) new DataStoreAccessFactoryCASImpl()
                .createDataStoreAccess("127.0.0.2", 9042, 7199, "cassandra", "cassandra", "ks", SSLContext.getDefault());
        ClusterWrapper cluster = access.getCluster();
        try {
            assertNotNull(cluster.getCluster().getConfiguration().getProtocolOptions().getSSLOptions());
        } finally {
            cluster.closeAsync();
        }
    }
}
