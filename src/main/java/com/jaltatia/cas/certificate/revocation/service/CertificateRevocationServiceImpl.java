/*
 * Asks the cluster node that holds the singleton token to run a certificate revocation audit, by
 * posting a request over HTTPS to that node's audit endpoint. It finds the token holder in the
 * cluster store and builds the URL from that holder's FQDN and the inter-communication port. It
 * authenticates with the token kept in CertificateRevocationContext. Cluster-store and
 * communication failures are logged and rethrown as ServerCommunicationException.
 */
package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.certificate.revocation.service.common.CertRevAuditInvokeRequest;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationFactory;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

/**
 * Certificate Revocation Service
 *
 */
public class CertificateRevocationServiceImpl implements CertificateRevocationService {

    private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationServiceImpl.class.getName());

    /**
     * Read once when the class loads; it is 8447 when the property is unset.
     */
    private static final String INTER_COMMUNICATION_PORT = System.getProperty("com.jaltatia.cas.intercommunication.port", "8447");

    @Override
    public void triggerCertRevocationAudit() throws ServerCommunicationException {

        LOGGER.logBuilderFine("Triggered Cert Revocation Audit Service");
        try {
            final ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
            final ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();

            // get singletonToken
            String serverId = clusterStore.getSingletonToken("CAS singleton services");

            // get ClusterServer of singleton tokenholder
            ClusterServer clusterServer = clusterStore.getClusterServer(serverId);

            // The result is the path /acs/certificaterevocation/audit on the token holder's FQDN,
            // on port 8447 by default.
            final String requestURL = new StringBuilder().append("https://")
                    .append(clusterServer.getServerFqdn())
                    .append(":")
                    .append(INTER_COMMUNICATION_PORT)
                    .append("/acs").append("/")
                    .append("certificaterevocation").append("/")
                    .append("audit")
                    .toString();
            // This may be null if no token was ever set; it is handed to the factory as it is.
            String authenticationToken = CertificateRevocationContext.getInstance().getAuthenticationToken();
            ServerCommunicationFactory factory =
                    new HTTPServerCommunicationFactory(ClusterConstants.LOCAL_FQDN,
                            authenticationToken,
                            configStore.getHostnameVerifier(), true);
            CertRevAuditInvokeRequest auditInvokeRequest = new CertRevAuditInvokeRequest();
            // Every triggered request is sent with the configuration-changed flag set to true.
            auditInvokeRequest.setConfigurationChanged(true);
            // The response is typed as String but is not used.
            factory.getPoster(requestURL, Object.class, String.class).post(auditInvokeRequest);
        } catch (ServerCommunicationException | CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to trigger Certificate revocation Audit");
            throw new ServerCommunicationException("Unable to trigger Certificate revocation Audit", e);
        }
    }
}
