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
 */
public class CassandraMonitoringAudit extends AbstractAudit
{
    /** Logger for this class */
    private static final Logger LOGGER = LoggerManager.getLogger(CassandraMonitoringAudit.class.getName());
    
    /** Alarm to raise when cluster nodes are down; if null, only log */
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
     * @param alarm             alarm to raise in order to notify if any cluster nodes are down.
     *                          If null, then only log; do not raise an alarm.
     */
    public CassandraMonitoringAudit(String name, AuditManager auditManager, Alarm alarm)
    {
        // The properties file is read once, at construction. Later edits take effect only in a new
        // audit instance.
        this(name, auditManager, alarm, Utils.loadConfigProperties("cas-settings.properties"));
    }
    
    /**
     * @see CassandraMonitoringAudit#CassandraMonitoringAudit(String, AuditManager, Alarm)
     */
    public CassandraMonitoringAudit(String name, AuditManager auditManager)
    {
        this(name, auditManager, null, Utils.loadConfigProperties("cas-settings.properties"));
    }
    
    /**
     * Constructs a new audit. Reads host and port from properties.
     * 
     * @param name              name of new audit
     * @param auditManager      auditManager for new audit
     * @param alarm             alarm to raise in order to notify if any cluster nodes are down.
     *                          If null, then only log; do not raise an alarm.
     * @param props             configured properties; host defaults to "localhost" and
     *                          JMX port to 7199.
     */
    protected CassandraMonitoringAudit(String name, AuditManager auditManager, Alarm alarm,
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
     * Constructs a new audit.
     * 
     * @param name              name of new audit
     * @param auditManager      auditManager for new audit
     * @param alarm             alarm to raise in order to notify if any cluster nodes are down.
     *                          If null, then only log; do not raise an alarm.
     * @param host              hostname of the local node
     * @param jmxPort           JMX port to use to connect to the local Cassandra node
     * @param username          JMX username to use to connect to the local Cassandra node
     * @param password          JMX password to use to connect to the local Cassandra node
     */
    protected CassandraMonitoringAudit(String name, AuditManager auditManager, Alarm alarm,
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
     * @param alarm             alarm to raise in order to notify if any cluster nodes are down.
     *                          If null, then only log; do not raise an alarm.
     * @param host              hostname of the local node
     * @param jmxPort           JMX port to use to connect to the local Cassandra node
     * @param username          JMX username to use to connect to the local Cassandra node
     * @param password          JMX password to use to connect to the local Cassandra node
     * @param cluster           the CassandraCluster instance the audit is running against
     */
    protected CassandraMonitoringAudit(String name, AuditManager auditManager, Alarm alarm,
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
        // The scheduled time is ignored, so every run is followed by the same fixed delay of 60,
        // whatever its unit in AbstractAudit.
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
            
            // how many nodes are members of this cluster
            Set<String> nodes = nodeProbe.getHostIdMap().keySet();
            // The node count is updated before the alarm branch, so it stays current even when
            // only logging. If the probe throws first, the count keeps its previous value.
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
                // new version, use gossip state to determine cluster wellness
                List<String> liveNodes = nodeProbe.getLiveNodes();  // IP addresses of nodes considered "up" by gossip
                List<String> unreachableNodes = nodeProbe.getUnreachableNodes();    // IP addresses of nodes considered "down" by gossip
                
                Set<String> downNodes = new HashSet<String>();
                
                LOGGER.logBuilderFine(
                        "Testing Cassandra cluster endpoints: ", 
                        nodes,
                        ", liveNodes: ",
                        liveNodes,
                        " unreachableNodes: ",
                        unreachableNodes);
                
                for(String anyNode : nodes)
                {
                    // A node counts as down if gossip lists it as unreachable or leaves it out of
                    // the live list. A node absent from both lists is down.
                    if( unreachableNodes.contains(anyNode) || !(liveNodes.contains(anyNode)))
                    {
                        // any node with messed up gossip is considered down
                        downNodes.add(anyNode);
                    }
                }
                
                // The alarm is cleared on every healthy run, even if it was never raised.
                // previousDownNodes starts as null, so the first non-empty set always raises. For
                // example, {A} then {A} raises once, and {A} then {A,B} raises again.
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
                
                // This is stored even when empty. A set that recurs after a clear is therefore
                // raised again, rather than suppressed as unchanged.
                previousDownNodes = downNodes;
            }
        }
        catch (IOException e)
        {
            LOGGER.logException(e, "I/O exception while requesting Cassandra status:", e.getMessage());
            // Failures share the previousDownNodes tracking with gossip results, with the local
            // host reported as the down node.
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
            // The probe is closed after every run, whatever the outcome. It is still null here if
            // getNodeProbe threw.
            CommonUtils.closeSafely(nodeProbe);
        }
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
            // Set.equals compares contents, so {host} matches a HashSet holding only host. If
            // gossip already reported just this host, a failure does not raise again.
            Set<String> downNodes = Collections.singleton(host);
            if (!downNodes.equals(previousDownNodes))
            {
                alarm.forceRaise(e,downNodes);
            }
            previousDownNodes = downNodes;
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
}
