/*
 * Runs group and user searches against each directory service the infrastructure provider returns,
 * collecting per-directory lists keyed by the directory's display name or, failing that, its
 * server id. Label-to-attribute maps from the same provider turn caller labels into each
 * directory's attribute names, both for filters and for the attributes to return. A naming or I/O
 * failure in any directory is rethrown as DirectoryException, so no partial result map is
 * returned. Search results become LdapGroupData, LdapUserData or plain DNs.
 */
package com.jaltatia.cas.directory.search;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.common.LdapGroupData;
import com.jaltatia.cas.directory.common.LdapUserData;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.DirectoryException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.naming.NamingException;

/**
 * Searches groups and users in every configured directory. Results are keyed by the directory's
 * name.
 */
public class DirectoryDataProvider
{
    private static final Logger LOGGER = LoggerManager.getLogger(DirectoryDataProvider.class.getName());

    /** Matches the group entries of LDAP servers and Active Directory. */
    private static final String GROUP_FILTER = "(|(objectClass=groupOfNames)(objectClass=groupOfUniqueNames)(objectClass=group))";

    /**
     * Only the group name is fetched; the DN comes with every result.
     */
    private static final String[] GROUP_ATTRIBUTES = { "cn" };

    /**
     * groupOfNames and group entries list members in member, groupOfUniqueNames in uniqueMember;
     * both are read.
     */
    private static final String[] MEMBER_ATTRIBUTES = { "member", "uniqueMember" };

    /**
     * Looked up on each call instead of cached, so every search sees the provider's current
     * directory map.
     */
    public DirectoryInfraProvider getInfraProvider()
    {
        return DirectoryInfraProvider.getInstance();
    }

    /**
     * Groups whose name contains the search text (all groups when it is empty), at most limit per
     * directory.
     */
    public Map<String, List<LdapGroupData>> getAllDirectoryLdapGroups(String searchText, long limit) throws DirectoryException
    {
        // Passes a null DN, so the name search path always applies.
        return getAllDirectoryLdapGroups(searchText, null, limit);
    }

    /**
     * Groups with the given name (cn) and/or DN; all groups when both are empty. At most limit
     * per directory.
     */
    public Map<String, List<LdapGroupData>> getAllDirectoryLdapGroups(String cnGroup, String dnGroup, long limit) throws DirectoryException
    {
        Map<String, List<LdapGroupData>> groups = new HashMap<>();
        for (Map.Entry<String, DirectoryService> directory : getInfraProvider().getDirectoryServiceMap().entrySet())
        {
            DirectoryService service = directory.getValue();
            try
            {
                DirectoryResults results;
                // A DN, when given, takes precedence over the name, and at most one entry is
                // requested regardless of limit.
                if (!CommonUtils.isStringNullOrEmpty(dnGroup))
                {
                    results = service.searchByDn(dnGroup, GROUP_FILTER, null, GROUP_ATTRIBUTES, 1);
                }
                else
                {
                    // The name is escaped for filter syntax and wrapped in wildcards, so "sales"
                    // matches cn values such as "west-sales-team"; this is ANDed with the group
                    // object-class filter.
                    String nameFilter = CommonUtils.isStringNullOrEmpty(cnGroup) ? null
                            : DirectoryUtils.buildSimpleFilter("cn", "=", "*" + DirectoryUtils.addEscapeForLDAPFilter(cnGroup, true) + "*");
                    results = service.search(DirectoryUtils.buildAndOrFilter(true, GROUP_FILTER, nameFilter), null, GROUP_ATTRIBUTES, limit);
                }
                List<LdapGroupData> found = new ArrayList<>();
                for (ResultObject result : results)
                {
                    Object name = result.getAttributeValueAtIndex("cn", 0);
                    // A group without a cn value is named by its DN.
                    found.add(new LdapGroupData(name == null ? result.getDn() : name.toString(), result.getDn()));
                }
                groups.put(directoryName(directory.getKey()), found);
            }
            catch (NamingException | IOException e)
            {
                throw new DirectoryException("Group search failed in directory " + directory.getKey(), e);
            }
        }
        return groups;
    }

