/*
 * Deletes stored data by running CQL drop statements through the inherited executeBase. It first
 * drops the contacts table in each keyspace the caller names, then drops six fixed keyspaces.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.AADSDecommissioningDAO;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.SimpleStatement;

import java.util.List;

public class AADSDecommissioningDAOImpl extends ACSAbstractCassandraDataStore implements AADSDecommissioningDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(AADSDecommissioningDAOImpl.class.getName());

    /**
     * Prefix completed with a keyspace name. IF EXISTS makes dropping an absent keyspace succeed
     * without doing anything rather than fail.
     */
    private static final String DROP_KEYSPACE_IF_EXISTS = "DROP KEYSPACE IF EXISTS ";

    public AADSDecommissioningDAOImpl(final SessionFactory sessionFactory) {
        super(sessionFactory);

    }

    @Override
    public void decommissionAADS(List<String> keyspaceList) throws CommonDataStoreException {
        LOGGER.logBuilderFinest(new Object[] { "Going to delete contacts column family from keyspaces: ", keyspaceList });
        // An empty list skips straight to the keyspace drops. IF EXISTS lets keyspaces without a
        // contacts table pass.
        for (String keyspace : keyspaceList) {
            executeBase(new SimpleStatement(new StringBuilder().append(" DROP TABLE IF EXISTS ").append(keyspace).append(".")
                    .append("contacts").toString()));
        }
        // Statements run one at a time in this order. A CommonDataStoreException from any of them
        // propagates, and the drops after it are not run.
        executeBase(new SimpleStatement(DROP_KEYSPACE_IF_EXISTS + "acs"));
        executeBase(new SimpleStatement(DROP_KEYSPACE_IF_EXISTS + "cas_common_data"));
        executeBase(new SimpleStatement(DROP_KEYSPACE_IF_EXISTS + "clusteradmin"));
        executeBase(new SimpleStatement(DROP_KEYSPACE_IF_EXISTS + "http_notification"));
        executeBase(new SimpleStatement(DROP_KEYSPACE_IF_EXISTS + "notificationservice"));
        executeBase(new SimpleStatement(DROP_KEYSPACE_IF_EXISTS + "versions"));
    }

}
