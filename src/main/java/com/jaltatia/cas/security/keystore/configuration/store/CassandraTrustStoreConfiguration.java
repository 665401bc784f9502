/*
 * Selects the truststore entry of cassandra.yaml's server encryption options and the truststore
 * password key, leaving reading to CassandraConfigurationCommon. The component name is this
 * class's simple name.
 */
package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

public class CassandraTrustStoreConfiguration implements JavaStoreConfiguration {

    private static final String CASSANDRA_CONFIG_SERVER_ENCRYPTION_TRUSTSTORE = "truststore";

    @Override
    public KeystoreInfo getStoreConfiguration() {
        return CassandraConfigurationCommon.getStoreConfiguration(CASSANDRA_CONFIG_SERVER_ENCRYPTION_TRUSTSTORE, KeystoreConstants.CASSANDRA_TRUSTSTORE_PASSWORD_PROPERTY);
    }

    @Override
    public String getComponentName() {
        return CassandraTrustStoreConfiguration.class.getSimpleName();
    }
}
