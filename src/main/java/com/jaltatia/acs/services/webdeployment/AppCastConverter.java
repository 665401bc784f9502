/*
 * Turns an Rss feed object into XML text and back with JAXB, validating both directions against
 * the sparkle.xsd schema loaded from the classpath. The constructor builds the schema and the JAXB
 * context once. Each conversion then creates its own marshaller or unmarshaller from them. Parsing
 * goes through a StAX reader with DTDs and external entities turned off.
 */
package com.jaltatia.acs.services.webdeployment;

import com.jaltatia.acs.webdeployment.data.Rss;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Converter of Jaltatia Communicator client's AppCastRss feed into XML.
 */

public class AppCastConverter {

    private static final Logger LOGGER = LoggerManager.getLogger(AppCastConverter.class.getName());

    /**
     * Shared by both directions and set by the constructor; if either step there throws, no
     * converter exists.
     */
    private Schema schema = null;
    private JAXBContext context = null;

    public AppCastConverter() throws JAXBException, SAXException {
        // Resolved through the class loader of Rss, so the schema must be packaged where that
        // loader can see it.
        URL schemaURL = Rss.class.getClassLoader().getResource("webdeployment/sparkle.xsd");
        SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        schema = sf.newSchema(schemaURL);
        context = JAXBContext.newInstance(Rss.class);
    }

    /**
     * Returns null when schema or context is null; a feed that breaks the schema surfaces as
     * JAXBException from marshal.
     */
    public String convertAppCastRSSFeedToXML(Rss rss) throws JAXBException {
        String xml = null;
        if (schema != null && context != null) {
            // StringWriter.close() declares IOException; such a failure is not critical,
            // so it is only logged.
            try (StringWriter stringWriter = new StringWriter()) {
                // Convert object to xml string
                Marshaller marshaller = context.createMarshaller();
                // With the schema set, the marshaller validates while writing, so an invalid feed
                // produces JAXBException rather than XML.
                marshaller.setSchema(schema);

                marshaller.marshal(rss, stringWriter);
                xml = stringWriter.getBuffer().toString();
            } catch (IOException e) {
                LOGGER.logBuilderFine("Failed to close string writer. Not critical exception ", e);
            }
        }

        return xml;
    }

    /**
     * Returns null when schema or context is null; a null xml makes the StringReader constructor
     * throw NullPointerException.
     */
    public Rss convertXMLtoAppCastRssFeed(String xml) throws JAXBException {

        Rss rss = null;

        if (schema != null && context != null) {
            //Convert XML string to feed object
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // Input that breaks the schema is rejected with JAXBException instead of yielding a
            // partly filled Rss.
            unmarshaller.setSchema(schema);

            // Parse without DTDs and external entities
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            try {
                rss = (Rss) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(xml)));
            } catch (XMLStreamException e) {
                // Wraps StAX reader failures so callers handle a single checked exception type.
                throw new JAXBException(e);
            }
        }

        return rss;
    }
}
