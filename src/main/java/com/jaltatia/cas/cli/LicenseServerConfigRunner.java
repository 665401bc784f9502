package com.jaltatia.cas.cli;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.validation.ValidatorUtil;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Provides the ability to retrieve or set the license server url.
 */
public class LicenseServerConfigRunner implements CommandRunner {
    private static final Logger LOGGER = LoggerManager.getLogger(LicenseServerConfigRunner.class.getName());
    private final ConfigurationStore configStore;

    private static final String PROTOCOL = "https://";
    private static final String PATH = "/WebLM/LicenseServer";

    private static final int GETTER_ARGS = 1;
    private static final int SETTER_ARGS = 3;

    /**
     * Constructor.
     *
     * @param configStore
     *            a ConfigurationStore to use to access/update configuration
     */
    public LicenseServerConfigRunner(final ConfigurationStore configStore) {
        this.configStore = configStore;
    }

    /**
     * Get the command string.
     *
     * @return licenseServerUrl command.
     */
    @Override
    public String getCommandString() {
        return "licenseServerUrl";
    }

    /**
     * Run the licenseServerUrl command. Takes either one argument (getter) or three (setter with host and port).
     *
     * @param args
     *            the command line arguments
     * @param outputStream
     *            the output stream
     * @param errorStream
     *            the error stream
     * @return exit code, i.e. 0 if success, non-zero otherwise
     * @throws CommandFormatException to indicate incorrect parameter(s)
     */
    @Override
    public int runCommand(final String[] args, final PrintStream outputStream, final PrintStream errorStream) throws CommandFormatException {
        // Only one or three arguments are accepted. Two, or more than three, is a usage error.
        if ((args == null || args.length < GETTER_ARGS || (args.length != GETTER_ARGS) && (args.length != SETTER_ARGS))) {
            throw new CommandFormatException("Wrong number of arguments");
        }
        if (args.length == GETTER_ARGS) {
            LOGGER.fine("Retrieve webLM data from Cassandra DB");
            return getConfiguration(args, outputStream, errorStream);
        } else {
            // Host and port are checked before anything is built or stored, and validateSettings
            // returns only 0 or 1.
            int returnCode = validateSettings(args, errorStream);
            if (returnCode == 1) {
                return returnCode;
            }
            return setLicenseServerUrl(args, errorStream);
        }
    }

    /**
     * Gets the configuration and reports on console.
     * @param args user input args
     * @param outputStream output stream
     * @param errorStream error output stream
     * @return value commands return-value
     * @throws CommandFormatException if the getter parameter is unknown
     */
    private int getConfiguration(final String[] args, final PrintStream outputStream, final PrintStream errorStream) throws CommandFormatException {
        try {
            // args[0] picks which value to print. Any other name is a usage error rather than exit
            // code 1.
            if ("useDefaultLicenseServer".equals(args[0])) {
                outputStream.println(configStore.getUseDefaultLicenseServer());
                String useDefaultLicenseServer = configStore.getLicenseServerUrl();
                outputStream.println(useDefaultLicenseServer);
                LOGGER.logBuilderFine("UseDefaultLicenseServer is ", useDefaultLicenseServer);
            } else if ("licenseServerUrl".equals(args[0])) {
                String weblmURL = configStore.getLicenseServerUrl();
                outputStream.println(weblmURL);
                LOGGER.logBuilderFine("WebLM URL is ", weblmURL);
            } else {
                throw new CommandFormatException("Getter parameter must be 'useDefaultLicenseServer' or 'licenseServerUrl'");
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable to retrieve WebLM data from Configuration Store.", e);
            errorStream.println("Unable to retrieve WebLM data from Configuration Store.");
            return 1;
        }
        return 0;
    }

    /**
     * Perform the setting of the license server url.
     *
     * @param args user input args
     * @param errorStream error output stream
     * @return return value for the command
     */
    private int setLicenseServerUrl(final String[] args, final PrintStream errorStream) {
        try {
            String urlString = PROTOCOL + args[1].trim() + ":" + args[2].trim() + PATH;
            URL url = new URL(urlString);
            // The host name is resolved now so that an unresolvable host is rejected before
            // saving. The returned address is not used.
            InetAddress.getByName(url.getHost());
            // Nothing is printed on success, so exit code 0 is the only signal.
            configStore.setLicenseServerUrl(PROTOCOL + args[1].trim() + ":" + args[2].trim() + PATH);
        } catch (MalformedURLException e) {
            LOGGER.logException(e, "Unable to get host from URL, configuration not saved ");
            errorStream.println("Error while setting license server url. URL was malformed.");
            return 1;
        } catch (UnknownHostException e) {
            LOGGER.logException(e, "Unable to resolve IP/FQDN, configuration not saved ");
            errorStream.println("Error while setting license server url. Unknown Host");
            return 1;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error while setting license server url: ", e.getMessage());
            errorStream.println("Error while setting license server url");
            return 1;
        }
        return 0;
    }

    /**
     * Validate host and port
     *
     * @param args user input args
     * @param errorStream error output stream
     * @return return value for the command
     */
    private int validateSettings(final String[] args, final PrintStream errorStream) {
        // The host is checked trimmed but echoed untrimmed in the error message.
        if (!ValidatorUtil.isValidHost(args[1].trim())) {
            errorStream.println("Invalid host value " + args[1]);
            return 1;
        }

        try {
            // The port must parse as a decimal int after trimming. The range check is left to
            // ValidatorUtil, and the message names the range 1 to 65535.
            int port = Integer.parseInt(args[2].trim());
            if (!ValidatorUtil.isValidPort(port)) {
                errorStream.println("Invalid port value " + args[2] + ". Port value must be between "
                    + 1 + " and " + 65535);
                return 1;
            }
        } catch (NumberFormatException e) {
            errorStream.println("Invalid non-numeric port value " + args[2]);
            return 1;
        }
        return 0;
    }

    /**
     * Print information on how to use.
     *
     * @param stream message stream
     */
    @Override
    public void printUsage(final PrintStream stream) {
        stream.print(getCommandString());
        stream.println(" <ip/fqdn> <port>");
    }
}
