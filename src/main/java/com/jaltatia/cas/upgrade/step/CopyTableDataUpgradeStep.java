/*
 * Copies every row of a source table into a target table, possibly in another keyspace. It reads
 * the whole source with a select of all columns and writes one INSERT per row. The upgrade returns
 * quietly if either table is missing, turns each cell into a Java value by its CQL type with
 * getColumnValue, and leaves null cells out. It prints a progress line at most once per
 * progressInterval milliseconds. Rollback clears all rows of the target through DataStoreUtils,
 * including rows that were there before the copy. Datastore errors are printed with their cause
 * message and rethrown as UpgradeException.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.stores.cassandra.utils.DataStoreUtils;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.CodecRegistry;
import com.datastax.driver.core.ColumnDefinitions;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CopyTableDataUpgradeStep extends UpgradeStep {

    /**
     * Minimum time in milliseconds between progress lines; the seven-argument constructor uses
     * 1000.
     */
    private final long progressInterval;
    private final String fromKeyspace;
    private final String toKeyspace;
    private final String fromTable;
    private final String toTable;
    /**
     * Precomputed keyspace.table labels, used only in log messages.
     */
    private final String fromKeyspaceAndTable;
    private final String toKeyspaceAndTable;
    private final SessionFactory sessionFactory;

    public CopyTableDataUpgradeStep(SessionFactory sessionFactory, String fromKeyspace, String toKeyspace,
                                    String fromTable, String toTable, String startingVersion,
                                    String resultingVersion) {
        this(sessionFactory, fromKeyspace, toKeyspace, fromTable, toTable, startingVersion, resultingVersion, 1000);
    }

    public CopyTableDataUpgradeStep(SessionFactory sessionFactory, String fromKeyspace, String toKeyspace,
                                    String fromTable, String toTable, String startingVersion,
                                    String resultingVersion, long progressInterval) {
        super(startingVersion, resultingVersion);

        this.sessionFactory = sessionFactory;
        this.fromKeyspace = fromKeyspace;
        this.toKeyspace = toKeyspace;
        this.fromTable = fromTable;
        this.toTable = toTable;
        this.progressInterval = progressInterval;

        this.fromKeyspaceAndTable = fromKeyspace + "." + fromTable;
        this.toKeyspaceAndTable = toKeyspace + "." + toTable;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        try {
            // The source is checked first, so when both tables are missing only the source message
            // is printed.
            if (!sessionFactory.tableExists(this.fromKeyspace, this.fromTable)) {
                printStream.println("No table " + fromKeyspaceAndTable + " to copy data from");
                return;
            }
            else if (!sessionFactory.tableExists(this.toKeyspace, this.toTable)) {
                printStream.println("No table " + toKeyspaceAndTable + " to copy data to");
                return;
            }
        }
        catch (CommonDataStoreException e) {
            printStream.println("Error check for table existence: " + getCommonDataStoreExceptionAsString(e));
            throw new UpgradeException("DataStore exception checking for table", e);
        }

        printStream.println("Copying data from " + fromKeyspaceAndTable + " to " + toKeyspaceAndTable);

        ResultSet results;
        try {
            // The select of all source columns is sent once; its rows are then read in the loop
            // below.
            results = sessionFactory.execute(QueryBuilder.select().from(this.fromKeyspace, this.fromTable));
        }
        catch (CommonDataStoreException e) {
            printStream.println("Error reading data: " + getCommonDataStoreExceptionAsString(e));
            throw new UpgradeException("DataStore exception reading data", e);
        }

        try {
            long copyStartTime = System.currentTimeMillis();
            long lastProgressReportTime = copyStartTime;

            Iterator<Row> rows = results.iterator();
            int rowsAdded = 0;
            while (rows.hasNext()) {
                Row row = rows.next();

                // Column names come from the row's own metadata, so the target must have columns
                // with the same names and compatible types.
                Iterator<ColumnDefinitions.Definition> columnDefs = row.getColumnDefinitions().iterator();
                List<String> cols = new ArrayList<>();
                List<Object> vals = new ArrayList<>();
                while (columnDefs.hasNext()) {
                    ColumnDefinitions.Definition def = columnDefs.next();
                    Object val = getColumnValue(printStream, row, def);
                    // Null columns are left out of the insert so no null values are written.
                    // Boolean and numeric getters box false or 0 for a null cell, so those columns
                    // are checked for null before being read.
                    if (val != null) {
                        cols.add(def.getName());
                        vals.add(val);
                    }
                }

                // Names and values are added to their lists together, so the two arrays line up by
                // position in the insert.
                sessionFactory.execute(QueryBuilder.insertInto(this.toKeyspace, this.toTable)
                                            .values(
                                                cols.toArray(new String[cols.size()]),
                                                vals.toArray(new Object[vals.size()])));

                rowsAdded++;

                long now = System.currentTimeMillis();
                // The timer resets on each report, so reports are spaced at least progressInterval
                // apart; with 1000 ms and a 2.5 second copy, about two progress lines appear.
                if (now - lastProgressReportTime >= this.progressInterval) {
                    printStream.println(" - " + rowsAdded + " rows added");
                    lastProgressReportTime = now;
                }
            }

            // Elapsed time uses integer division, so 1999 ms is reported as 1 second.
            printStream.println(" - " + rowsAdded + " row(s) added to " + toKeyspaceAndTable +
                " in " + (System.currentTimeMillis() - copyStartTime) / 1000 + " seconds.");
        }
        catch (CommonDataStoreException e) {
            printStream.println("Error adding data: " + getCommonDataStoreExceptionAsString(e));
            // Rows inserted before the failure stay in the target; only a rollback clears them.
            throw new UpgradeException("DataStore exception adding data", e);
        }
    }

    /**
     * Maps each CQL type to the matching typed getter of the row. Getters that return primitives
     * (bool, bigint, counter, double, float, int) check isNull first, while the object getters
     * return null on their own. Types with no case here, such as smallint or date, reach the
     * default branch and stop the copy.
     */
    private Object getColumnValue(PrintStream printStream, Row row, ColumnDefinitions.Definition def) throws UpgradeException {
        String defName = def.getName();
        DataType defType = def.getType();

        switch (defType.getName()) {
            case BOOLEAN:
                if (row.isNull(defName)) return null;
                return row.getBool(defName);
            case ASCII:
            case TEXT:
            case VARCHAR:
                return row.getString(defName);
            case BIGINT:
            case COUNTER:
                if (row.isNull(defName)) return null;
                return row.getLong(defName);
            case BLOB:
                return row.getBytes(defName);
            case DECIMAL:
                return row.getDecimal(defName);
            case DOUBLE:
                if (row.isNull(defName)) return null;
                return row.getDouble(defName);
            case FLOAT:
                if (row.isNull(defName)) return null;
                return row.getFloat(defName);
            case INT:
                if (row.isNull(defName)) return null;
                return row.getInt(defName);
            case INET:
                return row.getInet(defName);
            case SET:
                // The element codec turns the CQL element type into a Java class, so set<text> is
                // read as getSet(name, String.class).
                return row.getSet(defName,
                                    CodecRegistry.DEFAULT_INSTANCE.codecFor(defType.getTypeArguments().get(0)).getJavaType());
            case LIST:
                return row.getList(defName,
                                    CodecRegistry.DEFAULT_INSTANCE.codecFor(defType.getTypeArguments().get(0)).getJavaType());
            case MAP:
                // Type argument 0 is the key type and 1 is the value type; map<text,int> is read
                // with String and Integer classes.
                return row.getMap(defName,
                                    CodecRegistry.DEFAULT_INSTANCE.codecFor(defType.getTypeArguments().get(0)).getJavaType(),
                                    CodecRegistry.DEFAULT_INSTANCE.codecFor(defType.getTypeArguments().get(1)).getJavaType());
            case TIMESTAMP:
                return row.getTimestamp(defName);
            case UUID:
            case TIMEUUID:
                return row.getUUID(defName);
            case VARINT:
                return row.getVarint(defName);

            default:
                // The whole row is printed to help identify the offending record before the copy
                // is aborted.
                printStream.println("Unknown type " + defType + " of column " + defName
                                   + " of row " + row);
                throw new UpgradeException("Unable to parse column "
                                           + defName + " with type " + defType);
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Truncating table " + toKeyspaceAndTable);

        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.tableExists(this.toKeyspace, this.toTable);
        }
        catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for table " + toKeyspaceAndTable, e);
        }
        // Rollback tolerates a target that was never created and only logs the skip.
        if (alreadyExists) {
            try {
                // DataStoreUtils clears every row of the target table, not only the copied ones.
                DataStoreUtils.truncateOrDeleteAllRowsInTable(this.toKeyspace, this.toTable, this.sessionFactory);
            }
            catch (CommonDataStoreException e) {
                printStream.println("Error while truncating table: " + getCommonDataStoreExceptionAsString(e));
                throw new UpgradeException("Could not truncate table", e);
            }
            printStream.println(" - Table truncated.");
        }
        else {
            printStream.println(" - Skipped as the table did not exist.");
        }
    }

    private String getCommonDataStoreExceptionAsString(CommonDataStoreException e) {
        // Joins the message with the cause's message when there is a cause, for example "write
        // failed, Cause: timeout".
        return e.getMessage() + (e.getCause() != null ? ", Cause: " + e.getCause().getMessage() : "");
    }
}
