/*
 * Periodically removes the information of inactive users, as a singleton audit, by delegating to
 * the injected DeleteInactiveUserInfo. Only CEException is caught and logged with its message, and
 * the delay before the next run comes from a system property.
 */
package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.gdpr.usermgmt.DeleteInactiveUserInfo;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.AbstractSingletonAudit;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Date;

public class DeleteUserInformation extends AbstractSingletonAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(DeleteUserInformation.class.getName());

    /**
     * Defaults to 14400; a non-numeric property makes Integer.valueOf throw during class
     * initialization.
     */
    private static final int DELETE_USER_INFO_DELAY = Integer.valueOf(System.getProperty("com.jaltatia.acs.deleteuserinfo.watcherdelay", "14400"));

    private final DeleteInactiveUserInfo deleteInactiveUserInfo;

    /**
     * @param name
     *            name of the audit
     * @param singletonHolder
     *            singleton holder instance for owning node
     * @param auditManager
     *            audit manager instance
     */
    public DeleteUserInformation(String name, SingletonHolder singletonHolder, AuditManager auditManager, DeleteInactiveUserInfo deleteInactiveUserInfo) {
        super(name, singletonHolder, auditManager);
        this.deleteInactiveUserInfo = deleteInactiveUserInfo;
    }

    @Override
    protected void runSingletonAudit() {
        try {
            LOGGER.logBuilderInfo("Started to run GDPR delete user audit ");
            // Only CEException is handled here; unchecked exceptions propagate to the caller.
            this.deleteInactiveUserInfo.deleteInactiveInfo();
        } catch (CEException e) {
            LOGGER.logException(e, e.getMessage(), e);
        }

    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        return DELETE_USER_INFO_DELAY;
    }

}
