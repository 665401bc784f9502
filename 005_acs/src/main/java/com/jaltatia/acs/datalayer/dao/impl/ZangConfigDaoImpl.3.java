package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesStagingLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SpacesStatus;
import com.jaltatia.acs.enums.SpacesSyncStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseInfo;
import com.jaltatia.acs.messages.SpacesConfLicenseServiceType;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Cassandra store for Zang configuration, company licenses and user staging rows in keyspace
 * "acs". Store failures surface as CEException, mostly Error_CE_9001. The prepared statement
 * fields must be set before any method runs.
 */
public class ZangConfigDaoImpl extends ACSAbstractCassandraDataStore implements ZangConfigDAO {

	private final static Logger LOGGER = LoggerManager.getLogger(ZangConfigDaoImpl.class.getName());
	private CassandraPreparedStatement getZangDomainListStmt;
	private CassandraPreparedStatement getZangConfigurationsStmt;
	private CassandraPreparedStatement insertUsersToStagingTable;
	private CassandraPreparedStatement getUsersInfoFromStagingTable;
	private CassandraPreparedStatement updateSpacesCompInfo;
	private CassandraPreparedStatement getFirstZangConfig;
	private CassandraPreparedStatement deleteZangConfiguration;
	private CassandraPreparedStatement getZangConfLicenseInfo;
	private CassandraPreparedStatement deleteSpacesConfLicenseInfo;
	private CassandraPreparedStatement getCompanyPendingBatches;
	private CassandraPreparedStatement insertCompanyPendingBatches;
	private CassandraPreparedStatement insertPendingBatches;
	private CassandraPreparedStatement insertInfoToLicenseStagingTable;
	private CassandraPreparedStatement getInfoFromLicenseStagingTable;
	private CassandraPreparedStatement updateSpacesCreatedTimestamp;

	@Override
	public String getFirstCompanyID() throws CEException {
		try {
			// Returns null when the statement yields no row; otherwise the company of whichever
			// row getFirstZangConfig returns first.
			Row r = executeBase(getFirstZangConfig).one();
			if (r == null) {
				return null;
			}
			LOGGER.logBuilderFinest("first CompanyID ", r.getString("company_id"));
			return r.getString("company_id");
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Failed to get default CompanyID ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Failed to get default CompanyID ", e);
		}
	}

	@Override
	public ZangConfiguration save(ZangConfiguration details) throws CEException {
		LOGGER.logBuilderFine(" save zang config: ", details.toString());
		String[] cols = { "zang_uri", "company_id", "api_Key", "api_secret", "enable_config", "enable_sync",
				"company_name", "domains", "sync_config_id", "ldap_num_in_sync" };
		try {
			SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
			String zangAPIKeySecret;
			try {
				zangAPIKeySecret = securityServiceAdapter.kruptos(details.getZangAPIKeySecret());
			} catch (SecurityServiceException e) {
				LOGGER.logException(e, "Failed to encrypt client secret, setting it to original:", e.getMessage());
				zangAPIKeySecret = details.getZangAPIKeySecret();
			}
			// The caller's object is changed in place to carry the value written to api_secret.
			details.setZangAPIKeySecret(zangAPIKeySecret);

			List<String> domainList = Arrays.asList(details.getDomains());
			Object[] vals = { details.getZangURI(), details.getCompanyId(), details.getZangAPIKey(), zangAPIKeySecret,
					details.isEnableZangIntegration(), details.isEnableSynch(), details.getCompanyName(), domainList,
					"Zang_1", details.getLdapNumInSync() };
			executeBase(QueryBuilder.insertInto("acs", "zang_configuration").values(cols, vals));

			// Zero means no creation time was supplied, so the stored created_ts is left alone.
			// The driver also returns 0 for a null created_ts, so a configuration saved and
			// re-read without one keeps 0.
			if (details.getCreatedTimeStamp() != 0) {
				executeBase(updateSpacesCreatedTimestamp, details.getCreatedTimeStamp(), details.getCompanyId());
			}

			// The result is re-read from the table. The caller gets columns the insert does not
			// write, such as status and created_ts, rather than the object passed in.
			details = getZangDetails(details.getCompanyId());
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Zang Configuration not saved ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Failed to save Zang Configuration ", e);
		}
		return details;
	}

