package com.jaltatia.cas.datastore;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.Configuration;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.directory.DirectoryFactory;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.drs.dao.DrsDAO;
import com.jaltatia.cas.drs.dao.impl.DrsDAOImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The configured directories (LDAP servers) of the installation, read from the
 * {@link ConfigurationStore}, with their attribute mappings and their directory services.
 * <p>
 * The directories and their mappings are read together and kept for a short time
 * (-Dcom.jaltatia.cas.directoryinfra.period, seconds, default 60); when they cannot be read, the
 * failure is logged and the directories last read are used.
 * <p>
 * A directory is named "type_fqdn_baseDN"; a directory has no child directories, so it is its own
 * parent. The domain a directory serves is the one of the dc= components of its base DN.
 */
public final class DirectoryInfraProvider {

    private static final String DC = "dc=";
    private static final String SEPARATOR = "_";

    private static final class Init {
        private static final DirectoryInfraProvider INSTANCE = new DirectoryInfraProvider();
    }

    private static final Logger LOGGER = LoggerManager.getLogger(DirectoryInfraProvider.class.getName());

    private static final long PERIOD_MILLIS = Long.getLong("com.jaltatia.cas.directoryinfra.period", 60) * 1000L;

    /**
     * The directories and their attribute mappings as read at one time.
     */
    private static final class Snapshot {
        private final List<ServerConfigParams> configurations;
        private final Map<String, List<LdapAttribute>> attributeMappings;
        private final long readAt;

        private Snapshot(List<ServerConfigParams> configurations, Map<String, List<LdapAttribute>> attributeMappings,
                long readAt) {
            this.configurations = configurations;
            this.attributeMappings = attributeMappings;
            this.readAt = readAt;
        }
    }

    private final ConfigurationStore configurationStore;
    private final LdapAttributeMappingsDataStore attributeMappingsStore;
    private final DrsDAO drsDAO = new DrsDAOImpl();
    private final boolean localOpenLDAP;
    private Snapshot snapshot = new Snapshot(Collections.emptyList(), Collections.emptyMap(), 0);

    private DirectoryInfraProvider() {
        configurationStore = StoresHolder.getConfigurationStore();
        attributeMappingsStore = StoresHolder.getLdapAttrMappingsStore();
        localOpenLDAP = "y".equalsIgnoreCase(PropertiesUtils
                .loadProperties(Configuration.getConfigDir() + "install.properties").getProperty("INCLUDE_OPENLDAP"));
    }

    public static DirectoryInfraProvider getInstance() {
        return Init.INSTANCE;
    }

    private synchronized Snapshot getSnapshot() {
        long now = System.currentTimeMillis();
        if (snapshot.readAt == 0 || now - snapshot.readAt >= PERIOD_MILLIS) {
            try {
                List<ServerConfigParams> configurations = configurationStore.getAllServerConfigurations();
                Map<String, List<LdapAttribute>> attributeMappings = new LinkedHashMap<>();
                for (ServerConfigParams configuration : configurations) {
                    attributeMappings.put(configuration.getServerId(),
                            attributeMappingsStore.getAttributeMappingsForDirectory(configuration.getServerId()));
                }
                snapshot = new Snapshot(configurations, attributeMappings, now);
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Cannot read the directory configuration; using the one read before");
            }
        }
        return snapshot;
    }

    public List<ServerConfigParams> getServerConfigurations() {
        return getSnapshot().configurations;
    }

    private List<ServerConfigParams> getAuthServerConfigurations() {
        return getServerConfigurations().stream().filter(ServerConfigParams::isAuthDirectory)
                .collect(Collectors.toList());
    }

    /**
     * @return the directories in order of their provenance
     */
    public List<ServerConfigParams> getSortedServerConfigurations() {
        List<ServerConfigParams> configurations = new ArrayList<>(getServerConfigurations());
        configurations.sort(Comparator.comparingInt(ServerConfigParams::getProvenance));
        return configurations;
    }

    /**
     * @return the ids of all directories
     */
    public List<String> getDirectoryList() {
        return getServerConfigurations().stream().map(ServerConfigParams::getServerId).collect(Collectors.toList());
    }

    public boolean isDirectoryConfigured() {
        return !getServerConfigurations().isEmpty();
    }

    /**
     * @return whether the directory is the OpenLDAP server installed with the product
     *         (INCLUDE_OPENLDAP in install.properties)
     */
    public boolean isLocalOpenLDAP() {
        return localOpenLDAP;
    }

    /**
     * @return a directory service for each directory, by directory id
     */
    public Map<String, DirectoryService> getDirectoryServiceMap() {
        Map<String, DirectoryService> services = new LinkedHashMap<>();
        for (ServerConfigParams configuration : getSortedServerConfigurations()) {
            services.put(configuration.getServerId(), DirectoryFactory.getDirectoryService(configuration.getDirectoryConfig()));
        }
        return services;
    }

