package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.CopyTableDataUpgradeStep;
import com.jaltatia.cas.upgrade.step.DropTableStep;
import com.datastax.driver.core.DataType;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * This upgrade step drops the Persons_Index table from the acs keyspace.
 */
public class PersonIndexDropUpgrade extends DropTableStep {
    private final SessionFactory sessionFactory;

    /**
     * Class Constructor.
     */
    public PersonIndexDropUpgrade(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        super("acs", sessionFactory, startingVersion, resultingVersion, "Persons_Index");
        this.sessionFactory = sessionFactory;
    }

    /**
     * Indicates whether this upgrade step can be rolled back. This upgrade can be rolled back to restore the
     * dropped table.
     *
     * @return true
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    /**
     * Rollback the changes. This rollback recreates the Persons_Index table, at version resultingVersion + '_a',
     * and copies the values back from Persons_Index_old.
     *
     * @param printStream The stream to write message to
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        // The table must be recreated before the copy below can fill it. With resultingVersion
        // "5", this step runs to "5_a" and the copy then runs from "5_a" to "5".
        new AddTableUpgradeStep(sessionFactory, super.getStartingVersion(), super.getResultingVersion() + "_a", "acs", "Persons_Index",
                Arrays.asList(
                        new ColumnDefinition("ouId", DataType.bigint()),
                        new ColumnDefinition("idxType", DataType.varchar()),
                        new ColumnDefinition("idxVal", DataType.varchar()),
                        new ColumnDefinition("pId", DataType.bigint())),
                Arrays.asList(" ( ouId , idxType ) ", "idxVal", "pId")
                ).runUpgrade(printStream);
        new CopyTableDataUpgradeStep(sessionFactory, "acs", "acs", "Persons_Index_old", "Persons_Index",super.getResultingVersion() + "_a", super.getResultingVersion(), 0L).runUpgrade(printStream);
    }
}
