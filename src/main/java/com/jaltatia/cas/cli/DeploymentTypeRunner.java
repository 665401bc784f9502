/*
 * Implements the deploymentType CLI command, which prints the deployment type held in the
 * ConfigurationStore or, given a type name, checks it against the DeploymentType enum and stores
 * it. runCommand chooses the branch, and doDisplay and doUpdate make the store calls. Store
 * failures from either path become exit code 1, with a message on errorStream.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.DeploymentType;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

public class DeploymentTypeRunner implements CommandRunner {
    private static final Logger LOGGER = LoggerManager.getLogger(DeploymentTypeRunner.class.getName());
    private static final int MAX_ARGS = 2;

    private static final String DEPLOYMENT_TYPE_CONFIG_COMMAND = "deploymentType";
    private static final String DEPLOYMENT_TYPE_CONFIG_COMMAND_ARGS = " [CONF | TE_CONF | TE]";

    private final ConfigurationStore configStore;

    public DeploymentTypeRunner(final ConfigurationStore configurationStore) {
        configStore = configurationStore;
    }

    @Override
    public String getCommandString() {
        return DEPLOYMENT_TYPE_CONFIG_COMMAND;
    }

    @Override
    public int runCommand(final String[] args, final PrintStream outputStream, final PrintStream errorStream) throws CommandFormatException {
        // args[0] is the command word: one argument displays, two update, and more than two is a
        // format error.
        if (args == null || args.length > MAX_ARGS) {
            throw new CommandFormatException("Wrong number of arguments");
        }
        try {
            if (args.length == 1) {
                return doDisplay(outputStream);
            } else {
                String type = args[1];
                return doUpdate(outputStream, errorStream, type);
            }
        } catch (CommonDataStoreException ex) {
            LOGGER.logException(ex, "Error accessing or setting deployment type");
            errorStream.println("Error accessing or setting deployment type");
            return 1;
        }
    }

    private int doUpdate(final PrintStream outputStream, final PrintStream errorStream, final String type) throws CommonDataStoreException, CommandFormatException {
        DeploymentType deploymentType;
        try {
            // valueOf needs the exact, case-sensitive constant name, so "conf" is rejected and
            // returns 1 without touching the store.
            deploymentType = DeploymentType.valueOf(type);
        } catch (IllegalArgumentException e) {
            LOGGER.error("Deployment type " + type + " is wrong.");
            errorStream.println("Deployment type " + type + " is wrong.");
            return 1;
        }
        // Stores the enum name rather than the raw argument, so this command writes only enum
        // constant names to the store.
        configStore.setDeploymentType(deploymentType.name());
        outputStream.print("Deployment type set to ");
        outputStream.println(deploymentType.name());
        return 0;
    }

    private int doDisplay(final PrintStream outputStream) throws CommonDataStoreException {
        String type = configStore.getDeploymentType();
        // The stored string is printed as is; null means no type has been set.
        if (type == null) {
            outputStream.println("Deployment type not set.");
        } else {
            outputStream.println(type);
        }
        return 0;
    }

    @Override
    public void printUsage(final PrintStream stream) {
        stream.print(getCommandString());
        stream.println(DEPLOYMENT_TYPE_CONFIG_COMMAND_ARGS);
    }
}
