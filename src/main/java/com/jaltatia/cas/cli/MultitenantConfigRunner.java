package com.jaltatia.cas.cli;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

/**
 * Command runner for managing the Multitenant/Multisite configuration. Will display the config if no
 * value is specified, and
 * allow for the configuration to be updated
 */
public class MultitenantConfigRunner implements CommandRunner {

    private static final Logger LOGGER
        = LoggerManager.getLogger(MultitenantConfigRunner.class.getName());

    /**
     * The limit counts the command name, so at most one value can follow it.
     */
    private static final int MAX_ARGS = 2;

    private static final String MULTITENANT_TYPE_CONFIG_COMMAND = "multitenant";

    private static final String MULTITENANT_TYPE_CONFIG_COMMAND_ARGS = " [true | false]";

    private final ConfigurationStore configStore;

    /**
     * Constructs an instance of this class
     * 
     * @param configurationStore the configuration store to use for retrieving the config
     */
    public MultitenantConfigRunner(final ConfigurationStore configurationStore) {
        configStore = configurationStore;
    }

    @Override
    public String getCommandString() {
        return MULTITENANT_TYPE_CONFIG_COMMAND;
    }

    @Override
    public int runCommand(final String[] args, final PrintStream outputStream, final PrintStream errorStream)
        throws CommandFormatException {
        // Verify the args
        if (args == null || args.length > MAX_ARGS) {
            throw new CommandFormatException("Wrong number of arguments");
        }

        // One element shows the current value. Two elements store a new one.
        try {
            if (args.length == 1) {
                // No value specified so show the current one
                return doDisplay(outputStream);
            } else {
                // Set the multitenant type
                final String type = args[1];
                return doUpdate(outputStream, errorStream, type);
            }
        } catch (CommonDataStoreException ex) {
            // Read and write failures are reported the same way and both return 1.
            LOGGER.logException(ex, "Error accessing or setting multitenant type");
            errorStream.println("Error accessing or setting multitenant type");
            return 1;
        }
    }

    /**
     * Boolean.valueOf yields true only for "true", ignoring case. Any other text, including a
     * misspelling, stores false.
     */
    private int doUpdate(final PrintStream outputStream, @SuppressWarnings("unused") final PrintStream errorStream,
        final String type) throws CommonDataStoreException, CommandFormatException {

        // Parse the value
        final Boolean multitenantType = Boolean.valueOf(type);

        // Save the value
        configStore.setMultitenantType(multitenantType);

        // Output the new state
        outputStream.print("Multitenant type set to ");
        outputStream.println(multitenantType);

        return 0;
    }

    /**
     * Null means no value has been stored yet. It is shown as a message instead of "null".
     */
    private int doDisplay(final PrintStream outputStream) throws CommonDataStoreException {
        // Read the data
        final Boolean type = configStore.getMultitenantType();

        // Display
        if (type == null) {
            outputStream.println("Multitenant type not set.");
        } else {
            outputStream.println(type);
        }

        return 0;
    }

    @Override
    public void printUsage(final PrintStream stream) {
        stream.print(getCommandString());
        stream.println(MULTITENANT_TYPE_CONFIG_COMMAND_ARGS);
    }
}
