package com.jaltatia.acs.drs.symmetric.common;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.helper.AADSServiceStatusChecker;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.drs.symmetric.dao.SmgrDAOImpl;
import com.jaltatia.acs.drs.symmetric.healthcheck.AADSDrsHealthChecker;
import com.jaltatia.acs.drs.symmetric.recovery.DRSRecoveryTask;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.acs.drs.symmetric.util.DrsUtil;
import com.jaltatia.acs.services.drs.core.ManualUsersRepairAudit;
import com.jaltatia.acs.services.drs.core.ManualUsersRepairResource;
import com.jaltatia.acs.services.drs.core.PPMDrsSyncService;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts DRS when the web application starts: sets the DAO in DaoHolder, re-syncs the System Manager
 * users missing from the staging table (DRSRecoveryTask), schedules every DRS audit through
 * TriggerDrsAudits and writes the DRS health flag to the database (AADSDrsHealthChecker) every audit
 * period. All of them use the data source of the System Manager database pool.
 */
public class DrsBootStrap implements ServletContextListener {

    private static final Log LOGGER = LogFactory.getLog(DrsBootStrap.class);
    /**
     * As long as the other singleton tokens: the repair audit renews it every hour.
     */
    private static final int SINGLETON_HOLD_SECONDS = 86400;
    private Timer healthCheckTimer;
    private final AuditManager repairAuditManager = new AuditManager();

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        LOGGER.info("Starting DRS.");
        DaoHolder.setSmgrDao(new SmgrDAOImpl());
        DataSource dataSource = ConnectionPoolImpl.getInstance().getDataSource();
        try {
            Thread recovery = new Thread(new DRSRecoveryTask(dataSource.getConnection()), "DRSRecoveryTask");
            recovery.setDaemon(true);
            recovery.start();
        } catch (SQLException e) {
            DrsUtil.handleSqlError(e);
        }
        TriggerDrsAudits.getInstance().startAllAudits(dataSource);
        scheduleManualUsersRepair();
        long period = TimeUnit.SECONDS.toMillis(SymmetricConstants.AUDIT_DELAY);
        healthCheckTimer = new Timer("AADSDrsHealthChecker", true);
        healthCheckTimer.schedule(new AADSDrsHealthChecker(dataSource), period, period);
        // The ACS services answer 503 until the initial DRS sync is complete: checked until it is.
        healthCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    AADSServiceStatusChecker.getInstance().checkIfAADSIsReady();
                    cancel();
                } catch (WSException e) {
                    LOGGER.info("Initial DRS sync not complete yet.");
                }
            }
        }, 0, period);
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        LOGGER.info("Stopping DRS.");
        TriggerDrsAudits.getInstance().stopAllAudits();
        repairAuditManager.stopScheduler();
        if (healthCheckTimer != null) {
            healthCheckTimer.cancel();
        }
    }

    /**
     * Schedules the repair of the users submitted for a contact integrity check, which runs on the node
     * holding the ppmDrsSyncService token, and hands it to the resource that triggers it.
     */
    private void scheduleManualUsersRepair() {
        try {
            ManualUsersRepairAudit audit = new ManualUsersRepairAudit(new SingletonHolder(new ClusterStore(),
                    ManualUsersRepairAudit.SINGLETON_TOKEN, ACSConstants.SERVER_UUID, SINGLETON_HOLD_SECONDS),
                    repairAuditManager, (UserDAO) AcsContext.getBean("userDAO"),
                    (PPMDrsSyncService) AcsContext.getBean("ppmDrsSyncService"));
            ManualUsersRepairResource.setRepairAudit(audit);
            repairAuditManager.addAndSchedule(audit);
        } catch (RuntimeException e) {
            LOGGER.error("Unable to schedule the manual users repair.", e);
        }
    }
}
