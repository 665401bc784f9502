/*
 * Reads and changes the cluster virtual IP settings held in a ConfigurationStore: the IPv4 virtual
 * IP, an optional IPv6 one, which node is master and which is backup, and a keepalived auth
 * password. runCommand rejects more than four arguments and turns datastore failures into exit
 * code 1. runCommandInternal shows the settings for a single argument and otherwise hands off to
 * doUpdate, which dispatches on args[1] (args[0] is never read here). IPv6 handling depends on an
 * install.properties flag loaded once when the class loads. Master and backup entries always store
 * LOCAL_IP_ADDRESS, so each node can only claim a role for itself.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.PrintStream;
import java.util.Properties;

/**
 * CommandRunner implementation to set the virtual IP address.
 */
public class ClusterVirtualIpRunner implements CommandRunner {

    private static final Logger LOGGER = LoggerManager.getLogger(ClusterVirtualIpRunner.class.getName());

    /**
     * Covers the longest form: an unread args[0], address, role and an optional IPv6 address.
     */
    private static final int MAX_NUM_ARGS = 4;

    private static final String MASTER = "master";
    private static final String BACKUP = "backup";
    private static final String GETIPPASSWORD = "getippassword";
    private static final String SETIPPASSWORD = "setippassword";

    private static final String CLEAR = "clear";

    /**
     * A system property overrides the install directory; otherwise the default path is used.
     */
    private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
    private static final String INSTALL_PROPERTIES_FILE = INSTALL_DIR + File.separator + "config" + File.separator + "install.properties";

