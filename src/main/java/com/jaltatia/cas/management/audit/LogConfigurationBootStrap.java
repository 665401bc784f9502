package com.jaltatia.cas.management.audit;

import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Schedules the log configuration audit when the web application starts, so changed log retention
 * settings are applied to the log configurations of this node. Register it after the schema
 * upgrade.
 */
public class LogConfigurationBootStrap implements ServletContextListener {

    private static final Logger LOGGER = LoggerManager.getLogger(LogConfigurationBootStrap.class.getName());

    private AuditManager auditManager;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        LOGGER.info("Scheduling the log configuration audit");
        auditManager = new AuditManager(1);
        auditManager.addAndSchedule(new LogConfigurationAudit(auditManager, StoresHolder.getConfigurationStore()));
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (auditManager != null) {
            auditManager.stopScheduler();
        }
    }
}
