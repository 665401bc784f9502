/*
 * Serves GWT RPC calls that list, queue changes for and audit the licensed users of the first
 * company known to the DAO. retrieveUsersInfo turns stored users into display rows: one per
 * license, or a single Essential row. The save, delete and deallocate methods write
 * TO_BE_PROCESSED records and move each user to an *_IN_PROGRESS status. runAuditScan compares
 * AADS users with Spaces users and tags each difference with a mismatch type and an action text.
 * submitAuditOperations sends the tagged rows back through the same save, delete and deallocate
 * paths. USER_STATUS_TO_BLOCK_AUDIT is shared by the audit filter and by checkIfAnyAuditRunning.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.common.SpacesEmailAddressDto;
import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserPhoneData;
import com.jaltatia.aads.oamp.client.common.SpacesUserLicenseInfo;
import com.jaltatia.aads.oamp.client.common.SpacesUserPhoneData;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseService;
import com.jaltatia.acs.common.UUIDUtils;
import com.jaltatia.acs.constants.SpacesConstants;
import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesLanguageData;
import com.jaltatia.acs.datalayer.common.SpacesLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesPhoneData;
import com.jaltatia.acs.datalayer.common.SpacesStagingLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesStagingUsersInfo;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.enums.SpacesSyncStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.SpacesConfLicenseInfo;
import com.jaltatia.acs.messages.SpacesConfLicenseServiceType;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.acs.services.zangcfg.core.SpacesManagementService;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserData;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserEmail;
import com.jaltatia.acs.services.zangcfg.messages.SpacesGetUserLicense;
import com.jaltatia.acs.services.zangcfg.util.SpacesManagementUtils;
import com.jaltatia.acs.services.zangcfg.util.ZangCfgUtils;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * RPC servlet with no instance fields, so every call works only through the static constants and
 * the DAO and service objects looked up on each call.
 */
public class ViewUsersLicenseServiceImpl extends RemoteServiceServlet implements ViewUsersLicenseService {

    private static final Logger LOGGER = LoggerManager.getLogger(ViewUsersLicenseServiceImpl.class.getName());
    private static final long serialVersionUID = 1L;
    /**
     * Display value for users with no license. It is compared case-insensitively when rows are
     * deallocated or remaining licenses are listed, so Essential rows are never deallocated or
     * counted.
     */
    private static final String ESSENTIAL = "Essential";

    /**
     * Product type given to Essential rows that the audit builds, where there is no license record
     * to copy one from.
     */
    private static final String ZANGSPACES = "zangspaces";

    private static final String TO_BE_PROCESSED = "TO_BE_PROCESSED";
    /**
     * Both this map and licenseServiceMap point at the same LICENSE_SERVICE_TYPES map.
     * saveUpdatedUserInfo and deAllocateUsersInfo declare a local licenseMap over
     * SERVICE_TYPES_LICENSE_MAP, so inside those two methods the name means the local map, not
     * this field.
     */
    private static final Map<String, String> licenseMap = SpacesConstants.LICENSE_SERVICE_TYPES; 
    private static final Map<String, String> licenseServiceMap = SpacesConstants.LICENSE_SERVICE_TYPES;
    
    /**
     * The five mismatch tags set by runAuditScan. submitAuditOperations switches on exactly these
     * strings, so a renamed value must change in both places.
     */
    private static final String USER_NOT_IN_AADS = "USER_NOT_IN_AADS";
    private static final String USER_NOT_IN_SPACES = "USER_NOT_IN_SPACES";
    private static final String NEW_LICENSE_ON_AADS = "NEW_LICENSE_ON_AADS"; 
    private static final String LICENSE_TO_DEALLOCATE = "LICENSE_TO_DEALLOCATE";
    private static final String LICENSE_MISMATCH = "LICENSE_MISMATCH";
    /**
     * Audit action texts shown next to each mismatch row. The LDAP variants are chosen when
     * isUserExistsInLdap returns false.
     */
    private static final String AUDIT_ACTION_FOR_NON_LDAP_USER_DELETE = "Non LDAP user will not be deleted from Spaces";
    private static final String AUDIT_ACTION_FOR_NON_LDAP_USER_ADD =  "Non LDAP user will not be added to Spaces";
    private static final String AUDIT_ACTION_FOR_NON_LDAP_USER_LICENSE_MISMATCH =  "Non LDAP user's license will not be updated";
    private static final String AUDIT_ACTION_USER_DELETED_FROM_SPACES =   "User will be deleted from Spaces";
    private static final String AUDIT_ACTION_USER_CREATED_IN_SPACES =  "User will be Created in Spaces";
    /**
     * The leading space is needed because this text is appended to a license display name: display
     * value X produces "X License will be updated on Spaces".
     */
    private static final String AUDIT_ACTION_LICENSE_UPDATED_ON_SPACES =  " License will be updated on Spaces";

    private static final String AUDIT_ACTION_ESSENTIAL_LICENSE_UPDATED_ON_SPACES =   "Essential License will be updated on Spaces";
    
    /**
     * Resolved once when the class loads and then used as the lookup key in
     * checkSpacesCertRevoked.
     */
    private static final String SPACES_COMPONENT = CertRevocationStoreHolder.getCertificateRevocationStore().getSpacesComponent();

    /**
     * User statuses that mean work is pending on the user. runAuditScan drops rows in these
     * statuses before comparing, and checkIfAnyAuditRunning reports busy if any licensed user
     * holds one of them. deleteUsersInfo, saveUpdatedUserInfo and deAllocateUsersInfo set three of
     * them.
     */
    private static final List<String> USER_STATUS_TO_BLOCK_AUDIT = Collections.unmodifiableList(Stream.of(
            "TO_BE_PROCESSED",
            "IN_PROGRESS",
            "DELETE_IN_PROGRESS",
            "DEALLOCATE_IN_PROGRESS",
            "UPDATE_IN_PROGRESS",
            "SYNC_IN_PROGRESS")
            .collect(Collectors.toList()));
    

