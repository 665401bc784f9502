/*
 * Implements the ldapConnectionTest CLI command, which loads LDAP settings from a properties file
 * and attempts a connection with them. runCommand loads the file through
 * readConfigurationFromFile, passes its DirectoryConfig to getDirectoryService, then calls
 * testLdapConnection. Both helpers are protected, so a subclass can replace the file loading or
 * the directory service.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryFactory;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.LdapAuthConfiguration;

import java.io.IOException;
import java.io.PrintStream;

import javax.naming.NamingException;

public class LdapConnectionRunner implements CommandRunner {
    /**
     * Example output: "Cannot connect to LDAP server <url>", then tab-indented Reason and Cause
     * lines, each starting on a new line through the %n platform line separator.
     */
    private static final String ERROR_MSG_FORMAT = "%s%n\tReason: %s%n\tCause: %s";

    @Override
    public String getCommandString() {
        return "ldapConnectionTest";
    }

    @Override
    public int runCommand(final String[] args, final PrintStream outputStream, final PrintStream errorStream) throws CommandFormatException {
        // args[1] is the file name and any arguments after it are ignored. A successful test
        // prints nothing and returns 0.
        if (args == null || args.length < 2) {
            throw new CommandFormatException("missing argument");
        }
        DirectoryConfig directoryConfig = null;
        try {
            directoryConfig = readConfigurationFromFile(args[1]).getDirectoryConfig();
            getDirectoryService(directoryConfig).testLdapConnection();
        } catch (IOException e) {
            // A load failure reports only the file name, not the exception text.
            errorStream.println("Error loading LDAP configuration from " + args[1]);
            return 1;
        } catch (NamingException e) {
            errorStream.println(String.format(ERROR_MSG_FORMAT, "Cannot connect to LDAP server " + directoryConfig.getUrl(), e.getMessage(),
                e.getCause()));
            return 1;
        }
        return 0;
    }

    /**
     * Read configuration from file.
     *
     * @param filename
     *            name of file to read config from.
     * @return LdapAuthConfiguration with details of connection to LDAP.
     * @throws IOException
     *             if error reading from file.
     */
    protected LdapAuthConfiguration readConfigurationFromFile(final String filename) throws IOException {
        return new LdapAuthConfiguration(filename);
    }

    /**
     * get directory service instance.
     *
     * @param directoryConfig
     *            configuration for directory service.
     * @return DirectoryService.
     */
    protected DirectoryService getDirectoryService(final DirectoryConfig directoryConfig) {
        return DirectoryFactory.getDirectoryService(directoryConfig);
    }

    @Override
    public void printUsage(final PrintStream stream) {
        stream.print(getCommandString());
        stream.println(" <LDAP configuration properties file>");
    }
}
