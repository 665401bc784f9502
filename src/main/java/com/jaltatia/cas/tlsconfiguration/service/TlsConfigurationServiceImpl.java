/*
 * Applies one TLS protocol version to every server in the cluster by running shell scripts on the
 * local machine directly and on remote machines through an invoke-remote wrapper script.
 * changeTLSConfigVersion stores the requested version in an instance field, checks that every
 * known server is live, and runs the TLS script on each remote node and then locally. It then
 * stops Cassandra on the non-seed nodes, restarts the seed, starts the non-seed nodes again, and
 * finally restarts containers on the remote nodes and then locally. Remote commands target an
 * out-of-band address found by resolveOOBIpByServiceIp. The script helpers read the shared version
 * field, so they depend on changeTLSConfigVersion setting it first.
 */
package com.jaltatia.cas.tlsconfiguration.service;

import com.jaltatia.cas.ac.common.AdminCoreUtils;
import com.jaltatia.cas.ac.server.services.CasOAMStoresHolder;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.TlsConfigurationDAOImpl;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 
 * TlsConfigurationServiceImpl class to implement TlsConfigurationService.
 *
 */
public class TlsConfigurationServiceImpl implements TlsConfigurationService {
    
    /**
     * Static logger shared by all instances; each helper logs the command's error output before it
     * throws.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(TlsConfigurationServiceImpl.class.getName());
    private static final String OAM_SERVICE = "OAM_SERVICE";
    
    /**
     * Every local script path below is built from this property, so if it is unset, string
     * concatenation yields paths beginning with "null".
     */
    private static final String SCRIPTS_DIR = System.getProperty("scripts.dir");
    private static final String INVOKE_REMOTE_SCRIPT = SCRIPTS_DIR + File.separator + "invokeRemote.sh";
    private static final String RESTART_CONTAINER = SCRIPTS_DIR + File.separator + "restartContainers.sh";
    private static final String RESTART_TYPE_ALL = "all";
    private static final String RESTART = "restart";
    private static final String STOP = "stop";
    private static final String START = "start";
    private static final String SCRIPT = "script";
    private static final String SUDO = "sudo";
    
    /**
     * Install root used to locate the local Cassandra control script, with a fixed default when
     * the property is absent.
     */
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private static final String CASSANDRA_DIR = INSTALL_DIR + File.separator +"cassandra";
    /**
     * Config directory sits beside the scripts directory; getSeedNodeIp greps install.properties
     * here.
     */
    private static final String CONFIG_DIR = SCRIPTS_DIR + File.separator +".." + File.separator + "config";
    private static final String CASSANDRA_SCRIPT = CASSANDRA_DIR + File.separator + "cassandra.sh";
    private static final String INSTALL_PROPERTIES_FILE = CONFIG_DIR + File.separator + "install.properties";
    /**
     * These relative script paths are passed as arguments to the invoke-remote wrapper, while the
     * local variants above are absolute.
     */
    private static final String CASSANDRA_SCRIPT_FOR_REMOTE = "cassandra" + File.separator + "cassandra.sh";
    private static final String RESTART_SCRIPT = "misc" + File.separator + "restartContainers.sh";
    
    /**
     * Timeout passed to every ShellCommandExecutor.execute call in this class; it can be
     * overridden through a system property.
     */
    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cas.shell.cmd.timeout", 600000L);
    private static final String TLS_SCRIPT = SCRIPTS_DIR + File.separator + "applyTLS.sh";
    private static final String TLS_SCRIPT_FOR_REMOTE = "misc" +File.separator+"applyTLS.sh";
    /**
     * Target TLS version for the current run. It is written only by changeTLSConfigVersion and
     * read by both TLS-script helpers, so concurrent calls on one instance would overwrite each
     * other's value.
     */
    private String version;
    
