/*
 * Serves the license-assignment screens over GWT RPC, working on the first company that
 * ZangConfigDAO reports. Directory searches run through the DirectoryDataProvider, and the
 * per-directory attribute maps turn raw LDAP results into StagingUsersDto objects with phone
 * entries. Staged users are read from and written to the company staging table, where they wait
 * for license processing. Cancel and delete change those rows and the linked licensed-user status,
 * then reload the list through retrieveUsersInfo. The remaining methods report license counts and
 * expiries, languages, time zones, auto-assign group data and whether a sync is running.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.common.SpacesUserPhoneData;
import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.jaltatia.aads.oamp.client.requests.AddUpdateUsersLicenseService;
import com.jaltatia.acs.common.UUIDUtils;
import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesCompanyPendingBatch;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesStagingLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesStagingUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.SpacesTransactionData;
import com.jaltatia.acs.datalayer.common.SpacesUserOperationType;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.SpacesAutoAssignGroupDAO;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.LdapNumInSync;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseInfo;
import com.jaltatia.acs.messages.SpacesConfLicenseServiceType;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.acs.services.zangcfg.core.SpacesManagementService;
import com.jaltatia.acs.services.zangcfg.util.SpacesManagementUtils;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.LDAPConstants;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.common.LdapGroupData;
import com.jaltatia.cas.directory.common.LdapUserData;
import com.jaltatia.cas.directory.search.DirectoryDataProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.DirectoryException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The server-side implementation of the RPC service.
 */
public class AddUpdateUsersLicenseServiceImpl extends RemoteServiceServlet implements AddUpdateUsersLicenseService {

	private static final Logger LOGGER = LoggerManager.getLogger(AddUpdateUsersLicenseServiceImpl.class.getName());

	private static final long serialVersionUID = 1L;
	/**
	 * Maximum number of group members to fetch, read from a system property with a default of 0
	 * and passed unchanged to the group-member lookup.
	 */
	private static final long GROUP_USERS_LIMIT = Long.getLong("com.jaltatia.aads.oamp.spaces.search.groupusers.maxlimit",0);
	/**
	 * Cap on the results of user and group searches, read from a system property and 50 when it is
	 * unset.
	 */
	private static final long SEARCH_MAX_LIMIT = Long.getLong("com.jaltatia.aads.oamp.spaces.search.maxlimit",50);
	/**
	 * Status written on every row saved to staging, marking it for later processing.
	 */
	private static final String TO_BE_PROCESSED = "TO_BE_PROCESSED";
	/**
	 * Each character is backslash-escaped so the whole string can be pasted inside a regex
	 * character class.
	 */
	private static final String EMAIL_LEGAL_SPECIAL_CHARS = "\\!\\#\\$\\%\\&\\'\\*\\+\\-\\/\\=\\?\\^\\_\\`\\{\\|\\}\\~\\:";
	protected static final String EMAIL_REG_EXP = "([_0-9-\\+" + EMAIL_LEGAL_SPECIAL_CHARS + "]|\\p{L}|\\p{M})+" +
			"(\\.([_0-9-" + EMAIL_LEGAL_SPECIAL_CHARS + "]|\\p{L}|\\p{M})+)*@" + "([0-9-]|\\p{L}|\\p{M})+" +
			"(\\.([0-9-]|\\p{L}|\\p{M})+)*" + "(\\.(\\p{L}|\\p{M}){2,})";
	/**
	 * Compiled once and shared by all calls; isValidEmail uses matches(), so the whole string must
	 * fit the pattern.
	 */
	public static final Pattern EMAIL_PATTERN =
			Pattern.compile(EMAIL_REG_EXP);
	private static final String WORK = "work";
	private static final String MOBILE = "mobile";
	private static final String ESSENTIAL = "essential";
	/**
	 * Shown in place of the remaining count for the essential license in getLicenseExpiryDate.
	 */
	private static final String UNLIMITED = "Unlimited";
	/**
	 * Status messages that cancel() stores on staging rows.
	 */
	private static final String OPERATION_CANCELLED = "Operation has been cancelled";
	private static final String GRP_AUTOASSIGN_CANNOT_BE_CANCELLED = "LDAP group auto assign users cannot be cancelled";
	/**
	 * Stored with UPDATE_CANCELLED on licensed users whose staged edit was cancelled.
	 */
	private static final String MANAGE_UPDATE_OPERATION = "Manage this user via the 'Assign License' page.";
	/**
	 * These services and DAOs are taken from static holders when the servlet is built. Most
	 * methods reach them through the protected getters below, but some read the fields directly,
	 * so overriding a getter does not change those methods.
	 */
	private final SpacesManagementService mgmtService = SpacesCfgServiceContext.getSpacesManagementService();
	private final ZangConfigDAO zangConfigDAO = AADSStoresHolder.getZangConfigDAO();
	private final DirectoryDataProvider directoryDataProvider =
			SpacesCfgServiceContext.getDirectoryProvider();
	private final SpacesAutoAssignGroupDAO autoAssignGroupDAO = AADSStoresHolder.getAutoAssignGroupDAO();
	
