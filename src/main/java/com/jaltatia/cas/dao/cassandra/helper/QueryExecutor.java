/*
 * Declares running CQL statements one at a time, running a select for its ResultSet, and
 * registering cleanup statements that QueryExecutorImpl replays when a call fails.
 */
package com.jaltatia.cas.dao.cassandra.helper;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;

public interface QueryExecutor {

    public void execute(RegularStatement cql) throws CommonDataStoreException;
    
    public ResultSet executeSelect(RegularStatement cql) throws CommonDataStoreException;

    public void addForCleanUp(RegularStatement cql);

}
