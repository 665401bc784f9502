/*
 * Manages a component's private key and certificate chain, kept as two PEM files named in the
 * interface configuration. setCertificate checks every certificate first, then writes the key file
 * and overwrites the certificate file with the chain in array order. getCertificate and getKey
 * read those files back. exportPKCS12Certificate combines both into a new in-memory PKCS12 store.
 * No state is kept besides the configuration, so every read goes to the files.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.security.keystore.configuration.StoreType;
import com.jaltatia.cas.security.keystore.configuration.connection.PEMInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.dto.CertificateItemDto;
import com.jaltatia.cas.security.keystore.dto.PEMInterfaceInfo;
import com.jaltatia.cas.ssl.CASCertificateException;
import com.jaltatia.cas.ssl.CertificateConvertor;
import com.jaltatia.cas.ssl.CertificateUtil;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PEMInterfaceManager implements InterfaceManager {
    /**
     * Source of the key and certificate file names used by every method.
     */
    PEMInterfaceInfo config;
    private String componentName;
    /**
     * Supplies the validity and critical-extension checks that setCertificate applies to each
     * certificate.
     */
    private final CertificateUtil certificateUtil = new CertificateUtil();

    PEMInterfaceManager(PEMInterfaceConfiguration configInterface) {
        config = configInterface.getInterfaceConfiguration();
        componentName = configInterface.getComponentName();
    }

    @Override
    public CertificateItemDto getCertificateItem() throws CASCertificateException {
        // The chain is read from the certificate file through getCertificate on every call, so the
        // item reflects what is on disk now.
        return JavaKeyStoreUtils.fillCertificateItem(getCertificate());
    }

    @Override
    public void setCertificate(Certificate[] cert, Key key) throws CASCertificateException {
        //Verify Certificate Chain
        for (Certificate certItem : cert) {
            // All certificates are checked before any file is opened, so a non-X.509 or failing
            // certificate leaves both files unchanged.
            if (!(certItem instanceof X509Certificate)) {
                 throw new CASCertificateException("Unexpected certificate data");
            }
            X509Certificate x509Cert =  (X509Certificate)certItem;
            certificateUtil.verifyCertificateValidity(x509Cert);
            certificateUtil.verifyUnsupportedCriticalExtension(x509Cert);
        }

        // Set Key Data
        try (FileOutputStream keyFile = new FileOutputStream(config.getKeyFilename())) {
            // The key is written in a separate step and its file is complete before the
            // certificate file is opened.
            keyFile.write(CertificateConvertor.keyToPem(key));
        } catch (IOException e) {
            throw new CASCertificateException (e, "Failed to set key data");
        }

        // Set Certificate Data
        try (FileOutputStream certFile = new FileOutputStream(config.getCertFilename())){
            // An empty array passes both loops, so the key is written and the certificate file is
            // truncated to empty.
            for (Certificate certItem : cert) {
                if (!(certItem instanceof X509Certificate)) {
                     throw new CASCertificateException("Unexpected certificate data");
                }
                X509Certificate x509Cert =  (X509Certificate)certItem;
                certFile.write(CertificateConvertor.x509ToPem(x509Cert));
            }
        } catch (IOException e) {
            throw new CASCertificateException (e, "Failed to set certificate data");
        }
    }

    @Override
    public Map<String, String> getCertificateFiles() {
        final Map<String, String> map = new HashMap<>();
        // Keys are the component name with the suffix appended directly; for component "web" they
        // are "webcertFile" and "webkeyFile".
        map.put(componentName + "certFile", config.getCertFilename());
        map.put(componentName + "keyFile", config.getKeyFilename());
        return map;
    }

    @Override
    public Certificate[] getCertificate() throws CASCertificateException {
        // Get Certificate Data
        try (FileReader fileStream = new FileReader(config.getCertFilename())) {
            // Certificates come back in file order, which is the order setCertificate wrote them.
            List<X509Certificate> certs = CertificateConvertor.pemToX509Chain(fileStream);
            return certs.toArray(new X509Certificate[certs.size()]);
        } catch (IOException e) {
            throw new CASCertificateException(e, "Failed to fetch certificate data: " + e.getMessage());
        }
    }

    @Override
    public Key getKey() throws CASCertificateException {
        // Get Key Data
        try {
            SecurityServiceAdapter serviceAdapter = new SecurityServiceAdapter();
            // The whole key file is read as text in the platform default charset and passed
            // through decrypt. The result is then parsed as a PEM private key.
            String data = new String(Files.readAllBytes( Paths.get(config.getKeyFilename())));
            String decryptedData = serviceAdapter.decrypt(data);
            // The decrypted text is turned back into bytes with the default charset before PEM
            // parsing.
            byte[] bytes =decryptedData.getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            InputStreamReader isr = new InputStreamReader(bais);
            return  CertificateConvertor.pemKeyToPrivateKey(isr);
        } catch (IOException|SecurityServiceException e) {
            throw new CASCertificateException(e, "Failed to fetch key data: " + e.getMessage());
        }
    }

    @Override
    public void exportPKCS12Certificate(String password, OutputStream outputStream) throws CASCertificateException {
        try {
            // The PKCS12 store exists only in memory and is started empty by load(null); only
            // outputStream receives the result.
            KeyStore kspkcs12 = KeyStore.getInstance(StoreType.PKCS12.toString());
            kspkcs12.load(null);
            Key key = getKey();
            Certificate[] chain = getCertificate();
            // The key goes under the fixed alias "mykey", and the same password protects both the
            // entry and the written store.
            String alias = "mykey";
            kspkcs12.setKeyEntry(alias, key, password.toCharArray(), chain);
            kspkcs12.store(outputStream, password.toCharArray());
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {
            throw new CASCertificateException(e, "Failed to export certificate : "  + e.getMessage());
        }
    }
}
