/*
 * Runs the iView 9.0 user synchronization on a two-thread executor. resync reads the server
 * parameters, opens a plain or TLS socket, starts read on the second thread, registers for all
 * notifications and asks for the first user page. read cuts the incoming characters into messages
 * at IViewXml.MESSAGE_END and passes each to handle, which stores user pages and reacts to
 * user-updated notifications. Each full page leads to a request for the next one, and the first
 * short page leads to the removal of stored users not seen in the run. socket and connected change
 * only under lock, and write holds the same lock, so requests from both threads go out one at a
 * time.
 */
package com.jaltatia.acs.ivew.service.sync;

import com.jaltatia.acs.ivew.service.IViewXml;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.common.dto.IViewVersions;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.w3c.dom.Element;

/**
 * Keeps the local copy of the iView 9.0 users (history store and search index) in line with the
 * server at the address of the iView parameters (IVIEW_ADDRESS, PORT_NUMBER, IS_SECURED): over one
 * MCU_XML_API connection it registers for notifications, reads every user page by page, removes
 * the users the server no longer has, and then applies each User_Updated_Notification.
 */
public class IViewSyncServiceImpl implements IViewSyncService {

    private static final Logger LOGGER = LoggerManager.getLogger(IViewSyncServiceImpl.class.getName());

    /**
     * Both values come from JVM system properties; when a property is unset or not a number, the
     * page size is 100 users and the connect timeout is 5000 ms.
     */
    private static final int PAGE_SIZE = Integer.getInteger("com.jaltatia.acs.iview.sync.pageSize", 100);
    private static final int CONNECT_TIMEOUT_MS = Integer.getInteger("com.jaltatia.acs.iview.sync.timeout", 5000);
    /**
     * Only the exact value Y turns on TLS; any other IS_SECURED value, or none at all, gives a
     * plain socket.
     */
    private static final String SECURED = "Y";

