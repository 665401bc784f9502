/*
 * Holds one directory server as a bean with a getter and setter per setting; this is the form
 * LdapAuthConfiguration builds and keeps. getDirectoryConfig turns it into a new
 * DirectorySimpleConfig. Connection, bind, search and filter settings are copied directly. Role
 * settings, the language code and the search scope come from the DirectoryAuthorizationMiscParams
 * inside additionalAuthParams when present. fqdn, authDirectory, contactSearchDirectory,
 * iwaSupport and provenance are not carried into that configuration.
 */
package com.jaltatia.cas.directory;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;

/**
 * One configured directory server: where it is, how to bind, and what it is used for. A new
 * server gets a random id.
 */
public class ServerConfigParams
{
    /**
     * Each new instance starts with its own random UUID; LdapAuthConfiguration replaces it with
     * the configured server id through setServerId.
     */
    private String serverId = UUID.randomUUID().toString();
    private String serverType;
    /**
     * Not derived from ldapUrl here. LdapAuthConfiguration sets it to the URL's host, and
     * setLdapUrl does not update it.
     */
    private String fqdn;
    private String ldapUrl;
    private boolean secure;
    private boolean dnsEnabled;
    private String bindDN;
    /**
     * Stored in plain text and copied into the built configuration; toString leaves it out.
     */
    private String bindCredential;
    private String baseCtxDN;
    private String uidAttrID;
    private String activeUsersFilter;
    private String additionalFilter;
    private String lastUpdatedTimeAttr;
    private boolean authDirectory;
    private boolean contactSearchDirectory;
    /**
     * Neither iwaSupport nor provenance is read anywhere in this class beyond its getter.
     */
    private boolean iwaSupport;
    private int provenance;
    /**
     * May be null; getDirectoryConfig then leaves all role settings at their defaults.
     */
    private AdditionalAuthParams additionalAuthParams;

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getServerType() { return serverType; }
    public void setServerType(String serverType) { this.serverType = serverType; }

    public String getFqdn() { return fqdn; }
    public void setFqdn(String fqdn) { this.fqdn = fqdn; }

    public String getLdapUrl() { return ldapUrl; }
    public void setLdapUrl(String ldapUrl) { this.ldapUrl = ldapUrl; }

    public boolean isSecure() { return secure; }
    public void setSecure(boolean secure) { this.secure = secure; }

    public boolean isDNSEnabled() { return dnsEnabled; }
    public void setDNSEnabled(boolean dnsEnabled) { this.dnsEnabled = dnsEnabled; }

    public String getBindDN() { return bindDN; }
    public void setBindDN(String bindDN) { this.bindDN = bindDN; }

    public String getBindCredential() { return bindCredential; }
    public void setBindCredential(String bindCredential) { this.bindCredential = bindCredential; }

    public String getBaseCtxDN() { return baseCtxDN; }
    public void setBaseCtxDN(String baseCtxDN) { this.baseCtxDN = baseCtxDN; }

    public String getUidAttrID() { return uidAttrID; }
    public void setUidAttrID(String uidAttrID) { this.uidAttrID = uidAttrID; }

    public String getActiveUsersFilter() { return activeUsersFilter; }
    public void setActiveUsersFilter(String activeUsersFilter) { this.activeUsersFilter = activeUsersFilter; }

    public String getAdditionalFilter() { return additionalFilter; }
    public void setAdditionalFilter(String additionalFilter) { this.additionalFilter = additionalFilter; }

    public String getLastUpdatedTimeAttr() { return lastUpdatedTimeAttr; }
    public void setLastUpdatedTimeAttr(String lastUpdatedTimeAttr) { this.lastUpdatedTimeAttr = lastUpdatedTimeAttr; }

    public boolean isAuthDirectory() { return authDirectory; }
    public void setAuthDirectory(boolean authDirectory) { this.authDirectory = authDirectory; }

