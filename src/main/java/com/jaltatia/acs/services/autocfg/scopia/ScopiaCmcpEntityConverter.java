package com.jaltatia.acs.services.autocfg.scopia;

import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.scopia.data.MCUXMLAPI;
import com.jaltatia.acs.services.autocfg.scopia.data.ObjectFactory;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Class that handles the marshalling and unmarshalling of entity objects.
 *
 * */
public class ScopiaCmcpEntityConverter {

    private static final Logger LOGGER = LoggerManager.getLogger(ScopiaCmcpEntityConverter.class.getCanonicalName());

    private JAXBContext jaxbContext;
    private Schema schema;
    /**
     * Must stay declared after LOGGER, since static fields initialise in textual order and the
     * constructor logs through LOGGER.
     */
    private static final ScopiaCmcpEntityConverter INSTANCE = new ScopiaCmcpEntityConverter();

    private static final String RESOURCE = "/iViewXSD/xmlapi-extensions-messages.xsd";

    /**
     * If loading the schema or creating the context fails, the error is only logged and the field
     * stays null. A schema failure also skips the JAXBContext creation below.
     */
    private ScopiaCmcpEntityConverter() {
        try {
            LOGGER.finest("creating JAXB context");
            SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            URL schemaURL =    getClass().getResource(RESOURCE);
            schema = sf.newSchema(schemaURL);

            jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
        } catch (JAXBException ex) {
            LOGGER.error(ex);
        } catch (SAXException e) {
            LOGGER.error(e);
        }
    }

    /**
     * Gets the instance of the ScopiaCmcpEntityConverter.
     *
     * @return the singleton instance of the ScopiaCmcpEntityConverter
     */
    public static ScopiaCmcpEntityConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Unmarshalls XML to a instance of {@link MCUXMLAPI} class.
     *
     * @param xml the XML that has to be unmarshalled
     * @return the unmarshalled {@link MCUXMLAPI} object, null in the case of any {@code JAXBException}
     */
    public MCUXMLAPI unmarshall(final String xml) {
        Object entity = null;
        try {
            // A new Unmarshaller is created per call because Unmarshallers are not thread-safe,
            // while the shared JAXBContext is.
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // With the schema set, input that does not validate against the XSD fails with a
            // JAXBException, so this method returns null.
            unmarshaller.setSchema(schema);
            entity = unmarshaller.unmarshal(new StringReader(xml));

        } catch (JAXBException ex) {
            LOGGER.error(ex);
            // The audit status is overwritten so the failure is visible outside the server log.
            AutoCfgServiceContext.getInstance(). getScopiaAudit(). setStatus("Connection was established but an exception occurred during unmarshalling an incoming packet.\nSee server log for details");
        }

        // Returns null after any JAXBException. Otherwise the root element is expected to map to
        // MCUXMLAPI.
        return (MCUXMLAPI)entity;

    }

    /**
     * Marshals the {@link MCUXMLAPI} instance.
     *
     * @param conferenceXmlData the object that has to be marshalled
     * @return the marshalled object, an empty string in the case of any {@code JAXBException}
     */
    public String marshal(final MCUXMLAPI conferenceXmlData) {
        String result = null;
        try {
            StringWriter stringWriter = new StringWriter();

            Marshaller marshaller = jaxbContext.createMarshaller();
            // Validation also applies when writing, so an object that breaks the schema yields an
            // empty string.
            marshaller.setSchema(schema);

            // Output is written on one line with no indentation.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);

            marshaller.marshal(conferenceXmlData, stringWriter);

            result = (stringWriter.getBuffer() == null) ? "" : stringWriter.getBuffer().toString();
            } catch (JAXBException ex) {
            LOGGER.error(ex);
            AutoCfgServiceContext.getInstance(). getScopiaAudit(). setStatus("Connection was established but an exception occurred during marshalling an outgoing packet.\nSee server log for details");
            // Callers get "" rather than null on failure.
            result = "";
        }
        return result;

    }


}
