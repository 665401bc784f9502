/*
 * Registers the certificate and key files of the known stores and interfaces with a
 * FileTransferService, keyed by component name. The entry point reads the running application from
 * a system property and registers truststore files before keystore files; it skips the Cassandra
 * and MSS stores when the application is AADS. Java-store configurations register one file each,
 * while PEM interface configurations register a certificate file and a key file.
 */
package com.jaltatia.cas.security.utils;

import com.jaltatia.cas.ac.common.Applications;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.filetransfer.service.FileTransferRegistration;
import com.jaltatia.cas.filetransfer.service.FileTransferService;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.keystore.configuration.connection.OAMInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.PEMInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.RESTInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.connection.S2SInterfaceConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.CSRStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.CassandraKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.CassandraTrustStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.JavaStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.MSSKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.MSSTrustStoreConfigration;
import com.jaltatia.cas.security.keystore.configuration.store.NgingxTrustCertificateConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.SystemKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.TomcatKeyStoreConfiguration;
import com.jaltatia.cas.security.keystore.configuration.store.TomcatTrustStoreConfiguration;

/**
 * 
 * This utility class is used for certificate file transfer
 *
 */
public class FileTransfer {

    private static final Logger LOGGER = LoggerManager.getLogger(FileTransfer.class.getName());
    /**
     * Read once when the class loads, so a later change to the application.name property does not
     * affect registration.
     */
    private static final String APPLICATION_NAME = System.getProperty("application.name");

    private FileTransfer() {
    }

    /**
     * This is the only public entry point; each call builds fresh configuration objects and calls
     * registerFileTransfer again for every entry.
     */
    public static void registerCertificateFileTransfers(FileTransferService fileTransferService) {
        Applications app = Applications.getByLongName(APPLICATION_NAME);
        registerTrustoreCertificatesFileTransfer(fileTransferService, app);
        registerKeyStoreCertificateFileTransfer(fileTransferService, app);
    }

    /**
     * Registers truststore files; the nginx entry passes its store configuration object directly
     * instead of a keystore file name, and it skips the empty-name check that the helpers apply.
     */
    private static void registerTrustoreCertificatesFileTransfer(FileTransferService fileTransferService,
            Applications app) {

        // AADS.equals(app) is false for any other value, including null under the equals contract,
        // so the Cassandra and MSS truststores are registered for every application except AADS.
        if (!Applications.AADS.equals(app)) {
            // cassandra truststore file
            registerFileTransferOnJksInterface(fileTransferService, new CassandraTrustStoreConfiguration());

            // MSS truststore file
            registerFileTransferOnJksInterface(fileTransferService, new MSSTrustStoreConfigration());
        }

        // Tomcat truststore file
        registerFileTransferOnJksInterface(fileTransferService, new TomcatTrustStoreConfiguration());

        // nginx trust certificate file
        fileTransferService
                .registerFileTransfer(new FileTransferRegistration(new NgingxTrustCertificateConfiguration().getComponentName(),
                        new NgingxTrustCertificateConfiguration().getStoreConfiguration()));
    }

    /**
     * Registers keystore files and PEM key and certificate pairs in a fixed order: system, REST,
     * Tomcat, then Cassandra and MSS unless the application is AADS, then S2S and OAM, and finally
     * the CSR store.
     */
    private static void registerKeyStoreCertificateFileTransfer(FileTransferService fileTransferService,
            Applications app) {
        // system keystore file
        registerFileTransferOnJksInterface(fileTransferService, new SystemKeyStoreConfiguration());

        // REST interface key and certificate file
        registerFileTransferOnPemInterface(fileTransferService, new RESTInterfaceConfiguration());

        // Tomcat keystore file
        registerFileTransferOnJksInterface(fileTransferService, new TomcatKeyStoreConfiguration());

        if (!Applications.AADS.equals(app)) {
            // cassandra keystore file
            registerFileTransferOnJksInterface(fileTransferService, new CassandraKeyStoreConfiguration());

            // MSS keystore file
            registerFileTransferOnJksInterface(fileTransferService, new MSSKeyStoreConfiguration());
        }

        // S2S Interface key and certificate file
        registerFileTransferOnPemInterface(fileTransferService,
                new S2SInterfaceConfiguration());

        // OAM Interface key and certificate file
        registerFileTransferOnPemInterface(fileTransferService, new OAMInterfaceConfiguration());

        registerFileTransferOnJksInterface(fileTransferService, new CSRStoreConfiguration());

    }

    private static void registerFileTransferOnJksInterface(FileTransferService fileTransferService,
            JavaStoreConfiguration javaStoreConfiguration) {
        // A null or empty component name would leave the registration without a usable key, so the
        // configuration is logged with the error and nothing is registered.
        if (CommonUtils.isStringNullOrEmpty(javaStoreConfiguration.getComponentName())) {
            LOGGER.logBuilderError("Registration of file transfer controller failed for JKS interface ",
                    javaStoreConfiguration);
            return;
        }
        // The key is the component name and the file is the keystore file name taken from the
        // store configuration.
        fileTransferService.registerFileTransfer(
                new FileTransferRegistration(javaStoreConfiguration.getComponentName(),
                        javaStoreConfiguration.getStoreConfiguration().getKeystoreFilename()));
    }

    private static void registerFileTransferOnPemInterface(FileTransferService fileTransferService,
            PEMInterfaceConfiguration interfaceConfiguration) {
        String componentName = interfaceConfiguration.getComponentName();
        // This is the same guard as in the JKS helper; without a component name, neither the
        // certificate file nor the key file is registered.
        if (CommonUtils.isStringNullOrEmpty(componentName)) {
            LOGGER.logBuilderError("Registration of file transfer controller failed for PEM interface ",
                    interfaceConfiguration);
            return;
        }

        // The two registrations share one component name and differ by suffix: a component named X
        // gives the keys XcertFile and XkeyFile, which point at the certificate and key file
        // names.
        fileTransferService.registerFileTransfer(new FileTransferRegistration(
                componentName + "certFile",
                interfaceConfiguration.getInterfaceConfiguration().getCertFilename()));

        fileTransferService.registerFileTransfer(new FileTransferRegistration(
                componentName + "keyFile",
                interfaceConfiguration.getInterfaceConfiguration().getKeyFilename()));
    }
}
