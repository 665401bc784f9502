/*
 * Starts a forced read of the company's users from Spaces on one background thread, and lets a
 * second call ask that read to stop. startUserSync claims the static RUNNING flag, clears the
 * shared force-stop flag and queues sync(). stopUserSync only sets that flag, and sync checks it
 * before each Spaces user. sync stores IN_PROGRESS, records every Spaces user as licensed, then
 * deletes the stored licensed users Spaces did not return. Whatever happens, it ends by storing
 * SUCCESSFUL, STOPPED or FAILED together with the start time.
 */
package com.jaltatia.acs.services.zangcfg.core;

import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.SpacesSyncStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserData;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.SpacesSyncForceStopStatus;
import com.jaltatia.cas.common.UserSyncResponseStatus;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncResponse;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The cluster service that the forced Spaces synchronization of the admin console
 * (ZangConfigurationImpl.forceSync/stopSync) calls on the singleton node as
 * /acs/spaces/usersync[/stop]: reads the company's users and their licences from Spaces into the
 * licensed users, and removes the licensed users Spaces no longer has. A stop ends it before the
 * next user.
 */
@RolesAllowed("SERVERTOSERVER")
@Path("/spaces/usersync")
public class SpacesUserSyncResource {

    private static final Logger LOGGER = LoggerManager.getLogger(SpacesUserSyncResource.class.getName());

    /**
     * One worker thread, so if a new start slips in just after RUNNING is cleared, its sync waits
     * until the previous task has finished.
     */
    private static final ExecutorService SYNC_EXECUTOR =
            Executors.newSingleThreadExecutor(new CasThreadFactory("ForcedSpacesUserSync"));

    /**
     * True from a successful start until the sync task ends; compareAndSet lets only one of two
     * concurrent starts queue a run, and the other answers IN_PROGRESS.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);

    /**
     * @return IN_PROGRESS when a synchronization was running already, else no status: one started
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response startUserSync() {
        if (RUNNING.compareAndSet(false, true)) {
            LOGGER.info("Forced Spaces user synchronization started");
            // Cleared before queuing, because a stop set between the previous run's final reset
            // and RUNNING turning false would otherwise end this run at its first user.
            SpacesSyncForceStopStatus.setSpacesSyncForceStopTriggered(false);
            SYNC_EXECUTOR.execute(() -> {
                try {
                    sync();
                } finally {
                    // Done in finally so that an unchecked exception from sync still frees the
                    // flag; otherwise every later start would answer IN_PROGRESS.
                    RUNNING.set(false);
                }
            });
            // The response carries no status because the run is only queued here; its outcome goes
            // to the stored last sync status.
            return Response.ok(new UserSyncResponse()).build();
        }
        return Response.ok(new UserSyncResponse(UserSyncResponseStatus.IN_PROGRESS)).build();
    }

    @POST
    @Path("/stop")
    @Produces(MediaType.APPLICATION_JSON)
    public Response stopUserSync() {
        // With no run active, it answers STOPPED and leaves the stop flag untouched.
        if (!RUNNING.get()) {
            return Response.ok(new UserSyncResponse(UserSyncResponseStatus.STOPPED)).build();
        }
        LOGGER.info(SpacesConstants.SPACES_SYNC_STOP_TRIGGERED);
        // Only requests the stop: sync sees the flag before the next Spaces user, which is why the
        // answer is STOPPING rather than STOPPED.
        SpacesSyncForceStopStatus.setSpacesSyncForceStopTriggered(true);
        return Response.ok(new UserSyncResponse(UserSyncResponseStatus.STOPPING)).build();
    }

    private static void sync() {
        ZangConfigDAO zangConfigDAO = SpacesCfgServiceContext.getZangConfigDAO();
        SpacesManagementService service = SpacesCfgServiceContext.getSpacesManagementService();
        long startTime = System.currentTimeMillis();
        // Preset to FAILED so that, if an unchecked exception escapes the try, the finally block
        // still stores FAILED.
        SpacesSyncStatus outcome = SpacesSyncStatus.FAILED;
        try {
            zangConfigDAO.setUserLastSyncStatus(SpacesSyncStatus.IN_PROGRESS);
            String companyId = zangConfigDAO.getFirstCompanyID();
            // With no company stored, nothing is read or deleted and the run still ends as
            // SUCCESSFUL.
            if (companyId != null) {
                ZangConfiguration configuration = service.getZangDetailsForCompany(companyId);
                Set<String> inSpaces = new HashSet<>();
                for (SpacesGetUserData user : service.getAllUsersFromCompany(configuration)) {
                    // Checked before each user, so users recorded before the stop stay recorded
                    // and the removal loop below never runs.
                    if (SpacesSyncForceStopStatus.isSpacesSyncForceStopTriggered()) {
                        throw new SpacesSyncStopException();
                    }
                    inSpaces.add(user.getUserId());
                    service.recordLicensedUser(user.getUserId(), companyId, null);
                }
                // Runs only after every Spaces user has been read; a stored licensed user whose id
                // is not in inSpaces is deleted, so an empty Spaces list deletes them all.
                for (SpacesLicensedUserInfo known : zangConfigDAO.getZangLicensedUsers(companyId)) {
                    if (!inSpaces.contains(known.getUser_id())) {
                        zangConfigDAO.deleteLicensedUser(known.getUser_id(), companyId);
                    }
                }
            }
            outcome = SpacesSyncStatus.SUCCESSFUL;
        } catch (SpacesSyncStopException e) {
            LOGGER.info("Spaces user synchronization stopped");
            outcome = SpacesSyncStatus.STOPPED;
        } catch (CEException | CommonDataStoreException e) {
            LOGGER.logException(e, "Spaces user synchronization failed");
            outcome = SpacesSyncStatus.FAILED;
        } finally {
            // Cleared whatever the outcome, so a stop that arrives late cannot end the next run.
            SpacesSyncForceStopStatus.setSpacesSyncForceStopTriggered(false);
            // A separate try, so a failure to store the outcome is only logged and does not escape
            // the executor task.
            try {
                zangConfigDAO.setUserLastSyncStatus(outcome);
                zangConfigDAO.setUserSyncStatusTime(startTime);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Could not store the outcome of the Spaces user synchronization");
            }
        }
    }
}
