/*
 * Checks an LDAP configuration against a live directory by running searches for a test user,
 * appending each problem as text to a shared error builder and printing progress to a stream.
 * runValidation runs three steps in order: it finds the test user (whose DN feeds the later role
 * checks), checks the last-updated timestamp attribute, then checks the role settings. The role
 * step first probes the role attribute, role filter and optional role name attribute. Only when
 * those pass does it confirm that each configured group exists, resolve the test user's groups
 * (optionally through nested groups) and match them to the configured application roles. Each
 * check catches directory, I/O and runtime errors and records a message instead of throwing.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryFactory;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.directory.LdapAuthConfiguration;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidSearchFilterException;

import org.apache.commons.lang.ArrayUtils;

/**
 * LdapParametersValidator provides a set of methods to validate the values of LDAP configuration parameters
 * against the directory, using a test user.
 *
 */
public class LdapParametersValidator
{
    /**
     * Used only when a nested-group lookup finds no object, and only while debug logging is on.
     */
    private static final Logger LOGGER               = LoggerManager.getLogger(LdapParametersValidator.class.getName());


    /**
     * Read once when the class loads. Boolean.parseBoolean is true only for "true" in any letter
     * case, so any other value set for this property turns validation off, while leaving it unset
     * keeps it on.
     */
    private static final boolean LDAP_VALIDATION_ENABLED = Boolean.parseBoolean(System.getProperty("com.jaltatia.cas.ldap.paramter.validate", "true"));

    /**
     * Also read once at class load and off by default; when on, filters, intermediate maps and
     * lookups are echoed to the output stream.
     */
    private static final boolean DEBUG_LOGGING_ENABLED = Boolean.parseBoolean(System.getProperty("com.jaltatia.cas.ldap.paramter.validate.debug.logging", "false"));

    /**
     * Passed as the label to validateGroupsExistsOnLDAP so an invalid-filter message names the
     * setting that supplied the attribute.
     */
    private static final String ROLE_NAME_ATTRIBUTE = "Role Name Attribute";

    private static final String ROLE_ATTRIBUTE_ID = "Role Attribute ID";
    
    /**
     * Lower bound in LDAP generalized-time form for the ">=" match, so any entry whose timestamp
     * is at or after it satisfies the filter.
     */
    private static final String EPOCH_TIME_DATE = "19700101000000.0Z";
    
    

    /**
     * Returns true only if the error builder is empty after all checks, so text the caller already
     * put in the builder also makes the result false. A directory service is fetched separately
     * for each step through getDirectoryService.
     */
    public boolean runValidation(LdapAuthConfiguration config, PrintStream outputStream, StringBuilder error, String testUser)
    {

        if (LDAP_VALIDATION_ENABLED)
        {
            outputStream.println("Running LDAP parameters validation...");
            DirectoryConfig directoryConfig = config.getDirectoryConfig();
            // Null when the user search fails or finds nothing; the role step then substitutes the
            // test user name in the filter probe and skips the membership check.
            String userDN = verifyActiveUserFilter(getDirectoryService(directoryConfig), directoryConfig, testUser, error, outputStream);
    
            verifyTimeStampAttribute(getDirectoryService(directoryConfig), directoryConfig, error, outputStream);
            verifyRoleParameters(getDirectoryService(directoryConfig), directoryConfig, testUser, error, outputStream, userDN);
            
            return error.toString().isEmpty();
        } else
        {
            outputStream.println("LDAP parameter validation is disabled.");
            return true;
        }

    }