	@Override
	public List<StagingUsersDto> getDirectoryLdapGroupUsers(String distinguishedName)
			throws CommonServerException {

		try {

			// One call fetches members across all directories, and the result is keyed by server
			// directory name, not by directory id.
			Map<String, List<LdapUserData>> grp = getDirectoryProvider()
					.getDirectoryLdapGroupUsers(distinguishedName, GROUP_USERS_LIMIT,
							LDAPConstants.LDAP_USERS_RETURN_ATTRIBUTES_ZANG_MAP);
			List<StagingUsersDto> users = new ArrayList<>();
			Map<String, DirectoryService> directoryServiceMap = DirectoryInfraProvider.getInstance()
					.getDirectoryServiceMap();

			if (!CommonUtils.isMapNullOrEmpty(directoryServiceMap)) {
				// Each configured directory id is turned into its name to find its users in grp.
				// Its attribute map gives that directory's own attribute names, so the logical key
				// "EmailAddress" is first resolved to the real LDAP attribute.
				for (Map.Entry<String, DirectoryService> entry : directoryServiceMap.entrySet()) {

					String serverKey = DirectoryInfraProvider.getInstance().getServerDirNameForId(entry.getKey());
					Map<String, String> attrsMap = DirectoryInfraProvider.getInstance()
							.getResultAttributesMapForADirectory(entry.getKey());

					if (!CommonUtils.isMapNullOrEmpty(grp) && !CommonUtils.isCollectionNullOrEmpty(grp.get(serverKey))) {
						List<LdapUserData> usersData = grp.get(serverKey);

						for (LdapUserData data : usersData) {
							Map<String, String> dataMap = data.getAttributes();
							// Phone data is built before the email check, so getPhoneData,
							// including its company-config read, runs for every member, even ones
							// skipped below.
							List<SpacesUserPhoneData> userPhoneData = getPhoneData(dataMap, attrsMap);

							// if main email address is null or empty then the user is not included
							if (!CommonUtils.isStringNullOrEmpty(dataMap.get(attrsMap.get("EmailAddress")))) {
								String displayName = trim(dataMap.get(attrsMap.get("Displayname")));
								String givenName = trim(dataMap.get(attrsMap.get("NativeGivenname")));
								String surname = trim(dataMap.get(attrsMap.get("NativeSurname")));
								StagingUsersDto info = new StagingUsersDto(dataMap.get(attrsMap
										.get("EmailAddress")),
										givenName, surname, userPhoneData, displayName);
								// Group members come back pre-selected.
								info.setSelected(true);
								users.add(info);
							}
						}
					}
				}
			}
			return users;
		} catch (DirectoryException e) {
			LOGGER.logException(e, "Failed to get the ldap group users ", e);
			// DirectoryException is logged and rethrown as CommonServerException; users collected
			// so far are dropped.
			throw new CommonServerException("Failed to get the ldap group users ", e);
		}

	}


	/**
	 * This method provides list of phone data for the users
	 *
	 * @param dataMap
	 * @param attrsMap
	 * @return List<SpacesUserPhoneData>
	 */
	private List<SpacesUserPhoneData> getPhoneData(Map<String, String> dataMap, Map<String,String> attrsMap) {

		// Builds at most one work and one mobile entry, marking at most one of them primary, based
		// on the company's LdapNumInSync setting.
		List<SpacesUserPhoneData> userPhoneData = new ArrayList<>();
		boolean isPrimary;
		// BOTH is used when there is no company id, when the stored setting is null, or when the
		// config read fails; that CEException is logged and not rethrown.
		String ldapNumInSync  = LdapNumInSync.BOTH.name();

		try {
			LOGGER.logBuilderFinest("Fetching first company id");
			String companyId = getZangConfigDao().getFirstCompanyID();
			if (!CommonUtils.isStringNullOrEmpty(companyId)) {
				LOGGER.logBuilderFinest("Fetching zang configuration details for companyId = " + companyId);
				ZangConfiguration zangConfDetails  = getSpacesManagementService().getZangDetailsForCompany(companyId);
				ldapNumInSync = zangConfDetails.getLdapNumInSync() != null ?
						zangConfDetails.getLdapNumInSync() : LdapNumInSync.BOTH.name();
				LOGGER.logBuilderFinest("Ldap number to be in sync with spaces is " + ldapNumInSync);
			}
		} catch (CEException e) {
			LOGGER.logBuilderError("Error while fetching zang configuration details", e);
		}

		// Checks for preference on work, mobile or both
		boolean isPrimarySet = false ;
		if (ldapNumInSync.equalsIgnoreCase(LdapNumInSync.BOTH.name())
				|| ldapNumInSync.equalsIgnoreCase(LdapNumInSync.WORK.name())) {
			String workPhone = dataMap.get(attrsMap.get("BusinessPhone"));
			if (!CommonUtils.isStringNullOrEmpty(workPhone)) {
				isPrimary = true;
				isPrimarySet = true;
				// A work number, when present and allowed, is added first and is always primary.
				SpacesUserPhoneData workPhoneData = new SpacesUserPhoneData(WORK, workPhone, isPrimary);
				userPhoneData.add(workPhoneData);
			}
		}
		if (ldapNumInSync.equalsIgnoreCase(LdapNumInSync.BOTH.name())
				|| ldapNumInSync.equalsIgnoreCase(LdapNumInSync.MOBILE.name())) {
			String mobilePhone = dataMap.get(attrsMap.get("MobilePhone"));
			if (!CommonUtils.isStringNullOrEmpty(mobilePhone)) {
				// Mobile is primary only when no work entry was added. With BOTH and both numbers
				// the result is [work primary, mobile not primary]; with BOTH and only a mobile
				// number, or with MOBILE, the result is [mobile primary].
				if (!isPrimarySet) {
					isPrimary = true;
					isPrimarySet = true;
				} else {
					isPrimary = false;
				}
				SpacesUserPhoneData mobilePhoneData = new SpacesUserPhoneData(MOBILE, mobilePhone, isPrimary);
				userPhoneData.add(mobilePhoneData);
			}
		}
		return userPhoneData;
	}

