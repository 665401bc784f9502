/*
 * Describes a move between two version strings and runs it, logging to a stream.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.upgrade.UpgradeException;

import java.io.PrintStream;

public interface VersionTransition {

    String getStartingVersion();

    String getResultingVersion();

    void runTransition(PrintStream printStream) throws UpgradeException;
}
