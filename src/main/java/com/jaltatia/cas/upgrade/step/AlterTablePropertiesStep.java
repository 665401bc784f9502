/*
 * Applies a caller-supplied set of table options to an existing table in one ALTER TABLE ... WITH
 * statement. The upgrade checks that the table exists and that the map passes
 * CommonUtils.isMapNotNullOrEmpty; otherwise it does nothing after the first log line. Map values
 * are appended verbatim, so each one must already be a valid CQL literal, with quotes or braces as
 * needed. Rollback does not restore earlier values and only logs.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;
import java.util.Map;

public class AlterTablePropertiesStep extends UpgradeStep {
    private final String keyspace;
    private final String table;
    private final SessionFactory sessionFactory;
    /**
     * Keys are option names and values are raw CQL literal text, for example gc_grace_seconds
     * mapped to 0 or comment mapped to 'x'.
     */
    private final Map<String, String> propertiesMap;

    public AlterTablePropertiesStep(SessionFactory sessionFactory, String startingVersion,
                                    String resultingVersion,
                                    String keyspace, String columnFamily, Map<String, String> tablePropeties) {
        super(startingVersion, resultingVersion);
        this.keyspace = keyspace;
        this.sessionFactory = sessionFactory;
        this.table = columnFamily;
        this.propertiesMap = tablePropeties;
    }

    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Running the AlterTablePropertiesStep for " + keyspace + "."
                + table + " number of properties :" + propertiesMap.size());
        boolean alreadyExists;
        try {
            alreadyExists = sessionFactory.tableExists(keyspace, table);
        }
        catch (CommonDataStoreException e) {
            // A failed existence query aborts the step before any statement is built.
            throw new UpgradeException("Could not query system table for table " + table + " in " +
                    keyspace, e);
        }
        if (alreadyExists && CommonUtils.isMapNotNullOrEmpty(propertiesMap)) {
            StringBuilder builder = new StringBuilder();
            builder.append("ALTER TABLE ").append(keyspace).append(".").append(table).append(" WITH  ");
            // Counts down so that " AND " goes between entries but not after the last one;
            // {gc_grace_seconds=0, comment='x'} yields ALTER TABLE ks.t WITH  gc_grace_seconds = 0
            // AND comment = 'x', in the map's iteration order.
            int propertyCnt = propertiesMap.size();
            for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
                builder.append(entry.getKey()).append(" = ").append(entry.getValue());
                propertyCnt--;
                if (propertyCnt > 0) {
                    builder.append(" AND ");
                }
            }
            SimpleStatement alterTableStatement = new SimpleStatement(builder.toString());
            // Logs the exact statement so a failing option can be read from the output.
            printStream.println("Statement :: " + alterTableStatement.getQueryString());
            try {
                sessionFactory.execute(alterTableStatement);
            } catch (CommonDataStoreException e) {
                // Any failure of the combined statement means none of the options in the map are
                // applied.
                throw new UpgradeException("Could not alter table " + table + " in " +
                        keyspace + " for caching property", e);
            }
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        // Option changes are left in place; rollback only writes this line.
        printStream.println("Nothing to rollback in AlterTableWithCachePropertyStep");
    }
}
