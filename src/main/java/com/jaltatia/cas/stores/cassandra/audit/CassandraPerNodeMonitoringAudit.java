package com.jaltatia.cas.stores.cassandra.audit;

import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.dao.cassandra.impl.CassandraClusterRegistry;
import com.jaltatia.cas.dao.cassandra.impl.NodeProbe;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.management.MalformedObjectNameException;

/**
 * Audit runner that connects to the local Cassandra node via JMX, and logs
 * whether or not it is responding.
 * 
 * Done per node: unlike CassandraMonitoringAudit, only the local node
 * is reported as down.
 */
public class CassandraPerNodeMonitoringAudit extends AbstractAudit
{
    /** Logger for this class */
    private static final Logger LOGGER = LoggerManager.getLogger(CassandraPerNodeMonitoringAudit.class.getName());
    
    /** Alarm to raise when the local node is down; if null, only log */
    private final Alarm alarm;
    
    /** Hostname of the local node */
    private final String host;
    
    /** JMX port to use to connect to the local Cassandra node */
    private final int jmxPort;
    
    /** JMX username to use to connect to the local Cassandra node */
    private final String username;
    
    /** JMX password to use to connect to the local Cassandra node */
    private final String password;
    
    /** Keep track of previous down nodes, raise alarm only if there's a change */
    private Set<String> previousDownNodes = null;
    
    /** Registered cluster being used */
    private final CassandraClusterRegistry.CassandraCluster cluster;
    
    /**
     * Constructs a new audit. Reads host and port from cas-settings.properties file.
     * 
     * @param name              name of new audit
     * @param auditManager      auditManager for new audit
     * @param alarm             alarm to raise in order to notify if the local node is down.
     *                          If null, then only log; do not raise an alarm.
     */
    public CassandraPerNodeMonitoringAudit(String name, AuditManager auditManager, Alarm alarm)
    {
        // The properties file is read once, at construction. Later edits take effect only in a new
        // audit instance.
        this(name, auditManager, alarm, Utils.loadConfigProperties("cas-settings.properties"));
    }
    
    /**
     * Constructs a new audit. Reads host and port from properties.
     * 
     * @param name              name of new audit
     * @param auditManager      auditManager for new audit
     * @param alarm             alarm to raise in order to notify if the local node is down.
     *                          If null, then only log; do not raise an alarm.
     * @param props             configured properties; host defaults to "localhost" and
     *                          JMX port to 7199.
     */
    protected CassandraPerNodeMonitoringAudit(String name, AuditManager auditManager, Alarm alarm,
                                    Properties props)
    {
        // The defaults are given as strings, so "7199" is parsed the same way as a configured port
        // value.
        this(name, auditManager, alarm,
             Utils.getDatabaseHostFromProps(props, Utils.DEFAULT_DATABASE_HOST),
             Utils.getDatabaseJmxPortFromProps(props, Utils.DEFAULT_DATABASE_JMX_PORT),
             Utils.getDatabaseUsernameFromProps(props),
             Utils.getDatabasePasswordFromProps(props));
    }
    
     /**
     * @param name              name of new audit
     * @param auditManager      auditManager for new audit
     * @param alarm             alarm to raise in order to notify if the local node is down.
     *                          If null, then only log; do not raise an alarm.
     * @param host              hostname of the local node
     * @param jmxPort           JMX port to use to connect to the local Cassandra node
     * @param username          JMX username to use to connect to the local Cassandra node
     * @param password          JMX password to use to connect to the local Cassandra node
     */
    protected CassandraPerNodeMonitoringAudit(String name, AuditManager auditManager, Alarm alarm,
                                    String host, int jmxPort, String username, String password)
    {
        // The cluster registration is looked up with the same host, port and credentials that
        // every NodeProbe later uses.
        this(name, auditManager, alarm,
             host, jmxPort, username, password,
             CassandraClusterRegistry.getDefaultRegistry()
                 .getClusterRegistration(host, jmxPort, username, password));
    }
    
    /**
     * Constructs a new audit.
     * 
     * @param name              name of new audit
     * @param auditManager      auditManager for new audit
     * @param alarm             alarm to raise in order to notify if the local node is down.
     *                          If null, then only log; do not raise an alarm.
     * @param host              hostname of the local node
     * @param jmxPort           JMX port to use to connect to the local Cassandra node
     * @param username          JMX username to use to connect to the local Cassandra node
     * @param password          JMX password to use to connect to the local Cassandra node
     * @param cluster           the CassandraCluster instance the audit is running against
     */
    protected CassandraPerNodeMonitoringAudit(String name, AuditManager auditManager, Alarm alarm,
            String host, int jmxPort, String username, String password, CassandraClusterRegistry.CassandraCluster cluster)
    {
        super(name, auditManager);
        this.alarm = alarm;
        this.host = host;
        this.jmxPort = jmxPort;
        this.username = username;
        this.password = password;
        this.cluster = cluster;
    }
    
