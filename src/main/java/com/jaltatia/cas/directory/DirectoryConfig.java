/*
 * Read access to the settings of one directory, with setters for only four of them: the LDAP type,
 * base DN, roles DN and language code.
 */
package com.jaltatia.cas.directory;

/**
 * Connection, search and authorization settings of one configured directory (LDAP or AD).
 */
public interface DirectoryConfig
{
    String getDirectoryId();

    String getLdapType();

    void setLdapType(String ldapType);

    String getUrl();

    boolean isSecure();

    boolean isDNSEnabled();

    String getBindDN();

    /**
     * DirectoryServiceJndiImpl decrypts this value before binding, and binds with an empty
     * credential when it is null.
     */
    String getBindCredential();

    String getBaseCtxDN();

    void setBaseCtxDN(String baseCtxDN);

    /**
     * DirectoryServiceJndiImpl uses this as the SearchControls scope of every search that gives no
     * scope of its own.
     */
    int getSearchScope();

    String getUidAttributeID();

    String getActiveUsersFilter();

    String getOnlyActiveUsersFilter();

    String getAdditionalFilter();

    String getLastUpdatedTimeAttr();

    boolean isAllowEmptyPasswords();

    String getRolesCtxDN();

    void setRolesCtxDN(String rolesCtxDN);

    String getRoleFilter();

    String getRoleAttributeID();

    boolean isRoleAttributeDN();

    String getRoleNameAttributeID();

    boolean isRoleRecursion();

    String getAdminRoleString();

    String getAuditorRoleString();

    String getUsersRoleString();

    String getServiceAdminRoleString();

    String getServiceMaintenanceRoleString();

    String getSecurityAdminRoleString();

    String getLanguageCode();

    void setLanguageCode(String languageCode);
}
