/*
 * Sets up a settings change that falls between the audit's last run and now. It records a last run
 * three minutes old for this host, publishes a global setting, and writes a global last-modified
 * time two minutes old. Running the audit must then bring the new value into the cache. The
 * finally block deletes the globals and refreshes the cache, so later tests start with an empty
 * global scope.
 */
package com.jaltatia.acs.services.autocfg.core.cache;

import com.jaltatia.acs.domain.SyncTime;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.services.autocfg.AutoCfgTestSchema;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.resource.GlobalResource;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.SimpleStatement;

import java.net.InetAddress;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The settings audit takes into the cache every settings change made since its last run on this
 * host, against the program's Cassandra schema.
 */
class AutoCfgSettingsAuditTest {

    @BeforeAll
    static void ready() throws Exception {
        AutoCfgTestSchema.create();
        AutoCfgServiceContext.getInstance().reloadDynamicConfiguration();
    }

    @Test
    void lateRunTakesAChangeMadeSinceTheLastRun() throws Exception {
        long now = System.currentTimeMillis();
        SyncTime lastRun = new SyncTime();
        // The sync type key ends in the local host name, so this record is the last run for this
        // host only.
        lastRun.setSyncType("AUTO_CONFIG_SETTINGS_AUDIT_" + InetAddress.getLocalHost().getHostName());
        lastRun.setLastSyncStatus("SUCCESS");
        // 180000 ms puts the last run three minutes before now.
        lastRun.setLastSyncTime(now - 180000);
        AutoCfgServiceContext.getSyncTimeDAO().save(lastRun);
        AutoCfgSettingsCache cache = AutoCfgServiceContext.getSettingsCache();
        // Reading the globals here loads the cache before the change. The later read therefore
        // shows what the audit took in, not a first load.
        cache.getGlobalSettings();
        try {
            new GlobalResource().updateGlobals(Collections.singletonMap("global_settings",
                    Collections.singletonList(new Attribute("SUPPORTEMAIL", "late@example.com", true))));
            // the change was made two minutes ago, after the last run three minutes ago
            new SessionFactory().execute(new SimpleStatement(
                    "INSERT INTO acs.autocfg_settings_last_modified_data (scope, last_modified) VALUES (?, ?)",
                    SettingScope.GLOBAL.name(), now - 120000));

            // The last-modified time is now minus 120000 and the last run is now minus 180000. The
            // change is newer than the run, so the audit must pick it up.
            new AutoCfgSettingsAudit("AutoCfgSettingsCacheAudit", null).runAudit();

            assertEquals("late@example.com", cache.getGlobalSettings().get("SUPPORTEMAIL"));
        } finally {
            new GlobalResource().deleteGlobals();
            cache.refresh(SettingScope.GLOBAL);
        }
    }
}