    /**
     * Loaded once at class initialisation and shared by every instance, so later edits to the file
     * are not seen by this JVM.
     */
    private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);

    private final ConfigurationStore configStore;

   /**
    * Constructor.
    *
    * @param configurationStore The ConfigurationStore we will use to get access
    *                           to the data store.
    */
    public ClusterVirtualIpRunner(ConfigurationStore configurationStore) {
        this.configStore = configurationStore;
    }

    @Override
    public String getCommandString() {
        return "clusterVirtualIp";
    }

    @Override
    public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream)
            throws CommandFormatException {

        // Only the upper bound is checked here; too few arguments is caught later in doUpdate.
        if (args.length > MAX_NUM_ARGS) {
            throw new CommandFormatException("Too many arguments");
        }

        try {
            return runCommandInternal(args, outputStream,
                    errorStream);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Error accessing or setting cluster virtual IP");
            errorStream.println("Error accessing or setting cluster virtual IP");
            return 1;
        }
        
    }
    
    private int runCommandInternal(String[] args, PrintStream outputStream,
            PrintStream errorStream) throws CommonDataStoreException,
            CommandFormatException {
        if (args.length == 1) {
            // Displaying current configuration
            return doDisplay(outputStream);
        } else {
            // New configuration
            return doUpdate(args, outputStream, errorStream);
        }
    }

    private int doUpdate(String[] args, PrintStream outputStream,
            PrintStream errorStream) throws CommonDataStoreException,
            CommandFormatException {
        // getippassword is the one form that may have only two arguments. For example, "x clear"
        // (two arguments) throws, while "x getippassword" proceeds.
        if (args.length < 3 && !GETIPPASSWORD.equals(args[1])) {
            throw new CommandFormatException("Too few arguments");
        }
        if (CLEAR.equals(args[1])) {
            String ipToRemove = args[2];
            return doClear(outputStream, ipToRemove);
        }
        else if (GETIPPASSWORD.equals(args[1])) {
            // Generates a password on first request, then reads it back from the store, so the
            // printed value is whatever the store returns after generation.
            String ippasswd = configStore.getClusterIPPassword();
            if(CommonUtils.isStringNullOrEmpty(ippasswd)) {
                configStore.generateClusterIPPassword();
                ippasswd = configStore.getClusterIPPassword();
            }
            outputStream.println(ippasswd);
            return 0;
        }
        else if (SETIPPASSWORD.equals(args[1])) {
            String ippasswd = args[2];
            String currentIpPasswd = configStore.getClusterIPPassword();

            // Unreachable for a null argument, but an empty string argument is refused with code
            // 1.
            if(CommonUtils.isStringNullOrEmpty(ippasswd)) {
                errorStream.print("Virtual IP password is empty");
                return 1;
            }

            SecurityServiceAdapter serviceAdapter = new SecurityServiceAdapter();
            try {
                // Encryption runs before the unchanged check, so an encryption failure returns 1
                // even when the password would not have changed.
                String encryptedString =  serviceAdapter.encrypt(ippasswd);
                // Compares the plain argument with the value returned by getClusterIPPassword; on
                // a match nothing is written and no message is printed.
                if(ippasswd.equals(currentIpPasswd)) {
                    return 0;
                }
                // The encrypted form, not the argument, is what gets stored.
                configStore.updateClusterIPPassword(encryptedString);
                outputStream.print("Updated KeepAlived Auth password \n");
                return 0;
            } catch (SecurityServiceException e) {
                errorStream.print("Failed to encrypt new password String");
                return 1;
            }

        } else {
            String address = args[1];
            String type = args[2];
            String ipv6Address = null;
            // With exactly three arguments the IPv6 address stays null and is passed on as null.
            if (args.length == 4) {
                ipv6Address = args[3];
            }
            String clusterVirtualIPMaster = configStore.getClusterVirtualIpMaster();
            String clusterVirtualIPBackup = configStore.getClusterVirtualIpBackup();

            if (MASTER.equals(type)) {
                return doSetMaster(outputStream, errorStream, address, clusterVirtualIPMaster, clusterVirtualIPBackup, ipv6Address);
            } else if (BACKUP.equals(type)) {
                return doSetBackup(outputStream, errorStream, address, clusterVirtualIPMaster, clusterVirtualIPBackup, ipv6Address);
            } else {
                throw new CommandFormatException("Must be either '" + MASTER + "' or '"
                        + BACKUP + "'.");
            }
        }
    }

    private int doClear(PrintStream outputStream, String ipToRemove) throws CommonDataStoreException {
        String clusterVirtualIPMaster = configStore.getClusterVirtualIpMaster();
        String clusterVirtualIPBackup = configStore.getClusterVirtualIpBackup();

        // An address matching both entries clears both. An address matching neither still returns
        // 0 and prints nothing, unless both entries were already null.
        if (ipToRemove.equals(clusterVirtualIPMaster)) {
            configStore.setClusterVirtualIpMaster(null);
            outputStream.println("Virtual IP master address cleared");
            clusterVirtualIPMaster = null;
        }
        if (ipToRemove.equals(clusterVirtualIPBackup)) {
            configStore.setClusterVirtualIpBackup(null);
            outputStream.println("Virtual IP backup address cleared");
            clusterVirtualIPBackup = null;
        }
        // Uses the updated locals, so the shared virtual IPs are wiped only when no node holds
        // either role. For example, with master cleared but backup still set, the virtual IP is
        // kept.
        if (clusterVirtualIPMaster == null && clusterVirtualIPBackup == null) {
            // Neither are set so set virtual IP to null
            configStore.setClusterVirtualIp(null);
            configStore.setClusterVirtualIpv6(null);
            outputStream.println("No virtual IP configuration; Virtual IP cleared");
        }
        return 0;
    }

    private int doDisplay(PrintStream outputStream)
            throws CommonDataStoreException {

        String clusterVirtualIP = configStore.getClusterVirtualIp();

        if (clusterVirtualIP == null) {
            outputStream.println("Cluster virtual IP not set.");
        } else {
            outputStream.print("Cluster virtual IP is ");
            outputStream.println(clusterVirtualIP);
        }
        // IPv6 lines appear only when the install flag is on, whatever the store holds.
        boolean ipv6Enabled = checkIfIpv6Enabled();
        if(ipv6Enabled) {
            String clusterVirtualIPV6 = configStore.getClusterVirtualIpv6();

            if (clusterVirtualIPV6 == null) {
                outputStream.println("Cluster virtual IPV6 not set.");
            } else {
                outputStream.print("Cluster virtual IPV6 is ");
                outputStream.println(clusterVirtualIPV6);
            }
        }
        String clusterVirtualIPMaster = configStore.getClusterVirtualIpMaster();
        if (clusterVirtualIPMaster == null) {
            outputStream.println("Cluster virtual IP master not set.");
        } else {
            outputStream.print("Cluster virtual IP master is ");
            outputStream.println(clusterVirtualIPMaster);
        }

        String clusterVirtualIPBackup = configStore.getClusterVirtualIpBackup();
        if (clusterVirtualIPBackup == null) {
            outputStream.println("Cluster virtual IP backup not set.");
        } else {
            outputStream.print("Cluster virtual IP backup is ");
            outputStream.println(clusterVirtualIPBackup);
        }

        return 0;
    }

    private int doSetMaster(PrintStream outputStream, PrintStream errorStream,
            String clusterVirtualIp, String clusterVirtualIPMaster,
            String clusterVirtualIPBackup,String clusterVirtualIpv6) throws CommonDataStoreException {

        // Re-running on the node that is already master is allowed; only a master held by another
        // address is refused.
        if (clusterVirtualIPMaster != null
                && !clusterVirtualIPMaster.equals(ClusterConstants.LOCAL_IP_ADDRESS)) {
            errorStream
                    .print("Cannot set virtual IP master; virtual IP master already set to ");
            errorStream.println(clusterVirtualIPMaster);
            return 1;
        }

        outputStream.print("Cluster virtual IP set to ");
        outputStream.println(clusterVirtualIp);
        // The virtual IP is overwritten unconditionally, unlike doSetBackup, which only fills it
        // when it is unset.
        configStore.setClusterVirtualIp(clusterVirtualIp);

        boolean ipv6Enabled = checkIfIpv6Enabled();
        if(ipv6Enabled) {
            // When IPv6 is enabled and no fourth argument was given, null is written, clearing any
            // stored IPv6 address.
            configStore.setClusterVirtualIpv6(clusterVirtualIpv6);
            outputStream.print("Cluster virtual IPV6 set to ");
            outputStream.println(clusterVirtualIpv6);
        }

        // The backup entry is left untouched, so this node can end up as both master and backup if
        // it was backup before.
        configStore.setClusterVirtualIpMaster(ClusterConstants.LOCAL_IP_ADDRESS);

        outputStream.print("Cluster virtual IP master set to ");
        outputStream.println(ClusterConstants.LOCAL_IP_ADDRESS);
        return 0;
    }

    private int doSetBackup(PrintStream outputStream, PrintStream errorStream,
            String clusterVirtualIPFromArgs, String clusterVirtualIPMaster,
            String clusterVirtualIPBackup,String clusterVirtualIpv6FromArgs) throws CommonDataStoreException {

        // Mirrors the master check: a backup already held by this node may be reassigned, and one
        // held by another address is refused with code 1.
        if (clusterVirtualIPBackup != null
                && !clusterVirtualIPBackup
                        .equals(ClusterConstants.LOCAL_IP_ADDRESS)) {
            errorStream
                    .print("Cannot set virtual IP backup; virtual IP backup already set to ");
            errorStream.println(clusterVirtualIPBackup);
            return 1;
        }

        // Verify cluster virtual IP is set correctly; if it is, go ahead and
        // set the backup. If virtual IP is null, set it now.
        String currentClusterVirtualIP = configStore.getClusterVirtualIp();
        // Fills the virtual IP only when unset; a different existing value is kept and just
        // reported, so the master's setting wins.
        if (currentClusterVirtualIP == null) {
            outputStream.println("Warning: virtual IP is currently not set; no master configured.");
            outputStream.println("Please verify your virtual IP master configuration.");
            configStore.setClusterVirtualIp(clusterVirtualIPFromArgs);
            outputStream.print("Cluster virtual IP set to ");
            outputStream.println(clusterVirtualIPFromArgs);
        } else if (!currentClusterVirtualIP.equals(clusterVirtualIPFromArgs)) {
            outputStream.print("Warning: virtual IP is currently set to ");
            outputStream.print(currentClusterVirtualIP);
            outputStream.print(", expected ");
            outputStream.print(clusterVirtualIPFromArgs);
            outputStream.println("; left unchanged when setting backup.");
            outputStream.println("Please verify your virtual IP master configuration.");
        }
        //vip v6
        String currentClusterVirtualIPV6 = configStore.getClusterVirtualIpv6();
        boolean ipv6Enabled = checkIfIpv6Enabled();
        // Same rule as the IPv4 block. If both the stored and the given IPv6 address are null,
        // null is written again and "null" is printed.
        if(ipv6Enabled) {
            if (currentClusterVirtualIPV6 == null) {
                outputStream.println("Warning: virtual IPV6 is currently not set; no master configured.");
                outputStream.println("Please verify your virtual IPV6 master configuration.");
                configStore.setClusterVirtualIpv6(clusterVirtualIpv6FromArgs);
                outputStream.print("Cluster virtual IPV6 set to ");
                outputStream.println(clusterVirtualIpv6FromArgs);
            } else if (!currentClusterVirtualIPV6.equals(clusterVirtualIpv6FromArgs)) {
                outputStream.print("Warning: virtual IPV6 is currently set to ");
                outputStream.print(currentClusterVirtualIPV6);
                outputStream.print(", expected ");
                outputStream.print(clusterVirtualIpv6FromArgs);
                outputStream.println("; left unchanged when setting backup.");
                outputStream.println("Please verify your virtual IPV6 master configuration.");
            }
        }

        configStore.setClusterVirtualIpBackup(ClusterConstants.LOCAL_IP_ADDRESS);
        outputStream.print("Cluster virtual IP backup set to ");
        outputStream.println(ClusterConstants.LOCAL_IP_ADDRESS);
        // Clears the master entry when this node held it, so one node never keeps both roles after
        // becoming backup.
        if (clusterVirtualIPMaster != null && clusterVirtualIPMaster.equals(ClusterConstants.LOCAL_IP_ADDRESS)) {
            configStore.setClusterVirtualIpMaster(null);
            outputStream.println("Used to be the virtual IP master; reset master entry.");
        }
        return 0;
    }
    /**
     * Reads the flag from the properties loaded at class load on each call. Only "y" or "Y"
     * enables IPv6; a missing, empty or other value means disabled.
     */
    private boolean checkIfIpv6Enabled() {
        boolean ipv6Enabled = false;
        //read from install properties
        String ipv6 = properties.getProperty("IPV6_ENABLED");
        if(!CommonUtils.isStringNullOrEmpty(ipv6) && (ipv6.equalsIgnoreCase("y")) ) {
            ipv6Enabled=true;
        }
        return ipv6Enabled;
    }
    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        // Describes the set form; the display, getippassword and setippassword forms are not shown
        // in this text.
        stream.print(" [<virtual IP address> " + MASTER + "|" + BACKUP + " [virtual IPV6 address]]");
        stream.println("|[" + CLEAR + " <node IP address>]");
    }
}
