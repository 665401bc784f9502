/*
 * Provides one static factory that returns a one-element list with a step that changes the
 * replication strategy of the "acs" keyspace. An instance only passes its session factory to the
 * base class.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AlterKeyspaceReplicationStrategy;
import com.jaltatia.cas.upgrade.step.UpgradeStep;

import java.util.ArrayList;
import java.util.List;

public class CassandraAcsKeyspacesDAOImpl extends AbstractCassandraDataStoreBase {

    private final static Logger LOGGER = LoggerManager.getLogger(CassandraAcsKeyspacesDAOImpl.class.getName());

    public CassandraAcsKeyspacesDAOImpl(SessionFactory keySpace) {
        super(keySpace);
    }

    /**
     * The single step spans startingVersion to resultingVersion directly, with no intermediate
     * versions.
     */
    public static Iterable<UpgradeStep> changeACSReplicationStrategy(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        List<UpgradeStep> stepList = new ArrayList<>();
        UpgradeStep alterCStock = new AlterKeyspaceReplicationStrategy(sessionFactory, startingVersion, resultingVersion, "acs");
        stepList.add(alterCStock);
        return stepList;
    }
}
