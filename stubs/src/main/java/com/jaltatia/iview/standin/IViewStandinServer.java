/*
 * Stand-in for the iView/Scopia management server (outside product, not available here).
 * Serves the MCU_XML_API on 127.0.0.1 in two ways:
 *  - a TCP stream (plain, and over TLS too when a TLS port and key store are given): messages
 *    follow each other, each ending with </MCU_XML_API>; every request gets its response on the
 *    same connection, and a connection that sent a RegUnreg_For_All_Notifications_Request with
 *    Register=true also receives the User_Updated_Notification messages of later changes;
 *  - HTTP: POST /xmlservice with one MCU_XML_API document, answered with the response document.
 * All data lives in memory (IViewStore) and is lost when the server stops.
 *
 * Usage: java -cp ... com.jaltatia.iview.standin.IViewStandinServer [tcpPort] [httpPort]
 * [tlsPort pkcs12KeyStore keyStorePassword] (defaults 9016 and 9017; no TLS stream).
 */
package com.jaltatia.iview.standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class IViewStandinServer {

    public static final String XML_SERVICE_PATH = "/xmlservice";
    private static final String XML_END = "</MCU_XML_API>";

    private final IViewStore store = new IViewStore();
    private final ServerSocket tcp;
    private ServerSocket tls;
    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Set<Connection> registered = ConcurrentHashMap.newKeySet();

    public IViewStandinServer(int tcpPort, int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        tcp = new ServerSocket(tcpPort, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext(XML_SERVICE_PATH, this::handleHttp);
        http.setExecutor(workers);
    }

    public void start() {
        http.start();
        workers.submit(() -> acceptLoop(tcp));
    }

    /** Serves the stream over TLS too, on tlsPort with the key of the PKCS12 key store. */
    public void startTls(int tlsPort, String keyStoreFile, String password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tls = context.getServerSocketFactory().createServerSocket(tlsPort, 50, InetAddress.getLoopbackAddress());
        workers.submit(() -> acceptLoop(tls));
    }

    public void stop() throws IOException {
        tcp.close();
        if (tls != null) {
            tls.close();
        }
        http.stop(0);
        workers.shutdownNow();
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                workers.submit(new Connection(socket));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.err.println("iView stand-in: accept failed: " + e);
                }
            }
        }
    }

    private void handleHttp(HttpExchange exchange) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String answer;
        int status = 200;
        try {
            answer = store.handle(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            answer = null;
            status = 400;
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        broadcast(store.takeNotifications());
    }

    private void broadcast(List<String> notifications) {
        for (String notification : notifications) {
            for (Connection connection : registered) {
                connection.write(notification);
            }
        }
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

    /** One TCP client: reads its messages and answers them in order. */
    private final class Connection implements Runnable {
        private final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            StringBuilder pending = new StringBuilder();
            byte[] chunk = new byte[4096];
            try (Socket s = socket; InputStream in = s.getInputStream()) {
                int read;
                while ((read = in.read(chunk)) != -1) {
                    pending.append(new String(chunk, 0, read, StandardCharsets.UTF_8));
                    int end;
                    while ((end = pending.indexOf(XML_END)) >= 0) {
                        String message = pending.substring(0, end + XML_END.length()).trim();
                        pending.delete(0, end + XML_END.length());
                        answer(message);
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                registered.remove(this);
            }
        }

        private void answer(String message) {
            String response;
            try {
                response = store.handle(message);
                trackRegistration(message);
            } catch (IllegalArgumentException e) {
                return;
            }
            if (response != null) {
                write(response);
            }
            broadcast(store.takeNotifications());
        }

        private void trackRegistration(String message) {
            Element request = IViewStore.child(IViewStore.parse(message).getDocumentElement(), "Request");
            Element registration = request == null ? null
                    : IViewStore.child(request, "RegUnreg_For_All_Notifications_Request");
            if (registration != null) {
                if (Boolean.parseBoolean(IViewStore.text(registration, "Register"))) {
                    registered.add(this);
                } else {
                    registered.remove(this);
                }
            }
        }

        synchronized void write(String xml) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                registered.remove(this);
            }
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 9016;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 9017;
        IViewStandinServer server = new IViewStandinServer(tcpPort, httpPort);
        server.start();
        if (args.length > 4) {
            server.startTls(Integer.parseInt(args[2]), args[3], args[4]);
            System.out.println("iView stand-in: MCU_XML_API stream over TLS on 127.0.0.1:" + args[2]);
        }
        System.out.println("iView stand-in: MCU_XML_API stream on 127.0.0.1:" + server.getTcpPort()
                + ", XML service on http://127.0.0.1:" + server.getHttpPort() + XML_SERVICE_PATH);
    }
}
