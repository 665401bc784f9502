package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.common.UserBatchInfo;
import com.jaltatia.acs.common.UserDataIntegrityState;
import com.jaltatia.acs.common.UserLockStatus;
import com.jaltatia.acs.datalayer.common.FaultyUserInfo;
import com.jaltatia.acs.datalayer.common.UserInfo;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.domain.UserAuraProfile;
import com.jaltatia.acs.domain.UserMapping;
import com.jaltatia.acs.enums.LockAction;
import com.jaltatia.acs.enums.UserDataIntegrityStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.drs.common.UpdatedContactData;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.RegularStatement;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users are keyed by Long IDs through GenericDAO. Methods declare CEException or
 * CommonDataStoreException, so callers may need to handle both.
 */
public interface UserDAO extends GenericDAO<Long, User> {

    public List<User> findUsers(final NetID netIds) throws CEException;

    public List<User> findUsers(final List<NetID> netIds) throws CEException;

    public Map<String, User> findUsersByEmails(final List<String> netIds) throws CEException;

    public Map<String, User> findUser(List<String> userIds) throws CEException;

    public User findUserByEmailAddresses(String emailAddress) throws CEException;
    
    /**
     * This method will retrieve the users for the provided email addresses
     * from database
     * 
     * @param addresses
     * @throws CEException
     */
    public Map<String, User> findUserByEmailAddresses(List<String> addresses) throws CEException;

    public int deleteUser(long user_id) throws CEException;

    public List<Long> getAllUserIds() throws CEException;

    public Map<String, UserAuraProfile> getUserAuraProfileByEmailAddress(List<String> emailAddresses)
            throws CEException;

    /**
     * Returns a primitive long, while the list form at getUserIdsByCSUserIdList returns a
     * Long-to-Long map from Contact Store ID to user ID.
     */
    public long getUserIdByCSUserId(final long csUserId) throws CEException;

    public long getUserIdFromCtgryValue(final String ctgryValue) throws CommonDataStoreException;
    
    /** 
     * This method will return the user IDs corresponding to the
     * Contact Store user IDs
     * @param csUserIds the Contact Store user ID's
     * @return Map&lt;Long, Long&gt; Contact Store UserID to User ID mapping
     * @throws CEException
     */
    public Map<Long,Long> getUserIdsByCSUserIdList(List<Long> csUserIds) throws CEException;
    
    /**
     * This method gets the mappings between userIds and csUserIds for the userids passed in the list.
     * 
     * @param userIds - a List of user ids
     * @return Map<Long, Long> - user ids and cs user ids mapped. (Map<UserId, CsUserId>)
     * @throws CEException
     */
    public Map<Long,Long> getCsUserIdsByUserIdList(List<Long> userIds) throws CEException;
    /**
     * These three maps are all Long-to-Long, for newly added, failed and nightly-repair users.
     */
    public Map<Long, Long> getNewlyAddUsers() throws CEException;
    
    public Map<Long, Long> getFailedUsers() throws CEException;
	public Map<Long, Long> getNighlyRepairUsers() throws CEException;
	public void updateSMAndCMAddress(UpdatedContactData updatedContactData) throws CEException;

    public List<Long> getUserIdForFailedUser(String streamId) throws CEException;

    public void setContactAddUpdateStatus(Long userId,String status) throws CEException; 

    public boolean checkIfUserKeyspaceExists(String tableName) throws CEException;

    /**
     * This API will return the last sync time of the users
     */
    public long getLastSyncTime();

    /**
     * This method will set the last sync time of the users
     *
     */
    public void setLastSyncTime(long syncTimestamp);

    /**
     * This method will return csUserID along with lastDrsSyncTimeOfUser
     * @param csUserIds
     * @throws CommonDataStoreException
     */
    public Map<Long, Long> getCSUserIdAlongWithTimeModifiedOnSMSide(List<Long> csUserIds) throws CommonDataStoreException;

    /**
     * This method will return userId, IAMS_userId and lastDrsSyncTimeOfUser
     * @throws CommonDataStoreException
     */
    public Map<Long, List<Long>> userAndLastDrsSyncTimeOfUser() throws CommonDataStoreException;
    
    /**
     * This method will fetch the user data for the provided user ID
     * @param userId
     * @return List of User objects
     * @throws CEException
     * @throws CommonDataStoreException
     */
    public List<User> fetchUserData(final String userId) throws CEException, CommonDataStoreException;
    
    public List<UserMapping> fetchUserMappingData(final long userId) throws CEException, CommonDataStoreException;

    /**
     * Returns DataStax RegularStatement objects rather than void. The newUser flag separates a
     * first save from an update of an existing user.
     */
    public List<RegularStatement> saveUser(User user,boolean newUser) throws CEException;

    public void updateUserLockStatus(final long userId, final String accountName, final LockAction lockAction) throws CEException;

    public UserLockStatus getUserLockStatus(final long userId) throws CEException;

    public Set<Long> getAllLockedUserIds() throws CEException;
    
    /**
     * Reads users in slices given by a long offset and an int limit.
     */
    public List<UserBatchInfo> findUserBatch(final long userOffset, int userLimit) throws CEException;
    
    public void deleteRowsFromUserMapping(Set<Long> userId) throws CEException;
    
    public Set<Long> fetchAllUserIdsfromUsers() throws CEException;
    
    public Map<Long,Long> fetchCsUserToUserIdMap() throws CEException;
    
    /**
     * Integrity state takes a UserDataIntegrityStatus enum. saveFaultyUserStatus below stores a
     * plain int state plus a user community, so the two are set and reset separately.
     */
    public void saveUserDataIntegrityState(long userId, UserDataIntegrityStatus status, String culprit) throws CEException;
    
    public UserDataIntegrityState getUserDataIntegrityState(long userId) throws CEException;
    
    public void saveFaultyUserStatus(long userId, int state, String culprit, String userCommunity) throws CEException;
    
    public void resetUserDataIntegrityStatus(long userId) throws CEException;
    
    public void resetFaultyUserStatus(long userId) throws CEException;
    
    public List<FaultyUserInfo> getFaultyUsersInfo() throws CEException;

	/**
	 * Forced and manual integrity-check users are kept apart. Each list has its own submit and
	 * delete methods, and only the manual set has a count.
	 */
	public List<UserInfo> getAllForcedIntegrityCheckUsers() throws CEException;

	public List<UserInfo> getAllManualIntegrityCheckUsers() throws CEException;
	
	public void deleteForcedIntegrityCheckUsers(Set<Long> userIds) throws CEException;

    public void deleteManualIntegrityCheckUsers(Set<Long> userIds) throws CEException;

	public int getManualContactIntegrityUsersCount() throws CEException;

    public void submitUsersForContactIntegrity(List<User> users) throws CEException;

	public void submitManualUsersForContactIntegrity(List<User> users) throws CEException;

	public void deleteDataFromUserIdToUseMappingTable(Long userId) throws CEException;
    
    public Map<Long, String> getUsers() throws CommonDataStoreException;

    public Long findUserIdsByEmail(String email) throws CEException;

    public String findEmailByUserId(Long userId) throws CEException;

    /**
     * Overload of getAllUserIds bounded by lastUserId and batchSize. It returns a Set, while the
     * no-argument form returns a List of every ID.
     */
    public Set<Long> getAllUserIds(Set<Long> userIds,long lastUserId, int batchSize) throws CEException;
}
