package com.jaltatia.cas.dao.cassandra.impl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.Utils;
import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.RemoteEndpointAwareJdkSSLOptions;
import com.datastax.driver.core.SSLOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Properties;
import java.util.Scanner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * This class implements the SSL configuration for the Cassandra driver client only.
 */
public class CassandraClientSSL {

    private final static Logger LOGGER = LoggerManager.getLogger(CassandraClientSSL.class.getName());
    
    /**
     * Appended to the cassandra.home.dir value when no explicit YAML file is given.
     */
    private static final String YAML_LOCATION = "/conf/cassandra.yaml";
    private static final String SYS_PROPERTY_KEY_YAML_FILE = "cassandra.yaml.file";
    private static final String SYS_PROPERTY_KEY_CASS_HOME_DIR = "cassandra.home.dir";

    /**
     * YAML keys are matched by substring with contains(). The order of the checks in
     * readClientSSLParameters decides which key wins on a line.
     */
    private static final String KEYSTORE = "keystore:";
    private static final String KEYSTORE_PASSWORD = "keystore_password:";
    private static final String TRUSTSTORE = "truststore:";
    private static final String TRUSTSTORE_PASSWORD = "truststore_password:";
    private static final String PROTOCOL = "protocol:";
    private static final String ALGORITHM = "algorithm:";
    private static final String STORE_TYPE = "store_type";
    private static final String CIPHER_SUITES = "cipher_suites:";
    protected static final String CLIENT_SSL_ENABLED = "enabled:";
    // Property keys used when the SSL configuration is supplied as Properties:
    private static final String STORE_TYPE_PROP = "storeType";
    private static final String KEYSTORE_PASSWORD_PROP = "keystorePassword";
    private static final String KEYSTORE_PROP = "keystore";
    private static final String ALGORITHM_PROP = "algorithm";
    private static final String PROTOCOL_PROP = "protocol";
    private static final String TRUSTSTORE_PROP = "truststore";
    private static final String TRUSTSTORE_PASSWORD_PROP = "truststorePassword";
    private static final String ENABLE_ENCRYPTION = "encryption";

    protected static final String ERROR_YAML_LOCATION = "Cannot determine the location of the Cassandra YAML file.";
    protected static final String ERROR_INPUT_STREAM = "The Cassandra YAML input stream is not valid.";
    
    /**
     * Stays null when the YAML has no enabled: line. addClientSSLConfig then reads the YAML again,
     * and isClientEncryptionEnabled treats null as false.
     */
    private Boolean clientEncryption;
    private String clientKeystore;
    private String clientKeystorePassword;
    private String clientProtocol;
    private String clientAlgorithm;
    private String clientStoreType;
    private String clientCipherSuites;
    /**
     * These stay empty on the YAML path when it has no truststore keys.
     */
    private String clientTruststore = "";
    private String clientTruststorePassword = "";

    /**
     * Default constructor.  
     * @throws DataStoreAccessException if the YAML location cannot be determined
     */
    public CassandraClientSSL() throws DataStoreAccessException {
        this(determineYamlPath());
    }
    
    /**
     * Constructor.  
     * @param yamlPath the location of the Cassandra YAML file
     * @throws DataStoreAccessException if the YAML cannot be found
     */
    public CassandraClientSSL(String yamlPath) throws DataStoreAccessException {
        this(getInputStream(yamlPath));
    }

    /**
     * Constructor.  
     * @param yamlStream the input stream pointing to the Cassandra YAML file
     * @throws DataStoreAccessException if the YAML input stream is invalid
     */
    public CassandraClientSSL(InputStream yamlStream) throws DataStoreAccessException {
        if (yamlStream == null) {
            throw new DataStoreAccessException(ERROR_INPUT_STREAM);
        }
        readCassandraSSLParameters(yamlStream);
    }
    
