/*
 * Maps the REST component to the nginx.crt and nginx.key PEM pair in the nginx certs directory,
 * for example /opt/Jaltatia/nginx/certs/nginx.crt by default.
 */
package com.jaltatia.cas.security.keystore.configuration.connection;

import com.jaltatia.cas.security.keystore.Component;
import com.jaltatia.cas.security.keystore.configuration.KeystoreConstants;
import com.jaltatia.cas.security.keystore.dto.PEMInterfaceInfo;

public class RESTInterfaceConfiguration implements PEMInterfaceConfiguration{
    @Override
    public PEMInterfaceInfo getInterfaceConfiguration() {
        return new PEMInterfaceInfo(KeystoreConstants.NGINX_CERT_DIR + "nginx.crt",
                KeystoreConstants.NGINX_CERT_DIR + "nginx.key");
    }

    @Override
    public String getComponentName() {
        // Reported as the enum constant name "REST".
        return Component.REST.name();
    }
}
