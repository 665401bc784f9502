/*
 * Stand-in for the notification server (another program of the platform, not in this tree).
 * An HTTPS server on 127.0.0.1, run with the program's class path: it keeps its registration and the
 * subscriptions in the program's own stores (Cassandra, which the JDK alone cannot reach), and calls
 * the program back with the program's own server-to-server client.
 *  - It registers itself as the program reads notification servers (ServiceRegistrationStore
 *    notification_servers, URI https://127.0.0.1:<port>/notification) and as a cluster server of type
 *    Notification with the hash of its token (ClusterStore, which the program's login checks to give
 *    its callbacks the SERVERTOSERVER role), and renews both every 30 s.
 *  - GET  /notification/bsid/<bsid>/notificationChannel/sse  (HTTP Basic, a user of the LDAP directory
 *    by uid or mail address, as the program takes it: a bind as the entry that userFilter finds under
 *    userBase): the server-sent events channel of that user (the login as typed) and browser session.
 *    The websocket form of the channel is not served.
 *  - POST the same path, body {"command":"subscribe"|"getState","application","service","resource"}:
 *    asks the instance that registered the service (service_registration) through its callback
 *    <serverURI>/<application>/<service>/validate (or /currentState) with userId=<user>. An accepted
 *    subscription is stored (notification_subscription, type HTTP, this server as subscriber, its
 *    notify URI as target) and renewed while the channel is open; the answer is the callback's.
 *  - POST /notification/notifier/notify, a JSON list of HTTPNotification (what the program's sender
 *    posts to a subscription's target): each goes out as an event "notification" on the open
 *    channels subscribed to its identifier.
 *
 * Usage: java -cp <program's class path> com.jaltatia.cas.notification.standin.NotificationStandinServer
 *        port keystore.p12 password ldapUrl userBase userFilter    (settings: -Dcom.jaltatia.aem.install.dir)
 */
package com.jaltatia.cas.notification.standin;

