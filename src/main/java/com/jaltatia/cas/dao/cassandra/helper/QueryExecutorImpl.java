/*
 * Runs each CQL statement at once through the inherited executeBase and keeps a final list of
 * cleanup statements registered by addForCleanUp. If execute or executeSelect throws
 * CommonDataStoreException, every registered cleanup statement runs in registration order, and
 * then the original exception is rethrown to the caller. A cleanup failure is logged with its
 * exception and does not stop the remaining statements. The list is never cleared, so each later
 * failure replays all cleanup statements registered so far.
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

public class QueryExecutorImpl extends AbstractCassandraDataStoreBase implements QueryExecutor {

    private final static Logger LOGGER = LoggerManager.getLogger(QueryExecutorImpl.class.getName());

    public QueryExecutorImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }
 
    private final List<RegularStatement> cleanUpList = new LinkedList<>();

    @Override
    public void execute(RegularStatement cql) throws CommonDataStoreException {
        try {
            // The level check means getQueryString is called only when fine logging is on.
            if (LOGGER.isFineEnabled()) {
                LOGGER.logBuilderFine("The query which is getting executed ", cql.getQueryString());
            }
            super.executeBase(cql);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error executing single query ", e);
            // Cleanup happens before the rethrow, so every registered statement has been tried by
            // the time the caller sees the exception.
            performCleanUp();
            throw e;
        }
    }

    private void performCleanUp() {
        for (RegularStatement statement : cleanUpList) {
            try {
                if (LOGGER.isFineEnabled()) {
                    LOGGER.logBuilderFine("The query which is getting executed ", statement.getQueryString());
                }
                super.executeBase(statement);
            } catch (CommonDataStoreException e) {
                // The exception is caught per statement, so one failing cleanup statement does not
                // keep the later ones from running.
                LOGGER.logException(e, "Clean up job failed the query which did not get executed is ", statement.toString());
            }
        }
    }

    @Override
    public void addForCleanUp(RegularStatement cql) {
        // Unlike execute, this logging call is not wrapped in a level check, so getQueryString is
        // called on every registration.
        LOGGER.logBuilderFine("Query registered for clean up ", cql.getQueryString());
        cleanUpList.add(cql);
    }
    
    @Override
    public ResultSet executeSelect(RegularStatement cql) throws CommonDataStoreException {
        try {
            return super.executeBase(cql);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error executing single query ", e);
            performCleanUp();
            throw e;
        }
    }

}
