package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.store.ClusterServer;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Date;

/**
 * Registers this node in the {@link ClusterStore} at once and then every period, each time marking
 * it live for three periods, so the node stops being live about three periods after it stops.
 */
public class ClusterNodeRegistrationAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(ClusterNodeRegistrationAudit.class.getName());

    private static final long PERIOD = Long.getLong("com.jaltatia.cas.cluster.registration.period", 30);

    private final ClusterStore clusterStore;
    private final ClusterServer localServer;

    public ClusterNodeRegistrationAudit(AuditManager auditManager, ClusterStore clusterStore, ClusterServer localServer) {
        super("Cluster Node Registration", auditManager);
        this.clusterStore = clusterStore;
        this.localServer = localServer;
    }

    @Override
    protected long getInitialDelay(Date date) {
        return 0;
    }

    @Override
    protected long getNextAuditDelay(Date date) {
        return PERIOD;
    }

    @Override
    protected void runAudit() {
        try {
            clusterStore.registerServer(localServer, (int) (3 * PERIOD));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot register this node in the cluster store: ", localServer);
        }
    }
}
