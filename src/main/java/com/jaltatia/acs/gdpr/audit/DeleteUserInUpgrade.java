/*
 * Runs a one-time GDPR cleanup of inactive users after an upgrade, tracked through a named status
 * in the audit DAO. Each run stops early when that status is already COMPLETED, when the AADS
 * services are unreachable, or when no directory has a recorded sync time, and then tries again on
 * the next cycle. Once these checks pass it deletes inactive users and marks the status COMPLETED,
 * so later runs return at the first check.
 */
package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.common.AuditStatus;
import com.jaltatia.acs.datalayer.dao.AuditDAO;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.gdpr.usermgmt.DeleteInactiveUsers;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.impl.PhoneNumberStoreImpl;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeleteUserInUpgrade extends AbstractSingletonAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(DeleteUserInUpgrade.class.getName());

    private static final String GDPR_UPGRADE_AUDIT = "GDPR Upgrade Audit";

    /**
     * Integer.getInteger falls back to 72000 when the property is absent or not a valid integer,
     * unlike the Integer.valueOf parsing in the other audits.
     */
    private static final int DELAY = Integer.getInteger("com.jaltatia.acs.gdpr.deleteuserinupgrade.watcherdelay", 72000);

    /**
     * Compared with the status enum's name() rather than with the enum constant itself.
     */
    private static final String COMPLETED = "COMPLETED";

    private final AuditDAO auditDAO;

    private final DeleteInactiveUsers deleteInactiveUsers;

    private PhoneNumberStoreImpl phoneNumberStoreImpl = new PhoneNumberStoreImpl();

    /**
     * Static and replaced on each successful read; only its emptiness is checked.
     */
    private static Map<String, Long> directoryLastUpdatedTime = new HashMap<>();
    /**
     * @param name
     *            name of the audit
     * @param singletonHolder
     *            singleton holder instance for owning node
     * @param auditManager
     *            audit manager instance
     */
    public DeleteUserInUpgrade(String name, SingletonHolder singletonHolder, AuditManager auditManager) {
        super(name, singletonHolder, auditManager);
        this.deleteInactiveUsers = new DeleteInactiveUsers();
        this.auditDAO = (AuditDAO) AcsContext.getBean("auditDAO");
    }

    @Override
    protected void runSingletonAudit() {
        LOGGER.logBuilderInfo("Started to run GDPR delete user audit after upgrade");
        try {
            handleUserDelete();
        } catch (CommonDataStoreException | CEException e) {
           LOGGER.logException(e," Error processing delete users upgrade audit for GDPR ", e);
        }
    }
    
    protected void handleUserDelete() throws CommonDataStoreException, CEException {
    	LOGGER.logBuilderFine("Running Deleted Users Audit in upgrade");

    	AuditStatus status = null;
    	try {
    		// A failed status read returns before deleting anything, so no cleanup runs until the
    		// status can be read.
    		status = this.auditDAO.getAuditStatus(GDPR_UPGRADE_AUDIT);
    	} catch (CEException e) {
    		LOGGER.logException(e,"Unable to get the upgrade audit status ", e);
    		return;
    	}

    	// A null status lets the cleanup proceed.
    	if (status != null && status.name().equals(COMPLETED)) {
    		LOGGER.logBuilderInfo("GDPR audit is already completed so returning");
    		return;
    	}

    	// Check for AADS if up and running
    	try {
    		AADSUtils.checkServiceAvalabilty();
    	} catch (WSException e) {
    		LOGGER.logException(e,"AADS services are not up so returning", e);
    		return;

    	}
    	
    	//Checking whether LDAP sync is completed or not
    	try {
    		directoryLastUpdatedTime = phoneNumberStoreImpl.getAllDirectoriesLastSyncTime();
    	} catch (CommonDataStoreException e1) {
    		LOGGER.logBuilderError("Error connecting cassandra table cache_phone_number_last_sync");
    		return;
    	}
    	// Deletion waits until at least one directory has a recorded sync time.
    	if(directoryLastUpdatedTime.isEmpty()) {
    		LOGGER.logBuilderInfo("LDAP sync is not complete yet so not "
    				+ " running  DeleteUserInUpgrade audit");
    		return;
    	}
    	// If this throws, the status update below is skipped and the deletion is attempted again
    	// next cycle.
    	this.deleteInactiveUsers.deleteUsers();
    	
    	try {
    		// A failed update is only logged, so the deletion repeats on later runs until the
    		// COMPLETED status is stored.
    		this.auditDAO.updateAuditStatus(GDPR_UPGRADE_AUDIT, AuditStatus.COMPLETED);
    	} catch (CEException e) {
    		LOGGER.logException(e,"Unable update GDPR  audit status ", e);
    	}
    	LOGGER.logBuilderInfo("GDPR audit finished");
    }
    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        return DELAY;
    }

}
