/*
 * Maps the S2S interface to the nginx-s2s.crt and nginx-s2s.key PEM pair in the nginx certs
 * directory, reported under the CLUSTER component.
 */
package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.Component;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;
import com.jaltatia.cas.security.keystore.dto.PEMInterfaceInfo;

public class S2SInterfaceConfiguration implements PEMInterfaceConfiguration {

    @Override
    public PEMInterfaceInfo getInterfaceConfiguration() {
        return new PEMInterfaceInfo(KeystoreConstants.NGINX_CERT_DIR + "nginx-s2s.crt",
                KeystoreConstants.NGINX_CERT_DIR + "nginx-s2s.key");
    }

    @Override
    public String getComponentName() {
        // Uses toString() rather than name(), so the result follows CLUSTER's string form.
        return Component.CLUSTER.toString();
    }
}
