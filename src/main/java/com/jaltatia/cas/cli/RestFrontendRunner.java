/*
 * Command-line handler for the REST frontend address kept in the configuration store as separate
 * scheme, host and port values. runCommand dispatches on argument count. One element prints the
 * full URL, two elements print the one part named by the second element, and four elements store
 * scheme, host and port. Store errors become exit code 1, while bad counts, a non-numeric port or
 * an unknown part name raise CommandFormatException.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

/**
 * This class provides a CLI method for getting/setting the REST frontend scheme, host and port
 * 
 */
public class RestFrontendRunner implements CommandRunner {

    private final static Logger LOGGER = LoggerManager.getLogger(RestFrontendRunner.class.getName());

    /**
     * Argument counts include the leading element, so a getter has one extra word and a setter
     * three. PORT_ARG is the index of the port in a setter call.
     */
    private static final int GETTER_ARGS = 2;
    private static final int PORT_ARG = 3;
    private static final int SETTER_ARGS = 4;

    private final ConfigurationStore configStore;

    /**
     * Uses the shared store from StoresHolder. The package-private constructor lets a different
     * store be supplied.
     */
    public RestFrontendRunner() {
        this(StoresHolder.getConfigurationStore());
    }

    // DI constructor
    RestFrontendRunner(ConfigurationStore configurationStore) {
        this.configStore = configurationStore;
    }

    @Override
    public String getCommandString() {
        return "restFrontend";
    }

    @Override
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {
        // Accepts only 1, 2 or 4 elements. A count of 3, meaning scheme and host without a port,
        // is rejected here.
        if(args.length != 1 && args.length != GETTER_ARGS && args.length != SETTER_ARGS) {
            throw new CommandFormatException("Wrong number of arguments");
        }
        
        if(args.length <= GETTER_ARGS) {
            return doDisplay(args, outputStream, errorStream);
        }
        
        return doUpdate(args, outputStream, errorStream);
    }

    /**
     * Parses the port before anything is written, so a non-numeric port leaves the store
     * untouched. Values are then stored in the order scheme, host, port, and the resulting URL is
     * echoed.
     */
    private int doUpdate(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException
    {
        String scheme = args[1];
        String host = args[2];
        int port;
        try {
            port = Integer.parseInt(args[PORT_ARG]);
        }
        catch (NumberFormatException e) {
            throw new CommandFormatException("Port must be in numeric format", e);
        }
        
        try {
            configStore.setRestFrontendScheme(scheme);
            configStore.setRestFrontendHost(host);
            configStore.setRestFrontendPort(port);
            
            outputStream.print("Rest frontend HREF scheme/host/port set to ");
            printURLToStream(outputStream, scheme, host, port);
        }
        catch(CommonDataStoreException e) {
            LOGGER.logException(e, "Error setting REST frontend scheme/host/port");
            errorStream.println("Error setting REST frontend scheme/host/port");
            return 1;
        }
        
        return 0;
    }

    /**
     * Called with 1 or 2 elements only. Any second element other than "scheme", "host" or "port"
     * is a format error, while store read failures return 1.
     */
    private int doDisplay(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {
        try {
            if(args.length == 1) {
                //No args print entire URL
                String scheme = configStore.getRestFrontendScheme();
                String host = configStore.getRestFrontendHost();
                int port = configStore.getRestFrontendPort();

                printURLToStream(outputStream, scheme, host, port);
            }
            else if("scheme".equals(args[1])) {
                String scheme = configStore.getRestFrontendScheme();
                outputStream.println(scheme);
            }
            else if("host".equals(args[1])) {
                String host = configStore.getRestFrontendHost();
                outputStream.println(host);
            }
            else if("port".equals(args[1])) {
                int port = configStore.getRestFrontendPort();
                outputStream.println(port);
            }
            else {
                throw new CommandFormatException("Getter parameter must be 'scheme', 'host', or 'port'");
            }
            
            return 0;
        }
        catch(CommonDataStoreException e) {
            LOGGER.logException(e, "Error getting REST frontend scheme/host/port");
            errorStream.println("Error getting REST frontend scheme/host/port");
            return 1;
        }
    }

    private void printURLToStream(PrintStream outputStream, String scheme, String host, int port)
    {
        outputStream.print(scheme);
        outputStream.print("://");
        outputStream.print(host);
        outputStream.print(":");
        outputStream.println(port);
    }

    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        stream.println(" [scheme|host|port|<scheme> <host IP or name> <port>]");
    }
}