    /**
     * Constructor.
     * Used when the SSL configuration parameter are already held in a properties.
     * @param properties The properties that hold the SSL configuration.
     */
    public CassandraClientSSL(Properties properties) {
        SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
        
        // Encryption defaults to on when the encryption property is absent.
        clientEncryption = Utils.getBooleanConfigPropertyFromProps(properties, ENABLE_ENCRYPTION, true);
        clientStoreType = Utils.getStringConfigProperty(properties, STORE_TYPE_PROP, "JKS");
        try {
            // If decrypt fails, the raw property value is used as the password. The truststore
            // password below follows the same rule.
            clientKeystorePassword = securityServiceAdapter
                    .decrypt(Utils.getStringConfigProperty(properties, KEYSTORE_PASSWORD_PROP, "" ));
        } catch (SecurityServiceException e) {
            LOGGER.logException(e, "Exception occured while decrypting keystore password from cas-settings:" , e , ". Setting the value as it is");
            clientKeystorePassword = Utils.getStringConfigProperty(properties, KEYSTORE_PASSWORD_PROP, "" );
        }
        clientKeystore = Utils.getStringConfigProperty(properties, KEYSTORE_PROP, "" );
        clientAlgorithm = Utils.getStringConfigProperty(properties, ALGORITHM_PROP, "PKIX" );
        clientProtocol = Utils.getStringConfigProperty(properties, PROTOCOL_PROP, "TLS" );
        clientTruststore = Utils.getStringConfigProperty(properties, TRUSTSTORE_PROP, "" );
        try {
            clientTruststorePassword = securityServiceAdapter
                    .decrypt(Utils.getStringConfigProperty(properties, TRUSTSTORE_PASSWORD_PROP, "" ));
        } catch (SecurityServiceException e) {
            LOGGER.logException(e, "Exception occured while decrypting truststore password from cas-settings:" , e , ". Setting the value as it is");
            clientTruststorePassword = Utils.getStringConfigProperty(properties, TRUSTSTORE_PASSWORD_PROP, "" );
        }
            
        // Passwords appear only as ***** or an empty string, never as their value.
        LOGGER.logBuilderFine("Created CassandraClientSSL with the following parameters : "
                , "enabled="              , clientEncryption
                , ", clientStoreType="    , clientStoreType
                , ", clientKeyStorePassword=" , (clientKeystorePassword.isEmpty()?"":"*****")
                , ", clientKeyStore=" , clientKeystore
                , ", clientAlgorithm=" , clientAlgorithm
                , ", clientProtocol=" , clientProtocol
                , ", clientTruststore=" , clientTruststore
                , ", clientTruststorePassword=" , (clientTruststorePassword.isEmpty()?"":"*****")
                );
    }

    /**
     * The caller gets an open stream. readCassandraSSLParameters closes it after parsing.
     */
    private static InputStream getInputStream(String filePath) throws DataStoreAccessException {
        if (filePath == null) {
            throw new DataStoreAccessException(ERROR_YAML_LOCATION);
        }
        
        try {
            return new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            throw new DataStoreAccessException(ERROR_YAML_LOCATION, e);
        }
    }
    
    /**
     * This method determines the full path of the Cassandra YAML file.
     * @return the full path of the Cassandra YAML file
     */
    private static String determineYamlPath() throws DataStoreAccessException {
        
        // An explicit YAML file wins over the home directory. For example, home /opt/cassandra
        // with no file gives /opt/cassandra/conf/cassandra.yaml. If both are null or empty, it
        // throws.
        String cassandraYaml = System.getProperty(SYS_PROPERTY_KEY_YAML_FILE);
        String cassandraHome = System.getProperty(SYS_PROPERTY_KEY_CASS_HOME_DIR);
        
        if (CommonUtils.isStringNullOrEmpty(cassandraHome) &&
                CommonUtils.isStringNullOrEmpty(cassandraYaml)) {
            throw new DataStoreAccessException(ERROR_YAML_LOCATION);
        } else if (!CommonUtils.isStringNullOrEmpty(cassandraYaml)) {
            return cassandraYaml;
        } else {
            return cassandraHome + YAML_LOCATION;
        }
    }
    
