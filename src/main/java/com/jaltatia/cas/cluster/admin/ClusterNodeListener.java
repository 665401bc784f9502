package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.ac.common.AdminCoreUtils;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.utils.AuthenticationTokenHolder;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Makes this node known to the cluster while the web application runs: its id
 * (com.jaltatia.acs.server.uuid), name, address, server type (com.jaltatia.cas.application.type)
 * and the hash of the token it presents to the other nodes. Register it after the schema upgrade.
 */
public class ClusterNodeListener implements ServletContextListener {

    private AuditManager auditManager;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        ClusterServer localServer = new ClusterServer(ACSConstants.SERVER_UUID, ClusterConstants.LOCAL_FQDN,
                ClusterConstants.LOCAL_IP_ADDRESS, AdminCoreUtils.getClusterServerType(),
                CommonUtils.getHash(AuthenticationTokenHolder.getAuthToken()));
        auditManager = new AuditManager(1);
        auditManager.addAndSchedule(new ClusterNodeRegistrationAudit(auditManager, new ClusterStore(), localServer));
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (auditManager != null) {
            auditManager.stopScheduler();
        }
    }
}
