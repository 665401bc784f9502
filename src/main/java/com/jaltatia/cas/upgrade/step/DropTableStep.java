/*
 * Drops a whole Cassandra table as an upgrade step, after checking through the session factory
 * that the table exists; otherwise it logs a skip. Rollback only prints that the drop cannot be
 * undone. canBeRolledBack still returns true, so a rollback run completes with that message
 * instead of an error.
 */
package com.jaltatia.cas.upgrade.step;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.datastax.driver.core.SimpleStatement;

import java.io.PrintStream;

/**
 * Upgrade step that drops a Cassandra table.
 */
@Deprecated
public class DropTableStep extends UpgradeStep {
    private final String keyspace;
    private final String table;
    private final SessionFactory sessionFactory;
    

    /**
     * The keyspace comes before the session factory in this argument list, unlike the other steps.
     */
    public DropTableStep(String keyspace, SessionFactory sessionFactory, String startingVersion, String resultingVersion, String tableName) {
        super(startingVersion, resultingVersion);
        this.table = tableName;
        this.keyspace = keyspace;
        this. sessionFactory = sessionFactory;
    }
    
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Dropping table " + table + " from keyspace " + keyspace);
        
        // check if the table exists
        boolean exists;
        try {
            // The existence check keeps a second run from failing on a table that is already gone.
            exists = sessionFactory.tableExists(keyspace, table);
        } catch (CommonDataStoreException e) {
            throw new UpgradeException("Could not query system table for table " + table + " in " + keyspace, e);
        }
        
        if (exists) {
            StringBuilder builder = new StringBuilder();
            // For keyspace app and table users the statement is DROP TABLE app.users.
            builder.append("DROP TABLE ").append(keyspace).append(".").append(table);
            SimpleStatement dropStatement = new SimpleStatement(builder.toString());
            try {
                sessionFactory.execute(dropStatement);
            } catch (CommonDataStoreException e) {
                throw new UpgradeException("Could not drop table " + table + " in " + keyspace, e);
            }
            
            printStream.println(" - Table dropped.");
        } else {
            printStream.println(" - Skipped as it table does not exists.");
        }
    }

    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        // Nothing is executed here; the table and its data stay dropped.
        printStream.println(" - Can not roll back drop table opertion for table - " + keyspace + "." + table);
    }
}
