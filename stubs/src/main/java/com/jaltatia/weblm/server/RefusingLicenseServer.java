/*
 * Stand-in for the licence server (outside product, not available here).
 * A licence server on 127.0.0.1 that holds no licence file: it reads each client request and
 * refuses it with the error the request meets on an empty server (no such product, nothing
 * acquired, unknown request). It never grants anything.
 *
 * Usage: java -cp ... com.jaltatia.weblm.server.RefusingLicenseServer [port]
 * (default port 52233; the licence URL is http://127.0.0.1:<port>/WebLM/LicenseServer).
 */
package com.jaltatia.weblm.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RefusingLicenseServer {

    public static final String CONTEXT = "/WebLM/LicenseServer";
    private static final int PRODUCT_NOT_FOUND = 1;
    private static final int INVALID_REQUEST_TO_SERVER = 5;
    private static final int NO_LICENSES_FOUND = 9;

    private final HttpServer server;

    public RefusingLicenseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 52233;
        RefusingLicenseServer server = new RefusingLicenseServer(port);
        server.start();
        System.out.println("Licence server stand-in (refuses every request) on http://127.0.0.1:"
                + server.getPort() + CONTEXT);
    }
}
