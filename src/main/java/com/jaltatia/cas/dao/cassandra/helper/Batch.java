/*
 * Declares running CQL statements one at a time through add or executeSelect, and registering
 * cleanup statements that BatchReplacementHelper runs when either call fails.
 */
package com.jaltatia.cas.dao.cassandra.helper;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;

public interface Batch {

    public void add(RegularStatement cql) throws CommonDataStoreException;
    
    public ResultSet executeSelect(RegularStatement cql) throws CommonDataStoreException;

    public void addForCleanUp(RegularStatement cql);

}