    /**
     * @return the id of the first authentication directory, or null when there is none
     */
    public String getAuthDirectorId() {
        List<ServerConfigParams> authServers = getAuthServerConfigurations();
        return authServers.isEmpty() ? null : authServers.get(0).getServerId();
    }

    /**
     * The authentication directories with their child directories; directories have none.
     */
    public List<ServerConfigParams> getAuthServerConfigurationWithChildConfig() {
        return getAuthServerConfigurations();
    }

    public String getParentServerId(String directoryId) {
        return directoryId;
    }

    /**
     * @param allDirectories true to map every directory (users signing in through OAuth may be in
     *            any of them), false for the authentication directories only
     * @return the directories serving each domain
     */
    public Map<String, List<ServerConfigParams>> getAuthServerConfigToDomainMap(boolean allDirectories) {
        List<ServerConfigParams> configurations = allDirectories ? getServerConfigurations()
                : getAuthServerConfigurations();
        Map<String, List<ServerConfigParams>> domainMap = new LinkedHashMap<>();
        for (ServerConfigParams configuration : configurations) {
            String domain = getDomainOfBaseDN(configuration.getBaseCtxDN());
            if (domain != null) {
                domainMap.computeIfAbsent(domain, key -> new ArrayList<>()).add(configuration);
            }
        }
        return domainMap;
    }

    /**
     * @param userInput "user@domain" or "DOMAIN\\user"
     * @return the domain in lower case, or null when the input names none
     */
    public String getDomainFromUserInput(String userInput) {
        if (userInput == null) {
            return null;
        }
        int at = userInput.lastIndexOf('@');
        if (at >= 0) {
            return userInput.substring(at + 1).toLowerCase(Locale.ROOT);
        }
        int backslash = userInput.indexOf('\\');
        return backslash > 0 ? userInput.substring(0, backslash).toLowerCase(Locale.ROOT) : null;
    }

    public Set<String> getDomainFromUserInput(String[] userInputs) {
        Set<String> domains = new LinkedHashSet<>();
        for (String userInput : userInputs) {
            String domain = getDomainFromUserInput(userInput);
            if (domain != null) {
                domains.add(domain);
            }
        }
        return domains;
    }

    /**
     * The mappings are those of the directories last read (see the class comment), so a failed
     * read gives the mappings read before rather than this exception.
     *
     * @return the attribute mappings of the directory, empty for an unknown directory
     */
    public List<LdapAttribute> getAttributeMappings(String directoryId) throws CommonDataStoreException {
        return getSnapshotAttributeMappings(directoryId);
    }

    private List<LdapAttribute> getSnapshotAttributeMappings(String directoryId) {
        return getSnapshot().attributeMappings.getOrDefault(directoryId, Collections.emptyList());
    }

    /**
     * @return the directory attribute of each result attribute label of the directory
     */
    public Map<String, String> getResultAttributesMapForADirectory(String directoryId) {
        Map<String, String> attributes = new LinkedHashMap<>();
        for (LdapAttribute attribute : getSnapshotAttributeMappings(directoryId)) {
            if (attribute.isResultAttribute()) {
                attributes.put(attribute.getAttrLabel(), attribute.getAttrValue());
            }
        }
        return attributes;
    }

    /**
     * @return the names ("type_fqdn_baseDN") of all directories
     */
    public Set<String> getDirectoryNames() {
        return getServerConfigurations().stream().map(DirectoryInfraProvider::getName)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * @return the name of the directory with this id, or null when there is none
     */
    public String getServerDirNameForId(String directoryId) {
        for (ServerConfigParams configuration : getServerConfigurations()) {
            if (configuration.getServerId().equals(directoryId)) {
                return getName(configuration);
            }
        }
        return null;
    }

    /**
     * @return the id of the directory with this name, or null when there is none
     */
    public String getServerDirIdForName(String name) {
        for (ServerConfigParams configuration : getServerConfigurations()) {
            if (getName(configuration).equals(name)) {
                return configuration.getServerId();
            }
        }
        return null;
    }

    public DrsDAO getDrsDAOInstance() {
        return drsDAO;
    }

    private static String getName(ServerConfigParams configuration) {
        return configuration.getServerType() + SEPARATOR + configuration.getFqdn() + SEPARATOR
                + configuration.getBaseCtxDN();
    }

    /**
     * "ou=people,dc=example,dc=com" gives "example.com"; null when the DN has no dc= component.
     */
    private static String getDomainOfBaseDN(String baseDN) {
        if (baseDN == null) {
            return null;
        }
        List<String> components = new ArrayList<>();
        for (String rdn : baseDN.split(",")) {
            String trimmed = rdn.trim();
            if (trimmed.toLowerCase(Locale.ROOT).startsWith(DC)) {
                components.add(trimmed.substring(DC.length()).toLowerCase(Locale.ROOT));
            }
        }
        return components.isEmpty() ? null : String.join(".", components);
    }
}
