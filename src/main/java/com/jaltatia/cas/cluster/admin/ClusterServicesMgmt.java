package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.util.List;

/**
 * Controls the service (application) interface of every node of one server type, through the
 * applicationInterface command of the command-line tool run on each node.
 */
public class ClusterServicesMgmt {

    private static final Logger LOGGER = LoggerManager.getLogger(ClusterServicesMgmt.class.getName());

    private static final String APPLICATION_INTERFACE = "applicationInterface";
    private static final String STOP = "stop";

    private final String serverType;
    private final ClusterStore clusterStore;

    /**
     * @param serverType the type of the servers of the cluster
     */
    public ClusterServicesMgmt(String serverType) {
        this.serverType = serverType;
        this.clusterStore = new ClusterStore();
    }

    /**
     * Stops the service interface on every node of the server type; a node that fails does not
     * stop the others.
     *
     * @param stdout receives the output of the nodes
     * @param stderr receives the error output of the nodes
     * @return whether the interface stopped on every node
     */
    public boolean disableInterface(List<String> stdout, List<String> stderr)
            throws IOException, CommonDataStoreException {
        boolean disabled = true;
        for (ClusterServer server : clusterStore.getClusterServers(serverType)) {
            String nodeIp = server.getServerIpAddress();
            stdout.add(nodeIp + ":");
            boolean stopped;
            try {
                stopped = NodeCommandInvoker.runCliCommand(nodeIp, stdout, stderr, APPLICATION_INTERFACE, STOP);
            } catch (IOException e) {
                stderr.add(nodeIp + ": " + e.getMessage());
                stopped = false;
            }
            if (!stopped) {
                LOGGER.logBuilderWarn("Failed to stop the service interface on ", nodeIp);
                stderr.add("Failed to stop the service interface on " + nodeIp);
                disabled = false;
            }
        }
        return disabled;
    }
}
