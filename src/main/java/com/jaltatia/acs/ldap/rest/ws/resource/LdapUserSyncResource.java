/*
 * Exposes two admin-only REST operations for LDAP user synchronization across a cluster. The
 * force-sync call looks up the node that holds the singleton token, posts to its user sync
 * endpoint over HTTPS, and returns only the status name of the reply. The schedule call first
 * validates the request and converts it to a start time in epoch milliseconds and an interval in
 * hours. It then writes both values to the configuration store. Only after that does it ask the
 * singleton node, and then every other live ACS server, to reschedule. Failures of the stores or
 * of server communication are logged and turned into WSExceptions that carry an HTTP status and an
 * error code.
 */
package com.jaltatia.acs.ldap.rest.ws.resource;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.ldap.rest.ws.message.LdapSyncScheduleReqDto;
import com.jaltatia.acs.ldap.rest.ws.message.LdapUserSyncResDTO;
import com.jaltatia.acs.utils.AuthenticationTokenHolder;
import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.service.client.ClusterServiceClient;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.oamp.common.dto.LdapAuditDto;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.servercommunication.ServerCommunicationFactory;
import com.jaltatia.cas.servercommunication.ServerCommunicationPoster;
import com.jaltatia.cas.servercommunication.http.HTTPServerCommunicationFactory;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncResponse;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Set;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

/**
 * This resource is used for ldap calls.
 */
@RolesAllowed("ADMIN")
@Path("admin/resources/ldapdirectory/")
@Produces({"application/vnd.jaltatia.ads.ldapdirectory.forcesync.v1+json; q=1.0", "application/json; q=0.9", "application/vnd.jaltatia.ads.error.v1+json"})
public class LdapUserSyncResource {

    private static final Logger LOGGER = LoggerManager.getLogger(LdapUserSyncResource.class.getName());

