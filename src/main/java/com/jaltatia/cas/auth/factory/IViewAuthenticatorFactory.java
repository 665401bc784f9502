/*
 * Looks up an iView organization by member id by posting an XML Get_Organization request over HTTP
 * and unmarshalling the answer with JAXB. The single factory instance hands out an
 * OrganizationLookupService backed by getOrganization. That method builds the request DOM with
 * append, serializes it with toXml, and parses the reply with the builder from newBuilder. It
 * returns null after logging when the URL is unset, the status is not 200, ReturnValue is not OK,
 * the Organization element is missing, or any exception is thrown.
 */
package com.jaltatia.cas.auth.factory;

import com.calmelio.icm.xmlapi.extensions.bindings.OrganizationType;
import com.jaltatia.cas.auth.service.OrganizationLookupService;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Gives the services that authenticate against the iView management server. Organizations
 * (tenants) are read from the iView XML service, whose URL is the system property
 * com.jaltatia.iview.xmlservice.url.
 */
public final class IViewAuthenticatorFactory {

    private static final Logger LOGGER = LoggerManager.getLogger(IViewAuthenticatorFactory.class.getName());

    private static final String SERVICE_URL_PROPERTY = "com.jaltatia.iview.xmlservice.url";
    private static final String API_VERSION = "9.0";
    private static final int TIMEOUT_MS = 10000;

    private static final IViewAuthenticatorFactory FACTORY = new IViewAuthenticatorFactory();

    /**
     * The method reference makes getOrganization the body of getOrganizationByID; the URL property
     * is read on each lookup, so a changed value applies to the next call.
     */
    private final OrganizationLookupService organizationLookupService = IViewAuthenticatorFactory::getOrganization;

    private IViewAuthenticatorFactory() {
    }

    public static IViewAuthenticatorFactory getFactory() {
        return FACTORY;
    }

    public OrganizationLookupService getOrganizationLookupService() {
        return organizationLookupService;
    }

    /**
     * Sends a Get_Organization request for the member id.
     *
     * @return the organization, or null when the server knows none with that id or cannot be asked
     */
    private static OrganizationType getOrganization(String memberId) {
        // An unset or blank URL logs an error and returns null before any connection is opened.
        String serviceUrl = System.getProperty(SERVICE_URL_PROPERTY);
        if (serviceUrl == null || serviceUrl.trim().isEmpty()) {
            LOGGER.error("The iView XML service is not configured (" + SERVICE_URL_PROPERTY + ")");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            DocumentBuilder builder = newBuilder();
            Document request = builder.newDocument();
            Element root = request.createElement("MCU_XML_API");
            request.appendChild(root);
            append(root, "Version", API_VERSION);
            // append returns the new child, so nesting the calls builds
            // MCU_XML_API/Request/Get_Organization_Request, and RequestID and MemberId go inside
            // the innermost element.
            Element get = append(append(root, "Request", null), "Get_Organization_Request", null);
            append(get, "RequestID", UUID.randomUUID().toString());
            // A null member id leaves MemberId as an empty element, because append sets text only
            // when it is not null.
            append(get, "MemberId", memberId);

            connection = (HttpURLConnection) new URL(serviceUrl.trim()).openConnection();
            // Both limits are 10 seconds: one for connecting and one for each blocking read of the
            // reply.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(toXml(request).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LOGGER.error("The iView XML service answered HTTP " + connection.getResponseCode());
                return null;
            }
            Document answer;
            try (InputStream in = connection.getInputStream()) {
                // The same builder parses the reply, so the DOCTYPE ban from newBuilder also
                // applies to the server's answer.
                answer = builder.parse(in);
            }
            XPath xpath = XPathFactory.newInstance().newXPath();
            // Evaluating to a string gives an empty string when ReturnValue is absent, and that
            // fails the OK test below.
            String returnValue = xpath.evaluate("/MCU_XML_API/Response/Get_Organization_Response/ReturnValue", answer);
            Node organization = (Node) xpath.evaluate(
                    "/MCU_XML_API/Response/Get_Organization_Response/Organization", answer, XPathConstants.NODE);
            if (!"OK".equals(returnValue) || organization == null) {
                LOGGER.fine("No iView organization " + memberId + ": " + returnValue);
                return null;
            }
            // Only the Organization node is unmarshalled, as OrganizationType. A new JAXBContext
            // is built on every call.
            return JAXBContext.newInstance(OrganizationType.class).createUnmarshaller()
                    .unmarshal(organization, OrganizationType.class).getValue();
        } catch (Exception e) {
            // Parse, JAXB, I/O and timeout errors all end here as a logged null, which callers
            // cannot tell apart from an unknown id.
            LOGGER.logException(e, "Cannot read the iView organization ", memberId);
            return null;
        } finally {
            // Runs on every path once the connection exists, including the early returns for a bad
            // status or no organization.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Creates the child in the parent's own document and appends it after any existing children.
     * Returning the child lets calls nest.
     */
    private static Element append(Element parent, String name, String text) {
        Element child = parent.getOwnerDocument().createElement(name);
        if (text != null) {
            child.setTextContent(text);
        }
        parent.appendChild(child);
        return child;
    }

    private static String toXml(Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Only the MCU_XML_API element is sent, with no XML declaration; the encoding comes from
        // getBytes with UTF-8 and from the Content-Type header.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }

    private static DocumentBuilder newBuilder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        // A DOCTYPE in any parsed document makes parse throw, and getOrganization turns that into
        // null.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder();
    }
}