	/**
	 * Builds display rows for every licensed user of the first company and returns an empty list
	 * when no company id exists. A user with no email addresses gets no row. A user with no
	 * licenses gets one Essential row with expiration 0. Otherwise the user gets one row per
	 * license, each holding the same email, phone and language objects. An unparsable expiration
	 * aborts the whole call as a CommonServerException.
	 */
	@Override
	public List<SpacesLicensedUserDto> retrieveUsersInfo() throws CommonServerException {

        final ZangConfigDAO zangConfigDao = getZangConfigDao();
		List<SpacesLicensedUserDto> licensedUserInfo = new ArrayList<>();

		try {
			String companyId = zangConfigDao.getFirstCompanyID();

			// Declared outside the user loop and assigned only when an email is flagged primary.
			String primaryEmail = null;
			if (!CommonUtils.isStringNullOrEmpty(companyId)) {
				List<SpacesLicensedUserInfo> spacesLicensedUserInfo = zangConfigDao.getZangLicensedUsers(companyId);

				for (SpacesLicensedUserInfo info : spacesLicensedUserInfo) {
					String userId = info.getUser_id();
					List<SpacesLicenseInfo> spacesLicenseInfo = info.getSpacesLicensesInfo();
					SpacesUserInfo userInfo = info.getSpacesUserInfo();

                	List<SpacesEmailAddress> emailAddresses = userInfo.getEmails();
                    List<SpacesEmailAddressDto> emailAddressInfo = new ArrayList<>();
                    // The continue skips the user before any DTO is built, so that user is also
                    // missing from the audit's AADS side.
                    if(CommonUtils.isCollectionNullOrEmpty(emailAddresses)) {
                    	LOGGER.logBuilderFine("Empty Email addresses for user :", userInfo.getZangUserId());
                    	continue;
                    }
                    // Every address is copied together with its old value and primary flag. If
                    // several are flagged primary, the last one becomes primaryEmail.
                    for (SpacesEmailAddress emails : emailAddresses) {
                        SpacesEmailAddressDto dto = new SpacesEmailAddressDto(emails.getEmail(), emails.getOldEmail(), emails.isPrimary());
                        if(emails.isPrimary()) {
                        	primaryEmail =  emails.getEmail();
                        }
                        emailAddressInfo.add(dto);
                    }

                    List<SpacesPhoneData> phoneData = userInfo.getPhoneData();
    	            List<SpacesLicensedUserPhoneData> phoneNumbers = new ArrayList<>();
                    for (SpacesPhoneData data : phoneData) {
						SpacesLicensedUserPhoneData phone = new SpacesLicensedUserPhoneData(data.getType(),
								data.getPhoneNumber(), data.getOldPhoneNumber(), data.isPrimary());
						phoneNumbers.add(phone);
		            }

                    // languages stays null when the user has no language data, and that null is
                    // passed into the DTO.
                    SpacesLanguageData languageData = userInfo.getLanguages();
                    Set<String> languages = null;
                    if (languageData != null) {
                        languages = languageData.getLanguages();
                    }

					// The license-less case produces exactly one row and continues, so the
					// per-license loop below only runs for a non-empty list.
					if (CommonUtils.isCollectionNullOrEmpty(spacesLicenseInfo)) {
						SpacesLicensedUserDto dto = new SpacesLicensedUserDto(userId, companyId,
		                    emailAddressInfo, userInfo.getStatus(), phoneNumbers, languages, userInfo.getTimezone(),
		                    userInfo.getFirstName(), userInfo.getLastName(), userInfo.getDisplayName(), userInfo.getStatusMessage(),
		                    userInfo.isExistsInLdap(), userInfo.getUpdatedTSFromLDAP(), userInfo.getUpdatedTSFromZang());
	
						//for orphan users who doesn't have any licenses, set serviceType as Essential
						dto.setServiceType(ESSENTIAL);
						dto.setPrimaryEmail(primaryEmail);
						dto.setExpirationDate(0l);
						// With an LDAP server id, the group DN gets the server type in brackets:
						// DN "ou=Sales" with type T becomes "ou=Sales [T]". Without a server id
						// the DN is used as stored.
						if (!CommonUtils.isStringNullOrEmpty(userInfo.getLdapServerId())) {
						dto.setGroupDn(userInfo.getGroupDn() + " [" + getSpacesManagementService()
								.getLDAPServerTypeWithProvenance(userInfo.getLdapServerId()) + "]");
						} else {
						dto.setGroupDn(userInfo.getGroupDn());
						}

						dto.setAadsUpdatedLicense(userInfo.isAadsUpdatedLicense());
		                licensedUserInfo.add(dto);
		                continue;
	                }
	                // A user holding two licenses yields two rows with the same userId. Any map
	                // keyed by user id, as in runAuditScan, keeps only one of them.
	                for (SpacesLicenseInfo licenseInfo : spacesLicenseInfo) {
		                SpacesLicensedUserDto dto = new SpacesLicensedUserDto(userId, companyId,
		                    emailAddressInfo, userInfo.getStatus(), phoneNumbers, languages, userInfo.getTimezone(),
		                    userInfo.getFirstName(), userInfo.getLastName(), userInfo.getDisplayName(), userInfo.getStatusMessage(),
		                    userInfo.isExistsInLdap(), userInfo.getUpdatedTSFromLDAP(), userInfo.getUpdatedTSFromZang());
		                dto.setProductType(licenseInfo.getProductType());

		                // The stored service type is mapped to its display value, and trial
		                // licenses get " (Trial)" appended, so display value X becomes "X
		                // (Trial)".
		                if(licenseInfo.isTrialLicense()) {
		                	dto.setServiceType((licenseMap.get(licenseInfo.getServiceType())) + " (Trial)");	
		                }else {
		                	dto.setServiceType(licenseMap.get(licenseInfo.getServiceType()));	
		                }		                
		                dto.setTrialLicense(licenseInfo.isTrialLicense());
		                
		                // A blank expiration means no expiry and is stored as 0. Otherwise the
		                // text is parsed by getExpirationTime into epoch milliseconds.
		                if(!CommonUtils.isStringNullOrEmpty(licenseInfo.getExpiration())) {
				            dto.setExpirationDate(getExpirationTime(licenseInfo.getExpiration()));
		                }else {
				            dto.setExpirationDate(0l);
		                }				
						dto.setAllocatedLicenseId(licenseInfo.getAllocatedLicenseId());
						dto.setPrimaryEmail(primaryEmail);
						if(!CommonUtils.isStringNullOrEmpty(userInfo.getLdapServerId())) {
							dto.setGroupDn(userInfo.getGroupDn()+" [" + getSpacesManagementService().getLDAPServerTypeWithProvenance(userInfo.getLdapServerId()) + "]");
						} else {
							dto.setGroupDn(userInfo.getGroupDn());
						}

						dto.setAadsUpdatedLicense(userInfo.isAadsUpdatedLicense());
		                licensedUserInfo.add(dto);
		            }
				}
			}

		} catch (CEException | ParseException | SpacesSyncStopException e) {
	        LOGGER.logException(e, "Failed to retrieve users information ", e);
	        throw new CommonServerException("Failed to retrieve users information ", e);
		} 

		return licensedUserInfo;
	}

    /**
     * Queues users for deletion. The certificate check runs before the loop, so a revoked or
     * invalid Spaces certificate aborts the call before any record is written, even for an empty
     * set. For each user, a TO_BE_PROCESSED delete record is saved and then the status is set to
     * DELETE_IN_PROGRESS. That status is in USER_STATUS_TO_BLOCK_AUDIT, so audits are refused
     * until the user is processed.
     */
    @Override
	public void deleteUsersInfo(Set<SpacesLicensedUserDto> deletedUsersInfo) throws CommonServerException {

		ZangConfigDAO zangConfigDao = getZangConfigDao();
		try {
	        checkSpacesCertRevoked();
			for (SpacesLicensedUserDto deletedUserInfo : deletedUsersInfo) {

				String companyId = deletedUserInfo.getCompanyId();
				String userId = deletedUserInfo.getZangUserId();

				// store which user to be deleted
				zangConfigDao.saveDeletedUsersInfo(companyId, userId, SpacesLicensedUserStatus.TO_BE_PROCESSED);

				// update Status as delete in progress
				zangConfigDao.updateLicensedUserStatus(companyId, userId, SpacesLicensedUserStatus.DELETE_IN_PROGRESS,
						"");
			}

		} catch (CEException e) {
	        LOGGER.logException(e, "Failed to register deleted users ", e);
	        throw new CommonServerException("Failed to register deleted users ", e);
		}catch (ServerCommunicationException e) {
			LOGGER.logException(e, "Could not connect as Spaces Cert is revoked OR not valid ", e);
	        throw new CommonServerException("Could not connect as Spaces Cert is revoked OR not valid ", e);
		}
	}

