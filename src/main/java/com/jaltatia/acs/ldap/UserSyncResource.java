/*
 * Handles a POST to /usersync by running the sync service published by LdapSyncBootStrap on a
 * background thread. While that service is not yet set it answers 503. Otherwise it answers
 * IN_PROGRESS at once, whether it started a run or one was already going.
 */
package com.jaltatia.acs.ldap;

import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.UserSyncResponseStatus;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.UserSyncResponse;
import com.jaltatia.cas.usersync.UserSyncService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The cluster service that the forced LDAP synchronization (admin/resources/ldapdirectory/forcesync)
 * calls on the singleton node as /cas/usersync: starts a synchronization in the background unless
 * one is running, and answers that one is in progress.
 */
@RolesAllowed("SERVERTOSERVER")
@Path("/usersync")
public class UserSyncResource
{
    private static final Logger LOGGER = LoggerManager.getLogger(UserSyncResource.class.getName());

    /**
     * A single thread, so forced runs submitted here run one after another, never side by side.
     */
    private static final ExecutorService SYNC_EXECUTOR = Executors.newSingleThreadExecutor(new CasThreadFactory("ForcedUserSync"));

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response startUserSync()
    {
        UserSyncService service = LdapSyncBootStrap.getUserSyncService();
        if (service == null)
        {
            LOGGER.error("User synchronization requested before the synchronization service was started");
            return Response.status(Response.Status.SERVICE_UNAVAILABLE).build();
        }
        // A run is started only when the service reports none in progress; otherwise the request
        // just reports the running one.
        if (!UserSyncService.isUserSyncInProgress())
        {
            LOGGER.info("Forced user synchronization started");
            // execute returns at once, so the HTTP reply does not wait for the sync to finish.
            SYNC_EXECUTOR.execute(service::doSync);
        }
        // A new run and a running one get the same answer, so a caller cannot tell them apart from
        // the response.
        return Response.ok(new UserSyncResponse(UserSyncResponseStatus.IN_PROGRESS)).build();
    }
}
