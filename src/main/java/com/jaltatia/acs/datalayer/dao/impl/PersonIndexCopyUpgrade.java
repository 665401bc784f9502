/*
 * Copies data in the acs keyspace from Persons_Index_old into Persons_Index, using the inherited
 * table-copy step. Rollback builds a second copy step with the source and target swapped and the
 * same version pair, then runs its upgrade to copy the data back.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.CopyTableDataUpgradeStep;

import java.io.PrintStream;

public class PersonIndexCopyUpgrade extends CopyTableDataUpgradeStep {
    private final SessionFactory sessionFactory;

    public PersonIndexCopyUpgrade(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        super(sessionFactory, "acs", "acs", "Persons_Index_old", "Persons_Index", startingVersion, resultingVersion, 0l);
        this.sessionFactory = sessionFactory;
    }

    public boolean canBeRolledBack() {
        return true;
    }

    public void runRollback(PrintStream printStream) throws UpgradeException {
        new CopyTableDataUpgradeStep(sessionFactory, "acs", "acs", "Persons_Index", "Persons_Index_old",
                super.getStartingVersion(), super.getResultingVersion(), 0l).runUpgrade(printStream);
    }
}
