package com.jaltatia.acs.ldap;

import com.jaltatia.cas.application.UserSyncAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.CommonAbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncService;

import java.util.Date;

/**
 * A special audit wrapper that provides the scheduling functionality for all user synchronization actions. This class
 * directly derives from the <code>CommonAbstractSingletonAudit</code> class so that it can be handled by a common
 * audit manager (<code>CommonAuditManager</code>).
 *
 * @see com.jaltatia.cas.cluster.admin.CommonAbstractSingletonAudit
 */
public class ACSLDAPSyncAudit extends CommonAbstractSingletonAudit {

    /**
     * The <code>LOGGER</code> Object instance used to log messages. It shares the logger name of
     * <code>UserSyncAudit</code>.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(UserSyncAudit.class.getName());

    /**
     * The <code>DEFAULT_AUDIT_DELAY</code> default next task start time.
     */
    private static final int DEFAULT_AUDIT_DELAY = 10;

    /**
     * The <code>userSyncService</code> variable to hold an object reference to UserSyncService.
     *
     * @see com.jaltatia.cas.usersync.UserSyncService
     */
    private final UserSyncService userSyncService;

    /**
     * The <code>configurationStore</code> variable to hold an object reference to Configuration Store.
     *
     * @see com.jaltatia.cas.datastore.ConfigurationStore
     */
    private final ConfigurationStore configurationStore;

    /**
     * The <code>logger</code> used to log the scheduling calculations.
     */
    private final Logger logger;

    /**
     * The <code>auditIntervalInSecs</code> long variable, holds user sync audit interval in seconds.
     */
    private long auditIntervalInSecs;

    /**
     * The <code>startDateInSecs</code> long variable, holds user sync audit start date in seconds.
     */
    private long startDateInSecs;

    /**
     * The <code>nextTaskStartTimeInSecs</code> long variable, holds next task start time in seconds.
     */
    private long nextTaskStartTimeInSecs;

    /**
     * Constructor for creating ACS LDAP Synchronization Audit.
     *
     * @param userSyncService The <code>UserSyncService</code> object reference that is used to synchronize the users.
     * @param configurationStore The <code>ConfigStore</code> object reference to Configuration Store
     * @param singletonHolder The <code>SingletonHolder</code> object reference to Singleton Holder.
     * @param auditManager The <code>CommonAuditManager</code> object reference to Common Auditor Manager.
     */
    public ACSLDAPSyncAudit(UserSyncService userSyncService, ConfigurationStore configurationStore,
            SingletonHolder singletonHolder, AuditManager auditManager) {
        // Scheduling messages from this instance go to the shared UserSyncAudit logger.
        this(userSyncService, configurationStore, singletonHolder, auditManager, LOGGER);
    }

    /**
     * Constructor for creating ACS LDAP Synchronization Audit with a given logger.
     *
     * @param userSyncService The <code>UserSyncService</code> object reference that is used to synchronize the users.
     * @param configurationStore The <code>ConfigStore</code> object reference to Configuration Store
     * @param singletonHolder The <code>SingletonHolder</code> object reference to Singleton Holder.
     * @param auditManager The <code>CommonAuditManager</code> object reference to Common Auditor Manager.
     * @param logger The <code>Logger</code> object reference to Logger.
     */
    ACSLDAPSyncAudit(UserSyncService userSyncService, ConfigurationStore configurationStore,
            SingletonHolder singletonHolder, AuditManager auditManager, Logger logger) {
        super("ACS LDAP Synchronization Audit", singletonHolder, auditManager);
        this.userSyncService = userSyncService;
        this.configurationStore = configurationStore;
        this.logger = logger;
    }

    @Override
    protected void runSingletonAudit() {
        // The next start is computed before the sync runs. A long sync can overtake it, which the
        // check below handles.
        setNextTaskStartTime();
        userSyncService.doSync();

        // If doSync ran past the computed start, recompute it from the new current time. With a
        // zero interval the result is 0 again, which stays in the past.
        if (nextTaskStartTimeInSecs < getCurrentSystemTimeInSecs()) {
            LOGGER.warn("Next scheduled user synchronization time already passed. Will re-schedule...");
            setNextTaskStartTime();
        }
    }

