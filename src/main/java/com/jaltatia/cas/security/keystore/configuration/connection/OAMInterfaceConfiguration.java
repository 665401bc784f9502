/*
 * Maps the OAM component to its PEM certificate and key under the nginx certs directory. With the
 * default install dir these are /opt/Jaltatia/nginx/certs/nginx-oam.crt and nginx-oam.key.
 */
package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.Component;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;
import com.jaltatia.cas.security.keystore.dto.PEMInterfaceInfo;

public class OAMInterfaceConfiguration implements PEMInterfaceConfiguration {
    @Override
    public PEMInterfaceInfo getInterfaceConfiguration() {
        return new PEMInterfaceInfo(KeystoreConstants.NGINX_CERT_DIR + "nginx-oam.crt",
                KeystoreConstants.NGINX_CERT_DIR + "nginx-oam.key");
    }

    @Override
    public String getComponentName() {
        // name() yields the constant name, "OAM".
        return Component.OAM.name();
    }
}