    /**
     * The members of the group, with the directory attributes of the given labels (the keys of
     * returnAttributes), at most limit.
     */
    public Map<String, List<LdapUserData>> getDirectoryLdapGroupUsers(String groupDn, long limit, Map<String, String> returnAttributes)
            throws DirectoryException
    {
        Map<String, List<LdapUserData>> users = new HashMap<>();
        for (Map.Entry<String, DirectoryService> directory : getInfraProvider().getDirectoryServiceMap().entrySet())
        {
            DirectoryService service = directory.getValue();
            // Resolved per directory because each directory maps labels to its own attribute
            // names.
            String[] attrs = returnAttributesFor(directory.getKey(), returnAttributes);
            List<LdapUserData> found = new ArrayList<>();
            try
            {
                // The group entry is fetched by DN with only its member attributes; a DN that is
                // not a group yields no members.
                for (ResultObject group : service.searchByDn(groupDn, GROUP_FILTER, null, MEMBER_ATTRIBUTES, 1))
                {
                    for (String memberAttr : MEMBER_ATTRIBUTES)
                    {
                        List<String> members = group.getAttributeValues(memberAttr);
                        if (members == null)
                        {
                            continue;
                        }
                        for (String memberDn : members)
                        {
                            // A limit of zero or below means no cap. The check runs before each
                            // lookup, so with limit 2 and found members A, B, C only A and B are
                            // added; it ends only the current attribute's loop.
                            if (limit > 0 && found.size() >= limit)
                            {
                                break;
                            }
                            // Each member DN is searched with the active-users filter, so members
                            // that do not match it are not added.
                            for (ResultObject member : service.searchByDn(memberDn, service.getConfig().getActiveUsersFilter(), null, attrs, 1))
                            {
                                found.add(toUserData(member));
                            }
                        }
                    }
                }
            }
            catch (NamingException | IOException e)
            {
                throw new DirectoryException("Group member search failed in directory " + directory.getKey(), e);
            }
            users.put(directoryName(directory.getKey()), found);
        }
        return users;
    }

    /**
     * Active users whose mapped name or e-mail attributes start with the search text, with the
     * directory attributes of the given labels, at most limit per directory.
     */
    public Map<String, List<LdapUserData>> searchUsersInLdap(String searchText, long limit, Map<String, String> returnAttributes)
            throws DirectoryException
    {
        Map<String, List<LdapUserData>> users = new HashMap<>();
        // Escaped and given a trailing wildcard for a prefix match; null or empty text becomes
        // "*", matching any entry that has one of the attributes.
        String value = DirectoryUtils.addEscapeForLDAPFilter(searchText == null ? "" : searchText, true) + "*";
        for (Map.Entry<String, DirectoryService> directory : getInfraProvider().getDirectoryServiceMap().entrySet())
        {
            DirectoryService service = directory.getValue();
            Map<String, String> labelToAttr = getInfraProvider().getResultAttributesMapForADirectory(directory.getKey());
            List<String> textFilters = new ArrayList<>();
            // Only labels the directory maps to a non-empty attribute contribute; e.g. with
            // Givenname→givenName and EmailAddress→mail, "jo" gives givenName=jo* OR mail=jo*.
            for (String label : new String[] { "Displayname", "NativeGivenname", "NativeSurname", "Givenname", "Surname", "EmailAddress" })
            {
                String attr = labelToAttr == null ? null : labelToAttr.get(label);
                if (!CommonUtils.isStringNullOrEmpty(attr))
                {
                    textFilters.add(DirectoryUtils.buildSimpleFilter(attr, "=", value));
                }
            }
            // Such a directory gets no entry in the returned map, unlike directories that simply
            // found nothing.
            if (textFilters.isEmpty())
            {
                LOGGER.logBuilderWarn("No name attributes mapped for directory ", directory.getKey(), " - not searched");
                continue;
            }
            // The name alternatives are ORed, then ANDed with the directory's active-users filter.
            String filter = DirectoryUtils.buildAndOrFilter(true, DirectoryUtils.buildAndOrFilter(false, textFilters),
                    service.getConfig().getActiveUsersFilter());
            List<LdapUserData> found = new ArrayList<>();
            try
            {
                for (ResultObject result : service.search(filter, null, returnAttributesFor(directory.getKey(), returnAttributes), limit))
                {
                    found.add(toUserData(result));
                }
            }
            catch (NamingException | IOException e)
            {
                throw new DirectoryException("User search failed in directory " + directory.getKey(), e);
            }
            users.put(directoryName(directory.getKey()), found);
        }
        return users;
    }