    /**
     * Runs the whole rollout in a fixed order; any helper failure throws and skips all later
     * steps, while nodes already processed keep their changes.
     */
    @Override
    public void changeTLSConfigVersion(String version) throws TLSConfigServiceException{
        this.version = version;
        try {
            LOGGER.logBuilderFine("Tls Configuration Service");
            ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
            Set<ClusterServer> clusterServers = clusterStore.getAllClusterServers();
            // The server holding the singleton-services token decides which server type is checked
            // for liveness below.
            String serverId = clusterStore.getSingletonToken("CAS singleton services");
            ClusterServer clusterServer = clusterStore.getClusterServer(serverId);
            Set<ClusterServer> liveServers = clusterStore.getLiveServers(clusterServer.getServerType());
            Set<String> clusterIps = clusterServers.stream().map(server -> server.getServerIpAddress()).collect(Collectors.toSet());
            Set<String> liveClusterIps = liveServers.stream().map(server -> server.getServerIpAddress()).collect(Collectors.toSet());
            // Set difference leaves only servers that are known but not live; for example, cluster
            // {A,B,C} with live {A,B} leaves {C}, and the call aborts before any script runs.
            clusterIps.removeAll(liveClusterIps);
            if(!clusterIps.isEmpty()){
                throw new  TLSConfigServiceException("One of the node in the cluster is down");
            }
            LOGGER.logBuilderFine("Retrieved no. clusterServers : ", clusterServers.size());            
            // Recomputed because removeAll above emptied or shrank the set in place; without this,
            // the loops would see no nodes.
            clusterIps = clusterServers.stream().map(server -> server.getServerIpAddress()).collect(Collectors.toSet());
            // Remote nodes get the TLS script first; the entry equal to LOCAL_IP_ADDRESS is
            // skipped here and handled afterwards by executeTlsScriptLocalNode.
            for(String nodeIp : clusterIps){
                if(!nodeIp.equalsIgnoreCase(ClusterConstants.LOCAL_IP_ADDRESS)){
                    executeTlsScriptRemoteNode(nodeIp);
                }                
            }
            executeTlsScriptLocalNode();
            
            // The seed address comes from install.properties, not from the cluster store, and is
            // compared case-insensitively with the store's addresses.
            String seedNodeIp = getSeedNodeIp();
            // Every non-seed Cassandra is stopped before the seed restarts and is started only
            // after it. With nodes {S,B1,B2} and seed S, the order is stop B1, stop B2, restart S,
            // start B1, start B2.
            for(String nodeIp:clusterIps){
                if(!nodeIp.equalsIgnoreCase(seedNodeIp)){
                    stopCassandraBackupNode(nodeIp);
                }
            }
            restartCassandraSeedNode(seedNodeIp);
            for(String nodeIp:clusterIps){
                if(!nodeIp.equalsIgnoreCase(seedNodeIp)){
                    startCassandraBackupNode(nodeIp);
                }
            }
            // Containers restart last, remote nodes first and the local node at the end, after
            // Cassandra is back on every node.
            for(String nodeIp:clusterIps){
                if(!nodeIp.equalsIgnoreCase(ClusterConstants.LOCAL_IP_ADDRESS)){
                    restartRemoteNode(nodeIp);
                }
            }
            restartLocalNode();
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to update Tls configuration version");
            throw new TLSConfigServiceException("Unable to update Tls configuration version",e);
        }
    }

