/*
 * Opens a plain TCP or TLS socket to a Scopia MCU and runs two tasks on a two-thread pool: one
 * reads the socket and splits incoming text into messages at the closing MCU_XML_API tag, queueing
 * each on the response processor, and the other is the processor itself. Before connecting, it
 * refuses a host whose stored revocation record is flagged not valid. Outgoing XML from the
 * request generator goes out through writeRequest. The socket, writer, connected flag, status text
 * and the two futures are shared by the calling thread and the reader thread, and stopConnection
 * undoes what startConnection set up.
 */
package com.jaltatia.acs.services.autocfg.scopia;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The TCP connector class for establishing the link to the Scopia site.
 *
 */
public class ScopiaConnector {

    private static final Logger LOGGER = LoggerManager.getLogger(ScopiaConnector.class.getCanonicalName());

    /**
     * The reader cuts its buffer after each occurrence of this tag, so every queued message ends
     * with it.
     */
    private static final String XML_END_STRING = "</MCU_XML_API>";

    /** Represents the keyStore used to establish secure connection */
    private static final String KEYSTORE_FILE = System.getProperty("javax.net.ssl.keyStore");
    /**
     * If this or the keystore file property is unset, loadKeyStore returns null.
     */
    private static final String KEYSTORE_PWD = System.getProperty("javax.net.ssl.keyStorePassword");
    private static final String ALGORITHM = "SunX509";
    private static final String TLS = "TLS";
    private static final String KEYSTORE_TYPE = System.getProperty("javax.net.ssl.keyStoreType", "JKS");
    /**
     * Integer.getInteger falls back to 5000 when the property is missing or not an integer; it
     * bounds the connect and, for TLS, the handshake reads.
     */
    private static final int SOCKET_TIMEOUT_MS = Integer.getInteger("com.jaltatia.acs.services.autocfg.scopia.timeout", 5000);

    private final ScopiaResponseProcessor processor;
    private final ScopiaRequestGenerator generator;

    private Socket socket;
    private PrintWriter out;
    /**
     * One thread runs the socket reader task and the other runs the processor.
     */
    private final ExecutorService executor;
    /**
     * Volatile so the reader loop on the pool thread sees the false written by stopConnection and
     * leaves its loop.
     */
    private volatile boolean isConnected = false;

