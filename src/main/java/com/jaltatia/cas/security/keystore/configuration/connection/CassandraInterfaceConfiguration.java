/*
 * Pairs the shared interface key alias with Cassandra's keystore settings, which are read from
 * cassandra.yaml each time the returned configuration is queried.
 */
package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;
import com.jaltatia.cas.security.keystore.configuration.store.CassandraKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.dto.JKSInterfaceInfo;

public class CassandraInterfaceConfiguration implements JKSInterfaceConfiguration{
    @Override
    public JKSInterfaceInfo getInterfaceConfiguration() {
        return new JKSInterfaceInfo(KeystoreConstants.INTERFACE_KEY_ALIAS, new CassandraKeyStoreConfiguration());
    }
}
