/*
 * Command-line handler that shows or changes the address clients use to reach the notification
 * frontend. runCommand accepts exactly two or five arguments. Two means doDisplay reads one
 * setting; five means doUpdate writes both schemes, the host and the port to the
 * ConfigurationStore. Neither path reads index 0. Store errors are logged, printed to the error
 * stream and returned as exit code 1, malformed input is thrown as CommandFormatException, and
 * success returns 0.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.PrintStream;

public class NotificationFrontendRunner implements CommandRunner
{
    private static final Logger LOGGER = LoggerManager.getLogger(NotificationFrontendRunner.class.getName());
    /**
     * These argument counts include the entry at index 0, which is why the positional indices
     * below start at 1.
     */
    private static final int GETTER_ARGS = 2;
    private static final int SETTER_ARGS = 5;
    private static final int SCHEME_WEBSOCKET_ARG = 1;
    private static final int SCHEME_HTTP_ARG = 2;
    private static final int HOST_ARG = 3;
    private static final int PORT_ARG = 4;
    private final ConfigurationStore configurationStore;

    public NotificationFrontendRunner(ConfigurationStore configurationStore)
    {
        this.configurationStore = configurationStore;
    }

    @Override
    public String getCommandString()
    {
        return "notificationFrontend";
    }
    
	@Override
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream)
            throws CommandFormatException
    {
        // Any other count, such as one or three, is rejected before either path runs.
        if(args.length != GETTER_ARGS && args.length != SETTER_ARGS)
        {
            throw new CommandFormatException("Wrong number of arguments");
        }
        
        if(args.length == GETTER_ARGS) {
        	return doDisplay(args, outputStream, errorStream);
        }
        
        return doUpdate(args, outputStream, errorStream);
    }

	private int doUpdate(String[] args, PrintStream outputStream,
			PrintStream errorStream) throws CommandFormatException {
		String schemeWebsocket = args[SCHEME_WEBSOCKET_ARG];
		String schemeHttp = args[SCHEME_HTTP_ARG];
		String host = args[HOST_ARG];
		int port = 0;
		
		// The port is parsed before any store write, so a non-numeric port leaves the stored
		// configuration unchanged. No range check is made, so values such as 0 or 70000 are stored
		// as given.
		try
        {
            port = Integer.valueOf(args[PORT_ARG]);
        }
        catch(NumberFormatException e)
        {
            throw new CommandFormatException("Port must be in numeric format", e);
        }
		
		 // The setters run in order, so a CommonDataStoreException from a later setter leaves the
		 // earlier values already written. The confirmation lines print only after all four
		 // setters succeed.
		 try
	        {
	        	configurationStore.setNotificationFrontendSchemeWebsocket(schemeWebsocket);
	        	configurationStore.setNotificationFrontendSchemeHTTP(schemeHttp);
	            configurationStore.setNotificationFrontendHost(host);
	            configurationStore.setNotificationFrontendPort(port);
	            outputStream.println("Notification frontend HREF scheme/host/port set");
	            outputStream.print("Websocket URL: ");
	            printURLToStream(outputStream, schemeWebsocket, host, port);
	            outputStream.print("HTTP URL: ");
	            printURLToStream(outputStream, schemeHttp, host, port);
	            
	        }
	        catch(CommonDataStoreException e)
	        {
	            LOGGER.logException(e, "Error setting Notification frontend scheme/host/port");
	            errorStream.println("Error setting Notification frontend scheme/host/port");
	            return 1;
	        }
		 
		return 0;
	}

	/**
	 * Reads the setting named by args[1]. "websocket" and "http" build a full URL from the
	 * matching scheme plus the shared host and port, while the other keys print one stored value.
	 */
	private int doDisplay(String[] args, PrintStream outputStream,
			PrintStream errorStream) throws CommandFormatException {
		 // For getter call
        try
        {
            String getterParam = args[1];
            switch(getterParam)
            {
            case "websocket":
            {
                String scheme = configurationStore.getNotificationFrontendSchemeWebsocket();
                String host = configurationStore.getNotificationFrontendHost();
                int port = configurationStore.getNotificationFrontendPort();
                printURLToStream(outputStream, scheme, host, port);
                break;
            }
            case "http":
            {
                String scheme = configurationStore.getNotificationFrontendSchemeHTTP();
                String host = configurationStore.getNotificationFrontendHost();
                int port = configurationStore.getNotificationFrontendPort();
                printURLToStream(outputStream, scheme, host, port);
                break;
            }
            case "schemeWebsocket":
                outputStream.println(configurationStore.getNotificationFrontendSchemeWebsocket());
                break;
            case "schemeHTTP":
                outputStream.println(configurationStore.getNotificationFrontendSchemeHTTP());
                break;
            case "host":
                outputStream.println(configurationStore.getNotificationFrontendHost());
                break;
            case "port":
                outputStream.println(configurationStore.getNotificationFrontendPort());
                break;
            // An unlisted key is a format error, thrown rather than returned as 1. Keys are
            // matched case-sensitively.
            default:
                throw new CommandFormatException("Getter parameter must be 'scheme', 'host', or 'port'");
            }
        }
        catch(CommonDataStoreException e)
        {
            LOGGER.logException(e, "Error getting Notification frontend scheme/host/port");
            errorStream.println("Error getting Notification frontend scheme/host/port");
            return 1;
        }
        
        return 0;
	}
    
    /**
     * Writes scheme, "://", host, ":" and port, then ends the line.
     */
    private void printURLToStream(PrintStream outputStream, String scheme, String host, int port)
    {
        outputStream.print(scheme);
        outputStream.print("://");
        outputStream.print(host);
        outputStream.print(":");
        outputStream.println(port);
    }

    /**
     * The usage text lists the six getter keys and the four-value setter form.
     */
    @Override
    public void printUsage(PrintStream stream)
    {
        stream.print(this.getCommandString());
        stream.println(" [http|websocket|schemeHTTP|schemeWebsocket|host|port|<schemeWSS> <schemeHTTP> <host IP or name> <port>]");
    }
}
