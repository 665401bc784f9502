package com.jaltatia.acs.services.drs.core;

import com.jaltatia.acs.common.RESTConstants;
import com.jaltatia.acs.datalayer.common.UserInfo;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.PPMSyncSource;
import com.jaltatia.acs.enums.UserDataIntegrityStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Repairs the contacts of the users an administrator submitted for a contact integrity check (the
 * manual integrity check users): the PPM DRS sync service syncs their System Manager addresses again,
 * their integrity state is recorded and their submission removed. It runs on the node holding the
 * "ppmDrsSyncService" singleton token, which the console resolves to send the repair trigger: at
 * start (taking the token), every whole hour, and when ManualUsersRepairResource is called. A
 * submission whose repair fails stays for the next run.
 */
public class ManualUsersRepairAudit extends AbstractSingletonAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(ManualUsersRepairAudit.class.getName());

    public static final String SINGLETON_TOKEN = RESTConstants.PPM_DRS_SYNC_SERVICE_BEAN;

    private final UserDAO userDAO;
    private final PPMDrsSyncService ppmDrsSyncService;

    public ManualUsersRepairAudit(SingletonHolder singletonHolder, AuditManager auditManager, UserDAO userDAO,
            PPMDrsSyncService ppmDrsSyncService) {
        super("ManualUsersRepairAudit", singletonHolder, auditManager);
        this.userDAO = userDAO;
        this.ppmDrsSyncService = ppmDrsSyncService;
    }

    @Override
    protected long getInitialDelay(Date date) {
        return 0;
    }

    @Override
    protected long getNextAuditDelay(Date date) {
        return getNextAuditAtWholeHour(date);
    }

    @Override
    protected void runSingletonAudit() {
        try {
            repairManualUsers();
        } catch (CEException e) {
            LOGGER.logException(e, "Manual users repair failed");
        }
    }

    /**
     * @return the number of users repaired
     */
    public synchronized int repairManualUsers() throws CEException {
        List<UserInfo> users = userDAO.getAllManualIntegrityCheckUsers();
        Set<Long> userIds = new LinkedHashSet<>();
        for (UserInfo user : users) {
            userIds.add(user.getUserId());
        }
        if (userIds.isEmpty()) {
            return 0;
        }
        LOGGER.logBuilderInfo("Repairing the contacts of the manually submitted users ", userIds);
        try {
            ppmDrsSyncService.syncPpmContacts(PPMSyncSource.CONTACT_INTEGRITY_AUDIT, List.copyOf(userIds),
                    System.currentTimeMillis(), true);
        } catch (CEException | CommonDataStoreException e) {
            for (Long userId : userIds) {
                userDAO.saveUserDataIntegrityState(userId, UserDataIntegrityStatus.FAILED, e.getMessage());
            }
            throw new CEException(Error_CE.Error_CE_9001, e.getMessage(), e);
        }
        for (Long userId : userIds) {
            userDAO.saveUserDataIntegrityState(userId, UserDataIntegrityStatus.PROCESSED, null);
        }
        userDAO.deleteManualIntegrityCheckUsers(userIds);
        return userIds.size();
    }
}
