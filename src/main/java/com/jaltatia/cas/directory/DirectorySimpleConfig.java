/*
 * Holds every setting of one directory in mutable fields behind the DirectoryConfig getters, so a
 * configuration can be built one field at a time or copied from another DirectoryConfig.
 * LdapAuthConfiguration fills one from a properties file, and
 * ServerConfigParams.getDirectoryConfig fills one from a stored server; both set the directory id
 * to the server id. Only the search scope has a default, and nothing is validated. Unset strings
 * stay null and unset flags stay false, so readers must handle null for any string setting.
 */
package com.jaltatia.cas.directory;

import javax.naming.directory.SearchControls;

/**
 * Plain holder of a directory configuration.
 */
public class DirectorySimpleConfig implements DirectoryConfig
{
    /**
     * Both builders in this package set this to the server id, so a directory and its server share
     * one identifier.
     */
    private String directoryId;
    private String ldapType;
    private String url;
    private boolean secure;
    private boolean dnsEnabled;
    private String bindDN;
    /**
     * Held in plain text; LdapAuthConfiguration prints a mask in its place unless asked to show
     * it.
     */
    private String bindCredential;
    private String baseCtxDN;
    /**
     * Defaults to SearchControls.SUBTREE_SCOPE (2), which searches the base entry and everything
     * below it. The no-arg constructor, and any builder that never calls setSearchScope, keeps
     * this value.
     */
    private int searchScope = SearchControls.SUBTREE_SCOPE;
    private String uidAttributeID;
    private String activeUsersFilter;
    private String onlyActiveUsersFilter;
    private String additionalFilter;
    private String lastUpdatedTimeAttr;
    private boolean allowEmptyPasswords;
    private String rolesCtxDN;
    private String roleFilter;
    private String roleAttributeID;
    /**
     * LdapAuthConfiguration fills this from the properties key roleAttributeIsDN, not
     * roleAttributeDN.
     */
    private boolean roleAttributeDN;
    private String roleNameAttributeID;
    private boolean roleRecursion;
    /**
     * This and the other role strings below are read from the keys adminRoles, auditorRoles,
     * userRoles, serviceAdminRoles, serviceMaintenanceRoles and securityAdminRoles, whose names
     * differ from the field names.
     */
    private String adminRoleString;
    private String auditorRoleString;
    private String usersRoleString;
    private String serviceAdminRoleString;
    private String serviceMaintenanceRoleString;
    private String securityAdminRoleString;
    private String languageCode;

    /**
     * Leaves every string null, every flag false and the scope at subtree. Callers fill it through
     * the setters, and the secure flag is not derived from the URL here.
     */
    public DirectorySimpleConfig()
    {
    }

    /**
     * Copies every setting of the given configuration.
     */
    public DirectorySimpleConfig(DirectoryConfig config)
    {
        // Reads each getter once. The copy shares the source's String values but not its fields,
        // so later setter calls on either object do not affect the other. A null config throws
        // NullPointerException at this first call.
        directoryId = config.getDirectoryId();
        ldapType = config.getLdapType();
        url = config.getUrl();
        // The secure flag is copied as stored; it is not recomputed from the URL as the properties
        // loader does.
        secure = config.isSecure();
        dnsEnabled = config.isDNSEnabled();
        bindDN = config.getBindDN();
        bindCredential = config.getBindCredential();
        baseCtxDN = config.getBaseCtxDN();
        // Overwrites the subtree default with whatever scope the source reports.
        searchScope = config.getSearchScope();
        uidAttributeID = config.getUidAttributeID();
        activeUsersFilter = config.getActiveUsersFilter();
        onlyActiveUsersFilter = config.getOnlyActiveUsersFilter();
        additionalFilter = config.getAdditionalFilter();
        lastUpdatedTimeAttr = config.getLastUpdatedTimeAttr();
        allowEmptyPasswords = config.isAllowEmptyPasswords();
        rolesCtxDN = config.getRolesCtxDN();
        roleFilter = config.getRoleFilter();
        roleAttributeID = config.getRoleAttributeID();
        roleAttributeDN = config.isRoleAttributeDN();
        roleNameAttributeID = config.getRoleNameAttributeID();
        roleRecursion = config.isRoleRecursion();
        adminRoleString = config.getAdminRoleString();
        auditorRoleString = config.getAuditorRoleString();
        usersRoleString = config.getUsersRoleString();
        serviceAdminRoleString = config.getServiceAdminRoleString();
        serviceMaintenanceRoleString = config.getServiceMaintenanceRoleString();
        securityAdminRoleString = config.getSecurityAdminRoleString();
        languageCode = config.getLanguageCode();
    }

    @Override
    public String getDirectoryId() { return directoryId; }
    public void setDirectoryId(String directoryId) { this.directoryId = directoryId; }

    @Override
    public String getLdapType() { return ldapType; }
    @Override
    public void setLdapType(String ldapType) { this.ldapType = ldapType; }

    @Override
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    @Override
    public boolean isSecure() { return secure; }
    public void setSecure(boolean secure) { this.secure = secure; }

    @Override
    public boolean isDNSEnabled() { return dnsEnabled; }
    public void setDNSEnabled(boolean dnsEnabled) { this.dnsEnabled = dnsEnabled; }

