/*
 * A periodic audit that reloads the platform list on this host when a platform configuration
 * change is newer than this host's last successful run. Each host keeps its own sync-time record,
 * named after its host name, in the sync-time DAO. Each run reads both times, reloads only if
 * needed and then saves the run's start time as the new mark. Failures are logged and no time is
 * saved.
 */
package com.jaltatia.acs.services.autocfg.core.cache;

import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.util.AutoCfgConstants;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

public class UpdatePlatformsListAudit extends AbstractAudit
{
    private static final Logger LOGGER = LoggerManager.getLogger(UpdatePlatformsListAudit.class.getName());

    /**
     * Read once when the class loads. Long.getLong falls back to 60 if the property is missing or
     * not a valid long.
     */
    private static final long AUDIT_INTERVAL = Long.getLong("com.jaltatia.acs.autocfg.platforms.reloadDelay", 60);

    public UpdatePlatformsListAudit(String name, AuditManager auditManager)
    {
        super(name, auditManager);
    }

    @Override
    protected void runAudit()
    {
        try
        {
            // The time is taken before the reload, so a config change saved during the reload is
            // at or after the saved mark and triggers another reload on the next run. If a step
            // throws, no time is saved, so the next run compares against the older mark and tries
            // again.
            long currentSyncTime = System.currentTimeMillis();
            String syncType = getSyncType();
            reloadPlatformsList(syncType);
            saveSyncStartTime(currentSyncTime, syncType);
        } catch (CommonDataStoreException | CEException e)
        {
            LOGGER.logException(e, " Failed to update the platforms List ", e);
        } catch (UnknownHostException exception)
        {
            LOGGER.logException(exception, " Failed to get the Host name to update platforms list ", exception);
        }
    }

    private void saveSyncStartTime(long currentSyncTime, String syncType) throws CommonDataStoreException
    {
        SyncTime syncTime = new SyncTime();
        syncTime.setLastSyncStatus(AutoCfgConstants.SYNC_STATUS_SUCCESS);
        syncTime.setLastSyncTime(currentSyncTime);
        syncTime.setSyncType(syncType);
        AutoCfgServiceContext.getSyncTimeDAO().save(syncTime);
    }

    private void reloadPlatformsList(String syncType) throws CommonDataStoreException, CEException
    {
        // every host reloads the platforms list itself, hence syncType is unique per host.
        long lastAuditSyncTime = AutoCfgServiceContext.getSyncTimeDAO().findSyncTimeLongByType(syncType);
        long lastPlatformsUpdatedTime = AutoCfgServiceContext.getSyncTimeDAO().findSyncTimeLongByType(AutoCfgConstants.SYNC_TYPE_PLATFORM_CONFIG_CHANGE);

        // For example, last run saved 1000 and a change was recorded at 1500, so 1500 >= 1000 and
        // the list reloads. A change stamped exactly at the saved mark also reloads.
        if (lastPlatformsUpdatedTime >= lastAuditSyncTime)
        {
            LOGGER.logBuilderInfo("Platforms configuration change was detected, reloading platforms list....");
            AutoCfgUtils.updatePlatformList();
        }
    }

    private String getSyncType() throws UnknownHostException
    {
        InetAddress inetAddress = InetAddress.getLocalHost();

        // The local host name makes the record name unique per host. If the host cannot be
        // resolved, UnknownHostException ends the run before any reload.
        return "RELOAD_PLATFORMS_AUDIT_" + inetAddress.getHostName();
    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException
    {
        // The date is ignored, so every run waits the same fixed interval.
        return AUDIT_INTERVAL;
    }
}
