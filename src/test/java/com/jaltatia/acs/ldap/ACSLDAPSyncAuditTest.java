package com.jaltatia.acs.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.usersync.UserSyncService;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The LDAP sync audit runs at start date + k * interval (interval stored in hours, start date in
 * milliseconds).
 */
class ACSLDAPSyncAuditTest
{
    private static final long NOW_SECS = 1_800_000_000L;

    /** Settings as stored; no data store is reached. */
    private static ConfigurationStore settings(int intervalHours, long startDateMs)
    {
        return new ConfigurationStore((SessionFactory) null)
        {
            @Override
            public int getUserSyncAuditInterval()
            {
                return intervalHours;
            }

            @Override
            public long getUserSyncStartDate()
            {
                return startDateMs;
            }
        };
    }

    private static ACSLDAPSyncAudit audit(int intervalHours, long startDateMs)
    {
        return new ACSLDAPSyncAudit(new UserSyncService("test", null, null), settings(intervalHours, startDateMs),
                new SingletonHolder(null, "test", "test", 1), new AuditManager(1))
        {
            @Override
            protected long getCurrentSystemTimeInSecs()
            {
                return NOW_SECS;
            }
        };
    }

    @Test
    void nextRunIsAlignedToStartDateAndInterval() throws Exception
    {
        // started 1000 s ago with a 1 hour interval: the next run is 2600 s away
        assertEquals(2600L, audit(1, (NOW_SECS - 1000) * 1000).getNextAuditDelay(new Date()));
    }

    @Test
    void futureStartDateIsTheNextRun() throws Exception
    {
        assertEquals(500L, audit(24, (NOW_SECS + 500) * 1000).getNextAuditDelay(new Date()));
    }
}