import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.json.CasObjectMapper;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.notification.cluster.http.HTTPNotification;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationRESTResource;
import com.jaltatia.cas.notification.common.CallbackResult;
import com.jaltatia.cas.notification.common.NotificationUtilities;
import com.jaltatia.cas.notification.common.ValidationCallbackResponse;
import com.jaltatia.cas.notification.stores.NotificationServiceInstance;
import com.jaltatia.cas.notification.stores.NotificationSubscriptionStore;
import com.jaltatia.cas.notification.stores.ServiceLocation;
import com.jaltatia.cas.notification.stores.ServiceRegistrationStore;
import com.jaltatia.cas.notification.subscription.Subscription;
import com.jaltatia.cas.notification.subscription.SubscriptionType;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class NotificationStandinServer {

    private static final String CHANNEL = "/notificationChannel/sse";
    private static final int RENEW_SECONDS = 30;
    private static final CasObjectMapper MAPPER = new CasObjectMapper();

    /** An open channel: its client's output and the notification identifiers it subscribed to. */
    private static final class Channel {
        private final String user;
        private final OutputStream out;
        private final Set<String> identifiers = ConcurrentHashMap.newKeySet();

        private Channel(String user, OutputStream out) {
            this.user = user;
            this.out = out;
        }

        /** Writes one event (or a comment when event is null); false once the client has gone. */
        private synchronized boolean send(String event, String data) {
            try {
                out.write((event == null ? ":\n\n" : "event: " + event + "\ndata: " + data + "\n\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private final String fqdn = ClusterConstants.LOCAL_FQDN;
    private final String serverUUID;
    private final String serverURI;
    private final String target;
    private final String token = ClusterStore.generateAuthenticationToken();
    private final String ldapUrl;
    private final String userBase;
    private final String userFilter;
    private final ClusterStore clusterStore = new ClusterStore();
    private final ServiceRegistrationStore registrationStore = new ServiceRegistrationStore();
    private final NotificationSubscriptionStore subscriptionStore = new NotificationSubscriptionStore();
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    /** Made at the first callback: the program's trust store is written after this server starts. */
    private HTTPServerCommunicationFactory callbackClient;

    public NotificationStandinServer(int port, SSLContext sslContext, String ldapUrl, String userBase,
            String userFilter) throws IOException {
        this.ldapUrl = ldapUrl;
        this.userBase = userBase;
        this.userFilter = userFilter;
        serverURI = "https://127.0.0.1:" + port + "/notification";
        target = serverURI + "/" + HTTPNotificationRESTResource.NOTIFICATION_PATH;
        serverUUID = UUID.nameUUIDFromBytes((fqdn + ":" + port).getBytes(StandardCharsets.UTF_8)).toString();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/notification/bsid/", this::channel);
        server.createContext("/notification/" + HTTPNotificationRESTResource.NOTIFICATION_PATH, this::notify);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Executors.newSingleThreadScheduledExecutor().scheduleWithFixedDelay(this::renew, 0, RENEW_SECONDS,
                TimeUnit.SECONDS);
    }

    /** Registration, liveness and the open channels' subscriptions, each kept for three periods. */
    private void renew() {
        try {
            clusterStore.registerServer(new ClusterServer(serverUUID, fqdn, ClusterConstants.LOCAL_IP_ADDRESS,
                    NotificationUtilities.NOTIFICATION_SERVER_TYPE, CommonUtils.getHash(token)), 3 * RENEW_SECONDS);
            registrationStore.registerNotificationServiceInstance(
                    new NotificationServiceInstance(serverUUID, fqdn, serverURI), 3 * RENEW_SECONDS);
            Set<Subscription> subscriptions = new HashSet<>();
            channels.values().removeIf(channel -> !channel.send(null, null));
            channels.values().forEach(channel -> channel.identifiers.forEach(id -> subscriptions.add(subscription(id))));
            if (!subscriptions.isEmpty()) {
                subscriptionStore.subscribeNotifications(subscriptions, 3 * RENEW_SECONDS);
            }
        } catch (Exception e) {
            System.err.println("notification stand-in: renewal failed (retrying): " + e);
        }
    }

    private Subscription subscription(String notificationIdentifier) {
        return new Subscription(notificationIdentifier, SubscriptionType.HTTP, serverUUID, target);
    }

    private void channel(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String user = login(exchange.getRequestHeaders().getFirst("Authorization"));
        if (!path.endsWith(CHANNEL)) {
            answer(exchange, 404, "{\"error\":\"no channel at " + path + "\"}");
        } else if (user == null) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"notification\"");
            answer(exchange, 401, "{\"error\":\"login required\"}");
        } else if ("GET".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(200, 0);
            Channel channel = new Channel(user, exchange.getResponseBody());
            Channel previous = channels.put(path + "#" + user, channel);
            if (previous != null) {
                channel.identifiers.addAll(previous.identifiers);
            }
            channel.send(null, null);
        } else {
            Channel channel = channels.get(path + "#" + user);
            if (channel == null) {
                answer(exchange, 409, "{\"error\":\"open the channel first (GET " + path + ")\"}");
            } else {
                command(exchange, channel, MAPPER.readValue(exchange.getRequestBody(),
                        new TypeReference<Map<String, String>>() { }));
            }
        }
    }

    /** subscribe: the program's validate callback decides; getState: its currentState callback answers. */
    private void command(HttpExchange exchange, Channel channel, Map<String, String> command) throws IOException {
        String application = command.get("application");
        String service = command.get("service");
        boolean subscribe = "subscribe".equals(command.get("command"));
        if (!subscribe && !"getState".equals(command.get("command"))) {
            answer(exchange, 400, "{\"error\":\"command must be subscribe or getState\"}");
            return;
        }
        try {
            List<ServiceLocation> locations = registrationStore.getServiceDefinitions(application, service);
            if (locations.isEmpty()) {
                answer(exchange, 404, MAPPER.writeValueAsString(new ValidationCallbackResponse(CallbackResult.NO_SERVICE)));
                return;
            }
            String uri = locations.get(0).getServerURI() + "/" + application + "/" + service
                    + (subscribe ? "/validate" : "/currentState") + "?userId=" + encode(channel.user)
                    + "&resource=" + encode(command.get("resource"));
            if (!subscribe) {
                answer(exchange, 200, callbackClient().getGetter(uri, String.class).get());
                return;
            }
            ValidationCallbackResponse validation = callbackClient().getGetter(uri, ValidationCallbackResponse.class).get();
            if (validation.getResult() == CallbackResult.SUCCESS) {
                subscriptionStore.subscribeNotification(subscription(validation.getNotificationIdentifier()),
                        3 * RENEW_SECONDS);
                channel.identifiers.add(validation.getNotificationIdentifier());
            }
            answer(exchange, validation.getResult() == CallbackResult.SUCCESS ? 200 : 403,
                    MAPPER.writeValueAsString(validation));
        } catch (ServerCommunicationException e) {
            answer(exchange, 502, MAPPER.writeValueAsString(Map.of("error", String.valueOf(e.getMessage()))));
        } catch (Exception e) {
            answer(exchange, 500, MAPPER.writeValueAsString(Map.of("error", String.valueOf(e))));
        }
    }

    private void notify(HttpExchange exchange) throws IOException {
        for (HTTPNotification notification : MAPPER.readValue(exchange.getRequestBody(), HTTPNotification[].class)) {
            String data = MAPPER.writeValueAsString(notification);
            channels.values().removeIf(channel -> channel.identifiers.contains(notification.getNotificationIdentifier())
                    && !channel.send("notification", data));
        }
        answer(exchange, 200, "");
    }

    private synchronized HTTPServerCommunicationFactory callbackClient() {
        if (callbackClient == null) {
            callbackClient = new HTTPServerCommunicationFactory(fqdn, token,
                    new ConfigurationStore().getHostnameVerifier(), true);
        }
        return callbackClient;
    }

    /** The user of an HTTP Basic header whose password binds as the entry found for it, else null. */
    private String login(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8).split(":", 2);
        if (credentials.length != 2 || credentials[0].isEmpty() || credentials[1].isEmpty()) {
            return null;
        }
        Hashtable<String, String> environment = new Hashtable<>();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        environment.put(Context.PROVIDER_URL, ldapUrl);
        try {
            DirContext directory = new InitialDirContext(environment);
            NamingEnumeration<SearchResult> found = directory.search(userBase, userFilter,
                    new Object[] {credentials[0]}, new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0,
                    new String[0], false, false));
            String dn = found.hasMore() ? found.next().getNameInNamespace() : null;
            directory.close();
            if (dn == null) {
                return null;
            }
            environment.put(Context.SECURITY_AUTHENTICATION, "simple");
            environment.put(Context.SECURITY_PRINCIPAL, dn);
            environment.put(Context.SECURITY_CREDENTIALS, credentials[1]);
            new InitialDirContext(environment).close();
            return credentials[0];
        } catch (NamingException e) {
            return null;
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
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
        new NotificationStandinServer(port, sslContext, args[3], args[4], args[5]);
        System.out.println("Notification stand-in: https://127.0.0.1:" + port
                + "/notification/bsid/<bsid>/notificationChannel/sse (users of " + args[3] + ")");
    }
}
