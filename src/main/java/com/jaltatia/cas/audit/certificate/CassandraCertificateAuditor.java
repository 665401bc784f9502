package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.logger.Alarm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Class implementing CertificateAuditor for certificates saved in cassandra keystores.
 */
public class CassandraCertificateAuditor extends KeystoreCertificateAuditor
{

    /**
     * Alias of the key inside the keystore file.
     */
    private static final String KEY_ALIAS = "mykey";
    /**
     * These keys are read from the YAML configuration. The keystore settings sit in a nested map
     * under server_encryption_options.
     */
    private static final String CASSANDRA_CONFIG_SERVER_ENCRYPTION_OPTIONS = "server_encryption_options";
    private static final String CASSANDRA_CONFIG_SERVER_ENCRYPTION_KEYSTORE = "keystore";
    private static final String CASSANDRA_CONFIG_SERVER_ENCRYPTION_KEYSTORE_PASSWORD = "keystore_password";
    private static final String CASSANDRA_CONFIG_SERVER_ENCRYPTION_STORE_TYPE = "store_type";

    /**
     * Name of the cassandra configuration file.
     */
    private String configFilename;

    /**
     * Constructor.
     *
     * @param logString
     *            String to use for logging name of certificate.
     * @param alarm
     *            Alarm to raise/clear based on outcome of audit.
     * @param configFilename
     *            Name of the cassandra configuration file.
     */
    public CassandraCertificateAuditor(String logString, Alarm alarm, String configFilename)
    {
        super(logString, alarm);
        this.configFilename = configFilename;
    }

    /** {@inheritDoc} */
    @Override
    protected List<X509Certificate> retrieveCertificate() throws CertificateAuditException
    {
        // Declared outside the try so the finally block can close it. It stays null if opening the
        // file fails.
        FileInputStream fileStream = null;

        try
        {
            // Only a missing configuration file is reported as CASSANDRA_FILE_NOT_FOUND. A missing
            // keystore file is reported by retrieveCertificateWithPassword with its own message.
            fileStream = new FileInputStream(configFilename);
            KeystoreInfo keystoreInfo = readConfiguration(fileStream);
            return retrieveCertificateWithPassword(
                    keystoreInfo.getKeystoreFilename(),
                    keystoreInfo.getKeystorePassword(),
                    KEY_ALIAS);
        }
        catch (FileNotFoundException e)
        {
            throw new CertificateAuditException(e, AuditMessage.CASSANDRA_FILE_NOT_FOUND);
        }
        finally
        {
            CommonUtils.closeSafely(fileStream);
        }
    }

    /**
     * Reads keystore data from the cassandra configuration.
     *
     * @param configStream
     *            Stream containing the configuration file.
     *
     * @return Information parsed from the configuration file.
     * @throws CertificateAuditException
     *             If keystore data cannot be read from the file.
     */
    @SuppressWarnings("unchecked")
    protected KeystoreInfo readConfiguration(final InputStream configStream) throws CertificateAuditException
    {
        Yaml yaml = new Yaml();
        // The cast is unchecked, so entry types are checked only when a section is assigned below.
        Map<String, Map<String,Object>> configMap = (Map<String, Map<String, Object>>)
                                                       yaml.load(configStream);
        Map<String, Object> serverEncMap = configMap.get(CASSANDRA_CONFIG_SERVER_ENCRYPTION_OPTIONS);
        if (serverEncMap == null)
        {
            throw new CertificateAuditException(AuditMessage.CASSANDRA_NOCONFIG);
        }
        Object keystoreFilenameValue = serverEncMap.get(CASSANDRA_CONFIG_SERVER_ENCRYPTION_KEYSTORE);
        Object keystorePasswordValue = serverEncMap.get(CASSANDRA_CONFIG_SERVER_ENCRYPTION_KEYSTORE_PASSWORD);
        // Values are converted with toString, so a numeric password such as 1234 in the YAML
        // becomes the string "1234".
        String keystoreFilename = keystoreFilenameValue != null ? keystoreFilenameValue.toString() : null;
        String keystorePassword = keystorePasswordValue != null ? keystorePasswordValue.toString() : null;
        // store_type is optional and is passed on untyped, so it may be null.
        Object keystoreType     = serverEncMap.get(CASSANDRA_CONFIG_SERVER_ENCRYPTION_STORE_TYPE);

        // Only absent keys are rejected here. A key whose value is an empty string passes this
        // check.
        if (keystoreFilename == null || keystorePassword == null)
        {
            throw new CertificateAuditException(AuditMessage.CASSANDRA_MISSING_CONFIG_DATA);
        }

        return new KeystoreInfo(keystoreFilename, keystorePassword, keystoreType);
    }
}
