package com.jaltatia.cas.directory;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * Searches (and, for the local directory, writes) one configured directory. Filters may hold
 * {0}, {1}, ... placeholders that are filled, escaped, from the filter arguments.
 */
public interface DirectoryService
{
    DirectoryConfig getConfig();

    String getBaseCtxDN();

    void setBaseCtxDN(String baseCtxDN);

    /**
     * Searches the base DN of the directory, without a count limit.
     */
    DirectoryResults search(String filter, Object[] filterArgs, String[] returnAttributes) throws NamingException, IOException;

    /**
     * Searches the base DN of the directory; a countLimit of 0 means no limit.
     */
    DirectoryResults search(String filter, Object[] filterArgs, String[] returnAttributes, long countLimit)
            throws NamingException, IOException;

    /**
     * Searches the given context with the given scope (a javax.naming.directory.SearchControls scope).
     */
    DirectoryResults search(String filter, String baseCtxDN, int searchScope, Object[] filterArgs, String[] returnAttributes,
            long countLimit) throws NamingException, IOException;

    /**
     * Reads the entry with the given DN; when a filter is given, the entry is returned only if it
     * matches it.
     */
    DirectoryResults searchByDn(String dn, String filter, Object[] filterArgs, String[] returnAttributes, long countLimit)
            throws NamingException, IOException;

    /**
     * Like searchByDn, but tries again, up to retries times in all, when the directory cannot be
     * reached. An invalid DN is not retried.
     */
    DirectoryResults searchByDnWithRetry(String dn, String filter, Object[] filterArgs, String[] returnAttributes,
            long countLimit, int retries) throws NamingException, IOException;

    /**
     * Finds the user whose UID attribute (of the configuration) has the given value, limited to
     * active users when activeUsersOnly is true. Returns null when there is none.
     */
    ResultObject searchByUid(String uid, Set<String> returnAttributes, boolean activeUsersOnly) throws NamingException, IOException;

    /**
     * Binds with the configured DN and credential and fails when that is not possible.
     */
    void testLdapConnection() throws NamingException, IOException;

    /**
     * Adds one entry per DN with the given attributes and password.
     */
    void uploadUsers(Map<String, List<Attribute>> users, String password) throws NamingException;
}
