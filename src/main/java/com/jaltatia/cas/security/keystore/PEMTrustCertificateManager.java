/*
 * Keeps a set of trusted X.509 certificates in one PEM file. addCertificates and
 * removeCertificates read the whole file into a list and change it in memory. The file is
 * rewritten only when something actually changed. During the rewrite the file is made owner
 * read-write, and its earlier POSIX permissions are restored afterwards. Duplicates on add and
 * absent certificates on remove are logged, not rejected.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.common.file.FileUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.keystore.configuration.store.PEMStoreConfiguration;
import com.jaltatia.cas.ssl.CASCertificateException;
import com.jaltatia.cas.ssl.CertificateConvertor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PEMTrustCertificateManager implements TrustCertificateManager {
    private static final Logger LOGGER = LoggerManager.getLogger(PEMTrustCertificateManager.class.getName());
    
    private String certFile;
    private String name;

    PEMTrustCertificateManager(PEMStoreConfiguration config) {
        certFile = config.getStoreConfiguration();
        name = config.getComponentName();
    }

    @Override
    public void addCertificates(Certificate[] certs) throws CASCertificateException {
        // contains() relies on Certificate.equals, which compares encoded forms. Adding [A, A] to
        // an empty file stores A once and logs the second copy.
        List<X509Certificate> existingCerts = getCertificates();
        boolean added = false;

        for (Certificate cert : certs) {
            if (!(cert instanceof X509Certificate)) {
                // A non-X.509 element aborts the call before anything is written, even if earlier
                // elements were already accepted into the list.
                throw new CASCertificateException("Unexpected certificate data");
            }

            if (existingCerts.contains(cert)) {
                LOGGER.logBuilderWarn("Attempt to add existing certificate into chain:", ((X509Certificate)cert).getSubjectDN().getName());
            } else {
                existingCerts.add((X509Certificate)cert);
                added = true;
            }
        }

        if (added) {
            setCertificates(existingCerts);
        } else {
            LOGGER.fine("Certificate not updated");
        }
    }

    @Override
    public void removeCertificates(Certificate[] certs) throws CASCertificateException {
        List<X509Certificate> existingCerts = getCertificates();
        boolean removed = false;

        for (Certificate cert : certs) {
            if (!(cert instanceof X509Certificate)) {
                throw new CASCertificateException("Unexpected certificate data");
            }

            if (!existingCerts.contains(cert)) {
                LOGGER.logBuilderWarn("Attempt to remove certificate that is absent in chain:", ((X509Certificate)cert).getSubjectDN().getName());
            } else {
                // List.remove drops only the first equal entry; if the file held A twice, removing
                // A once leaves one copy.
                existingCerts.remove(cert);
                removed = true;
            }
        }

        if (removed) {
            setCertificates(existingCerts);
        } else {
            LOGGER.fine("Certificate not updated");
        }
    }

    private List<X509Certificate> getCertificates() throws CASCertificateException {
        // File.length() is 0 for a missing file as well, so a missing file reads as an empty list
        // rather than an error.
        if (new File(certFile).length() == 0) {
            LOGGER.logBuilderWarn("Certificate file is empty: ", certFile);
            return new ArrayList<>();
        }
        try ( FileReader reader = new FileReader(certFile)) {
            return CertificateConvertor.pemToX509Chain(reader);
        } catch (IOException e) {
            throw new CASCertificateException(e, "Failed to fetch all certificates: " + e.getMessage());
        }
    }

    private void setCertificates(List<X509Certificate> certs) throws CASCertificateException {
        Set<PosixFilePermission> initPerms = null;     
        try {
            // The original permissions are captured before loosening them, so the finally block
            // can restore them; a failure here aborts before the file is truncated.
            initPerms = Files.getPosixFilePermissions(Paths.get(certFile));
            FileUtils.setFilePermissionsToOwnerRW(certFile);
        } catch (IOException e) {
            throw new CASCertificateException(e,  "Failed to access certificate file: " + e.getMessage());
        }

        // Opening the stream truncates the file, and writing in list order puts newly added
        // certificates after the existing ones.
        try (FileOutputStream certFileStream = new FileOutputStream(certFile)) {
            for (X509Certificate cert : certs) {
                certFileStream.write(CertificateConvertor.x509ToPem(cert));
            }
        } catch (IOException e) {
            throw new CASCertificateException(e, "Failed to set certificate data: " + e.getMessage());
        } finally {
            try {
                // Runs whether or not the write succeeded; a failure here is only logged, so the
                // method can return normally with owner read-write permissions left in place.
                Files.setPosixFilePermissions(Paths.get(certFile), initPerms);
            } catch (IOException e) {
                LOGGER.logException(e, "Failed to update permission to certificate file: " + e);
            }
        }
    }

    @Override
    public Map<String, String> getCertificateFiles() {
        final Map<String, String> map = new HashMap<>();
        // Exactly one entry: component name mapped to the PEM file path.
        map.put(name, certFile);
        return map;
    }
}
