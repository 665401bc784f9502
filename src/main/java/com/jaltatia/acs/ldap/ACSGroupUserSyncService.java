package com.jaltatia.acs.ldap;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.zangcfg.core.AutoAssignGroupSpaces;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.acs.services.zangcfg.core.SpacesManagementService;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.EventCodeWrapper;

/**
 * This is concrete implementation of User Sync Service for ACS that, once a synchronization completes, also processes
 * the auto assignment of group spaces.
 *
 * @see com.jaltatia.acs.ldap.ACSUserSyncService
 */
public class ACSGroupUserSyncService extends ACSUserSyncService {

    /**
     * The <code>LOGGER</code> Object instance used to log messages.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(ACSGroupUserSyncService.class.getName());

    private final AutoAssignGroupSpaces autoAssignFeature = new AutoAssignGroupSpaces();

    /**
     * Constructor for Group User Sync Service.
     *
     * @param serviceName The name of group user sync service.
     * @param configurationStore The <code>ConfigurationStore</code> object reference to Configuration store.
     * @param eventCodeWrapper The <code>EventCodeWrapper</code> object reference to event code wrapper.
     */
    public ACSGroupUserSyncService(String serviceName, ConfigurationStore configurationStore,
            EventCodeWrapper eventCodeWrapper) {
        super(serviceName, configurationStore, eventCodeWrapper);
    }

    @Override
    public void syncComplete(UserSyncStatus userSyncStatus) {
        // The parent's completion runs first, so the Spaces licensed users are updated before any
        // group spaces are auto-assigned.
        super.syncComplete(userSyncStatus);

        // change behavior to also auto assign/unassign group spaces if necessary
        try {
            SpacesManagementService spacesService = SpacesCfgServiceContext.getSpacesManagementService();
            // Auto-assignment runs only when none of these three Spaces operations is in progress.
            // If any is running, it is skipped for this completion and nothing here queues it
            // again.
            if(!spacesService.areViewManageRecordsInProgress() && !spacesService.isSpacesSyncInProgress() && !spacesService.areAssignLicenseRecordsInProgress()) {
                autoAssignFeature.processAutoAssignGroup();
            }
        } catch (CEException e) {
            // A failure while checking is only logged. syncComplete never throws it, and the
            // parent completion has already been done.
            LOGGER.logException(e, "Failed to check if any Sync/Audit running", e.getMessage());
        }
    }

}