    /**
     * Validates each role setting on its own first, so every faulty setting gets its own message,
     * then runs the lookups that need all of them together.
     */
    private void verifyRoleParameters(DirectoryService directoryService, DirectoryConfig directoryConfig, String testUser, StringBuilder errorStream, PrintStream outputStream, String userDN)
    {

        // roleNameAttrValid starts true because the name attribute is checked only when role
        // values are DNs; in the other case it must not hold back the later steps.
        boolean roleAttrValid = false, roleNameAttrValid = true, roleFilterValid = false;
        String roleAttrId = directoryConfig.getRoleAttributeID();
        if (!CommonUtils.isStringNullOrEmpty(roleAttrId))
        {
            roleAttrValid = validateRoleAttrId(directoryService, directoryConfig, errorStream, outputStream, roleAttrId);
        } else
        {
            errorStream.append("Role Attribute ID is empty.");
        }

        String roleFilter = directoryConfig.getRoleFilter();
        if (!CommonUtils.isStringNullOrEmpty(roleFilter))
        {
            roleFilterValid = validateRoleFilter(directoryService, directoryConfig, testUser, errorStream, outputStream, roleFilter, userDN);
        } else
        {
            errorStream.append("Role filter is empty.");
        }
     
        // The role name attribute matters only when role attribute values are DNs that
        // getFinalRoles must turn into names.
        if (directoryConfig.isRoleAttributeDN())
        {
            String roleNameAttr = directoryConfig.getRoleNameAttributeID();
            if (!CommonUtils.isStringNullOrEmpty(roleNameAttr))
            {
                roleNameAttrValid = validateRoleNameAttr(directoryService, directoryConfig, errorStream, outputStream, roleNameAttr);
            } else
            {
                errorStream.append("Role Name Attribute is empty.");
            }

        }
        // The existence and membership checks build their searches from these same settings, so
        // they run only after every probe above has passed.
        if (roleAttrValid && roleFilterValid && roleNameAttrValid)
        {
            // When role values are DNs, configured roles are searched for as values of the name
            // attribute; otherwise they are searched for as values of the role attribute itself.
            if(directoryConfig.isRoleAttributeDN()){
                 validateGroupsExistsOnLDAP(directoryService, directoryConfig, errorStream, outputStream, directoryConfig.getRoleNameAttributeID(), ROLE_NAME_ATTRIBUTE);
            }else{
                 validateGroupsExistsOnLDAP(directoryService, directoryConfig, errorStream, outputStream, roleAttrId, ROLE_ATTRIBUTE_ID);
            }

            // Without the test user's DN there is nothing to substitute for {1} in the role
            // filter, so the membership check is skipped.
            if (!CommonUtils.isStringNullOrEmpty(userDN))
            {
                validateUsersGroup(directoryService, directoryConfig, errorStream, outputStream, testUser, userDN);
            }

        }

    }

