/*
 * Storage contract for retention and restore bookkeeping: a log retention period in months, an
 * encryption key held as bytes, a global restore-in-progress flag and a per-node variant, and
 * per-node records of deleted users by source, which can be listed and then cleared for a node.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

public interface GdprDAO {

	public int getLogRetentionDuration() throws CommonDataStoreException;

	public void setLogRetentionDuration(int noOfMonths) throws CommonDataStoreException;

	/**
	 * The two key methods are the only ones that also declare SecurityServiceException, alongside
	 * the storage exception.
	 */
	void setEncryptionKey(byte[] encKey) throws CommonDataStoreException, SecurityServiceException;

	byte[] getEncryptionKey() throws CommonDataStoreException, SecurityServiceException;

	public boolean getRestoreInProgressFlag() throws CommonDataStoreException;

	/**
	 * Takes a boxed Boolean, so null can be passed, while getRestoreInProgressFlag returns a
	 * primitive boolean.
	 */
	void setRestoreInProgressFlag(Boolean restoreInProgressEndTime) throws CommonDataStoreException;

	public void setRestoreInProgressFlagUtilityServer(String nodeId, Boolean restoreInProgressEndTime) throws CommonDataStoreException;

	public boolean getRestoreStatusUtilityServer(String nodeId) throws CommonDataStoreException;
	
	public void saveDeltedUserInEachNodeTable(String nodeId, String userId, String source, boolean status) throws CommonDataStoreException;
		
	public List<String> findDeletedUsersForSource(String source, String nodeId) throws CommonDataStoreException;
	
	public void deleteEmailsForNode(String nodeId) throws CommonDataStoreException;
}
