/*
 * Command-line entry point that dispatches on its first argument to manage encryption keys,
 * encrypt or decrypt configuration properties, whole files and directory bind credentials in the
 * configuration store, and read or claim the cluster seed node. main picks the command and obtains
 * a ConfigurationStore from StoresHolder where needed. It does all cryptography through one
 * SecurityServiceAdapter created per run and passed to every helper. Shared static state is the
 * flags read from system properties at class load, the list of config files and properties to
 * process, a ClusterStore, and the Runtime used for every exit. Every path ends in runtime.exit,
 * with 0 for success and 1 for failure.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.data.KeyHolder;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.KeyGeneratorHelper;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.security.util.SecurityServiceUtil;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class CommonCryptoCliTool {
	private static final Logger LOGGER = LoggerManager.getLogger(CommonCryptoCliTool.class.getName());

	private static final String COMMAND_SET_SEED_NODE = "setSeedNode";
	private static final String COMMAND_TEST = "test";
	private static final String COMMAND_DECRYPT = "decrypt";
	private static final String COMMAND_ENCRYPT = "encrypt";
	private static final String COMMAND_KEYGEN = "keygen";
	private static final PrintStream outputStream = System.out;
	private static final String COMMAND_GET_PROPERTY = "getProperty";
	private static final String COMMAND_GET_SEED_NODE = "getSeedNode";

	/**
	 * Encryption is on only when com.jaltatia.encryption.enabled equals "Yes" in any letter case;
	 * unset defaults to "No". When it is off, keygen, encrypt and decrypt exit with SUCCESS
	 * without doing any work.
	 */
	private static final boolean SYSTEM_ENCRYPTION_ENABLED = "Yes".equalsIgnoreCase(System.getProperty("com.jaltatia.encryption.enabled", "No"));
	/**
	 * Loaded once at class load. Each entry maps a properties file path (key) to a
	 * semicolon-separated list of property names (value), which encryptDecryptProperties walks.
	 */
	private static final Properties ENCRYPT_DECRYPT_CONFIG = Utils.loadConfigProperties(Utils.ENCRYPT_DECRYPT_LIST);

	private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");
	/**
	 * Install directory with a trailing separator; the default "/opt/Jaltatia" becomes
	 * "/opt/Jaltatia/" where the separator is "/".
	 */
	public static final String INSTALL_DIR_PATH = INSTALL_DIR+File.separator;

	/**
	 * These three values drive encryptDBPasswordsOk. PRODUCT_VERSION and APP_TYPE are null when
	 * their properties are unset, and ROLLING_UPDATE_SUPPORTED is true only when its property is
	 * "true", ignoring case.
	 */
	public static final String PRODUCT_VERSION = System.getProperty("product.version");
	public static final String APP_TYPE = System.getProperty("com.jaltatia.cas.application.type");
	public static final boolean ROLLING_UPDATE_SUPPORTED = Boolean.getBoolean("com.jaltatia.cas.rollingupdate.supported");
	private static final String DB_PASSWORD_ENCRYPTION_NOT_READY = "Not ready to encrypt ldap passwords...";
	private static final String ENCRYPTING_DB_PASSWORDS = "Encrypting ldap passwords...";

	

	/**
	 * Used only by encryptDBPasswordsOk to list the registered cluster nodes.
	 */
	private static final ClusterStore clusterStore = new ClusterStore();



	/**
	 * Holds only static members; main is the entry point.
	 */
	protected CommonCryptoCliTool() {
	}

	/**
	 * Every exit in this class goes through this field rather than System.exit, so a Runtime set
	 * through setRuntime receives all exit codes.
	 */
	private static Runtime runtime = Runtime.getRuntime();

	// allows replacing the runtime used for exiting
	static final void setRuntime(Runtime runtime) {
		CommonCryptoCliTool.runtime = runtime;
	}

	public static void main(String[] args) {
		// A missing or empty argument array exits with FAIL (1).
		if (args == null || args.length < 1) {
			outputStream.println("Wrong number of arguments");
			runtime.exit(Constants.FAIL);
		}
		String command = args[0];
		// One adapter serves the whole run, so keys generated into it by keygen are the same ones
		// addKeysToDB reads back.
		SecurityServiceAdapter serviceAdapter = new SecurityServiceAdapter();
		try {
			switch (command) {
			case COMMAND_TEST:
				ConfigurationStore configStore = StoresHolder.getConfigurationStore();
				test(configStore, serviceAdapter);
				break;
			case COMMAND_KEYGEN:
				if (!SYSTEM_ENCRYPTION_ENABLED) {
					runtime.exit(Constants.SUCCESS);
				}
				configStore = StoresHolder.getConfigurationStore();
				// The stored key values and the seed node address both feed the handshake below.
				KeyHolder dbKeyHolder = configStore.getSecurityKeyValues();
				// generate new keys only if the key handshake with the seed node fails
				if (!SecurityServiceUtil.keyHandshake(dbKeyHolder, serviceAdapter,configStore.getClusterSeedNode())) {
					outputStream.println("Generating keys...");
					// Order matters: generateAllKeys fills the adapter, and addKeysToDB then reads
					// the master key and both symmetric key parts from it. A generation failure
					// exits with FAIL before anything is stored.
					generateAllKeys(serviceAdapter);
					addKeysToDB(configStore, serviceAdapter);
					outputStream.println("Key generation completed successfully...");
				}
				break;
			case COMMAND_ENCRYPT:
				if (!SYSTEM_ENCRYPTION_ENABLED) {
					runtime.exit(Constants.SUCCESS);
				}
				outputStream.println("Encrypting...");
				// Argument forms: three or more arguments encrypt one property of a file, and
				// exactly four supply the plaintext instead of the file's value. One argument
				// encrypts everything configured, and two encrypt an entire file in place; no
				// other count is accepted. For example, "encrypt app.properties db.password" reads
				// db.password from app.properties and writes its ciphertext back.
				if (args.length >= 3) {
					//encrypt the specified property
					String fileName = args[1].trim();
					String property = args[2].trim();
					Properties propFile = PropertiesUtils.loadProperties(fileName);
					String propertyValue;
					if (args.length == 4) {
						// encrypting specific string
						propertyValue = args[3].trim();
					} else {
						// read value from the file and encrypt it
						propertyValue = Utils.getStringConfigProperty(propFile, property, "");
					}
					// A property missing from the file is read as "", so the encrypted form of ""
					// is written under that name.
					Utils.setPropertyValue(propFile, property, serviceAdapter.encrypt(propertyValue));
					PropertiesUtils.updateProperties(fileName, propFile);
				} else if (args.length == 1) {
					// encrypt everything
					configStore = StoresHolder.getConfigurationStore();
					encryptDecryptProperties(serviceAdapter, true);
					// Config-file properties are always encrypted in this branch, but DB bind
					// credentials are encrypted only when encryptDBPasswordsOk allows it.
					if (encryptDBPasswordsOk()) {
						encryptDbPasswords(configStore, serviceAdapter);
					} else {
						outputStream.println(DB_PASSWORD_ENCRYPTION_NOT_READY);
						LOGGER.info(DB_PASSWORD_ENCRYPTION_NOT_READY);
					}
				} else if (args.length == 2) {
					String fileName = args[1].trim();
					
					FileWriter fileWriter = null;
					try {
						// The whole file is read before the FileWriter opens it, because opening
						// truncates the file. If encrypt throws here, the file is left untouched.
						String encryptedContent = new String(Files.readAllBytes(Paths.get(fileName)));						
						// The whole content is encrypted as one string. Bytes are decoded with the
						// platform default charset here, and FileWriter encodes with that charset
						// too.
						String fileVal = serviceAdapter.encrypt(encryptedContent);

						 fileWriter = new FileWriter(fileName);
						 fileWriter.write( fileVal);
						
					} catch (IOException e) {
						// An IOException exits with FAIL here. Exceptions thrown by encrypt go to
						// the outer catch instead.
						outputStream.println("Failed to encrypt the private key file" + e.getMessage());
						runtime.exit(Constants.FAIL);							
					}finally {
					    try {
							if (fileWriter != null)
									fileWriter.close();
						} catch (IOException e) {
							outputStream.println("Failed to encrypt the private key file" + e.getMessage());
							runtime.exit(Constants.FAIL);
						}
					}
					
				} else {
					outputStream.println("Incorrect number of encryption arguments");
					runtime.exit(Constants.FAIL);
				}
				outputStream.println("Encryption completed successfully...");
				break;
			case COMMAND_DECRYPT:
				if (!SYSTEM_ENCRYPTION_ENABLED) {
					runtime.exit(Constants.SUCCESS);
				}
				outputStream.println("Decrypting...");
				// The argument forms mirror encrypt: three or more arguments for one property, one
				// for everything, two for a whole file.
				if (args.length >= 3) {
					//decrypt the specified property
					String fileName = args[1].trim();
					String property = args[2].trim();
					String propertyValue;
					if (args.length == 4) {
						// decrypting specific string
						propertyValue = args[3].trim();
					} else {
						// read value from the file and decrypt it
						Properties propFile = PropertiesUtils.loadProperties(fileName);
						propertyValue = Utils.getStringConfigProperty(propFile, property, "");
					}
					// The file is reloaded here on both paths, so the written file is the file's
					// current content with only this one property replaced.
					Properties propFile = PropertiesUtils.loadProperties(fileName);
					Utils.setPropertyValue(propFile, property, serviceAdapter.decrypt(propertyValue));
					PropertiesUtils.updateProperties(fileName, propFile);
				} else if (args.length == 1) {
					// decrypt everything
					configStore = StoresHolder.getConfigurationStore();
					// Config properties are decrypted before the handshake. Unlike keygen, this
					// path ignores the handshake result, and decryptDbPasswords runs either way.
					encryptDecryptProperties(serviceAdapter, false);
					dbKeyHolder = configStore.getSecurityKeyValues();
					// key handshake with the seed node
					SecurityServiceUtil.keyHandshake(dbKeyHolder, serviceAdapter, configStore.getClusterSeedNode());
					decryptDbPasswords(configStore, serviceAdapter);
				} else if (args.length == 2) {
					String fileName = args[1].trim();
					FileWriter fileWriter = null;
					try {
						String encryptedContent = new String(Files.readAllBytes(Paths.get(fileName)));							
						// This mirrors the encrypt whole-file branch: the file is fully read and
						// decrypted before FileWriter truncates it, so a decrypt failure leaves it
						// untouched.
						String fileVal = serviceAdapter.decrypt(encryptedContent);
						
						fileWriter = new FileWriter(fileName);
						fileWriter.write( fileVal);
					} catch (IOException e) {
						outputStream.println("Failed to decrypt the private key file" + e.getMessage());
						runtime.exit(Constants.FAIL);							
					}finally {
						try {
							if (fileWriter != null) 									
									fileWriter.close();	
						} catch (IOException e) {
							outputStream.println("Failed to decrypt the private key file" + e.getMessage());
							runtime.exit(Constants.FAIL);
						}
					}												
				} else {
					outputStream.println("Incorrect number of decryption arguments");
					runtime.exit(Constants.FAIL);
				}
				outputStream.println("Decryption completed successfully...");
				break;
			case COMMAND_GET_PROPERTY:
				// Prints the decrypted value of one property and exits SUCCESS. Fewer than three
				// arguments exit with FAIL and print nothing.
				if (args.length >= 3) {
					String fileName = args[1].trim();
					String property = args[2].trim();
					Properties propFile = PropertiesUtils.loadProperties(fileName);
					String propVal = Utils.getStringConfigProperty(propFile, property, "");
					outputStream.println(serviceAdapter.decrypt(propVal));
					runtime.exit(Constants.SUCCESS);
					break;
				}
				runtime.exit(Constants.FAIL);
				break;
			case COMMAND_SET_SEED_NODE:
				configStore = StoresHolder.getConfigurationStore();
				String clusterSeedNode = configStore.getClusterSeedNode();
				String localNode = SecurityServiceUtil.getLocalIpAddress();
				outputStream.println("Determining Seed Node...");
				// The seed node is claimed only when none is stored. If it is null or empty, the
				// local IP is stored and the tool exits 0. Otherwise it prints the existing node
				// and exits 1, so a caller can tell from exit code 0 that this node has just
				// become the seed.
				if (CommonUtils.isStringNullOrEmpty(clusterSeedNode)) {
					outputStream.println("Setting the Seed Node to "+localNode);
					configStore.updateClusterSeedNode(localNode);	
					runtime.exit(Constants.SUCCESS);
				}else {
					outputStream.println("Seed Node is set to "+clusterSeedNode);
					runtime.exit(Constants.FAIL);
				}
				break;	
			case COMMAND_GET_SEED_NODE:
				configStore = StoresHolder.getConfigurationStore();
				String seedNode = configStore.getClusterSeedNode();
				// println of a null String prints "null", so an unset seed node shows as that
				// text.
				outputStream.println(seedNode);
				break;	
			default:
				outputStream.println("Command not supported");
				runtime.exit(Constants.FAIL);
			}
		} catch (SecurityServiceException | CommonDataStoreException | UnknownHostException | RuntimeException e) {
			outputStream.println("Failed performing: " + command + " :" + e.getMessage());			
			LOGGER.logException(e, "Failed performing: ", command, ": ", e);
			runtime.exit(Constants.FAIL);
		}
		// Commands that complete and break out of the switch reach this SUCCESS exit.
		runtime.exit(Constants.SUCCESS);
	}

	/**
	 * The encrypt flag chooses the direction, and each configured file is read, changed in memory
	 * and written back. An exception from the adapter propagates to main.
	 */
	private static void encryptDecryptProperties(SecurityServiceAdapter serviceAdapter, boolean encrypt)
			throws SecurityServiceException {
		for (Map.Entry<Object, Object> encDecrConfigEntry : ENCRYPT_DECRYPT_CONFIG.entrySet()) {
			String configFile = (String) encDecrConfigEntry.getKey();
			Properties configProperty = PropertiesUtils.loadProperties(configFile);
			if (configProperty.isEmpty()) {
				// skip the config file if it has no properties
				continue;
			}
			String configKeys = (String) encDecrConfigEntry.getValue();
			// For example, the value "db.password;ldap.password" splits into two names. Each is
			// transformed in memory, and the file is written once after all of them; a missing
			// name is read as "".
			String[] configKeyList = configKeys.split(";");
			for (String configKey : configKeyList) {
				// encrypt or decrypt each property listed for this config file
				String pwdToEncrypt = Utils.getStringConfigProperty(configProperty, configKey, "");
				if (encrypt) {
					Utils.setPropertyValue(configProperty, configKey, serviceAdapter.encrypt(pwdToEncrypt));
				} else {
					Utils.setPropertyValue(configProperty, configKey, serviceAdapter.decrypt(pwdToEncrypt));
				}
			}
			PropertiesUtils.updateProperties(configFile, configProperty);
		}
	}

	private static void generateAllKeys(SecurityServiceAdapter serviceAdapter) {
		try {
			serviceAdapter.generateKeys();
		} catch (SecurityServiceException e) {
			outputStream.println("Exception occured while generating all Keys : " + e.getMessage());
			LOGGER.logException(e, "Failed generating all Keys: ", e);
			runtime.exit(Constants.FAIL);
		}
	}

	private static void addKeysToDB(ConfigurationStore configStore, SecurityServiceAdapter serviceAdapter)
			throws SecurityServiceException {
		// The KeyHolder stores only text forms: the master key as JSON from KeyGeneratorHelper and
		// the two raw symmetric key parts as Base64 strings. Store errors and encoding errors are
		// both rethrown as SecurityServiceException, so main's catch reports them.
		KeyHolder  keyHolder = new KeyHolder();
		try {
			keyHolder.setGlobalMasterKey(KeyGeneratorHelper.getKeyHolderEncodedJson(serviceAdapter.getMasterKey()));
			keyHolder.setGlobalSymmKeyOne(Base64.encodeBase64String(serviceAdapter.getRawGlobalSymmKeyPart1()));
			keyHolder.setGlobalSymmKeyTwo(Base64.encodeBase64String(serviceAdapter.getRawGlobalSymmKeyPart2()));
			configStore.updateSecurityKeyValues(keyHolder);
		} catch (CommonDataStoreException e) {
			throw new SecurityServiceException("Exception occurred while storing security key values in DB", e);
		}catch (IOException e) {
			throw new SecurityServiceException("Exception occurred while converting masterkey to json and encoding", e);
		}
	}


	/**
	 * Returns true whenever rolling updates are not supported. With them supported, it returns
	 * false when product.version is unset, the node list cannot be read, or no nodes of APP_TYPE
	 * are registered. Otherwise it returns true only when every registered node reports
	 * PRODUCT_VERSION; for example, three nodes where one reports a different version give false
	 * and print a message.
	 */
	public static boolean encryptDBPasswordsOk() {
		LOGGER.logBuilderFine("encryptDBPasswordsOk(): APP_TYPE[",APP_TYPE,"] PRODUCT_VERSION[",PRODUCT_VERSION,"] ROLLING_UPDATE_SUPPORTED[",ROLLING_UPDATE_SUPPORTED,"]");
		if (ROLLING_UPDATE_SUPPORTED) {
			if (PRODUCT_VERSION == null) {
				LOGGER.logBuilderError("CommonCryptoCli invoked without the product.version system property defined.  Rolling updates cannot encrypt DB passwords without this info.");
				return false;
			}
			Set<ClusterServer> appServers;
			try {
				// Nodes are looked up by the upper-cased APP_TYPE.
				appServers = clusterStore.getClusterServers(APP_TYPE.toUpperCase());
			} catch (CommonDataStoreException e) {
				outputStream.println("Exception during getting Cluster Servers"+ e.getMessage());
				LOGGER.logException(e, "CommonDataStoreException: ", e);
				return false;
			}
			if (appServers.isEmpty()) {
				LOGGER.logBuilderFine("No registered ", APP_TYPE, " nodes in DB cluster_registry. Not ready to encrypt DB passwords.");
				return false;
			} else {
				boolean isOk = appServers.stream().allMatch(s->PRODUCT_VERSION.equals(s.getVersion()));
				if (!isOk) {
					String notReadyMessage = "Not ready to encrypt passowrds. All nodes have not upgraded to "+ PRODUCT_VERSION;
					outputStream.println(notReadyMessage); 
					LOGGER.logBuilderInfo(notReadyMessage);
				}
				return isOk;
			}
		} else {
			return true;
		}
	}

	private static void encryptDbPasswords(ConfigurationStore configStore, SecurityServiceAdapter serviceAdapter) throws SecurityServiceException {
		outputStream.println(ENCRYPTING_DB_PASSWORDS);
		LOGGER.info(ENCRYPTING_DB_PASSWORDS);
		try {
			// The LDAP config credential is written first, then each server config row keyed by
			// its server id. Rows are written one at a time, so a store failure partway leaves the
			// earlier rows already encrypted before the tool exits with FAIL.
			DirectoryConfig dirConfig = configStore.getDirectoryConfig();
			if (null != dirConfig) {
				// update ldap config table
				String bindCreds = dirConfig.getBindCredential();
				configStore.updateBindCredsInLdapConfigTable(serviceAdapter.encrypt(bindCreds));
				// update server config table
				List<ServerConfigParams> serverConfigParams = configStore.getAllServerConfigurations();
				for (ServerConfigParams configParams : serverConfigParams) {
					configStore.updateBindCredsInServerConfigTable(configParams.getServerId(),
							serviceAdapter.encrypt(configParams.getBindCredential())); 
				}
			} else {
				// With no directory config nothing is changed and the method returns normally, so
				// main still reports success.
				outputStream.println("Directory data not found, aborting encryption of directory password."); 
			}
		} catch (CommonDataStoreException e) {
			outputStream.println("Exception occured while updating the bind credentials : " + e.getMessage());
			LOGGER.logException(e, "Failed updating the bind credentials: ", e);
			runtime.exit(Constants.FAIL);
		}		
	}

	/**
	 * This mirrors encryptDbPasswords using decrypt, and it has the same null-directory and
	 * failure handling.
	 */
	private static void decryptDbPasswords(ConfigurationStore configStore, SecurityServiceAdapter serviceAdapter)
			throws SecurityServiceException {
		outputStream.println("Decrypting ldap passwords...");
		try {
			DirectoryConfig dirConfig = configStore.getDirectoryConfig();
			if (null != dirConfig) {
				// update ldap config table
				String bindCreds = dirConfig.getBindCredential();
				// The same write order applies as in encryptDbPasswords, so a failure partway
				// leaves the earlier rows decrypted.
				configStore.updateBindCredsInLdapConfigTable(serviceAdapter.decrypt(bindCreds));
				// update server config table
				List<ServerConfigParams> serverConfigParams = configStore.getAllServerConfigurations();
				for (ServerConfigParams configParams : serverConfigParams) {
					configStore.updateBindCredsInServerConfigTable(configParams.getServerId(),
							serviceAdapter.decrypt(configParams.getBindCredential()));
				}
			} else {
				outputStream.println("Directory data not found, aborting decryption of directory password.");
			}
		} catch (CommonDataStoreException e) {
			outputStream.println("Exception occured while updating the bind credentials : " + e.getMessage());
			LOGGER.logException(e, "Failed updating the bind credentials: ", e);
			runtime.exit(Constants.FAIL);
		}
	}

	private static void test(ConfigurationStore configStore, SecurityServiceAdapter serviceAdapter)
			throws SecurityServiceException {
		try {
			DirectoryConfig dirConfig = configStore.getDirectoryConfig();
			String bindCreds = dirConfig.getBindCredential();
			// "*****" is appended only when a credential is present, so the output confirms that
			// the store was read and whether a credential exists without printing it.
			outputStream.println("Successfully Got data" + (CommonUtils.isStringNullOrEmpty(bindCreds) ? "" : "*****"));
		} catch (CommonDataStoreException e) {
			outputStream.println("Exception during testing: " + e.getMessage());
			LOGGER.logException(e, "Failed during testing: ", e);
			runtime.exit(Constants.FAIL);
		}
	}
}
