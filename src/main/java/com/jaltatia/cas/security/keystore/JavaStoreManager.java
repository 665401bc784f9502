/*
 * Wraps a file-backed java.security.KeyStore shared by subclasses through the ksInfo and keyStore
 * fields. The constructor picks the KeyStore implementation from the configured type. init() then
 * loads the file into that instance, or creates an empty store and writes it out when the file is
 * missing or empty. The query and delete methods work on the in-memory store. Each method that
 * changes entries calls store(), which rewrites the whole file, so callers must run init() before
 * anything else.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.security.keystore.configuration.StoreType;
import com.jaltatia.cas.security.keystore.configuration.store.JavaStoreConfiguration;
import com.jaltatia.cas.security.keystore.dto.KeystoreItemDto;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.jcajce.BCLoadStoreParameter;

public abstract class JavaStoreManager implements StoreManager {
    private static final Logger LOGGER = LoggerManager.getLogger(JavaStoreManager.class.getName());
    /**
     * Store settings from the configuration: type, file name and the possibly encrypted password;
     * read again on every init() and store() call.
     */
    protected KeystoreInfo ksInfo;
    /**
     * Stays null when the constructor could not get an implementation for the configured type;
     * init() checks for this and throws.
     */
    protected KeyStore keyStore;
    /**
     * Component name, used as the only key in the map from getCertificateFiles().
     */
    private String name;

    JavaStoreManager(JavaStoreConfiguration config) {
        ksInfo = config.getStoreConfiguration();
        name = config.getComponentName();

        try {
            keyStore = KeyStore.getInstance(ksInfo.getKeystoreType());
        } catch (KeyStoreException e) {
            // An unknown type is only logged here, so construction succeeds and the failure
            // surfaces later as a CASCertificateException from init().
            LOGGER.logException(e, "Unable initiate java keystore: ", e);
        }
    }

    void init() throws CASCertificateException {
        // Every other method dereferences keyStore, so this check is what turns an unavailable
        // type into a clear error before any use.
        if (keyStore == null) {
            throw new CASCertificateException("Keystore type is not available: " + ksInfo.getKeystoreType());
        }
        SecurityServiceAdapter serviceAdapter = new SecurityServiceAdapter();
        String keyStorePassword;

        try {
            // If decrypt fails, the configured password is used unchanged.
            keyStorePassword = serviceAdapter.decrypt(ksInfo.getKeystorePassword());
        } catch (SecurityServiceException e) {
            LOGGER.logException(e,
                    "Exception occured while decrypting keystore password. Setting the value as it is");
            keyStorePassword = ksInfo.getKeystorePassword();
        }

        // load file contents into the existing instance
        try {
            File file = new File(ksInfo.getKeystoreFilename());

            // File.length() returns 0 for a missing file too, so both an absent and a zero-length
            // file take the create-empty path.
            if (!file.exists() || file.length() <= 0) {
                // BCFKS is initialised through a BC load parameter with a null stream and
                // password, other types through load(null); either way the result is an empty
                // store.
                if (this.getStoreType() == StoreType.BCFKS) {
                    BCLoadStoreParameter param = new BCLoadStoreParameter((InputStream) null, (char[]) null);
                    keyStore.load(param);
                } else {
                    keyStore.load(null);
                }
                // Added to create a file
                store();
                // Returning here skips the load below. store() has just written the empty store,
                // so the next init() finds a non-empty file and takes the load path.
                return;
            }

            try (InputStream fis = new FileInputStream(file)) {
                // The password must match the one the file was written with, otherwise load fails
                // and the error is reported as a load failure.
                keyStore.load(fis, keyStorePassword.toCharArray());
            }
        } catch (NoSuchAlgorithmException | CertificateException | IOException e) {
            throw new CASCertificateException(e, "Failed to load keystore: " + e.getMessage());
        }
    }

    @Override
    public StoreType getStoreType() {
        // Derived from the configured type string on each call; init() relies on it to choose the
        // BCFKS path.
        return StoreType.fromString(ksInfo.getKeystoreType());
    }

    @Override
    public List<KeystoreItemDto> getCertificateList() throws CASCertificateException {
        try {
            List<KeystoreItemDto> result = new ArrayList<>();
            // An entry whose certificate is not X.509 is logged and skipped. This includes a null
            // certificate for an alias without one. The list can therefore be shorter than the
            // alias count, and it is empty for an empty store.
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate ksCert = keyStore.getCertificate(alias);

                if (ksCert instanceof X509Certificate) {
                    X509Certificate cert = (X509Certificate) ksCert;
                    KeystoreItemDto item = new KeystoreItemDto();
                    item.setAlias(alias);
                    item.setCertificate(JavaKeyStoreUtils.fillCertificateItem(cert));
                    result.add(item);
                } else {
                    LOGGER.logBuilderWarn("Certificate is not in expected format for alias", alias);
                }
            }

            return result;
        } catch (KeyStoreException e) {
            throw new CASCertificateException(e, "Failed to fetch certificate list: " + e.getMessage());
        }
    }

    @Override
    public Certificate[] getCertificate(String alias) throws CASCertificateException {
        try {
            // A key entry yields its full chain. When the chain is null, for a trusted-certificate
            // entry or an unknown alias, the single certificate is used instead; for an unknown
            // alias that array holds one null element.
            Certificate[] ksCerts = keyStore.getCertificateChain(alias);

            if (ksCerts != null) {
                return ksCerts;
            }

            return new Certificate[] { keyStore.getCertificate(alias) };
        } catch (KeyStoreException e) {
            throw new CASCertificateException(e, "Failed to fetch certificate from alias " + alias + ": " + e.getMessage());
        }
    }

    @Override
    public void deleteCertificate(String alias) throws CASCertificateException {
        try {
            // The explicit check makes an unknown alias fail with a clear message; a successful
            // removal is written to the file at once by store().
            if (!keyStore.containsAlias(alias)) {
                throw new CASCertificateException("Alias not found in keystore: " + alias);
            }

            keyStore.deleteEntry(alias);
            store();
        } catch (KeyStoreException e) {
            throw new CASCertificateException(e, "Failed to delete alias " + alias + " : " + e.getMessage());
        }
    }

    @Override
    public Map<String, String> getCertificateFiles() {
        final Map<String, String> map = new HashMap<>();
        // Exactly one entry: component name mapped to the keystore file name.
        map.put(name, ksInfo.getKeystoreFilename());
        return map;
    }

    /**
     * Overwrites the keystore file with the current in-memory contents. Unlike init(), a failure
     * in decrypt is not tolerated here and aborts the write.
     */
    protected void store() throws CASCertificateException {
        SecurityServiceAdapter serviceAdapter = new SecurityServiceAdapter();
        
        // The password is decrypted again for every write, so the file is always protected with
        // the decrypted value rather than the configured text.
        try (OutputStream out = new FileOutputStream(new File(ksInfo.getKeystoreFilename()))) {
            keyStore.store(out, serviceAdapter.decrypt(ksInfo.getKeystorePassword()).toCharArray());
         } catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException | SecurityServiceException e) {
            throw new CASCertificateException(e, "Failed to store in file " + ksInfo.getKeystoreFilename() + ": " + e.getMessage());
        }
    }

    @Override
    public String findDuplicates(Certificate cert) throws CASCertificateException {
        try {
            // KeyStore.getCertificateAlias returns the alias of a matching entry, or null when no
            // entry holds this certificate.
            return keyStore.getCertificateAlias(cert);
        } catch (KeyStoreException e) {
            throw new CASCertificateException(e, "Failed to fetch certificates from keystore: " + e.getMessage());
        }
    }
}
