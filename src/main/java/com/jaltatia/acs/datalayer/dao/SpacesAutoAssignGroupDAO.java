/*
 * Declares the storage operations for assigning licenses to users automatically through LDAP
 * groups. It covers per-company page info with a deleted flag and a status, group configuration
 * records that can be inserted, updated, unregistered or deleted together with their license
 * entries, and the users that belong to each group. Many methods are keyed by a company ID, and
 * the group-level ones also by an auto-assign page ID and group ID. Each method declares either
 * CEException or CommonDataStoreException, and callers must handle whichever one it declares.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpCfgDet;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignPageInfo;
import com.jaltatia.acs.datalayer.common.SpacesGroupUser;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SpacesAutoAssignGroupDAO {
	
	/**
	 * Looks a user up by company and user only. The overload below adds a system ID and declares
	 * no checked exception, so its failures can only surface as unchecked exceptions.
	 */
	public boolean isUserPresent(String companyID, String userID) throws CommonDataStoreException;

	public void saveUser(SpacesGroupUser user) throws CommonDataStoreException;

	public boolean isUserPresent(String companyID, String userID, String systemID);
	
	/**
	 * Takes the same three keys as the three-argument isUserPresent.
	 */
	public void updateTimeStamp(String companyID, String userID, String systemID) throws CommonDataStoreException;

	public SpacesAutoAssignPageInfo getAutoAssignPageInfo(String companyID) throws CEException;

	/**
	 * Takes the same arguments as updateAutoAssignPageDeleteField but is declared as a separate
	 * save operation.
	 */
	public void saveAutoAssignPageInfoDelete(String companyID, boolean isDeleted) throws CEException;

	public void updateAutoAssignPageDeleteField(String companyID, boolean isDeleted) throws CEException;

	public void updateAutoAssignPageStatus(String companyID, String pageId, String pageStatus) throws CEException;

	public List<SpacesAutoAssignLDAPGrpLicenseInfo> getAutoAssignLdapGroupsLicense(String companyID) throws CEException;

	/**
	 * Insert, update and unregister each take a whole configuration object, whereas
	 * deleteLDAPGrpAndLicenseDet takes only the three IDs.
	 */
	public void insertLDAPGrpSpacesCfgDet(SpacesAutoAssignLDAPGrpCfgDet ldapGrpCfgListObject)  throws CEException;
	
	public void updateLDAPGrpSpacesCfgDet(SpacesAutoAssignLDAPGrpCfgDet spacesAutoAssignLDAPGrpCfgDet) throws CEException;

	public void unregisterLDAPGrpSpacesCfgDet(SpacesAutoAssignLDAPGrpCfgDet spacesAutoAssignLDAPGrpCfgDet) throws CEException;

	public void deleteLDAPGrpAndLicenseDet(String companyID,String autoAssignPageID, String autoAssignGroupID) throws CEException;
	
	public void insertLDAPGrpSpacesCfgLicenseDet(String companyID,String autoAssignPageID, String autoAssignGroupID, SpacesAutoAssignLicenseInfo spacesAutoAssignLicenseInfo) throws CEException;

	/**
	 * Identifies the license entry by group DN, license ID and expiry date, not by the group ID
	 * that the insert method takes.
	 */
	public void deleteLDAPGrpSpacesCfgLicenseDet(String companyID,String autoAssignPageID, String gidDn, String licenseId, String licenseExpiryDate)throws CEException;

	/**
	 * Takes no company ID; the lookup is by group DN together with the group and page IDs.
	 */
	public List<String> findAllUsersForGroupDN(String groupDN,String autoAssignGroupID,String autoAssignPageID) throws CommonDataStoreException;

	/**
	 * Takes no arguments and declares no checked exception.
	 */
	public Map<String,String> getTablesMapForDelete();

	/**
	 * Returns a Set, so the same user cannot appear twice in the result.
	 */
	public Set<String> getAutoAssignGrpUsers(String gid) throws CEException;

	public boolean checkIfGroupIsRegistered(String companyID,String autoAssignGroupID) throws CEException;

	/**
	 * One overload identifies the user's membership by group and page IDs, the other by a single
	 * gid.
	 */
	public void deleteUser(String companyID, String gidsID, String autoAssignGroupID, String autoAssignPageID) throws CommonDataStoreException;
	
	public void deleteUser(String companyID, String gidsID, String gid) throws CommonDataStoreException;

	/**
	 * ZangConfigDAO declares the same signature.
	 */
	public int getUserSyncAuditInterval() throws CommonDataStoreException;
	
    public Map<String,String> getAutoAssignUserGroupMap(String companyID) throws CEException;		

	public void updateLicenseExpiration(String companyID, String pageID, String groupID, String licenseId, String productName, String licenseExpiryDate) throws CEException;

	public List<SpacesGroupUser> getLdapGrpAllUsers(String autoAssignGroupId) throws CEException;
		
}