    public boolean isContactSearchDirectory() { return contactSearchDirectory; }
    public void setContactSearchDirectory(boolean contactSearchDirectory) { this.contactSearchDirectory = contactSearchDirectory; }

    public boolean isIWASupport() { return iwaSupport; }
    public void setIWASupport(boolean iwaSupport) { this.iwaSupport = iwaSupport; }

    public int getProvenance() { return provenance; }
    public void setProvenance(int provenance) { this.provenance = provenance; }

    public AdditionalAuthParams getAdditionalAuthParams() { return additionalAuthParams; }
    public void setAdditionalAuthParams(AdditionalAuthParams additionalAuthParams) { this.additionalAuthParams = additionalAuthParams; }

    /**
     * Builds the directory configuration of this server. The directory id is the server id; role
     * settings come from the directory authorization parameters when there are any.
     */
    @JsonIgnore
    public DirectoryConfig getDirectoryConfig()
    {
        // @JsonIgnore keeps this derived view out of Jackson's JSON, so the server is serialized
        // only through its own fields. A new object is returned on every call, and changing it
        // does not change this server.
        DirectorySimpleConfig config = new DirectorySimpleConfig();
        config.setDirectoryId(serverId);
        config.setLdapType(serverType);
        config.setUrl(ldapUrl);
        config.setSecure(secure);
        config.setDNSEnabled(dnsEnabled);
        config.setBindDN(bindDN);
        config.setBindCredential(bindCredential);
        config.setBaseCtxDN(baseCtxDN);
        // uidAttrID maps to uidAttributeID. onlyActiveUsersFilter has no field here and stays
        // null.
        config.setUidAttributeID(uidAttrID);
        config.setActiveUsersFilter(activeUsersFilter);
        config.setAdditionalFilter(additionalFilter);
        config.setLastUpdatedTimeAttr(lastUpdatedTimeAttr);
        // Both links may be null. With no misc parameters, the role strings stay null, the role
        // flags and allowEmptyPasswords stay false, and the search scope stays subtree (2).
        DirectoryAuthorizationMiscParams misc = additionalAuthParams == null ? null : additionalAuthParams.getDirAuthMiscParams();
        if (misc != null)
        {
            config.setRoleFilter(misc.getRoleFilter());
            config.setRolesCtxDN(misc.getRolesCtxDN());
            config.setRoleAttributeID(misc.getRoleAttributeID());
            config.setRoleAttributeDN(misc.isRoleAttributeDN());
            config.setRoleNameAttributeID(misc.getRoleNameAttributeID());
            config.setRoleRecursion(misc.isRoleRecursion());
            config.setAllowEmptyPasswords(misc.isAllowEmptyPasswords());
            config.setAdminRoleString(misc.getAdminRoleString());
            config.setUsersRoleString(misc.getUsersRoleString());
            config.setAuditorRoleString(misc.getAuditorRoleString());
            config.setLanguageCode(misc.getLanguageCode());
            config.setServiceAdminRoleString(misc.getServiceAdminRoleString());
            config.setServiceMaintenanceRoleString(misc.getServiceMaintenanceRoleString());
            config.setSecurityAdminRoleString(misc.getSecurityAdminRoleString());
            // The stored scope replaces the subtree default unconditionally, so a stored 0 gives
            // an object-scope search.
            config.setSearchScope(misc.getSearchScope());
        }
        return config;
    }

    @Override
    public String toString()
    {
        // Lists the id, type, host, URL, base DN, uid attribute and the two use flags; the bind DN
        // and credential are left out.
        return "ServerConfigParams [serverId=" + serverId + ", serverType=" + serverType + ", fqdn=" + fqdn + ", ldapUrl="
                + ldapUrl + ", baseCtxDN=" + baseCtxDN + ", uidAttrID=" + uidAttrID + ", authDirectory=" + authDirectory
                + ", contactSearchDirectory=" + contactSearchDirectory + "]";
    }
}