	@Override
	public Map<String, StagingUsersDto> searchLdapUsersWithInfo(String searchText)
			throws CommonServerException {
		try {

			DirectoryInfraProvider  provider = getDirectoryProvider().getInfraProvider();
			Map<String, List<LdapUserData>> users = getDirectoryProvider().searchUsersInLdap
					(searchText, SEARCH_MAX_LIMIT, LDAPConstants.LDAP_USERS_RETURN_ATTRIBUTES_ZANG_MAP);

			Map<String, DirectoryService> directoryServiceMap = provider.getDirectoryServiceMap();
			// A TreeMap, so results come back sorted by the display key.
			Map<String, StagingUsersDto> userEmailToDtoMap = new TreeMap<>();

			if (!CommonUtils.isMapNullOrEmpty(directoryServiceMap)) {
				for (Map.Entry<String, DirectoryService> entry : directoryServiceMap.entrySet()) {

					String serverId = entry.getKey();
					String serverKey = provider.getServerDirNameForId(serverId);
					Map<String, String> attrsMap = provider.getResultAttributesMapForADirectory(serverId);

					if (!CommonUtils.isMapNullOrEmpty(users)) {
						// Unlike the group-member lookup, users without an email are kept here.
						List<LdapUserData> usersData = users.get(serverKey);

						if (!CommonUtils.isCollectionNullOrEmpty(usersData)) {

							for (LdapUserData data: usersData) {

								Map<String, String> dataMap = data.getAttributes();
								List<SpacesUserPhoneData> userPhoneData = getPhoneData(dataMap, attrsMap);
								String displayName = trim(dataMap.get(attrsMap.get("Displayname")));
								String givenName = trim(dataMap.get(attrsMap.get("NativeGivenname")));
								String surname = trim(dataMap.get(attrsMap.get("NativeSurname")));

								StagingUsersDto info = new StagingUsersDto(dataMap.get(attrsMap
										.get("EmailAddress")), givenName, surname, userPhoneData,
										displayName);

								// The key is displayName + " (" + email + ")", so a null name or
								// email appears as "null" in the key. A user with the same key in
								// a second directory replaces the first entry.
								userEmailToDtoMap.put(displayName + " (" + dataMap.get(attrsMap
										.get("EmailAddress")) + ")", info);

							}
						}
					}
				}
			}
			return userEmailToDtoMap;
		} catch (DirectoryException e) {
			LOGGER.logException(e, "Failed to get the ldap users ", e);
			throw new CommonServerException(e);
		}

	}

