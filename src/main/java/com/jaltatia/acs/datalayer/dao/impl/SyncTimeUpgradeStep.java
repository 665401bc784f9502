/*
 * Upgrade step that seeds the sync table with a starting row for the PPM_DRS sync type, with count
 * and time 0 and a status of a single space. Its table and column names repeat those of
 * SyncTimeDAOImpl and must stay in step with that schema. It reports that it can be rolled back,
 * but rollback only prints messages and leaves the inserted row in place.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;

@SuppressWarnings({ "javadoc" })
public class SyncTimeUpgradeStep extends UpgradeStep {
    private final SessionFactory sessionFactory;

    private static final String SYNC_TIME_CF = "sync_time";
    private static final String SYNC_TYPE = "synctype";
    private static final String SYNC_STATUS = "syncstatus";
    private static final String SYNC_COUNT = "lastsynccount";
    private static final String SYNC_TIME = "lastsynctime";
    private static final String PPM_DRS_SYNC_TYPE = "PPM_DRS";
    // Written into the bigint count and time columns, hence typed as long.
    private static final long ZERO = 0;
    private static final String INITIAL_STATUS = " ";


    public SyncTimeUpgradeStep(final SessionFactory sessionFactory, final String startingVersion,
        final String resultingVersion) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(final PrintStream printStream) throws UpgradeException {
        printStream.println("Generating initial Sync  values");
        try {
            // Inserting by the synctype key overwrites any existing PPM_DRS row, resetting its
            // count, time and status.
            RegularStatement statement1 = QueryBuilder.insertInto("acs", SYNC_TIME_CF).
                    value(SYNC_TYPE, PPM_DRS_SYNC_TYPE).
                    value(SYNC_COUNT, ZERO).
                    value(SYNC_TIME, ZERO).
                    value(SYNC_STATUS, INITIAL_STATUS);
            sessionFactory.execute(statement1);

        } catch (CommonDataStoreException e) {
            // Store failures are rethrown as UpgradeException, the only exception runUpgrade
            // declares.
            throw new UpgradeException("Could not generate initial Sync  values.", e);
        }
        printStream.println("  - Added initial Sync values.");
    }

    @Override
    public void runRollback(final PrintStream printStream) throws UpgradeException {
        printStream.println("Rolling back initial Sync values values setup");
        printStream.println("  - Nothing to do.");
    }

}