	@Override
	public void delete(String companyId) throws CEException {
		LOGGER.logBuilderFine(" delete zang config for : ", companyId);
		try {
			// Only the configuration row is removed; license and staging rows are not touched
			// here.
			executeBase(deleteZangConfiguration, companyId);
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Zang Configuration not deleted ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Zang Configuration not deleted ", e);
		}
	}

	@Override
	public ZangConfiguration getZangDetails(String companyID) throws CEException {
		ZangConfiguration zangConfigFromDB = new ZangConfiguration();
		try {
			String zangAPIKeySecret;
			List<String> domains = new ArrayList<String>();
			Row row = executeBase(getZangConfigurationsStmt, companyID).one();
			if (row != null) {
				// Domains come from a separate statement; when it yields no row the array is empty
				// rather than null.
				Row r = executeBase(getZangDomainListStmt, companyID).one();
				if (r != null) {
					domains = r.getList("domains", String.class);
				}
				LOGGER.logBuilderFinest("Zang configuration available", row);
				LOGGER.logBuilderFinest("Zang configuration domains ", domains.size());
				zangConfigFromDB.setZangURI(row.getString("zang_uri"));
				LOGGER.logBuilderFinest("Zang configuration uri : ", row.getString("zang_uri"));
				String[] domain = domains.toArray(new String[domains.size()]);
				zangConfigFromDB.setDomains(domain);
				zangConfigFromDB.setCompanyId(row.getString("company_id"));
				zangConfigFromDB.setCompanyName(row.getString("company_name"));
				zangConfigFromDB.setZangAPIKey(row.getString("api_Key"));
				LOGGER.logBuilderFinest("Zang API key : ", row.getString("api_Key"));

				SecurityServiceAdapter securityServiceAdapter = new SecurityServiceAdapter();
				try {
					zangAPIKeySecret = securityServiceAdapter.apoKruptos(row.getString("api_secret"));
				} catch (SecurityServiceException e) {
					LOGGER.logException(e, "Failed to encrypt client secret, setting it to original:", e.getMessage());
					zangAPIKeySecret = row.getString("api_secret");
				}
				zangConfigFromDB.setZangAPIKeySecret(zangAPIKeySecret);
				// the decrypted secret itself is not written to the log
				LOGGER.logBuilderFinest("Zang configuration apisecret present : ", zangAPIKeySecret != null);
				zangConfigFromDB.setEnableSynch(row.getBool("enable_sync"));
				LOGGER.logBuilderFinest("Zang configuration apisecret : ", row.getBool("enable_sync"));
				zangConfigFromDB.setEnableZangIntegration(row.getBool("enable_config"));
				// A null status maps to NONE. Any other value must match a SpacesStatus name after
				// trimming, or valueOf throws IllegalArgumentException, which is not turned into a
				// CEException.
				zangConfigFromDB.setStatus(row.getString("status") != null ? SpacesStatus.valueOf(row.getString("status").trim()) : SpacesStatus.NONE);
				zangConfigFromDB.setStatusMessage(row.getString("status_message"));
				zangConfigFromDB.setCreatedTimeStamp(row.getLong("created_ts"));
				zangConfigFromDB.setLdapNumInSync(row.getString("ldap_num_in_sync"));
				LOGGER.logBuilderFinest("Zang configuration LDAP_NUM_IN_SYNC : ", row.getString("ldap_num_in_sync"));
			} else {
				LOGGER.logBuilderError("No Zang configuration available");
			}
			// When no configuration row exists an empty ZangConfiguration is returned, never null,
			// so callers must check a field such as the company id.
			return zangConfigFromDB;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Unable to fetch configuration details for company id ", companyID, e);
			throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
		}
	}

