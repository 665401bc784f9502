/*
 * Builds the trust-store manager for the system component as a composite of a Tomcat Java trust
 * store as its base, extra Java stores for MSS and Cassandra, and the nginx PEM CA file. Each call
 * to get for SYSTEM creates and initialises fresh store managers, and nothing is cached between
 * calls. An init failure propagates as CASCertificateException, and no composite is returned.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.ac.common.Applications;
import com.jaltatia.cas.security.keystore.configuration.store.CassandraTrustStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.JavaStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.MSSTrustStoreConfigration;
import com.jaltatia.cas.security.keystore.configuration.store.NgingxTrustCertificateConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.TomcatTrustStoreConfiguration;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.util.ArrayList;
import java.util.List;

public class TrustStoreManagerFactory {

    private static final TrustStoreManagerFactory INSTANCE = new TrustStoreManagerFactory();
    /**
     * Read once at class load, so a later change to the system property has no effect.
     */
    private static final String APPLICATION_NAME = System.getProperty("application.name");

    private TrustStoreManagerFactory() { }

    static TrustStoreManagerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Only SYSTEM is supported; any other value, including null, throws IllegalArgumentException.
     */
    TrustStoreManager get(Component component) throws CASCertificateException {
        if (component == Component.SYSTEM) {
            return getSystemTrustStoreManager();
        }
        throw new IllegalArgumentException("No TrustStoreManager available for " + component);
    }

    private TrustStoreManager getSystemTrustStoreManager() throws CASCertificateException {
        Applications app = Applications.getByLongName(APPLICATION_NAME);

        JavaTrustStoreManager baseStore = getInitedJavaTrustStore(new TomcatTrustStoreConfiguration());

        List<JavaTrustStoreManager> javaStores = new ArrayList<>();
        // When app is not AADS, including when it is null, the MSS and Cassandra stores are added.
        // Under AADS only the Tomcat base and the PEM file are used.
        if (!Applications.AADS.equals(app)) {
            javaStores.add(getInitedJavaTrustStore(new MSSTrustStoreConfigration()));
            javaStores.add(getInitedJavaTrustStore(new CassandraTrustStoreConfiguration()));
        }

        List<TrustCertificateManager> trustStores = new ArrayList<>();
        trustStores.add(new PEMTrustCertificateManager(new NgingxTrustCertificateConfiguration()));

        return new ComplexTrustStoreManager(baseStore, javaStores, trustStores);
    }

    private JavaTrustStoreManager getInitedJavaTrustStore(JavaStoreConfiguration config) throws CASCertificateException {
        JavaTrustStoreManager trustStore = new JavaTrustStoreManager(config);
        trustStore.init();
        return trustStore;
    }
}
