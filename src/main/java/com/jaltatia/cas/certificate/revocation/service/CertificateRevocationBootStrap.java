package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.utils.AuthenticationTokenHolder;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the certificate revocation checks when the web application starts: this node's cluster
 * token becomes the credential with which a configuration change asks the singleton node to run
 * the audit, and the revocation audit is scheduled; it runs on the node holding the CAS singleton
 * token. Register it after the schema upgrade and the cluster node registration.
 */
public class CertificateRevocationBootStrap implements ServletContextListener {

    private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationBootStrap.class.getName());

    /**
     * The token that CertificateRevocationServiceImpl looks up to find the node that runs the audit.
     */
    private static final String SINGLETON_TOKEN = "CAS singleton services";
    private static final int SINGLETON_HOLD_SECONDS = 86400;

    private AuditManager auditManager;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        LOGGER.info("Scheduling the certificate revocation audit");
        CertificateRevocationContext.getInstance().setAuthenticationToken(AuthenticationTokenHolder.getAuthToken());
        // The holder is named by the node's cluster server id, the id the singleton token is
        // resolved with when the audit is triggered from another node.
        SingletonHolder singletonHolder = new SingletonHolder(new ClusterStore(), SINGLETON_TOKEN,
                ACSConstants.SERVER_UUID, SINGLETON_HOLD_SECONDS);
        auditManager = new AuditManager(1);
        auditManager.addAndSchedule(new CertificateRevocationServiceAudit(singletonHolder, auditManager,
                CertificateRevocationContext.getCertificateRevocationVerificationService()));
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (auditManager != null) {
            auditManager.stopScheduler();
        }
    }
}
