package com.jaltatia.acs.ldap;

import com.jaltatia.acs.services.zangcfg.sync.SpacesLdapSyncHandler;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.usersync.EventCodeWrapper;
import com.jaltatia.cas.usersync.UserSyncService;

/**
 * ACS specific Synchronization Service class. It updates the Spaces licensed users when a synchronization completes
 * and decides whether Aura data is synchronized based on the deployment.
 *
 * @see com.jaltatia.cas.usersync.UserSyncService
 */
public class ACSUserSyncService extends UserSyncService {

    /**
     * Each service instance owns its own handler.
     */
    private final SpacesLdapSyncHandler spacesUserSync = new SpacesLdapSyncHandler();

    /**
     * Constructor for ACS Sync Service.
     *
     * @param serviceName The name of ACS user sync service.
     * @param configurationStore The <code>ConfigurationStore</code> object reference to Configuration store.
     * @param eventCodeWrapper The <code>EventCodeWrapper</code> object reference to event code wrapper.
     */
    public ACSUserSyncService(String serviceName, ConfigurationStore configurationStore,
                              EventCodeWrapper eventCodeWrapper) {

        super(serviceName, configurationStore, eventCodeWrapper);
    }

    @Override
    public void syncComplete(UserSyncStatus userSyncStatus) {
        spacesUserSync.updateSpacesLicensedUsers();
        // Licensed users are updated before the parent completion. ACSGroupUserSyncService calls
        // this first, so the license update comes before its auto-assignment.
        super.syncComplete(userSyncStatus);
    }

    /**
     * Both conditions must hold: an OTT deployment or a decoupled Aura setup each turn Aura sync
     * off.
     */
    @Override
    protected boolean shouldSyncAuraData() {
        // sync Aura data only for OTT_DISABLED deployment and AADS decoupled deployment is disabled
        return ( !StoresHolder.getConfigurationCache().isOTTDeployment() && !AADSUtils.isAuraDecoupled());
    }
}
