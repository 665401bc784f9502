/*
 * Produces one login-directory setup in two matching forms: a DirectorySimpleConfig, and a
 * ServerConfigParams carrying the same values plus the host name and use flags. The file
 * constructor loads a properties file, turns each value into a trimmed string or null, fills the
 * DirectorySimpleConfig, then copies from it into ServerConfigParams. The other constructor only
 * wraps two stored objects. outputToStream writes the settings back under the keys the file
 * constructor reads.
 */
package com.jaltatia.cas.directory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Properties;
import java.util.UUID;

import javax.naming.directory.SearchControls;

/**
 * The login (authentication) directory configuration: read from a properties file whose keys are
 * the names of the DirectoryConfig settings (url, bindDN, bindCredential, baseCtxDN, rolesCtxDN,
 * uidAttributeID, activeUsersFilter, roleFilter, roleAttributeID, roleAttributeIsDN, ...), or built
 * from the stored configuration.
 */
public class LdapAuthConfiguration
{
    /**
     * Printed in place of the bind credential; loading such output back would take these asterisks
     * as the credential.
     */
    private static final String CREDENTIAL_MASK = "********";

    /**
     * When built from a file this equals the server id inside serverConfigParams and the directory
     * id of directoryConfig. The stored-config constructor takes it from serverConfigParams only.
     */
    private final String serverId;
    private final DirectoryConfig directoryConfig;
    private final ServerConfigParams serverConfigParams;

    /**
     * Reads the configuration of a new login directory server.
     */
    public LdapAuthConfiguration(String filename) throws IOException
    {
        // A random UUID string becomes the id, so each call creates a configuration for a new,
        // distinct server.
        this(filename, UUID.randomUUID().toString());
    }

    /**
     * Reads a new configuration for the login directory server with the given id.
     */
    public LdapAuthConfiguration(String filename, String serverId) throws IOException
    {
        // Properties.load reads the file as ISO 8859-1 with backslash escapes. A missing file
        // throws FileNotFoundException, and try-with-resources closes the stream even when loading
        // fails.
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(filename))
        {
            properties.load(in);
        }
        this.serverId = serverId;
        DirectorySimpleConfig config = new DirectorySimpleConfig();
        config.setDirectoryId(serverId);
        config.setLdapType(value(properties, "ldapType"));
        config.setUrl(value(properties, "url"));
        config.setSecure(flag(properties, "secure", config.getUrl() != null && config.getUrl().startsWith("ldaps")));
        config.setDNSEnabled(flag(properties, "dnsEnabled", false));
        config.setBindDN(value(properties, "bindDN"));
        config.setBindCredential(value(properties, "bindCredential"));
        config.setBaseCtxDN(value(properties, "baseCtxDN"));
        // Unlike the other keys this one bypasses value(), so it is trimmed but not blank-checked.
        // An absent key gives 2 (subtree), while a blank or non-numeric value makes the
        // constructor throw NumberFormatException.
        config.setSearchScope(Integer.parseInt(properties.getProperty("searchScope", String.valueOf(SearchControls.SUBTREE_SCOPE)).trim()));
        config.setUidAttributeID(value(properties, "uidAttributeID"));
        config.setActiveUsersFilter(value(properties, "activeUsersFilter"));
        // onlyActiveUsersFilter is kept only in directoryConfig; the ServerConfigParams built
        // below has no field for it.
        config.setOnlyActiveUsersFilter(value(properties, "onlyActiveUsersFilter"));
        config.setAdditionalFilter(value(properties, "additionalFilter"));
        config.setLastUpdatedTimeAttr(value(properties, "lastUpdatedTimeAttr"));
        config.setAllowEmptyPasswords(flag(properties, "allowEmptyPasswords", false));
        config.setRolesCtxDN(value(properties, "rolesCtxDN"));
        config.setRoleFilter(value(properties, "roleFilter"));
        config.setRoleAttributeID(value(properties, "roleAttributeID"));
        config.setRoleAttributeDN(flag(properties, "roleAttributeIsDN", false));
        config.setRoleNameAttributeID(value(properties, "roleNameAttributeID"));
        config.setRoleRecursion(flag(properties, "roleRecursion", false));
        config.setAdminRoleString(value(properties, "adminRoles"));
        config.setAuditorRoleString(value(properties, "auditorRoles"));
        config.setUsersRoleString(value(properties, "userRoles"));
        config.setServiceAdminRoleString(value(properties, "serviceAdminRoles"));
        config.setServiceMaintenanceRoleString(value(properties, "serviceMaintenanceRoles"));
        config.setSecurityAdminRoleString(value(properties, "securityAdminRoles"));
        config.setLanguageCode(value(properties, "languageCode"));
        this.directoryConfig = config;