    /**
     * Looked up once, when the class loads, and used as the component key for every revocation
     * lookup.
     */
    private static final String IVIEW_COMPONENT = CertRevocationStoreHolder.getCertificateRevocationStore().getIViewComponent();
    /**
     * Possible statuses for the scopia connection.
     *
     */
    public static enum ScopiaStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }
    /**
     * Holds either a ScopiaStatus name or a free-text error message meant for display.
     */
    private String status = ScopiaStatus.DISCONNECTED.name();

    /**
     * Both futures are written and cancelled only inside a synchronized block on executor.
     */
    private volatile Future<?> readerFuture;
    private volatile Future<?> processorFuture;

    /**
     * Generator and processor both keep a reference back to this connector, so they exist before
     * any connection is made.
     */
    ScopiaConnector() {
        LOGGER.logBuilderFine("Creating the Scopia connector");
        generator = new ScopiaRequestGenerator(this);
        processor = new ScopiaResponseProcessor(this, generator);
        executor = Executors.newFixedThreadPool(2, new CasThreadFactory("AutoCfgScopiaDataSocket"));
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    boolean isConnected() {
        return isConnected;
    }

    ScopiaRequestGenerator getGenerator() {
        return generator;
    }

    private class ScopiaDataConnectionSocketTask implements Runnable {
        @Override
        public void run() {
            startScopiaDataConnectionSocket();
        }
    }

    /**
     * Establishes the connection to the Scopia site.
     *
     * @param host - the Scopia MCU address
     * @param port - the Scopia MCU port
     * @param isTLS - indication of SSl over TLS protocol
     * @throws CEException
     *             if the certificate of the site is revoked or not valid
     */
    void startConnection(final String host, final int port, final boolean isTLS) throws CEException {
        setStatus(ScopiaStatus.CONNECTING.name());
        try {
            CertificateRevocationServerDto certRevDetails = CertRevocationStoreHolder
                    .getCertificateRevocationStore().getByServerAndServerFqdn(
                            IVIEW_COMPONENT, host);
            // A missing record lets the connection go ahead; only a record flagged not valid stops
            // it.
            if (null != certRevDetails && certRevDetails.isCertNotValid()) {
                setStatus("Could not connect as certificate is revoked or not valid.");
                CEException ceexp = new CEException(Error_CE.ERROR_CE_6000019,
                        "IView Cert is revoked OR not valid ", new ServerCommunicationException(
                                " Could not connect as IView Certificate is revoked or not valid."));
                LOGGER.logException(ceexp);
                throw ceexp;
            }
            if (isTLS) {
                initTLSConnection(host, port);
            } else {
                initTCPConnection(host, port);
            }
            // Reached only when the socket and writer exist, so an IOException above leaves the
            // flag false.
            isConnected = true;
            setStatus(ScopiaStatus.CONNECTED.name());
            LOGGER.logBuilderFine("Connection to Scopia ", host, ":", port, " server has been established.");
            // Locking on executor keeps stopConnection from cancelling while only one of the two
            // futures is assigned.
            synchronized (executor) {
                readerFuture = executor.submit(new ScopiaDataConnectionSocketTask());
                processorFuture = executor.submit(processor);
            }
            // Sent after the reader task starts, so the reply to the registration is read.
            generator.registerForNotifications();
            //set the default SO_TIMEOUT to 0
            socket.setSoTimeout(0);
        } catch (IOException e) {
            LOGGER.logException(e, "An error occured while creating a connection {", host, ":", port, "");
            // When the failure comes before isConnected is set, stopConnection closes nothing, so
            // a partly opened socket must be closed here.
            if (socket != null) {
                CommonUtils.closeSafely(socket);
            }
            // stopConnection writes DISCONNECTED, so the error text has to be set after it to
            // remain visible.
            stopConnection();
            setStatus("Cannot establish the connection to specified remote site. \nPlease double check input address and port "
                            + "and investigate the server log for details. \nThe raw server exception looks like - \n" + e.toString());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to fetch IView Certificate Revocation Status", e.getMessage());
            stopConnection();
            setStatus("Cannot establish the connection to specified remote site. "
                    + "Unable to fetch IView Certificate Revocation Status." + e.toString());
        }
    }

    private void startScopiaDataConnectionSocket() {
        final StringBuilder xmlBuffer = new StringBuilder();
        // Reads arrive in chunks of up to 4096 chars. One message may span several reads, and one
        // read may hold several messages.
        final char[] buffer = new char[4096];

        // Closing this reader in try-with-resources also closes the socket's input stream when the
        // loop ends.
        try (Reader in = new InputStreamReader(socket.getInputStream(), "UTF-8")) {
            int len = in.read(buffer);
            // Example: a read that ends in "...</MCU_XML_API><MCU" queues the first message and
            // leaves "<MCU" buffered until the next read completes it.
            while (len != -1 && isConnected) {
                if (len > 0) {
                    final String receivedStr = new String(buffer, 0, len);
                    xmlBuffer.append(receivedStr);
                    processXmlBuffer(xmlBuffer);
                }
                len = in.read(buffer);
            }
            // End of stream while still flagged connected means the MCU closed the link; if
            // stopConnection already cleared the flag, nothing more is done.
            if (len == -1 && isConnected) {
                stopConnection();
            }
        } catch (IOException ioe) {
            // Closing the socket from stopConnection makes a blocked read throw and land here; the
            // repeated stopConnection then finds the flag false and only rewrites the status and
            // resets the processor index.
            LOGGER.logException(ioe, "An error occured while reading socket with ", ioe);
            stopConnection();
        }
    }

    /**
     * Example: for "<MCU_XML_API>a</MCU_XML_API>" the tag starts at 14 and is 14 characters long,
     * so index is 28 and the whole message is taken.
     */
    private void processXmlBuffer(StringBuilder xmlBuffer) {
        // Trying to parse messages from xmlBuffer
        while (xmlBuffer.indexOf(XML_END_STRING) > 0) {
            //extract xml string to index variable
            final int index = xmlBuffer.indexOf(XML_END_STRING) + XML_END_STRING.length();
            // Everything from the start of the buffer up to and including the end tag forms one
            // message.
            final String xmlString = xmlBuffer.substring(0, index);
            LOGGER.logBuilderFine("The packet has been received: ", xmlString);
            try {
                // If the blocking enqueue is interrupted, this message is lost but is still
                // deleted from the buffer below.
                processor.addToQueue(xmlString);
            } catch (InterruptedException e) {
                LOGGER.logException(e, "The packet was dropped since addToQueue was interrupted with exception ", e);
            }
            //delete processed xml string from buffer
            xmlBuffer.delete(0, index);
        }
    }

    /**
     * Stops all established connections to the Scopia site.
     *
     */
    void stopConnection() {
        LOGGER.fine("Stopping the Scopia connection");
        // The status becomes DISCONNECTED even when no connection existed, which is how a failed
        // connect ends up reporting it.
        setStatus(ScopiaStatus.DISCONNECTED.name());
        if (!isConnected()) {
            LOGGER.finest("Nothing to close since the connection was not established");
        } else {
            CommonUtils.closeSafely(out);
            // Closing the socket unblocks the reader's pending read, which then ends with an
            // IOException.
            CommonUtils.closeSafely(socket);
            isConnected = false;
            synchronized (executor) {
                if (readerFuture != null && !readerFuture.isDone()) {
                    // cancel(true) interrupts the pool thread, which stops a processor blocked on
                    // its queue.
                    readerFuture.cancel(true);
                }

                if (processorFuture != null && !processorFuture.isDone()) {
                    processorFuture.cancel(true);
                }
            }
            LOGGER.finest("Connection to Scopia server has finished.");
        }
        // Runs on both branches, so a failed start also resets the processor's index.
        processor.resetIndex();
    }

    private KeyStore loadKeyStore() {
        KeyStore keyStore = null;
        // Both the file path and the password are needed; with a null keystore the trust manager
        // factory uses the JVM's default trust store.
        if (!CommonUtils.isStringNullOrEmpty(KEYSTORE_FILE) && KEYSTORE_PWD != null) {
            try (FileInputStream certStream = new FileInputStream(KEYSTORE_FILE)) {
                keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
                keyStore.load(certStream, KEYSTORE_PWD.toCharArray());
            } catch (NoSuchAlgorithmException | CertificateException| IOException| KeyStoreException e) {
                // Loading errors are only logged, not thrown.
                LOGGER.logException(e, "An error occured while loading the KeyStore from the file", e);
            }
        }
        return keyStore;
    }

    private void initTLSConnection(String host, int port) throws IOException {
        SSLContext ssl;
        try {
            final KeyStore keyStore = loadKeyStore();
            final TrustManagerFactory trustManager = TrustManagerFactory.getInstance(ALGORITHM);
            trustManager.init(keyStore);
            ssl = SSLContext.getInstance(TLS);
            // No key managers are given, so the client presents no certificate of its own; only
            // trust is configured.
            ssl.init(null, trustManager.getTrustManagers(), null);

            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), SOCKET_TIMEOUT_MS);
            // The TLS socket wraps the already connected plain socket, and autoClose true closes
            // that socket with it.
            socket = ssl.getSocketFactory().createSocket(socket, host, port, true);
            final SSLParameters sslParams = ((SSLSocket) socket).getSSLParameters();
            // HTTPS endpoint identification makes the handshake check the host name against the
            // MCU's certificate.
            sslParams.setEndpointIdentificationAlgorithm("HTTPS");
            ((SSLSocket) socket).setSSLParameters(sslParams);
            socket.setReuseAddress(true);
            // Bounds the handshake below; startConnection later resets the timeout to 0 so the
            // reader can wait indefinitely.
            socket.setSoTimeout(SOCKET_TIMEOUT_MS);
            ((SSLSocket) socket).startHandshake();
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
        } catch (KeyStoreException| NoSuchAlgorithmException | KeyManagementException e) {
            LOGGER.logException(e, "An error occured while initilizing the KeyStore", e);
            // Wrapping as IOException sends these failures through the same cleanup and status
            // path in startConnection.
            throw new IOException(e);
        }
    }

    private void initTCPConnection(final String host, final int port) throws IOException {
        socket = new Socket();
        socket.setReuseAddress(true);
        socket.connect(new InetSocketAddress(host, port), SOCKET_TIMEOUT_MS);
        out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
    }

    void writeRequest(String prepareRequest) {
        // The writer is null until the first connection succeeds; after stopConnection it stays
        // set but closed.
        if (out != null) {
            out.print(prepareRequest);
            out.flush();
            LOGGER.finest("The packet has been sent: " + prepareRequest);
        } else {
            LOGGER.warn("Cannot send a request on Scopia site since output stream is null");
        }
    }
}
