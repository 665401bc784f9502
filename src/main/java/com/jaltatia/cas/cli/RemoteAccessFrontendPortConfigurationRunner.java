/*
 * Command-line handler that reads or writes the remote access frontend port in the configuration
 * store. runCommand chooses by argument count: a lone first argument reads and prints the port,
 * and a second argument is parsed and stored as the new port. Both paths return 0 on success and 1
 * on a store or parse failure. A wrong argument count or a null port raises CommandFormatException
 * instead.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

/**
 * This class provides a CLI method for getting/setting the Remote Frontend
 * Port number.
 *
 */
public class RemoteAccessFrontendPortConfigurationRunner implements CommandRunner {

    private final static Logger LOGGER = LoggerManager.getLogger(RemoteAccessFrontendPortConfigurationRunner.class.getName());

    public static final String COMMAND_TITLE = "remoteAccessPortConfiguration";
    private static final int MAX_ARGUMENT_COUNT = 2;

    private final ConfigurationStore configurationStore;

    public RemoteAccessFrontendPortConfigurationRunner(ConfigurationStore configurationStore) {
        this.configurationStore = configurationStore;
    }

    @Override
    public String getCommandString() {
        return COMMAND_TITLE;
    }

    @Override 
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {
        // Only counts 1 and 2 are accepted. The first element is not inspected, and the optional
        // second element is the port value.
        if ((args == null) || (args.length < 1) || (args.length > MAX_ARGUMENT_COUNT)) {
            throw new CommandFormatException("Wrong number of arguments");
        } else if (args.length == 1) {
            LOGGER.fine("Retrieve Remote Access Frontend Port from Cassandra DB");
            return getConfiguration(outputStream, errorStream);
        }
        else {
            // A present but null element is rejected up front rather than left to fail in
            // Integer.parseInt.
            if(args[1] == null) {
                throw new CommandFormatException("Null port");
            }
            LOGGER.fine("Storing Remote Access port into CassandraDB");
            return updateRemoteAccessFrontendPort(args[1], outputStream, errorStream);
        }
        
    }

    /**
     * Prints the stored port on its own line. A store failure is logged with its cause and
     * reported as exit code 1.
     */
    private int getConfiguration(PrintStream outputStream, PrintStream errorStream)
    {
        try {
            int port = this.configurationStore.getRemoteAccessFrontendPort();
            outputStream.println(port);
            LOGGER.logBuilderFine("Remote Access port is ", port);
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to retrieve Remote Access Frontend Port from Configuration Store: ", e);
            errorStream.println("Unable to retrieve Remote Access Frontend Port from Configuration Store."); 
            return 1;
        }
        return 0;
    }

    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        stream.println(" [<remote access port>]");
    }

    /**
     * Integer.parseInt accepts any int, including negatives and values above 65535. A non-numeric
     * string such as "80a" is reported on the error stream and returns 1, not a format exception.
     */
    private int updateRemoteAccessFrontendPort(String port,PrintStream outputStream, PrintStream errorStream) {
        try {
            configurationStore.setRemoteAccessFrontendPort(Integer.parseInt(port));
        } 
        catch (NumberFormatException e) {
            LOGGER.logException(e, "Unable to parse port from String: ", e);
            errorStream.println(e);
            return 1;
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to set Remote Access Frontend Port into Configuration Store: ", e);
            errorStream.println(e);
            return 1;
        }
        return 0;
    } 
}
