package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

/**
 * This class is to be used in cases where an Upgrade Step
 * has to be implemented but it actually does nothing.
 */
public class NoOpUpgradeStep extends UpgradeStep {

    /**
     * Both directions only print a message. Data is never touched, so rollback is always possible.
     */
    public NoOpUpgradeStep(
        final String startingVersion, final String resultingVersion) {
        super(startingVersion, resultingVersion);
    }
    
    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
  printStream.println("This is a no-op upgrade step. Doing nothing.");
    }
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
  printStream.println("This is a no-op upgrade step. Doing nothing.");
    };

    @Override
    public boolean canBeRolledBack() {
        return true;
    }
}