    /**
     * This method will read the Cassandra SSL parameters for client connections.
     * @param yamlPath the full path to the Cassandra YAML file
     * @throws DataStoreAccessException if the yamlPath parameter is null or the file does not exist
     */
    protected final void readCassandraSSLParameters(String yamlPath) throws DataStoreAccessException {
        if (yamlPath == null) {
            throw new DataStoreAccessException(ERROR_YAML_LOCATION);
        }
        
        File yamlFile = new File(yamlPath);
        try {
            // Checked first so a missing file gives ERROR_YAML_LOCATION without an exception
            // cause.
            if (!yamlFile.exists()) {
                throw new DataStoreAccessException(ERROR_YAML_LOCATION);
            }
            InputStream fis = new FileInputStream(yamlFile);
            // That overload closes the stream.
            readCassandraSSLParameters(fis);
        } catch (FileNotFoundException e) {
            throw new DataStoreAccessException(ERROR_YAML_LOCATION, e);
        }
    }

    /**
     * This method will read the Cassandra SSL parameters for client connections.
     * The stream is closed afterwards.
     * @param yamlFile The InputStream for the Cassandra YAML file
     */
    protected final void readCassandraSSLParameters(InputStream yamlFile) throws DataStoreAccessException {
        // The client reader stops at the first non-indented line after a
        // client_encryption_options: line.
        Scanner scanner = new Scanner(yamlFile, "UTF-8");
        String textItem;
        
        try {
            while (scanner.hasNextLine()) {
                textItem = scanner.nextLine();
                if (textItem.contains("client_encryption_options:")) {
                    readClientSSLParameters(scanner);
                }
            }
        } finally {
            // Closes the caller's stream even when parsing throws.
            CommonUtils.closeSafely(yamlFile);
            scanner.close();
        }

        LOGGER.fine("Read the client SSL parameters.");
    }

