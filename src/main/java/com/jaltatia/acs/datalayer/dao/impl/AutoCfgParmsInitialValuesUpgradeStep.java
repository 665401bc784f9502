/*
 * An upgrade step that inserts a given map of name/value pairs into the auto configuration
 * parameters table when it runs. The factories in AutoCfgParmsDAOImpl build it with different
 * maps. Progress goes to the supplied PrintStream, and store failures are wrapped in
 * UpgradeException.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;
import java.util.Map;

public class AutoCfgParmsInitialValuesUpgradeStep extends UpgradeStep {
    private final SessionFactory sessionFactory;
    /**
     * Holds the caller's map itself, so changes the caller makes before the step runs are what get
     * inserted.
     */
    private Map<String, String> parameters;

    /**
     * Perform initial values update of autocfg_parameters table
     * @param sessionFactory SessionFactory
     * @param startingVersion starting version
     * @param resultedVersion resulted version
     * @param parameters parameter names and values to insert
     */
    public AutoCfgParmsInitialValuesUpgradeStep(SessionFactory sessionFactory,
                                                String startingVersion,
                                                String resultedVersion,
                                                Map<String, String> parameters){

        super(startingVersion, resultedVersion);
        this.sessionFactory = sessionFactory;
        this.parameters = parameters;
    }

    /**
     * Rollback is reported as possible, but runRollback only prints messages and leaves every
     * inserted row in place.
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Adding initial Auto Configuration service parameters (Defaults) values");
        try {

            // Each loop pass builds a fresh Insert with the literal key and value and runs it
            // directly through the session factory, without a prepared statement.
            Insert initialParmsInsert = null;

            if (!CommonUtils.isMapNullOrEmpty(parameters)) {

                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    initialParmsInsert = QueryBuilder.
                            insertInto("acs", AutoCfgParmsDAOImpl.PARMS_TABLE_NAME).
                            values(new String[]{AutoCfgParmsDAOImpl.NAME_COLUMN,  AutoCfgParmsDAOImpl.VALUE_COLUMN},
                                    new Object[]{entry.getKey(), entry.getValue()});
                    // Any failed insert ends the loop; the rows written before it remain and the
                    // error surfaces as UpgradeException.
                    sessionFactory.execute(initialParmsInsert);
                }


            } else {
                printStream.println("  - Nothing to add. Map with parameters is null or empty.");
            }

        } catch (CommonDataStoreException e) {
            throw new UpgradeException(
                "Could not add initial Auto Configuration service parameters (Defaults) values.", e);
        }
        // Printed after both branches, so it also appears when the map was empty and nothing was
        // added.
        printStream.println("  - Added Auto Configuration service parameters values.");

    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rolling back initial Auto Configuration service values (Defaults) setup");

        // nothing to do here

        printStream.println("  - Nothing to do.");
    }
}