    /**
     * Queues license changes or user creation for each row, in list order. Rows that are trial,
     * lack an allocated license id, or are tagged USER_NOT_IN_SPACES go to the staging table with
     * their full profile. The rest update their allocated license in place. Either way the user
     * ends in UPDATE_IN_PROGRESS. There is no certificate check here, unlike delete and
     * deallocate.
     */
    @Override
	public void saveUpdatedUserInfo(List<SpacesLicensedUserDto> updatedUsersInfo) throws CommonServerException {

		// This local map shadows the class field. It translates the row's updatedLicense value
		// into the key looked up among the company's conference license service types.
		Map<String, String> licenseMap = SpacesConstants.SERVICE_TYPES_LICENSE_MAP;
		ZangConfigDAO zangConfigDao = getZangConfigDao();
		// One batch id is generated per call and shared by every staging row this call writes.
		long batchId = UUIDUtils.getUUID();
		try {
	        
			for (SpacesLicensedUserDto updatedUserInfo : updatedUsersInfo) {

				String companyId = updatedUserInfo.getCompanyId();
				String userId = updatedUserInfo.getZangUserId();
				LOGGER.logBuilderFinest("CompanyId for user :", userId, " = ", companyId);
				
				// Get the company's Spaces conference license info
				SpacesConfLicenseInfo spacesLicenseInfo = getSpacesManagementService()
						.getCompanyLicenseInfoFromDB(companyId);
				String productType = spacesLicenseInfo.getProductType();
				// A null or blank product type falls back to "zangspaces_free" for both the
				// staging and the in-place update paths.
				if(productType == null || productType.trim().equals("")) {
					productType = "zangspaces_free";
				}
				LOGGER.logBuilderFinest(" spacesLicenseInfo.getZangConfLicenseServType() :",spacesLicenseInfo.getZangConfLicenseServType() ," productType = ", productType, 
						" updatedUserInfo.getUpdatedLicense() =",updatedUserInfo.getUpdatedLicense(), " updatedUserInfo.getAllocatedLicenseId() = ",updatedUserInfo.getAllocatedLicenseId());
				// If no service type matches, the Optional is empty and a CommonServerException is
				// thrown. That exception is not one of the caught types, so it leaves the method
				// directly, and rows handled earlier in the loop keep their queued records.
				SpacesConfLicenseServiceType confLicensesrvType = SpacesManagementUtils.getLicenseServiceTypeInfo(
						spacesLicenseInfo.getZangConfLicenseServType(), licenseMap.get(updatedUserInfo.getUpdatedLicense()))
								.orElseThrow(() -> new CommonServerException(
										"Unable to get conferencing license service type for "
												+ spacesLicenseInfo.getZangConfLicenseServType()));

				// Three conditions choose staging: a trial license, a missing allocated license
				// id, or a user absent from Spaces. Any one is enough, so a trial row with an
				// allocated id is still staged, not updated in place.
				if (updatedUserInfo.isTrialLicense() || updatedUserInfo.getAllocatedLicenseId() == null || (updatedUserInfo.getAuditMismatchType() != null
						&& updatedUserInfo.getAuditMismatchType().equalsIgnoreCase(USER_NOT_IN_SPACES))) {
					// Only number, type and primary flag are copied; the old phone number carried
					// by the display row is dropped. A null phone list gives an empty list, which
					// serializes as an empty JSON array.
					List<SpacesLicensedUserPhoneData> phoneData = updatedUserInfo.getPhoneData();
					List<SpacesUserPhoneData> userPhoneData = new ArrayList<>();
					if (phoneData != null) {
	                    // Iterate over phoneData and create SpacesUserPhoneData entity for staging
	                    for (SpacesLicensedUserPhoneData data : phoneData) {
	                    	SpacesUserPhoneData stagingPhoneData = new SpacesUserPhoneData();
	                    	stagingPhoneData.setPhoneNumber(data.getPhoneNumber());
	                    	stagingPhoneData.setType(data.getType());
	                    	stagingPhoneData.setPrimary(data.getPrimary());
	                    	userPhoneData.add(stagingPhoneData);
	                    }
					}

					// Only one language is staged: whichever the set's iterator yields first. With
					// several languages the choice follows the set's iteration order. An empty or
					// null set leaves userLanguage null.
					Set<String> languages = updatedUserInfo.getLanguages();
					String userLanguage = null;
					if (CommonUtils.isCollectionNotNullOrEmpty(languages)) {
						for (String language : languages) {
							userLanguage = language;
							break;
						}
					}
					
					// The staging license uses the resolved conference service type and its
					// expiration, not the row's own serviceType or expirationDate.
					SpacesStagingLicenseInfo licenseInfo = new SpacesStagingLicenseInfo(productType, 
							confLicensesrvType.getServiceType(), confLicensesrvType.getExpiration());
					
					SpacesStagingUsersInfo usersLicenseInfo = new SpacesStagingUsersInfo(batchId,
							updatedUserInfo.getPrimaryEmail(), companyId, updatedUserInfo.getFirstName(),
							updatedUserInfo.getLastName(), updatedUserInfo.getDisplayName(),
							PojoMapper.toJson(userPhoneData, false), userLanguage,
							updatedUserInfo.getTimezone(), updatedUserInfo.getGroupDn(),
							"TO_BE_PROCESSED", System.currentTimeMillis(),
							null);
					
					List<SpacesStagingLicenseInfo> spacesStagingLicenseInfoList = new ArrayList<>();
					spacesStagingLicenseInfoList.add(licenseInfo);
					usersLicenseInfo.setStagingLicenseInfo(spacesStagingLicenseInfoList);
					// Marking the row as added from main and attaching the existing user id ties
					// the staging record to this user rather than to a new one.
					usersLicenseInfo.setAddedFromMain(true);
					usersLicenseInfo.setZangUserId(userId);
					LOGGER.logBuilderInfo("saveUsersInfoToStaging for userid : " + usersLicenseInfo.toString());
					zangConfigDao.saveUsersInfoToStaging(usersLicenseInfo);
					
					// update Status as UPDATE_IN_PROGRESS for the user
					zangConfigDao.updateLicensedUserStatus(companyId, userId,
							SpacesLicensedUserStatus.UPDATE_IN_PROGRESS, "");
					// The continue prevents a staged row from also reaching the in-place update
					// below.
					continue;
				}

				// Only rows with a non-null allocated id reach this point, because the null case
				// was staged and skipped above. The check therefore holds whenever it is reached.
				if (updatedUserInfo.getAllocatedLicenseId() != null) {
					LOGGER.logBuilderInfo("saveUpdatedUsersInfo for userid : " + userId);
					zangConfigDao.saveUpdatedUsersInfo(companyId, userId, updatedUserInfo.getAllocatedLicenseId(), productType,
							confLicensesrvType.getServiceType(), confLicensesrvType.getExpiration(), SpacesLicensedUserStatus.TO_BE_PROCESSED);
					
					// update Status as UPDATE_IN_PROGRESS for the user
					zangConfigDao.updateLicensedUserStatus(companyId, userId,
							SpacesLicensedUserStatus.UPDATE_IN_PROGRESS, "");
				}

			}

		} catch (CEException | IOException e) {
	        LOGGER.logException(e, "Failed to update the users ", e.getMessage());
	        throw new CommonServerException("Failed to update the users " + e.getMessage(), e);
		}
	}