        // Every value below is read back from config, so ServerConfigParams gets the same trimmed,
        // null-for-blank values as the DirectorySimpleConfig. setServerId replaces the random id
        // that ServerConfigParams generates for itself.
        ServerConfigParams params = new ServerConfigParams();
        params.setServerId(serverId);
        params.setServerType(config.getLdapType());
        params.setLdapUrl(config.getUrl());
        params.setFqdn(host(config.getUrl()));
        params.setSecure(config.isSecure());
        params.setDNSEnabled(config.isDNSEnabled());
        params.setBindDN(config.getBindDN());
        params.setBindCredential(config.getBindCredential());
        params.setBaseCtxDN(config.getBaseCtxDN());
        params.setUidAttrID(config.getUidAttributeID());
        params.setActiveUsersFilter(config.getActiveUsersFilter());
        params.setAdditionalFilter(config.getAdditionalFilter());
        params.setLastUpdatedTimeAttr(config.getLastUpdatedTimeAttr());
        params.setAuthDirectory(true);
        // the one configured directory is searched for contacts too, as the CLI's --migrate stores it
        params.setContactSearchDirectory(true);
        // Role and login settings, the language code and the search scope go into
        // DirectoryAuthorizationMiscParams, which ServerConfigParams.getDirectoryConfig reads
        // back. The first AdditionalAuthParams argument is left null.
        params.setAdditionalAuthParams(new AdditionalAuthParams(null, new DirectoryAuthorizationMiscParams(config.getRoleFilter(),
                config.getRolesCtxDN(), config.getRoleAttributeID(), config.isRoleAttributeDN(), config.getRoleNameAttributeID(),
                config.isRoleRecursion(), config.isAllowEmptyPasswords(), config.getAdminRoleString(), config.getUsersRoleString(),
                config.getAuditorRoleString(), config.getLanguageCode(), config.getServiceAdminRoleString(),
                config.getServiceMaintenanceRoleString(), config.getSecurityAdminRoleString(), config.getSearchScope())));
        this.serverConfigParams = params;
    }

    /**
     * The stored configuration of the login directory server.
     */
    public LdapAuthConfiguration(DirectoryConfig directoryConfig, ServerConfigParams serverConfigParams)
    {
        // A null serverConfigParams throws NullPointerException here. directoryConfig is kept as
        // given and is not checked against serverConfigParams.
        this.serverId = serverConfigParams.getServerId();
        this.directoryConfig = directoryConfig;
        this.serverConfigParams = serverConfigParams;
    }

    public String getServerId()
    {
        return serverId;
    }

    public DirectoryConfig getDirectoryConfig()
    {
        return directoryConfig;
    }

    public ServerConfigParams getServerConfigParams()
    {
        return serverConfigParams;
    }

    /**
     * Prints the configuration as properties; the bind credential is masked unless
     * showCredential is true.
     *
     * @throws IOException if the stream reports an error
     */
    public void outputToStream(boolean showCredential, PrintStream out) throws IOException
    {
        // Keys match the names the file constructor reads, and null prints as an empty value,
        // which value() turns back into null. directoryId is not printed, so a reload takes the id
        // passed to that constructor or a new UUID.
        DirectoryConfig c = directoryConfig;
        print(out, "ldapType", c.getLdapType());
        print(out, "url", c.getUrl());
        print(out, "secure", c.isSecure());
        print(out, "dnsEnabled", c.isDNSEnabled());
        print(out, "bindDN", c.getBindDN());
        print(out, "bindCredential", showCredential ? c.getBindCredential() : CREDENTIAL_MASK);
        print(out, "baseCtxDN", c.getBaseCtxDN());
        print(out, "searchScope", c.getSearchScope());
        print(out, "uidAttributeID", c.getUidAttributeID());
        print(out, "activeUsersFilter", c.getActiveUsersFilter());
        print(out, "onlyActiveUsersFilter", c.getOnlyActiveUsersFilter());
        print(out, "additionalFilter", c.getAdditionalFilter());
        print(out, "lastUpdatedTimeAttr", c.getLastUpdatedTimeAttr());
        print(out, "allowEmptyPasswords", c.isAllowEmptyPasswords());
        print(out, "rolesCtxDN", c.getRolesCtxDN());
        print(out, "roleFilter", c.getRoleFilter());
        print(out, "roleAttributeID", c.getRoleAttributeID());
        print(out, "roleAttributeIsDN", c.isRoleAttributeDN());
        print(out, "roleNameAttributeID", c.getRoleNameAttributeID());
        print(out, "roleRecursion", c.isRoleRecursion());
        print(out, "adminRoles", c.getAdminRoleString());
        print(out, "auditorRoles", c.getAuditorRoleString());
        print(out, "userRoles", c.getUsersRoleString());
        print(out, "serviceAdminRoles", c.getServiceAdminRoleString());
        print(out, "serviceMaintenanceRoles", c.getServiceMaintenanceRoleString());
        print(out, "securityAdminRoles", c.getSecurityAdminRoleString());
        print(out, "languageCode", c.getLanguageCode());
        // PrintStream swallows write errors, so checkError, which also flushes, is the only way to
        // notice a failed write; it becomes the declared IOException.
        if (out.checkError())
        {
            throw new IOException("Unable to write the directory configuration");
        }
    }

    /**
     * The configuration as outputToStream prints it, with the bind credential masked
     * (ldapConfiguration --current prints this).
     */
    @Override
    public String toString()
    {
        // Encodes and decodes with the same explicit UTF-8 charset, so non-ASCII values come back
        // unchanged.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (PrintStream out = new PrintStream(bytes, true, "UTF-8"))
        {
            outputToStream(false, out);
            return bytes.toString("UTF-8");
        }
        catch (IOException e)
        {
            // Reached if the charset is rejected or outputToStream reports an error; it falls back
            // to Object.toString, which gives the class name and hash code.
            return super.toString();
        }
    }

    private static void print(PrintStream out, String key, Object value)
    {
        out.println(key + "=" + (value == null ? "" : value));
    }

    private static String value(Properties properties, String key)
    {
        String value = properties.getProperty(key);
        // Blank or whitespace-only values count as absent: "  " gives null and " cn " gives "cn".
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static boolean flag(Properties properties, String key, boolean defaultValue)
    {
        String value = value(properties, key);
        // An absent or blank key keeps the default. Otherwise only "true", in any case, gives
        // true, so "yes" or "1" gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private static String host(String url)
    {
        try
        {
            // URI.create throws IllegalArgumentException on bad syntax, which maps to null.
            // getHost is also null when the URL has no host part.
            return url == null ? null : URI.create(url).getHost();
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}