	@Override
	public ZangConfiguration getZangDetailsWithEncryptedKey(String companyID) throws CEException {
		ZangConfiguration zangConfigFromDB = new ZangConfiguration();
		try {
			String zangAPIKeySecret;
			List<String> domains = new ArrayList<String>();
			Row row = executeBase(getZangConfigurationsStmt, companyID).one();
			if (row != null) {
				Row r = executeBase(getZangDomainListStmt, companyID).one();
				if (r != null) {
					domains = r.getList("domains", String.class);
				}
				LOGGER.logBuilderFinest("Zang configuration available", row);
				LOGGER.logBuilderFinest("Zang configuration domains ", domains.size());
				zangConfigFromDB.setZangURI(row.getString("zang_uri"));
				LOGGER.logBuilderFinest("Zang configuration uri : ", row.getString("zang_uri"));
				String[] domain = domains.toArray(new String[domains.size()]);
				zangConfigFromDB.setDomains(domain);
				zangConfigFromDB.setCompanyId(row.getString("company_id"));
				zangConfigFromDB.setCompanyName(row.getString("company_name"));
				zangConfigFromDB.setZangAPIKey(row.getString("api_Key"));
				LOGGER.logBuilderFinest("Zang API key : ", row.getString("api_Key"));
				zangAPIKeySecret = row.getString("api_secret");
				zangConfigFromDB.setZangAPIKeySecret(zangAPIKeySecret);
				LOGGER.logBuilderFinest("Zang configuration apisecret : ", zangAPIKeySecret);
				zangConfigFromDB.setEnableSynch(row.getBool("enable_sync"));
				LOGGER.logBuilderFinest("Zang configuration apisecret : ", row.getBool("enable_sync"));
				zangConfigFromDB.setEnableZangIntegration(row.getBool("enable_config"));
				zangConfigFromDB.setStatus(row.getString("status") != null ? SpacesStatus.valueOf(row.getString("status").trim()) : SpacesStatus.NONE);
				zangConfigFromDB.setStatusMessage(row.getString("status_message"));
				zangConfigFromDB.setCreatedTimeStamp(row.getLong("created_ts"));
				zangConfigFromDB.setLdapNumInSync(row.getString("ldap_num_in_sync"));
			} else {
				LOGGER.logBuilderError("No Zang configuration available");
			}
			return zangConfigFromDB;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Unable to fetch configuration details for company id ", companyID, e);
			throw new CEException(Error_CE.Error_CE_9002, e.getMessage(), e);
		}
	}

	@Override
	public void saveCompanyLicenseDetails(SpacesConfLicenseInfo licenseInfo) throws CEException {
		LOGGER.logBuilderFine("Save company license");
		// A null licenseInfo is ignored; nothing is deleted or written.
		if (licenseInfo != null) {
			LOGGER.logBuilderFine("Save company license details : ", licenseInfo.toString());
			// Existing license rows for the company are deleted before the inserts, so the saved
			// list replaces the old one rather than merging with it. A failed insert ends the
			// method with the rows written before it kept and the older rows already gone.
			deleteSpacesConfLicenses(licenseInfo.getCompanyId());
			String[] cols = { "company_id", "product_type_id", "service_type", "product_type", "quantity", "used",
					"expiration" };

			for (SpacesConfLicenseServiceType licenseServType : licenseInfo.getZangConfLicenseServType()) {
				try {

					Object[] vals = { licenseInfo.getCompanyId(), licenseInfo.getProductTypeId(),
							licenseServType.getServiceType(), licenseInfo.getProductType(), licenseServType.getQuantity(),
							licenseServType.getUsed(), licenseServType.getExpiration() };
					executeBase(QueryBuilder.insertInto("acs", "zang_licenses").values(cols, vals));
				} catch (CommonDataStoreException e) {
					LOGGER.logBuilderError("Company license not saved ", e.getMessage());
					throw new CEException(Error_CE.Error_CE_9001, "Failed to save Company license ", e);
				}
			}
		}
	}

