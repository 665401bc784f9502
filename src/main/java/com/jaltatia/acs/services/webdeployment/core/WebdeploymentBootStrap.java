/*
 * Starts and stops the web deployment service along with the servlet container. On startup it
 * takes the service context bean from a Spring XML context, starts it with the ServletContext, and
 * schedules the appcast feed audit and the installer file cleaning audit. On shutdown it stops the
 * service, then the audit scheduler, then closes the Spring context. The Spring context is static,
 * built when the class is loaded, and shared with the static bean lookups.
 */
package com.jaltatia.acs.services.webdeployment.core;

import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.services.webdeployment.core.audit.AppcastInstallerFilesCleaningAudit;
import com.jaltatia.acs.services.webdeployment.core.audit.SparkleAppcastFeedAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This class is responsible for initialization and stop of the webdeployment service.
 */
public class WebdeploymentBootStrap implements ServletContextListener {
    private static final Logger LOGGER = LoggerManager.initializeLogger(WebdeploymentBootStrap.class.getName(), "ACS",
            "com.jaltatia.acs", System.getProperty("com.jaltatia.acs.logger.configuration"));

    /**
     * Built during class initialization, so a bad context file surfaces as a class initialization
     * error rather than inside contextInitialized.
     */
    private static final BeanFactory applicationContext = new ClassPathXmlApplicationContext(WebDeploymentConstants.getAppContexts());
    private WebdeploymentServiceContext context = null;
    private AuditManager auditManager = null;

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        LOGGER.fine("WebdeploymentBootStrap: Intializing...");
        context = (WebdeploymentServiceContext) getBean(WebDeploymentConstants.WEB_DEPLOYMENT_SERVICE_CONTEXT_NAME);
        context.initService(sce.getServletContext());
        auditManager = new AuditManager(1);
        auditManager.addAndSchedule(new SparkleAppcastFeedAudit(auditManager));
        // The cleaning audit receives the file saver service bean from the same Spring context
        // that supplied the service context.
        auditManager.addAndSchedule(new AppcastInstallerFilesCleaningAudit("Web Deployment Appcast Installer Files Cleaning Audit",
                auditManager, (WebDeploymentFileSaverService) getBean("webDeploymentFileSaverService")));
        LOGGER.fine("Webdeployment Service initialization completed");
    }
    /**
     * Get bean from spring context
     */
    public synchronized static Object getBean(String beanName) {
            // The method is static synchronized, so all bean lookups serialize on the class lock.
            LOGGER.logBuilderFine("Get bean ", beanName);
        return applicationContext.getBean(beanName);
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        LOGGER.fine("WebdeploymentBootStrap: Stopping...");
        // The fields stay null if startup failed before setting them, so these checks still let
        // shutdown reach the close of the Spring context.
        if (context != null) {
            context.stopService();
        }
        if (auditManager != null) {
            auditManager.stopScheduler();
        }
        ((ClassPathXmlApplicationContext) applicationContext).close();
        LOGGER.fine("Webdeployment Service was stopped");
    }

    /**
     * Looks the DAO up by its constant bean name on the shared static context.
     */
    public static ClientDeploymentDAOImpl getClientDeploymentDAO() {
        return (ClientDeploymentDAOImpl) getBean(WebDeploymentConstants.CLIENT_DEPLOYMENT_DAO_NAME);
    }

}