    /**
     * Runs the TLS script on one remote node through the wrapper and undoes the stored version if
     * the script exits non-zero.
     */
    private void executeTlsScriptRemoteNode(String nodeIp) throws TLSConfigServiceException {
        String OOBip = null;
        // If address resolution fails with a datastore error, the service address itself is used,
        // so the command is still attempted.
        try {
            OOBip = resolveOOBIpByServiceIp(nodeIp);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "CommonDataStoreException Failed to resolve OOB ip (using service ip): ");
            OOBip = nodeIp;
        }
        LOGGER.logBuilderInfo("Executing tls script for node: ", nodeIp, " OOB ip: ", OOBip);
        // Wrapper arguments are target address, the "script" mode, the relative script path and
        // the version read from the shared field.
        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_REMOTE_SCRIPT, new String[] { OOBip, SCRIPT, TLS_SCRIPT_FOR_REMOTE, version });
        try {
            if (cmd.execute(CMD_TIME_OUT) != 0) {
                LOGGER.logBuilderError("Execution of TLS script ended with failure: ",
                CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()));
                try{
                    LOGGER.logBuilderInfo("Reverting the database changes");
                    // Writes the opposite of the requested version to the datastore; for example,
                    // a request for "TLSv1.2" writes "TLSv1.3". Any other version string writes
                    // nothing but still ends in the exception below.
                    if(version.equals("TLSv1.2")){
                        getTlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.3");
                    }else if(version.equals("TLSv1.3")){
                        getTlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.2");
                    }
                }catch(CommonDataStoreException e){
                    LOGGER.logException(e,"Exception while reverting tls configuration version ", e.getMessage());
                    // A failed revert replaces the plain failure exception, so the caller can tell
                    // that the datastore was left unreverted.
                    throw new TLSConfigServiceException("Execution of TLS script ended with failure and also exception occurred while reverting the tls configuration changes in databse");
                }                
                throw new TLSConfigServiceException("Execution of TLS script ended with failure: ");
            }
            LOGGER.logBuilderInfo("TLS script completed successfully: ", nodeIp);
        } catch (IOException e) {
            LOGGER.logException(e, "Error occurred while running script on the node: ", nodeIp, " OOB ip: ", OOBip);
            throw new TLSConfigServiceException("Error occurred while running script on node: " + nodeIp + " OOB ip: " + OOBip, e);
        }
    }

    /**
     * Finds the cluster-type server whose service address matches, then the OAM_SERVICE server
     * with the same FQDN, and returns that server's address. If there is no match at either step,
     * serviceIp is returned unchanged.
     */
    private String resolveOOBIpByServiceIp(String serviceIp) throws CommonDataStoreException {
        ClusterStore clusterStore = CasOAMStoresHolder.getClusterStore();
        for( ClusterServer server : clusterStore
                .getClusterServers(AdminCoreUtils.getClusterServerType())){
            if(server.getServerIpAddress().equals(serviceIp)){
                for (ClusterServer OOBServer : clusterStore.getClusterServers(OAM_SERVICE)) {
                    if (OOBServer.getServerFqdn().equals(server.getServerFqdn())) {
                        return OOBServer.getServerIpAddress();
                    }
                }
                // Only the first server with a matching service address is considered; without an
                // OAM match, the loop ends and falls through to the service address.
                break;
            }
        }
        return serviceIp;
    }

    /**
     * Local counterpart of executeTlsScriptRemoteNode. It runs the absolute script path through
     * sudo and applies the same datastore revert when the exit code is non-zero.
     */
    public void executeTlsScriptLocalNode() throws TLSConfigServiceException {
        try {
            LOGGER.info("Execute TLS script on local node");
            ShellCommandExecutor cmd = new ShellCommandExecutor( SUDO, new String[] {TLS_SCRIPT, version});
            if (cmd.execute(CMD_TIME_OUT) != 0) {
                LOGGER.logBuilderError("Execution of TLS script ended with failure: ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()));
                try{
                    LOGGER.logBuilderInfo("Reverting the database changes");
                    if(version.equals("TLSv1.2")){
                        getTlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.3");
                    }else if(version.equals("TLSv1.3")){
                        getTlsConfigurationDAOImpl().updateTlsConfigurationVersion("TLSv1.2");
                    }
                }catch(CommonDataStoreException e){
                    LOGGER.logException(e,"Exception while reverting tls configuration version ", e.getMessage());
                    throw new TLSConfigServiceException("Execution of TLS script ended with failure and also exception occurred while reverting the tls configuration changes in databse");
                }
                throw new TLSConfigServiceException("Execution of TLS script ended with failure: ");
            }
            LOGGER.info("TLS script executed Successfully on local node");
        } catch (IOException e) {
            LOGGER.logException(e, "Error occured while restarting the local node. Manual restart may be required", e);
            throw new TLSConfigServiceException("Error occured while restarting the local node. Manual restart may be required", e);
        }

    }

         
    /**
     * Restarts all containers on one remote node through the wrapper. A non-zero exit throws
     * without any datastore revert, because by this stage the TLS scripts have already succeeded.
     */
    private void restartRemoteNode(String nodeIp) throws TLSConfigServiceException {
        String OOBip = null;
        try {
            // Same fallback as the other remote helpers: a datastore error during lookup means the
            // service address is used directly.
            OOBip = resolveOOBIpByServiceIp(nodeIp);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "CommonDataStoreException Failed to resolve OOB ip (using service ip): ");
            OOBip = nodeIp;
        }
        LOGGER.logBuilderInfo("Restarting the node: ", nodeIp, " OOB ip: ", OOBip);
        ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_REMOTE_SCRIPT, new String[] { OOBip, SCRIPT, RESTART_SCRIPT, RESTART_TYPE_ALL });
        try {
            if (cmd.execute(CMD_TIME_OUT) != 0) {
                LOGGER.logBuilderError("Restart containers ended with failure: ",
                CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()));
                throw new TLSConfigServiceException("Restart containers ended with failure: ");
            }
            LOGGER.logBuilderInfo("Restart successfull on remote node: ", nodeIp);
        } catch (IOException e) {
            LOGGER.logException(e, "Error occurred while restarting the node: ", nodeIp, " OOB ip: ", OOBip);
            throw new TLSConfigServiceException("Error occurred while restarting the node: " + nodeIp + " OOB ip: " + OOBip);
        }
        
    }

    /**
     * Restarts all local containers without sudo. A non-zero exit is only logged and is not
     * thrown, so changeTLSConfigVersion still completes normally; only an IOException reaches the
     * caller.
     */
    public void restartLocalNode() throws TLSConfigServiceException {
        try {
            LOGGER.info("Received request to restart local node");
            ShellCommandExecutor cmd = new ShellCommandExecutor(RESTART_CONTAINER, new String[] { RESTART_TYPE_ALL });
            if (cmd.execute(CMD_TIME_OUT) != 0) {
                LOGGER.logBuilderError("Restart containers ended with failure: ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()));
            } else {
                LOGGER.fine("Restart success on local node");
            }
        } catch (IOException e) {
            LOGGER.logException(e, "Error occured while restarting the local node. Manual restart may be required", e);
            throw new TLSConfigServiceException("Error occured while restarting the local node. Manual restart may be required", e);
        }
    }
    
    /**
     * Stops Cassandra on one node. The local machine is recognised by LOCAL_IP_ADDRESS and handled
     * with sudo and the absolute script; any other address goes through the wrapper to the
     * resolved out-of-band address.
     */
    private void stopCassandraBackupNode(String nodeIp)throws TLSConfigServiceException {
        LOGGER.logBuilderInfo("Stoping cassandra services for node : ",nodeIp);
        if ( nodeIp.equalsIgnoreCase( ClusterConstants.LOCAL_IP_ADDRESS ) ) {
            try {
                ShellCommandExecutor cmd = new ShellCommandExecutor( SUDO, new String[] { CASSANDRA_SCRIPT, STOP } );
                if ( cmd.execute( CMD_TIME_OUT ) != 0 ) {
                    LOGGER.logBuilderError( "Failed to stop cassandra service: ",
                            CommonUtils.getStringFromListOfStrings( cmd.getErrorOutput() ) );
                    throw new TLSConfigServiceException( "Failed to stop cassandra service on local node" );
                }
                LOGGER.fine( "Cassandra services stopped successfully on local node" );
            } catch ( IOException e ) {
                LOGGER.logException( e, "Failed to stop cassandra service on local node", e );
                throw new TLSConfigServiceException( "Failed to stop cassandra service on local node", e );
            }
        }else{
            String OOBip = null;      
            try {
                OOBip = resolveOOBIpByServiceIp(nodeIp);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "CommonDataStoreException Failed to resolve OOB ip (using service ip): ");
                OOBip = nodeIp;
            }
            // A non-zero exit or an IOException both throw, which aborts the rollout before the
            // seed restart.
            ShellCommandExecutor cmd = new ShellCommandExecutor( INVOKE_REMOTE_SCRIPT,
                    new String[] { OOBip, SCRIPT, CASSANDRA_SCRIPT_FOR_REMOTE, STOP } );
            try {
                if ( cmd.execute( CMD_TIME_OUT ) != 0 ) {
                    LOGGER.logBuilderError( "Failed to stop cassandra service: ",
                            CommonUtils.getStringFromListOfStrings( cmd.getErrorOutput() ) );
                    throw new TLSConfigServiceException( "Failed to stop cassandra service on node : " + nodeIp );
                }
                LOGGER.logBuilderInfo( "Cassandra services stopped successfully ", nodeIp );
            } catch ( IOException e ) {
                LOGGER.logException( e, "Failed to stop cassandra service on node : ", nodeIp, " OOB ip: ", OOBip );
                throw new TLSConfigServiceException( "Failed to stop cassandra service on node :" + nodeIp + " OOB ip: " + OOBip );
            }
        }
    }
    
    /**
     * Restarts Cassandra on the seed node using the same local or remote split as the stop helper.
     * The seed address is used even when it is not among the cluster store's addresses.
     */
    private void restartCassandraSeedNode(String nodeIp)throws TLSConfigServiceException{
        LOGGER.logBuilderInfo("Restarting cassandra services for node : ",nodeIp);
        if ( nodeIp.equalsIgnoreCase( ClusterConstants.LOCAL_IP_ADDRESS ) ) {
            try {
                ShellCommandExecutor cmd = new ShellCommandExecutor( SUDO, new String[] { CASSANDRA_SCRIPT, RESTART } );
                if ( cmd.execute( CMD_TIME_OUT ) != 0 ) {
                    LOGGER.logBuilderError( "Failed to restart cassandra service: ",
                            CommonUtils.getStringFromListOfStrings( cmd.getErrorOutput() ) );
                    throw new TLSConfigServiceException( "Failed to restart cassandra service on local node" );
                }
                LOGGER.fine( "Cassandra services restarted successfully on local node" );
            } catch ( IOException e ) {
                LOGGER.logException( e, "Failed to restart cassandra service on local node", e );
                throw new TLSConfigServiceException( "Failed to restart cassandra service on local node", e );
            }
        }else{
            String OOBip = null;
            try {
                OOBip = resolveOOBIpByServiceIp(nodeIp);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "CommonDataStoreException Failed to resolve OOB ip (using service ip): ");
                OOBip = nodeIp;
            }
            // RESTART is passed as the Cassandra script's action here, so the seed is stopped and
            // started by a single command.
            ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_REMOTE_SCRIPT,new String[] { OOBip, SCRIPT, CASSANDRA_SCRIPT_FOR_REMOTE, RESTART });
            try {
                if (cmd.execute(CMD_TIME_OUT) != 0) {
                    LOGGER.logBuilderError("Failed to restart cassandra service: ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()));
                    throw new TLSConfigServiceException("Failed to restart cassandra service on node : " + nodeIp);
                }
                LOGGER.logBuilderInfo("Cassandra services restarted successfully ", nodeIp);
            } catch (IOException e) {
                LOGGER.logException(e, "Failed to restart cassandra service on node : ", nodeIp, " OOB ip: ", OOBip);
                throw new TLSConfigServiceException("Failed to restart cassandra service on node :" + nodeIp + " OOB ip: " + OOBip);
            }
        }

    }
    
    /**
     * Starts Cassandra again on a non-seed node after the seed restart, using the same local or
     * remote branching and error handling as stopCassandraBackupNode.
     */
    private void startCassandraBackupNode(String nodeIp)throws TLSConfigServiceException {
        LOGGER.logBuilderInfo("Starting cassandra services for node : ",nodeIp);
        if ( nodeIp.equalsIgnoreCase( ClusterConstants.LOCAL_IP_ADDRESS ) ) {
            try {
                ShellCommandExecutor cmd = new ShellCommandExecutor( SUDO, new String[] { CASSANDRA_SCRIPT, START } );
                if ( cmd.execute( CMD_TIME_OUT ) != 0 ) {
                    LOGGER.logBuilderError( "Failed to start cassandra service: ",
                            CommonUtils.getStringFromListOfStrings( cmd.getErrorOutput() ) );
                    throw new TLSConfigServiceException( "Failed to start cassandra service on local node" );
                }
                LOGGER.fine( "Cassandra services started successfully on local node" );
            } catch ( IOException e ) {
                LOGGER.logException( e, "Failed to start cassandra service on local node", e );
                throw new TLSConfigServiceException( "Failed to start cassandra service on local node", e );
            }
        }else{
            String OOBip = null;
            try {
                OOBip = resolveOOBIpByServiceIp(nodeIp);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "CommonDataStoreException Failed to resolve OOB ip (using service ip): ");
                OOBip = nodeIp;
            }
            // Same wrapper call as in the stop helper, except that the action is START.
            ShellCommandExecutor cmd = new ShellCommandExecutor(INVOKE_REMOTE_SCRIPT,new String[] { OOBip, SCRIPT, CASSANDRA_SCRIPT_FOR_REMOTE, START });
            try {
                if (cmd.execute(CMD_TIME_OUT) != 0) {
                    LOGGER.logBuilderError("Failed to start cassandra service: ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()));
                    throw new TLSConfigServiceException("Failed to start cassandra service on node : " + nodeIp);
                }
                LOGGER.logBuilderInfo("Cassandra services started successfully ", nodeIp);
            } catch (IOException e) {
                LOGGER.logException(e, "Failed to start cassandra service on node : ", nodeIp, " OOB ip: ", OOBip);
                throw new TLSConfigServiceException("Failed to start cassandra service on node :" + nodeIp + " OOB ip: " + OOBip);
            }
        }
    }
    
    /**
     * Reads the seed address by running grep for "SEED" over install.properties. grep's exit code
     * is non-zero when nothing matches, which raises the exception below.
     */
    public String getSeedNodeIp() throws TLSConfigServiceException{
        try {
            LOGGER.info("Getting the seed node");
            ShellCommandExecutor cmd = new ShellCommandExecutor("grep" , new String[]{"SEED",INSTALL_PROPERTIES_FILE});
            if(cmd.execute(CMD_TIME_OUT)!=0){
                LOGGER.logBuilderError("Couldn't able to get seed node ",
                        CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput()));
                throw new TLSConfigServiceException("Couldn't able to get seed node ");
            }
            List<String> output = cmd.getCommandOutput();
            String seedNodeIp = output.get(0).split("=")[1];
            LOGGER.fine("Seed node ip : "+seedNodeIp);
            return seedNodeIp;
        } catch (IOException e) {
            LOGGER.logException(e, "Couldn't able to get seed nod ",e);
            throw new TLSConfigServiceException("Couldn't able to get seed node", e);
        }
    }
    
    /**
     * Package-private accessor used only by the revert paths. It fetches the DAO from StoresHolder
     * on each call instead of caching it.
     */
    TlsConfigurationDAOImpl getTlsConfigurationDAOImpl(){
        return StoresHolder.getTlsConfigurationDAO();
    }
}
