/*
 * An upgrade step between a starting and a resulting version whose upgrade and rollback each only
 * print a heading and a "nothing to do" line to the given stream, writing no configuration values.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;

import java.io.PrintStream;

public class UserSyncInitialValuesUpgradeStep extends UpgradeStep {

	public UserSyncInitialValuesUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
		super(startingVersion, resultingVersion);
	}

	/**
	 * Rollback is reported as possible because neither direction changes any stored state, so
	 * rolling back has nothing to undo.
	 */
	public boolean canBeRolledBack() {
		return true;
	}

	public void runUpgrade(PrintStream outputStream) throws UpgradeException {
		outputStream.println("Generating initial user sync configuration values");
    	outputStream.println("  - Nothing to do.");
	}
	public void runRollback(PrintStream outputStream) throws UpgradeException {
		outputStream.println("Rolling back initial user sync configuration values setup");
    	outputStream.println("  - Nothing to do.");
	}

}
