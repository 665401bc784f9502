/*
 * Handles user community records in batches: it inserts full UserCommunityData objects, updates or
 * deletes them by lists of keys, and reads back the records for one server ID.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.domain.UserCommunityData;
import com.jaltatia.acs.domain.UserCommunityDataKey;
import com.jaltatia.acs.exceptions.CEException;

import java.util.List;

public interface UserCommunityDAO {

    public void insertUserCommunityData(List<UserCommunityData> useCommunityDataObjectList) throws CEException;

    /**
     * Takes one status string for the whole list of keys.
     */
    public void updateUserCommunityStatus(List<UserCommunityDataKey> userCommunityDataObject,String status) throws CEException;
    
    public void deleteUserCommunityData(List<UserCommunityDataKey> userCommunityDataObject) throws CEException;
    
    public List<UserCommunityData> getUserCommunityDataByServerId(String serverId) throws CEException;
}
