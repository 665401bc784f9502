/*
 * Upgrade step that writes the starting ADMIN and SERVICE rows into the CORS table, each with
 * enable and any-origin set to false and with no origins or SameSite value. It runs as one link in
 * the step chains built by CorsConfigurationStore and reuses that class's keyspace, table and
 * column constants. Its inserts go straight through the session factory rather than through the
 * store's prepared statements.
 */
package com.jaltatia.cas.cors.dao;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;

public class CorsInitialValuesUpgradeStep extends UpgradeStep {

    private final SessionFactory sessionFactory;


    /**
     * Create a new upgrade step that inserts the initial CORS configuration (disabled, no any-origin access)
     * for each CORS type.
     * @param startingVersion
     * @param resultingVersion
     */
    public CorsInitialValuesUpgradeStep(SessionFactory sessionFactory, String startingVersion,
                                        String resultingVersion) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
    }

    /**
     * Rollback is reported as supported, but runRollback only prints messages and leaves the
     * inserted rows in place.
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    /**
     * ADMIN is inserted before SERVICE, so a failed SERVICE insert leaves the ADMIN row written;
     * the driver error is wrapped in UpgradeException and the closing message is not printed.
     */
    @Override
    public void runUpgrade(PrintStream outputStream) throws UpgradeException {
        outputStream.println("Populating CAS_Common_Data.cors_configuration with initial values.");
        try {
            sessionFactory.execute(QueryBuilder.insertInto(CorsConfigurationStore.KEY_SPACE, CorsConfigurationStore.CORS_COLUMN_FAMILY)
                    .values(new String[]{CorsConfigurationStore.CORS_TYPE_COLUMN, CorsConfigurationStore.ENABLE_COLUMN, CorsConfigurationStore.ANY_ORIGIN_COLUMN},
                            new Object[]{CorsType.ADMIN.name(), false, false}));
            sessionFactory.execute(QueryBuilder.insertInto(CorsConfigurationStore.KEY_SPACE, CorsConfigurationStore.CORS_COLUMN_FAMILY)
                    .values(new String[]{CorsConfigurationStore.CORS_TYPE_COLUMN, CorsConfigurationStore.ENABLE_COLUMN, CorsConfigurationStore.ANY_ORIGIN_COLUMN},
                            new Object[]{CorsType.SERVICE.name(), false, false}));
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not insert initial values into CAS_Common_Data.cors_configuration: " + e,
                    e);
        }
        outputStream.println("  - Added initial values into CAS_Common_Data.cors_configuration");
    }

    @Override
    public void runRollback(PrintStream outputStream) throws UpgradeException {
        outputStream.println("Rolling back CAS_Common_Data.cors_configuration");
        outputStream.println("  - Nothing to do.");
    }

}
