/*
 * Accepts a comma-separated list of user emails from a GWT RPC client, queues the matching users
 * for a manual contact integrity audit and asks one cluster node to start the repair.
 * submitUsersForContactIntegrity parses the list, finds the users through the user DAO and
 * enforces a cap on how many users may be pending. It then stores the submission and fills a
 * ContactIntegrityDto with counts and lists. Only after storing does it call
 * triggerUsersRepairOnSingletonNode, which finds the node holding the sync service's singleton
 * token and sends it an HTTPS GET built by buildRequestURL. DAO and communication failures reach
 * the caller as CommonServerException.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.common.ContactIntegrityDto;
import com.jaltatia.aads.oamp.client.requests.ContactIntegrityService;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.oamp.server.services.CasServiceImpl;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationFactory;
import com.jaltatia.cas.servercommunication.ServerCommunicationGetter;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Contact Integrity Service Implementation.
 */
public class ContactIntegrityServiceImpl extends RemoteServiceServlet implements ContactIntegrityService {

    private static final Logger LOGGER = LoggerManager.getLogger(ContactIntegrityServiceImpl.class.getName());

    /**
     * Read from a JVM system property, falling back to 10 when the property is unset or not an
     * integer; it caps users already queued plus users in the new batch.
     */
    private static final int USER_LIMIT = Integer.getInteger("com.jaltatia.acs.contactintegrity.forced.sync.user.limit", 10);

    private static final long serialVersionUID = 1L;

    /**
     * Name of the singleton token whose current holder receives the repair trigger.
     */
    private static final String PPM_SYNC_SVC = "ppmDrsSyncService";

    private static final String PROTOCOL_HTTPS = "https://";

    private static final String COLON = ":";

    private static final String PORT = "8447";

    private static final String MANUAL_USER_REPAIR_RESOURCE_URL = "/acs/repairmanualusers/trigger";


    /* (non-Javadoc)
     * @see com.jaltatia.aads.oamp.client.requests.ContactIntegrityService#submitUsersForContactIntegrity
     *                               (java.lang.String)
     */
    @Override
    public ContactIntegrityDto submitUsersForContactIntegrity(String userEmailList) throws CommonServerException {
        LOGGER.logBuilderFine("Users submitted for contact integrity - ", userEmailList);
        // Stays null for null or empty input, so the caller then gets null rather than a DTO with
        // zero counts.
        ContactIntegrityDto dto = null;
        if (!CommonUtils.isStringNullOrEmpty(userEmailList)) {
            dto = new ContactIntegrityDto();
            UserDAO userDao = AADSStoresHolder.getUserDAO();
            try {

                String newString = userEmailList.trim().replaceAll("\n", "");
                String userEmailArray[] = newString.split("\\s*,\\s*");

                // Number of users already queued for manual contact integrity; it is added to the
                // new batch for the limit check below.
                int rowCount = userDao.getManualContactIntegrityUsersCount();
                List<String> filteredUserEmailList = Arrays.asList(userEmailArray);

                // Only emails that match stored users come back; the rest end up in the skipped
                // list.
                Map<String, User> userMap = userDao.findUsersByEmails(filteredUserEmailList);
                if (!CommonUtils.isMapNullOrEmpty(userMap)) {
                    LOGGER.logBuilderFinest("Users retrieved from database - ", userMap);
                    // With the default limit of 10 and 7 users already queued, finding 4 users
                    // gives 11 and the whole request is rejected, while finding 3 gives exactly 10
                    // and is accepted.
                    if (userMap.size() + rowCount > USER_LIMIT) {
                        throw new CommonServerException("Limit reached, please try after some time.");
                    }
                    // The total counts every parsed entry, including emails with no matching user.
                    dto.setTotalUserCount(userEmailArray.length);
                    dto.setSubmittedUserCount(userMap.size());
                    dto.setSubmittedUsersList(new ArrayList<String>(userMap.keySet()));
                    // The submission is stored before the remote trigger, so if the trigger
                    // throws, these users stay recorded as submitted.
                    userDao.submitManualUsersForContactIntegrity(userMap.values().stream().collect(Collectors.toList()));
                    triggerUsersRepairOnSingletonNode();
                } else {
                    LOGGER.finest("Users submitted from UI not available in user database.");
                }

                // Symmetric difference of the parsed emails and the submitted map keys, so input
                // [a, b, c] with submitted [a, c] leaves [b] as skipped.
                dto.setSkippedUsersList(new ArrayList<String>(CollectionUtils.disjunction(filteredUserEmailList,
                        dto.getSubmittedUsersList())));
            } catch (CEException e) {
                LOGGER.logException(e, "Failed to submit users for contact integrity", e);
                throw new CommonServerException("Failed to submit users for contact integrity", e);
            }
        } else {
            LOGGER.finest("User list is empty.");
        }
        LOGGER.logBuilderFinest("Statistics for manually triggered Contact Integrity Audit - ",dto);
        return dto;
    }

    /**
     * Trigger user repair against DRS sync service running on DRS singleton node
     *
     * @throws CommonServerException
     */
    private void triggerUsersRepairOnSingletonNode() throws CommonServerException {
        ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
        try {
            // The token holder's server id identifies the one node currently running the sync
            // service; its FQDN is then looked up from the cluster store.
            String serverId = clusterStore.getSingletonToken(PPM_SYNC_SVC);
            ClusterServer clusterServer = clusterStore.getClusterServer(serverId);
            String serverFqdn = clusterServer.getServerFqdn();
            LOGGER.logBuilderFinest("Singleton node serverId found : ", serverId);
            LOGGER.logBuilderFinest("Singleton node fqdn found : ", serverFqdn);
            // Requests go out from the local FQDN, authenticated with the shared authentication
            // token and checked with the configured hostname verifier.
            ServerCommunicationFactory factory = new HTTPServerCommunicationFactory(ClusterConstants.LOCAL_FQDN,
                    CasServiceImpl.getAuthenticationToken(),
                    CasOAMStoresHolder.getConfigurationStore().getHostnameVerifier(), true);
            ServerCommunicationGetter<String> getter = factory.getGetter(buildRequestURL(MANUAL_USER_REPAIR_RESOURCE_URL, serverFqdn),
                    String.class);
            // The response body is not used; only whether the call throws matters, and a
            // communication error becomes CommonServerException.
            getter.get();
        } catch (CommonDataStoreException | ServerCommunicationException e) {
            LOGGER.logException(e, "Exception while trigger manual users repair on singleton node.", e);
            throw new CommonServerException("Exception while trigger manual users repair on singleton node.", e);
        }
    }

    private String buildRequestURL(String serviceURL, String serverFQDN) {
        StringBuffer requestURL = new StringBuffer();
        requestURL.append(PROTOCOL_HTTPS).append(serverFQDN).append(COLON).append(PORT).append(serviceURL);

        return requestURL.toString();
    }
}
