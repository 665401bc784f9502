package com.jaltatia.acs.ppm.client;

import com.jaltatia.acs.ppm.utils.DomParserUtils;
import com.jaltatia.acs.ppm.utils.PPMResponse;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.SSLException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;

/**
 * Client of the Session Manager PPM web service: posts one SOAP request over HTTPS to the given
 * Session Manager, authenticated as the SIP user, and returns its answer. The service path is the
 * path of PPM_URL in smgr.properties, the URL the PPM alarm checks.
 */
public class PPMWsClient {

    private static final Logger LOGGER = LoggerManager.getLogger(PPMWsClient.class.getName());
    private static final String PPM_PROP_FILE = "smgr";
    private static final String PPM_URL = "PPM_URL";
    private static final int TIMEOUT_MS = Integer.getInteger("com.jaltatia.acs.ppm.timeout", 10000);

    private final String host;
    private final int port;
    private final String method;
    private final String request;
    private final String userName;
    private final String password;

    public PPMWsClient(String host, int port, String method, String request, String userName, String password) {
        this.host = host;
        this.port = port;
        this.method = method;
        this.request = request;
        this.userName = userName;
        this.password = password;
    }

    /**
     * Sends the request.
     *
     * @return the answer, or null when the Session Manager could not be reached
     * @throws ServerCommunicationException when the TLS connection fails (certificate not trusted)
     */
    public PPMResponse execute() throws ServerCommunicationException {
        URL url;
        try {
            url = new URL("https", host, port, servicePath());
        } catch (MalformedURLException e) {
            LOGGER.logException(e, "Invalid PPM address ", host, ":", port);
            return null;
        }
        LOGGER.logBuilderFine("Sending PPM request to ", url);
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            connection.setRequestProperty("SOAPAction", "\"\"");
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            Document document = null;
            if (body.length > 0) {
                try {
                    document = DomParserUtils.parse(body);
                } catch (Exception e) {
                    if (status == HttpURLConnection.HTTP_OK) {
                        throw e;
                    }
                    LOGGER.logBuilderFine("PPM answer with status ", status, " is not XML: ", e.getMessage());
                }
            }
            String faultString = null;
            if (status != HttpURLConnection.HTTP_OK && document != null) {
                faultString = ((String) DomParserUtils.getNode("//*[local-name()='faultstring']", document, XPathConstants.STRING)).trim();
            }
            PPMResponse response = new PPMResponse(status, document, faultString);
            LOGGER.logBuilderFine("PPM answer: ", response);
            return response;
        } catch (SSLException e) {
            LOGGER.logException(e, "TLS connection to the PPM service at ", url, " failed");
            throw new ServerCommunicationException("TLS connection to " + url + " failed: " + e.getMessage());
        } catch (IOException | XPathExpressionException e) {
            LOGGER.logException(e, "PPM service at ", url, " did not answer: ", e.getMessage());
            return null;
        }
    }

    private static String servicePath() throws MalformedURLException {
        String ppmUrl = SecurityUtils.getProperty(PPM_PROP_FILE, PPM_URL);
        if (ppmUrl == null || ppmUrl.trim().isEmpty()) {
            return "/";
        }
        return new URL(ppmUrl.trim()).getFile();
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
