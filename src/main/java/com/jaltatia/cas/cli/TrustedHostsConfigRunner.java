/*
 * Command-line command that shows or replaces the stored list of trusted host names. Given the
 * --current switch, it prints every stored host name joined by commas. Otherwise it treats the
 * second argument as the new comma-separated list and brings the store into line with it, deleting
 * hosts that are absent and adding new ones. Results are reported as exit codes, 0 on success and
 * 1 on a store failure, with a message on the error stream.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.trustedhosts.HostDataObject;
import com.jaltatia.cas.trustedhosts.TrustedHostsStore;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class TrustedHostsConfigRunner implements CommandRunner {

    private static final Logger LOGGER = LoggerManager.getLogger(TrustedHostsConfigRunner.class.getName());

    public static final String COMMAND_TITLE = "trustedHosts";

    public static final String GET_SWITCH = "--current";

    private final TrustedHostsStore trustedStore;

    /**
     * Default constructor
     */
    public TrustedHostsConfigRunner() {
        // The no-argument constructor creates its own store; the other constructor accepts one,
        // for example a mock in tests.
        this(new TrustedHostsStore());
    }

    /**
     * Secondary constructor for dependency injection
     * 
     * @param trustedStore trusted hosts store
     */
    public TrustedHostsConfigRunner(final TrustedHostsStore trustedStore) {
        this.trustedStore = trustedStore;
    }

    @Override
    public String getCommandString() {
        return COMMAND_TITLE;
    }

    @Override
    public int runCommand(final String[] args, final PrintStream outputStream, final PrintStream errorStream)
            throws CommandFormatException {
        // More than two arguments is rejected. Exactly one argument falls through to the rewrite
        // path with a null list, which deletes every trusted host.
        if ((args == null) || (args.length > 2)) {
            throw new CommandFormatException("Wrong number of arguments");
        }

        if ((args.length == 2) && GET_SWITCH.equals(args[1])) {
            return getTrustedHostsSettings(outputStream, errorStream);
        } else {
            LOGGER.fine("Storing Trusted Hosts settings into CassandraDB");
            outputStream.println("Storing Trusted Hosts settings into CassandraDB");
            // Any second argument other than --current is taken as the new host list.
            return rewriteTrustedHostsSettings(args.length == 1 ? null : args[1], outputStream, errorStream);
        }
    }

    private int getTrustedHostsSettings(final PrintStream outputStream, final PrintStream errorStream) {
        try {
            // Names are joined with commas, so the output has the same format the rewrite path
            // accepts as input.
            outputStream.println(trustedStore.getAllHosts().stream()
                                              .map(HostDataObject::getName)
                                              .collect(Collectors.joining(",")));
            return 0;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[]{"Unable to fetch trusted hosts list: ", e.getMessage()});
            errorStream.println("Unable to fetch trusted hosts list.");
            return 1;
        }
    }

    /**
     * th holds the host being processed for the error message, and stays null if the failure comes
     * before any delete or insert, for example in getAllHosts.
     */
    private int rewriteTrustedHostsSettings(final String arg, final PrintStream outputStream, final PrintStream errorStream) {
        String th = null;
        try {
            if (!CommonUtils.isStringNullOrEmpty(arg)) {
                // Fetch hosts data objects from CLI command argument
                final Set<HostDataObject> newHosts = Arrays.stream(arg.split(","))
                                                                 .map(HostDataObject::new)
                                                                 .collect(Collectors.toCollection(TreeSet::new));
                // An argument made only of commas, such as ",,", splits into an empty array and so
                // clears the store.
                if (newHosts.isEmpty()) {
                    LOGGER.logBuilderFine(new Object[]{"Delete all trusted host"});
                    trustedStore.deleteAllHosts();
                } else {

                    // Fetch actual hosts from CassandraDB
                    final Set<HostDataObject> existingHosts = trustedStore.getAllHosts();

                    // Delete trusted host entries from CassandraDB
                    final List<String> hostsForDelete = existingHosts.stream()
                                                                     .filter(existingHost -> !newHosts.contains(existingHost))
                                                                     .map(HostDataObject::getName)
                                                                     .collect(Collectors.toList());
                    // Deletes run before inserts, and each call stands alone. If a later call
                    // fails, the changes already made remain and 1 is returned.
                    for (String hostForDelete : hostsForDelete) {
                        th = hostForDelete;
                        LOGGER.logBuilderFinest(new Object[]{"Delete the trusted host: ", hostForDelete});
                        trustedStore.deleteHost(hostForDelete);
                    }

                    // Store trusted host entries into CassandraDB
                    List<HostDataObject> hostsForInsert = newHosts.stream()
                                                                  .filter(newHost -> !existingHosts.contains(newHost))
                                                                  .collect(Collectors.toList());
                    for (HostDataObject hostForInsert : hostsForInsert) {
                        th = hostForInsert.getName();
                        LOGGER.logBuilderFinest(new Object[]{"Insert the trusted host: ", th});
                        trustedStore.addHost(hostForInsert);
                    }
                }
                LOGGER.fine("Trusted Hosts settings written successfully");
                outputStream.println("Trusted Hosts settings written successfully");
            } else {
                // A null or empty argument clears the store without printing the success message.
                LOGGER.logBuilderFine(new Object[]{"Delete all trusted host"});
                trustedStore.deleteAllHosts();
            }
            return 0;
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e,
                                new Object[]{"Unable to update trusted host: ", th, ". ", e.getMessage()});
            errorStream.println("Unable to update trusted host: " + th);
            return 1;
        }
    }

    /**
     * Prints the command name followed by its two alternative argument forms.
     */
    @Override
    public void printUsage(final PrintStream stream) {
        stream.print(getCommandString());
        stream.println("[" + GET_SWITCH + "] | [<list of trusted hostnames separated by comma>]");
    }
}
