package com.jaltatia.cas.stores.cassandra.audit;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Constants;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.dao.cassandra.impl.NodeProbe;
import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.management.MalformedObjectNameException;

/**
 * Cassandra repair runner for a given host (intended for the local Cassandra node but can be any node).
 * 
 * The call method initiates a repair of the specified node for all its keyspaces and within the primary partition,
 * running nodetool once per keyspace.
 */
public class CassandraRepairRunner implements Callable<Boolean>
{
    /**
     * Logger for this class
     */
    private static final Logger LOGGER = LoggerManager.getLogger(CassandraRepairRunner.class.getName());
    
    /**
     * Install properties file location.
     * Used to determine the CASSANDRA_DIR.
     */
    private static final String INSTALL_PROPERTIES_FILE = CommonUtils.INSTALL_DIR + File.separator +
            "config" + File.separator + "install.properties";
    
    /**
     * This property provides access to the Cassandra installation directory.
     * This is used to determine the location of nodetool used in runNodetoolRepair. 
     */
    private static final String CASSANDRA_DIR_PROPERTY = "CASSANDRA_DIR";
    
    /**
     * The Cassandra installation directory.
     */
    private static final String CASSANDRA_DIR = 
            PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE).getProperty(CASSANDRA_DIR_PROPERTY);
    
    /**
     * Nodetool command, by default used with pr option.
     */
    private static final String NODETOOL_COMMAND = CASSANDRA_DIR + File.separator + "bin" + File.separator + "nodetool";
    
    /**
     * Nodetool needs to run as a separate process, we place a limit on the maximum operation to prevent it from hanging.
     * Default 10 minutes.
     */
    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cassandra.repair.iterationtimeout", 600000L);
    
    /**
     * Shared JMX Properties
     */
    private final String host;
    private final int jmxPort;
    private final String username;
    private final String password;

	/**
	 * Constructor that prepares the repair runner against the local node for all keyspaces.
	 * Reads connection settings from cas-settings.properties.
	 * 
	 * @throws SecurityServiceException
	 */
	public CassandraRepairRunner() throws SecurityServiceException{
		// The settings are read once, when the runner is constructed.
		this(Utils.loadConfigProperties("cas-settings.properties"));
	}
    

    /**
     * Private constructor that prepares the repair runner against the local node for all keyspaces.
     * 
     * @param props configured properties; host defaults to "localhost" and JMX port to 7199
     * @throws SecurityServiceException 
     */
    private CassandraRepairRunner (Properties props) throws SecurityServiceException
    {
    	this(Utils.getDatabaseHostFromProps(props, Utils.DEFAULT_DATABASE_HOST),
         Utils.getDatabaseJmxPortFromProps(props, Utils.DEFAULT_DATABASE_JMX_PORT),
         Utils.getDatabaseUsernameFromProps(props),
         Utils.getDatabasePasswordFromProps(props));
    }
    
    /**
     * Constructor for the Cassandra repair runner
     * 
     * @param host     host of the Cassandra node
     * @param jmxPort  JMX port of the Cassandra node
     * @param username JMX username
     * @param password JMX password
     */
    public CassandraRepairRunner(String host, int jmxPort, String username, String password)
    {
        this.host = host;
        this.jmxPort = jmxPort;
        this.username = username;
        this.password = password;
    }

    /**
     * Execution of the Cassandra repair. Uses the same JMX credential used to access Cassandra to execute
     * the repair.
     * 
     * @return true when the repair completed for all keyspaces. 
     * @throws CommonDataStoreException if the node could not be queried or any keyspace failed to repair
     */
    @Override
    public Boolean call() throws CommonDataStoreException
    {
        LOGGER.info("Starting Cassandra Repair on the local node");
        
        List<String> keyspaceRepairFails = new ArrayList<>();
        
        // The probe is used only to list keyspaces. The repairs run as separate nodetool
        // processes. try-with-resources closes the JMX connection even if a repair throws.
        try (NodeProbe probe = new NodeProbe(host, jmxPort, username, password))
        {
            List<String> keyspaces = probe.getKeyspaces();
            for(String keyspace : keyspaces)
            {
                // A failed keyspace does not stop the loop, so every keyspace gets a repair
                // attempt.
                if (!runNodetoolRepair(keyspace))
                {
                    // remember the keyspace so the failure can be reported after all repairs ran
                    keyspaceRepairFails.add(keyspace);
                }
            }
            LOGGER.info("Finished Cassandra Repair on the local node");
        }
        catch (IOException | MalformedObjectNameException | RuntimeException e)
        {
            LOGGER.logException(e, "Exception while running Cassandra repair: ", e);
            // A probe or runtime failure abandons any keyspaces not yet repaired and is rethrown
            // wrapped.
            throw new CommonDataStoreException(e);
        }

        // Failures are reported after the probe is closed, as one exception listing every failed
        // keyspace joined by commas, for example "ks1,ks2".
        if (!keyspaceRepairFails.isEmpty())
        {
            throw new CommonDataStoreException("Failed to complete repair for the following keyspaces: " + String.join(",", keyspaceRepairFails));
        }
        
        // This method never returns false. Any failure is signalled by an exception instead.
        return true;
    }
    
    /**
     * Call the Cassandra nodetool to run repair for the specified keyspace. 
     * 
     * @param keyspace Cassandra keyspace to run repair against.
     * @return boolean where true indicates that the repair was successful and false indicates a failure occurred. 
     */
    private boolean runNodetoolRepair(String keyspace)
    {
        // rc is assigned only inside the try. The catch returns early, so rc is always set at the
        // final return.
        int rc;
        LOGGER.logBuilderInfo("Starting repairing keyspace: ", keyspace);
        // nodetool receives this runner's JMX credentials and port. -pr limits the repair to the
        // node's primary partition range, so each range is repaired once when every node runs
        // this.
        ShellCommandExecutor cmd =  new ShellCommandExecutor(NODETOOL_COMMAND, new String[]{"-h", this.host, "-u", this.username, "-pw", this.password, "-p", String.valueOf(this.jmxPort), "repair", keyspace, "-pr"});
        try
        {
            // The timeout applies to each keyspace separately: default 600000 ms, overridable by
            // system property. Three keyspaces may therefore take up to 30 minutes in total.
            rc = cmd.execute(CMD_TIME_OUT);
            if (rc == 0)
            {
                LOGGER.logBuilderInfo("Cassandra Repair completed successfully for keyspace: ", keyspace);
            }
            else
            {
                LOGGER.logBuilderWarn("Cassandra Repair completed with failure (", rc, ") for keyspace: ", keyspace);
            }
            // Output is collected after the process ends. Stdout is logged at info or warn
            // depending on rc, and stderr is always logged at warn.
            String commandOutput = CommonUtils.getStringFromListOfStrings(cmd.getCommandOutput(), Constants.NEWLINE);
            String errorOutput = CommonUtils.getStringFromListOfStrings(cmd.getErrorOutput(), Constants.NEWLINE);

            if (!CommonUtils.isStringNullOrEmpty(commandOutput))
            {
                if(rc == 0)
                {
                    LOGGER.logBuilderInfo(commandOutput);
                }
                else
                {
                    LOGGER.logBuilderWarn(commandOutput);
                }
            }
            if (!CommonUtils.isStringNullOrEmpty(errorOutput))
            {
                LOGGER.logBuilderWarn(errorOutput);
            }
        }
        catch (IOException e)
        {
            LOGGER.logException(
                    e,
                    "I/O exception while repairing keyspace: ",
                    keyspace, " : ",
                    e);
            // An I/O failure counts as a failed keyspace instead of propagating, so the caller
            // goes on to the next keyspace.
            return false;
        }
        // Any non-zero exit code counts as a failed repair.
        return rc == 0;
    }
}
