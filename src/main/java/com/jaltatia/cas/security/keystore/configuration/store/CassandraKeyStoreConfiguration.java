/*
 * Selects the keystore entry of cassandra.yaml's server encryption options together with the
 * keystore password key, and leaves reading and decryption to CassandraConfigurationCommon.
 */
package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.security.keystore.Component;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

public class CassandraKeyStoreConfiguration implements JavaStoreConfiguration {

    private static final String CASSANDRA_CONFIG_SERVER_ENCRYPTION_KEYSTORE = "keystore";

    @Override
    public KeystoreInfo getStoreConfiguration() {
        return CassandraConfigurationCommon.getStoreConfiguration(CASSANDRA_CONFIG_SERVER_ENCRYPTION_KEYSTORE, KeystoreConstants.CASSANDRA_KEYSTORE_PASSWORD_PROPERTY);
    }

    @Override
    public String getComponentName() {
        // Concatenates without a separator, giving "CLUSTERcassandra".
        return Component.CLUSTER.name() + "cassandra";
    }
}
