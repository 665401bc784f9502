/*
 * Persistence contract for audit runs, each identified by an audit key name: its configuration,
 * enabled flag, status and the last batch token ID reached, plus a global set of preemption-window
 * statistics and a manual-run flag. Every method may throw CEException.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.datalayer.common.AuditPreemptionWindow;
import com.jaltatia.acs.datalayer.common.AuditStatus;
import com.jaltatia.acs.domain.AuditConfiguration;
import com.jaltatia.acs.exceptions.CEException;

import java.util.List;

public interface AuditDAO {

	public AuditConfiguration getAuditConfiguration(String auditKeyName) throws CEException;

	public void updateIsEnabledFlag(String auditKeyName, boolean isEnabledFlag) throws CEException;

	/**
	 * Paired with updateLastTokenId, which stores the value that a later call here reads back.
	 */
	public long getLastBatchTokenId(String auditKeyName) throws CEException;

	public void updateLastTokenId(String auditKeyName, long lastTokenId) throws CEException;

	public void updateAuditStatus(String auditKeyName, AuditStatus auditStatus) throws CEException;
	
	public AuditStatus getAuditStatus(String auditKeyName) throws CEException;

	public void deleteAllAuditPreemptionStatistics() throws CEException;

	public void saveAuditPreemptionStatistics(List<AuditPreemptionWindow> auditPreemptionWindows) throws CEException;
	
	public void updateManualRunEnabledFlagInDatabase(boolean manualRunComplete) throws CEException;
}