	@Override
	public SpacesConfLicenseInfo getCompanyLicenseDetails(String companyid) throws CEException {
		List<SpacesConfLicenseServiceType> spacesConfLicenseTypeList = new ArrayList<SpacesConfLicenseServiceType>();
		SpacesConfLicenseInfo licenseInfo = new SpacesConfLicenseInfo();
		try {
			// The free service type is always the first entry, even when the company has no
			// license rows. In that case company id, product type id and product type stay unset.
			spacesConfLicenseTypeList.add(getDefaultLicenseServiceType());
			ResultSet rs = executeBase(getZangConfLicenseInfo, companyid);
			if (rs != null) {
				licenseInfo = new SpacesConfLicenseInfo();
				for (Row row : rs) {
					if (row != null) {
						// All rows share the company key, so each row rewrites the same three
						// fields and the last row's values remain.
						licenseInfo.setCompanyId(row.getString("company_id"));
						licenseInfo.setProductTypeId(row.getString("product_type_id"));
						licenseInfo.setProductType(row.getString("product_type"));
						spacesConfLicenseTypeList.add(processLicenSrvType(row));
					}
				}
				licenseInfo.setZangConfLicenseServType(spacesConfLicenseTypeList);
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError(e, e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, " Exception occurred getting spaces company license details",
					e);
		}
		return licenseInfo;
	}

	private void deleteSpacesConfLicenses(String companyId) throws CEException {
		LOGGER.logBuilderFine(" delete Spaces config license : ", companyId);
		try {
			executeBase(deleteSpacesConfLicenseInfo, companyId);
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Spaces conf licenses not deleted ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Faile to delete Spaces conf license ", e);
		}
	}

	private SpacesConfLicenseServiceType processLicenSrvType(Row row) {
		SpacesConfLicenseServiceType srvType = new SpacesConfLicenseServiceType();
		srvType.setServiceType(row.getString("service_type"));
		srvType.setQuantity(row.getInt("quantity"));
		srvType.setUsed(row.getInt("used"));
		srvType.setExpiration(row.getString("expiration"));
		srvType.setFriendlyName((String) SpacesConstants.LICENSE_SERVICE_TYPES.get(row.getString("service_type")));
		return srvType;
	}

	/**
	 * Entry for the free service type with zero quantity and usage and no expiration.
	 * getCompanyLicenseDetails puts it ahead of the stored rows.
	 */
	private SpacesConfLicenseServiceType getDefaultLicenseServiceType() {
		SpacesConfLicenseServiceType srvType = new SpacesConfLicenseServiceType();
		srvType.setServiceType("zangspaces_free");
		srvType.setQuantity(0);
		srvType.setUsed(0);
		srvType.setExpiration(null);
		srvType.setFriendlyName((String) SpacesConstants.LICENSE_SERVICE_TYPES.get("zangspaces_free"));
		return srvType;

	}

	@Override
	public void updateSpacesCompanyInfo(String companyName, List<String> domainList, String companyID) throws CEException {
		try {
			LOGGER.logBuilderFinest("Company name and domain list update for spaces configuration company Name - ", companyName, " domain list:", domainList);
			// An empty list is rejected before any write. This CEException is not a
			// CommonDataStoreException, so it passes the catch below unchanged.
			if (domainList.isEmpty()) {
				LOGGER.logBuilderError("Failed to update company info. The domain may be missing or values are empty for the company associated with this spaces configuration in the spaces server. Check the spaces admin page");
				throw new CEException(Error_CE.ERROR_CE_6000011, "Failed to update company info. The domain may be missing or values are empty for the company associated with this spaces configuration in the spaces server.");
			}
			executeBase(updateSpacesCompInfo, companyName, domainList, companyID);
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to update company info : ", e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001, "Failed to update company info.", e);
		}
	}

	@Override
	public void saveUsersInfoToStaging(SpacesStagingUsersInfo usersInfo) throws CEException {
		try {
			// The batch is registered under the company first and then as a pending batch, then
			// the user row and its license rows are written. These are separate statements, so a
			// failure leaves the rows written before it in place.
			executeBase(insertCompanyPendingBatches, usersInfo.getCompanyId(), usersInfo.getBatchId());
			executeBase(insertPendingBatches, usersInfo.getBatchId(), usersInfo.getCompanyId(), usersInfo.getUpdatedTimestamp());
			// The same lowercased address keys both the user row and its license rows, and
			// getUsersInfoFromStagingTable finds license rows by the address read back from the
			// user row. Any change to normalizeEmail leaves rows staged earlier unmatched.
			String email = normalizeEmail(usersInfo.getEmail());
			executeBase(insertUsersToStagingTable, usersInfo.getBatchId(), email, usersInfo.getCompanyId(),
					usersInfo.getFirstName(), usersInfo.getLastName(), usersInfo.getDisplayName(), usersInfo.getPhoneData(),
					usersInfo.getLanguage(), usersInfo.getTimezone(), usersInfo.getGroupDn(), usersInfo.isLdapUpdated(),
					usersInfo.getStatus(), usersInfo.getStatusMessage(), usersInfo.getUpdatedTimestamp(), usersInfo.isAddedFromMain(),
					usersInfo.getZangUserId(), usersInfo.getLdapServerId());
			List<SpacesStagingLicenseInfo> spacesStagingLicenseInfo = usersInfo.getStagingLicenseInfo();
			if (CommonUtils.isCollectionNotNullOrEmpty(spacesStagingLicenseInfo)) {
				for (SpacesStagingLicenseInfo licenseInfo : spacesStagingLicenseInfo) {
					executeBase(insertInfoToLicenseStagingTable, email, usersInfo.getBatchId(),
							licenseInfo.getProductType(), licenseInfo.getServiceType(), licenseInfo.getExpiration());
				}
			}

		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, " Failed to save users to zang user staging tables", e);
			throw new CEException(Error_CE.Error_CE_9001, "Failed to save users to zang user staging tables ");
		}

	}

