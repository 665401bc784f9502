/*
 * Sets one column of the row whose keyColumn equals rowKey to the default system name, a space,
 * and that row's value in systemUUIDColumn. The upgrade first checks that the key column exists,
 * then reads the UUID value with a filtered select. It returns early if no row matches and
 * otherwise updates updateColumn with the same key condition. Rollback leaves the written value in
 * place.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;

public class DefaultSystemUUIDUpgradeStep extends UpgradeStep {
    private final SessionFactory sessionFactory;
    private final String keySpace;
    private final String table;
    private final String keyColumn;
    /**
     * The row key is compared as text in both the select and the update.
     */
    private final String rowKey;
    private final String updateColumn;
    private final String defaultSystemName;
    private final String systemUUIDColumn;


    public DefaultSystemUUIDUpgradeStep(SessionFactory sessionFactory, String startingVersion,
                                        String resultingVersion, String keySpace, String columnFamily, String keyColumn,
                                        String rowKey, String updateColumn, String defaultSystemName,
                                        String systemUUIDColumn) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keySpace = keySpace;
        this.table = columnFamily;
        this.keyColumn = keyColumn;
        this.rowKey = rowKey;
        this.updateColumn = updateColumn;
        this.defaultSystemName = defaultSystemName;
        this.systemUUIDColumn = systemUUIDColumn;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Selecting row by key: " + rowKey + " for column: " + keyColumn
                + " in " + keySpace + "." + table);

        boolean alreadyExists;
        try {
            // The existence check covers only keyColumn; systemUUIDColumn and updateColumn are not
            // checked before use.
            alreadyExists = sessionFactory.columnExists(keySpace, table, keyColumn);
        }
        catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for column: " + keyColumn +
                    " in " + keySpace + "." + table, e);
        }
        if (alreadyExists) {
            try {
                // ALLOW FILTERING lets the select match on keyColumn even if it is not part of the
                // primary key; one() keeps only the first matching row.
                Row result = sessionFactory.execute(QueryBuilder.select(systemUUIDColumn).from(keySpace, table).allowFiltering()
                        .where(QueryBuilder.eq(keyColumn, rowKey))).one();
                if (result == null) {
                    printStream.println(" - Skipped as no row has key " + rowKey + " in column " + keyColumn + ".");
                    return;
                }
                // With defaultSystemName "System" and a UUID column value of "abc", the value
                // written is "System abc".
                String systemName = defaultSystemName + " " + result.getString(systemUUIDColumn);

                // For the UPDATE, keyColumn must form the full primary key, because CQL only
                // accepts primary-key conditions in its WHERE clause.
                sessionFactory.execute(QueryBuilder.update(keySpace, table)
                        .with(QueryBuilder.set(updateColumn, systemName))
                        .where(QueryBuilder.eq(keyColumn, rowKey)));
            }
            catch (CommonDataStoreException e) {
                // The message includes the exception's own text as well as chaining it as the
                // cause.
                throw new UpgradeException("Could not update row by key: " + rowKey + " for column: " + keyColumn +
                        " in " + keySpace + "." + table + ": " + e, e);
            }
            printStream.println(" - Row is updated.");
        }
        else {
            // Without the key column no query is sent, and the step counts as done.
            printStream.println(" - Skipped as column " + keyColumn + " does not exist.");
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        // The updated column keeps its new value; rollback only logs.
        printStream.println("  - Nothing to do.");
    }
}
