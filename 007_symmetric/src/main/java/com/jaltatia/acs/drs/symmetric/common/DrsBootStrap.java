package com.jaltatia.acs.drs.symmetric.common;

import com.jaltatia.acs.datalayer.helper.AADSServiceStatusChecker;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.drs.symmetric.dao.SmgrDAOImpl;
import com.jaltatia.acs.drs.symmetric.healthcheck.AADSDrsHealthChecker;
import com.jaltatia.acs.drs.symmetric.recovery.DRSRecoveryTask;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.acs.drs.symmetric.util.DrsUtil;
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
    private Timer healthCheckTimer;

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
        if (healthCheckTimer != null) {
            healthCheckTimer.cancel();
        }
    }
}
