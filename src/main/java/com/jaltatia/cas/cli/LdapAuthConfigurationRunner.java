/*
 * Implements the "ldapConfiguration" command, which displays, replaces or migrates the LDAP
 * authentication settings held in the configuration store. runCommand dispatches on the argument
 * count: the update path loads a properties file, bind-tests it and can optionally check it
 * against a test user. It then saves the directory config, server parameters and attribute
 * mappings, pausing the service interface cluster-wide around the save and resyncing remote nodes
 * afterwards. The migrate path builds server parameters from the stored directory config and goes
 * through the same saveServerConfigParams step. Every path shares the stores passed to the
 * constructor, and serverType selects which cluster nodes, service script and node UUID property
 * apply.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.cluster.admin.ClusterLdapConfigurator;
import com.jaltatia.cas.cluster.admin.ClusterServicesMgmt;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.DirectoryTypesEnum;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.directory.AdditionalAuthParams;
import com.jaltatia.cas.directory.DirectoryAuthorizationMiscParams;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryFactory;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectorySimpleConfig;
import com.jaltatia.cas.directory.LdapAuthConfiguration;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.logger.helper.EventCode;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;

import org.apache.commons.io.IOUtils;

public class LdapAuthConfigurationRunner implements CommandRunner {
	private static final Logger LOGGER = LoggerManager.getLogger(LdapAuthConfigurationRunner.class.getName());
	/**
	 * Counts args[0], so at most two real arguments: a file and a test user, or "--migrate" and a
	 * server type.
	 */
	private static final int MAX_ARGUMENT_COUNT = 3;
	private static final String EMPTY_STRING = "";

	private final EventLogger auditLog;
	private final EventCode eventCode;
	private final ConfigurationStore ldapConfigurationStore;
	private final LdapAttributeMappingsDataStore ldapAttributeMappingsDataStore;
	private final ClusterStore clusterStore;
	/**
	 * Passed to the cluster store, the service interface and the node UUID lookup, so it must
	 * match the product the command runs in.
	 */
	private final String serverType;
	private final ClusterLdapConfigurator configurator;
	private final ClusterServicesMgmt serviceInterface;

	/**
	 * Builds its own cluster configurator and service manager; the package-private constructor
	 * below accepts them ready-made instead.
	 */
	public LdapAuthConfigurationRunner(EventLogger auditLog, EventCode eventCode, ConfigurationStore configStore,
			LdapAttributeMappingsDataStore ldapAttrStore, ClusterStore clusterStore, String serverType) {
		this(auditLog, eventCode, configStore, ldapAttrStore, new ClusterLdapConfigurator(), new ClusterServicesMgmt(serverType),
				clusterStore, serverType);
	}

	LdapAuthConfigurationRunner(EventLogger auditLog, EventCode eventCode, ConfigurationStore configStore,
			LdapAttributeMappingsDataStore ldapAttrStore, ClusterLdapConfigurator configurator,
			ClusterServicesMgmt serviceInterface, ClusterStore clusterStore, String serverType) {
		this.auditLog = auditLog;
		this.eventCode = eventCode;
		this.ldapConfigurationStore = configStore;
		this.ldapAttributeMappingsDataStore = ldapAttrStore;
		this.configurator = configurator;
		this.serviceInterface = serviceInterface;
		this.clusterStore = clusterStore;
		this.serverType = serverType;
	}

	/**
	 * Without arguments, prints the currently saved configuration. With a configuration file, reads it,
	 * tests it against the LDAP server and, upon success, stores it in the DB. With "--migrate", migrates
	 * the existing directory configuration to the server configuration.
	 */
	
	@Override
	public int runCommand(String[] args, PrintStream outputStream, PrintStream errorStream) throws CommandFormatException {
		// Rejects null or more than three entries before any args[1] access, so the branches below
		// cannot index out of range.
		checkArgLength(args);

		try {
			int returnCode = 0;
			if (args.length == 1) {   // no-args case, prints currently saved configuration
				LdapAuthConfiguration authConfig = getAuthConfigurationFromDatastore();
				if (authConfig != null) {
					authConfig.outputToStream(false, outputStream);
				} else {
					LOGGER.logBuilderFine("No current configuration to display.");
				}
			} else if ("--current".equals(args[1])) { // Print current configuration
				// Checked before the length tests, so "--current" wins even with a trailing
				// argument; PrintStream prints "null" when nothing is stored.
				outputStream.print(getAuthConfigurationFromDatastore());
			} else if (args.length == 2) {   // LDAP configuration update only
				// With two entries args[1] is the properties file and no test user is given.
				returnCode = updateLdapConfig(args, outputStream, errorStream);
			} else if (args.length == 3) {
				if("--migrate".equals(args[1])){
					returnCode = migrateLdapConfig(args[2], outputStream, errorStream);
				} else {
					returnCode = updateLdapConfig(args, outputStream, errorStream);
				}
			} else {
				throw new CommandFormatException("Invalid arguments");
			}   
			
			return returnCode;
		} catch (CommonDataStoreException | IOException e) {
			handleException("Error while reading the LDAP configuration: ", e, errorStream);
			return 1;
		}
	}

	/**
	 * Returns 0 only when every step through the certificate update succeeds. Each caught failure
	 * is printed, recorded and passed to the audit event with the old and new configs.
	 */
	private int updateLdapConfig(String[] args, PrintStream outputStream,
			PrintStream errorStream) {
		int returnCode = 1; // will be overwritten in case success
		Exception failure = null;
		LdapAuthConfiguration existingConfig = null;
		LdapAuthConfiguration newConfig = null;

		try {
			// Read before the file so its server id can be reused by readConfigurationFromFile and
			// so the audit event carries the previous value.
			existingConfig = getAuthConfigurationFromDatastore();

			outputStream.println("Loading configuration...");
			newConfig = readConfigurationFromFile(args[1], existingConfig);

			DirectoryConfig config = newConfig.getDirectoryConfig();
			outputStream.println("Performing an LDAP bind test to " + config.getUrl());
			outputStream.println("NOTE: only the Bind DN and Bind Credential parameters are validated by this test.");
			// Runs before anything is saved; a NamingException here jumps to the catch and leaves
			// the stored configuration untouched.
			getDirectoryService(config).testLdapConnection();
			outputStream.println("Connection test successful.");

			// validate ldap attribute mapping with a test user if provided
			if (args.length == 2) {
				outputStream.println("Test user not provided, skipping validation.");
				outputStream.println("Saving configuration in database..");
			} else {
				LdapParametersValidator validator = new LdapParametersValidator();
				StringBuilder error = new StringBuilder();

				// args[2] is the test user; validation messages are collected in error and printed
				// only on failure.
				boolean ldapValidated = validator.runValidation(newConfig, outputStream, error, args[2]);
				if (!ldapValidated) {
					errorStream.println(error.toString());
					// Returns here without reaching logEvent, so a failed user validation produces
					// no audit event.
					return 1;
				} else {
					outputStream.println("Ldap parameter validation succeeded, saving configuration in database..");
				}
			}

			saveServerConfiguration(newConfig, outputStream, errorStream);
			updateStreetAddressMappingForAuthServer(newConfig.getServerConfigParams());
			// The certificate is copied only for secure connections and only when the truststore
			// timestamp is newer than the stored last-update time.
			if (newConfig.getServerConfigParams().isSecure() && isTruststoreUpdated()) {
				updateLDAPCertInDatabase(outputStream, newConfig.getServerConfigParams());
			}
			returnCode = 0;
		} catch (IOException e) {
			handleException("Error while reading the new configuration: ", e, errorStream);
			failure = e;
		} catch (CommonDataStoreException e) {
			handleException("Error while storing the new configuration: ", e, errorStream);
			failure = e;
		} catch (NamingException e) {
			handleException("Error during connection test: ", e, errorStream);
			failure = e;
		}

		logEvent(existingConfig, newConfig, failure);
		return returnCode;
	}

		private void updateLDAPCertInDatabase(PrintStream outputStream, ServerConfigParams serverConfigParams)
				throws IOException, CommonDataStoreException {

			// Looks for the certificate under the directory in the com.jaltatia.cas.temp.dir
			// system property, or /tmp when it is unset.
			File ldapTempCert = new File(System.getProperty("com.jaltatia.cas.temp.dir", "/tmp") + File.separator
					+ "ldapCertTemp.pem");

			if (ldapTempCert.exists()) {
				outputStream.println("Updating cert in DB: " + ldapTempCert.getPath());
				StringWriter writer = null;
				InputStreamReader in = null;
				try {
					in = new InputStreamReader(new FileInputStream(ldapTempCert), Charset.forName("ISO-8859-1"));
					writer = new StringWriter();
					IOUtils.copy(in, writer);

					ldapConfigurationStore.saveLDAPCertToServerConfig(serverConfigParams.getServerId(), writer.toString());
					// Recording the current truststore timestamp makes isTruststoreUpdated return
					// false until the truststore changes again.
					ldapConfigurationStore.updateTruststoreLastUpdateTime(CommonUtils.getTruststoreTimestamp());
					updateNodeEntryForLDAPCertImport();
					outputStream.println("Certificate updated in the database.");
					// The file is removed only after every database write has succeeded; a failed
					// delete is logged but not treated as an error.
					if (!ldapTempCert.delete()) {
						LOGGER.logBuilderError("Failed to delete the temporary file: ", ldapTempCert.getPath());
					}
				} finally {
					CommonUtils.closeSafely(in);
					CommonUtils.closeSafely(writer);
				}
			} else {
				outputStream
						.println("LDAP certificate file does not exist. In case of cluster, "
								+ "it may be required to manually import the certificate on other nodes in the cluster.");
				LOGGER.logBuilderError("LDAP certificate file does not exist. In case of cluster, "
						+ "it may be required to manually import the certificate on other nodes in the cluster. ");
			}
		}

		private boolean isTruststoreUpdated() throws CommonDataStoreException {
			// Example: stored time 100 and truststore timestamp 200 give true; equal values give
			// false.
			return ldapConfigurationStore.getTruststoreLastUpdateTime() < CommonUtils.getTruststoreTimestamp();      
		}

		private void updateNodeEntryForLDAPCertImport() throws CommonDataStoreException {
			String serverUUID;
			// Each known server type reads its own UUID system property; an unknown type, or an
			// unset property, falls back to "localUUID".
			switch (serverType) {
			case "AMM":
				serverUUID = System.getProperty("com.jaltatia.amm.server.uuid", "localUUID");
				break;
			case "ACS":
					serverUUID = System.getProperty("com.jaltatia.acs.server.uuid", "localUUID");
				break;
			default:
				serverUUID = "localUUID";
			}
			ldapConfigurationStore.insertNodeEntryForLDAPCertificateImport(serverUUID);
		}

		private void updateStreetAddressMappingForAuthServer(ServerConfigParams serverConfigParam)
				throws CommonDataStoreException {
			String authServerType = serverConfigParam.getServerType();
			// Only Active Directory types get the extra mapping; other directory types leave their
			// mappings as they are.
			if (DirectoryTypesEnum.isActiveDirectoryType(authServerType)) {
				LOGGER.logBuilderFinest("Auth server type: ", authServerType,
						", will update the street address mapping.");
				updateLdapAttributes(serverConfigParam.getServerId());
			}

		}

		private void updateLdapAttributes(String serverId) throws CommonDataStoreException {
			List<LdapAttribute> ldapAttributeList = new ArrayList<LdapAttribute>();
			// Maps the StreetAddress attribute to the directory attribute streetAddress for this
			// server id.
			ldapAttributeList.add(new LdapAttribute("StreetAddress", "streetAddress", true, serverId));
			ldapAttributeMappingsDataStore.updateAttribute(serverId, ldapAttributeList);
		}

	protected LdapAuthConfiguration readConfigurationFromFile(String filename, LdapAuthConfiguration existingConfig) throws IOException {
		// Passing the existing server id makes the new file overwrite the same server entry
		// instead of adding a second one.
		return (existingConfig == null)
				? new LdapAuthConfiguration(filename)
				: new LdapAuthConfiguration(filename, existingConfig.getServerId());
	}

	/**
	 *  Saves the directory config, the attribute mappings and the server config parameters
	 */
	private void saveServerConfiguration(LdapAuthConfiguration authConfig, PrintStream outputStream, PrintStream errorStream)
			throws CommonDataStoreException, NamingException {
		// Can be null on first configuration; updateLanguageSettings then leaves the new config as
		// loaded.
		DirectoryConfig existingConfig = ldapConfigurationStore.getDirectoryConfig();
		DirectoryConfig newConfig = authConfig.getDirectoryConfig();
		updateLanguageSettings(existingConfig, newConfig);

		Set<ClusterServer> nodes = getClusterNodes();
		boolean needClusterConfig = needClusterConfig(nodes);

		// Only a cluster of two or more nodes is paused and resynced; a single node saves
		// directly.
		if (needClusterConfig) {
			// A failed shutdown does not abort the save, it only warns that some nodes need a
			// manual restart.
			if (!disableClusterService(outputStream, errorStream)) { // failed. print error message continue processing
				outputStream.println("The failed nodes need to be restarted manually");
			}
		}

		outputStream.println("Saving base authentication parameters....");
		ldapConfigurationStore.saveDirectoryConfig(authConfig.getDirectoryConfig());
		// Resets the attribute mappings config for the new LDAP type before saveServerConfigParams
		// writes the per-server mappings.
		ldapAttributeMappingsDataStore.setAttributeMappingsConfig(authConfig.getDirectoryConfig().getLdapType());
		saveServerConfigParams(outputStream, authConfig.getServerConfigParams());
		outputStream.println("LDAP Configuration saved.\n");

		if (needClusterConfig) {
			// Runs after the save so remote nodes sync the newly stored configuration.
			reconfigRemoteNodes(nodes, outputStream, errorStream);
		}

		outputStream.println("Application Server configuration updated.");
    }

	/**
	 * Protected so a subclass can supply a different DirectoryService for the bind test.
	 */
	protected DirectoryService getDirectoryService(DirectoryConfig directoryConfig) {
		return DirectoryFactory.getDirectoryService(directoryConfig);
	}
	
	private void saveServerConfigParams(PrintStream outputStream, ServerConfigParams serverConfigParams) throws CommonDataStoreException {
		// Get old Server Params configured on given server
		outputStream.println("Getting old Server Config Paramaters....");
		
		// The current entries are read before the new one is saved so that an old entry can be
		// replaced and its mappings carried over.
		List<ServerConfigParams> oldServerConfigParams = ldapConfigurationStore.getAuthServerConfiguration();
		ConfigurationStore configStore = StoresHolder.getConfigurationStore();
		 DirectoryConfig dirConfig = null;
		try{
			// Read from the global StoresHolder store; a read failure is only logged, leaves
			// dirConfig null and sends the method down the no-previous-entry branch.
			dirConfig = configStore.getDirectoryConfig();
		}
		catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Unable to get directory configuration.", e);
		}
		
		List<LdapAttribute> oldLdapAttributes;
		String oldServerType;
	
		if (!oldServerConfigParams.isEmpty() && dirConfig != null){
		    ServerConfigParams oldServerParam = oldServerConfigParams.get(0);
		    
		    String dirConfigAddress = EMPTY_STRING;
			String url = dirConfig.getUrl();
			if (!CommonUtils.isStringNullOrEmpty(url)) {
				String tempUrl = url.substring(url.indexOf("//") + "//".length());
				String[] urlParts = tempUrl.split(":");
				if (urlParts.length <= 2) {
					dirConfigAddress = urlParts[0];
				}
				else{
					 // Reached for IPv6 hosts. "[fe80::1]:389" splits on ":" into four parts, so
					 // it is split on "]:" instead, and "[fe80::1" plus "]" gives "[fe80::1]".
					 String[] ipv6 = tempUrl.split("]:");
				    	StringBuilder ipv6address = new StringBuilder(ipv6[0]);
				    	ipv6address.append("]");
				    	dirConfigAddress = ipv6address.toString();
				}
			}
			
			// Picks the entry whose host, server type and base DN match the stored directory
			// config; without a match the first entry from the list is used.
			for (ServerConfigParams oldServerConfig : oldServerConfigParams){
	    		 if (oldServerConfig.getFqdn().equals(dirConfigAddress)
	    				 && oldServerConfig.getServerType().equals(dirConfig.getDirectoryId())
	    				 && oldServerConfig.getBaseCtxDN().equals(dirConfig.getBaseCtxDN())){
	    			 oldServerParam = oldServerConfig;
	    			 break;
	    		 }
	    	 }
		    
    		// Copies the old provenance onto the new parameters, so a migrated entry's preset
    		// provenance of 1 is replaced here when an older entry exists.
    		serverConfigParams.setProvenance(oldServerParam.getProvenance());
			ldapConfigurationStore.removeServerConfiguration(oldServerParam.getServerId());
			// Mappings are fetched by the old server id just after its server entry is removed;
			// only the server configuration row is deleted.
			oldLdapAttributes = ldapAttributeMappingsDataStore.getAttributeMappingsForDirectory(oldServerParam.getServerId());
			updateAuthParameters(outputStream, serverConfigParams);
			oldServerType = oldServerParam.getServerType();
		    
		}else{
			oldServerType = EMPTY_STRING;
			oldLdapAttributes = Collections.emptyList();
		}
		
		// Update Server Config Params
		outputStream.println("Updating new Server Config Paramaters....");
		ldapConfigurationStore.saveServerConfigParams(serverConfigParams);
		List<LdapAttribute> ldapAttributesToInsert = null;
		// Old mappings are reused only when there are some and the server type is unchanged,
		// compared case-insensitively; otherwise the mappings stored under the new server type are
		// used.
		if (!CommonUtils.isCollectionNullOrEmpty(oldLdapAttributes) && oldServerType.equalsIgnoreCase(serverConfigParams.getServerType())) {
			ldapAttributesToInsert = oldLdapAttributes;
		} else {
			ldapAttributesToInsert = ldapAttributeMappingsDataStore.getAttributeMappingsForDirectory(serverConfigParams.getServerType());
		}
		ldapAttributeMappingsDataStore.setAttributeMappings(ldapAttributesToInsert, serverConfigParams.getServerId());

	}
	
   /**
   * Reads ldap attribute mappings and other directory config properties from the directory config
   * and creates a new entry in the server configuration.
   *
   * @param serverType type of server(i.e. one of the DirectoryTypesEnum fields).
   * @param outputStream configuration is output to the supplied printstream.
   * @param errorStream errors are output to the supplied printstream.
   * @return 0 if migration is done successfully, 1 in case of any failure.
   */
	private int migrateLdapConfig(String serverType, PrintStream outputStream,
			PrintStream errorStream) {
		try {
			outputStream.println("Migrating configuration, server type " + serverType);
			// Migration requires an existing directory config; without one nothing is written and
			// 1 is returned.
			DirectoryConfig config = ldapConfigurationStore.getDirectoryConfig();
			if (config == null) {
				errorStream.println("Error migrating LDAP configuration: no directory configuration found.");
				return 1;
			}
			// The command-line server type overrides whatever LDAP type the stored config had,
			// before the copy is built.
			config.setLdapType(serverType);
			
			// convert into SimpleConfig
			DirectoryConfig configToSave = new DirectorySimpleConfig(config);
			
			String ldapType = configToSave.getLdapType();
			String ldapUrl = configToSave.getUrl();
			String bindDN = configToSave.getBindDN();
			String bindCredential = configToSave.getBindCredential();
			String baseCtxDN = configToSave.getBaseCtxDN();
			boolean isSecure = configToSave.isSecure();
			String uidAttrID = configToSave.getUidAttributeID();
			String fqdn = EMPTY_STRING;
			String activeUserFilter = configToSave.getOnlyActiveUsersFilter();
			String userSearchAdditionalFilter = configToSave.getAdditionalFilter();
			String lastUpdatedTime = configToSave.getLastUpdatedTimeAttr();
			boolean isDNSEnabled=configToSave.isDNSEnabled();
						
			if (!CommonUtils.isStringNullOrEmpty(ldapUrl)) {
				// Same host extraction as in saveServerConfigParams: a hostname or IPv4 address is
				// kept as is, and an IPv6 address keeps its brackets.
				String tempUrl = ldapUrl.substring(ldapUrl.indexOf("//") + "//".length());
				String[] urlParts = tempUrl.split(":");
				if (urlParts.length <= 2) {
					fqdn = urlParts[0];
				}
				else{
					 String[] ipv6 = tempUrl.split("]:");
				    	StringBuilder ipv6address = new StringBuilder(ipv6[0]);
				    	ipv6address.append("]");
				    	fqdn = ipv6address.toString();
				}
			}
			
		    ServerConfigParams serverConfigParams = new ServerConfigParams();
			serverConfigParams.setServerType(ldapType);
			serverConfigParams.setLdapUrl(ldapUrl);
			serverConfigParams.setBindDN(bindDN);
			serverConfigParams.setBindCredential(bindCredential);
			serverConfigParams.setBaseCtxDN(baseCtxDN);
			// A migrated server is always enabled for both authentication and contact search, with
			// IWA off and no additional auth params.
			serverConfigParams.setAuthDirectory(true);
			serverConfigParams.setContactSearchDirectory(true);
			serverConfigParams.setFqdn(fqdn);
			serverConfigParams.setSecure(isSecure);
			serverConfigParams.setProvenance(1);
			serverConfigParams.setUidAttrID(uidAttrID);
			serverConfigParams.setActiveUsersFilter(activeUserFilter);
			serverConfigParams.setAdditionalFilter(userSearchAdditionalFilter);
			serverConfigParams.setLastUpdatedTimeAttr(lastUpdatedTime);
			serverConfigParams.setIWASupport(false);
			serverConfigParams.setAdditionalAuthParams(null);
			serverConfigParams.setDNSEnabled(isDNSEnabled);
			// Shares the replace-and-remap logic of the update path, including taking over the
			// provenance and mappings of a matching old entry.
			saveServerConfigParams(outputStream, serverConfigParams);
			return 0;
		}
		catch (CommonDataStoreException e) {
			errorStream.println("Error migrating LDAP configuration: " + e.getMessage());
			LOGGER.logException(e, "Error migrating configuration ", e);
			return 1;
		}
	}

	private void logEvent(LdapAuthConfiguration existingConfig, LdapAuthConfiguration newConfig, Throwable failure) {
		LogEvent ldapConfigChangedEvent = new LogEvent(eventCode);

		// The actor is the operating-system user running the command; newConfig stays null when
		// reading the file failed.
		ldapConfigChangedEvent.setActor(System.getProperty("user.name"));
		ldapConfigChangedEvent.setNewValue(newConfig);
		ldapConfigChangedEvent.setOldValue(existingConfig);
		ldapConfigChangedEvent.setFailure(failure);
		auditLog.logEvent(ldapConfigChangedEvent);
	}

	private void handleException(String message, Throwable t, PrintStream errorStream) {
		// Logs the exception with its message, then prints the context message and the exception
		// message on two lines.
		LOGGER.logException(t, message, t.getMessage());
		errorStream.println(message);
		errorStream.println(t.getMessage());
	}

	private void updateLanguageSettings(DirectoryConfig existingConfig, DirectoryConfig newConfig) {
		// A language code in the new file always wins; otherwise the stored one is carried over so
		// saving does not erase it.
		if (!CommonUtils.isStringNullOrEmpty(newConfig.getLanguageCode())) {
			// new config has language values
			return;
		} else if (existingConfig != null) {
			newConfig.setLanguageCode(existingConfig.getLanguageCode());
		}
	}

	private boolean needClusterConfig(Set<ClusterServer> nodes) {
		return nodes != null && nodes.size() > 1;
	}

	private Set<ClusterServer> getClusterNodes() throws CommonDataStoreException {
		return clusterStore.getClusterServers(serverType);
	}

	private boolean disableClusterService(PrintStream outputStream, PrintStream errorStream) {
		// Stays false when the shutdown script throws, so output is printed and the failure path
		// is reported in either case.
		boolean isDisabled = false;
		List<String> stdout = new ArrayList<>();
		List<String> stderr = new ArrayList<>();

		outputStream.println("Shutting down service interface cluster-wide prior to LDAP configuration change...");
		try {
			isDisabled = serviceInterface.disableInterface(stdout, stderr);
		} catch (IOException | CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to shutdown all service interfaces: ", e);
			errorStream.println("Failed to execute the service interface shutdown script on all nodes. Error: " + e.getMessage());
		}

		if (isDisabled) {
			printCmdOutput(true, stdout, stderr, outputStream);
			outputStream.println("Service interface disabled cluster-wide.\n");
		} else {
			printCmdOutput(false, stdout, stderr, outputStream);
			outputStream.println("Failed to shut down service interface on all cluster nodes.");
		}

		return isDisabled;
	}

	private void reconfigRemoteNodes(Set<ClusterServer> nodes, PrintStream outputStream, PrintStream errorStream) {
		outputStream.println("Reconfiguring remote cluster nodes...");
		int failedNodeCount = 0;

		for (ClusterServer node : nodes) {
			// The node entry with the local address is skipped because this process has already
			// saved the configuration locally.
			if (!ClusterConstants.LOCAL_IP_ADDRESS.equals(node.getServerIpAddress())) {
				outputStream.println("Reconfiguring " + node.getServerIpAddress() + "...");
				List<String> stdout = new ArrayList<>();
				List<String> stderr = new ArrayList<>();
				// Fresh output lists are used for each node so that one node's output cannot
				// appear under another's.
				boolean success = configurator.syncLdapConfigOnNode(node.getServerIpAddress(), stdout, stderr, true);
				if (!success) {
					outputStream.println("WARNING: Failed to reconfigure LDAP on node " + node.getServerIpAddress());
					failedNodeCount++;
				}

				outputStream.println("Output:");
				printCmdOutput(success, stdout, stderr, outputStream);
			}
		}

		if (failedNodeCount > 0) {
			errorStream.println(configurator.getFailedReconfigMessage(failedNodeCount));
		}
	}

	private void printCmdOutput(boolean success, List<String> stdout, List<String> stderr, PrintStream outputStream) {
		// stdout is always printed, while stderr is shown only when the command failed.
		outputStream.println(
				CommonUtils.getStringFromListOfStrings(stdout, "\n"));
		if (!success) {
			outputStream.println(
					CommonUtils.getStringFromListOfStrings(stderr, "\n"));
		}
		// Clears the lists so a caller that reuses them does not print the same lines twice.
		stdout.clear();  // clear before reuse
		stderr.clear();
	}

	@Override
	public void printUsage(PrintStream stream) {
		stream.print(getCommandString());
		stream.println(" [<ldap properties filename>] | --current ");
	}

	@Override
	public String getCommandString() {
		return "ldapConfiguration";
	}

	private void checkArgLength(String[] args) throws CommandFormatException {
		// Allows one to three entries, where args[0] is counted as the command itself.
		if (args == null || args.length < 1 || args.length > MAX_ARGUMENT_COUNT) {
			throw new CommandFormatException("Wrong number of arguments");
		}
	}

	private LdapAuthConfiguration getAuthConfigurationFromDatastore() throws CommonDataStoreException {
		DirectoryConfig directoryConfig = ldapConfigurationStore.getDirectoryConfig();
		if (directoryConfig == null) {
			return null;
		}

		List<ServerConfigParams> authServerConfigurations = ldapConfigurationStore.getAuthServerConfiguration();
		// Falls back to the common server configuration when no auth server entry exists; if that
		// is empty too, nothing is returned.
		if (authServerConfigurations.size() < 1) {
			authServerConfigurations = ldapConfigurationStore.getCommonServerConfiguration();
		}
		if (authServerConfigurations.isEmpty()) {
			return null;
		}

		 String dirConfigAddress = EMPTY_STRING;
		 String url = directoryConfig.getUrl();
		 if (!CommonUtils.isStringNullOrEmpty(url)){
			 String tempUrl = url.substring(url.indexOf("//") + "//".length());
			 String[] urlParts = tempUrl.split(":");
			 if (urlParts.length <= 2) {
				 dirConfigAddress = urlParts[0];
			 }
			 else{
				 String[] ipv6 = tempUrl.split("]:");
			    	StringBuilder ipv6address = new StringBuilder(ipv6[0]);
			    	ipv6address.append("]");
			    	dirConfigAddress = ipv6address.toString();
			 }
		 }
		
		// Defaults to the first entry; the loop replaces it with the entry whose host, server type
		// and base DN match the directory config.
		ServerConfigParams oldServerParam = authServerConfigurations.get(0);
		 for (ServerConfigParams oldServerConfig : authServerConfigurations){
   			 if (oldServerConfig.getFqdn().equals(dirConfigAddress)
   					 && oldServerConfig.getServerType().equals(directoryConfig.getDirectoryId())
   					 && oldServerConfig.getBaseCtxDN().equals(directoryConfig.getBaseCtxDN())){
   				 oldServerParam = oldServerConfig;
   				 break;
   			 }
   		 }
		
		return new LdapAuthConfiguration(directoryConfig, oldServerParam);
	}
	
	/**
	 * Puts the directory config's role, language and search-scope settings into the parameters'
	 * AdditionalAuthParams, keeping any IWA config already there.
	 */
	private void updateAuthParameters(PrintStream outputStream, ServerConfigParams config) {

		ConfigurationStore configStore = StoresHolder.getConfigurationStore();
		DirectoryConfig dirConfig;
		try {
			dirConfig = configStore.getDirectoryConfig();
			if (dirConfig == null) {
				outputStream.println("No directory config found, so not migrating LDAP data to server_configuration.");
			} else {
				LOGGER.logBuilderFinest("Directory config found - ", dirConfig);
				if (config != null) {
					DirectoryAuthorizationMiscParams dirAuthMiscParams = new DirectoryAuthorizationMiscParams(dirConfig.getRoleFilter(),
							dirConfig.getRolesCtxDN(), dirConfig.getRoleAttributeID(), dirConfig.isRoleAttributeDN(),
							dirConfig.getRoleNameAttributeID(), dirConfig.isRoleRecursion(), dirConfig.isAllowEmptyPasswords(),
							dirConfig.getAdminRoleString(), dirConfig.getUsersRoleString(), dirConfig.getAuditorRoleString(),
							dirConfig.getLanguageCode(), dirConfig.getServiceAdminRoleString(), dirConfig.getServiceMaintenanceRoleString(),
							dirConfig.getSecurityAdminRoleString(), dirConfig.getSearchScope());

					LOGGER.logBuilderFinest("DirectoryAuthorizationMiscParams - ", dirAuthMiscParams);
					if (config.getAdditionalAuthParams() != null) {
						config.setAdditionalAuthParams(
								new AdditionalAuthParams(config.getAdditionalAuthParams().getIwaConfig(), dirAuthMiscParams));
						outputStream.println("Setting iwaConfig and directory authentication parameters.");
					} else {
						config.setAdditionalAuthParams(new AdditionalAuthParams(null, dirAuthMiscParams));
						outputStream.println("Setting only directory authentication parameters.");
					}
					LOGGER.logBuilderFinest("Server configuration updated successfully with parameters - ", config);
					outputStream.println("Server configuration table updated with authorization parameters.");
				}

			}
		} catch (CommonDataStoreException e) {
			// The error is only logged, so the save in saveServerConfigParams continues without
			// the authorization parameters.
			LOGGER.logException(e, "Unable to migrate ldap configuration data to server configuration table.", e);
		}
	}

}
