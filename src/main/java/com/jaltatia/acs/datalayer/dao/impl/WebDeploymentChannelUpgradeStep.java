/*
 * Upgrade step that inserts a single row into the client_deployment_channel table of the acs
 * keyspace, using the language, title and description passed to its constructor. It reports that
 * it can be rolled back, but rollback only prints messages and the row stays.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;

/**
 * Upgrade step that inserts one row into the client_deployment_channel table.
 * columns: language, title, description
 */
public class WebDeploymentChannelUpgradeStep extends UpgradeStep {
    private final SessionFactory sessionFactory ;
    /**
     * Set only in the constructor and read once, in runUpgrade.
     */
    private String language;
    private String title;
    private String description;

    public WebDeploymentChannelUpgradeStep(final SessionFactory sessionFactory,
                                        final String startingVersion,
                                        final String resultingVersion,
                                         final String language, final String title, final String description) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.language = language;
        this.title = title;
        this.description = description;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(final PrintStream printStream) throws UpgradeException {
        printStream.println("Populating client_deployment_channel with pre-defined values.");

            try {
                // The three values are bound in the same order as the column names, and an
                // existing row with the same primary key is overwritten, as Cassandra inserts do.
                sessionFactory.execute(QueryBuilder.insertInto("acs", "client_deployment_channel")
                        .values(new String[]{"language", "title", "description"},
                                new String[]{language, title, description}));
        } catch ( CommonDataStoreException e) {
            // The store exception's text is appended to the message and the exception is also kept
            // as the cause.
            throw new UpgradeException("Could not insert pre-defined values into client_deployment_channel table. " + e, e);
        }
        printStream.println("  - Added pre-defined values into client_deployment_channel table.");
    }
    
    @Override
    public void runRollback(final PrintStream printStream) throws UpgradeException {
        printStream.println("Rolling back pre-defined appcast channel values setup.");
        printStream.println("  - Nothing to do.");
    }
    
}
