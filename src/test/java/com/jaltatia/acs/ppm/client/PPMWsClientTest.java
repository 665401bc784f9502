/*
 * Runs the PPM web-service client against a local TLS server. A one-time setup makes an RSA key
 * pair with keytool and serves it from PpmStandinServer on a free port. The same key store becomes
 * the JVM-wide HTTPS trust, so the client accepts that certificate. The single test posts the same
 * addContact envelope twice and expects an id the first time and a DuplicateContact fault the
 * second. This relies on the server keeping state between calls, and teardown puts back the
 * previous default socket factory.
 */
package com.jaltatia.acs.ppm.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.jaltatia.acs.ppm.standin.PpmStandinServer;
import com.jaltatia.acs.ppm.utils.DomParserUtils;
import com.jaltatia.acs.ppm.utils.PPMResponse;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.xpath.XPathConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PPMWsClientTest {

    /**
     * SOAP addContact request for one contact address in one group. Both calls in the test send it
     * unchanged.
     */
    private static final String ADD_CONTACT = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:ns1=\"http://xml.jaltatia.com/service/ProfileManagement/112004\"><SOAP-ENV:Body><ns1:addContact>"
            + "<Handle>alice@example.com</Handle><Contact><Address>bob@example.com</Address><Group>top</Group>"
            + "</Contact></ns1:addContact></SOAP-ENV:Body></SOAP-ENV:Envelope>";

    @TempDir
    static Path dir;
    private static PpmStandinServer server;
    private static SSLSocketFactory previousFactory;

    @BeforeAll
    static void startServer() throws Exception {
        Path keystore = dir.resolve("ppm.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "ppm", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", "changeit",
                "-keypass", "changeit", "-noprompt").inheritIO().start();
        // A non-zero keytool exit fails setup before any server is started.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 lets the server choose a free port, and the test reads it back with getPort.
        server = new PpmStandinServer(0, serverContext);
        server.start();

        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the key store that holds the server's own key makes its self-signed certificate
        // the client's trust anchor.
        trust.init(keys);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        // setDefaultSSLSocketFactory affects every later HttpsURLConnection in this JVM. The old
        // factory is saved here so stopServer can restore it.
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    @AfterAll
    static void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        server.stop();
    }

    @Test
    void addedContactGetsAnIdAndAddingItAgainIsAFault() throws Exception {
        PPMResponse added = new PPMWsClient("127.0.0.1", server.getPort(), "POST", ADD_CONTACT, "alice", "pw").execute();

        assertEquals(200, added.getStatus());
        assertNotNull(DomParserUtils.getNode("//ContactId", added.getPpmResponseDoc(), XPathConstants.NODE));

        PPMResponse again = new PPMWsClient("127.0.0.1", server.getPort(), "POST", ADD_CONTACT, "alice", "pw").execute();

        // A second add of the same contact under the same handle returns HTTP 500 with the fault
        // string DuplicateContact.
        assertEquals(500, again.getStatus());
        assertEquals("DuplicateContact", again.getFaultString());
    }
}
