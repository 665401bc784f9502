package com.jaltatia.cas.filetransfer.client;

import com.jaltatia.acs.utils.AuthenticationTokenHolder;
import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.filetransfer.common.FileTransferMetadata;
import com.jaltatia.cas.filetransfer.service.FileTransferException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * Copies a local file to the other live servers of the cluster: each receives it over HTTPS on its
 * inter-server port, authenticated as this server (FQDN and cluster token), and stores it under
 * the registration the metadata names (see FileTransferResource).
 */
public class FileTransferClusterClient {

    private static final Logger LOGGER = LoggerManager.getLogger(FileTransferClusterClient.class.getName());

    private static final String INTER_COMMUNICATION_PORT = System.getProperty("com.jaltatia.cas.intercommunication.port", "8447");
    private static final int TIMEOUT_MS = Integer.getInteger("com.jaltatia.cas.filetransfer.timeout", 300000);
    private static final String FILE_TRANSFER_PATH = "filetransfer";

    /**
     * The outcome of the copy to one server.
     */
    public static class FileTransferResult {
        private final ClusterServer server;
        private final FileTransferError error;

        FileTransferResult(ClusterServer server, FileTransferError error) {
            this.server = server;
            this.error = error;
        }

        public ClusterServer getServer() {
            return server;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        /**
         * @return why the copy failed, or null when it succeeded
         */
        public FileTransferError getError() {
            return error;
        }

        @Override
        public String toString() {
            return "FileTransferResult [server=" + server.getServerFqdn() + ", error=" + error + "]";
        }
    }

    /**
     * Why a copy to one server failed.
     */
    public static class FileTransferError {
        private final String description;

        FileTransferError(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    private final ClusterStore clusterStore;
    private final String localFqdn;
    private final String authenticationToken;
    private final HostnameVerifier hostnameVerifier;

    /**
     * Uses the cluster store of the platform and this server's name, cluster token and host name
     * verifier.
     */
    public FileTransferClusterClient() {
        this.clusterStore = CasOAMStoresHolder.getClusterStore();
        this.localFqdn = ClusterConstants.LOCAL_FQDN;
        this.authenticationToken = AuthenticationTokenHolder.getAuthToken();
        this.hostnameVerifier = CasOAMStoresHolder.getConfigurationStore().getHostnameVerifier();
    }

    /**
     * @return the cluster server with this id, or null
     */
    public ClusterServer getClusterServer(String serverId) throws CommonDataStoreException {
        return clusterStore.getClusterServer(serverId);
    }

    /**
     * Copies the file to every live server of the type except the local one.
     *
     * @param serverType the cluster server type of the receiving servers
     * @param metadata the registration and file name the receivers store the file under
     * @param file the file to copy
     * @param contextRoot the web application path of the receivers, for example "acs"
     * @param localServerId this server's cluster id
     * @return one result per receiving server; a failed copy does not stop the others
     * @throws FileTransferException when the file is missing or the servers can't be read
     */
    public List<FileTransferResult> pushFilesToCluster(String serverType, FileTransferMetadata metadata, File file,
            String contextRoot, String localServerId) throws FileTransferException {
        if (!file.isFile()) {
            throw new FileTransferException("No file " + file);
        }
        List<ClusterServer> targets = new ArrayList<>();
        try {
            for (ClusterServer server : clusterStore.getLiveServers(serverType)) {
                if (!server.getServerId().equals(localServerId)) {
                    targets.add(server);
                }
            }
        } catch (CommonDataStoreException e) {
            throw new FileTransferException("Unable to read the live " + serverType + " servers", e);
        }

        List<FileTransferResult> results = new ArrayList<>();
        if (targets.isEmpty()) {
            return results;
        }
        try (CloseableHttpClient httpClient = createHttpClient()) {
            for (ClusterServer server : targets) {
                results.add(new FileTransferResult(server, push(httpClient, server, metadata, file, contextRoot)));
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Unable to close the file transfer connections");
        }
        return results;
    }

    /**
     * @return null when the server stored the file, else why not
     */
    private FileTransferError push(CloseableHttpClient httpClient, ClusterServer server, FileTransferMetadata metadata,
            File file, String contextRoot) {
        HttpHost host = new HttpHost(server.getServerFqdn(), Integer.parseInt(INTER_COMMUNICATION_PORT), "https");
        HttpPut put = new HttpPut(host.toURI() + "/" + contextRoot + "/" + FILE_TRANSFER_PATH + "/"
                + encode(metadata.getRegistrationName()) + "/" + encode(metadata.getFilename()));
        put.setEntity(new FileEntity(file, ContentType.APPLICATION_OCTET_STREAM));

        AuthCache authCache = new BasicAuthCache();
        authCache.put(host, new BasicScheme());
        HttpClientContext context = HttpClientContext.create();
        context.setAuthCache(authCache);

        LOGGER.logBuilderFine("Pushing ", file, " as ", metadata, " to ", put.getURI());
        try (CloseableHttpResponse response = httpClient.execute(put, context)) {
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            if (status / 100 == 2) {
                return null;
            }
            LOGGER.logBuilderError("Push of ", metadata, " to ", server.getServerFqdn(), " failed: HTTP ", status, " ", body);
            return new FileTransferError("HTTP " + status + (body.isEmpty() ? "" : ": " + body));
        } catch (IOException e) {
            LOGGER.logException(e, "Push of ", metadata, " to ", server.getServerFqdn(), " failed");
            return new FileTransferError(e.toString());
        }
    }

    private CloseableHttpClient createHttpClient() {
        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(localFqdn, authenticationToken));
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setConnectionRequestTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS).build();
        return HttpClients.custom()
                .setSSLSocketFactory(new SSLConnectionSocketFactory(SSLContexts.createSystemDefault(), hostnameVerifier))
                .setDefaultCredentialsProvider(credentialsProvider)
                .setDefaultRequestConfig(requestConfig)
                .build();
    }

    private static String encode(String pathSegment) {
        try {
            return URLEncoder.encode(pathSegment, StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