    @Override
    public long getNextAuditDelay(Date date) throws AuditDelayException {
        LOGGER.logBuilderInfo("Scheduling " + this.getClass().getName() + " to new audit interval.");

        try {
            // The interval is stored in hours (24 becomes 86400 s). The start date is stored in
            // milliseconds and truncated to whole seconds.
            long newAuditIntervalInSecs = configurationStore.getUserSyncAuditInterval() * CommonUtils.SECS_IN_HOUR;
            long newStartDateInSecs = configurationStore.getUserSyncStartDate() / 1000L;

            // This always recomputes the next start, even when the settings are unchanged, because
            // the current time has moved on.
            updateUserSyncSettings(newAuditIntervalInSecs, newStartDateInSecs);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,
                    "Exception occurred while fetching the Ldap audit start date and audit interval");
            throw new AuditDelayException(
                    "Exception occurred while fetching the Ldap audit start date and audit interval", e);
        }

        // A zero interval with a start date already past leaves 0 here. It is replaced by
        // DEFAULT_AUDIT_DELAY.
        if (nextTaskStartTimeInSecs <= 0) {
            nextTaskStartTimeInSecs = DEFAULT_AUDIT_DELAY;
        }
        LOGGER.logBuilderInfo("Scheduled " + this.getClass().getName() + " to new audit interval.");
        long currentSecs = getCurrentSystemTimeInSecs();

        // A start time behind the current time still yields a positive delay of the same distance.
        // For example, next 1000 and now 1030 give 30.
        return Math.abs(nextTaskStartTimeInSecs - currentSecs);
    }

    /**
     * This method gets the current system time in seconds.
     *
     * @return a long value of current system time in seconds.
     */
    protected long getCurrentSystemTimeInSecs() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * This method calculates and sets the next sync start time.
     */
    private void setNextTaskStartTime() {
        logger.finest("Calculating next user sync time...");
        long nowInSecs = getCurrentSystemTimeInSecs();
        // A start date equal to the current time counts as not yet passed and is used as is.
        if (startDateInSecs < nowInSecs) {
            // A zero interval is kept out of the modulo, which would throw ArithmeticException.
            if (auditIntervalInSecs != 0) {
                // Runs stay aligned to startDate + k * interval. Example: start 1000, interval
                // 3600, now 9000 gives elapsed 8000, remainder 800, next 11800 (1000 + 3*3600). If
                // now lies exactly on a run time, the next run is a full interval later.
                nextTaskStartTimeInSecs = (nowInSecs + auditIntervalInSecs - (nowInSecs - startDateInSecs)
                        % auditIntervalInSecs);
            } else {
                nextTaskStartTimeInSecs = 0L;
            }
        } else {
            nextTaskStartTimeInSecs = startDateInSecs;
        }
        Date auditDate = new Date(nextTaskStartTimeInSecs * 1000);
        logger.logBuilderWarn("Next ACS Ldap synchronization scheduled in ", Math.abs(nextTaskStartTimeInSecs - nowInSecs),
                " sec. at ", auditDate);
    }

    /**
     * This method updates user sync settings and sets the next sync start time.
     *
     * @param newAuditIntervalInSecs The new audit interval in seconds.
     * @param newStartDateInSecs The new audit start date in seconds.
     */
    private void updateUserSyncSettings(long newAuditIntervalInSecs, long newStartDateInSecs) {
        // The fields change only when either value differs. The next start is recomputed in both
        // cases.
        if (newAuditIntervalInSecs == auditIntervalInSecs && newStartDateInSecs == startDateInSecs) {
            logger.logBuilderInfo("Ldap Sync settings are same as earlier.");
        } else {
            auditIntervalInSecs = newAuditIntervalInSecs;
            startDateInSecs = newStartDateInSecs;
            logger.logBuilderInfo("User Sync settings set. [Audit Interval=", auditIntervalInSecs,
                    "], [Start Date=", startDateInSecs, "]");
        }
        setNextTaskStartTime();
    }
}
