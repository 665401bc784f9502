/*
 * Singleton factory for key-store managers, keyed by component. Only the SYSTEM component is
 * supported. Each call builds a new manager from the system configuration and runs init() on it
 * before returning.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.configuration.store.SystemKeyStoreConfiguration;
import com.jaltatia.cas.ssl.CASCertificateException;

public class KeyStoreManagerFactory {
    private static final KeyStoreManagerFactory INSTANCE = new KeyStoreManagerFactory();
    
    private KeyStoreManagerFactory() {
    }
    
    static KeyStoreManagerFactory getInstance() {
        return INSTANCE;
    }

    KeyStoreManager get(Component component) throws CASCertificateException {
        if (component == Component.SYSTEM) {
            JavaKeyStoreManager jksManager = new JavaKeyStoreManager(new SystemKeyStoreConfiguration());
            // Initialisation happens here, so a load failure reaches the caller as a
            // CASCertificateException instead of a half-built manager.
            jksManager.init();
            return jksManager;
        }

        // Any other component, including null, ends here.
        throw new IllegalArgumentException("No KeyStoreManager available for " + component);
    }
}
