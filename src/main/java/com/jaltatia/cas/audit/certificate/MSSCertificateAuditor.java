package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;
import com.jaltatia.cas.audit.certificate.xmlschema.jbossconfig.Server;
import com.jaltatia.cas.audit.certificate.xmlschema.jbossconfig.SystemProperties;
import com.jaltatia.cas.audit.certificate.xmlschema.jbossconfig.SystemProperty;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.KeystoreInfo;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Class implementing CertificateAuditor for certificates saved in MSS Mobicents keystores.
 */
public class MSSCertificateAuditor extends KeystoreCertificateAuditor
{

    private static final Logger LOGGER = LoggerManager.getLogger(MSSCertificateAuditor.class.getName());

    /**
     * Alias of the key inside the keystore file.
     */
    private static final String KEY_ALIAS = "mykey";

    /**
     * The System property name for Keystore password.
     */
    private static final String KEYSTORE_PASSWORD_PROPERTY = "javax.net.ssl.keyStorePassword";

    /**
     * The System property name for Keystore file name.
     */
    private static final String KEYSTORE_FILENAME_PROPERTY = "javax.net.ssl.keyStore";

    /**
     * The System property name for Keystore type.
     */
    private static final String KEYSTORE_TYPE_PROPERTY = "javax.net.ssl.keyStoreType";

    /**
     * Name of the JBOSS configuration file.
     */
    private String mssConfigFilename;

    /**
     * Constructor.
     *
     * @param logString
     *            String to use for logging name of certificate.
     * @param alarm
     *            Alarm to raise/clear based on outcome of audit.
     * @param mssConfigFilename
     *            Name of the JBOSS configuration file.
     */
    public MSSCertificateAuditor(String logString, Alarm alarm, String mssConfigFilename)
    {
        super(logString, alarm);
        this.mssConfigFilename = mssConfigFilename;
    }

    /** {@inheritDoc} */
    @Override
    protected List<X509Certificate> retrieveCertificate() throws CertificateAuditException
    {
        FileInputStream fileStream = null;

        try
        {
            // Only a missing configuration file is reported as MOBICENTS_FILE_NOT_FOUND. A missing
            // keystore is reported by retrieveCertificateWithPassword.
            fileStream = new FileInputStream(mssConfigFilename);
            KeystoreInfo keystoreInfo = readConfiguration(fileStream);
            return retrieveCertificateWithPassword(
                    keystoreInfo.getKeystoreFilename(),
                    keystoreInfo.getKeystorePassword(),
                    KEY_ALIAS);
        }
        catch (FileNotFoundException e)
        {
            throw new CertificateAuditException(e, AuditMessage.MOBICENTS_FILE_NOT_FOUND);
        }
        finally
        {
            CommonUtils.closeSafely(fileStream);
        }
    }

    /**
     * Reads keystore data from the JBOSS configuration.
     *
     * @param configStream
     *            Stream containing the configuration file.
     *
     * @return Information parsed from the configuration file.
     * @throws CertificateAuditException
     *             If keystore data cannot be read from the file.
     */
    protected KeystoreInfo readConfiguration(final InputStream configStream) throws CertificateAuditException
    {

        try
        {
            // A new JAXB context is built on every call.
            JAXBContext context = JAXBContext.newInstance(Server.class, SystemProperties.class, SystemProperty.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // The document is not validated against any schema.
            unmarshaller.setSchema(null);
            // Parse without DTDs or external entities.
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // The unmarshaller reads through this stream reader, so the factory settings above
            // govern all parsing.
            XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(configStream);
            // The cast assumes the root element maps to Server.
            Server server = (Server) unmarshaller.unmarshal(xmlReader);

            // A missing system-properties element gets a different message from missing keystore
            // entries.
            if (server.getSystemProperties() == null)
            {
                throw new CertificateAuditException(AuditMessage.MOBICENTS_NOCONFIG);
            }

            String keystoreFilename = null;
            String keystorePassword = null;
            // Use JKS as a default
            String keystoreType     = "JKS";

            SecurityServiceAdapter serviceAdapter = new SecurityServiceAdapter();

            // Names match case-insensitively. If a property appears more than once, the last
            // occurrence wins.
            for (SystemProperty systemProperty : server.getSystemProperties().getSystemProperties())
            {
                if (systemProperty.getName().equalsIgnoreCase(KEYSTORE_FILENAME_PROPERTY))
                {
                    keystoreFilename = systemProperty.getValue();
                }
                else if (systemProperty.getName().equalsIgnoreCase(KEYSTORE_TYPE_PROPERTY))
                {
                    keystoreType = systemProperty.getValue();
                }
                else if (systemProperty.getName().equalsIgnoreCase(KEYSTORE_PASSWORD_PROPERTY))
                {
                    try
                    {
                        // If decrypt throws, the value is used as written.
                        keystorePassword = serviceAdapter.decrypt(systemProperty.getValue());
                    }
                    catch (SecurityServiceException e)
                    {
                        LOGGER.logException(e, "Exception occured while decrypting "
                                + "keystore password. Setting the value as it is");
                        keystorePassword = systemProperty.getValue();
                    }
                }
            }

            // The keystore type is not required, because it keeps its default when the property is
            // absent.
            if (keystoreFilename == null || keystorePassword == null)
            {
                throw new CertificateAuditException(AuditMessage.MOBICENTS_MISSING_CONFIG_DATA);
            }

            return new KeystoreInfo(keystoreFilename, keystorePassword, keystoreType);
        }
        catch (JAXBException | XMLStreamException e)
        {
            // Malformed XML and unmarshalling errors share one format-error message.
            throw new CertificateAuditException(e, AuditMessage.MOBICENTS_FORMAT_ERROR);
        }
    }

}
