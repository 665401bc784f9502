/*
 * Stand-in for the licence server client library (outside product, not available here).
 * Sends one request to the licence server URL as a form-encoded HTTP POST and reads the answer,
 * a java.util.Properties text. An answer holding "errorCode" is a refusal and is thrown as a
 * LicenseException; transport failures are mapped to the client error codes.
 */
package com.jaltatia.weblm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLException;

class LicenseServerConnection {

    static final int SERVER_CONNECTION_PROBLEM = 3;
    static final int INVALID_RESPONSE_FROM_SERVER = 4;
    static final int UNKNOWNHOST = 10;
    static final int CONNECTION_REFUSED = 14;
    static final int NO_ROUTE_TO_HOST = 15;
    static final int TIMEOUT = 18;
    static final int NOT_A_LICENSE_SERVER = 19;
    static final int SSL_CONNECTION_PROBLEM = 22;
    static final int INVALID_URL = 23;
    static final int INVALID_URL_PROTOCOL = 24;
    static final int TRUSTEDCERT_PROPERTIES_FILE_NOT_FOUND = 26;

    private final URL url;
    private final int timeoutMillis;
    private final String trustedCertPropsFile;

    LicenseServerConnection(String serverUrl, int timeoutSeconds, String trustedCertPropsFile)
            throws LicenseException {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new LicenseException(INVALID_URL, "No licence server URL given");
        }
        try {
            this.url = new URL(serverUrl);
        } catch (MalformedURLException e) {
            throw new LicenseException(INVALID_URL, "Invalid licence server URL " + serverUrl + ": " + e.getMessage());
        }
        if (!"http".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(url.getProtocol())) {
            throw new LicenseException(INVALID_URL_PROTOCOL, "Unsupported protocol " + url.getProtocol());
        }
        this.timeoutMillis = timeoutSeconds * 1000;
        this.trustedCertPropsFile = trustedCertPropsFile;
    }

    Properties send(Map<String, String> request) throws LicenseException {
        if ("https".equalsIgnoreCase(url.getProtocol())
                && (trustedCertPropsFile == null || !new File(trustedCertPropsFile).isFile())) {
            throw new LicenseException(TRUSTEDCERT_PROPERTIES_FILE_NOT_FOUND,
                    "Trusted certificate properties file not found: " + trustedCertPropsFile);
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : request.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] answer = in == null ? new byte[0] : readAll(in);
            Properties result = new Properties();
            result.load(new ByteArrayInputStream(answer));
            String errorCode = result.getProperty("errorCode");
            if (errorCode != null) {
                int code;
                try {
                    code = Integer.parseInt(errorCode.trim());
                } catch (NumberFormatException e) {
                    throw new LicenseException(INVALID_RESPONSE_FROM_SERVER, "Invalid error code " + errorCode);
                }
                throw new LicenseException(code, result.getProperty("errorMessage", "Refused by the licence server"));
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new LicenseException(NOT_A_LICENSE_SERVER, "HTTP status " + status + " from " + url);
            }
            return result;
        } catch (UnknownHostException e) {
            throw new LicenseException(UNKNOWNHOST, "Unknown host " + e.getMessage());
        } catch (ConnectException e) {
            throw new LicenseException(CONNECTION_REFUSED, "Connection refused by " + url + ": " + e.getMessage());
        } catch (NoRouteToHostException e) {
            throw new LicenseException(NO_ROUTE_TO_HOST, "No route to " + url);
        } catch (SocketTimeoutException e) {
            throw new LicenseException(TIMEOUT, "Timed out talking to " + url);
        } catch (SSLException e) {
            throw new LicenseException(SSL_CONNECTION_PROBLEM, "SSL problem with " + url + ": " + e.getMessage());
        } catch (IOException e) {
            throw new LicenseException(SERVER_CONNECTION_PROBLEM, "Problem talking to " + url + ": " + e.getMessage());
        }
    }

    String getServerUrl() {
        return url.toString();
    }

    static int intValue(Properties answer, String key) throws LicenseException {
        String value = answer.getProperty(key);
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new LicenseException(INVALID_RESPONSE_FROM_SERVER, "Invalid or missing " + key + " in the answer");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        }
    }
}
