/*
 * Base for upgrade steps: holds the starting and resulting versions, runs runUpgrade as the
 * forward transition, and builds a reverse transition that runs runRollback. Equality and hashing
 * rest only on the two versions and the concrete class.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

public abstract class UpgradeStep implements VersionTransition {

    private final String startingVersion;
    private final String resultingVersion;

    public UpgradeStep(final String startingVersion, final String resultingVersion) {
        this.startingVersion = startingVersion;
        this.resultingVersion = resultingVersion;
    }

    @Override
    public String getStartingVersion() {
        return startingVersion;
    }

    @Override
    public String getResultingVersion() {
        return resultingVersion;
    }

    @Override
    public void runTransition(PrintStream printStream) throws UpgradeException {
        runUpgrade(printStream);
    }

    public abstract boolean canBeRolledBack();

    public abstract void runUpgrade(PrintStream printStream) throws UpgradeException;

    public abstract void runRollback(PrintStream printStream) throws UpgradeException;

    /**
     * The returned transition swaps the versions and calls back into this step; for a step from
     * 1.0 to 2.0 it reports 2.0 as starting and 1.0 as resulting, and runs runRollback.
     */
    public VersionTransition getRollbackTransition() {
        return new VersionTransition() {

            @Override
            public void runTransition(PrintStream printStream) throws UpgradeException {
                runRollback(printStream);
            }

            @Override
            public String getStartingVersion() {
                return resultingVersion;
            }

            @Override
            public String getResultingVersion() {
                return startingVersion;
            }
        };
    }

    /**
     * Hashes the same two versions that equals compares, so steps of different classes with equal
     * versions share a hash yet are unequal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((resultingVersion == null) ? 0 : resultingVersion.hashCode());
        result = prime * result + ((startingVersion == null) ? 0 : startingVersion.hashCode());
        return result;
    }

    /**
     * Requires the same concrete class, then compares only the versions, so two
     * InsertValuesUpgradeStep instances for different tables but equal versions are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        UpgradeStep other = (UpgradeStep) obj;
        return CommonUtils.equalsOrBothNull(startingVersion, other.startingVersion) &&
            CommonUtils.equalsOrBothNull(resultingVersion, other.resultingVersion);
    }

    @Override
    public String toString() {
        return "Transition between startingVersion=" + startingVersion + " and resultingVersion=" + resultingVersion;
    }
}
