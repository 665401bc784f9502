/*
 * Reads a Cassandra store's path and type from the server_encryption_options section of
 * cassandra.yaml, for both the keystore and the truststore configurations. The file is parsed anew
 * on every call. An I/O or decryption failure is logged, and the caller gets an all-empty
 * KeystoreInfo instead of an exception.
 */
package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.yaml.snakeyaml.Yaml;

public class CassandraConfigurationCommon {

    private static final Logger LOGGER = LoggerManager.getLogger(CassandraConfigurationCommon.class.getName());
    private static final String STORE_TYPE = "store_type";

    private CassandraConfigurationCommon() {
    }

    /**
     * fileParamName picks the YAML key (keystore or truststore); pwdParamName picks the
     * keystores.properties key.
     */
    static KeystoreInfo getStoreConfiguration(String fileParamName, String pwdParamName) {
        Yaml yaml = new Yaml();
        SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
        try (InputStream is = new FileInputStream(KeystoreConstants.CASSANDRA_CONFIG_FILE)) {
            // Assumes the YAML top level is a map of section names to maps; the cast is unchecked.
            Map<String, Map<String, Object>> configMap = (Map) yaml.load(is);

            Map<String, Object> serverEncMap = configMap.get(KeystoreConstants.CASSANDRA_CONFIG_SERVER_ENCRYPTION_OPTIONS);
            // A missing section falls through to the empty result below, just like a caught
            // failure.
            if (serverEncMap != null) {
                // The password comes from keystores.properties under pwdParamName, not from the
                // YAML, and is passed through decrypt.
                Properties properties = Utils.loadConfigProperties("keystores.properties");
                String password = securityServiceAdapter.decrypt(properties.getProperty(pwdParamName));
                // store_type is passed as the raw YAML value, without toString.
                return new KeystoreInfo(serverEncMap.get(fileParamName).toString(), password, serverEncMap.get(STORE_TYPE));
            }
        } catch (IOException | SecurityServiceException e) {
            LOGGER.logException(e, "Unable to read cassandra configuration:" + e);
        }
        return new KeystoreInfo("", "", "");
    }
}
