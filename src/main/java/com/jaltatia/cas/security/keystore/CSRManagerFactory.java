/*
 * Hands out CSR managers through one shared factory instance. Only the SYSTEM component is served,
 * by building a JKS-backed manager over a new CSR store configuration and initialising it before
 * returning it. Any other component throws IllegalArgumentException.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.configuration.store.CSRStoreConfiguration;
import com.jaltatia.cas.ssl.CASCertificateException;

/**
 * Factory for creating CSR managers
 *
 */
public class CSRManagerFactory {

    private static final CSRManagerFactory INSTANCE = new CSRManagerFactory();

    private CSRManagerFactory() {
    }

    static CSRManagerFactory getInstance() {
        return INSTANCE;
    }

    CSRManager get(Component component) throws CASCertificateException {
        if (component == Component.SYSTEM) {
            JKSCSRManager csrManager = new JKSCSRManager(
                    new CSRStoreConfiguration());
            // init runs here, so a caller never receives a manager that has not been initialised.
            csrManager.init();
            return csrManager;
        }
        throw new IllegalArgumentException(
                "No CSRManager available for " + component);
    }

}
