package com.jaltatia.acs.drs.symmetric.dao;

import com.jaltatia.acs.drs.symmetric.common.UserIdObjectForContact;
import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DAO interface for SMGR APIs to access ACS database.
 *
 */
public interface SmgrDAO {

	/*
	 * AADS_USER_UPDATE_DATA table queries
	 */
	//AADS
	public void insertUsers(Set<String> userIds, boolean firstTimeSync, Connection conn) throws PGDataStoreException;
	/**
	 * userIds is the full set to remove; it is never split by batch id the way the filter's maps
	 * are.
	 */
	public void deleteUsers(Set<String> userIds, Connection conn) throws PGDataStoreException;
	public void updateUsers(Set<String> userIds, boolean firstTimeSync,  Connection conn) throws PGDataStoreException;

	// Contact Service logic for update user
	public void insertContactUpdateUserInfo(Set<UserIdObjectForContact> setUserId, Connection conn) throws PGDataStoreException;
	public Set<UserIdObjectForContact> findUpdatedUserForContact(Set<String> sequenceSet, Connection conn) throws PGDataStoreException;
	public Set<UserIdObjectForContact> findUpdatedUserForContactAddress(Set<String> sequenceSet, Connection conn) throws  PGDataStoreException;
	public Set<UserIdObjectForContact> findUpdatedUserForPrivateContactInfo(Set<String> sequenceSet, Connection conn) throws  PGDataStoreException;
	public Set<UserIdObjectForContact> findUpdatedUserForPrivateContactForUser(Set<String> sequenceSet, Connection conn) throws  PGDataStoreException;
	/*
	 * AADS_REPAIR_STATUS table queries
	 */
	public String findCurrentDRSStatus(Connection conn)throws PGDataStoreException;
	/**
	 * versionId is passed by the caller; findCurrentDRSStatus reads the status back as a String.
	 */
	public void insertSyncStatus(String versionId, Connection conn)throws PGDataStoreException;
	public void updateSyncStatus(String versionId, Connection conn)throws PGDataStoreException;
	public Set<UserIdObjectForContact> findUsersForContact(Set<String> sequenceSet, Connection conn) throws PGDataStoreException;
	public Set<String> findUserIdsFromSMGR(Connection conn)throws PGDataStoreException;
	
	public Set<String> findUserIdsFromAADSStaging(Connection conn)throws PGDataStoreException;
	
	/*
	 * AADS_USER_COMMUNITY_DATA table queries
	 */
	public Map<Long, Set<Long>> findAsmInstanceIdsForUserCommunity(Connection conn) throws PGDataStoreException;
	public List<Long> findUserIdsForUserCommunity(Connection conn, long userCommunityId) throws PGDataStoreException;
	public void insertUserIdsForUserCommunity(Connection conn, List<Long> asmInstanceIds,
			Set<Long> usercommunityIds, Set<Long> userCommunityToInsert) throws PGDataStoreException;

	/*
	 * CS_CONTACT_LIST_MEMBER table queries
	 */
	public Set<UserIdObjectForContact> findCsUserIdForContactListId(Set<String> userIdSet,Connection conn) throws PGDataStoreException;

	/*
	 * aads_repair_status, update helth check status
	 */
	public void updateDrsHealthStatus(String drsHealthStatus,final Connection connection) throws PGDataStoreException;

	/**
	 * s is the delete statement to run, with one placeholder bound to id. The tasks pass "delete
	 * from <table> where id <= ?", so one call removes every processed row up to and including id.
	 */
	public void deleteProcessedRowFromIntermediateTable(long id, Connection  conn, String s)
			throws PGDataStoreException;

	/*
	 * CS_USER intermediate table queries
	*/
	public void insertDrsCsuserIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId, String reason)
			throws PGDataStoreException;

	/*
	 * CS_CONTACT intermediate table queries
	 */
	public void insertDrsCsContactIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId)
			throws PGDataStoreException;


	/*
	 * CS_ADDRESS intermediate table queries
	 */
	public void insertDrsCsAddressIntermediateData(Connection conn, Collection<?> llintermediateData,long triggerId)
			throws PGDataStoreException;
	/*
	 * CS_PRIVATE_CONTACT_INFO intermediate table queries
	 */
	public void insertDrsCsPrivateContactIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId)
			throws PGDataStoreException;

	/*
	 * CS_PRIVATE_CONTACT_USER intermediate table queries
	 */
	public void insertDrsCsPrivateContactUserIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId)
			throws  PGDataStoreException;
	/*
	 * CS_DELETE_CONTACT intermediate table queries
	 */
	public void insertDrsCsDeleteContactIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId)
			throws PGDataStoreException;

	/*
	 * CS_DELETE_CONTACT_LIST  intermediate table queries
	 */

	public void insertDrsCsDeleteContactListIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId)
			throws PGDataStoreException;

	/*
	 * AADS_USER_COMMUNITY intermediate table queries
	 */

	public void insertDrsUserCommunityIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId)
			throws PGDataStoreException;

	public void cleanAllIntermediateData(Connection conn) throws PGDataStoreException;
	
	public void insertDrsCsuserForContactIntermediateData(Connection conn, Collection<?> llintermediateData, long triggerId,String reason)
			throws PGDataStoreException;

	/**
	 * Insert latest batchId from AADS_BATCH_TRACK for further use
	 * @param batchId
	 * @param conn
	 * @throws PGDataStoreException
	 */
	public void insertDrsRepairStatus(String batchId,final Connection conn) throws PGDataStoreException;
	
	/**
	 * This method is used for finding current batch id from aads_repair_status
	 * @param conn
	 * @return
	 * @throws PGDataStoreException
	 */
	public String findCurrentDrsRepairStatus(final Connection conn)throws PGDataStoreException;
	
	/**
	 * This method used for repair status with current batchId in aads_repair_status table 
	 * @param batchId
	 * @param conn
	 * @throws PGDataStoreException
	 */
	public void updateDrsRepairStatus(String batchId, final Connection conn) throws PGDataStoreException; 
	
	/**
	 * @param userIds
	 * @param conn
	 * @throws PGDataStoreException
	 */
	public void insertUserSettings(Set<String> userIds,  Connection conn) throws PGDataStoreException;

	
	/**
	 * @param userIds
	 * @param conn
	 * @throws PGDataStoreException
	 */
	public void deleteUserSettings(Set<String> userIds, Connection conn) throws PGDataStoreException;

	/**
	 * @param userIds
	 * @param conn
	 * @throws PGDataStoreException
	 */
	public void updateUserSettings(Set<String> userIds,  Connection conn) throws PGDataStoreException;

	
	/**
	 * @param conn 
	 * @param entityId
	 * @return
	 * @throws PGDataStoreException
	 */
	public Set<String> findUsersForSipEntity(final Connection conn, long entityId)throws PGDataStoreException;

	/**
	 * @param conn
	 * @param settingsIntermediateData
	 * @param key
	 * @param reason
	 * @throws PGDataStoreException
	 */
	public void insertDrsUserSettingsIntermediateData(Connection conn, Collection<?> settingsIntermediateData, long key,
			String reason) throws PGDataStoreException;

	/**
	 * @param conn
	 * @param settingsIntermediateData
	 * @param key
	 * @param reason
	 * @throws PGDataStoreException
	 */
	public void insertDrsSipEntityIntermediateData(Connection conn,
			Collection<?> settingsIntermediateData, long key, String reason)
			throws PGDataStoreException;

}
