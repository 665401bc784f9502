package com.jaltatia.acs.datalayer.dao.impl;
import com.jaltatia.acs.datalayer.common.SpacesDeleteUserData;
import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesLanguageData;
import com.jaltatia.acs.datalayer.common.SpacesLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesPhoneData;
import com.jaltatia.acs.datalayer.common.SpacesTransactionData;
import com.jaltatia.acs.datalayer.common.SpacesTransactionStatus;
import com.jaltatia.acs.datalayer.common.SpacesUserDeallocateLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserOperationStatus;
import com.jaltatia.acs.datalayer.common.SpacesUserOperationType;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.SpacesSyncForceStopStatus;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Reads and writes Zang license, user and pending-transaction records
// through prepared Cassandra statements.
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO {

    private static final Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());

	/* users */
    private CassandraPreparedStatement getAllUsersForCompanyId;

	/* user licenses */
    private CassandraPreparedStatement getAllLicensesForUserId;

    private CassandraPreparedStatement insertUserLicenseInfo;

    private CassandraPreparedStatement insertPendingTransactionData;

    private CassandraPreparedStatement deletePendingTransactionData;

    private CassandraPreparedStatement getAllPendingTransactionData;

    private CassandraPreparedStatement deletePendingBatch;

    private CassandraPreparedStatement deleteCompanyPendingBatch;

    private CassandraPreparedStatement updateSpacesDeallocateLicenseStatus;

    private CassandraPreparedStatement deleteSpacesLicenseInfo;

    private CassandraPreparedStatement deleteSpacesDeallocateLicenseInfo;

    private CassandraPreparedStatement updateSpacesLicensedUserStatus;

    private CassandraPreparedStatement getUpdateLicenseStatus;

    private CassandraPreparedStatement getDeallocateLicenseStatus;

    private CassandraPreparedStatement getDeleteLicenseStatus;

    private CassandraPreparedStatement getAllPendingUserLicenseDeallcation;

    private CassandraPreparedStatement getAllDeletedUserList;

    /**
     * Bound in this order: user id, company id, allocated license id, product type, service type,
     * expiration, trial flag.
     */
    @Override
    public void saveUserLicenseInfo(final String userId, final String companyId, final SpacesLicenseInfo licenseInfo) throws CEException {

        LOGGER.logBuilderFinest("Saving user license info");

        try {
            executeBase(insertUserLicenseInfo, userId, companyId, licenseInfo.getAllocatedLicenseId(), licenseInfo.getProductType(), licenseInfo.getServiceType(), licenseInfo.getExpiration(),
                    licenseInfo.isTrialLicense());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to insert user license info into the database: ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to insert user license info into the database: ", e);
        }
    }

    /**
     * updated_ts always comes from the clock at save time, never from data. Operation type and
     * status are stored by enum name and read back with valueOf, so renaming a constant makes
     * older rows unreadable.
     */
    @Override
    public void savePendingTransactionData(final SpacesTransactionData data) throws CEException {
        LOGGER.logBuilderFinest("Saving pending transaction data for transaction id : ", data.getTransactionId());

        try {
            executeBase(insertPendingTransactionData, data.getSystemId(), data.getTransactionId(), data.getOperationType().name(), data.getCompanyId(), data.getBatchId(), data.getStatus()
                    .name(), System.currentTimeMillis());
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to insert pending transaction data into the database: ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to insert pending transaction data into the database: ", e);
        }
    }

    @Override
    public List<SpacesTransactionData> getAllPendingTransactions() throws CEException {

        LOGGER.logBuilderFinest("Getting all pending transactions");

        List<SpacesTransactionData> spacesTranDataList = new ArrayList<SpacesTransactionData>();

        try {
            // This literal is bound first here and in deletePendingTransaction, while
            // savePendingTransactionData binds data.getSystemId() in that place. The values must
            // line up for saved rows to be read or deleted.
            ResultSet resultSet = executeBase(getAllPendingTransactionData, "SpacesTranID");
            // A null result set yields an empty list rather than an error.
            if (resultSet != null) {
                for (Row row : resultSet) {

                    String transactionId = row.getString("transaction_id");
                    String operationType = row.getString("operation_type");
                    String companyId = row.getString("company_id");
                    long batchId = row.getLong("batch_id");
                    String status = row.getString("status");
                    long updatedTimestamp = row.getLong("updated_ts");

                    SpacesTransactionData transactionInfo = new SpacesTransactionData(transactionId, SpacesUserOperationType.valueOf(operationType), companyId, batchId,
                            SpacesTransactionStatus.valueOf(status), updatedTimestamp);
                    spacesTranDataList.add(transactionInfo);
                }
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to fetch the pending transactions: ", ce);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to fetch the pending transactions: ", ce);
        }
        LOGGER.logBuilderFinest("All the transactions ", spacesTranDataList);
        return spacesTranDataList;
    }

    @Override
    public void deletePendingTransaction(final String transId) throws CEException {

        LOGGER.logBuilderFinest("Deleting pending transaction id  : ", transId);
        try {
            executeBase(deletePendingTransactionData, "SpacesTranID", transId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete pending transaction id data ", transId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete pending transaction id data: ", e);
        }

    }

    /**
     * Binds only the batch id, with no company.
     */
    @Override
    public void deletePendingBatch(final long batchId) throws CEException {

        LOGGER.logBuilderFinest("Deleting pending batch id  : ", batchId);
        try {
            executeBase(deletePendingBatch, batchId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete pending batch id data ", batchId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete pending batch id data: ", e);
        }

    }

    /**
     * Narrower than deletePendingBatch because the company id is bound ahead of the batch id.
     */
    @Override
    public void deleteCompanyPendingBatch(final String companyId, final long batchId) throws CEException {

        LOGGER.logBuilderFinest("Deleting company pending batch: companyId : ", companyId, " batchId :", batchId);

        try {
            executeBase(deleteCompanyPendingBatch, companyId, batchId);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to delete company related pending batch data : companyId : ", companyId, " batchId: ", batchId, e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete company pending batch id data: ", e);
        }

    }

    /**
     * Updates rows one at a time, each with its own timestamp. A failure stops the loop and leaves
     * the rows before it changed. An empty list writes nothing.
     */
    @Override
    public void updateUserLicenseDeallocatedStatus(final List<SpacesUserDeallocateLicenseInfo> spacesUserDeallocateLicenseInfos, final SpacesUserOperationStatus status) throws CEException {
        try {
            for (SpacesUserDeallocateLicenseInfo user : spacesUserDeallocateLicenseInfos) {

                LOGGER.logBuilderFinest("Updating status to ", status.name(), " for spaces staging user : ", user.getUser_id(), " for license : ", user.getOld_license_id());

                // Bound in this order: status name, timestamp, company id, user id, old license
                // id.
                executeBase(updateSpacesDeallocateLicenseStatus, status.name(), System.currentTimeMillis(), user.getCompany_id(), user.getUser_id(), user.getOld_license_id());
            }
        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to update the status of users in the spaces zang_user_license_deallocated_data table to : ", status.name(), ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to update the status of users in the spaces zang_user_license_deallocated_data  table :" + ce.getMessage());
        }
    }

    /**
     * The three statements run one after another, not as one batch. If step 2 or 3 fails, the
     * earlier deletes stay applied and CEException is thrown. Returns true whenever it returns
     * normally.
     */
    @Override
    public boolean updateDeallocatedLicenseInfo(final SpacesUserDeallocateLicenseInfo licenseInfo) throws CEException {

        try {

            //1.remove row from ZANG_USER_LICENSE_INFO table
            LOGGER.logBuilderFinest("deleting entry from ZANG_USER_LICENSE_INFO license ", licenseInfo.getOld_license_id(), " for user : ", licenseInfo.getUser_id());
            executeBase(deleteSpacesLicenseInfo, licenseInfo.getUser_id(), licenseInfo.getOld_license_id(), licenseInfo.getCompany_id());


            //2.remove row from ZANG_USER_LICENSE_DEALLOCATED_DATA table
            LOGGER.logBuilderFinest("deleting entry from ZANG_USER_LICENSE_DEALLOCATED_DATA  to ", licenseInfo.getOld_license_id(), " for user : ", licenseInfo.getUser_id());
            executeBase(deleteSpacesDeallocateLicenseInfo, licenseInfo.getUser_id(), licenseInfo.getOld_license_id(), licenseInfo.getCompany_id());

            //3.update row in ZANG_LICENSED_USER table
            LOGGER.logBuilderFinest("Updating status to EMPTY in ZANG_LICENSED_USER for company ", licenseInfo.getCompany_id(), " and for user : ", licenseInfo.getUser_id());
            // The first two bound values are empty strings; company id and user id are bound last.
            executeBase(updateSpacesLicensedUserStatus, "", "", licenseInfo.getCompany_id(), licenseInfo.getUser_id());

        } catch (CommonDataStoreException ce) {
            LOGGER.logException(ce, "Failed to delete entry of license in the spaces zang_user_license_deallocated_data table to : ", licenseInfo.getOld_license_id(), ce.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Failed to delete entry of license in the spaces zang_user_license_deallocated_data table to : " + licenseInfo.getOld_license_id() + ce.getMessage());
        }
        return true;
    }


    /**
     * Runs the same query as getAllUserLicenseDeallocationInfo, narrowed to TO_BE_PROCESSED rows.
     * Returns an empty list when nothing matches.
     */
    @Override
    public List<SpacesUserDeallocateLicenseInfo> getAllPendingUserLiceseDeallcationInfo() throws CEException {

        List<SpacesUserDeallocateLicenseInfo> spacesUserDeallocateLicenseInfos = null;

        try {

            spacesUserDeallocateLicenseInfos = new ArrayList<>();
            for (Row r : executeBase(getAllPendingUserLicenseDeallcation)) {

                // Keeps only rows whose status equals TO_BE_PROCESSED, ignoring case. The stored
                // text must still match an enum constant name exactly for valueOf.
                if (r != null && r.getString("status").equalsIgnoreCase(SpacesUserOperationStatus.TO_BE_PROCESSED.name())) {
                    SpacesUserDeallocateLicenseInfo info = new SpacesUserDeallocateLicenseInfo(r.getString("company_id"), r.getString("zang_user_id"), r.getString("old_license_id"), r.getString("service_type"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("updated_ts"));
                    spacesUserDeallocateLicenseInfos.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get SpacesUserDeallocateLicenseInfo ", e);
        }
        return spacesUserDeallocateLicenseInfos;
    }


    /**
     * Returns every row of the deallocation query whatever its status. Each stored status must be
     * a valid SpacesUserOperationStatus name.
     */
    @Override
    public List<SpacesUserDeallocateLicenseInfo> getAllUserLicenseDeallocationInfo() throws CEException {
        List<SpacesUserDeallocateLicenseInfo> spacesUserDeallocateLicenseInfos = null;

        try {

            spacesUserDeallocateLicenseInfos = new ArrayList<>();
            for (Row r : executeBase(getAllPendingUserLicenseDeallcation)) {

                if (r != null) {
                    SpacesUserDeallocateLicenseInfo info = new SpacesUserDeallocateLicenseInfo(r.getString("company_id"), r.getString("zang_user_id"), r.getString("old_license_id"), r.getString("service_type"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("updated_ts"));
                    spacesUserDeallocateLicenseInfos.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get SpacesUserDeallocateLicenseInfo ", e);
        }
        return spacesUserDeallocateLicenseInfos;
    }

    /**
     * Returns null, not an empty list, when a query fails or a stored JSON column cannot be
     * parsed. Those errors are logged and swallowed here. A null or empty companyId instead throws
     * CEException with Error_CE_9003.
     */
    @Override
    public List<SpacesLicensedUserInfo> getZangLicensedUsers(final String companyId) throws CEException, SpacesSyncStopException {
        List<SpacesLicensedUserInfo> licensedUsers = null;

        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            try {

                ResultSet resultSet = executeBase(getAllUsersForCompanyId, companyId);

                // The list is created only after the first query returns, so a failure of that
                // query leaves licensedUsers null for the caller.
                licensedUsers = new ArrayList<>();

                for (Row r : resultSet) {

                    // Checked once per user row, so a stop request ends the whole call with
                    // SpacesSyncStopException and drops the users already collected.
                    if (SpacesSyncForceStopStatus.isSpacesSyncForceStopTriggered()) {
                        LOGGER.logBuilderWarn("Spaces sync stop is triggered so skipping updating spaces license");
                        throw new SpacesSyncStopException();
                    }


                    String userId = r.getString("zang_user_id");
                    // Issues one extra query per user. A user's licenses come only from this
                    // lookup by zang_user_id.
                    ResultSet rs1 = executeBase(getAllLicensesForUserId, userId);
                    List<SpacesLicenseInfo> spacesLicenseInfos = new ArrayList<>();


                    for (Row row : rs1) {
                        SpacesLicenseInfo licenseInfo = new SpacesLicenseInfo(row.getString("allocated_license_id"), row.getString("product_type"), row.getString("service_type"), row.getString("expiration"), row.getString("company_id"), row.getBool("trial_license"));
                        spacesLicenseInfos.add(licenseInfo);
                    }

                    SpacesLicensedUserInfo licensedUserInfo = new SpacesLicensedUserInfo();

                    List<SpacesEmailAddress> emailAddress = PojoMapper.fromJson(r.getString("email_addresses"), new TypeReference<List<SpacesEmailAddress>>() {
                    });
                    List<SpacesPhoneData> phoneData = PojoMapper.fromJson(r.getString("phone_number_data"), new TypeReference<List<SpacesPhoneData>>() {
                    });
                    SpacesLanguageData languages = PojoMapper.fromJson(r.getString("languages"), SpacesLanguageData.class);

                    SpacesUserInfo userInfo = new SpacesUserInfo(r.getString("zang_user_id"), r.getString("company_id"), emailAddress, r.getString("status"), phoneData, languages, r.getString("time_zone"), r.getString("first_name"), r.getString("last_name"), r.getString("display_name"), r.getString("status_message"),
                            r.getBool("exists_in_ldap"), r.getLong("updatedTSFromLDAP"), r.getLong("updatedTSFromZang"), r.getString("registered_group_dn"), r.getString("ldap_server_id"));

                    // The column may be unset; isNull keeps that as null instead of letting
                    // getBool read it as false.
                    userInfo.setAadsUpdatedLicense(r.isNull("is_aads_updated_license") ? null : r.getBool("is_aads_updated_license"));

                    licensedUserInfo.setSpacesUserInfo(userInfo);
                    licensedUserInfo.setUser_id(userId);
                    licensedUserInfo.setSpacesLicensesInfo(spacesLicenseInfos);

                    licensedUsers.add(licensedUserInfo);
                }

            } catch (CommonDataStoreException e) {
                LOGGER.logBuilderError(Error_CE.Error_CE_9001, "Exception while get licensed user information for company id : ", companyId, e);
            } catch (IOException e) {
                LOGGER.logBuilderError(Error_CE.Error_CE_9001, "Exception while get licensed user information for company id : ", companyId, e);
            }
        } else {
            throw new CEException(Error_CE.Error_CE_9003, "Invalid Company ID");
        }
        return licensedUsers;
    }

    /**
     * Returns one status string per matching row, duplicates kept. No rows gives an empty list. On
     * failure the stack trace goes only to the log, and the thrown CEException carries just the
     * message.
     */
    @Override
    public List<String> getUpdateLicenseStatus(final String companyId) throws CEException {
        List<String> status = new ArrayList<>();
        ResultSet rs;
        try {
            rs = executeBase(getUpdateLicenseStatus, companyId);
            for (Row r : rs) {
                status.add(r.getString("status"));
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get update license status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get update license status ");
        }
        return status;
    }

    /**
     * Same shape as getUpdateLicenseStatus, using the delete-status query. Duplicates are kept,
     * and no rows gives an empty list.
     */
    @Override
    public List<String> getDeleteUserStatus(final String companyId) throws CEException {
        List<String> status = new ArrayList<>();
        ResultSet rs;
        try {
            rs = executeBase(getDeleteLicenseStatus, companyId);
            for (Row r : rs) {
                status.add(r.getString("status"));
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get delete license status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get delete license status");
        }
        return status;

    }

    /**
     * Same shape as getUpdateLicenseStatus, using the deallocate-status query.
     */
    @Override
    public List<String> getDeallocateLicenseStatus(final String companyId) throws CEException {
        List<String> status = new ArrayList<>();
        ResultSet rs;
        try {
            rs = executeBase(getDeallocateLicenseStatus, companyId);
            for (Row r : rs) {
                status.add(r.getString("status"));
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to get deallocate license status ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get deallocate license status ");
        }
        return status;
    }


    /**
     * Keeps only TO_BE_PROCESSED rows, compared ignoring case. The status text must still be an
     * exact enum name for valueOf.
     */
    @Override
    public List<SpacesDeleteUserData> getAllDeletedUsers() throws CEException {
        List<SpacesDeleteUserData> users = new ArrayList<>();
        try {
            for (Row r : executeBase(getAllDeletedUserList)) {
                if (r != null && r.getString("status").equalsIgnoreCase(SpacesUserOperationStatus.TO_BE_PROCESSED.name())) {
                    SpacesDeleteUserData info = new SpacesDeleteUserData(r.getString("company_id"), r.getString("zang_user_id"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("batch_id"));
                    users.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get getAllUsersToDeleteOnZang ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get getAllUsersToDeleteOnZang " + e);
        }
        return users;
    }


    /**
     * Runs the same query as getAllDeletedUsers without the status filter.
     */
    @Override
    public List<SpacesDeleteUserData> getAllUsersFlaggedDeleted() throws CEException {
        List<SpacesDeleteUserData> users = new ArrayList<>();
        try {
            for (Row r : executeBase(getAllDeletedUserList)) {

                if (r != null) {
                    SpacesDeleteUserData info = new SpacesDeleteUserData(r.getString("company_id"), r.getString("zang_user_id"), SpacesUserOperationStatus.valueOf(r.getString("status")), r.getLong("batch_id"));
                    users.add(info);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError("Failed to get getAllUsersToDeleteOnZang ", e);
            throw new CEException(Error_CE.Error_CE_9001, "Failed to get getAllUsersToDeleteOnZang " + e);
        }
        return users;
    }
}