	@Override
	public List<String> searchLdapGroups(String searchText) throws CommonServerException {
		try {

			Map<String, List<LdapGroupData>> groupsInfo = getDirectoryProvider()
					.getAllDirectoryLdapGroups(searchText, SEARCH_MAX_LIMIT);

			DirectoryInfraProvider  provider = getDirectoryProvider().getInfraProvider();
			Map<String, DirectoryService> directoryServiceMap = provider.getDirectoryServiceMap();
			List<String> groups = new ArrayList<>();

			if (!CommonUtils.isMapNullOrEmpty(directoryServiceMap)) {
				for (Map.Entry<String, DirectoryService> entry : directoryServiceMap.entrySet()) {
					LOGGER.logBuilderFinest("Server Id : " , entry.getKey() );
					String serverKey = provider.getServerDirNameForId(entry.getKey());

					if (!CommonUtils.isMapNullOrEmpty(groupsInfo)) {
						List<LdapGroupData> groupsData = groupsInfo.get(serverKey);

						if (!CommonUtils.isCollectionNullOrEmpty(groupsData)) {

							for (LdapGroupData data: groupsData) {
								String groupDn = data.getDistinguishedName();
								String groupName = data.getName();
								// Each entry has the form "name (dn) " with a trailing space.
								// Groups from every directory are combined, and duplicates are
								// kept.
								groups.add(groupName + " (" + groupDn + ") ");
							}
						}
					}
				}
			}

			// Sorted with natural String order after all directories are merged.
			Collections.sort(groups);
			return groups;
		} catch (DirectoryException e) {
			LOGGER.logException(e, "Failed to get the ldap groups ", e);
			throw new CommonServerException(e);
		}

	}

	@Override
	public List<StagingUsersDto> retrieveUsersInfo() throws CommonServerException {

		List<StagingUsersDto> usersEmailAndLicenseInfo = new ArrayList<>();
		// Maps a stored service type to the license name shown in the UI.
		Map<String, String> licenseMap = SpacesConstants.LICENSE_SERVICE_TYPES;
		try {

			String companyId = getZangConfigDao().getFirstCompanyID();
			if (!CommonUtils.isStringNullOrEmpty(companyId)) {
				// Nothing is returned when there is no company id; the result is then an empty
				// list.
				List<SpacesStagingUsersInfo> stagingUsersInfo = getZangConfigDao().getUsersInfoFromStagingTable(companyId);
				for(SpacesStagingUsersInfo info : stagingUsersInfo) {

					List<SpacesUserPhoneData> phoneData;
					// Phone data is stored as JSON; a parse failure surfaces as IOException and
					// aborts the whole call.
					phoneData = PojoMapper.fromJson(info.getPhoneData(),
							new TypeReference<List<SpacesUserPhoneData>>() {});
					String statusMessage = info.getStatusMessage();
					List<SpacesStagingLicenseInfo> stagingLicenseInfo = info.getStagingLicenseInfo();

					// A row with no license entries yields one DTO labelled with the name mapped
					// from "zangspaces_free". Otherwise one DTO is built per license entry, so a
					// user with two entries appears twice.
					if (CommonUtils.isCollectionNullOrEmpty(stagingLicenseInfo)) {

						StagingUsersDto dto = new StagingUsersDto(info.getEmail(), licenseMap.get
								("zangspaces_free"), info.getFirstName(), info.getLastName(), info
								.getDisplayName(), phoneData, info.getLanguage(), info.getTimezone(),
								info.getStatus(), info.getLdapServerId());
						dto.setStatusMessage(statusMessage);
						dto.setLdapUpdated(info.isLdapUpdated());
						dto.setAddedFromMain(info.isAddedFromMain());
						dto.setZangUserId(info.getZangUserId());
						dto.setBatchId(info.getBatchId());
						// The DN gets a " [server type]" suffix only when both the server id and
						// the DN are non-empty. saveUsersToZangStaging removes this suffix again
						// before storing.
						if (CommonUtils.isStringNullOrEmpty(info.getLdapServerId())
								|| CommonUtils.isStringNullOrEmpty(info.getGroupDn())) {
							dto.setGroupDn(info.getGroupDn());
						} else {
							dto.setGroupDn(info.getGroupDn() + " [" + getSpacesManagementService()
									.getLDAPServerTypeWithProvenance(info.getLdapServerId()) + "]");
						}
						usersEmailAndLicenseInfo.add(dto);

					} else {
						for (SpacesStagingLicenseInfo licenseInfo : stagingLicenseInfo) {

							StagingUsersDto dto = new StagingUsersDto(info.getEmail(), licenseMap.get
									(licenseInfo.getServiceType()), info.getFirstName(), info.getLastName(), info
									.getDisplayName(), phoneData, info.getLanguage(), info.getTimezone(),
									info.getStatus(), info.getLdapServerId());
							dto.setProductType(licenseInfo.getProductType());
							dto.setStatusMessage(statusMessage);
							dto.setLdapUpdated(info.isLdapUpdated());
							dto.setAddedFromMain(info.isAddedFromMain());
							dto.setZangUserId(info.getZangUserId());
							dto.setBatchId(info.getBatchId());
							if (CommonUtils.isStringNullOrEmpty(info.getLdapServerId())
									|| CommonUtils.isStringNullOrEmpty(info.getGroupDn())) {
								dto.setGroupDn(info.getGroupDn());
							} else {
								dto.setGroupDn(info.getGroupDn() + " [" + getSpacesManagementService()
										.getLDAPServerTypeWithProvenance(info.getLdapServerId()) + "]");
							}
							usersEmailAndLicenseInfo.add(dto);
						}
					}
				}
			}
		} catch (CEException | IOException e) {
			LOGGER.logException(e, "Failed to retrieve users information ", e);
			throw new CommonServerException("Failed to retrieve users information ", e);
		}
		return usersEmailAndLicenseInfo;
	}

