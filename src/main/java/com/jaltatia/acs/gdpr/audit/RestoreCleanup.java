package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.common.AuditStatus;
import com.jaltatia.acs.datalayer.dao.AuditDAO;
import com.jaltatia.acs.datalayer.dao.impl.GdprDAOImpl;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.gdpr.usermgmt.DeleteInactiveUserInfo;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.usersync.UserSyncService;

import java.util.Date;

/**
 * This class will do the cleanup operations which are needed after restore operation is completed,
 * and shall run only once after restore.
 *
 *
 */
public class RestoreCleanup extends AbstractSingletonAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(RestoreCleanup.class.getName());
    private static final String GDPR_RESTORE_CLEANUP_AUDIT = "gdpr_restore_cleanup_audit";
    /**
     * This is compared with AuditStatus name(), so it must equal the name of
     * AuditStatus.COMPLETED, the status this audit stores on success.
     */
    private static final Object COMPLETED = "COMPLETED";
    /**
     * Integer.getInteger falls back to 3600 when the property is absent or not a number.
     */
    private static final int DELAY = Integer.getInteger("com.jaltatia.acs.gdpr.restorecleanup.watcherdelay", 60 * 60);
    private UserSyncService userSyncService;
    private final AuditDAO auditDAO;
    private GdprDAOImpl gdprDao;
    private boolean restoreFlag;
    private final DeleteInactiveUserInfo deleteInactiveUserInfo;



    /**
     * Creates a new audit.
     *
     * @param singletonHolder singleton holder which decides when current node is singleton
     * @param auditName a logical name for audit, to be used in log files
     * @param auditScheduler audit scheduler instance
     */
    public RestoreCleanup(final String auditName, final AuditManager auditScheduler, 
                          final UserSyncService userSyncService, final SingletonHolder singletonHolder,
                          final SessionFactory casSessionFactory, final DeleteInactiveUserInfo deleteInactiveUserInfo) {

        super(auditName, singletonHolder, auditScheduler);
        this.userSyncService = userSyncService;
        auditDAO = (AuditDAO) AcsContext.getBean("auditDAO");
        gdprDao = new GdprDAOImpl(casSessionFactory);
        this.deleteInactiveUserInfo = deleteInactiveUserInfo;
    }

    @Override
    protected long getNextAuditDelay(final Date nextRunDate) throws AuditDelayException {
        return DELAY;
    }

    @Override
    protected void runSingletonAudit() {
        LOGGER.logBuilderInfo("Started to run GDPR Restore cleanup  audit after restore");
        this. handleRestoreCleanup();
    }

    private void handleRestoreCleanup() {

        AuditStatus status = null;

        try {
            status = auditDAO.getAuditStatus(GDPR_RESTORE_CLEANUP_AUDIT);
        } catch (final CEException e) {
            LOGGER.logException(e, "Unable to get the restore cleanup audit status ", e);
            return;
        }

        // A missing status counts as not completed. Once COMPLETED is stored, every later run
        // returns here.
        if (status != null) {
            if (status.name().equals(COMPLETED) ) {
                LOGGER.logBuilderInfo("GDPR restore cleanup audit is already completed so returning");
                return;
            }
        }

        // First check if Device Services components are up and running so not required to run the
        // audit
        try {
            // This check runs before the flag is read, so an unavailable service leaves the flag
            // untouched for the next run.
            AADSUtils.checkServiceAvalabilty();
        } catch (final WSException e) {
            LOGGER.logException(e, "AADS services are not up so returning without running the restore cleanup audit", e);
            return;            
        }
        
        
        try {
            // If reading fails, this run ends and the stored flag is left for the next run.
            restoreFlag = gdprDao.getRestoreInProgressFlag();
            LOGGER.logBuilderInfo("Value of restoreFlag before GDPR cleanup ==", restoreFlag);
        } catch (final CommonDataStoreException e) {
            LOGGER.logException(e, "Could not fetch restoreFlag for GDPR restore cleaup", e);
            return;
        }

        
        if (restoreFlag) {
            // While a user sync is already running, nothing is done and the flag stays set, so a
            // later run retries.
            if (!UserSyncService.isUserSyncInProgress()) {

                final ConfigurationStore confStore = StoresHolder.getConfigurationStore();
                try {
                    userSyncService.doSync();
                    LOGGER.info("Completed Force Ldap Sync for GDPR Restore Cleanup");
                    if (UserSyncStatus.SUCCESSFUL.name()
                        .equalsIgnoreCase(confStore.getUserLastSyncStatus())) {
                        // COMPLETED is stored only after a successful sync followed by a cleanup
                        // that throws no exception.
                        executeCleanup();
                        auditDAO.updateAuditStatus(GDPR_RESTORE_CLEANUP_AUDIT,
                            AuditStatus.COMPLETED);
                        // The flag is cleared only after the cleanup has completed, so a failed
                        // attempt is retried by a later run.
                        updateRestoreFlag();
                    }else {
                        LOGGER.error("Ldap Sync failed for GDPR Restore Cleanup, please re run force ldap from admin GUI");
                    }

                } catch (CommonDataStoreException | CEException e) {
                    LOGGER.logException(e, "Exception in GDPR Restore cleanup");
                }
            }
        }

    }

    private void updateRestoreFlag() {
        try {
            gdprDao.setRestoreInProgressFlag(false);

        } catch (final CommonDataStoreException e) {
            LOGGER.logException(e,
                    "Could not Set the Restore Flag to false after GDPR Restore Cleanup ");
        }
        LOGGER.info("Set restore Flag to false after GDPR Restore Cleanup");

    }

    private void executeCleanup() throws CEException {
        // This is always true when called from handleRestoreCleanup, which checks the same field
        // first.
        if (restoreFlag) {
            // Execute Inactive User Cleanup
            deleteInactiveUserInfo.deleteInactiveInfo();
            LOGGER.info("Executed Inactive User Cleanup for GDPR Restore");
        }

        // Any other Cleanup tasks can be added here
    }

}
