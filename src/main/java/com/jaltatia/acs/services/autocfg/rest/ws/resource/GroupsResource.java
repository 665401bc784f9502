/*
 * Serves directory groups as JSON under the key "groups": either all groups, or those matched by a
 * group_name query parameter, with each list sorted by name. Deleting removes a group's stored
 * configuration through the shared StaticConfigurationProvider, but only after the directory
 * confirms the group exists. Reads are open to ADMIN, AUDITOR, SERVICEADMIN and
 * SERVICEMAINTENANCE, while deletion is limited to ADMIN and SERVICEADMIN. Directory failures map
 * to 500 with ERROR_CE_8001. A successful delete records an audit event naming the caller.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.directory.common.LdapGroupData;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.DirectoryException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

/**
 * REST API resource for directory groups and their configuration settings.
 */
@RolesAllowed({ "ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE" })
@Path("admin/resources/configurations/groups/")
@Consumes("application/x-www-form-urlencoded")
@Produces(value = { "application/vnd.jaltatia.ads.configurations.groups.v1+json; q=1.0",
        "application/json; q=0.9", "application/vnd.jaltatia.ads.error.v1+json" })
@CheckIfAutoConfigServiceReady
public class GroupsResource {

    private static final Logger LOGGER = LoggerManager.getLogger(GroupsResource.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    /**
     * JSON node for one or more groups
     */
    public static final String GROUPS_NODE = "groups";
    // Sub-path for the filtered lookup, so GET .../groups/group?group_name=... reaches the
    // one-argument getGroups.
    public static final String GROUP = "group";
    // Query parameter name shared by the filtered GET and by DELETE.
    protected static final String GROUP_NAME = "group_name";

    private static final String STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE =
                                                         "Error occurs during delete record from database.";

    private static final String STR_AN_ERROR_OCCURRED_ON_VALIDATING_GROUP_NAME_ON_DIRECTORY_SERVICE =
                                                         "An error occurred on validating group name on Directory service";

    /**
     * Source of configuration data
     */
    private static final StaticConfigurationProvider PROVIDER =
            AutoCfgServiceContext.getInstance().getStaticConfigurationProvider();

    // Injected per request; used only for the audit principal in deleteGroup.
    @Context
    private SecurityContext securityContext;

    /**
     * read all groups from the directory
     *
     * @return {@link Response}
     * @throws {@link WSException}
     */
    @GET
    public Response getGroups() throws WSException {
        LOGGER.finest("getGroups invoked");
        Map<String, List<LdapGroupData>> groups = new HashMap<>();

        try {
            List<LdapGroupData> groupsList = AutoCfgUtils.getAllDirectoryLdapGroups();
            // Sorts the directory's list in place, so that list must be mutable. String.compareTo
            // is case-sensitive, so "Sales" sorts before "admins".
            groupsList.sort((g1, g2) -> g1.getName().compareTo(g2.getName()));
            groups.put(GROUPS_NODE, groupsList);
        } catch (DirectoryException e) {
            // Any DirectoryException becomes a 500 with ERROR_CE_8001 and the exception's message;
            // no partial list is returned.
            LOGGER.logBuilderError(STR_AN_ERROR_OCCURRED_ON_VALIDATING_GROUP_NAME_ON_DIRECTORY_SERVICE, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001, e.getMessage());
        }

        return Response.ok().entity(groups).build();
    }

    /**
     * Get group by id (name)
     *
     * @return {@link Response}
     * @throws {@link WSException}
     */
    @GET
    @Path(GROUP)
    public Response getGroups(@QueryParam(GROUP_NAME) String cnGroup) throws WSException {
        LOGGER.finest("getGroups invoked");
        Map<String, List<LdapGroupData>> groups = new HashMap<>();

        try {
            // The response keeps the same {"groups": [...]} shape as the unfiltered call and is
            // sorted the same way.
            List<LdapGroupData> groupsList = AutoCfgUtils.getDirectoryLdapGroups(cnGroup);
            groupsList.sort((g1, g2) -> g1.getName().compareTo(g2.getName()));
            groups.put(GROUPS_NODE, groupsList);
        } catch (DirectoryException e) {
            LOGGER.logBuilderError(STR_AN_ERROR_OCCURRED_ON_VALIDATING_GROUP_NAME_ON_DIRECTORY_SERVICE, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001, e.getMessage());
        }

        return Response.ok().entity(groups).build();
    }

    // Narrows the class-level roles, so auditors and maintenance users can read groups but cannot
    // delete their settings.
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @DELETE
    public Response deleteGroup(@QueryParam(GROUP_NAME) String dnGroup) throws WSException {

        LOGGER.logBuilderFine("Starting to remove the GROUP settings for ", dnGroup);
        try {
            // first check if it exists
            if (!AutoCfgUtils.checkGroupExists(dnGroup)) {
                // A group missing from the directory is refused with 400 and ERROR_CE_4017 before
                // the provider is called, so no settings are touched.
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4017,
                        "The group " + dnGroup
                                + " could not be deleted since the group is not defined on the Directory Server");
            }

            // Runs only after the existence check passes; the audit event follows only if this
            // call returns normally.
            PROVIDER.deleteGroupSettings(dnGroup);
            LOGGER.fine("GROUP settings were removed");

            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_GROUP_DELETE, SecurityUtils
                    .getPrincipal(securityContext), dnGroup, null, null, null, null));
            return Response.ok().build();
        } catch (CEException e) {
            // Provider failures keep their own error code and detail, with status 500.
            LOGGER.logBuilderError(STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        } catch (DirectoryException e) {
            // A directory failure during the existence check becomes a 500 with ERROR_CE_8001, and
            // no settings are deleted.
            LOGGER.logBuilderError(STR_AN_ERROR_OCCURRED_ON_VALIDATING_GROUP_NAME_ON_DIRECTORY_SERVICE, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001, e.getMessage());
        }
    }
}
