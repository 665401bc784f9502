/*
 * Creates a table from a list of column definitions and primary-key column names, and drops it on
 * rollback. Both directions first ask the SessionFactory whether keyspace.table exists, so a
 * repeated run, or a rollback of a missing table, only prints a skip line. The CREATE TABLE text
 * is assembled in a StringBuilder while each column is echoed to the print stream, then executed
 * as one SimpleStatement; store failures become UpgradeExceptions naming the table.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;
import java.util.Collection;

/**
 * Upgrade step that adds a table to a Cassandra store.
 */
public class AddTableUpgradeStep extends UpgradeStep {
    private final String keyspace;
    private final String table;
    private final SessionFactory sessionFactory;
    /**
     * Iterated in order, so the order of this collection is the column order written into the
     * CREATE TABLE statement.
     */
    private final Collection<ColumnDefinition> columns;
    private final Collection<String> keyColumns;

    /**
     * Constructor.
     * 
     * @param sessionFactory
     *            a SessionFactory
     * @param startingVersion
     *            version to start from
     * @param resultingVersion
     *            version after table added
     * @param keyspace
     *            keyspace to add table to
     * @param table
     *            table to add
     * @param columns
     *            columns of the table
     * @param keyColumns
     *            the primary key columns
     */
    public AddTableUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keyspace, String table,
            Collection<ColumnDefinition> columns, Collection<String> keyColumns) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keyspace = keyspace;
        this.table = table;
        this.columns = columns;
        this.keyColumns = keyColumns;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Adding table " + table + " to keyspace " + keyspace);
        // Printed before the existence check, so this header appears even when the table is
        // skipped; the columns themselves are listed only while the statement is being built.
        printStream.println("With columns:");

        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.tableExists(keyspace, table);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for table " + table + " in " + keyspace, e);
        }

        if (!alreadyExists) {
            StringBuilder builder = new StringBuilder();

            builder.append("CREATE TABLE ").append(keyspace).append(".").append(table);
            builder.append("( ");
            for (ColumnDefinition column : columns) {
                printStream.println("\t" + column.toShortString());
                // Every column, including the last, is followed by a comma because the PRIMARY KEY
                // clause always comes after it; for columns id uuid and name text the builder
                // holds CREATE TABLE ks.t( id uuid, name text, at this point.
                builder.append(column.getName()).append(" ").append(column.getType()).append(", ");
            }

            builder.append("PRIMARY KEY (");
            printStream.println("With primary key: " + keyColumns);
            // The key columns are joined by CommonUtils between PRIMARY KEY ( and the two closing
            // parentheses, which end both the key and the column list.
            builder.append(CommonUtils.getStringFromListOfStrings(keyColumns));

            builder.append("))");

            SimpleStatement columnStatement = new SimpleStatement(builder.toString());
            // The full statement is echoed before it runs, so the text of a failing CREATE appears
            // in the output above the error.
            printStream.println("Statement :: " + columnStatement.getQueryString());
            try {
                sessionFactory.execute(columnStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not create table " + table + " in " + keyspace, e);
            }
            printStream.println(" - Table added.");

        } else {
            printStream.println(" - Skipped as it already exists.");
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Dropping table " + keyspace + "." + table);

        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.tableExists(keyspace, table);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for table " + keyspace + "." + table, e);
        }

        if (alreadyExists) {
            // The name is qualified with the keyspace, so the drop does not depend on the
            // session's current keyspace.
            SimpleStatement dropStatement = new SimpleStatement("DROP TABLE " + keyspace + "." + table);

            try {
                sessionFactory.execute(dropStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop table " + keyspace + "." + table, e);
            }
            printStream.println(" - Table dropped.");

        } else {
            printStream.println(" - Skipped as the table did not exist.");
        }
    }
}