    private final IViewDataStore iViewCfg;
    private final IViewHistoryDatastoreImpl history;
    private final IViewLuceneDaoImpl index;
    /** One thread runs the (re)connections, the other reads the connection. */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new CasThreadFactory("IViewSync"));
    private final Object lock = new Object();
    /** Request id of a user page request -> start index of the page. */
    private final Map<String, Integer> pageRequests = new ConcurrentHashMap<>();
    /** member id + "/" + user id of the users read during the running resync. */
    private final Set<String> seenUsers = ConcurrentHashMap.newKeySet();

    /**
     * Holds the current connection, or null when there is none; read compares its own socket with
     * this field to tell whether it is still current.
     */
    private Socket socket;
    private volatile boolean connected;

    public IViewSyncServiceImpl(IViewDataStore iViewCfg, IViewHistoryDatastoreImpl history, IViewLuceneDaoImpl index) {
        this.iViewCfg = iViewCfg;
        this.history = history;
        this.index = index;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void scheduleCacheResync() {
        // The work runs on the executor, not the caller's thread; because resync disconnects
        // first, a new resync ends the previous run's connection.
        executor.submit(this::resync);
    }

    /**
     * Closes the connection and ends the service's threads.
     */
    public void stop() {
        disconnect();
        // The socket is closed before shutdownNow interrupts the threads, so a reader blocked on
        // the stream ends with an exception.
        executor.shutdownNow();
    }

    private void resync() {
        disconnect();
        String address;
        int port;
        boolean secured;
        try {
            String version = iViewCfg.getParameter(IViewParms.IVIEW_VERSION.name());
            address = iViewCfg.getParameter(IViewParms.IVIEW_ADDRESS.name());
            // Synchronization runs only for a configured 9.0 server that has an address; otherwise
            // the run ends without a connection, since disconnect has already run.
            if (!IViewVersions.VERSION_9_0.toString().equalsIgnoreCase(version) || CommonUtils.isStringNullOrEmpty(address)) {
                LOGGER.logBuilderFine("No iView ", IViewVersions.VERSION_9_0, " server configured (version ", version,
                        ", address ", address, "); no user synchronization");
                return;
            }
            String portNumber = iViewCfg.getParameter(IViewParms.PORT_NUMBER.name());
            // A null port becomes an empty string, so parseInt throws NumberFormatException, which
            // is caught below. Surrounding spaces are trimmed, so " 8443 " gives 8443.
            port = Integer.parseInt(portNumber == null ? "" : portNumber.trim());
            secured = SECURED.equals(iViewCfg.getParameter(IViewParms.IS_SECURED.name()));
        } catch (CommonDataStoreException | NumberFormatException e) {
            LOGGER.logException(e, "Cannot read the iView parameters", e);
            return;
        }
        try {
            Socket opened = secured ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            if (opened instanceof SSLSocket) {
                SSLParameters parameters = ((SSLSocket) opened).getSSLParameters();
                // With the HTTPS endpoint identification algorithm, the TLS handshake checks that
                // the server certificate matches the host name.
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket) opened).setSSLParameters(parameters);
            }
            opened.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
            // The socket is published and the per-run state is emptied before the reader starts.
            // This keeps stale page request ids and seen users from an earlier run from continuing
            // its paging or sparing users from removal.
            synchronized (lock) {
                socket = opened;
                connected = true;
                pageRequests.clear();
                seenUsers.clear();
            }
            executor.submit(() -> read(opened));
            LOGGER.logBuilderInfo("Connected to iView ", address, ":", port, "; synchronizing its users");
            Element register = IViewXml.newRequest("RegUnreg_For_All_Notifications_Request");
            IViewXml.append(register, "Register", "true");
            write(register);
            requestUserPage(0);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot connect to iView ", address, ":", port, e);
            disconnect();
        }
    }

    private void read(Socket from) {
        // pending carries a partial message across reads. If a chunk holds one whole message and
        // the start of the next, the first is handled and the rest waits for more input; one chunk
        // can also hold several messages.
        StringBuilder pending = new StringBuilder();
        char[] chunk = new char[4096];
        try (Reader in = new InputStreamReader(from.getInputStream(), StandardCharsets.UTF_8)) {
            int read;
            while ((read = in.read(chunk)) != -1) {
                pending.append(chunk, 0, read);
                int end;
                while ((end = pending.indexOf(IViewXml.MESSAGE_END)) >= 0) {
                    String message = pending.substring(0, end + IViewXml.MESSAGE_END.length());
                    pending.delete(0, end + IViewXml.MESSAGE_END.length());
                    handle(message);
                }
            }
        } catch (IOException e) {
            LOGGER.logBuilderFine("The iView connection ended: ", e);
        } finally {
            synchronized (lock) {
                // A reader of a replaced connection finds a different socket here and leaves the
                // current state untouched.
                if (socket == from) {
                    connected = false;
                    socket = null;
                }
            }
        }
    }

    private void handle(String xml) {
        // Data-store, write and runtime failures of a single message are logged below, and the
        // read loop carries on with the next message.
        try {
            Element message = IViewXml.message(xml);
            if (message == null) {
                return;
            }
            switch (message.getTagName()) {
                case "Get_User_Response":
                    storeUsers(message);
                    break;
                case "User_Updated_Notification":
                    applyNotification(message);
                    break;
                default:
                    LOGGER.logBuilderFinest("Nothing to do for iView message ", message.getTagName());
            }
        } catch (CommonDataStoreException | IOException | RuntimeException e) {
            LOGGER.logException(e, "Cannot process the iView message ", xml, e);
        }
    }

    private void storeUsers(Element response) throws CommonDataStoreException, IOException {
        // Only responses to page requests find a start index. A response to the single-user
        // request sent for a notification gives null, so its users are stored but no paging
        // follows. The entry is removed, so a repeated response is not paged twice.
        Integer start = pageRequests.remove(String.valueOf(IViewXml.text(response, "RequestID")));
        int count = 0;
        for (Element element : IViewXml.children(response, "User")) {
            UpsUserType user = IViewXml.unmarshal(element, UpsUserType.class);
            history.saveUser(user);
            index.index(user);
            seenUsers.add(user.getMemberId() + "/" + user.getUserId());
            count++;
        }
        if (start == null) {
            return;
        }
        // A full page means more users may follow. With 100 per page and 237 users, pages start at
        // 0, 100 and 200, and the third holds 37, so the sweep runs. With exactly 200 users, the
        // third page is empty and starts the sweep.
        if (count == PAGE_SIZE) {
            requestUserPage(start + PAGE_SIZE);
        } else {
            removeUnseenUsers();
        }
    }

    /**
     * Once the last page is read, the users the server did not list are removed.
     */
    private void removeUnseenUsers() throws CommonDataStoreException {
        // The sweep walks the history store, not the index, and removes each unseen user from
        // both.
        for (UpsUserType user : history.getAllUpsUsers()) {
            if (!seenUsers.contains(user.getMemberId() + "/" + user.getUserId())) {
                history.deleteUser(user.getMemberId(), user.getUserId());
                index.remove(user.getMemberId(), user.getUserId());
            }
        }
        LOGGER.logBuilderInfo("iView users synchronized: ", seenUsers.size());
    }

    private void applyNotification(Element notification) throws CommonDataStoreException, IOException {
        String operation = IViewXml.text(notification, "Operation");
        // Each DeletedUserID is matched by user id alone, so the user is removed under every
        // member id the index holds it for.
        if ("DELETED".equals(operation)) {
            for (Element deleted : IViewXml.children(notification, "DeletedUserID")) {
                for (UpsUserType user : index.findByUserId(deleted.getTextContent().trim())) {
                    history.deleteUser(user.getMemberId(), user.getUserId());
                    index.remove(user.getMemberId(), user.getUserId());
                }
            }
        } else {
            Element user = IViewXml.child(notification, "User");
            String userId = user == null ? null : IViewXml.text(user, "EntityID");
            if (userId != null) {
                // the notification describes the user only in part: the whole user is read again
                Element request = IViewXml.newRequest("Get_User_Request");
                IViewXml.append(request, "UserId", userId);
                IViewXml.append(request, "Detailed", "true");
                write(request);
            }
        }
    }

    private void requestUserPage(int startIndex) throws IOException {
        Element request = IViewXml.newRequest("Get_User_Request");
        IViewXml.append(request, "StartIndex", String.valueOf(startIndex));
        IViewXml.append(request, "Length", String.valueOf(PAGE_SIZE));
        IViewXml.append(request, "Detailed", "true");
        // The request id is mapped to its start index before the write, so the reader thread finds
        // the mapping even if the response arrives at once.
        pageRequests.put(IViewXml.text(request, "RequestID"), startIndex);
        write(request);
    }

    private void write(Element request) throws IOException {
        synchronized (lock) {
            // Without a connection the request fails with an IOException, which resync and handle
            // both log.
            if (socket == null) {
                throw new IOException("Not connected to iView");
            }
            OutputStream out = socket.getOutputStream();
            out.write(IViewXml.serialize(request).getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private void disconnect() {
        synchronized (lock) {
            connected = false;
            CommonUtils.closeSafely(socket);
            socket = null;
        }
    }
}
