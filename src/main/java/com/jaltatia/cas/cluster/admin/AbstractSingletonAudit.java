package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditManager;

/**
 * An audit that is scheduled on every node but runs only on the node holding the singleton token.
 */
public abstract class AbstractSingletonAudit extends AbstractAudit {

    private final SingletonHolder singletonHolder;

    protected AbstractSingletonAudit(String name, SingletonHolder singletonHolder, AuditManager auditManager) {
        super(name, auditManager);
        this.singletonHolder = singletonHolder;
    }

    @Override
    protected void runAudit() {
        if (singletonHolder.isSingleton()) {
            runSingletonAudit();
        }
    }

    /**
     * The work of the audit, done on the singleton node only.
     */
    protected abstract void runSingletonAudit();
}
