/*
 * Inserts one row of fixed values into a Cassandra table on upgrade and deletes it again on
 * rollback. The upgrade builds an insert from parallel arrays of column names and values. The
 * rollback builds its DELETE from a separate varargs list of primary key column names and values
 * given at construction.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;

public class InsertInitialValuesUpgradeStep extends UpgradeStep {
    private final SessionFactory sessionFactory;
    private String keySpace;
    private String columnFamily;
    private String[] columns;
    private Object[] values;
    /**
     * Holds alternating key column names and values and is used only by runRollback; when it is
     * empty, rollback deletes nothing.
     */
    private Object[] primaryColumnsValues;

    public InsertInitialValuesUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion, String keySpace,
            String columnFamily, String[] columns, Object[] values, Object... primaryColumnsValues) {
        super(startingVersion, resultingVersion);
        this.sessionFactory = sessionFactory;
        this.keySpace = keySpace;
        this.columnFamily = columnFamily;
        this.columns = columns;
        this.values = values;
        this.primaryColumnsValues = primaryColumnsValues;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Populating " + keySpace + "." + columnFamily + " with initial values.");

        try {
            // QueryBuilder pairs columns[i] with values[i], so the two arrays must have the same
            // length and order.
            sessionFactory.execute(QueryBuilder.insertInto(keySpace, columnFamily).values(columns, values));
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not insert initial values into " + keySpace + "." + columnFamily + ": " + e, e);
        }

        printStream.println("  - Added initial values into " + keySpace + "." + columnFamily);
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {

        if (primaryColumnsValues.length > 0) {
            // primaryColumnsValues holds alternating column name / value pairs
            StringBuilder sb = new StringBuilder("DELETE FROM " + keySpace + "." + columnFamily + " WHERE ");
            // columns is an index into primaryColumnsValues and moves ahead by two after each pair
            // except the last. length / 2 pairs are read, so an odd trailing element is not used.
            int columns = 0;
            for (int i = 0; i < primaryColumnsValues.length / 2; i++) {
                // Values are concatenated through their toString, so a text value needs its CQL
                // quotes inside it. For example, {"id", 5, "name", "'x'"} gives WHERE id = 5 AND
                // name = 'x'.
                sb.append(primaryColumnsValues[columns] + " = " + primaryColumnsValues[columns + 1] + "");
                if (i < primaryColumnsValues.length / 2 - 1) {
                    sb.append(" AND ");
                    columns = columns + 2;
                }
            }
            try {
                sessionFactory.execute(new SimpleStatement(sb.toString()));
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not rollback initial values into " + keySpace + "." + columnFamily + ": " + e, e);
            }

            printStream.println("Rolling back inserted values.");
        } else {
            printStream.println("Rolling back Nothing to do");
        }

    }

}
