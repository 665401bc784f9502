/*
 * Maps a command word to a registered runner and returns that runner's status as the process exit
 * code. main gets the configuration store, the log config manager and the audit logger once, and
 * passes them to the runners that need them. It registers every runner before dispatching a single
 * call to runCommand. Bad arguments print usage to the output stream, and unexpected runtime
 * errors go to the error stream; both return 1.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.ac.common.AdminCoreUtils;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.EventCodes;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.management.logging.LogConfigManager;
import com.jaltatia.cas.management.logging.LogConfigManagerImpl;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches command line arguments to the registered command runners.
 */
public class CliTool {

    private static final Logger LOGGER = LoggerManager
            .getLogger(CliTool.class.getName());
    /**
     * The JMX server of the running program, read by memoryUsage, sessionDetail and
     * applicationInterface.
     */
    private static final String JMX_HOST = System.getProperty("com.jaltatia.cas.cli.jmx.host", "127.0.0.1");
    /**
     * Both JMX values are read once, when the class loads, so the system properties must already
     * be set when the JVM starts.
     */
    private static final String JMX_PORT = System.getProperty("com.jaltatia.cas.cli.jmx.port", "9012");
    /**
     * The map is keyed by command string, so a runner added under an existing string replaces the
     * earlier one.
     */
    private final Map<String, CommandRunner> commandMap = new HashMap<String, CommandRunner>();
    /**
     * Printed before each usage line so that the line shows the full invocation.
     */
    private final String scriptName;

    public static void main(String[] args) {
        ConfigurationStore configStore = StoresHolder.getConfigurationStore();
        LogConfigManager logConfigManager = new LogConfigManagerImpl();
        EventLogger auditLogger = LoggerManager.getAuditLogger();

        // The script name can be overridden by a system property and defaults to clitool.sh.
        CliTool cliTool = new CliTool(System.getProperty("com.jaltatia.cas.cli.script", "clitool.sh"));
        cliTool.addRunner(new LdapAuthConfigurationRunner(auditLogger, EventCodes.LDAP_CONFIG_UPDATED, configStore,
                StoresHolder.getLdapAttrMappingsStore(), new ClusterStore(), AdminCoreUtils.getClusterServerType()));
        cliTool.addRunner(new LdapConnectionRunner());
        cliTool.addRunner(new LicenseServerConfigRunner(configStore));
        cliTool.addRunner(new LogConfigurationRunner(logConfigManager, auditLogger));
        cliTool.addRunner(new LogLevelPersistenceRunner(logConfigManager, auditLogger, configStore));
        cliTool.addRunner(new LogScheduleRunner(logConfigManager, auditLogger, configStore));
        cliTool.addRunner(new ClusterVirtualIpRunner(configStore));
        cliTool.addRunner(new CorsConfigurationRunner());
        cliTool.addRunner(new TrustedHostsConfigRunner());
        cliTool.addRunner(new DeploymentTypeRunner(configStore));
        cliTool.addRunner(new MultitenantConfigRunner(configStore));
        cliTool.addRunner(new NotificationFrontendRunner(configStore));
        cliTool.addRunner(new RestFrontendRunner(configStore));
        cliTool.addRunner(new RemoteAccessFrontendPortConfigurationRunner(configStore));
        cliTool.addRunner(new SecurityBannerConfigRunner());
        // The session, memory and application-control runners all reach the same JMX endpoint
        // built from JMX_HOST and JMX_PORT.
        cliTool.addRunner(new SessionDetailRetrievalRunner(new SessionDetailRetrieverImpl(JMX_HOST, JMX_PORT)));
        cliTool.addRunner(new MemoryUsageRetrievalRunner(new MemoryUsageRetrieverImpl(JMX_HOST, JMX_PORT)));
        cliTool.addRunner(new ClientCertificateConfigRunner(configStore));
        cliTool.addRunner(new CertificateRevocationRecoveryRunner(CertRevocationStoreHolder.getCertificateRevocationStore()));
        cliTool.addRunner(new AlterKeyspaceReplicationStrategyRunner());
        cliTool.addRunner(new ApplicationControlNodeRunner(new ApplicationServiceControlImpl(JMX_HOST, JMX_PORT)));

        // The exit code is 0 or whatever the runner returned on success, and 1 for any error
        // caught in runCommand.
        System.exit(cliTool.runCommand(args, System.out, System.err));
    }

    public CliTool(String scriptName) {
        super();
        this.scriptName = scriptName;
    }

    public final void addRunner(CommandRunner commandRunner) {
        // getCommandString is read once, here, so a runner whose string changes later stays under
        // its old key.
        commandMap.put(commandRunner.getCommandString(), commandRunner);
    }

    public int runCommand(String[] args, PrintStream outputStream,
            PrintStream errorStream) {
        // This stays 1 when the arguments are rejected or a runtime exception occurs.
        int result = 1;
        try {
            // An empty array is rejected before the lookup, so args[0] below always exists.
            if (args.length == 0) {
                throw new CommandFormatException("Not enough arguments");
            }

            // The lookup is an exact, case-sensitive match on the first word.
            CommandRunner commandRunner = commandMap.get(args[0]);
            if (commandRunner == null) {
                throw new CommandFormatException("Command not recognized");
            }

            // The full args array is passed on, so runners see their own name at args[0] and count
            // it in their length checks.
            result = commandRunner.runCommand(args, outputStream, errorStream);
        } catch (CommandFormatException e) {
            LOGGER.logBuilderError("Incorrect input arguments - ", e);
            outputStream.println("Usage:");
            // Usage goes to outputStream, in HashMap order rather than registration order.
            for (CommandRunner runner : commandMap.values()) {
                outputStream.print(scriptName);
                outputStream.print(" ");
                // Each runner prints its own syntax after the script name. For example, the
                // recovery runner adds just its command word.
                runner.printUsage(outputStream);
            }
        } catch (RuntimeException e) {
            // The argument list is logged along with the exception so the failing invocation can
            // be reproduced.
            LOGGER.logException(e, "Runtime exception executing command ", e,
                    " args ", Arrays.asList(args));
            errorStream.print("Unexpected error executing command:");
            errorStream.println(e);
        }
        // A CommandFormatException thrown by a runner also leaves this at 1, because result is
        // assigned only after the runner returns normally.
        return result;
    }
}
