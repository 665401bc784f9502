/*
 * Stand-in for the iView XML service client (outside product, not available here).
 * Sends requests to the iView XML service as MCU_XML_API documents over HTTP POST and checks the
 * ReturnValue of the answer. The service URL comes from the system property
 * com.jaltatia.iview.xmlservice.url (for the local stand-in: http://127.0.0.1:9017/xmlservice).
 */
package com.jaltatia.iview.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.calmelio.icm.xmlapi.extensions.bindings.SDCDownloadNotificationElement;
import com.calmelio.iview.xmlservice.client.exception.IViewException;
import com.calmelio.iview.xmlservice.client.logging.Logger;

public final class IViewXMLProxyAPIImpl {

    public static final String SERVICE_URL_PROPERTY = "com.jaltatia.iview.xmlservice.url";
    private static final String API_VERSION = "9.0";
    private static final int TIMEOUT_MS = 10000;
    private static final IViewXMLProxyAPIImpl INSTANCE = new IViewXMLProxyAPIImpl();

    private IViewXMLProxyAPIImpl() {
    }

    public static IViewXMLProxyAPIImpl getInstance() {
        return INSTANCE;
    }

    /** Reports a desktop client download to the iView server. */
    public void sendNotification(SDCDownloadNotificationElement notification) throws IViewException {
        send(notification);
    }

    private void send(Object request) throws IViewException {
        String serviceUrl = System.getProperty(SERVICE_URL_PROPERTY);
        if (serviceUrl == null || serviceUrl.trim().isEmpty()) {
            throw new IViewException("The iView XML service is not configured (" + SERVICE_URL_PROPERTY + ")");
        }
        String requestId = UUID.randomUUID().toString();
        byte[] body = envelope(request, requestId).getBytes(StandardCharsets.UTF_8);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl.trim()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IViewException("The iView XML service answered HTTP " + status);
            }
            String returnValue;
            try (InputStream in = connection.getInputStream()) {
                Document answer = builder().parse(new ByteArrayInputStream(readAll(in)));
                returnValue = XPathFactory.newInstance().newXPath()
                        .evaluate("/MCU_XML_API/Response/*/ReturnValue", answer);
            }
            Logger.log(Logger.LogLEVEL.DEBUG, "Request " + requestId + " answered " + returnValue, null);
            if (!"OK".equals(returnValue)) {
                throw new IViewException("The iView XML service refused the request: " + returnValue);
            }
        } catch (IOException e) {
            Logger.log(Logger.LogLEVEL.ERROR, "Cannot reach the iView XML service " + serviceUrl, e);
            throw new IViewException("Cannot reach the iView XML service " + serviceUrl, e);
        } catch (IViewException e) {
            throw e;
        } catch (Exception e) {
            throw new IViewException("Invalid answer from the iView XML service: " + e.getMessage(), e);
        }
    }

    private static String envelope(Object request, String requestId) throws IViewException {
        try {
            Document document = builder().newDocument();
            Element root = document.createElement("MCU_XML_API");
            document.appendChild(root);
            Element version = document.createElement("Version");
            version.setTextContent(API_VERSION);
            root.appendChild(version);
            Element wrapper = document.createElement("Request");
            root.appendChild(wrapper);
            JAXBContext.newInstance(request.getClass()).createMarshaller().marshal(request, wrapper);
            Element marshalled = (Element) wrapper.getFirstChild();
            Element id = document.createElement("RequestID");
            id.setTextContent(requestId);
            marshalled.insertBefore(id, marshalled.getFirstChild());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new IViewException("Cannot build the request: " + e.getMessage(), e);
        }
    }

    private static javax.xml.parsers.DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }
}