	@Override
	public void saveUsersToZangStaging(List<StagingUsersDto> dto) throws CommonServerException {

		// Reverse lookup, from the UI license name back to a service type.
		Map<String, String> licenseMap = SpacesConstants.SERVICE_TYPES_LICENSE_MAP;
		try {
			String companyId = getZangConfigDao().getFirstCompanyID();
			// Company license info is read once and shared by every user saved in this call.
			SpacesConfLicenseInfo data = getSpacesManagementService().getCompanyLicenseInfoFromDB(companyId);
			String productType = data != null ? data.getProductType() : null;
			// One new batch id is created per call, so all new users saved together share it.
			long newBatchId = UUIDUtils.getUUID();

			for (StagingUsersDto userInfo : dto) {
				long batchId = newBatchId;
				long updatedTime = System.currentTimeMillis();
				boolean existingUser = false;
				// Will retain batchId for user edits
				if (userInfo.getBatchId() != 0) {
					existingUser = true;
					batchId = userInfo.getBatchId();
				}
				SpacesStagingUsersInfo usersLicenseInfo = new SpacesStagingUsersInfo(batchId,
						userInfo.getEmail(), companyId, userInfo.getFirstName(),
						userInfo.getLastName(), userInfo.getDisplayName(), PojoMapper.toJson(userInfo.getPhoneData(),
						false), userInfo.getLanguage(), userInfo.getTimezone(), "", TO_BE_PROCESSED,
						updatedTime, userInfo.getLdapServerId());
				usersLicenseInfo.setLdapUpdated(userInfo.isLdapUpdated());
				usersLicenseInfo.setAddedFromMain(userInfo.isAddedFromMain());
				usersLicenseInfo.setZangUserId(userInfo.getZangUserId());
				usersLicenseInfo.setStatusMessage("");

				String groupDn = userInfo.getGroupDn();
				// The group DN is kept only for existing users. When it carries the " [type]"
				// suffix added by retrieveUsersInfo, it is cut at the first "[" and trimmed, so
				// "dn [type]" becomes "dn". A DN that itself contains "[" is also cut there.
				if (existingUser && !CommonUtils.isStringNullOrEmpty(groupDn)) {
					if (groupDn.contains(getSpacesManagementService()
							.getLDAPServerTypeWithProvenance(userInfo.getLdapServerId()))) {
						groupDn = groupDn.split("\\[")[0].trim();
					}

					usersLicenseInfo.setGroupDn(groupDn);
				}

				List<SpacesStagingLicenseInfo> licenseInfo = new ArrayList<>();
				
				// Without company license info no license entry is staged. Otherwise the UI
				// license name is mapped to a service type and matched against the company's
				// licenses, and a match becomes one entry carrying the company product type.
				if (productType != null) {
					
					SpacesManagementUtils.getLicenseServiceTypeInfo(data.getZangConfLicenseServType(), 
							licenseMap.get(userInfo.getLicense()))
							.map(t -> new SpacesStagingLicenseInfo(productType, t.getServiceType(), t.getExpiration()))
					.ifPresent(s -> licenseInfo.add(s));
				}

				usersLicenseInfo.setStagingLicenseInfo(licenseInfo);
				
				// The licensed-user status is set to UPDATE_IN_PROGRESS before the staging row is
				// written.
				if (usersLicenseInfo.isAddedFromMain()) {
					getSpacesManagementService().updateLicensedUserStatus(companyId,
							usersLicenseInfo.getZangUserId(),
							SpacesLicensedUserStatus.UPDATE_IN_PROGRESS, "");
				}
				getZangConfigDao().saveUsersInfoToStaging(usersLicenseInfo);
			}
		} catch (CEException | IOException e) {
			LOGGER.logException(e, "Failed to save the users to staging table ", e);
			throw new CommonServerException("Failed to save users information ", e);
		}
	}