    /**
     * Queues license removals after the same certificate check as deleteUsersInfo. Rows with a
     * null or Essential service type are skipped without a record or status change. The others
     * save a TO_BE_PROCESSED deallocation carrying the allocated license id and the service type
     * key. That key is looked up from the display value through the local
     * SERVICE_TYPES_LICENSE_MAP. The user then moves to DEALLOCATE_IN_PROGRESS.
     */
    @Override
	public void deAllocateUsersInfo(Set<SpacesLicensedUserDto> deAllocatedUsersInfo) 
			throws CommonServerException {

		Map<String, String> licenseMap = SpacesConstants.SERVICE_TYPES_LICENSE_MAP;

		ZangConfigDAO zangConfigDao = getZangConfigDao();
		try {
			 
			checkSpacesCertRevoked();
			for (SpacesLicensedUserDto deAllocatedUserInfo : deAllocatedUsersInfo) {

				String companyId = deAllocatedUserInfo.getCompanyId();
				String userId = deAllocatedUserInfo.getZangUserId();

				if (deAllocatedUserInfo.getServiceType() != null && !deAllocatedUserInfo.getServiceType().equalsIgnoreCase(ESSENTIAL)) {
					zangConfigDao.saveDeAllocatedUsersInfo(companyId, userId,
							deAllocatedUserInfo.getAllocatedLicenseId(),
							licenseMap.get(deAllocatedUserInfo.getServiceType()), SpacesLicensedUserStatus.TO_BE_PROCESSED);

					// update Status as DEALLOCATE_IN_PROGRESS for the user
					zangConfigDao.updateLicensedUserStatus(companyId, userId,
							SpacesLicensedUserStatus.DEALLOCATE_IN_PROGRESS, "");
				}
			}

		} catch (CEException e) {
	        LOGGER.logException(e, "Failed to register deallocated users ", e);
	        throw new CommonServerException("Failed to register dealloacted users ", e);
		}catch (ServerCommunicationException e) {
			LOGGER.logException(e, "Could not connect as Spaces Cert is revoked OR not valid ", e);
	        throw new CommonServerException("Could not connect as Spaces Cert is revoked OR not valid ", e);
		}
	}