	@Override
	public String normalizeEmail(String email){
		if(email == null) {return null;}
		return email.toLowerCase(Locale.getDefault());
	}

	@Override
	public List<SpacesStagingUsersInfo> getUsersInfoFromStagingTable(String companyId) throws CEException {
		try {
			ResultSet rs = executeBase(getCompanyPendingBatches, (Object) companyId);
			List<SpacesStagingUsersInfo> usersEmailAndLicense = new ArrayList<>();
			// One query runs per pending batch and one more per staged user. Every user gets a
			// license list, empty when none are staged, and no pending batches gives an empty
			// result list.
			for (Row r : rs) {
				Long batchId = r.getLong("batch_id");
				ResultSet rs1 = executeBase(getUsersInfoFromStagingTable, batchId);
				for (Row row : rs1) {
					SpacesStagingUsersInfo userInfo = new SpacesStagingUsersInfo(row.getLong("batch_id"),
							row.getString("email_address"), row.getString("company_id"), row.getString("first_name"), row.getString("last_name"),
							row.getString("display_name"), row.getString("phone_number_data"), row.getString("language"),
							row.getString("time_zone"), row.getString("group_dn"), row.getBool("is_updated_in_ldap"),
							row.getString("status"), row.getString("status_message"), row.getLong("updated_ts"),
							row.getBool("is_added_from_main"), row.getString("zang_user_id"), row.getString("ldap_server_id"));

					ResultSet rs2 = executeBase(getInfoFromLicenseStagingTable, row.getString("email_address"), row.getLong("batch_id"));
					List<SpacesStagingLicenseInfo> spacesStagingLicenseInfo = new ArrayList<>();
					for (Row licenseRow : rs2) {
						String productType = licenseRow.getString("product_type");
						String license = licenseRow.getString("service_type");
						String expiration = licenseRow.getString("expiration");
						SpacesStagingLicenseInfo licenseInfo = new SpacesStagingLicenseInfo(productType, license, expiration);
						spacesStagingLicenseInfo.add(licenseInfo);
					}
					userInfo.setStagingLicenseInfo(spacesStagingLicenseInfo);
					usersEmailAndLicense.add(userInfo);
				}
			}
			return usersEmailAndLicense;
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to get users from zang user staging table ", e);
			throw new CEException(Error_CE.Error_CE_9001, "Failed to get users from zang user staging table ");
		}
	}

	@Override
	public int getUserSyncAuditInterval() throws CommonDataStoreException {
		// 24 is the fallback passed with the syncAuditInterval key.
		return getIntColumn("syncAuditInterval", 24);
	}

	@Override
	public String getUserLastSyncStatus() throws CommonDataStoreException {
		// The fallback is the name of UserSyncStatus.UNKNOWN, while setUserLastSyncStatus writes
		// SpacesSyncStatus names under the same key.
		return getStringColumn("lastsyncstatus", UserSyncStatus.UNKNOWN.name());
	}

	@Override
	public void setUserLastSyncStatus(SpacesSyncStatus status) throws CommonDataStoreException {
		// The time is set only after the status write succeeds; an exception from that write
		// leaves the previous time in place.
		insertSystemConfigRow("lastsyncstatus", status.name());
		setUserSyncStatusTime(System.currentTimeMillis());
	}

}
