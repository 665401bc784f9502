/*
 * Before each test, starts a JDK HttpServer on a free loopback port with an /echo context. When
 * the Authorization header is Basic over "node1.example:cert:token-1", the context returns the
 * request body unchanged with 200; otherwise it answers 401 with no body. Each test builds an
 * HTTPServerCommunicationFactory for node1.example with a token. With the right token, a poster's
 * decoded answer must equal the map it sent. With a wrong token, a sender must turn the 401 into
 * ServerCommunicationAuthenticationException. The server is stopped after each test.
 */
package com.jaltatia.cas.servercommunication.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.cas.servercommunication.ServerCommunicationAuthenticationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HTTPServerCommunicationFactoryTest {

    private HttpServer server;
    private String baseUri;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port; baseUri reads the real one once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString("node1.example:cert:token-1".getBytes(StandardCharsets.UTF_8));
        server.createContext("/echo", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            boolean authorized = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] answer = authorized ? request : new byte[0];
            // A length of -1 tells the JDK server that no body follows, which is what a 401 needs;
            // 0 would instead mean a chunked body of unknown length.
            exchange.sendResponseHeaders(authorized ? 200 : 401, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        baseUri = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterEach
    void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    void postsJsonAsThisServerAndReadsTheJsonAnswer() throws Exception {
        ServerCommunicationFactory factory = new HTTPServerCommunicationFactory("node1.example", "token-1",
                new DefaultHostnameVerifier(), true);

        Map<?, ?> answer = factory.getPoster(baseUri + "/echo", Object.class, Map.class)
                .post(Collections.singletonMap("configurationChanged", true));

        // The echo returns exactly the bytes that were posted, so the decoded Map must equal the
        // map that was sent.
        assertEquals(Collections.singletonMap("configurationChanged", true), answer);
    }

    @Test
    void refusedCredentialsGiveTheAuthenticationException() {
        ServerCommunicationFactory factory = new HTTPServerCommunicationFactory("node1.example", "wrong-token",
                new DefaultHostnameVerifier(), true);

        // "wrong-token" produces a different Basic value, so the server answers 401, and the
        // sender must turn that status into the authentication exception.
        assertThrows(ServerCommunicationAuthenticationException.class,
                () -> factory.getSender(baseUri + "/echo", String.class).send("notification"));
    }
}
