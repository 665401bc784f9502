/*
 * Maps every user in the iView history store into personal-information records once, after an
 * upgrade. It skips the work when its named audit status is already COMPLETED or the AADS services
 * are unreachable, and marks the status COMPLETED only after the mapping succeeds. Unlike the
 * singleton audits it extends AbstractAudit directly, and its DAO, history store and mapper all
 * come from the application context.
 */
package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.common.AuditStatus;
import com.jaltatia.acs.datalayer.dao.AuditDAO;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.gdpr.anonymization.server.PersonalInformationMapper;
import com.jaltatia.acs.ivew.service.sync.IViewHistoryDatastore;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Date;

public class IViewPersonalInformationMapperAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(IViewPersonalInformationMapperAudit.class.getName());

    private static final int AUDIT_DELAY = Integer.valueOf(System.getProperty("com.jaltatia.acs.gdpr.iview.personal.info.mapper", "3600"));

    private static final String COMPLETED = "COMPLETED";

    /**
     * Set from the application context before the constructor body runs.
     */
    private final AuditDAO auditDAO = (AuditDAO) AcsContext.getBean("auditDAO");

    /**
     * A status key distinct from the GDPR upgrade audit's, so the two completions are tracked
     * separately.
     */
    private static final String IVIEW_PERSONAL_MAPPER_AUDIT = "Iview Personal Information Upgrade";

    private final IViewHistoryDatastore iViewHistoryDatastore;

    /**
     * @param name
     *            name of the audit
     * @param auditManager
     *            audit manager instance
     */
    public IViewPersonalInformationMapperAudit(String name, AuditManager auditManager) {
        super(name, auditManager);
        this.iViewHistoryDatastore = (IViewHistoryDatastore) AcsContext.getBean("iviewHistoryDatastoreDAO");
    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        return AUDIT_DELAY;
    }

    @Override
    protected void runAudit() {
        LOGGER.logBuilderInfo("Started to run IView Personal Information audit after upgrade");
        AuditStatus status = null;
        try {
            // A failed read returns without mapping, and the run is tried again next cycle.
            status = this.auditDAO.getAuditStatus(IVIEW_PERSONAL_MAPPER_AUDIT);
        } catch (CEException e) {
            LOGGER.logException(e, "Unable to get the upgrade audit status ", e);
            return;
        }

        // Matches on the enum's name; a null status lets the mapping proceed.
        if (status != null && status.name().equals(COMPLETED)) {
            LOGGER.logBuilderInfo("Iview Personal Information audit is already completed so returning");
            return;
        }
        // Check for AADS if up and running
        try {
            AADSUtils.checkServiceAvalabilty();
        } catch (WSException e) {
            LOGGER.logException(e, "AADS services are not up so returning", e);
            return;
        }

        try {
            mapIviewUsersToPersonalInformation();
        } catch (CommonDataStoreException e1) {
            // A mapping failure is logged and the audit returns without marking it COMPLETED,
            // so the mapping is repeated next cycle.
            LOGGER.logException(e1, "Could not get personal information for iview users ", e1);
            return;
        }

        try {
            // If this update fails, the mapping has already been saved but runs again next cycle,
            // since the status is still not COMPLETED.
            this.auditDAO.updateAuditStatus(IVIEW_PERSONAL_MAPPER_AUDIT, AuditStatus.COMPLETED);
        } catch (CEException e) {
            LOGGER.logException(e, "Unable update Iview Personal Information  audit status ", e);
        }
        LOGGER.logBuilderInfo("Iview Personal Information audit finished");

    }

    private void mapIviewUsersToPersonalInformation() throws CommonDataStoreException {
        // The mapper bean is fetched on each call, and all users from the history store are passed
        // to it in one list.
        PersonalInformationMapper personalInformationMapper = (PersonalInformationMapper) AcsContext.getBean("personalInformation");
        personalInformationMapper.savePersonalInformationFromIviewList(iViewHistoryDatastore.getAllUsers());
    }
}
