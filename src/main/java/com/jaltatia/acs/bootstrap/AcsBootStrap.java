/*
 * Runs when the web application starts and stops. On start it registers the overload services,
 * even if that fails, then creates one AuditManager and adds and schedules every audit on it.
 * These are the overload detector, the performance log, the MS Exchange and PPM connection alarms,
 * the disk space alarm and the trust store certificate audit, plus the OpenLDAP connection audit
 * when that applies. It then registers the JMX controller. On stop it halts that manager's
 * scheduler.
 */
package com.jaltatia.acs.bootstrap;

import com.jaltatia.acs.Alarms.AlarmSettingsConfigurator;
import com.jaltatia.acs.Alarms.DiskSpaceAlarm;
import com.jaltatia.acs.Alarms.MsExchangeAlarm;
import com.jaltatia.acs.Alarms.PpmAlarm;
import com.jaltatia.acs.audit.perf.ACSPerfLog;
import com.jaltatia.acs.audit.perf.ACSPerfPegSingleton;
import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.flags.OpenLdapConnectionAudit;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.overload.OverloadDetectorAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.audit.certificate.CertificateAudit;
import com.jaltatia.cas.audit.certificate.KeystoreCertificateAuditorImpl;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.server.mbean.ApplicationController;
import com.jaltatia.cas.server.services.TomcatMBeanServiceHandler;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Startup and shutdown hook of the ACS REST services: registers the services watched for overload
 * and schedules the overload detection and performance log audits (and, with the OpenLDAP installed
 * with the product, its connection audit), and registers the application controller with JMX.
 */
public class AcsBootStrap implements ServletContextListener {

    private static final Logger LOGGER = LoggerManager.getLogger(AcsBootStrap.class.getName());

    /**
     * Stays null until contextInitialized runs, so contextDestroyed checks it and does nothing
     * after a start that never reached it.
     */
    private AuditManager auditManager = null;

    @Override
    public void contextInitialized(final ServletContextEvent sce) {
        LOGGER.info("AcsBootStrap Intializing..");
        OverloadControllerService overloadControllerService = AcsBinder.getOverloadControllerService();
        // A registration failure is logged and startup continues, so every audit below is still
        // scheduled.
        try {
            overloadControllerService.registerServices();
        } catch (CEException e) {
            LOGGER.logException(e, "Overload registration failed: ", e.getMessage());
        }
        // Every audit is scheduled on this one manager and also receives it in its constructor.
        auditManager = new AuditManager();
        auditManager.addAndSchedule(new OverloadDetectorAudit(auditManager, overloadControllerService));
        auditManager.addAndSchedule(new ACSPerfLog(ACSPerfPegSingleton.getACSPerfPeg(), auditManager));
        auditManager.addAndSchedule(new MsExchangeAlarm(new Alarm(EventCodes.MS_EXCHANGE_CONN_ALARM_RAISE,
                EventCodes.MS_EXCHANGE_CONN_ALARM_CLEAR), auditManager));
        auditManager.addAndSchedule(new PpmAlarm(new Alarm(EventCodes.PPM_CONN_ALARM_RAISE,
                EventCodes.PPM_CONN_ALARM_CLEAR), auditManager));
        // One settings object supplies both the disk audit's thresholds and the certificate
        // audit's warning period and hour.
        AlarmSettingsConfigurator alarmSettings = new AlarmSettingsConfigurator();
        // The disk checked is the one holding the directory named by com.jaltatia.aem.install.dir,
        // or /opt/Jaltatia when that property is unset.
        auditManager.addAndSchedule(new DiskSpaceAlarm(
                new File(System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia")), alarmSettings, auditManager));
        // the certificates of the trust store this server's TLS connections use
        CertificateAudit certificateAudit = new CertificateAudit(auditManager, alarmSettings);
        // Reads the trust store path and password from the standard JSSE system properties; when
        // either is unset, null is passed in its place.
        certificateAudit.addAuditor(new KeystoreCertificateAuditorImpl("Trust store",
                new Alarm(EventCodes.CERTIFICATE_ABOUT_TO_EXPIRE_WARNING_ALARM_RAISE, EventCodes.CERTIFICATE_ABOUT_TO_EXPIRE_WARNING_ALARM_CLEAR),
                null, System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword")));
        // The auditor is added before the audit is handed to the manager for scheduling.
        auditManager.addAndSchedule(certificateAudit);
        // The connection audit is scheduled only when DirectoryInfraProvider reports the locally
        // installed OpenLDAP.
        if (DirectoryInfraProvider.getInstance().isLocalOpenLDAP()) {
            auditManager.addAndSchedule(new OpenLdapConnectionAudit(auditManager));
        }
        new TomcatMBeanServiceHandler().registerApplicationController(new ApplicationController());
        LOGGER.info("AcsBootStrap initialization completed");
    }

    @Override
    public void contextDestroyed(final ServletContextEvent sce) {
        if (auditManager != null) {
            // Stops the scheduler that runs every audit added in contextInitialized.
            auditManager.stopScheduler();
        }
        LOGGER.info("AcsBootStrap stopped");
    }
}
