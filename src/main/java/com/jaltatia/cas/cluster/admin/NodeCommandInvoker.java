package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.executor.ShellCommandExecutor;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a command of the command-line tool on a node of the cluster: on this node through the
 * tool's script in the scripts directory (-Dscripts.dir, default the scripts folder of the
 * installation), on another node through invokeRemote.sh, which runs the script of that node's
 * misc folder there.
 */
final class NodeCommandInvoker {

    private static final Logger LOGGER = LoggerManager.getLogger(NodeCommandInvoker.class.getName());

    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private static final String SCRIPTS_DIR = System.getProperty("scripts.dir", INSTALL_DIR + File.separator + "scripts");
    private static final String INVOKE_REMOTE_SCRIPT = SCRIPTS_DIR + File.separator + "invokeRemote.sh";
    private static final String CLI_SCRIPT = System.getProperty("com.jaltatia.cas.cli.script", "clitool.sh");
    private static final String REMOTE_CLI_SCRIPT = "misc" + File.separator + CLI_SCRIPT;
    private static final String SCRIPT = "script";
    private static final long CMD_TIME_OUT = Long.getLong("com.jaltatia.cas.shell.cmd.timeout", 600000L);

    private NodeCommandInvoker() {
    }

    /**
     * @param nodeIp the address the node registered in the cluster
     * @param stdout receives the output of the command
     * @param stderr receives the error output of the command
     * @param command the command of the tool and its arguments
     * @return whether the command ended with exit code 0
     */
    static boolean runCliCommand(String nodeIp, List<String> stdout, List<String> stderr, String... command)
            throws IOException {
        ShellCommandExecutor cmd;
        if (ClusterConstants.LOCAL_IP_ADDRESS.equals(nodeIp)) {
            cmd = new ShellCommandExecutor(SCRIPTS_DIR + File.separator + CLI_SCRIPT, command);
        } else {
            List<String> arguments = new ArrayList<>(Arrays.asList(nodeIp, SCRIPT, REMOTE_CLI_SCRIPT));
            arguments.addAll(Arrays.asList(command));
            cmd = new ShellCommandExecutor(INVOKE_REMOTE_SCRIPT, arguments.toArray(new String[arguments.size()]));
        }
        int exitCode = cmd.execute(CMD_TIME_OUT);
        stdout.addAll(cmd.getCommandOutput());
        stderr.addAll(cmd.getErrorOutput());
        LOGGER.logBuilderFine("Command ", Arrays.asList(command), " on ", nodeIp, " ended with ", exitCode);
        return exitCode == 0;
    }
}
