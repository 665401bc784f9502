package com.jaltatia.acs.services.drs.core;

import com.jaltatia.acs.common.RESTConstants;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/**
 * The repair trigger that the admin console (ContactIntegrityServiceImpl) sends to the node holding the
 * "ppmDrsSyncService" singleton token once users are submitted for a contact integrity check: it
 * repairs them at once through this node's ManualUsersRepairAudit and answers the number repaired.
 */
@RolesAllowed("SERVERTOSERVER")
@Path(RESTConstants.USER_REPAIR)
public class ManualUsersRepairResource {

    private static final Logger LOGGER = LoggerManager.getLogger(ManualUsersRepairResource.class.getName());

    private static volatile ManualUsersRepairAudit repairAudit;

    public static void setRepairAudit(ManualUsersRepairAudit audit) {
        repairAudit = audit;
    }

    @GET
    @Path(RESTConstants.ACTION_TRIGGER)
    public Response triggerRepair() {
        ManualUsersRepairAudit audit = repairAudit;
        // As for the LDAP sync reschedule: nothing scheduled here answers 304.
        if (audit == null) {
            LOGGER.logBuilderError("Cannot repair the manual users: the repair audit is not scheduled");
            return Response.notModified().build();
        }
        try {
            return Response.ok(String.valueOf(audit.repairManualUsers())).build();
        } catch (CEException e) {
            LOGGER.logException(e, "Manual users repair failed");
            return Response.serverError().entity(e.getMessage()).build();
        }
    }
}
