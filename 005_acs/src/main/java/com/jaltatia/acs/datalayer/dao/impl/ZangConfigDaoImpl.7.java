package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesLanguageData;
import com.jaltatia.acs.datalayer.common.SpacesLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesPhoneData;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserLicenseUpdateInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserOperationStatus;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.DeleteRowUpgradeStep;
import com.jaltatia.cas.upgrade.step.NoOpUpgradeStep;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Cassandra DAO for licensed users, deleted users, changed licenses and LDAP-updated users in the
 * acs keyspace. Every store failure is logged and rethrown as CEException with Error_CE_9001,
 * except in the static upgrade helper.
 */
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());

    private CassandraPreparedStatement getAllLicensesForUserId;

    private CassandraPreparedStatement getCompanyBasedDeletedUsersID;

    private CassandraPreparedStatement getLicensedUserInfo;

    private CassandraPreparedStatement updateDeletingUserStatus;

    private CassandraPreparedStatement deleteUserByUserId;

    private CassandraPreparedStatement deleteUserLicensesByUserId;

    private CassandraPreparedStatement deleteUserFromdeleteduserdata;

    private CassandraPreparedStatement updateStatusForChangedLicenseData;

    private CassandraPreparedStatement deleteChangedLicenseData;

    private CassandraPreparedStatement insertLDAPUpdatedUserInfo;

    private CassandraPreparedStatement getAllUpdatedUsersInLDAP;

    private CassandraPreparedStatement deleteLDAPUpdatedUser;

    /**
     * Page size for the token-paged scan of zang_user_license_changed_data. It can be set with the
     * system property named here and defaults to 500 rows per query.
     */
    private static final int USERS_FETCH_SIZE = Integer.getInteger("com.jaltatia.acs.ZangConfigDao.users.fetchsize", 500);

    @Override
    public List<SpacesUserInfo> getAllDeletedUsersForCompany(String companyId) throws CEException {
        List<SpacesUserInfo> userslist = new ArrayList<SpacesUserInfo>();
        try {
            ResultSet rs = executeBase(getCompanyBasedDeletedUsersID, companyId);
            for (Row row : rs) {
                // Only rows still marked TO_BE_PROCESSED are picked up, compared without regard to
                // case. Each one costs a second query for the licensed user row.
                if (row != null && row.getString("status").equalsIgnoreCase(SpacesUserOperationStatus.TO_BE_PROCESSED.name())) {
                    Row r = executeBase(getLicensedUserInfo, companyId, row.getString("zang_user_id")).one();
                    // A deleted-user entry with no zang_licensed_user row is skipped, so the
                    // result can be shorter than the number of pending entries.
                    if (r != null) {
                        List<SpacesEmailAddress> emailAddress = PojoMapper.fromJson(r.getString("email_addresses"),
                                new TypeReference<List<SpacesEmailAddress>>() {
                                });
                        List<SpacesPhoneData> phoneData = PojoMapper.fromJson(r.getString("phone_number_data"),
                                new TypeReference<List<SpacesPhoneData>>() {
                                });
                        SpacesLanguageData languages = PojoMapper.fromJson(r.getString("languages"), SpacesLanguageData.class);
                        SpacesUserInfo userInfo = new SpacesUserInfo(r.getString("zang_user_id"), r.getString("company_id"),
                                emailAddress, r.getString("status"), phoneData, languages, r.getString("time_zone"),
                                r.getString("first_name"), r.getString("last_name"), r.getString("display_name"),
                                r.getString("status_message"), r.getBool("exists_in_ldap"), r.getLong("updatedTSFromLDAP"),
                                r.getLong("updatedTSFromZang"), r.getString("registered_group_dn"), r.getString("ldap_server_id"));
                        // The driver's getBool returns false for a null column, so the null is
                        // checked first. This keeps "never set" apart from an explicit false.
                        userInfo.setAadsUpdatedLicense(
                                r.isNull("is_aads_updated_license") ? null : r.getBool("is_aads_updated_license"));

                        userslist.add(userInfo);
                    }
                }
            }
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logBuilderError("Failed to get getAllUsersToDeleteOnZang ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get getAllUsersToDeleteOnZang " + e);
        }
        return userslist;
    }

    @Override
    public List<SpacesLicensedUserInfo> getLicensedUsersDetails(HashMap<String, String> userCompanyMap) throws CEException {
        List<SpacesLicensedUserInfo> licensedUsers = new ArrayList<>();
        try {
            for (Map.Entry<String, String> entry : userCompanyMap.entrySet()) {
                String userId = entry.getKey();
                String companyId = entry.getValue();
                ResultSet rs1 = executeBase(getAllLicensesForUserId, userId);
                List<SpacesLicenseInfo> spacesLicenseInfos = new ArrayList<SpacesLicenseInfo>();
                for (Row row : rs1) {
                    SpacesLicenseInfo licenseInfo = new SpacesLicenseInfo(row.getString("allocated_license_id"),
                            row.getString("product_type"), row.getString("service_type"), row.getString("expiration"),
                            row.getString("company_id"), row.getBool("trial_license"));
                    spacesLicenseInfos.add(licenseInfo);
                }
                // A CEException thrown here is not caught by the block below. It reaches the
                // caller with its own message.
                SpacesUserInfo userInfo = (getLicensedUserInformation(companyId, userId));
                if (userInfo != null) {
                    SpacesLicensedUserInfo licensedUserInfo = new SpacesLicensedUserInfo();
                    licensedUserInfo.setSpacesUserInfo(userInfo);
                    licensedUserInfo.setUser_id(userId);
                    licensedUserInfo.setSpacesLicensesInfo(spacesLicenseInfos);
                    licensedUsers.add(licensedUserInfo);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get Licensed user info for LDAP updated users ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get Licensed user info for LDAP updated users " + e);
        }
        return licensedUsers;
    }

    @Override
    public boolean isUserAlreadyExistLicensedUser(String companyId, String zangUserId) throws CEException {
        boolean isUserAlreadyExist = false;
        try {
            Row r = executeBase(getLicensedUserInfo, companyId, zangUserId).one();
            if (r != null) {
                isUserAlreadyExist = true;
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get Licensed user info for user id :", zangUserId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get Licensed user info", e);
        }
        return isUserAlreadyExist;
    }

    @Override
    public SpacesUserInfo getLicensedUserInformation(String companyId, String zangUserId) throws CEException {
        SpacesUserInfo userInfo = null;
        try {
            Row r = executeBase(getLicensedUserInfo, companyId, zangUserId).one();
            if (r != null) {
                List<SpacesEmailAddress> emailAddress = PojoMapper.fromJson(r.getString("email_addresses"),
                        new TypeReference<List<SpacesEmailAddress>>() {
                        });
                List<SpacesPhoneData> phoneData = PojoMapper.fromJson(r.getString("phone_number_data"),
                        new TypeReference<List<SpacesPhoneData>>() {
                        });
                SpacesLanguageData languages = PojoMapper.fromJson(r.getString("languages"), SpacesLanguageData.class);
                userInfo = new SpacesUserInfo(r.getString("zang_user_id"), r.getString("company_id"), emailAddress,
                        r.getString("status"), phoneData, languages, r.getString("time_zone"), r.getString("first_name"),
                        r.getString("last_name"), r.getString("display_name"), r.getString("status_message"),
                        r.getBool("exists_in_ldap"), r.getLong("updatedTSFromLDAP"), r.getLong("updatedTSFromZang"),
                        r.getString("registered_group_dn"), r.getString("ldap_server_id"));
                // Keeps a null column as null, because getBool would turn it into false.
                userInfo.setAadsUpdatedLicense(
                        r.isNull("is_aads_updated_license") ? null : r.getBool("is_aads_updated_license"));
            }
        } catch (CommonDataStoreException | IOException e) {
            LOGGER.logBuilderError("Failed to get Licensed user information for user companyId :", companyId, ", User Id: ",
                    zangUserId);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get Licensed user information for user " + e);
        }
        return userInfo;
    }

    @Override
    public void updateDeletingUserStatus(List<SpacesUserInfo> users, long batchId, SpacesUserOperationStatus status)
            throws CEException {
        try {
            if (CommonUtils.isCollectionNotNullOrEmpty(users)) {
                for (SpacesUserInfo userInfo : users) {
                    LOGGER.logBuilderFinest("updating status: ", status.name(), " for company entry in zang_deleted_user : ",
                            userInfo.getCompanyId(), " and user id : ", userInfo.getZangUserId());
                    executeBase(updateDeletingUserStatus, status.name(), batchId, userInfo.getCompanyId(),
                            userInfo.getZangUserId());
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get update deleting user status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get update deleting user status " + e);
        }
    }

    @Override
    public void deleteUserByUserID(String zang_user_id, String companyId) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_licensed_user and zang_user_license_info for user : ", zang_user_id);
            executeBase(deleteUserByUserId, companyId, zang_user_id);

            // delete all the license for user from cassandra
            LOGGER.logBuilderFinest("deleting entry from ZANG_USER_LICENSE_INFO for user : ", zang_user_id);
            executeBase(deleteUserLicensesByUserId, zang_user_id);

            // Remove user from deleted user table
            LOGGER.logBuilderFinest("deleting entry from zang_deleted_user_data , for user : ", zang_user_id);
            executeBase(deleteUserFromdeleteduserdata, companyId, zang_user_id);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of zang_licensed_user Or zang_user_license_info table to : ",
                    ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of zang_licensed_user "
                    + "Or zang_user_license_info table to : " + ce.getMessage());
        }

    }

    @Override
    public void deleteUserFromDeletedUserData(String zang_user_id, String companyId) throws CEException {
        try {
            executeBase(deleteUserFromdeleteduserdata, companyId, zang_user_id);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of zang_deleted_user_data table to : ", ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of zang_deleted_user_data table to : "
                    + ce.getMessage());
        }

    }

    @Override
    public List<SpacesUserLicenseUpdateInfo> getAllUsersWithUpdatedLicense() throws CEException {
        // Long.MIN_VALUE is the lowest long token, so the first page starts at the beginning of
        // the token range.
        return getAllUsersWithUpdatedLicense(new ArrayList<SpacesUserLicenseUpdateInfo>(), Long.MIN_VALUE, USERS_FETCH_SIZE);
    }

    /**
     * Reads the table one page at a time, keyed on the partition token of company_id. Each call
     * appends its rows to updatedUsers and recurses with the last token it saw. Recursion stops
     * when a page ends on the same token it started from, which includes an empty page.
     */
    private List<SpacesUserLicenseUpdateInfo> getAllUsersWithUpdatedLicense(
            List<SpacesUserLicenseUpdateInfo> updatedUsers, long tokenId, int limit) throws CEException {
        try {
            long lastTokenId = tokenId;
            RegularStatement stmt = QueryBuilder
                    .select(QueryBuilder.token("company_id"), "company_id", "zang_user_id", "old_license_id",
                            "allocated_product_type", "allocated_service_type", "expiration", "updated_ts", "status")
                    .from("acs", "zang_user_license_changed_data")
                    .where(QueryBuilder.gte(QueryBuilder.token("company_id"), tokenId)).limit(limit);
            LOGGER.logBuilderFinest("Query ", stmt.getQueryString());
            ResultSet resultSet = executeBase(stmt);
            if (resultSet != null) {
                for (Row row : resultSet) {
                    SpacesUserLicenseUpdateInfo updatedUser = new SpacesUserLicenseUpdateInfo(row.getString("company_id"),
                            row.getString("zang_user_id"), row.getString("old_license_id"));

                    updatedUser.setAllocatedProductType(row.getString("allocated_product_type"));
                    updatedUser.setAllocatedServiceType(row.getString("allocated_service_type"));
                    updatedUser.setServiceTypeExpiration(row.getString("expiration"));
                    updatedUser.setUpdatedTimestamp(row.getLong("updated_ts"));
                    String status = row.getString("status");
                    if (!CommonUtils.isStringNullOrEmpty(status)) {
                        // A null or empty status leaves the status unset. A name that matches no
                        // SpacesUserOperationStatus constant throws IllegalArgumentException,
                        // which is not caught here.
                        updatedUser.setStatus(SpacesUserOperationStatus.valueOf(status));
                    }

                    updatedUsers.add(updatedUser);
                    // This is overwritten for every row, so after the loop it holds the token of
                    // the last row on the page. The cast to Long only works with a partitioner
                    // whose tokens are longs, such as Murmur3.
                    lastTokenId = (Long) row.getPartitionKeyToken().getValue();
                }
            }

            // fetch the next page starting from the last token seen
            if (lastTokenId != tokenId) {
                getAllUsersWithUpdatedLicense(updatedUsers, lastTokenId, limit);
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch all the users with updated license : ", ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch all the users with updated license : "
                    + ce.getMessage(), ce);
        }
        LOGGER.logBuilderFinest("Returning all users with updated license : size =", updatedUsers.size());
        return updatedUsers;
    }

    @Override
    public void updateChangedLicenseDataStatus(String companyId, String zangUserId, String oldLicenseId,
            SpacesUserOperationStatus status) throws CEException {
        LOGGER.logBuilderFinest("Saving status for user license update info : companyId : ", companyId, " zangUserId : ",
                zangUserId, " oldLicenseId : ", oldLicenseId, " status: ", status.name());
        try {
            // The status timestamp is taken at call time, in epoch milliseconds.
            long updatedTs = System.currentTimeMillis();
            executeBase(updateStatusForChangedLicenseData, status.name(), updatedTs, companyId, zangUserId, oldLicenseId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update changed user license data status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update changed user license data status " + e.getMessage());
        }

    }

    @Override
    public void deleteChangedLicenseData(String companyId, String zangUserId, String licenseId) throws CEException {
        LOGGER.logBuilderFinest("Deleting changed license data row for companyId : ", companyId, " userId : ", zangUserId,
                " licenseId : ", licenseId);
        try {
            executeBase(deleteChangedLicenseData, companyId, zangUserId, licenseId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete changed license data information ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete changed license data information " + e.getMessage());
        }

    }

    @Override
    public void saveUpdatedLDAPUserInfo(String zangUserId, String companyId, long batchId, String status) throws CEException {
        LOGGER.logBuilderFinest("Saving updated ldap user info for spaces : zangUserId : ", zangUserId, " companyId : ",
                companyId);
        try {
            executeBase(insertLDAPUpdatedUserInfo, zangUserId, companyId, batchId, status);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save updated LDAP user info : ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to save updated LDAP user info : ", e);
        }

    }

    @Override
    public HashMap<String, String> getLDAPUpdatedUsers() throws CEException {
        HashMap<String, String> updatedLDAPUsers = new HashMap<>();
        try {
            // Collect the LDAP updated users that have no status yet
            ResultSet resultSet = executeBase(getAllUpdatedUsersInLDAP, Long.MIN_VALUE);
            if (resultSet != null) {
                for (Row r : resultSet) {
                    if (CommonUtils.isStringNullOrEmpty(r.getString("status"))) {
                        updatedLDAPUsers.put(r.getString("zang_user_id"), r.getString("company_id"));
                    }

                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get all updated ldap users for spaces ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get all updated ldap users for spaces " + e.getMessage());
        }
        LOGGER.logBuilderFinest("Returning all LDAP updated users for spaces : ", updatedLDAPUsers);
        return updatedLDAPUsers;
    }

    @Override
    public void deleteLicensedUser(String zangUserId, String companyId) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_licensed_user and zang_user_license_info for user : ",
                    zangUserId);
            executeBase(deleteUserByUserId, companyId, zangUserId);

            // delete all the licenses for user from cassandra
            executeBase(deleteUserLicensesByUserId, zangUserId);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of zang_licensed_user or zang_user_license_info table: ",
                    ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of zang_licensed_user Or "
                    + "zang_user_license_info table: " + ce.getMessage());
        }

    }

    @Override
    public void deleteLDAPUpdatedUser(String userId) throws CEException {
        try {
            LOGGER.logBuilderFinest("deleting entry from zang_users_updated_in_ldap license for user id : ", userId);
            executeBase(deleteLDAPUpdatedUser, userId);
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete user from zang_users_updated_in_ldap. User Id: ", userId, ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete user from zang_users_updated_in_ldap. User Id: "
                    + userId + ce);
        }

    }

    // Adds a step deleting the configured company's rows from spaces_ldapgrp_all_users,
    // or a no-op step when no company is configured
    public static Iterable<UpgradeStep> deleteEntriesFromSpacesLDAPGrpUser(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        // Always returns exactly one step. This is a delete step when a company_id can be read,
        // and a no-op step otherwise.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();
        boolean withUpgradeStepFlag = false;
        try {
            // Only the first row of zang_configuration is used. Any other company ids are ignored.
            RegularStatement statement = QueryBuilder.select("company_id").from("acs", "zang_configuration");
            ResultSet resultSet = sessionFactory.execute(statement);
            if (resultSet != null) {
                Row r = resultSet.one();
                if (r != null) {
                    withUpgradeStepFlag = true;
                    String companyId = r.getString("company_id");
                    upgradeSteps.add(new DeleteRowUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
                            "spaces_ldapgrp_all_users", "company_id", companyId));
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to get company id : ", ce.getMessage());
        }
        if (!withUpgradeStepFlag) {
            upgradeSteps.add(new NoOpUpgradeStep(startingVersion, resultingVersion));
        }

        return upgradeSteps;
    }

}
