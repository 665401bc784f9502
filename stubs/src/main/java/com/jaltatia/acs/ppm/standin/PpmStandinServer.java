/*
 * Stand-in for the Session Manager PPM SOAP web service (outside product, not available here).
 * An HTTPS SOAP endpoint on 127.0.0.1 that keeps each user's contacts in memory: addContact,
 * updateContact and deleteContact change the contact list of the Handle they name (the caller must
 * send HTTP Basic credentials); failures are SOAP faults whose faultstring is the PPM error name
 * (ContactAddressNull, DuplicateContact, ContactDoesNotExist, RequiredDataMissing, InvalidValue).
 * OPTIONS on any path answers 200, as a reachability check expects.
 *
 * Usage: java -cp ... com.jaltatia.acs.ppm.standin.PpmStandinServer port keystore.p12 password
 */
package com.jaltatia.acs.ppm.standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class PpmStandinServer {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String PPM_NS = "http://xml.jaltatia.com/service/ProfileManagement/112004";

    /* Handle -> contacts of that user, each the Contact element as last sent, with its ContactId. */
    private final Map<String, List<Element>> contacts = new HashMap<>();
    private final Document store;
    private final AtomicLong contactIds = new AtomicLong(5000);
    private final HttpsServer server;

    public PpmStandinServer(int port, SSLContext sslContext) throws Exception {
        store = builder().newDocument();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("OPTIONS".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Allow", "OPTIONS, POST");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        // Only the Basic scheme is checked here. Any user name and password are accepted, unlike
        // the real PPM service, which authenticates the caller.
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod()) || authorization == null
                || !authorization.startsWith("Basic ")) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"PPM\"");
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        int status = 200;
        String answer;
        try {
            answer = answer(readAll(exchange.getRequestBody()));
        } catch (PpmFault fault) {
            status = 500;
            answer = fault(fault.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = fault("InternalError");
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(byte[] request) throws Exception {
        Document document = builder().parse(new InputSource(new StringReader(new String(request, StandardCharsets.UTF_8))));
        Element body = first(document.getDocumentElement(), "Body");
        Element operation = body == null ? null : first(body, null);
        if (operation == null) {
            throw new PpmFault("InvalidValue");
        }
        String handle = text(operation, "Handle");
        if (handle == null) {
            throw new PpmFault("RequiredDataMissing");
        }
        List<Element> owned = contacts.computeIfAbsent(handle, h -> new ArrayList<>());
        String name = localName(operation);
        switch (name) {
            case "addContact": {
                Element contact = first(operation, "Contact");
                if (contact == null || text(contact, "Address") == null) {
                    throw new PpmFault("ContactAddressNull");
                }
                if (find(owned, null, text(contact, "Address")) != null) {
                    throw new PpmFault("DuplicateContact");
                }
                String contactId = String.valueOf(contactIds.incrementAndGet());
                owned.add(withId(contact, contactId));
                return response(name, contactId);
            }
            case "updateContact": {
                Element contact = first(operation, "Contact");
                if (contact == null) {
                    throw new PpmFault("RequiredDataMissing");
                }
                Element existing = find(owned, text(contact, "ContactId"), text(operation, "OldAddress"));
                if (existing == null) {
                    throw new PpmFault("ContactDoesNotExist");
                }
                String contactId = text(existing, "ContactId");
                owned.set(owned.indexOf(existing), withId(contact, contactId));
                return response(name, contactId);
            }
            case "deleteContact": {
                Element existing = find(owned, null, text(operation, "Address"));
                if (existing == null) {
                    throw new PpmFault("ContactDoesNotExist");
                }
                owned.remove(existing);
                return response(name, text(existing, "ContactId"));
            }
            default:
                throw new PpmFault("InvalidValue");
        }
    }

    /** Copy of the sent Contact element holding the given ContactId. */
    private Element withId(Element contact, String contactId) {
        Element copy = (Element) store.importNode(contact, true);
        Element id = first(copy, "ContactId");
        if (id == null) {
            id = store.createElement("ContactId");
            copy.appendChild(id);
        }
        id.setTextContent(contactId);
        return copy;
    }

    private static Element find(List<Element> owned, String contactId, String address) {
        for (Element contact : owned) {
            if (contactId != null && contactId.equals(text(contact, "ContactId"))) {
                return contact;
            }
        }
        for (Element contact : owned) {
            if (address != null && address.equalsIgnoreCase(text(contact, "Address"))) {
                return contact;
            }
        }
        return null;
    }

    private static String response(String operation, String contactId) {
        return "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\" xmlns:ns1=\"" + PPM_NS + "\"><soapenv:Body>"
                + "<ns1:" + operation + "Response><ContactId>" + contactId + "</ContactId></ns1:" + operation
                + "Response></soapenv:Body></soapenv:Envelope>";
    }

    private static String fault(String faultString) {
        return "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\"><soapenv:Body><soapenv:Fault>"
                + "<faultcode>soapenv:Server</faultcode><faultstring>" + faultString + "</faultstring>"
                + "</soapenv:Fault></soapenv:Body></soapenv:Envelope>";
    }

    private static String localName(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static Element first(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(localName(node)))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element element = first(parent, localName);
        if (element == null || element.getTextContent().trim().isEmpty()) {
            return null;
        }
        return element.getTextContent().trim();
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

    private static final class PpmFault extends Exception {
        private static final long serialVersionUID = 1L;

        PpmFault(String faultString) {
            super(faultString);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        PpmStandinServer server = new PpmStandinServer(port, sslContext);
        server.start();
        System.out.println("PPM stand-in: SOAP over https://127.0.0.1:" + port + "/");
    }
}