	/**
	 * Throws ServerCommunicationException when the first revocation entry for SPACES_COMPONENT is
	 * marked not valid. Entries after the first are not examined. No entries means nothing is
	 * thrown. A CommonDataStoreException is only logged, so the caller continues as if the
	 * certificate were valid.
	 */
	private void checkSpacesCertRevoked() throws ServerCommunicationException{
		List<CertificateRevocationServerDto> certRevDetails;
		try {
			certRevDetails = CertRevocationStoreHolder.getCertificateRevocationStore().getByServer(SPACES_COMPONENT);
			if (!CommonUtils.isCollectionNullOrEmpty(certRevDetails)) {
				if (certRevDetails.get(0).isCertNotValid()) {
					ServerCommunicationException servercomexp = new ServerCommunicationException(
							" Could not connect as Spaces Certificate is revoked or not valid.");
					LOGGER.logException(servercomexp);
					throw servercomexp;
				}
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Unable to fetch Spaces Cert Revocation Status", e.getMessage());

		}
	}

    /**
     * Lists the remaining count for each non-Essential license type, as "name (remaining)", where
     * remaining is quantity minus used: quantity 10 with 3 used gives "name (7)". Company licenses
     * are first fetched from Spaces and only then read back from the DB, so the counts reflect
     * that refresh. With no company id or no DB data, the list is empty.
     */
    @Override
	public List<String> getLicenseInfo() throws CommonServerException {
		List<String> licenses = new ArrayList<String>();
		ZangConfigDAO zangConfigDao = getZangConfigDao();
		try {
			String companyId = zangConfigDao.getFirstCompanyID();

			if (!CommonUtils.isStringNullOrEmpty(companyId)) {
				SpacesManagementService spacesManagementService = getSpacesManagementService();
				ZangConfiguration zangConfDetails = spacesManagementService.getZangDetailsForCompany(companyId);
				spacesManagementService.getCompanyLicensesInfoFromSpaces(zangConfDetails);
				SpacesConfLicenseInfo data = spacesManagementService.getCompanyLicenseInfoFromDB(companyId);

				if (data != null) {
					for (SpacesConfLicenseServiceType license : data.getZangConfLicenseServType()) {
						int licenseCount = license.getQuantity() - license.getUsed();

						String licenseInfo = license.getFriendlyName() + " (" + Integer.toString(licenseCount) + ")";
						if (!license.getFriendlyName().equalsIgnoreCase(ESSENTIAL)) {
							licenses.add(licenseInfo);
						}
					}
				}
			}
		} catch (CEException e) {
			throw new CommonServerException(e);
		}
		return licenses;
	}

    /**
     * Fetches one user from Spaces, which also updates the DB, and converts the user's licenses
     * for display. No licenses yields a single Essential entry with no expiration set. Every
     * exception, including runtime ones, is logged and rethrown as CommonServerException.
     */
    @Override
	public List<SpacesUserLicenseInfo> getUpdatedDataFromSpaces(String userId, String companyId) throws CommonServerException {
		try {
			SpacesManagementService spacesManagementService = getSpacesManagementService();
			SpacesGetUserData userData = spacesManagementService.getSpacesUserInformationAndUpdateDB(userId, companyId);

			List<SpacesGetUserLicense> userLicensesInSpaces = userData.getLicenses();
			List<SpacesUserLicenseInfo> userLicenseInfoList = new ArrayList<>();
			if (CommonUtils.isCollectionNullOrEmpty(userLicensesInSpaces)) {
				SpacesUserLicenseInfo userLicense = new SpacesUserLicenseInfo();
				userLicense.setServiceType(ESSENTIAL);
				userLicenseInfoList.add(userLicense);
			} else {
				 
				for (SpacesGetUserLicense licenseInfo : userLicensesInSpaces) {

					// The field licenseMap is used here, mapping a service type key to its display
					// value.
					String license = licenseMap.get(licenseInfo.getLicenseServiceType());

					SpacesUserLicenseInfo userLicense ;
	                if(licenseInfo.isTrial()){
	                    license = license + " (Trial)";
	                    userLicense = new SpacesUserLicenseInfo(licenseInfo.getLicenseProductType(), license);
	                }else{
	                	userLicense = new SpacesUserLicenseInfo(licenseInfo.getLicenseProductType(), license);
	                }

					// Only an exact Essential value, ignoring case, gets expiration 0. An
					// Essential trial becomes "Essential (Trial)", fails this test and has its
					// expiration parsed instead.
					if (license.equalsIgnoreCase(ESSENTIAL)) {
						userLicense.setExpirationDate(0l);
					} else {
						userLicense.setExpirationDate(getExpirationTime(licenseInfo.getLicenseExpiration()));
					}
					userLicenseInfoList.add(userLicense);
				}

			}
			return userLicenseInfoList;

		} catch (Exception e) {
	        LOGGER.logException(e, "Failed to get Updated Info for the user ", e);
	        throw new CommonServerException(e);
		}
	}

	/**
	 * Parses an expiration of the form yyyy-MM-dd'T'HH:mm:ss in the JVM default time zone and
	 * returns epoch milliseconds. DateFormat.parse(String) reads from the start of the text and
	 * ignores anything after the seconds field, such as fractions or a zone suffix. A new
	 * formatter is built per call because SimpleDateFormat instances are not thread-safe.
	 */
	private long getExpirationTime(String date) throws ParseException {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return dateFormat.parse(date).getTime();
	}

	/**
	 * DAO accessor used by most methods here. runAuditScan and checkIfAnyAuditRunning read
	 * AADSStoresHolder directly instead, and runAuditScan takes its company id from
	 * SpacesCfgServiceContext's DAO.
	 */
	public ZangConfigDAO getZangConfigDao() {
		return AADSStoresHolder.getZangConfigDAO();
	}

	public SpacesManagementService getSpacesManagementService() {
		return SpacesCfgServiceContext.getSpacesManagementService();
	}

	/**
	 * Decides LDAP membership from a primary email address. The address is taken from the DTO's
	 * email list first, then from the Spaces user's emails. The first address flagged primary
	 * wins. With no primary email, or when the directory search throws DirectoryException, the
	 * answer is false. Either argument may be null, and runAuditScan passes exactly one.
	 */
	public boolean isUserExistsInLdap(SpacesGetUserData user, SpacesLicensedUserDto dto) {

		// check if user exists in ldap
        String primaryEmail = null;
        if (dto != null) {
	        List<SpacesEmailAddressDto> emails = dto.getEmails();
	        if (CommonUtils.isCollectionNotNullOrEmpty(emails)) {
	            for (SpacesEmailAddressDto email : emails) {
	                if (email.getPrimary()) {
	                    primaryEmail = email.getEmail();
	                    break;
	                }
	            }
	        }
        }
        if (primaryEmail == null && user !=null) {
	        List<SpacesGetUserEmail> emails = user.getEmails();
	        if (CommonUtils.isCollectionNotNullOrEmpty(emails)) {
	            for (SpacesGetUserEmail email : emails) {
	                if (email.isPrimary()) {
	                    primaryEmail = email.getEmailId();
	                    break;
	                }
	            }
	        }
        }

        if (!CommonUtils.isStringNullOrEmpty(primaryEmail)) {
            try {
				LOGGER.logBuilderFinest("Search ldap user for email id", primaryEmail );
            	return ZangCfgUtils.isLdapUser(primaryEmail);
            } catch (DirectoryException e) {
				LOGGER.logBuilderError("Error while searching ldap user", e );
            	return false;
            }
        }
        return false;
	}
	

	
	/**
	 * Compares AADS users with Spaces users for the first company and returns only the differing
	 * users as tagged rows; it writes no records itself. The scan is refused when
	 * checkIfAnyAuditRunning reports work in progress. Spaces users missing from AADS become
	 * USER_NOT_IN_AADS. AADS users missing from Spaces become USER_NOT_IN_SPACES. Users present on
	 * both sides are compared by license and tagged NEW_LICENSE_ON_AADS, LICENSE_MISMATCH or
	 * LICENSE_TO_DEALLOCATE.
	 */
	@Override
	public List<SpacesLicensedUserDto> runAuditScan() throws CommonServerException {

		List<SpacesLicensedUserDto> results = new ArrayList<>();
		
		final ZangConfigDAO zangConfigDao = AADSStoresHolder.getZangConfigDAO();
		try {
			
			String companyId = SpacesCfgServiceContext.getZangConfigDAO().getFirstCompanyID();
			if (checkIfAnyAuditRunning(companyId)) {
				throw new CommonServerException(
						"Can't run audit scan as of now, other user create/delete/update/user-synch process are in progress, Please wait until it finishes\u2026");
			}
			
			// The AADS listing is taken before the company id is tested. A CommonServerException
			// from it passes straight out, since only CEException is caught below.
			List<SpacesLicensedUserDto> aadsAllUsers = retrieveUsersInfo();
			LOGGER.logBuilderFiner("get users from AADS. Total count : " + aadsAllUsers.size());
			// A null or empty company id skips the comparison, so the result is an empty list.
			if (!CommonUtils.isStringNullOrEmpty(companyId)) {
				ZangConfiguration zangConfDetails = SpacesCfgServiceContext.getSpacesManagementService()
						.getZangDetailsForCompany(companyId);
				List<SpacesGetUserData> spacesUserDatas = new ArrayList<>();
				
				try {
					// A sync-stop signal is rethrown as CEException so the outer catch wraps it
					// into CommonServerException.
					spacesUserDatas = SpacesCfgServiceContext.getSpacesManagementService()
						.getAllUsersFromCompany(zangConfDetails);
				} catch (SpacesSyncStopException e) {
					LOGGER.logBuilderError("SPACES sync stop is triggered", e);
					throw new CEException ("SPACES sync stop is triggered", e);
				}

				LOGGER.logBuilderFiner("get users from Spaces. Total count : " + spacesUserDatas.size());
				
				// When Spaces returns the same user id twice, the merge function keeps the later
				// entry.
				Map<String, SpacesGetUserData> spacesUserDataMap = spacesUserDatas.stream().collect(
		                Collectors.toMap(SpacesGetUserData::getUserId, Function.identity(), (existingValue, newValue) -> newValue));

	            LOGGER.logBuilderFiner("Filter aads users based on Empty status ");
				LOGGER.logBuilderFinest("aadsAllUsers size :"+ aadsAllUsers.size());
	            // Rows whose status is in USER_STATUS_TO_BLOCK_AUDIT are removed before keying, so
	            // those users are absent from the AADS side of the comparison.
	            List<SpacesLicensedUserDto> aadsUsers = aadsAllUsers.stream()
	            		.filter(licensedUser -> !(USER_STATUS_TO_BLOCK_AUDIT.contains(licensedUser.getStatus())))
	            		.collect(Collectors.toList());
				LOGGER.logBuilderFinest("aadsUsers size :"+ aadsUsers.size());


	            // retrieveUsersInfo gives one row per license, so for a multi-license user only
	            // the last row survives here. That surviving DTO is the object the second pass
	            // edits and returns.
	            Map<String, SpacesLicensedUserDto> aadsUserDatasMap = aadsUsers.stream().collect(
	            		Collectors.toMap(SpacesLicensedUserDto::getZangUserId, Function.identity(), (existingValue, newValue) -> newValue));
				LOGGER.logBuilderFinest("aadsUserDatasMap size :"+ aadsUserDatasMap.size());

	            try {
		            // First pass: each Spaces user with no AADS entry is rebuilt as a display row
		            // from the Spaces data alone. It gets an empty status, and both timestamps are
		            // set to the current time.
		            spacesUserDataMap.forEach((k,v) -> {
	                    if (!aadsUserDatasMap.containsKey(k)) {
							LOGGER.logBuilderFinest("userid doesn't exist in AADS :", k);
	                        List<SpacesEmailAddressDto> emailAddresses = new ArrayList<>();
	                        v.getEmails().stream().forEach(e -> {
	                            emailAddresses.add(new SpacesEmailAddressDto(e.getEmailId(), null, e.isPrimary()));
	                        });
	                    
	                        List<SpacesLicensedUserPhoneData> phoneData = new ArrayList<>();
	                        v.getPhoneNumbers().stream().forEach(p -> {
	                            phoneData.add(new SpacesLicensedUserPhoneData(p.getPhoneNumberType(), p.getPhoneNumber(), "", p.isPrimary()));
	                        });
	                        
	                        Set<String> languages = new HashSet<>();
	                        v.getLanguages().stream().forEach(l -> {
	                            languages.add(l.getLanguageCode());
	                        });
							LOGGER.logBuilderFinest("adding userid :", k, "in the USER_NOT_IN_AADS list having size :", results.size());
	                        // The display name joins first and last name with no separator: "Ann"
	                        // and "Lee" give "AnnLee".
	                        SpacesLicensedUserDto newUser  = new SpacesLicensedUserDto(k , companyId, emailAddresses, "",
	                                phoneData, languages, v.getTimeZone(), v.getNameDetails().getFirstName(), v.getNameDetails().getLastName(),
	                                v.getNameDetails().getFirstName()+v.getNameDetails().getLastName(), "", false, System.currentTimeMillis(), System.currentTimeMillis());

							v.getEmails().stream().forEach(e -> {
	                            if (e.isPrimary()) {
	                                newUser.setPrimaryEmail(e.getEmailId());
	                            }
	                        });
							LOGGER.logBuilderFinest( "Size of spaces user license :" , v.getLicenses().size());

	                        // A Spaces user with no license gets Essential defaults, matching the
	                        // Essential rows retrieveUsersInfo builds for license-less AADS users.
	                        if (v.getLicenses().size() == 0) {
	    		                newUser.setServiceType(ESSENTIAL);
	    		                newUser.setExpirationDate(0l);
	    		                newUser.setTrialLicense(false);
	    		                newUser.setUpdatedLicense(ESSENTIAL);
	    		                newUser.setProductType(ZANGSPACES);
	                        } else {
		                        // Each license overwrites the same fields, so with several Spaces
		                        // licenses the row shows the last one. An unparsable expiration
		                        // becomes 0 instead of failing the scan.
		                        v.getLicenses().stream().forEach(sl -> {
									LOGGER.logBuilderFinest("spaces license :", sl.toString());
			                        newUser.setServiceType(licenseServiceMap.get(sl.getLicenseServiceType()));	
			    	                newUser.setTrialLicense(sl.isTrial());
			    	                newUser.setProductType(sl.getLicenseProductType());
					                newUser.setUpdatedLicense(licenseServiceMap.get(sl.getLicenseServiceType()));
			    	                if(!CommonUtils.isStringNullOrEmpty(sl.getLicenseExpiration())) {
			    			            try {
											newUser.setExpirationDate(getExpirationTime(sl.getLicenseExpiration()));
										} catch (ParseException e) {
											LOGGER.logBuilderError("Exception while parsing Expiry time ", e);
											newUser.setExpirationDate(0L);
										}
			                        }else {
			    		                newUser.setExpirationDate(0l);
			                        }				
		                        });
	                        }
	                    	// Both mismatch fields carry USER_NOT_IN_AADS. submitAuditOperations
	                    	// later sends these rows to update or delete depending on
	                    	// keepSpaceView.
	                    	newUser.setAuditMismatchType(USER_NOT_IN_AADS);
	                    	newUser.setAuditMismatchDataType(USER_NOT_IN_AADS);
	                    	boolean existsInLdap = isUserExistsInLdap(v, null);
	                        if (existsInLdap) {
		                    	newUser.setAuditAction(AUDIT_ACTION_USER_DELETED_FROM_SPACES);
	                        } else {
		                    	newUser.setAuditAction(AUDIT_ACTION_FOR_NON_LDAP_USER_DELETE);
	                        }
	                    	newUser.setExistsInLdap(existsInLdap);
	                    	results.add(newUser);
	                    }
	                });
	                // Second pass: each remaining AADS user is checked against Spaces, and the
	                // licenses it holds in the DB decide the tag.
	                aadsUserDatasMap.forEach((k,v) -> {
	                	boolean existsInLdap = isUserExistsInLdap(null, v);
						LOGGER.logBuilderFinest( "getting next records from aadsUserDatasMap count : " , k);
						try {
							// The DB license list is read per user and is what gets compared, not
							// the single license on the display row. A CEException here skips only
							// this user.
							List<SpacesLicenseInfo> existingUserLicenses = zangConfigDao.getAllLicensesForUser(k);
		                	// Absent from Spaces: the row is always added. With DB licenses and
		                	// none ESSENTIAL, the first license's values are copied onto it. With
		                	// an ESSENTIAL license, the row keeps what retrieveUsersInfo set. With
		                	// no licenses, Essential defaults are applied with trial set to true.
		                	if (!spacesUserDataMap.containsKey(k)) {
								LOGGER.logBuilderFinest("userid doesn't exist in Spaces :", k);
		                		if (existingUserLicenses.size() > 0) {
		                			// This compares the stored service type key against the
		                			// literal "ESSENTIAL" ignoring case, not against the display
		                			// constant used elsewhere.
		                			boolean isEssentialLicense = existingUserLicenses.stream().anyMatch(l -> l.getServiceType().equalsIgnoreCase("ESSENTIAL"));
			                		if (!isEssentialLicense) {
										LOGGER.logBuilderFinest( "Adding record for New license on AADS : " , v.getZangUserId() , " license service type : " ,
												existingUserLicenses.stream().findFirst().get().getServiceType());
		                				v.setUpdatedLicense(licenseMap.get(existingUserLicenses.stream().findFirst().get().getServiceType()));
		                				v.setServiceType(licenseMap.get(existingUserLicenses.stream().findFirst().get().getServiceType()));
				      	                v.setTrialLicense(existingUserLicenses.stream().findFirst().get().isTrialLicense());
				      	                v.setProductType(existingUserLicenses.stream().findFirst().get().getProductType());
				      	                if(!CommonUtils.isStringNullOrEmpty(existingUserLicenses.stream().findFirst().get().getExpiration())) {
				      			            try {
												v.setExpirationDate(getExpirationTime(existingUserLicenses.stream().findFirst().get().getExpiration()));
											} catch (ParseException e) {
												LOGGER.logBuilderError("Exception while parsing Expiry time ", e);
												v.setExpirationDate(0L);
											}
				                        }else {
				                        	v.setExpirationDate(0L);
				                        }				
			                		}
		                		} else {
		                			//ESSENTIAL license
	                				v.setServiceType(ESSENTIAL);
			                		v.setExpirationDate(0l);
			                		v.setTrialLicense(true);
			                		v.setUpdatedLicense(ESSENTIAL);
			                		v.setProductType(ZANGSPACES);
		                		}
	                			v.setAuditMismatchType(USER_NOT_IN_SPACES);
	                			v.setAuditMismatchDataType(USER_NOT_IN_SPACES);
	                            if (existsInLdap) {
	                            	v.setAuditAction(AUDIT_ACTION_USER_CREATED_IN_SPACES);
		                        } else {
		                        	v.setAuditAction(AUDIT_ACTION_FOR_NON_LDAP_USER_ADD);
		                        }
		                    	v.setExistsInLdap(existsInLdap);
								results.add(v);
								LOGGER.logBuilderFinest("added userid :", k, "in the results list having size :", results.size());
		                	} else {
								LOGGER.logBuilderFinest( "Comparing license list for userid :" , k);
		                		// Both sides have the user but Spaces shows no license: tagged
		                		// NEW_LICENSE_ON_AADS from the first DB license. The row is added
		                		// only when no DB license is ESSENTIAL; otherwise nothing is
		                		// reported.
		                		if (existingUserLicenses.size() > 0 && spacesUserDataMap.get(k).getLicenses().size() == 0) {
		                			boolean isEssentialLicense = existingUserLicenses.stream().anyMatch(l -> l.getServiceType().equalsIgnoreCase("ESSENTIAL"));
		                			if (!isEssentialLicense) {
										LOGGER.logBuilderFinest( "Adding record for New license on AADS : " , v.getZangUserId() , " license service type : " ,
												existingUserLicenses.stream().findFirst().get().getServiceType());
		                				v.setUpdatedLicense(licenseMap.get(existingUserLicenses.stream().findFirst().get().getServiceType()));
		                				v.setAllocatedLicenseId(existingUserLicenses.stream().findFirst().get().getAllocatedLicenseId());
				      	                v.setTrialLicense(existingUserLicenses.stream().findFirst().get().isTrialLicense());
				      	                v.setProductType(existingUserLicenses.stream().findFirst().get().getProductType());
				      	                if(!CommonUtils.isStringNullOrEmpty(existingUserLicenses.stream().findFirst().get().getExpiration())) {
				      			            try {
												v.setExpirationDate(getExpirationTime(existingUserLicenses.stream().findFirst().get().getExpiration()));
											} catch (ParseException e1) {
												LOGGER.logBuilderError("Exception while parsing Expiry time ", e1);
												v.setExpirationDate(0L);
											}
				                        }else {
				                        	v.setExpirationDate(0L);
				                        }				
		                    			v.setAuditMismatchType(NEW_LICENSE_ON_AADS);
		                    			v.setAuditMismatchDataType(LICENSE_MISMATCH);
		                                if (existsInLdap) {
		                                	v.setAuditAction(licenseMap.get(existingUserLicenses.stream().findFirst().get().getServiceType()) +
		                                			AUDIT_ACTION_LICENSE_UPDATED_ON_SPACES);
				                        } else {
				                        	v.setAuditAction(AUDIT_ACTION_FOR_NON_LDAP_USER_LICENSE_MISMATCH);
				                        }
			                    		v.setExistsInLdap(existsInLdap);
					                	results.add(v);
		                			}
		                		} else if (existingUserLicenses.size() > 0 && spacesUserDataMap.get(k).getLicenses().size() > 0) {
			                		existingUserLicenses.forEach(al -> {
			                			if (!(spacesUserDataMap.get(k).getLicenses().stream().anyMatch(sl -> 
			                				al.getServiceType().equalsIgnoreCase(sl.getLicenseServiceType())))) {
			    		                    
			    	                    	v.setAuditMismatchType(LICENSE_MISMATCH);
			    	                    	v.setAuditMismatchDataType(LICENSE_MISMATCH);
			    	                    	v.setUpdatedLicense(licenseMap.get(existingUserLicenses.stream().findFirst().get().getServiceType()));	    	                    	
				                            if (existsInLdap) {
				                            	v.setAuditAction(licenseMap.get(existingUserLicenses.stream().findFirst().get().getServiceType()) + 
				                            			AUDIT_ACTION_LICENSE_UPDATED_ON_SPACES);
					                        } else {
					                        	v.setAuditAction(AUDIT_ACTION_FOR_NON_LDAP_USER_LICENSE_MISMATCH);
					                        }
				    	                    v.setAllocatedLicenseId(existingUserLicenses.stream().findFirst().get().getAllocatedLicenseId());	    	                    	
				    	                    v.setTrialLicense(existingUserLicenses.stream().findFirst().get().isTrialLicense());
				    	                    v.setProductType(existingUserLicenses.stream().findFirst().get().getProductType());
				    	                    if(!CommonUtils.isStringNullOrEmpty(existingUserLicenses.stream().findFirst().get().getExpiration())) {
				    			            	try {
													v.setExpirationDate(getExpirationTime(existingUserLicenses.stream().findFirst().get().getExpiration()));
												} catch (ParseException e1) {
													LOGGER.logBuilderError("Exception while parsing Expiry time ", e1);
													v.setExpirationDate(0L);
												}
				                            }else {
				                                v.setExpirationDate(0L);
				                            }
				    	                    
											LOGGER.logBuilderFinest( "Adding record for LICENSE_MISMATCH : " , v.getZangUserId());
					    	                v.setExistsInLdap(existsInLdap);
					                		results.add(v);
					                	}
			                		});
		                		} else if (existingUserLicenses.size() < 1 && spacesUserDataMap.get(k).getLicenses().size() > 0) {
	    		                v.setServiceType(licenseServiceMap.get(spacesUserDataMap.get(k).getLicenses().stream().findFirst().get().getLicenseServiceType()));	
	    		                v.setAllocatedLicenseId(spacesUserDataMap.get(k).getLicenses().stream().findFirst().get().getLicenseProductTypeId());
	    		                
								LOGGER.logBuilderFinest( "Adding record for LICENSE_TO_DEALLOCATE : " , v.getZangUserId());
		                    	v.setAuditMismatchType(LICENSE_TO_DEALLOCATE);
		                    	v.setAuditMismatchDataType(LICENSE_MISMATCH);
	                            if (existsInLdap) {
	                            	v.setAuditAction(AUDIT_ACTION_ESSENTIAL_LICENSE_UPDATED_ON_SPACES);
		                        } else {
		                        	v.setAuditAction(AUDIT_ACTION_FOR_NON_LDAP_USER_LICENSE_MISMATCH);
		                        }
		                    	v.setExistsInLdap(existsInLdap);
		                    	results.add(v);
		                		}
		                	}
						} catch (CEException e) {
							LOGGER.logBuilderError("exception while fetching user's license from db ", e);
						}
	                });
	            }catch (NullPointerException e) {
					LOGGER.logBuilderError("Collection is empty : ", e, e.getMessage());
	                throw new CommonServerException(e);
	            }
			}
		}catch (CEException e) {
			LOGGER.logBuilderError("exception occured in run audit scan ", e.getMessage());
			throw new CommonServerException(e);
		}
		LOGGER.logBuilderFinest( "added total mismatched record count :" , results.size());
		return results;
	}

    /**
     * Sorts submitted audit rows by mismatch type into three batches, then runs updates, deletions
     * and deallocations in that order. A failure in one stops the ones after it. Every row must
     * carry a mismatch type: a null value makes the string switch throw NullPointerException.
     * Unknown tags are ignored. deleteUsersInfo and deAllocateUsersInfo run even for empty sets,
     * so a revoked certificate still fails the call.
     */
    @Override
	public void submitAuditOperations(Set<SpacesLicensedUserDto>submittedOperations, boolean keepSpaceView) throws CommonServerException {

		Set<SpacesLicensedUserDto> deAllocatedUsersInfo = new HashSet<>();
		List<SpacesLicensedUserDto> updatedUsersInfo = new ArrayList<>();
		Set<SpacesLicensedUserDto> deletedUsersInfo = new HashSet<>();
		
		submittedOperations.forEach(t -> {
			switch (t.getAuditMismatchType()) {
			case LICENSE_TO_DEALLOCATE:
				deAllocatedUsersInfo.add(t);
				break;
			case USER_NOT_IN_AADS:
				// keepSpaceView keeps the Spaces user by sending the row to saveUpdatedUserInfo.
				// runAuditScan sets no allocated license id on these rows, so they are normally
				// staged. Otherwise the row is queued for deletion.
				if (keepSpaceView) {
					LOGGER.logBuilderFinest("Adding records for USER_NOT_IN_AADS  add user in aads " , t.getZangUserId());
					updatedUsersInfo.add(t);
				} else {
					LOGGER.logBuilderFinest("Adding records for USER_NOT_IN_AADS delete user from spaces" , t.getZangUserId());
					deletedUsersInfo.add(t);
				}
				break;
			case USER_NOT_IN_SPACES:
				LOGGER.logBuilderFinest("Adding records for USER_NOT_IN_SPACES " , t.getZangUserId());
				updatedUsersInfo.add(t);
				break;
			case NEW_LICENSE_ON_AADS:
				LOGGER.logBuilderFinest("Adding records for NEW_LICENSE_ON_AADS " , t.getZangUserId());
				updatedUsersInfo.add(t);
				break;
			case LICENSE_MISMATCH:
				LOGGER.logBuilderFinest("Adding records for LICENSE_MISMATCH " , t.getZangUserId());
				updatedUsersInfo.add(t);
				break;
			default:
				break;
			}
		});
		try {
			saveUpdatedUserInfo(updatedUsersInfo);
			deleteUsersInfo(deletedUsersInfo);
			deAllocateUsersInfo(deAllocatedUsersInfo);
		} catch (CommonServerException e) {
			LOGGER.logBuilderFinest("Exception while submitting audit record ", e.getMessage(), e);
			throw new CommonServerException("Exception while submitting audit record " + e.getMessage() , e);
		}
	}
    
    
	/**
	 * Returns true when an audit must not start: LDAP or Spaces sync running, a staging row
	 * TO_BE_PROCESSED, STARTED or IN_PROGRESS, a last user sync status of IN_PROGRESS, or any
	 * licensed user in a USER_STATUS_TO_BLOCK_AUDIT status. The checks run in that order and stop
	 * at the first hit. Any caught exception also returns true, so a failed check blocks the
	 * audit.
	 */
	public boolean checkIfAnyAuditRunning(String companyId) {
		boolean anyAuditRunning = false;
		LOGGER.logBuilderFiner("In checkIfAnyAuditRunning  :" + companyId);
		
		final ZangConfigDAO zangConfigDAO = AADSStoresHolder.getZangConfigDAO();
		try {
			if (getSpacesManagementService().isLDAPSyncInProgress()
					|| getSpacesManagementService().isSpacesSyncInProgress()) {
				return true;
			}
			
			List<SpacesStagingUsersInfo> stagingUsersInfo = zangConfigDAO.getUsersInfoFromStagingTable(companyId);

			LOGGER.logBuilderFiner("get Staging users from DB and check their status. Total count : " + stagingUsersInfo.size());

			// Staging statuses are compared ignoring case, unlike the user-status check below,
			// which uses exact list membership.
			anyAuditRunning = stagingUsersInfo.stream().anyMatch(user -> 
				user.getStatus().equalsIgnoreCase("TO_BE_PROCESSED") ||
				user.getStatus().equalsIgnoreCase("STARTED") ||
				user.getStatus().equalsIgnoreCase("IN_PROGRESS"));
			
			if (anyAuditRunning) {
				LOGGER.logBuilderFiner("Staging users status found in progress ");
				return true;
			}
			
			// The stored last-sync status must name a SpacesSyncStatus constant, since valueOf
			// throws IllegalArgumentException for any other text and that exception is not caught
			// here.
			if (SpacesSyncStatus.IN_PROGRESS.equals(SpacesSyncStatus.valueOf(zangConfigDAO.getUserLastSyncStatus()))) {
				LOGGER.logBuilderFiner("Spaces synch status found in progress ");
				return true;
			}
			
			List<SpacesLicensedUserInfo> spacesLicensedUserInfo = zangConfigDAO.getZangLicensedUsers(companyId);
			// Users with a null status are treated as idle.
			anyAuditRunning = spacesLicensedUserInfo.stream().anyMatch(lUser -> 
					(lUser.getSpacesUserInfo().getStatus() != null &&
					USER_STATUS_TO_BLOCK_AUDIT.contains(lUser.getSpacesUserInfo().getStatus())));
			
			LOGGER.logBuilderFiner("Other audits' status found in progress : " , anyAuditRunning);
			
		} catch (CEException| CommonDataStoreException | SpacesSyncStopException e) {
		LOGGER.logBuilderError(e, "Failed to get staging user info", e);
			return true;
		}
		return anyAuditRunning;
	}

    /**
     * Returns true if LDAP sync, Spaces sync or license assignment is already running, else returns false
     *
     * @return boolean
     * @throws CommonServerException if error occurs
     */
    @Override
	public boolean checkIfAnySyncRunning() throws CommonServerException {
		boolean inProgress = false;
		try {
			// Unlike checkIfAnyAuditRunning, this ignores staging rows and user statuses but adds
			// the assign-license check. The || chain stops at the first true flag.
			if (getSpacesManagementService().isLDAPSyncInProgress()
					|| getSpacesManagementService().isSpacesSyncInProgress()
					|| getSpacesManagementService().areAssignLicenseRecordsInProgress()) {
				inProgress = true;
			}
		} catch (CEException e) {
			LOGGER.logException(e, "Failed to check if any Sync/Audit running", e.getMessage());
			throw new CommonServerException("Failed to check if any Sync running.", e);
		}
		return inProgress;
	}
    
}
