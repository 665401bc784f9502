/*
 * Immutable set of role-lookup and login options, which Jackson builds from JSON through the
 * annotated constructor. Each constructor parameter reads the JSON property of the same name.
 * Every field is final and set only there, and each has a plain getter, so an instance never
 * changes once it is read.
 */
package com.jaltatia.cas.directory;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Role (authorization) settings of a directory that is used for login.
 */
public class DirectoryAuthorizationMiscParams
{
    private final String roleFilter;
    private final String rolesCtxDN;
    private final String roleAttributeID;
    private final boolean roleAttributeDN;
    private final String roleNameAttributeID;
    private final boolean roleRecursion;
    private final boolean allowEmptyPasswords;
    private final String adminRoleString;
    private final String usersRoleString;
    private final String auditorRoleString;
    private final String languageCode;
    private final String serviceAdminRoleString;
    private final String serviceMaintenanceRoleString;
    private final String securityAdminRoleString;
    private final int searchScope;

    /**
     * Java callers must follow the parameter order, while Jackson matches by the JsonProperty
     * names. Under default Jackson settings a missing string arrives as null. The three booleans
     * and searchScope are primitives, so they fall back to false and 0 instead.
     */
    @JsonCreator
    public DirectoryAuthorizationMiscParams(@JsonProperty("roleFilter") String roleFilter,
            @JsonProperty("rolesCtxDN") String rolesCtxDN,
            @JsonProperty("roleAttributeID") String roleAttributeID,
            @JsonProperty("roleAttributeDN") boolean roleAttributeDN,
            @JsonProperty("roleNameAttributeID") String roleNameAttributeID,
            @JsonProperty("roleRecursion") boolean roleRecursion,
            @JsonProperty("allowEmptyPasswords") boolean allowEmptyPasswords,
            @JsonProperty("adminRoleString") String adminRoleString,
            @JsonProperty("usersRoleString") String usersRoleString,
            @JsonProperty("auditorRoleString") String auditorRoleString,
            @JsonProperty("languageCode") String languageCode,
            @JsonProperty("serviceAdminRoleString") String serviceAdminRoleString,
            @JsonProperty("serviceMaintenanceRoleString") String serviceMaintenanceRoleString,
            @JsonProperty("securityAdminRoleString") String securityAdminRoleString,
            @JsonProperty("searchScope") int searchScope)
    {
        this.roleFilter = roleFilter;
        this.rolesCtxDN = rolesCtxDN;
        this.roleAttributeID = roleAttributeID;
        this.roleAttributeDN = roleAttributeDN;
        this.roleNameAttributeID = roleNameAttributeID;
        this.roleRecursion = roleRecursion;
        this.allowEmptyPasswords = allowEmptyPasswords;
        this.adminRoleString = adminRoleString;
        this.usersRoleString = usersRoleString;
        this.auditorRoleString = auditorRoleString;
        this.languageCode = languageCode;
        this.serviceAdminRoleString = serviceAdminRoleString;
        this.serviceMaintenanceRoleString = serviceMaintenanceRoleString;
        this.securityAdminRoleString = securityAdminRoleString;
        this.searchScope = searchScope;
    }

    /**
     * The getters follow bean naming, with is for the booleans. The property names they yield
     * match the creator names, so Jackson writes an instance out under the same keys it reads
     * back.
     */
    public String getRoleFilter() { return roleFilter; }
    public String getRolesCtxDN() { return rolesCtxDN; }
    public String getRoleAttributeID() { return roleAttributeID; }
    public boolean isRoleAttributeDN() { return roleAttributeDN; }
    public String getRoleNameAttributeID() { return roleNameAttributeID; }
    public boolean isRoleRecursion() { return roleRecursion; }
    public boolean isAllowEmptyPasswords() { return allowEmptyPasswords; }
    public String getAdminRoleString() { return adminRoleString; }
    public String getUsersRoleString() { return usersRoleString; }
    public String getAuditorRoleString() { return auditorRoleString; }
    public String getLanguageCode() { return languageCode; }
    public String getServiceAdminRoleString() { return serviceAdminRoleString; }
    public String getServiceMaintenanceRoleString() { return serviceMaintenanceRoleString; }
    public String getSecurityAdminRoleString() { return securityAdminRoleString; }
    public int getSearchScope() { return searchScope; }

    @Override
    public String toString()
    {
        // The text shows only roleFilter, rolesCtxDN, roleAttributeID, roleAttributeDN,
        // roleNameAttributeID, roleRecursion and searchScope. The role strings, languageCode and
        // allowEmptyPasswords never appear in it, so checking those needs the getters.
        return "DirectoryAuthorizationMiscParams [roleFilter=" + roleFilter + ", rolesCtxDN=" + rolesCtxDN + ", roleAttributeID="
                + roleAttributeID + ", roleAttributeDN=" + roleAttributeDN + ", roleNameAttributeID=" + roleNameAttributeID
                + ", roleRecursion=" + roleRecursion + ", searchScope=" + searchScope + "]";
    }
}
