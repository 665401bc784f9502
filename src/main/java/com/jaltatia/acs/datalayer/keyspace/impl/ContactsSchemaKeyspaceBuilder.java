/*
 * Supplies a missing-table callback that creates the contacts table inside the keyspace given at
 * construction. When invoked with a DataStoreAccess, it builds and runs a CREATE TABLE statement
 * for a table keyed by userid and pid, with a text value, then reports success. Store errors are
 * logged and rethrown unchanged.
 */
package com.jaltatia.acs.datalayer.keyspace.impl;

import com.jaltatia.cas.dao.cassandra.DataStoreAccess;
import com.jaltatia.cas.dao.cassandra.DataStoreAccessException;
import com.jaltatia.cas.dao.cassandra.MissingTableCallback;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.datastax.driver.core.SimpleStatement;

public class ContactsSchemaKeyspaceBuilder implements MissingTableCallback {
    private static final Logger LOGGER = LoggerManager.getLogger(ContactsSchemaKeyspaceBuilder.class.getName());
    private String keyspaceName;

    public ContactsSchemaKeyspaceBuilder(String keyspaceName) {
        this.keyspaceName = keyspaceName;
    }

    @Override
    public boolean missingTable(DataStoreAccess dataStoreAccess) throws DataStoreAccessException {
        try {

            // IF NOT EXISTS keeps the statement from failing when the table is already there. The
            // keyspace name is spliced in as-is, e.g. "ks1" gives "CREATE TABLE IF NOT EXISTS
            // ks1.contacts(...)".
            StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getKeyspaceName())
                    .append(".").append("contacts(userid bigint,pid bigint,value text,"
                            + "PRIMARY KEY (userid , pid ))");
            LOGGER.logBuilderFine("ContactsSchemaKeyspaceBuilder : missingTable query : " + query);

            SimpleStatement statement = new SimpleStatement(query.toString());
            dataStoreAccess.executeStatement(statement);
        } catch (DataStoreAccessException e) {

            LOGGER.logException(e, e.getMessage());
            throw e;
        }

        LOGGER.logBuilderFine("ContactsSchemaKeyspaceBuilder : missingTable exiting..");
        // True is reached only after the statement ran without a DataStoreAccessException.
        return true;
    }

    public String getKeyspaceName() {
        return keyspaceName;
    }

}