    @Override
    protected long getNextAuditDelay(Date scheduledExecutionTime) throws AuditDelayException
    {
        return 60L;
    }
    
    @Override
    protected void runAudit()
    {
        NodeProbe nodeProbe = null;
        
        try
        {
            // connect
            nodeProbe = getNodeProbe();
            
            // how many nodes are members of the complete cluster
            Set<String> nodes = nodeProbe.getHostIdMap().keySet();
            // The count covers every node in the host ID map, not only the local one. It is
            // updated before the alarm branch, so it stays current when only logging.
            cluster.setClusterNodeCount(nodes.size());
            
            if (alarm == null)
            {
                // old version, simply log the cluster info
                LOGGER.logBuilderFine(
                        "Detected Cassandra cluster endpoints: ", 
                        nodes);
            }
            else
            {
                // new version, use gossip state to determine node wellness
                List<String> liveNodes = nodeProbe.getLiveNodes(); // IP addresses of nodes considered "up" by local gossip
                List<String> unreachableNodes = nodeProbe.getUnreachableNodes(); // IP addresses of nodes considered "down" by local gossip
                
                Set<String> downNodes = new HashSet<String>();
                
                LOGGER.logBuilderFine(
                        "Testing Cassandra cluster endpoints: ", 
                        nodes,
                        ", liveNodes: ",
                        liveNodes,
                        " unreachableNodes: ",
                        unreachableNodes);
                
                // The match uses String.equals against host. A host ID map key written differently
                // from host is never checked, and downNodes stays empty. downNodes therefore only
                // ever holds nothing or {host}.
                for(String anyNode : nodes)
                {
                    // only the local node is considered
                    if(anyNode.equals(host) && (unreachableNodes.contains(anyNode) || !(liveNodes.contains(anyNode))))
                    {
                        downNodes.add(anyNode);
                    }
                }
                
                // The alarm is cleared on every healthy run. A null previousDownNodes means the
                // first down result always raises.
                if(downNodes.isEmpty())
                {
                    // everything is healthy
                    alarm.clear();
                }
                else if (!downNodes.equals(previousDownNodes))
                {
                    // only complain if the set of down nodes has changed.
                	alarm.forceRaise(downNodes);
                }
                
                // This is stored even when empty, so the local node going down again after a
                // recovery raises again.
                previousDownNodes = downNodes;
            }
        }
        catch (IOException e)
        {
            LOGGER.logException(e, "I/O exception while requesting Cassandra status:", e.getMessage());
            // Gossip and exception paths both produce {host}. Moving from a gossip-down state to a
            // connection failure does not raise a second time.
            raiseExceptionAlarm(e);
        }
        catch (RuntimeException e)
        {
            LOGGER.logException(e, "Runtime exception while requesting Cassandra status:", e.getMessage());
            raiseExceptionAlarm(e);
        }
        catch (MalformedObjectNameException e)
        {
            LOGGER.logException(e, "Internal error: malformed storage service object name");
            raiseExceptionAlarm(e);
        }
        finally
        {
            // The probe is closed after every run. It is still null here if getNodeProbe threw.
            CommonUtils.closeSafely(nodeProbe);
        }
    }

    /**
     * Creates a new NodeProbe to use for the current run of the audit.
     * 
     * @throws MalformedObjectNameException if bean name is wrong
     * @throws IOException if couldn't create JMX internals
     */
    protected NodeProbe getNodeProbe() throws MalformedObjectNameException, IOException
    {
        // A fresh probe is opened for every run and closed in runAudit. It is protected so that
        // subclasses can supply their own probe.
        return new NodeProbe(host, jmxPort, username, password);
    }

    /**
     * Raised a notification of the previous exception from NodeProbe. This is a helper method to avoid
     * cutting and pasting this code from each catch statement.
     * The local host is reported as down; the alarm is only raised if the set of down nodes has changed.
     * @param e exception that occurred while querying the node
     */
    private void raiseExceptionAlarm(Exception e)
    {

        if(alarm != null)
        {
            // Set.equals compares contents, so this matches an earlier {host} HashSet from the
            // gossip path.
            Set<String> downNodes = Collections.singleton(host);
            if (!downNodes.equals(previousDownNodes))
            {
                alarm.forceRaise(e,downNodes);
            }
            previousDownNodes = downNodes;
        }
    }
}
