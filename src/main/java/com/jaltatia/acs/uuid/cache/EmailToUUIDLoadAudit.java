/*
 * Rebuilds the shared email-to-UUID cache on a schedule driven by the audit framework's delay
 * callbacks. Each run asks the phone number store for directory last-sync times; when some exist
 * it clears and reloads the cache from the handle store and restores the long interval, otherwise
 * it sets the next delay to the short initial delay so the check repeats soon. AUDIT_INTERVAL is
 * mutable state written by runAudit and read by getNextAuditDelay, so each delay depends on the
 * previous run's outcome.
 */
package com.jaltatia.acs.uuid.cache;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Date;
import java.util.Map;

/**
 * Audit which looks for stale and update entries for email to UUID map.
 * 
 *
 */
public class EmailToUUIDLoadAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(EmailToUUIDLoadAudit.class.getName());

    /**
     * Not final because runAudit rewrites it; defaults to 86400 when the property is unset or not
     * a number.
     */
    private long AUDIT_INTERVAL = Long.getLong("com.jaltatia.acs.emaitouuid.cache.nextDelay", 86400L);
    private final long INITIAL_DELAY = Long.getLong("com.jaltatia.acs.emaitouuid.cache.initialDelay",
            60L);
    private final HandleStore handleStore = (HandleStore) AcsContext.getApplicationContext().getBean("handleStoreDAO");
    private final PhoneNumberStore phoneNumberStore = (PhoneNumberStore) AcsContext.getApplicationContext().getBean(
            "phoneNumberDAO");

    /**
     * A constructor
     *
     * @param name               String the name of the audit
     * @param auditManager       AuditManager An instance of auditManager
     */
    public EmailToUUIDLoadAudit(String name, AuditManager auditManager) {
        super(name, auditManager);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.cas.audit.AbstractAudit#getNextAuditDelay(java.util.Date)
     */
    @Override
    protected long getNextAuditDelay(Date aNextPlannedExecutionTime) throws AuditDelayException {
        return AUDIT_INTERVAL;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.cas.audit.AbstractAudit#getInitialDelay(java.util.Date)
     */
    @Override
    protected long getInitialDelay(Date aInitialExecutionTime) throws AuditDelayException {
        return INITIAL_DELAY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jaltatia.cas.audit.AbstractAudit#runAudit()
     */
    @Override
    protected void runAudit() {
        LOGGER.logBuilderFine("Starting Email UUID cache...");
        try {
         Map<String,Long> mapOfSyncTime = phoneNumberStore.getAllDirectoriesLastSyncTime();
           if(CommonUtils.isMapNotNullOrEmpty(mapOfSyncTime)){
            	// Re-read here so the long interval returns after a run that fell back to
            	// INITIAL_DELAY.
            	AUDIT_INTERVAL = Long.getLong("com.jaltatia.acs.emaitouuid.cache.nextDelay", 86400L);//Scheduling later after sync completion
            	// Clearing before putAll drops pairs no longer in the store, since putAll alone
            	// would keep them; lookups between the two calls return null.
            	EmailToUUIDCache.getInstance().clearCache();
                LOGGER.logBuilderFinest("Load cache for email to UUD mapping ");
                EmailToUUIDCache.getInstance().addEntriesToCache(handleStore.loadEntriesToCache());
            }
           else
            	 AUDIT_INTERVAL = INITIAL_DELAY;
        } catch (CommonDataStoreException e) {
            // On a store error the cache and interval keep their previous values.
            LOGGER.logException(e, "Error occurred in EmailToUUIDLoadAudit audit : ", e);
        }
    }
}