	@Override
	public List<StagingUsersDto> cancel() throws CommonServerException {

		try {
			String companyId = getZangConfigDao().getFirstCompanyID();
			List<SpacesCompanyPendingBatch> pendingBatches =
					getSpacesManagementService().getAllCompaniesPendingBatches();

			if (CommonUtils.isCollectionNotNullOrEmpty(pendingBatches)) {

				// Pending batches are fetched for all companies, then narrowed to the current
				// company.
				pendingBatches = pendingBatches.stream().filter(b -> companyId.equals(b.getCompanyId())).
						collect(Collectors.toList());

				for (SpacesCompanyPendingBatch batch: pendingBatches) {

					List<SpacesStagingUsersInfo> usersInBatch = getSpacesManagementService().
							getAllStagingUserInfoForBatch(batch.getBatchId());

					// Users with both a group DN and an LDAP server id came from LDAP group
					// auto-assign. They are split out, and removeAll drops those same objects from
					// usersInBatch.
					List<SpacesStagingUsersInfo> filteredLdapGrpAutoAssign =
							usersInBatch.stream().filter(l -> !CommonUtils.isAnyStringsNullOrEmpty(
									l.getGroupDn(), l.getLdapServerId())).collect(Collectors.toList());

					// LDAP Group auto-assign users cannot be cancelled
					usersInBatch.removeAll(filteredLdapGrpAutoAssign);

					if (CommonUtils.isCollectionNotNullOrEmpty(filteredLdapGrpAutoAssign)) {
						// Auto-assign users only get an explanatory message; null is passed for
						// the status argument.
						getSpacesManagementService().updateStagingUserStatus(filteredLdapGrpAutoAssign, null,
								GRP_AUTOASSIGN_CANNOT_BE_CANCELLED);
					}

					if (CommonUtils.isCollectionNotNullOrEmpty(usersInBatch)) {

						getSpacesManagementService().updateStagingUserStatus(usersInBatch, SpacesStagingUserStatus.CANCELLED,
								OPERATION_CANCELLED);

						// Update the status of already created or to be created user(s)
						for (SpacesStagingUsersInfo stagingUser: usersInBatch) {
							// Only users added from the main list have a licensed-user record to
							// mark UPDATE_CANCELLED.
							if (stagingUser.isAddedFromMain()) {
								getSpacesManagementService().updateLicensedUserStatus(companyId, stagingUser.getZangUserId(),
										SpacesLicensedUserStatus.UPDATE_CANCELLED, MANAGE_UPDATE_OPERATION);
							} 
						}
					}
				}
			} else {
				LOGGER.logBuilderFinest("No pending batches found, so nothing to be cancelled...");
			}
			// Returns the refreshed staging list whether or not anything was cancelled.
			return retrieveUsersInfo();
		} catch (CEException e) {
			LOGGER.logException(e, "Failed to cancel the users...", e);
			throw new CommonServerException("Failure encountered while doing cancellation of users.. ", e);
		}
	}

	/**
	 * This method deletes all the pending transactions for the specific company and operation type
	 *
	 * @param companyId
	 * @param operationType
	 * @throws CommonServerException
	 */
	protected void deleteAllPendingTransactions(String companyId, SpacesUserOperationType operationType)
			throws CommonServerException {

		// Arguments are checked before any service call and fail with IllegalArgumentException,
		// not CommonServerException.
		if (CommonUtils.isStringNullOrEmpty(companyId)){
			throw new IllegalArgumentException("Company id cannot be null or empty..");
		}
		if (operationType == null) {
			throw new IllegalArgumentException("Operation Type cannot be null...");
		}

		boolean isError = false;
		try {
			// Only transactions whose company id and operation type both match are deleted.
			List<SpacesTransactionData> pendingTransactions = getSpacesManagementService().getAllPendingTransactions();
			if (CommonUtils.isCollectionNotNullOrEmpty(pendingTransactions)) {
				for (SpacesTransactionData transaction : pendingTransactions) {

					if (companyId.equals(transaction.getCompanyId()) &&
							operationType.equals(transaction.getOperationType())) {

						try {
							getSpacesManagementService().deletePendingTransaction(transaction.getTransactionId());
						} catch (CEException e) {
							// A failed deletion is logged and the loop continues, so every
							// matching transaction is attempted. A single CommonServerException is
							// thrown at the end if any of them failed.
							isError = true;
							LOGGER.logException(e, "Failure encountered when deleting pending transaction " +
									"for companyId " + companyId + " tranId " + transaction.getTransactionId(), e);
						}
					}
				}

				if (isError) {
					throw new CommonServerException("Error encountered while deleting pending transactions. Please " +
							"check the logs." );
				}
			}
		} catch (CEException e) {
			LOGGER.logException(e, "Failure encountered when deleting pending transactions for companyId "
					+ companyId, e);
			throw new CommonServerException("Failure encountered when deleting pending transactions for companyId "
					+ companyId, e);
		}
	}

	@Override
	public List<StagingUsersDto> removeInvalidEmails(List<StagingUsersDto> usersInfo) {
		// Returns a new list in input order, without users whose email is null, empty or rejected
		// by EMAIL_PATTERN.
		List<StagingUsersDto> userstoBeSubmitted = new ArrayList<>();

		for (StagingUsersDto user: usersInfo) {
			if (isValidEmail(user.getEmail())) {
				userstoBeSubmitted.add(user);
			}
		}
		return userstoBeSubmitted;
	}


	public boolean isValidEmail(String email) {
		// A null or empty email is rejected before the regex is run.
		if (CommonUtils.isStringNullOrEmpty(email)) {
			return false;
		}
		return EMAIL_PATTERN.matcher(email).matches();
	}

