/*
 * Keeps one KeyCloak cluster secret string in the acs keyspace table KEYCLOAK_CLUSTER_SECRET. The
 * static method returns the upgrade step that creates that table, which must run before saveSecret
 * or findSecret are used. saveSecret replaces the stored value by emptying the table and then
 * inserting, and findSecret reads a single row back. The only state the methods share is that
 * table; nothing is cached in memory.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.KeyCloakDAO;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to write/read KeyCloak secrets to/from CAS in/out ACS service registration with KeyCloak/IDM
 *
 */
public class KeyCloakDAOImpl extends ACSAbstractCassandraDataStore implements KeyCloakDAO {
    private static final Logger LOGGER = LoggerManager.getLogger(KeyCloakDAOImpl.class.getName());
    private static final String KEYCLOAK_CLUSTER_SECRET = "KEYCLOAK_CLUSTER_SECRET";
    private static final String SECRET = "SECRET";

    /**
     * Unlike prepared-statement DAOs, nothing is built here; each method builds its query when it
     * is called.
     */
    public KeyCloakDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    public static Collection<UpgradeStep> createKeyCloakClusterSecretTable(SessionFactory sessionFactory, String startingVersion,
            String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        // SECRET is both the only column and the primary key. Saving a secret clears the table
        // first, so one row is left.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion,
                "acs",
                KEYCLOAK_CLUSTER_SECRET,
                Arrays.asList(
                        new ColumnDefinition(SECRET, DataType.text())),
                Arrays.asList(SECRET)));

        return upgradeSteps;
    }

    @Override
    public void saveSecret(String secret) throws CommonDataStoreException {
        // The log line is a fixed message and does not include the secret value.
        LOGGER.logBuilderFine("Adding keycloak secret to the table");
        // Truncate and insert run as two separate statements, so a read between them finds no row,
        // and if the insert fails the table is left without a secret.
        executeBase(QueryBuilder.truncate("acs", KEYCLOAK_CLUSTER_SECRET));
        executeBase(QueryBuilder.insertInto("acs", KEYCLOAK_CLUSTER_SECRET)
                .value(SECRET, secret));
    }

    @Override
    public String findSecret() throws CommonDataStoreException {
        LOGGER.logBuilderFine("Reading the keycloak secret from the table");
        // Reads one row only; saveSecret leaves one secret in the table.
        Row row = getSingleRowBase(executeBase(QueryBuilder.select()
                .from("acs", KEYCLOAK_CLUSTER_SECRET)
                .limit(1)));
        return getStringColumnValue(row, SECRET);
    }
}
