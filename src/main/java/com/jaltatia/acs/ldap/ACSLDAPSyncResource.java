/*
 * Exposes a POST endpoint, limited to the SERVERTOSERVER role, that forces the LDAP sync audit to
 * be rescheduled. Each request reads the audit manager and the audit from the shared component
 * holder. When both are present, it cancels the audit and reschedules it only if the cancel
 * succeeded. registerWithApplication makes Jersey scan this whole package for resources.
 */
package com.jaltatia.acs.ldap;

import com.jaltatia.cas.audit.CommonAuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;

/**
 * The <code>ACSLDAPSyncResource</code> class will expose a resource for rescheduling of Ldap Sync audit on
 * client request.
 *
 */
@RolesAllowed("SERVERTOSERVER")
@Path("/rescheduleLdapSync")
public class ACSLDAPSyncResource {
    /**
     * The <code>LOGGER</code> Object instance used to log messages.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(ACSLDAPSyncResource.class.getName());

    /**
     * Default constructor.
     *
     */
    public ACSLDAPSyncResource() {
    }

    @POST
    public Response rescheduleLdapSync() {
        LOGGER.logBuilderInfo("ACSLDAPSyncResource called to reschedule the ACSLDAPSyncAudit");

        CommonAuditManager acsAuditManager = ACSLdapSyncComponentHolder.getInstance().getAcsAuditManager();
        ACSLDAPSyncAudit acsLdapSyncAudit = ACSLdapSyncComponentHolder.getInstance().getAcsLdapSyncAudit();

        if (acsAuditManager != null && acsLdapSyncAudit != null) {

            // Rescheduling depends on a successful cancel, so an audit that cannot be cancelled
            // keeps its current schedule. The response is 200 in both branches.
            if (acsAuditManager.cancel(acsLdapSyncAudit)) {
                acsAuditManager.reschedule(acsLdapSyncAudit);
            } else {
                LOGGER.logBuilderWarn("Cannot force reschedule the audit - ", acsLdapSyncAudit.getName(), ". The audit is either already cancelled or ran its course or its already running.");
            }

            return Response.ok().build();
        }
        LOGGER.logBuilderError("Cannot reschedule Ldap Sync audit as the audit is not scheduled in first place");
        // Reached when either reference in the holder is null, so nothing is cancelled or
        // rescheduled.
        return Response.notModified().build();

    }

    public static void registerWithApplication(ResourceConfig config) {
        config.packages(ACSLDAPSyncResource.class.getPackage().getName());
    }



}