	/*
	 * @see com.jaltatia.aads.oamp.client.requests.AddUpdateUsersLicenseService#
	 * deleteUsersFromZangStaging(java.util.List)
	 */
	@Override
	public List<StagingUsersDto> deleteUsersFromZangStaging(List<StagingUsersDto> usersToBeDeleted)
			throws CommonServerException {
		try {
			String companyId = getZangConfigDao().getFirstCompanyID();
			for (StagingUsersDto userInfo : usersToBeDeleted) {
				// Users with an email and a group DN are removed from every auto-assign LDAP group
				// of the company, not only from the group named in their DN. The group list is
				// fetched again for each such user.
				if (!CommonUtils.isStringNullOrEmpty(userInfo.getEmail()) && !CommonUtils.isStringNullOrEmpty(userInfo
						.getGroupDn())) {
					LOGGER.logBuilderFinest("User is part of ldap group ", userInfo.getEmail(), userInfo.getGroupDn());
					List<SpacesAutoAssignLDAPGrpLicenseInfo> ldapGroupInfo = mgmtService.getAutoAssignLdapGroupsLicense(companyId);
					if (CommonUtils.isCollectionNotNullOrEmpty(ldapGroupInfo)) {
						for (SpacesAutoAssignLDAPGrpLicenseInfo groupInfo : ldapGroupInfo) {
							LOGGER.logBuilderFinest("Deleting user from ldap group table ",
									userInfo.getEmail(), groupInfo.getLdapGrpdn());
							getSpacesManagementService().deleteLdapGroupUser(companyId, groupInfo.getLdapGrpdn(),
									userInfo.getEmail(), groupInfo.getLdapServerId());
						}
					} else {
						LOGGER.logBuilderFinest("No auto assigned LDAP group found for companyId ", companyId);
					}
				} else {
					LOGGER.logBuilderFinest("User is not part of ldap group", userInfo.getEmail());
				}
				// The staging row is matched by batch id and email together.
				getZangConfigDao().deleteStagingUserByBatchIdAndEmail(userInfo.getBatchId(),
						userInfo.getEmail());
				// Reset the user operation status
				if (userInfo.isAddedFromMain()) {
					getZangConfigDao().updateLicensedUserStatus(companyId, userInfo.getZangUserId(),
							SpacesLicensedUserStatus.EMPTY, "");
				} else if (userInfo.isLdapUpdated()){
					getZangConfigDao().setLdapUpdatedUserStatus(userInfo.getZangUserId(), "");
				}
			}
			// Returns the staging list as it stands after the deletions.
			return retrieveUsersInfo();
		} catch (CEException e) {
			LOGGER.logException(e, "Failed to delete users", e);
			throw new CommonServerException(e);
		}
	}


	/*
	 * @see
	 * com.jaltatia.aads.oamp.client.requests.AddUpdateUsersLicenseService#getLicenseExpiryDate()
	 */
	@Override
	public Map<String, Long> getLicenseExpiryDate() throws CommonServerException {

		try {
			String companyId = getZangConfigDao().getFirstCompanyID();
			// Stays null when there is no company id or no stored license info.
			Map<String, Long> licenseToExpiryMap = null;
			if (!CommonUtils.isStringNullOrEmpty(companyId)) {
				ZangConfiguration zangConfDetails  = getSpacesManagementService().getZangDetailsForCompany(companyId);
				// Licenses are fetched from Spaces before the stored copy is read; this call's
				// return value is not used.
				getSpacesManagementService().getCompanyLicensesInfoFromSpaces(zangConfDetails);
				SpacesConfLicenseInfo data = getSpacesManagementService().getCompanyLicenseInfoFromDB(companyId);
				if (data != null) {
					// A LinkedHashMap, so entries keep the order of the stored license list.
					licenseToExpiryMap = new LinkedHashMap<>();
					for (SpacesConfLicenseServiceType license : data.getZangConfLicenseServType()) {
						String licenseName = license.getFriendlyName();
						// Remaining = quantity - used; for example, quantity 10 with 3 used gives
						// the key "name (7)".
						int licenseCount = license.getQuantity() - license.getUsed();
						String licenseInfo = licenseName + " (" + Integer.toString(licenseCount) + ")";
						// The essential license is matched case-insensitively and always maps to
						// "(Unlimited)" with value 0. Any other license without an expiration also
						// maps to 0.
						if (!licenseName.equalsIgnoreCase(ESSENTIAL)) {
							String expiry = license.getExpiration();
							if (CommonUtils.isStringNullOrEmpty(expiry)) {
								licenseToExpiryMap.put(licenseInfo, 0L);
								continue;
							}
							// Otherwise the value is the expiration in epoch milliseconds;
							// unparsable text throws ParseException, which is wrapped in
							// CommonServerException.
							long period = getExpirationTime(expiry);
							licenseToExpiryMap.put(licenseInfo, period);
						} else {
							licenseInfo = licenseName + " (" + UNLIMITED + ")";
							licenseToExpiryMap.put(licenseInfo, 0L);
						}
					}
				}
			}
			return licenseToExpiryMap;
		} catch (CEException | ParseException e) {
			throw new CommonServerException(e);
		}
	}

