package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.datalayer.common.SpacesAuraSettingsSource;
import com.jaltatia.acs.datalayer.common.SpacesUpdatedUserAuraSettings;
import com.jaltatia.acs.datalayer.common.SpacesUserAuraSettings;
import com.jaltatia.acs.exceptions.CEException;

import java.util.List;
import java.util.UUID;

public interface SpacesAuraSettingsDAO {

	/**
	 * This method retrieves Minimum of Time UUIDs from 'will_update_spaces_user_aura_settings' table
	 * @throws CEException
	 */
	public UUID getMinResponseTimeUuid() throws CEException;	
	
	 /**
	  * This method wll fetch all SpacesAuraSettingsSources from AURA.
	  * 
     * @return list
	  * @throws CEException
	 */
	public List<SpacesAuraSettingsSource> getSpacesAuraSettingsSources() throws CEException;	

	 /**
	  * This method will fetch SpacesASSource for the provided companyId and spacesASSource.
	  * 
	  * @return SpacesAuraSettingsSource
	  * @throws CEException
	  */
	public SpacesAuraSettingsSource getSpacesAuraSettingsSourceByID(String companyID, String spacesASSource)
			throws CEException;

	 /**
	  * This method will update timeUUID and lastSyncTime fo spacesASSource
	 * @throws CEException
	 */
	public void updateSpacesAuraSettingsSources(String companyID, String spacesASSource,UUID timeUUID,long lastSyncTime) throws CEException;

	/**
	 * This method will retrieve SpacesUsersAuraSettings from 'spaces_user_aura_settings_main' based on input companyID and limit
	 * @return  List<SpacesUserAuraSettings>
	 * @throws CEException
	 */
	public List<SpacesUserAuraSettings> getSpacesUsersAuraSettingsByCompanyID(String companyID,int limit) throws CEException;
	
	/**
	 * This method will retrieve SpacesUsersAuraSettings from 'spaces_user_aura_settings_main' based on companyID and userID
	 * @param companyID
	 * @param userID
	 * @param limit
	 * @return  List<SpacesUserAuraSettings>
	 * @throws CEException
	 */
	public List<SpacesUserAuraSettings> getSpacesUsersAuraSettingsByCompanyAndUserID(String companyID ,String userID,int limit) throws CEException;
		
	/**
	 * This method will retrieve SpacesUpdatedUserAuraSettings from 'will_update_spaces_user_aura_settings' based on input company
	 * @return  List<SpacesUpdatedUserAuraSettings>
	 * @throws CEException
	 */
	public List<SpacesUpdatedUserAuraSettings> getSpacesUsersAuraSettingsUpdatesByCompanyID(String companyID,int limit) throws CEException;

	/**
	 * This method will get Time UUIDs from 'will_update_spaces_user_aura_settings' for particular company
	 * @param companyID
     * @return  List<UUID>
	 * @throws CEException
	 */
	
	public List<UUID> getUpdateTableUuids(String companyID) throws CEException;
		
	/**
	 * This method will delete  entries related to Time UUID from 'will_update_spaces_user_aura_settings'
	 * @param companyID, timeUUID
	 * @throws CEException
	 */
	
	public void deleteUpdateTableByUuid(String companyID, UUID timeUUID) throws CEException;
					
	/**
	 * This method will retrieve SpacesUpdatedUserAuraSettings from 'will_update_spaces_user_aura_settings' for the provided companyID and time UUID
     * @return List<SpacesUpdatedUserAuraSettings>
     * @throws CEException
	 */
	public List<SpacesUpdatedUserAuraSettings> getUpdatedSpacesAuraSettingsByTimeUUID(String companyID, UUID timeUUID,int limit)
			throws CEException;

	/**
	 * This method will fetch the SpacesAuraSettings information for the companyID and userID from 'spaces_user_aura_settings_main' table.
     * @return SpacesUserAuraSettings
     * @throws CEException
	 */
	public SpacesUserAuraSettings getSpacesAuraSettingsMain(String companyID, String userID) throws CEException;
	
	/**
	 * This method save spaces user aura settings
	 * @param spacesAuraSettings
	 * @throws CEException
	 */
	public void saveSpacesAuraSettingsMain(SpacesUserAuraSettings spacesAuraSettings) throws CEException;	 	
	
	/**
	 * This method will fetch the timeUUID for user from 'spaces_user_aura_settings_main' table. 
	 * @param companyID, userID
	 * @return  UUID
	 * @throws CEException
	 */
	public UUID getSpacesAuraUserUpdatedTime(String companyID, String userID) throws CEException;
	
	/**
	 * This method deletes delated user entry from 'will_update_spaces_user_aura_settings' for particular company and time UUI 
	 * @param companyID, timeUUID, userID
     * @throws CEException
	 */
	public void deleteUpdateTableRow(String companyID, UUID timeUUID,String userID) throws CEException;

	/**
	 * This method will save the user updation in 'will_update_spaces_user_aura_settings' table. 
	 * @param updatedSettings
	 * @throws CEException
	 */
	public void saveUpdatedUserSettingsInfo(SpacesUpdatedUserAuraSettings updatedSettings) throws CEException;

	/**
     * This method will update "lastsentuuid"
     * 
     * @param lastSentGUUID
     * @throws CEException
     */
	public void updateSpacesASSourceLastSentUUID(String companyID, String lastSentGUUID)
			throws CEException;
		
    /**
    * This method verifies AURA setting is existing in table
    */
   public boolean isSpacesAuraConfigured() throws CEException;
   
    /**
    * This method Deletes Configured Settings information 
    */
   public boolean deleteSpacesAuraInformation() throws CEException;  
   
   /**
    * This method will delete user from main table
    * 
    * @param userID, companyID
    * @throws CEException
    */
   public void deleteSpacesUserAuraSettingsMain(String companyID,String userID) throws CEException;    
   
   /**
    * This method will delete userrow from update table
    * 
    * @param userID, companyID
    * @throws CEException
    */
   public void deleteUpdateByUserIdTableRow(String companyId, String userId) throws CEException;

	/**
	 * This method will read all records from "will_update_this_spaces_user_aura_settings".
	 * 
	 * @param companyId
	 * @return List will_update_this_spaces_user_aura_settings
	 * @throws CEException
	 */
	public List<SpacesUpdatedUserAuraSettings> getSpacesUpdatedUserAuraSettings(String companyId) throws CEException;
}