    /**
     * Asks the singleton server node to execute the user sync immediately.
     *
     * @return the user sync response of the singleton server node
     * @throws com.jaltatia.acs.exceptions.WSException
     */
    @POST
    @Path("forcesync")
    @RolesAllowed("ADMIN")
    @Consumes({"application/vnd.jaltatia.ads.ldapdirectory.forcesync.v1+json; q=1.0", "application/json; q=0.9"})
    public Response ldapForceSync() throws WSException {
        LOGGER.finest("ldapForceSync invoked");
        ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
        ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();
        try {
            // The singleton token names the server id of the node currently holding "CAS singleton
            // services", and the cluster record for that id supplies the FQDN the request is sent
            // to.
            String serverId = clusterStore.getSingletonToken("CAS singleton services");
            ClusterServer clusterServer = clusterStore.getClusterServer(serverId);
            String requestURL = "https://" + clusterServer.getServerFqdn() + ":" + ClusterServiceClient.CLUSTER_SERVICE_PORT + "/cas/usersync";
            // The factory identifies this node by its local FQDN and sends the current auth token,
            // with hostname checking taken from the configuration store.
            ServerCommunicationFactory factory = new HTTPServerCommunicationFactory(ClusterConstants.LOCAL_FQDN, AuthenticationTokenHolder.getAuthToken(),
                    configStore.getHostnameVerifier(), true);
            ServerCommunicationPoster<Object, UserSyncResponse> poster = factory.getPoster(requestURL, Object.class, UserSyncResponse.class);
            // The post carries no body, so the request itself is the trigger.
            UserSyncResponse response = poster.post(null);
            // This WSException is not of a type caught below, so it reaches the caller with code
            // 6000061 instead of being remapped to 6000062.
            if (null == response) {
                throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_6000061,
                        "Failed to generate response for executing Force Ldap Sync");
            }

            LdapUserSyncResDTO ldapUserSyncResDTO = new LdapUserSyncResDTO();
            // Only the name of the response status constant reaches the client; any other data in
            // the response is dropped.
            ldapUserSyncResDTO.setStatus(response.getStatus().name());
            return Response.ok(ldapUserSyncResDTO).build();
        } catch (CommonDataStoreException | ServerCommunicationException e) {
            LOGGER.logException(e, "Exception while trying to force a user synchronization");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_6000062,
                    "Exception while trying to force a user synchronization from Ldap");
        }
    }

    /**
     * Saves the ldap sync start date and interval and asks the live servers
     * to reschedule the ldap sync.
     *
     * @return an empty ok response
     * @throws com.jaltatia.acs.exceptions.WSException
     */
    @POST
    @Path("schedulesync")
    @RolesAllowed("ADMIN")
    @Consumes({"application/vnd.jaltatia.ads.ldapdirectory.schedulesync.v1+json; q=1.0", "application/json; q=0.9"})
    public Response saveLdapAuditSettings(LdapSyncScheduleReqDto ldapSyncScheduleReqDto) throws WSException {
        LOGGER.logBuilderInfo("Save ldap sync parameters: ", ldapSyncScheduleReqDto);

        // Validation must run first: both conversions below parse the raw strings, and an
        // unrecognised unit would otherwise pass through as plain hours.
        validateInputDTO(ldapSyncScheduleReqDto);
        // The interval is checked before the date, so a request with both values invalid reports
        // the interval error.
        int syncIntervalhours = getSyncIntervalHours(ldapSyncScheduleReqDto);
        long syncDate = getLongSyncDate(ldapSyncScheduleReqDto.getSyncDateString());

        LdapAuditDto ldapAuditDto = new LdapAuditDto(syncDate, syncIntervalhours);
        ConfigurationStore configStore = CasOAMStoresHolder.getConfigurationStore();
        try {
            LOGGER.logBuilderFine("newSettings configuration UserSyncAuditInterval=", ldapAuditDto.getSyncInterval(), " , UserSyncStartDate= ", ldapAuditDto.getStartDate());
            // The old values are read only so they can be logged next to the new ones.
            LOGGER.logBuilderFine("oldSettings configuration UserSyncAuditInterval=", configStore.getUserSyncAuditInterval(), " , UserSyncStartDate= ", configStore.getUserSyncStartDate());
            // The two values are written separately, so if the start-date write throws, the new
            // interval has already been stored.
            configStore.setUserSyncAuditInterval(ldapAuditDto.getSyncInterval());
            configStore.setUserSyncStartDate(ldapAuditDto.getStartDate());
        }catch (CommonDataStoreException e){
            LOGGER.logException(e, "Exception while trying to save ldap sync interval: ", e.getMessage());
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_6000069,
                    "Exception while trying to save ldap sync interval");
        }

        try {
            ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
            String serverId = clusterStore.getSingletonToken("CAS singleton services");
            ClusterServer singletonServerNode = clusterStore.getClusterServer(serverId);

            String requestURL = "https://" + singletonServerNode.getServerFqdn() + ":" + ClusterServiceClient.CLUSTER_SERVICE_PORT + "/acs/rescheduleLdapSync";
            ServerCommunicationFactory factory = new HTTPServerCommunicationFactory(ClusterConstants.LOCAL_FQDN, AuthenticationTokenHolder.getAuthToken(),
                    configStore.getHostnameVerifier(), true);
            ServerCommunicationPoster<Object, String> poster = factory.getPoster(requestURL, Object.class, String.class);
            // The singleton node is contacted first and outside any inner catch. If it fails, the
            // outer catch returns 500 without contacting the other servers, even though the
            // settings are already saved.
            poster.post(null);

            Set<ClusterServer> clusterServers = clusterStore.getLiveServers("ACS");
            for (ClusterServer clusterServer : clusterServers) {
                // The singleton is skipped by equality because it was already posted to above.
                if (!clusterServer.equals(singletonServerNode)) {
                    requestURL = "https://" + clusterServer.getServerFqdn() + ":" + ClusterServiceClient.CLUSTER_SERVICE_PORT + "/acs/rescheduleLdapSync";
                    // Each remaining server's failure is caught and logged here, so one
                    // unreachable node neither stops the loop nor fails the request.
                    try {
                        ServerCommunicationPoster<Object, String> rescheduleLdapPoster = factory.getPoster(requestURL, Object.class, String.class);
                        rescheduleLdapPoster.post(null);
                    } catch (ServerCommunicationException e) {
                        // failed to trigger update
                        LOGGER.logException(e, "Unable to send send LDAP update audit request to ", clusterServer.getServerFqdn(), " - ", e.getMessage());
                    }
                }
            }
        } catch (CommonDataStoreException | ServerCommunicationException e) {
            // This uses the same code 6000069 as the store write failure, so the client cannot
            // tell a failed save from a failed reschedule.
            LOGGER.logException(e, "Exception while trying to save ldap sync interval");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_6000069,
                    "Exception while trying to save ldap sync interval");
        }
        // A 200 with no body is returned, even if some non-singleton servers could not be reached.
        return Response.ok().build() ;
    }


    // The checks run in order: date, interval, then unit, and the first failure is thrown.
    // Blankness is judged after trimming, but the unit is compared untrimmed and case-sensitively.
    // For example, " HOURS" passes the blank check but fails the set check, and "hours" is
    // rejected.
    private void validateInputDTO(LdapSyncScheduleReqDto ldapSyncScheduleReqDto) throws WSException {
        if (ldapSyncScheduleReqDto.getSyncDateString() == null || ldapSyncScheduleReqDto.getSyncDateString().trim().isEmpty()) {
            LOGGER.logBuilderError("Request should have mandatory sync_date_string");
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_6000063,
                    "Request should have mandatory sync_date_string");
        }

        if (ldapSyncScheduleReqDto.getSyncInterval() == null || ldapSyncScheduleReqDto.getSyncInterval().trim().isEmpty()) {
            LOGGER.logBuilderError("Request should have mandatory sync_interval");
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_6000064,
                    "Request should have mandatory sync_interval");
        }

        if (ldapSyncScheduleReqDto.getSyncUnit() == null || ldapSyncScheduleReqDto.getSyncUnit().trim().isEmpty()) {
            LOGGER.logBuilderError("Request should have mandatory sync_unit");
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_6000065,
                    "Request should have mandatory sync_unit");
        }

        if (!("HOURS".equals(ldapSyncScheduleReqDto.getSyncUnit()) ||
                "DAYS".equals(ldapSyncScheduleReqDto.getSyncUnit()) ||
                "WEEKS".equals(ldapSyncScheduleReqDto.getSyncUnit()))) {
            LOGGER.logBuilderError("Request parameter sync_unit should have value HOURS, DAYS or WEEKS");
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_6000066,
                    "Request parameter sync_unit should have value HOURS, DAYS or WEEKS");
        }
    }

    // The pattern allows only a date plus a two-digit hour, so minutes and seconds are always
    // zero. The string is parsed untrimmed, so trailing spaces fail the parse and produce error
    // 3000008.
    private long getLongSyncDate(String dateString) throws WSException{

        try {
            DateTimeFormatter formatter =  DateTimeFormatter.ofPattern("yyyy-MM-dd HH");
            LocalDateTime parsedDateTime = LocalDateTime.parse(dateString, formatter);
            // The local time is placed in the JVM's default zone, so the same string gives
            // different epoch milliseconds on servers set to different zones.
            long dateTimeMillis = parsedDateTime
                    .atZone(ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            LOGGER.logBuilderFine("dateString converted to long: ", dateTimeMillis);
            return dateTimeMillis;
        } catch (DateTimeParseException e) {
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000008,
                    "Invalid input. Input should be date in format yyyy-MM-dd HH");
        }

    }

    // DAYS multiplies by 24 and WEEKS by 168; HOURS, or any other value, is returned unchanged.
    // For example, 2 DAYS gives 48 and 52 WEEKS gives 8736, well within int range.
    private int getSyncIntervalHours(int syncValue, String syncUnit){
        if ("DAYS".equals(syncUnit))
            syncValue *= 24;
        else if ("WEEKS".equals(syncUnit))
            syncValue *= 168;
        return syncValue;
    }

    // Parses the interval text, checks its range, then converts it to hours with the overload
    // above.
    private int getSyncIntervalHours(LdapSyncScheduleReqDto ldapSyncScheduleReqDto) throws WSException{

        try {
            // parseInt does not trim, so " 5" throws NumberFormatException and is reported as
            // error 3000001, not as a range error.
            int syncInterval = Integer.parseInt(ldapSyncScheduleReqDto.getSyncInterval());
            // The 0 to 52 bound applies whatever the unit, so 0 is accepted and gives an interval
            // of 0 hours. This WSException escapes the NumberFormatException catch and keeps code
            // 6000067.
            if (syncInterval < 0 || syncInterval > 52) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_6000067,
                        "Request parameter sync_interval should have value between 0 to 52");
            }
            return getSyncIntervalHours(syncInterval, ldapSyncScheduleReqDto.getSyncUnit());
        } catch (NumberFormatException e) {
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_3000001,
                    "Invalid input. Input should be number");
        }
    }
}
