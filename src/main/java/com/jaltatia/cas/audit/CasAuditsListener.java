package com.jaltatia.cas.audit;

import com.jaltatia.cas.audit.peg.AuthenticationPegs;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.licensing.LicenseConfigImpl;
import com.jaltatia.cas.licensing.LicensingManager;
import com.jaltatia.cas.licensing.LicensingManagerImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.audit.CassandraPerNodeMonitoringAudit;

import java.util.Date;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Schedules the platform audits of this node on one {@link AuditManager} when the web application
 * starts, and stops them when it stops: the monitor of the local Cassandra node, the periodic
 * authentication performance log and the licence refresh (at start, then every refresh period of
 * the licensing manager).
 */
public class CasAuditsListener implements ServletContextListener {

    private static final Logger LOGGER = LoggerManager.getLogger(CasAuditsListener.class.getName());

    private AuditManager auditManager;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        auditManager = new AuditManager();
        // no alarm event codes exist for the node monitor, so it only logs (see its constructor)
        auditManager.addAndSchedule(new CassandraPerNodeMonitoringAudit("Cassandra Node Monitoring Audit", auditManager, null));
        auditManager.addAndSchedule(new AuthenticatorPerfLog("Authenticator Perf Log", auditManager, new AuthenticationPegs()));
        final LicensingManager licensingManager = new LicensingManagerImpl(new LicenseConfigImpl(new ConfigurationStore()));
        auditManager.addAndSchedule(new AbstractAudit("License Refresh", auditManager) {
            @Override
            protected long getInitialDelay(Date date) {
                return 0;
            }

            @Override
            protected long getNextAuditDelay(Date date) {
                return licensingManager.getRefreshPeriod();
            }

            @Override
            protected void runAudit() {
                licensingManager.refreshLicense();
            }
        });
        LOGGER.info("Platform audits scheduled");
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (auditManager != null) {
            auditManager.stopScheduler();
        }
    }
}
