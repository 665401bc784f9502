/*
 * Checks that the Spaces user listing starts at page 0. It runs a local HTTPS server on the
 * loopback address with a self-signed key made by keytool. For the company users path, that server
 * lists the single user "7001" only when the query begins with "page=0&". Any other page reports a
 * total of 1 but an empty list. During the call, the JVM-wide default HTTPS socket factory trusts
 * that key. The old factory is restored and the server stopped in a finally block.
 */
package com.jaltatia.acs.services.zangcfg.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserData;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;

/**
 * Reading a company's users from a Spaces API whose pages are numbered from 0.
 */
class SpacesManagementServiceTest {

    @Test
    void allUsersOfTheCompanyAreReadFromTheFirstPage() throws Exception {
        // A new temporary folder on each run, so keytool never meets a key store or alias left by
        // an earlier run.
        File keys = Files.createTempDirectory("spaces-tls").resolve("key.p12").toFile();
        new ProcessBuilder("keytool", "-genkeypair", "-alias", "spaces", "-keyalg", "RSA", "-dname", "CN=localhost",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass",
                "changeit").inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "changeit".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as trust material, so its own self-signed certificate is the only
        // trusted one.
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

        // Port 0 lets the system choose a free port, which is read back when the service URI is
        // built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/1.0/companies/1/users/", exchange -> {
            boolean firstPage = exchange.getRequestURI().getQuery().startsWith("page=0&");
            // Example: a query starting "page=0&" yields {"total":1,"users":[{"user_id":"7001"}]};
            // any other page yields {"total":1,"users":[]}, so a service that began at page 1
            // would find no users.
            byte[] body = ("{\"total\":1,\"users\":[" + (firstPage ? "{\"user_id\":\"7001\"}" : "") + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The default factory is shared by the whole JVM, so the old one is kept here to be put
        // back in the finally block.
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            ZangConfiguration configuration = new ZangConfiguration();
            configuration.setCompanyId("1");
            // Host and port without a scheme, using the port the server was given.
            configuration.setZangURI("127.0.0.1:" + server.getAddress().getPort());
            configuration.setZangAPIKey("key");

            List<SpacesGetUserData> users = new SpacesManagementService(null, null).getAllUsersFromCompany(configuration);

            assertEquals(1, users.size());
            assertEquals("7001", users.get(0).getUserId());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            server.stop(0);
        }
    }
}