    /**
     * Stops at the first non-indented, non-comment line, which ends the block. A later line
     * with a matching key in the block overwrites an earlier value.
     */
    private void readClientSSLParameters(Scanner scanner) {
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (!line.isEmpty() && !Character.isWhitespace(line.charAt(0)) && !line.startsWith("#")) {
                break;
            }
            String parameter = line.trim();
            // Any line holding # is skipped entirely, including a key with a trailing comment.
            if (parameter.contains("#")) {
                continue;
            }
            // enabled: is checked first. keystore: cannot match keystore_password:, because the
            // colon must directly follow keystore.
            if (parameter.contains(CLIENT_SSL_ENABLED)) {
                clientEncryption = Boolean.parseBoolean(getYamlValue(parameter));
            } else if (parameter.contains(KEYSTORE)) {
                clientKeystore = getYamlValue(parameter);
            } else if (parameter.contains(KEYSTORE_PASSWORD)) {
                clientKeystorePassword = getYamlValue(parameter);
            } else if (parameter.contains(TRUSTSTORE)) {
                clientTruststore = getYamlValue(parameter);
            } else if (parameter.contains(TRUSTSTORE_PASSWORD)) {
                clientTruststorePassword = getYamlValue(parameter);
            } else if (parameter.contains(PROTOCOL)) {
                clientProtocol = getYamlValue(parameter);
            } else if (parameter.contains(ALGORITHM)) {
                clientAlgorithm = getYamlValue(parameter);
            } else if (parameter.contains(STORE_TYPE)) {
                clientStoreType = getYamlValue(parameter);
            } else if (parameter.contains(CIPHER_SUITES)) {
                // Square brackets are stripped, so [A, B] becomes A, B.
                clientCipherSuites = getYamlValue(parameter).replaceAll("\\[", "").replaceAll("\\]", "");
            }
        }
    }
    /**
     * Returns the trimmed text after the first colon, so keystore: /x/ks.jks gives /x/ks.jks.
     * Without a colon the whole trimmed line is returned.
     */
    private static String getYamlValue(String text) {
        int index = text.indexOf(':');
        index++;
        return text.substring(index).trim();
    }

    /**
     * Adds the SSL configuration to the Cluster builder.  If the client SSL
     * parameters have not been read, this method will invoke
     * readCassandraSSLParameters() to read the client SSL parameters.
     * 
     * @param builder the Cluster builder to configure
     * @return builder
     * @throws DataStoreAccessException if the client SSL parameters need to be 
     * read and the parameters are determined to be invalid
     */
    protected Cluster.Builder addClientSSLConfig(Cluster.Builder builder) throws DataStoreAccessException {
        // When null, the YAML is read again from the location given by the system properties,
        // which may also replace the other fields.
        if (clientEncryption == null) {
            readCassandraSSLParameters(determineYamlPath());
        }

        // The SSLContext is built here, so keystore or truststore problems surface as a
        // DataStoreAccessException from this method.
        if (isClientEncryptionEnabled()) {
            // Create Remote aware SSL metadata that will get invoked by the JDK driver classes
            SSLOptions options = RemoteEndpointAwareJdkSSLOptions.builder()
            .withSSLContext(createSSLContext())
            .withCipherSuites(clientCipherSuites == null ? null : clientCipherSuites.split("\\s*[,:]\\s*"))
            .build();

            builder.withSSL(options); 
            
            LOGGER.info("Cassandra client SSL encryption is enabled.");
        } else {
            LOGGER.info("Cassandra client SSL encryption is disabled.");
        }

        return builder;
    }

    /**
     * Both stores use clientStoreType. Key managers use clientAlgorithm, while trust managers use
     * the platform default algorithm.
     */
    public SSLContext createSSLContext() throws DataStoreAccessException {
        SSLContext sslContext = null;
        FileInputStream fis = null;
        FileInputStream tsFis = null;
        try {
            LOGGER.logBuilderFinest("Creating SSLContext");
            //KeyStore
            KeyStore ks = KeyStore.getInstance(clientStoreType);
            char[] password = clientKeystorePassword.toCharArray();
            fis = new FileInputStream(clientKeystore);
            ks.load(fis, password);
            LOGGER.logBuilderFinest("Created Keystore : " , ks);
            //KeyManager
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(clientAlgorithm);
            kmf.init(ks, password);
            LOGGER.logBuilderFinest("Created KeyManagerFactory: " , kmf);
            
            //TrustStore
            KeyStore ts = KeyStore.getInstance(clientStoreType);
            char[] tsPassword = clientTruststorePassword.toCharArray();
            // An empty path, as on a YAML path without truststore:, fails here with
            // FileNotFoundException and is reported as a KeyStore file access error.
            tsFis = new FileInputStream(clientTruststore);
            ts.load(tsFis, tsPassword);
            LOGGER.logBuilderFinest("Created Truststore : " , ts);
            
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            LOGGER.logBuilderFinest("Created TrustManagerFactory: " , tmf);
            
            sslContext = SSLContext.getInstance(clientProtocol);
            LOGGER.logBuilderFinest("Created sslContext : " , sslContext);
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
            LOGGER.logBuilderFinest("Init sslContext ", sslContext.getProtocol());
            
        } catch (NoSuchAlgorithmException e) {
            throw new DataStoreAccessException("Invalid protocol specified when requesting SSL context", e);
        } catch (KeyManagementException e) {
            throw new DataStoreAccessException("An error occured while initilizing the SSL context", e);
        } catch (KeyStoreException e) {
            throw new DataStoreAccessException("An error occured while initilizing the KeyStore", e);
        } catch (UnrecoverableKeyException e) {
            throw new DataStoreAccessException("Unrecoverable Key", e);
        } catch (CertificateException e) {
            throw new DataStoreAccessException("An error occured while reading the keyStore file", e);
        } catch (IOException e) {
            throw new DataStoreAccessException("An error occured while accessing the KeyStore file", e);
        } finally {
            // Both streams are closed whether or not loading succeeded.
            CommonUtils.closeSafely(fis);
            CommonUtils.closeSafely(tsFis);
            
        }
        // Never null here, because every failure above throws.
        return sslContext;
    }

    public String getClientKeystore() {
        return clientKeystore;
    }

    public String getClientKeystorePassword() {
        return clientKeystorePassword;
    }
    
    /**
     * Null, meaning no enabled value was found, counts as disabled.
     */
    public boolean isClientEncryptionEnabled() {
        if (clientEncryption == null) {
            return false;
        }
        
        return clientEncryption;
    }
}
