/*
 * Declares the storage operations behind the Spaces link. They cover per-company Zang
 * configuration and license details, the user sync schedule and its status, a staging table of
 * users grouped into numbered batches, licensed users, and queues of pending transactions, license
 * deallocations, deleted users, license changes and LDAP user updates. Several of these queues
 * pair a read-all method with a status-update method and a delete method. Most methods declare
 * CEException, the sync-schedule accessors declare CommonDataStoreException, and
 * getZangLicensedUsers also declares SpacesSyncStopException.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.datalayer.common.SpacesCompanyPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesDeleteUserData;
import com.jaltatia.acs.datalayer.common.SpacesLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesStagingUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.SpacesTransactionData;
import com.jaltatia.acs.datalayer.common.SpacesUserDeallocateLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserLicenseUpdateInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserOperationStatus;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.enums.SpacesStatus;
import com.jaltatia.acs.enums.SpacesSyncStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseInfo;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ZangConfigDAO {
	
    /**
     * Returns a ZangConfiguration rather than void, so callers can keep the object that was saved.
     */
    public ZangConfiguration save(ZangConfiguration zangConfiguration) throws CEException;
    
    /**
     * This API will retrieve zang details from "zang_configuration" .
     * 
     * @param companyId
     * @throws CEException
     */
    public ZangConfiguration getZangDetails(String companyId) throws CEException;

	/**
	 * Updates the group DNs and the auth key for a company in a single call.
	 */
	public void updateSpacesCompanyInfo(String companyId, List<String> groupDns, String authkey)
			throws CEException;
    
    /**
     * The sync schedule is kept as four getter and setter pairs: audit interval, start date, last
     * status and status time.
     */
    public int getUserSyncAuditInterval() throws CommonDataStoreException;

	public long getUserSyncStartDate() throws CommonDataStoreException;

	public void setUserSyncStartDate(long userSyncStartDate) throws CommonDataStoreException;

	public void setUserSyncAuditInterval(int userSyncAuditInterval) throws CommonDataStoreException;

	public void setUserLastSyncStatus(SpacesSyncStatus status) throws CommonDataStoreException;

	public void setUserSyncStatusTime(long syncStatusTime) throws CommonDataStoreException;

	/**
	 * The setter takes a SpacesSyncStatus enum, but this getter returns a plain String.
	 */
	public String getUserLastSyncStatus() throws CommonDataStoreException;
	
	public long getUserSyncStatusTime() throws CommonDataStoreException; 

	public List<SpacesStagingUsersInfo> getUsersInfoFromStagingTable(String ccucId) throws CEException;

	public List<String> getAllCompaniesName() throws CEException;

	public String getFirstCompanyID() throws CEException;
	
	public void delete(String companyID) throws CEException;

	/**
	 * Returns a String-to-String map, whereas getAllCompaniesName returns only a list.
	 */
	public Map<String, String> getAllCompanies() throws CEException;
	
	public void saveCompanyLicenseDetails(SpacesConfLicenseInfo spConfLicenseInfo) throws CEException;

	public SpacesConfLicenseInfo getCompanyLicenseDetails(String companyId) throws CEException;
	 
	public void saveUsersInfoToStaging(SpacesStagingUsersInfo spStagingUsersInfo) throws CEException;

	/**
	 * Each of the three save methods for updated, deallocated and deleted users records a
	 * SpacesLicensedUserStatus along with the user data.
	 */
	public void saveUpdatedUsersInfo(String userId, String newEmailId, String oldEmailId, String name, String groupName	,String cupid, SpacesLicensedUserStatus spacesLicensedUserStatus) throws CEException;

	public void saveDeAllocatedUsersInfo(String email, String fromEmail, String companyName, String licenseUUID,SpacesLicensedUserStatus spacesLicensedUserStatus) throws CEException;

	public void saveDeletedUsersInfo(String cupid, String fromEmail, SpacesLicensedUserStatus spacesLicensedUserStatus) throws CEException;
	
	/**
	 * Pending batches are read either globally or per company. deletePendingBatch removes a batch
	 * by its ID alone, and deleteCompanyPendingBatch needs both a company ID and a job ID.
	 */
	public List<SpacesPendingBatch> getAllPendingBatches() throws CEException;
	
	public List<SpacesCompanyPendingBatch> getAllCompaniesPendingBatches() throws CEException;
	
	public List<SpacesStagingUsersInfo> getAllStagingUserInfoForBatch(long batchId) throws CEException;

	/**
	 * Within a batch, a staging user is identified by its processing email.
	 */
	public SpacesStagingUsersInfo getStagingUserInfoByBatchAndEmail(long batchId, String processingEmail) throws CEException;
	
	public void deleteStagingUserByBatchIdAndEmail(long batchId, String processingEmail) throws CEException;

	/**
	 * Applies one status and one remark to every staging entry in the list.
	 */
	public void updateStagingUserStatus(List<SpacesStagingUsersInfo> spacesStagingUsersInfoList,  SpacesStagingUserStatus spacesStagingUserStatus, String remark)  throws CEException;
	
	public List<SpacesLicensedUserInfo> getZangLicensedUsers(String companyId) throws CEException, SpacesSyncStopException;
	
	public List<SpacesLicenseInfo> getAllLicensesForUser(String userUUID)  throws CEException;
	
	public void savePendingTransactionData(SpacesTransactionData spacesTransactionData) throws CEException;
	
	public List<SpacesTransactionData> getAllPendingTransactions() throws CEException;
	
	/**
	 * Pending transactions are deleted by company name, not by company ID.
	 */
	public void deletePendingTransaction(String companyName) throws CEException;
	
	public void deletePendingBatch(long batchId) throws CEException;
	
	public void deleteCompanyPendingBatch(String companyId, long pendingJobId) throws CEException;
	
	public void updateUserLicenseDeallocatedStatus(List<SpacesUserDeallocateLicenseInfo> spacesUsersDeallocateLicensesInfo,  SpacesUserOperationStatus spacesUserOperationStatus)  throws CEException;

	/**
	 * One overload updates a single user identified by company and identity; the other applies one
	 * status and one remark to a list of users.
	 */
	public void updateLicensedUserStatus(String companyId, String userIdentity, SpacesLicensedUserStatus spacesLicensedUserStatus, String remark) throws CEException;
	
    public void updateLicensedUserStatus(List<SpacesUserInfo> spacesUsers, SpacesLicensedUserStatus spacesLicensedUserStatus, String remark) throws CEException;
	
	/**
	 * Returns a boolean, unlike the other update methods, so callers can tell how the update
	 * ended.
	 */
	public boolean updateDeallocatedLicenseInfo(SpacesUserDeallocateLicenseInfo spacesUserDeallocateLicenseInfo) throws CEException;
	
	/**
	 * The first method reads only the pending deallocation entries;
	 * getAllUserLicenseDeallocationInfo reads all of them.
	 */
	public List<SpacesUserDeallocateLicenseInfo> getAllPendingUserLiceseDeallcationInfo() throws CEException;

	public List<SpacesUserDeallocateLicenseInfo> getAllUserLicenseDeallocationInfo() throws CEException;
	
	public void saveLicensedUser(SpacesUserInfo spacesUsers) throws CEException;
	
	public void updateLicensedUser(SpacesUserInfo spacesUsers) throws CEException;
	
	/**
	 * Each of these three methods returns a list of status strings for one company, covering
	 * license updates, user deletions and deallocations in turn.
	 */
	public List<String> getUpdateLicenseStatus(String companyId) throws CEException;
	
	public List<String> getDeleteUserStatus(String companyID) throws CEException;
	
	public List<String> getDeallocateLicenseStatus(String companyID) throws CEException;
	
	public void saveUserLicenseInfo(String licenseUID, String licenseId , SpacesLicenseInfo spacesLicenseInfo) throws CEException;
	
	public void deleteUserLicenseInfo(String licenseUID, String toOperate , String licenseName) throws CEException;
	
	/**
	 * getAllDeletedUsers and getAllUsersFlaggedDeleted both read across companies, while
	 * getAllDeletedUsersForCompany is limited to one company.
	 */
	public List<SpacesDeleteUserData> getAllDeletedUsers() throws CEException;

	public List<SpacesDeleteUserData> getAllUsersFlaggedDeleted() throws CEException;

	public List<SpacesUserInfo> getAllDeletedUsersForCompany(String companyUUID) throws CEException;
	
    /**
     * The filters are passed as a mutable HashMap of String to String.
     */
    public List<SpacesLicensedUserInfo> getLicensedUsersDetails(HashMap<String, String> filters)  throws CEException;
	
	/**
	 * Records the sync start time together with the status for every user in the list.
	 */
	public void updateDeletingUserStatus(List<SpacesUserInfo> spacesUsersDeleteInfo,  long syncStartTime,SpacesUserOperationStatus spacesUserOperationStatus)  throws CEException;

	public void deleteUserByUserID(String strCompanyID, String spacesUserID) throws CEException;

	public void deleteUserFromDeletedUserData(String toOperate, String spacesUserID) throws CEException;
	
	/**
	 * License-change entries are read together, updated one user and license type at a time, and
	 * deleted by license ID.
	 */
	public List<SpacesUserLicenseUpdateInfo> getAllUsersWithUpdatedLicense() throws CEException; 
	
	public void updateChangedLicenseDataStatus(String strCompanyID, String spacesUserID, String strLicenseType, SpacesUserOperationStatus spacesUserLicenseUpdateStatus)  throws CEException;
	
	public void deleteChangedLicenseData(String toOperate, String spacesUserID, String strLicenseId) throws CEException;
	
	 public void saveUpdatedLDAPUserInfo(String zangCompanyUuid, String spacesUserUuid, long ldapUserUpdatedTime, String operation) throws CEException;
	
	/**
	 * Returns a HashMap of String to String. Entries are removed by user UUID through
	 * deleteLDAPUpdatedUser.
	 */
	public HashMap<String, String> getLDAPUpdatedUsers()  throws CEException;

    public void deleteLDAPUpdatedUser(String userUUID) throws CEException;
    
    public boolean isUserAlreadyExistLicensedUser(String companyId,String userIdentity) throws CEException;

    /**
     * Both delete and disable return a boolean result.
     */
    public boolean deleteZangConfiguration() throws CEException;

    public SpacesUserInfo getLicensedUserInformation(String strCompanyID, String spacesUserID) throws CEException;

	public boolean disableZangConfiguration() throws CEException;
	
	public void deleteLicensedUser(String toOperate, String spacesUserID) throws CEException;
    
    /**
     * Declares no checked exception.
     */
    public String normalizeEmail(String email);

    /**
     * A companion to getZangDetails that returns the configuration with its key still encrypted.
     */
    public ZangConfiguration getZangDetailsWithEncryptedKey(String companyId) throws CEException;
    
    public void setSpacesConnectionStatus(String companyId,SpacesStatus status,String description) throws CEException;

	/**
	 * Has no public modifier, but interface methods are public anyway.
	 */
	void setLdapUpdatedUserStatus(String userId, String toOperate) throws CEException;

	/**
	 * The inLanguage flag selects whether the value is stored as a language or as a time zone, and
	 * isUpdate chooses between updating and saving.
	 */
	public boolean saveLanguageORTimezone(String language, String toOperate,boolean inLanguage, boolean isUpdate) throws CEException;

	public Map<String, String> getLanguageORTimeZone(boolean inLanguage) throws CEException;

	public void updateGroupDnToEmpty(String strCompanyID, String strLdapGroupsDN) throws CEException;

	/**
	 * Returns a map from email to Spaces user ID for one company.
	 */
	public Map<String, String> spacesUserEmailToIdMap(String strCompanyID) throws CEException;

	public List<SpacesUserInfo> getAllUsersWithBasicInfoForCompany(String strCompanyID) throws CEException;

	public void updateSpacesLicensedUserAADSUpdatedLicense(String strCompanyID, String strTqUserID,	
			boolean blAADSUpdatedLicense) throws CEException;
}