    @Override
    public String getBindDN() { return bindDN; }
    public void setBindDN(String bindDN) { this.bindDN = bindDN; }

    @Override
    public String getBindCredential() { return bindCredential; }
    public void setBindCredential(String bindCredential) { this.bindCredential = bindCredential; }

    @Override
    public String getBaseCtxDN() { return baseCtxDN; }
    @Override
    public void setBaseCtxDN(String baseCtxDN) { this.baseCtxDN = baseCtxDN; }

    @Override
    public int getSearchScope() { return searchScope; }
    /**
     * There is no range check, so any int is stored and returned unchanged, while SearchControls
     * defines only 0 (object), 1 (one level) and 2 (subtree).
     */
    public void setSearchScope(int searchScope) { this.searchScope = searchScope; }

    @Override
    public String getUidAttributeID() { return uidAttributeID; }
    public void setUidAttributeID(String uidAttributeID) { this.uidAttributeID = uidAttributeID; }

    @Override
    public String getActiveUsersFilter() { return activeUsersFilter; }
    public void setActiveUsersFilter(String activeUsersFilter) { this.activeUsersFilter = activeUsersFilter; }

    @Override
    public String getOnlyActiveUsersFilter() { return onlyActiveUsersFilter; }
    public void setOnlyActiveUsersFilter(String onlyActiveUsersFilter) { this.onlyActiveUsersFilter = onlyActiveUsersFilter; }

    @Override
    public String getAdditionalFilter() { return additionalFilter; }
    public void setAdditionalFilter(String additionalFilter) { this.additionalFilter = additionalFilter; }

    @Override
    public String getLastUpdatedTimeAttr() { return lastUpdatedTimeAttr; }
    public void setLastUpdatedTimeAttr(String lastUpdatedTimeAttr) { this.lastUpdatedTimeAttr = lastUpdatedTimeAttr; }

    @Override
    public boolean isAllowEmptyPasswords() { return allowEmptyPasswords; }
    public void setAllowEmptyPasswords(boolean allowEmptyPasswords) { this.allowEmptyPasswords = allowEmptyPasswords; }

    @Override
    public String getRolesCtxDN() { return rolesCtxDN; }
    @Override
    public void setRolesCtxDN(String rolesCtxDN) { this.rolesCtxDN = rolesCtxDN; }

    @Override
    public String getRoleFilter() { return roleFilter; }
    public void setRoleFilter(String roleFilter) { this.roleFilter = roleFilter; }

    @Override
    public String getRoleAttributeID() { return roleAttributeID; }
    public void setRoleAttributeID(String roleAttributeID) { this.roleAttributeID = roleAttributeID; }

    @Override
    public boolean isRoleAttributeDN() { return roleAttributeDN; }
    public void setRoleAttributeDN(boolean roleAttributeDN) { this.roleAttributeDN = roleAttributeDN; }

    @Override
    public String getRoleNameAttributeID() { return roleNameAttributeID; }
    public void setRoleNameAttributeID(String roleNameAttributeID) { this.roleNameAttributeID = roleNameAttributeID; }

    @Override
    public boolean isRoleRecursion() { return roleRecursion; }
    public void setRoleRecursion(boolean roleRecursion) { this.roleRecursion = roleRecursion; }

    @Override
    public String getAdminRoleString() { return adminRoleString; }
    public void setAdminRoleString(String adminRoleString) { this.adminRoleString = adminRoleString; }

    @Override
    public String getAuditorRoleString() { return auditorRoleString; }
    public void setAuditorRoleString(String auditorRoleString) { this.auditorRoleString = auditorRoleString; }

    @Override
    public String getUsersRoleString() { return usersRoleString; }
    public void setUsersRoleString(String usersRoleString) { this.usersRoleString = usersRoleString; }

    @Override
    public String getServiceAdminRoleString() { return serviceAdminRoleString; }
    public void setServiceAdminRoleString(String serviceAdminRoleString) { this.serviceAdminRoleString = serviceAdminRoleString; }

    @Override
    public String getServiceMaintenanceRoleString() { return serviceMaintenanceRoleString; }
    public void setServiceMaintenanceRoleString(String serviceMaintenanceRoleString) { this.serviceMaintenanceRoleString = serviceMaintenanceRoleString; }

    @Override
    public String getSecurityAdminRoleString() { return securityAdminRoleString; }
    public void setSecurityAdminRoleString(String securityAdminRoleString) { this.securityAdminRoleString = securityAdminRoleString; }

    @Override
    public String getLanguageCode() { return languageCode; }
    @Override
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }

    /**
     * Includes only the id, type, URL, DNs, uid attribute, active-users filter and timestamp
     * attribute. Role settings, flags, scope and the other filters are left out.
     */
    @Override
    public String toString()
    {
        // The bind credential is never printed.
        return "DirectorySimpleConfig [directoryId=" + directoryId + ", ldapType=" + ldapType + ", url=" + url
                + ", bindDN=" + bindDN + ", baseCtxDN=" + baseCtxDN + ", uidAttributeID=" + uidAttributeID
                + ", activeUsersFilter=" + activeUsersFilter + ", lastUpdatedTimeAttr=" + lastUpdatedTimeAttr + "]";
    }
}
