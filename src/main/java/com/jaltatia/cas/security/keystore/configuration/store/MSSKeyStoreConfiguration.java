/*
 * Reads the MSS keystore path, password and type from the MSS catalina.properties on every call.
 * The password is decrypted when possible; otherwise the stored text is used as is. The result is
 * reported under the SIP component.
 */
package com.jaltatia.cas.security.keystore.configuration.store;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.security.keystore.Component;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;

import java.util.Properties;

public class MSSKeyStoreConfiguration implements JavaStoreConfiguration {

    private static final Logger LOGGER = LoggerManager.getLogger(MSSKeyStoreConfiguration.class.getName());

    @Override
    public KeystoreInfo getStoreConfiguration() {
        Properties props = PropertiesUtils.loadProperties(KeystoreConstants.MSS_CONFIG_FILE);
        // An absent password becomes an empty string, which is still passed to decrypt.
        String kspass = PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_KEYSTORE_PASSWORD_PROPERTY, "");
        try {
            kspass = new SecurityServiceAdapter().decrypt(kspass);
        } catch (SecurityServiceException ex) { //Should be clean password
            LOGGER.logException(ex, "Problem decrypting mss keystore password, using unencrypted value - ", ex);
        }
        // Missing entries give an empty path and type JKS.
        return new KeystoreInfo(PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_KEYSTORE_FILE_PROPERTY, ""),
                kspass,
                PropertiesUtils.getStringProperty(props, KeystoreConstants.CATALINA_KEYSTORE_TYPE_PROPERTY, "JKS"));
    }

    @Override
    public String getComponentName() {
        return Component.SIP.name();
    }
}
