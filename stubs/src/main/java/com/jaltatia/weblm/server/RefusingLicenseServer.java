/*
 * Stand-in for the licence server (outside product, not available here).
 * A licence server on 127.0.0.1 that holds no licence file: it reads each client request and
 * refuses it with the error the request meets on an empty server (no such product, nothing
 * acquired, unknown request). It never grants anything.
 *
 * Usage: java -cp ... com.jaltatia.weblm.server.RefusingLicenseServer [port [keystore.p12 password]]
 * (default port 52233; the licence URL is http://127.0.0.1:<port>/WebLM/LicenseServer, or https with
 * a PKCS12 key, the form the program's licenseServerUrl setting stores).
 */
package com.jaltatia.weblm.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RefusingLicenseServer {

    public static final String CONTEXT = "/WebLM/LicenseServer";
    private static final int PRODUCT_NOT_FOUND = 1;
    private static final int INVALID_REQUEST_TO_SERVER = 5;
    private static final int NO_LICENSES_FOUND = 9;

    private final HttpServer server;

    public RefusingLicenseServer(int port) throws IOException {
        this(port, null);
    }

    /** With an SSL context the server speaks https. */
    public RefusingLicenseServer(int port, SSLContext sslContext) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (sslContext == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server = httpsServer;
        }
        server.createContext(CONTEXT, this::handle);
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
        Map<String, String> request = parseForm(readAll(exchange.getRequestBody()));
        Properties answer = answer(request);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        answer.store(body, null);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, body.size());
        try (OutputStream out = exchange.getResponseBody()) {
            body.writeTo(out);
        }
    }

    /** The answer of a server with no licence file installed. */
    static Properties answer(Map<String, String> request) {
        String operation = request.getOrDefault("request", "");
        String product = request.get("product");
        switch (operation) {
            case "getProduct":
            case "getFeature":
            case "getNumAcquired":
            case "acquire":
            case "free":
                return refusal(PRODUCT_NOT_FOUND, "No licence is installed for product '" + product + "'");
            case "renewAll":
            case "freeAll":
                return refusal(NO_LICENSES_FOUND, "No licences are acquired by '" + request.get("acquirer") + "'");
            default:
                return refusal(INVALID_REQUEST_TO_SERVER, "Unknown request '" + operation + "'");
        }
    }

    private static Properties refusal(int code, String message) {
        Properties answer = new Properties();
        answer.setProperty("errorCode", String.valueOf(code));
        answer.setProperty("errorMessage", message);
        return answer;
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 52233;
        SSLContext sslContext = null;
        if (args.length > 2) {
            char[] password = args[2].toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(args[1])) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), null, null);
        }
        RefusingLicenseServer server = new RefusingLicenseServer(port, sslContext);
        server.start();
        System.out.println("Licence server stand-in (refuses every request) on "
                + (sslContext == null ? "http" : "https") + "://127.0.0.1:" + server.getPort() + CONTEXT);
    }
}