    /**
     * The DNs of the groups each directory lists the user (by UID) as a member of: group settings
     * are published and looked up by group DN.
     */
    public Map<String, List<String>> getAllGroupsForUser(String username) throws DirectoryException
    {
        Map<String, List<String>> groups = new HashMap<>();
        for (Map.Entry<String, DirectoryService> directory : getInfraProvider().getDirectoryServiceMap().entrySet())
        {
            DirectoryService service = directory.getValue();
            try
            {
                // A user unknown to this directory leaves that directory out of the result.
                ResultObject user = service.searchByUid(username, null, true);
                if (user == null)
                {
                    continue;
                }
                // The {0} placeholders are filled from the argument array with the user's DN
                // instead of building the DN into the filter text.
                String memberFilter = DirectoryUtils.buildAndOrFilter(false, DirectoryUtils.buildSimpleFilter("member", "=", "{0}"),
                        DirectoryUtils.buildSimpleFilter("uniqueMember", "=", "{0}"));
                List<String> names = new ArrayList<>();
                for (ResultObject group : service.search(DirectoryUtils.buildAndOrFilter(true, GROUP_FILTER, memberFilter),
                        new Object[] { user.getDn() }, GROUP_ATTRIBUTES, 0L))
                {
                    names.add(group.getDn());
                }
                groups.put(directoryName(directory.getKey()), names);
            }
            catch (NamingException | IOException e)
            {
                throw new DirectoryException("Group membership search failed in directory " + directory.getKey(), e);
            }
        }
        return groups;
    }

    private String directoryName(String serverId)
    {
        // Falls back to the raw server id when no display name is configured.
        String name = getInfraProvider().getServerDirNameForId(serverId);
        return name == null ? serverId : name;
    }

    private String[] returnAttributesFor(String serverId, Map<String, String> returnAttributes)
    {
        Map<String, String> labelToAttr = getInfraProvider().getResultAttributesMapForADirectory(serverId);
        Set<String> attrs = new LinkedHashSet<>();
        // Only the keys of returnAttributes are read; their values play no part.
        if (returnAttributes != null && labelToAttr != null)
        {
            for (String label : returnAttributes.keySet())
            {
                String attr = labelToAttr.get(label);
                if (!CommonUtils.isStringNullOrEmpty(attr))
                {
                    // The LinkedHashSet drops duplicates when two labels map to one attribute,
                    // while keeping request order.
                    attrs.add(attr);
                }
            }
        }
        // Null rather than an empty array when nothing maps.
        return attrs.isEmpty() ? null : attrs.toArray(new String[attrs.size()]);
    }

    private static LdapUserData toUserData(ResultObject result)
    {
        // Case-insensitive keys, so get("MAIL") finds a value stored as "mail"; nullsFirst lets
        // the comparator accept a null key.
        Map<String, String> attributes = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        for (String key : result.getAttributeKeys())
        {
            Object value = result.getAttributeValueAtIndex(key, 0);
            // Keeps only the first value, and only when it is text; binary or other typed values
            // are dropped.
            if (value instanceof String)
            {
                attributes.put(key, (String) value);
            }
        }
        return new LdapUserData(result.getDn(), attributes);
    }
}
