/*
 * Purges, as a singleton audit, users that were hard-deleted from the directories by calling the
 * user sync service with the configured LDAP attribute mapping. Each run first reads the last sync
 * time of every directory, and the deletion is attempted only when at least one directory has
 * synced and no user sync is in progress. Errors are logged, and the time taken is logged whether
 * or not deletion ran.
 */
package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.impl.PhoneNumberStoreImpl;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeleteUserAudit extends AbstractSingletonAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(DeleteUserAudit.class.getName());

    /**
     * Returned by getNextAuditDelay; defaults to 7200, and a non-numeric value makes class
     * initialization fail.
     */
    private static final int DELETE_USER_INFO_DELAY = Integer.valueOf(System.getProperty("com.jaltatia.acs.deleteuseraudit.delay", "7200"));

    private PhoneNumberStoreImpl phoneNumberStoreImpl = new PhoneNumberStoreImpl();

    /**
     * Static, so the last fetched sync times are shared by every instance; when a later fetch
     * fails, the previous map is kept and drives the decision below.
     */
    private static Map<String, Long> directoryLastUpdatedTime = new HashMap<>();
    private final ConfigurationStore configurationStore;
    UserSyncService userSyncService;
    /**
     * @param name
     *            name of the audit
     * @param singletonHolder
     *            singleton holder instance for owning node
     * @param auditManager
     *            audit manager instance
     * @param userSyncService
     *            user sync service used to delete hard deleted users
     * @param configurationStore
     *            configuration store providing the LDAP attribute mapping
     */
    public DeleteUserAudit(String name, SingletonHolder singletonHolder, AuditManager auditManager,UserSyncService userSyncService, ConfigurationStore configurationStore) {
        super(name, singletonHolder, auditManager);
        this.userSyncService = userSyncService;
        this.configurationStore = configurationStore;
    }

    @Override
    protected void runSingletonAudit() {
        LOGGER.logBuilderFine("Running Deleted Users Audit");
        try {
            directoryLastUpdatedTime = phoneNumberStoreImpl.getAllDirectoriesLastSyncTime();
        } catch (CommonDataStoreException e1) {
            LOGGER.logBuilderError("Error connecting cassandra table cache_phone_number_last_sync");
        }
        // An empty map means no directory has a recorded sync time, and the deletion below is
        // skipped.
        boolean ignoreExistingDataCheck = directoryLastUpdatedTime.isEmpty() ? true : false;
        boolean isErrorOccured = false;
        LOGGER.logBuilderFine("ignoreExisting Data check: ", ignoreExistingDataCheck);
        Long time = System.currentTimeMillis();
        LOGGER.logBuilderFine(System.currentTimeMillis());
        // Deletion runs only when the flag is false, so false is what reaches
        // deleteHardDeletedUsers. The else branch is taken both when a sync is running and when no
        // sync times are known.
        if(!UserSyncService.isUserSyncInProgress() && !ignoreExistingDataCheck){
            LOGGER.logBuilderFine("Calling hard deleted users from audit");
            try {
                // A true return is treated as an error and reported after the timing is taken.
                isErrorOccured = userSyncService.deleteHardDeletedUsers(configurationStore.getLdapAttrMappingStore(), ignoreExistingDataCheck, true);
            } catch (InterruptedException e) {
                // Interruption is counted as an error and logged; the interrupt flag is
                // restored.
                Thread.currentThread().interrupt();
                isErrorOccured = true;
            }
        }else{
            LOGGER.fine("Sync already in progress, skipping the delete user audit");
        }
        Long timeTaken = System.currentTimeMillis() - time;
        if(isErrorOccured){
            LOGGER.logBuilderError("Error occured in delete user audit");
        }
        LOGGER.logBuilderFine("Total time taken for hard deleting users is : ", timeTaken);
    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        return DELETE_USER_INFO_DELAY;
    }

}
