/*
 * Widens the audit name and both delay methods from protected to public, so code outside this
 * package and the audit subclasses can read a concrete audit's name and schedule.
 */
package com.jaltatia.cas.audit;

import java.util.Date;

public abstract class CommonAbstractAudit extends AbstractAudit  {
	protected CommonAbstractAudit(String name, AuditManager auditManager) {
		super(name, auditManager);
	}

	@Override
	public abstract long getNextAuditDelay(Date date) throws AuditDelayException;

	@Override
	protected abstract void runAudit();

	@Override
	public String getName() {
		return super.getName();
	}

	@Override
    public long getInitialDelay(Date date) throws AuditDelayException {
        return super.getInitialDelay(date);
    }
}
