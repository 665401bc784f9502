/*
 * Runs each CQL statement at once through the inherited executeBase, with no grouping, and keeps a
 * list of cleanup statements registered by addForCleanUp. When add or executeSelect fails, every
 * registered cleanup statement is run in registration order, and then the original exception is
 * rethrown. A cleanup statement that fails is logged and skipped. The list is never cleared, so a
 * later failure runs the same statements again.
 */
package com.jaltatia.cas.dao.cassandra.helper;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;

import java.util.LinkedList;
import java.util.List;

public class BatchReplacementHelper extends AbstractCassandraDataStoreBase implements Batch {

    private final static Logger LOGGER = LoggerManager.getLogger(BatchReplacementHelper.class.getName());

    public BatchReplacementHelper(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Cleanup statements are kept in registration order, and only those registered before a
     * failure take part in its cleanup.
     */
    private List<RegularStatement> cleanUpList = new LinkedList<>();

    @Override
    public void add(RegularStatement cql) throws CommonDataStoreException {
        try {
            LOGGER.logBuilderFine("The query which is getting executed ", cql.getQueryString());
            super.executeBase(cql);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error executing single query ", e);
            // Cleanup runs before the rethrow, so the caller gets the original exception after
            // every cleanup statement has been tried.
            performCleanUp();
            throw e;
        }
    }

    private void performCleanUp() {
        for (RegularStatement statement : cleanUpList) {
            try {
                LOGGER.logBuilderFine("Query which is getting executed for clean up  ", statement.getQueryString());
                super.executeBase(statement);
            } catch (CommonDataStoreException e) {
                // A failed cleanup statement is only logged, so the loop goes on to the rest and
                // the exception from the original statement still reaches the caller.
                LOGGER.logBuilderError("Clean up job failed the query which did not get executed is ", statement.toString());
            }
        }
    }

    @Override
    public void addForCleanUp(RegularStatement cql) {
        LOGGER.logBuilderFine("Query registered for clean up ", cql.getQueryString());
        cleanUpList.add(cql);
    }
    
    @Override
    public ResultSet executeSelect(RegularStatement cql) throws CommonDataStoreException {
        try {
            return super.executeBase(cql);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error executing single query ", e);
            // Same failure path as add: a failed select also triggers the registered cleanup
            // before the exception is rethrown.
            performCleanUp();
            throw e;
        }
    }
}
