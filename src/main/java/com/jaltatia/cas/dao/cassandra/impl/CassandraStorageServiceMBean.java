package com.jaltatia.cas.dao.cassandra.impl;

import java.util.List;
import java.util.Map;

/**
 * The JMX interface for operational functions.
 */
public interface CassandraStorageServiceMBean {

    /**
     * Retrieve the list of live nodes in the cluster.
     *
     * @return list of IP addresses, as Strings
     */
    List<String> getLiveNodes();

    /**
     * Retrieve the list of unreachable nodes in the cluster.
     *
     * @return list of IP addresses, as Strings
     */
    List<String> getUnreachableNodes();

    /**
     * Retrieve the mapping of endpoint to host ID
     *
     * @return mapping of endpoint to host ID
     */
    public Map<String, String> getEndpointToHostId();

    /**
     * Retrieve the list of keyspaces.
     *
     * @return list of keyspace names
     */
    List<String> getKeyspaces();
}
