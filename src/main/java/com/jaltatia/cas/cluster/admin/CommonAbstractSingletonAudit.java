package com.jaltatia.cas.cluster.admin;

import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.audit.CommonAbstractAudit;

/**
 * A {@link CommonAbstractAudit} (handled by the common audit manager) that runs only on the node
 * holding the singleton token.
 */
public abstract class CommonAbstractSingletonAudit extends CommonAbstractAudit {

    private final SingletonHolder singletonHolder;

    protected CommonAbstractSingletonAudit(String name, SingletonHolder singletonHolder, AuditManager auditManager) {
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