    /**
     * Collects the groups the test user belongs to, follows nested groups when role recursion is
     * on, and resolves DNs to names if needed. It then reports which configured application roles
     * the user holds.
     */
    private void validateUsersGroup(DirectoryService directoryService, DirectoryConfig directoryConfig, StringBuilder errorStream, PrintStream outputStream, String testUser,
                                    String dn)
    {
        // The role filter is a MessageFormat pattern: {0} is the user, {1} a DN and {2} the role
        // attribute ID. A single quote in the configured filter is a MessageFormat quote
        // character, not a literal.
        MessageFormat roleFormat = new MessageFormat(directoryConfig.getRoleFilter());

        try
        {
            // Example: with filter "(member={1})" and DN "cn=a(b),ou=x", escapeDN gives
            // "(member=cn=a\28b\29,ou=x)". The role attribute ID in {2} is inserted without
            // escaping.
            String filter = roleFormat.format(new String[]
            { escapeDN(testUser), escapeDN(dn), directoryConfig.getRoleAttributeID() });
            if (DEBUG_LOGGING_ENABLED)
                outputStream.println("Filter: "+filter);

            DirectoryResults result = directoryService.search(filter, directoryConfig.getRolesCtxDN(), directoryConfig.getSearchScope(), null,
                                                              new String[]{directoryConfig.getRoleAttributeID()}, 0);
            // Maps each matched entry's DN to its role attribute values. It also serves as the
            // visited set for recursion, so an entry is never expanded twice.
            Map<String, Set<String>> groupMap = new HashMap<String, Set<String>>();
            for (Iterator<ResultObject> iterator = result.iterator(); iterator.hasNext();)
            {
                ResultObject object = iterator.next();
                List<String> dnames = object.getAttributeValues(directoryConfig.getRoleAttributeID());
                // Entries with no role attribute values or no DN add nothing and are skipped.
                if (!(CommonUtils.isCollectionNullOrEmpty(dnames)) && !CommonUtils.isStringNullOrEmpty(object.getDn()))
                {
                    groupMap.put(object.getDn(), new HashSet<String>(dnames));
                }
            }

            if (directoryConfig.isRoleRecursion())
            {
                outputStream.println("Role recursion is enabled.");
                Map<String, Set<String>> newGroups = Collections.emptyMap();
                if (!CommonUtils.isMapNullOrEmpty(groupMap))
                {
                    // A copy seeds the first round, so groupMap can grow while the current round's
                    // entries are being iterated.
                    newGroups = new HashMap<String, Set<String>>(groupMap);

                }
                // Resolve nested groups until a round finds no new group
                while (!newGroups.isEmpty())
                {
                    // Holds only the entries first seen in this round; these are the only ones
                    // searched in the next round.
                    Map<String, Set<String>> newThisRound = new HashMap<String, Set<String>>();

                    for (Map.Entry<String, Set<String>> group : newGroups.entrySet())
                    {
                        for (String value : group.getValue())
                        {
                            // Unlike the first search, {0} and {2} both receive the escaped member
                            // value and {1} receives the group's DN. Example: "(member={1})" with
                            // key "cn=g1,ou=r" finds the groups that list g1 as a member.
                            filter = roleFormat.format(new String[]
                            { escapeDN(value), escapeDN(group.getKey()), escapeDN(value) });
                            DirectoryResults results;
                             try{
                                 if (DEBUG_LOGGING_ENABLED)
                                     outputStream.println("Filter in role recursion: "+filter);
                                 results = directoryService.search(filter, directoryConfig.getRolesCtxDN(),
                                                                                      directoryConfig.getSearchScope(), null, new String[]
                                                        { directoryConfig.getRoleAttributeID() }, 0);
                             }catch(NameNotFoundException e)
                             {
                                 if(DEBUG_LOGGING_ENABLED)
                                     LOGGER.logException(e, new Object[] {"No object found using filter [" + filter + "] from "+directoryConfig.getRolesCtxDN()+" - ", e});
                              continue;   
                             }
                            for (Iterator<ResultObject> iterator = results.iterator(); iterator.hasNext();)
                            {
                                ResultObject object = iterator.next();
                                List<String> objectNames = object.getAttributeValues(directoryConfig.getRoleAttributeID());
                                // The containsKey test keeps cycles from looping. For A→B→A, round
                                // one adds B; round two finds A already mapped, so newThisRound is
                                // empty and the while loop ends.
                                if (!(CommonUtils.isCollectionNullOrEmpty(objectNames)) && !CommonUtils.isStringNullOrEmpty(object.getDn())
                                    && !groupMap.containsKey(object.getDn()))
                                {
                                    if (DEBUG_LOGGING_ENABLED)
                                        outputStream.println("adding to map : "+objectNames+":::"+object.getDn()+":::"+groupMap);
                                    HashSet<String> groupSet = new HashSet<String>(objectNames);
                                    groupMap.put(object.getDn(), groupSet);
                                    newThisRound.put(object.getDn(), groupSet);

                                }
                            }

                        }
                    }
                    // An empty round becomes the next newGroups and ends the loop.
                    newGroups = newThisRound;
                    if (DEBUG_LOGGING_ENABLED)
                        outputStream.println("newThisRound: "+newThisRound);

                }
            }

            // Only the role attribute values are gathered here; the DNs of the matched entries
            // themselves are not added.
            Set<String> roleSet = new HashSet<String>();
            for (Set<String> groups : groupMap.values())
            {
                roleSet.addAll(groups);
            }

            // Adds resolved names to roleSet in place, keeping the DNs. Its directory errors reach
            // the catch blocks below.
            getFinalRoles(directoryService, directoryConfig, outputStream, roleSet);
            if (CommonUtils.isCollectionNullOrEmpty(roleSet))
            {
                errorStream.append("User " + testUser + " not found in any groups on LDAP.").append("\n");
                if (!directoryConfig.isRoleAttributeDN())
                {
                    errorStream.append("Please check Role Filter/ Role Attribute ID/ TestUser configuration").append("\n");
                } else
                {
                    errorStream.append("Please check Role Filter/ Role Attribute ID/ Role Name Attribute/ TestUser configuration").append("\n");
                }
            } else
            {
                if (DEBUG_LOGGING_ENABLED)
                    outputStream.println("Roles found for user : "+roleSet);
                // Matching is exact, so a role is reported only if a configured string equals a DN
                // or a resolved name in roleSet.
                Set<String> mappedRoles = mapAppRoles(directoryConfig, roleSet);

                if (!CommonUtils.isCollectionNullOrEmpty(mappedRoles))
                {
                    outputStream.println("User " + testUser + " found in the mapped roles:");
                    outputStream.println(mappedRoles);
                } else
                {
                    errorStream.append("User " + testUser + " not found in any of the Admin/Auditor/User roles configured.").append("\n");
                    if (!directoryConfig.isRoleAttributeDN())
                    {
                        errorStream.append("Please check Role Attribute ID/Role Filter").append("\n");
                    } else
                    {
                        errorStream.append("Please check Role Attribute ID/Role Name Attribute/Role Filter").append("\n");
                    }
                    errorStream.append(" and/or Admin/Auditor/User roles.").append("\n");
                }
            }

        }catch (InvalidSearchFilterException e)
        {
            errorStream.append("Failed to validate user's roles - Unable to fetch roles for User : " + testUser + ".Invalid Role Attribute ID : ").append("\n");
            errorStream.append("       '" + directoryConfig.getRolesCtxDN() + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");            
        }catch (NamingException e)
        {
            errorStream.append("Failed to validate user's roles - Unable to fetch roles for User : " + testUser + ".Invalid Roles Context DN : ").append("\n");
            errorStream.append("       '" + directoryConfig.getRolesCtxDN() + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (IOException | RuntimeException e)
        {
            errorStream.append("Failed to validate user's roles - Unable to fetch roles for User : " + testUser + "Invalid Roles Context DN/Roles configuration").append("\n");
            errorStream.append("       '" + directoryConfig.getRolesCtxDN() + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");           
        }

    }

    /**
     * Intersects the user's roles with each of the six configured role lists and returns the union
     * of the matches.
     */
    private Set<String> mapAppRoles(DirectoryConfig directoryConfig, Set<String> roleSet)
    {
        String adminRole = directoryConfig.getAdminRoleString();
        String auditorRole = directoryConfig.getAuditorRoleString();
        String userRole = directoryConfig.getUsersRoleString();
        String serviceAdminRole = directoryConfig.getServiceAdminRoleString();
        String serviceMaintenanceRole = directoryConfig.getServiceMaintenanceRoleString();
        String securityAdminRole = directoryConfig.getSecurityAdminRoleString();

        Set<String> usersMappedRoles = new HashSet<String>();
        parseAndMapAppRoles(adminRole, usersMappedRoles, roleSet);
        parseAndMapAppRoles(auditorRole, usersMappedRoles, roleSet);
        parseAndMapAppRoles(userRole, usersMappedRoles, roleSet);
        parseAndMapAppRoles(serviceAdminRole, usersMappedRoles, roleSet);
        parseAndMapAppRoles(serviceMaintenanceRole, usersMappedRoles, roleSet);
        parseAndMapAppRoles(securityAdminRole, usersMappedRoles, roleSet);
        return usersMappedRoles;
    }

    /**
     * Keeps each configured role that appears in roleSet. The parameter named adminRole receives
     * every one of the six lists.
     */
    private void parseAndMapAppRoles(String adminRole, Set<String> usersMappedRoles, Set<String> roleSet)
    {
        String[] parsedRoles = parseRoleStrings(adminRole);
        for (String role : parsedRoles)
        {

            // Parts are compared exactly as split, so a space after a comma becomes part of the
            // role string.
            if (roleSet.contains(role))
                usersMappedRoles.add(role);
        }
    }


    /**
     * Turns role DNs into readable names when role values are DNs and a name attribute is set;
     * otherwise roleSet is left unchanged.
     */
    private void getFinalRoles(DirectoryService directoryService, DirectoryConfig directoryConfig, PrintStream outputStream, Set<String> roleSet)
        throws NamingException, IOException
    {
        if ((directoryConfig.isRoleAttributeDN()) && !CommonUtils.isStringNullOrEmpty(directoryConfig.getRoleNameAttributeID()))
        {
            // New names are gathered apart from roleSet and added after the loop, because adding
            // to roleSet while iterating it would make the iterator throw.
            Set<String> newRoles = new HashSet<String>();

            for (String roleDN : roleSet)
            {
                if (DEBUG_LOGGING_ENABLED)
                    outputStream.println("looking up role string for role DN: "+roleDN);

                // Reads the entry at the role's own DN, requesting only the name attribute, with a
                // count of 1.
                DirectoryResults dirResults = directoryService.searchByDn(roleDN, null, null, new String[]
                { directoryConfig.getRoleNameAttributeID() }, 1);
                if (DEBUG_LOGGING_ENABLED)
                    outputStream.println("dirResults: "+dirResults);
                // Uses only the first result; an entry without name values adds nothing.
                ResultObject object = dirResults.iterator().next();

                List<String> roleNames = object.getAttributeValues(directoryConfig.getRoleNameAttributeID());
                if (!CommonUtils.isCollectionNullOrEmpty(roleNames))
                {
                    newRoles.addAll(roleNames);
                }
            }
            if (!newRoles.isEmpty())
            {
                roleSet.addAll(newRoles);
            }
        }

    }

    /**
     * Replaces the characters that are special in LDAP filter values with a backslash and their
     * two hex digits. Example: "a*(b)" becomes "a\2a\28b\29", and other characters pass through
     * unchanged.
     */
    private String escapeDN(String input)
    {
        StringBuilder buf = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++)
        {
            char c = input.charAt(i);
            switch (c)
            {
                case '(':
                    buf.append("\\28");
                    break;
                case ')':
                    buf.append("\\29");
                    break;
                case '\\':
                    buf.append("\\5c");
                    break;
                case '\0':
                    buf.append("\\00");
                    break;
                case '*':
                    buf.append("\\2a");
                    break;
                default:
                    buf.append(c);
            }
        }
        return buf.toString();

    }

    /**
     * Checks each of the six configured role lists in turn. Missing groups are reported per role,
     * so one call can append many lines.
     */
    private void validateGroupsExistsOnLDAP(DirectoryService directoryService, DirectoryConfig directoryConfig, StringBuilder errorStream, PrintStream outputStream,
                                            String roleAttr, String roleAttributeLabel)
    {

        String adminRoles = directoryConfig.getAdminRoleString();
        String auditorRoles = directoryConfig.getAuditorRoleString();
        String userRoles = directoryConfig.getUsersRoleString();
        String serviceAdminRoles = directoryConfig.getServiceAdminRoleString();
        String serviceMaintenanceRoles = directoryConfig.getServiceMaintenanceRoleString();
        String securityAdminRoles = directoryConfig.getSecurityAdminRoleString();
        parseAndCheckOnLDAP(directoryService, directoryConfig, errorStream, outputStream, roleAttr, adminRoles, roleAttributeLabel);
        parseAndCheckOnLDAP(directoryService, directoryConfig, errorStream, outputStream, roleAttr, auditorRoles, roleAttributeLabel);
        parseAndCheckOnLDAP(directoryService, directoryConfig, errorStream, outputStream, roleAttr, userRoles, roleAttributeLabel);
        parseAndCheckOnLDAP(directoryService, directoryConfig, errorStream, outputStream, roleAttr, serviceAdminRoles, roleAttributeLabel);
        parseAndCheckOnLDAP(directoryService, directoryConfig, errorStream, outputStream, roleAttr, serviceMaintenanceRoles, roleAttributeLabel);
        parseAndCheckOnLDAP(directoryService, directoryConfig, errorStream, outputStream, roleAttr, securityAdminRoles, roleAttributeLabel);

    }

    /**
     * An empty or unset role list yields no parts, so no search is made for it.
     */
    private void parseAndCheckOnLDAP(DirectoryService directoryService, DirectoryConfig directoryConfig, StringBuilder errorStream, PrintStream outputStream,
                                     String roleAttr, String adminRoles, String roleAttributeLabel)
    {
        String[] parsedRoles = parseRoleStrings(adminRoles);
        if (parsedRoles != null && parsedRoles.length != 0)
        {
            checkRoleOnLDAP(parsedRoles, roleAttr, directoryService, directoryConfig, errorStream, outputStream, roleAttributeLabel);
        }
    }

    /**
     * Splits on commas with String.split, which drops trailing empty parts but keeps inner ones.
     * Example: "a,b,," gives [a, b], while "a,,b" gives [a, "", b].
     */
    private String[] parseRoleStrings(String adminRoles)
    {
        if (!CommonUtils.isStringNullOrEmpty(adminRoles))
        {
            return adminRoles.split(",");
        }
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    /**
     * Searches the roles context for an entry whose roleAttr equals each role, escaped, and
     * reports each role that finds no entry.
     */
    private void checkRoleOnLDAP(String[] parsedRoles, String roleAttr, DirectoryService directoryService, DirectoryConfig directoryConfig, StringBuilder errorStream,
                                 PrintStream outputStream, String roleAttributeLabel)
    {
        try
        {

            // The loop is inside the try, so the first exception stops the checks for the rest of
            // this list; the other lists are still checked by their own calls.
            for (String role : parsedRoles)
            {
                String filter = DirectoryUtils.buildSimpleFilter(roleAttr, "=", DirectoryUtils.addEscapeForLDAPFilter(role, true));
                DirectoryResults result = directoryService.search(filter, directoryConfig.getRolesCtxDN(), directoryConfig.getSearchScope(), null, new String[]
                { roleAttr }, 1);
                if (result == null || result.size() == 0)
                {
                    errorStream.append("Group ").append("'" + role + "'").append(" does not exist on LDAP.").append("\n");
                }
            }

        } catch (InvalidSearchFilterException e)
        {
            errorStream.append("Failed to validate if the configured roles exist on LDAP - Invalid " + roleAttributeLabel + "").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (NamingException e)
        {
            errorStream.append("Failed to validate if the configured roles exist on LDAP - Invalid Roles Context DN : ").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (IOException | RuntimeException e)
        {
            errorStream.append("Failed to validate if the configured roles exist on LDAP - Invalid Roles Context DN or Admin/Auditor/User roles : ").append("\n");
             errorStream.append(e).append(": ").append(e.getMessage()).append("\n");   
        }

    }

    /**
     * Succeeds if at least one entry under the roles context carries the attribute. A search that
     * succeeds this way also shows that the roles context DN is usable, so both successes are
     * printed.
     */
    private boolean validateRoleNameAttr(DirectoryService directoryService, DirectoryConfig directoryConfig, StringBuilder errorStream, PrintStream outputStream,
                                         String roleNameAttr)
    {
        try
        {

            // The unescaped "*" makes this a presence match, so any value of the attribute
            // satisfies it.
            String filter = DirectoryUtils.buildSimpleFilter(roleNameAttr, "=", "*");
            DirectoryResults result = directoryService.search(filter, directoryConfig.getRolesCtxDN(), directoryConfig.getSearchScope(), null, new String[]
            { roleNameAttr }, 1);
            if (result == null || result.size() == 0)
            {
                errorStream.append("Role Name Attribute ").append("'" + roleNameAttr + "'").append(" is not a valid attribute.").append("\n");
            } else
            {
                outputStream.println("Role Name Attribute validation successful");
                outputStream.println("Roles Context DN syntax validation successful");
                return true;
            }

        } catch (InvalidSearchFilterException e)
        {
            errorStream.append("Failed to validate Role Name Attribute - Invalid Role Name Attribute :").append("\n").append("       '" + roleNameAttr + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (NamingException e)
        {
            errorStream.append("Failed to validate Role Name Attribute - Invalid Roles Context DN : ").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (IOException | RuntimeException e)
        {
            errorStream.append("Failed to validate Role Name Attribute - Invalid Roles Context DN/Role Name Attribute : ").append("\n");
             errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        }

        return false;
    }

    /**
     * Same presence probe as validateRoleNameAttr, but for the role attribute ID. An empty result
     * means no entry under the roles context has the attribute.
     */
    private boolean validateRoleAttrId(DirectoryService directoryService, DirectoryConfig directoryConfig, StringBuilder errorStream, PrintStream outputStream,
                                       String roleAttrId)
    {
        try
        {

            String filter = DirectoryUtils.buildSimpleFilter(roleAttrId, "=", "*");
            DirectoryResults result = directoryService.search(filter, directoryConfig.getRolesCtxDN(), directoryConfig.getSearchScope(), null, new String[]
            { roleAttrId }, 1);
            if (result == null || result.size() == 0)
            {

                errorStream.append("Role Attribute ID ").append("'" + roleAttrId + "'").append(" is not a valid attribute.").append("\n");

            } else
            {

                outputStream.println("Role Attribute ID validation successful");
                return true;
            }

        } catch (InvalidSearchFilterException e)
        {
            errorStream.append("Failed to validate Role Attribute ID - Invalid Role Attribute ID :").append("\n").append("       '" + roleAttrId + "'").append("\n");
            errorStream.append(e).append(e.getMessage()).append("\n");
        } catch (NamingException e)
        {
            errorStream.append("Failed to validate Role Attribute ID - Invalid Roles Context DN : ").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (IOException | RuntimeException e)
        {
            errorStream.append("Failed to validate Role Attribute ID - Invalid Role Attribute ID/Roles Context DN : ").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        }

        return false;
    }

    /**
     * Passes if the search runs without an exception; the result is ignored, so a filter that
     * matches nothing still counts as valid.
     */
    private boolean validateRoleFilter(DirectoryService directoryService, DirectoryConfig directoryConfig, String testUser, StringBuilder errorStream, PrintStream outputStream,
                                       String roleFilter, String userDN)
    {
        try
        {

            // The filter arguments fill {0}, {1} and {2}; when the user's DN is unknown, the test
            // user name stands in for {1}.
            directoryService.search(roleFilter, directoryConfig.getRolesCtxDN(), directoryConfig.getSearchScope(), new String[]
            { testUser, (!CommonUtils.isStringNullOrEmpty(userDN) ? userDN : testUser), directoryConfig.getRoleAttributeID() }, new String[]
            { directoryConfig.getRoleAttributeID() }, 1);

            outputStream.println("Role Filter syntax validation successful");
            return true;
        } catch (InvalidSearchFilterException e)
        {
            errorStream.append("Failed to validate Role Filter - Invalid Role Filter :").append("\n").append("       '" + roleFilter + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (NamingException e)
        {
            errorStream.append("Failed to validate Role Filter - Invalid Roles Context DN :").append("\n").append("       '" + directoryConfig.getRolesCtxDN() + "'")
                       .append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (IOException | RuntimeException e)
        {
            errorStream.append("Failed to validate Role Filter - Invalid Role Filter/Roles Context DN :").append("\n")
                       .append("[ Role Filter - " + roleFilter + ", Roles Context DN - " + directoryConfig.getRolesCtxDN() + " ]").append("\n");
             errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
       
        }
        return false;
    }


    /**
     * Returns the DN of the first entry whose uid attribute equals the escaped user name, AND-ed
     * with the active-users filter when one is set. Returns null when nothing is found or the
     * search fails.
     */
    private String verifyActiveUserFilter(DirectoryService dirService, DirectoryConfig directoryConfig, String username, StringBuilder errorStream, PrintStream outputStream)
    {
        try
        {

            String filter;
            if (CommonUtils.isStringNullOrEmpty(directoryConfig.getActiveUsersFilter()))
            {
                filter = DirectoryUtils.buildSimpleFilter(directoryConfig.getUidAttributeID(), "=",
                                                          DirectoryUtils.addEscapeForLDAPFilter(username, true));
            } else
            {
                // Example: with active filter "(objectClass=person)" and user "jo", the uid test
                // is combined with that filter under AND, so the user must satisfy both.
                filter = DirectoryUtils.buildAndOrFilter(true, new String[]
                { directoryConfig.getActiveUsersFilter(),
                  DirectoryUtils.buildSimpleFilter(directoryConfig.getUidAttributeID(), "=", DirectoryUtils.addEscapeForLDAPFilter(username, true)) });

            }

            // Only the DN is needed, so a single entry with just "dn" requested is asked for.
            DirectoryResults result = dirService.search(filter, directoryConfig.getBaseCtxDN(), directoryConfig.getSearchScope(), null, new String[]
            { "dn" }, 1);
           
            if (result == null || result.size() == 0)
            {
                errorStream.append("User " + username + " not found in " + directoryConfig.getBaseCtxDN()).append("\n");
                errorStream.append("Please check uid attribute/username/Base Context DN.").append("\n");

            } else
            {
                outputStream.println("User " + username + " found on LDAP in " + directoryConfig.getBaseCtxDN());
                outputStream.println("Base Context DN validation successful");
                ResultObject object = result.iterator().next();
                return object.getDn();
            }
        } catch (InvalidSearchFilterException e)
        {
            errorStream.append("Failed to validate Active users filter - Invalid Active users filter : ").append("\n");
            errorStream.append("       '" + directoryConfig.getActiveUsersFilter() + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (NamingException e)
        {
            errorStream.append("Failed to validate Active users filter - Invalid Base Context DN : ").append("\n");
            errorStream.append("       '" + directoryConfig.getBaseCtxDN() + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (IOException | RuntimeException e)
        {
            errorStream.append("Failed to validate Active users filter - Invalid Base Context DN/UID Attribute ID/test user :").append("\n");
             errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
             
        }
        return null;
    }

    /**
     * Skipped when no last-updated attribute is configured. Otherwise the check passes only if
     * some entry has a value at or after EPOCH_TIME_DATE.
     */
    private void verifyTimeStampAttribute(DirectoryService dirService, DirectoryConfig directoryConfig, StringBuilder errorStream, PrintStream outputStream)
    {
        String filter;
        try
        {
            if (!CommonUtils.isStringNullOrEmpty(directoryConfig.getLastUpdatedTimeAttr()))
            {

                filter = DirectoryUtils.buildSimpleFilter(directoryConfig.getLastUpdatedTimeAttr(), ">=", EPOCH_TIME_DATE);
                // This overload takes no context DN or scope, unlike the other searches here.
                DirectoryResults result = dirService.search(filter, null, new String[]
                {   directoryConfig.getLastUpdatedTimeAttr() }, 1);
                if (result == null || result.size() == 0)
                {
                    errorStream.append("Last updated time attribute ").append("'" + directoryConfig.getLastUpdatedTimeAttr() + "'").append(" is not a valid attribute.").append("\n");
                } else
                {
                    outputStream.println("Last update time attribute validation successful.");
                }

            } else
            {
                outputStream.println("Last updated time attribute is empty, skipped validation");
            }
        } catch (InvalidSearchFilterException e)
        {
            errorStream.append("Failed to validate Last updated time attribute - Invalid Last updated time attribute : ").append("\n");
            errorStream.append("       '" + directoryConfig.getLastUpdatedTimeAttr() + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (NamingException e)
        {
            errorStream.append("Failed to validate Last updated time attribute - Invalid Base Context DN : ").append("\n");
            errorStream.append("       '" + directoryConfig.getBaseCtxDN() + "'").append("\n");
            errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        } catch (IOException | RuntimeException e)
        {
            errorStream.append("Failed to validate Last updated time attribute - Invalid Last updated time attribute/Base Context DN :").append("\n");
             errorStream.append(e).append(": ").append(e.getMessage()).append("\n");
        }

    }

    /**
     * Protected, so a subclass can override it to supply a different DirectoryService for every
     * check.
     */
    protected DirectoryService getDirectoryService(DirectoryConfig directoryConfig)
    {
        return DirectoryFactory.getDirectoryService(directoryConfig);
    }


}
