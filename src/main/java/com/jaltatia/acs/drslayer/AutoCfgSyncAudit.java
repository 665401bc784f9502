package com.jaltatia.acs.drslayer;

import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Date;

/**
 * Keeps the in-memory DRS view in step with the DRS store: each run reloads the SMGR home
 * locations. The interval comes from the constant parameters.
 */
public class AutoCfgSyncAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgSyncAudit.class.getName());

    private final DrsStorageInMemory storage;
    private final AutoCfgDrsDAO drsDAO;

    public AutoCfgSyncAudit(DrsStorageInMemory storage, AutoCfgDrsDAO drsDAO, AuditManager auditManager) {
        super("AutoCfgSyncAudit", auditManager);
        this.storage = storage;
        this.drsDAO = drsDAO;
    }

    @Override
    protected void runAudit() {
        try {
            storage.setHomeLocations(drsDAO.loadSMGRHomeLocations());
            LOGGER.logBuilderFine("SMGR home locations synchronized: ", storage.getHomeLocations());
        } catch (CommonDataStoreException e) {
            // The previous list stays in use until the next run succeeds.
            LOGGER.logException(e, "Failed to synchronize the SMGR home locations ", e.getMessage());
        }
    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        return storage.getSyncInterval();
    }
}
