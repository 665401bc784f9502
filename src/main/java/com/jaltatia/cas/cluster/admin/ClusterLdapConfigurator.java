package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.List;

/**
 * Brings the LDAP configuration of a cluster node up to date after it changed. The configuration
 * is held in the shared data store; a node reads it again when its service interface starts,
 * which the applicationInterface command of the command-line tool does on that node.
 */
public class ClusterLdapConfigurator {

    private static final Logger LOGGER = LoggerManager.getLogger(ClusterLdapConfigurator.class.getName());

    private static final String APPLICATION_INTERFACE = "applicationInterface";
    private static final String START = "start";

    /**
     * @param nodeIp the address of the node
     * @param stdout receives the output of the node
     * @param stderr receives the error output of the node
     * @param startInterface true to start the node's service interface (shut down before the
     *            change) so it takes the new configuration; false leaves the node as it is
     * @return whether the node was reconfigured
     */
    public boolean syncLdapConfigOnNode(String nodeIp, List<String> stdout, List<String> stderr,
            boolean startInterface) {
        if (!startInterface) {
            return true;
        }
        try {
            return NodeCommandInvoker.runCliCommand(nodeIp, stdout, stderr, APPLICATION_INTERFACE, START);
        } catch (IOException e) {
            LOGGER.logException(e, "Failed to reconfigure LDAP on ", nodeIp);
            stderr.add(e.getMessage());
            return false;
        }
    }

    /**
     * @return the message telling how many nodes were not reconfigured and what to do
     */
    public String getFailedReconfigMessage(int failedNodeCount) {
        return "LDAP reconfiguration failed on " + failedNodeCount
                + " node(s). Restart those nodes manually so they use the new LDAP configuration.";
    }
}
