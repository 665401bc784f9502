/*
 * Starts and stops the auto-config service together with the web application. On start it
 * initialises the AutoCfgServiceContext singleton and creates one AuditManager. It schedules the
 * DRS sync audit on that manager only when AADSUtils.isAuraDecoupled() is false, then the Scopia
 * sync, settings cache and platforms list audits every time. It also registers the iView server
 * with the certificate revocation service. On stop it destroys the service and then stops the
 * scheduler shared by those audits.
 */
package com.jaltatia.acs.services.autocfg.core;

import com.jaltatia.acs.drslayer.AutoCfgSyncAudit;
import com.jaltatia.acs.drslayer.DrsStorageInMemory;
import com.jaltatia.acs.services.autocfg.core.cache.AutoCfgSettingsAudit;
import com.jaltatia.acs.services.autocfg.core.cache.UpdatePlatformsListAudit;
import com.jaltatia.acs.services.autocfg.scopia.IViewCertRevocationCheck;
import com.jaltatia.acs.services.autocfg.scopia.ScopiaSyncAudit;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationContext;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class AutoCfgBootStrap implements ServletContextListener {
    /**
     * The logger configuration location comes from the com.jaltatia.acs.logger.configuration system
     * property, read when this class is loaded.
     */
    private final static Logger LOGGER = LoggerManager.initializeLogger(
            AutoCfgBootStrap.class.getName(), 
            "ACS", 
            "com.jaltatia.acs",
            System.getProperty("com.jaltatia.acs.logger.configuration"));

    /**
     * Classpath resource read through this class's class loader. It is given to the DRS in-memory
     * storage as its constant parameters before the DRS sync audit is scheduled.
     */
    private static final String CONST_PARMS = "constant-parms.xml";

    /**
     * Null until contextInitialized reaches its creation; the null check in contextDestroyed lets
     * shutdown proceed even if startup failed before that point.
     */
    private AuditManager auditManager = null;

    @Override
    public void contextInitialized(final ServletContextEvent sce) {
        LOGGER.info("AutoCfgBootStrap Intializing..");
        AutoCfgServiceContext.getInstance().initService();

        // Schedule scopia adapter audit task
        auditManager = new AuditManager();

        // In the decoupled case the DRS storage gets no constant parameters and no DRS sync audit
        // is scheduled; every later step runs either way.
        if (!AADSUtils.isAuraDecoupled()) {
            LOGGER.fine("Scheduling DRSAutoCfgSyncAudit...");
 
            final DrsStorageInMemory storage = AutoCfgServiceContext.getDrsStorageInMemory();
            storage.setConstantParms(getClass().getClassLoader().getResourceAsStream(CONST_PARMS));

            auditManager.addAndSchedule(new AutoCfgSyncAudit(storage, AutoCfgServiceContext.getDrsDAO(), auditManager));
        }

        LOGGER.fine("Scheduling ScopiaSyncAudit...");
        ScopiaSyncAudit scopiaAudit = new ScopiaSyncAudit("ScopiaSyncAudit", auditManager, AutoCfgServiceContext.getIViewCfg());
        auditManager.addAndSchedule(scopiaAudit);
        // Keeps a reference to this same scheduled instance in the shared context.
        AutoCfgServiceContext.getInstance().setScopiaAudit(scopiaAudit);
        // The iView server's certificate is checked by the certificate revocation audit.
        CertificateRevocationContext.getCertificateRevocationVerificationService().addServerForCertRevocationCheck(
                new IViewCertRevocationCheck(AutoCfgServiceContext.getIViewCfg(), IViewCertRevocationCheck.loadTrustStore()));
        LOGGER.info("AutoCfg Service initialization completed");

        LOGGER.fine("Scheduling AutoCfgSettingsAudit...");
        AutoCfgSettingsAudit settingsCacheAudit = new AutoCfgSettingsAudit("AutoCfgSettingsCacheAudit", auditManager);
        auditManager.addAndSchedule(settingsCacheAudit);

        LOGGER.fine("Scheduling ReloadingPlatformsAudit...");
        UpdatePlatformsListAudit updatePlatfomsAudit = new UpdatePlatformsListAudit(
            "UpdatePlatformsListAudit", auditManager);
        auditManager.addAndSchedule(updatePlatfomsAudit);
    }

    @Override
    public void contextDestroyed(final ServletContextEvent sce) {
        LOGGER.info("Starting to destroy AutoCfgBootStrap...");
        // The service context is destroyed first, and the audit scheduler is stopped after it.
        AutoCfgServiceContext.getInstance().destroyService();
        if (auditManager != null) {
            auditManager.stopScheduler();
        }
        LOGGER.info("AutoCfgBootStrap stopped");
    }

}
