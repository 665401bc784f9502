package com.jaltatia.acs.services.zangcfg.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesCompanyPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesStagingUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Provisions the users staged for Spaces licences (the pending batches of the Assign License page
 * and of the LDAP group auto-assignment): sends them to Spaces, records those Spaces provisioned as
 * licensed users with their licences, and marks the others failed with the reason Spaces gave. It
 * runs every minute on the node holding the singleton token, unless a Spaces user synchronization
 * runs.
 */
public class SpacesStagedUsersAudit extends AbstractSingletonAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(SpacesStagedUsersAudit.class.getName());

    private static final long INTERVAL_SECONDS = 60;

    public SpacesStagedUsersAudit(SingletonHolder singletonHolder, AuditManager auditManager) {
        super("SpacesStagedUsersAudit", singletonHolder, auditManager);
    }

    @Override
    protected long getNextAuditDelay(Date date) {
        return INTERVAL_SECONDS;
    }

    @Override
    protected void runSingletonAudit() {
        SpacesManagementService service = SpacesCfgServiceContext.getSpacesManagementService();
        try {
            if (service.isSpacesSyncInProgress()) {
                return;
            }
            for (SpacesCompanyPendingBatch batch : service.getAllCompaniesPendingBatches()) {
                syncBatch(SpacesCfgServiceContext.getZangConfigDAO(), service, batch);
            }
        } catch (CEException | SpacesSyncStopException e) {
            LOGGER.logException(e, "Provisioning the users staged for Spaces licences failed");
        }
    }

    /**
     * Sends the batch's users that are still to be processed to Spaces. The batch stops pending;
     * it stays listed for its company while users that failed or were cancelled remain in it.
     */
    private static void syncBatch(ZangConfigDAO zangConfigDAO, SpacesManagementService service,
            SpacesCompanyPendingBatch batch) throws CEException, SpacesSyncStopException {
        String companyId = batch.getCompanyId();
        List<SpacesStagingUsersInfo> staged = service.getAllStagingUserInfoForBatch(batch.getBatchId()).stream()
                .filter(u -> SpacesStagingUserStatus.TO_BE_PROCESSED.name().equalsIgnoreCase(u.getStatus()))
                .collect(Collectors.toList());
        if (!staged.isEmpty()) {
            ZangConfiguration configuration = service.getZangDetailsForCompany(companyId);
            service.updateStagingUserStatus(staged, SpacesStagingUserStatus.IN_PROGRESS, "");
            Map<String, JsonNode> results;
            try {
                results = service.syncUsersToSpaces(configuration, staged);
            } catch (SpacesSyncStopException e) {
                service.updateStagingUserStatus(staged, SpacesStagingUserStatus.TO_BE_PROCESSED, "");
                throw e;
            } catch (CEException e) {
                service.updateStagingUserStatus(staged, SpacesStagingUserStatus.FAILED, e.getMessage());
                throw e;
            }
            for (SpacesStagingUsersInfo user : staged) {
                JsonNode result = results.get(user.getEmail().toLowerCase(Locale.ROOT));
                String error = result == null ? SpacesConstants.ERROR_NO_USR_OBJ : result.path("error").asText(null);
                // Without enough licences of the staged type Spaces still adds a new user, with Essential.
                if (result != null && (error == null || SpacesConstants.ERROR_NO_ENOUGH_LICENSE_INSERT.equals(error))) {
                    service.recordLicensedUser(result.path("user_id").asText(), companyId, user);
                }
                if (error == null) {
                    zangConfigDAO.deleteStagingUserByBatchIdAndEmail(batch.getBatchId(), user.getEmail());
                } else {
                    String reason = SpacesConstants.SPACES_SYNC_USER_ERROR_CODES.get(error);
                    LOGGER.logBuilderWarn("Spaces did not provision ", user.getEmail(), ": ", error);
                    service.updateStagingUserStatus(Collections.singletonList(user), SpacesStagingUserStatus.FAILED,
                            reason != null ? reason : error);
                }
            }
        }
        zangConfigDAO.deletePendingBatch(batch.getBatchId());
        if (service.getAllStagingUserInfoForBatch(batch.getBatchId()).isEmpty()) {
            zangConfigDAO.deleteCompanyPendingBatch(companyId, batch.getBatchId());
        }
    }
}