	/**
	 * This method provides the license expiration time
	 *
	 * @param date
	 * @return long expiration time
	 * @throws ParseException
	 */
	private long getExpirationTime(String date) throws ParseException {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
		// the server's default time zone, and parse(String) may ignore text after the seconds
		// field.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return dateFormat.parse(date).getTime();
	}

	@Override
	public boolean checkIfGroupIsAlreadyRegistered(String groupDn) throws CommonServerException {
		try {
			// Uses the DAO fields directly, not the getters.
			String companyId = zangConfigDAO.getFirstCompanyID();
			return autoAssignGroupDAO.checkIfGroupIsRegistered(companyId, groupDn);
		} catch (CEException e) {
			throw new CommonServerException(e);
		}
	}

	@Override
	public Set<String> getAllAutoAssignedGroupUsers() throws CommonServerException {
		try {
			String companyId = zangConfigDAO.getFirstCompanyID();
			return autoAssignGroupDAO.getAutoAssignGrpUsers(companyId);
		} catch (CEException e) {
			throw new CommonServerException(e);
		}
	}

	protected ZangConfigDAO getZangConfigDao() {
		return zangConfigDAO;
	}


	protected SpacesManagementService getSpacesManagementService() {
		return mgmtService;
	}

	protected DirectoryDataProvider getDirectoryProvider() {
		return directoryDataProvider;
	}


	@Override
	public Map<String, String> getLanguages() throws CommonServerException {
		try {
			// true selects languages and false selects time zones. Only the exception message is
			// passed into CommonServerException.
			return zangConfigDAO.getLanguageORTimeZone(true);
		} catch (CEException e) {
			LOGGER.logBuilderError("exception occurred while getting language list ", e.getMessage());
			throw new CommonServerException(e.getMessage());
		}
	}

	@Override
	public String[] getTimeZones() throws CommonServerException {
		try {
			Map<String, String> response = zangConfigDAO.getLanguageORTimeZone(false);
			// Only the keys are returned, in the order the returned map iterates them.
			return response.keySet().toArray(new String[response.keySet().size()]);
		} catch (CEException e) {
			LOGGER.logBuilderError("exception occurred while getting timezone list ", e.getMessage());
			throw new CommonServerException(e.getMessage());
		}
	}

	@Override
	public Map<String, String> getAutoAssignUsersMap() throws CommonServerException {
		try {
			String companyId = zangConfigDAO.getFirstCompanyID();
			return autoAssignGroupDAO.getAutoAssignUserGroupMap(companyId);
		} catch (CEException e) {
			throw new CommonServerException(e);
		}
	}

	@Override
	public List<String> getLicenses() throws CommonServerException {
		try {
			// Stays null when there is no company id or no stored license info; otherwise holds
			// the friendly names in stored order.
			List<String> licenses = null;
			String companyId = getZangConfigDao().getFirstCompanyID();
			if (!CommonUtils.isStringNullOrEmpty(companyId)) {
				SpacesConfLicenseInfo data = getSpacesManagementService().getCompanyLicenseInfoFromDB(companyId);
				if (data != null) {
					licenses = new ArrayList<>();
					for (SpacesConfLicenseServiceType license : data.getZangConfLicenseServType()) {
						licenses.add(license.getFriendlyName());
					}
				}
			}
			return licenses;
		} catch (CEException e) {
			throw new CommonServerException(e);
		}
	}

	@Override
	public Boolean anyLDAPSyncIsInProgress() throws CommonServerException {
		try {
			LOGGER.logBuilderFiner("Checking is  of LDAPSync, isSpacesSync, AssignLicenseRecordsIn");
			// Checks short-circuit in order: LDAP sync, Spaces sync, then view/manage records.
			// Later checks are skipped once one returns true.
			if (getSpacesManagementService().isLDAPSyncInProgress() ||
					getSpacesManagementService().isSpacesSyncInProgress() || getSpacesManagementService().areViewManageRecordsInProgress()) {
				return true;
			}
		} catch (CEException e) {
			LOGGER.logException(e.getCause(), "Exception occurred while processing any of LDAPSync,isSpacesSync", e
					.getMessage());
			throw new CommonServerException("Exception occurred while processing any of LDAPSync,isSpacesSync", e);
		}
		return false;
	}

	public String trim(String str) {
		// Trims the string and collapses each run of whitespace into one space, so "  A \t B "
		// becomes "A B"; null passes through as null.
		return str != null ? str.trim().replaceAll("\\s+", " ") : null;
	}
}
