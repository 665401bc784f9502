/*
 * Serves user lookups and updates for the REST user service by joining several stores. Directory
 * servers map a login principal to an email address, personCorrelator registers or finds the local
 * User, drsDAO supplies profile, handle, SIP, conference and mobile data, and iViewService
 * overlays conferencing settings. getUserDetails drives the main read path: it first builds
 * details from the local and drsDAO data, then lets iView values overwrite them. Preference, iView
 * and deletion calls write through userDAO, personDAO, contactDAO and iViewService. The drsDAO
 * instance and the install properties are static and shared by every instance.
 */
package com.jaltatia.acs.services.userService.core.impl;

import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.acs.datalayer.helper.PersonCorrelator;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Preference;
import com.jaltatia.acs.domain.SMContactDetails;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.domain.UserHandle;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.PPMSyncSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.ivew.service.IViewSearchService;
import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.acs.services.drs.core.PPMDrsSyncService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.acs.services.userService.rest.ws.message.Conferencing;
import com.jaltatia.acs.services.userService.rest.ws.message.UserDetails;
import com.jaltatia.acs.services.userService.rest.ws.message.UserPreferences;
import com.jaltatia.acs.services.xml.bindings.VirtualRoomXmlType;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryConfig;
import com.jaltatia.cas.directory.DirectoryFactory;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.drs.common.ConferenceDetails;
import com.jaltatia.cas.drs.common.SMGRDataObject;
import com.jaltatia.cas.drs.common.SMGRHandleData;
import com.jaltatia.cas.drs.common.SmgrPhoneNumbersObject;
import com.jaltatia.cas.drs.dao.DrsDAO;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.calmelio.icm.xmlapi.extensions.bindings.TerminalType;
import com.calmelio.icm.xmlapi.extensions.bindings.UserType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;

/**
 * Collaborator fields are assigned only in the constructors and never reassigned by any method
 * below.
 */
public class UserServiceImpl implements UserServiceIface {
   
    /**
     * Finds, saves and deletes User records by email or id; used by the preference, lookup and
     * deletion methods.
     */
    private UserDAO userDAO;

    /**
     * Maps a user's contact ids to person ids and deletes persons; used only by deleteUser.
     */
    private PersonDAO personDAO;
    
    /**
     * Deletes a user's contacts and reads SM contact rows per keyspace; used only by deleteUser.
     */
    private ContactDAO contactDAO;

    /**
     * Fetched once from the provider singleton when the class loads and shared by all instances;
     * supplies the per-login records read in populateUserDataFromSMGRAndSave.
     */
    private static final DrsDAO drsDAO = DirectoryInfraProvider.getInstance().getDrsDAOInstance();

    /**
     * Registers or finds the local User by email; null when the three-argument constructor is
     * used.
     */
    private PersonCorrelator personCorrelator;
    
    private static final Logger LOGGER = LoggerManager.getLogger(UserServiceImpl.class.getName());
	/**
	 * Install root taken from a system property, falling back to a fixed Unix path when the
	 * property is unset.
	 */
	private static final String INSTALL_DIR = System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia");

	/**
	 * Example: with the default install directory on Unix this is
	 * "/opt/Jaltatia/config/install.properties".
	 */
	private static final String INSTALL_PROPERTIES_FILE = (INSTALL_DIR + File.separator + "config" + File.separator + "install.properties");

	/**
	 * Loaded once at class initialization from INSTALL_PROPERTIES_FILE; read here only for the
	 * INCLUDE_OAUTH flag.
	 */
	private static final Properties properties = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE);

    /**
     * Source of conferencing data and target of setting updates; most callers check
     * isServiceEnabled first, but resetParticipantId calls it directly.
     */
    private IViewSearchService iViewService;

    /**
     * Final, so it is fixed at construction; null when built with the three-argument constructor.
     */
    private final PPMDrsSyncService ppmDrsSyncService;

    /**
     * Full wiring: every collaborator is supplied, so all methods can reach their services.
     */
    public UserServiceImpl(UserDAO userDAO, PersonDAO personDAO, ContactDAO contactDAO, PersonCorrelator personCorrelator, IViewSearchService iViewService, PPMDrsSyncService ppmDrsSyncService) {
        this.userDAO = userDAO;
        this.personDAO = personDAO;
        this.contactDAO = contactDAO;
        this.personCorrelator = personCorrelator;
        this.iViewService = iViewService;
        this.ppmDrsSyncService = ppmDrsSyncService;
    }

    /**
     * Leaves personCorrelator, iViewService and ppmDrsSyncService null, so an instance built this
     * way suits only calls that use the DAOs, such as addUserPreferences,
     * findUserBasedOnEmailAddress and deleteUser.
     */
    public UserServiceImpl(UserDAO userDAO, PersonDAO personDAO, ContactDAO contactDAO) {
        this.userDAO = userDAO;
        this.personDAO = personDAO;
        this.contactDAO = contactDAO;
        this.ppmDrsSyncService = null;
    }

   
    /**
     * Does nothing; both arguments are ignored and no configuration is cached by this class.
     */
    @Override
    public void setUserConfiguration(ConfigurationCache configurationCache,
            ConfigurationStore configurationStore) {
    }
    
    @Override
    public String getUserAddressFromPrincipal(String principalName) throws CEException {

        if(AADSUtils.isOTTDeployment()) {
            return principalName;
        }

        try {
            boolean domainExistsInPrincipal = false;
            // Full list of auth servers, used when the domain has no entry of its own.
            List<ServerConfigParams> serverConfigList = DirectoryInfraProvider.getInstance().getAuthServerConfigurationWithChildConfig();
            Map<String, List<ServerConfigParams>> domainToServerConfigMap = DirectoryInfraProvider.getInstance().getAuthServerConfigToDomainMap(false);
            String userDomain = DirectoryInfraProvider.getInstance().getDomainFromUserInput(principalName);
            
            LOGGER.logBuilderFinest("User domain: ", userDomain);
            // Example: if userDomain is not a key of the map, including when no domain could be
            // derived, every server in serverConfigList is searched; otherwise only that domain's
            // servers are searched.
            List<ServerConfigParams> serverConfig = domainToServerConfigMap.getOrDefault(userDomain, serverConfigList);
            LOGGER.logBuilderFinest("Auth server configuration after filtering - ", serverConfig);
            
            for (ServerConfigParams configParam : serverConfig) {
                DirectoryConfig directoryConfig = configParam.getDirectoryConfig();
                DirectoryService directoryService = DirectoryFactory.getDirectoryService(directoryConfig);
                Map<String, String> ldapAttributes = DirectoryInfraProvider.getInstance().getResultAttributesMapForADirectory(configParam.getServerId());

                /*
                 * If the email attribute can't be fetched for a directory, fail at once
                 * instead of searching the remaining directories.
                 */
                if (CommonUtils.isMapNullOrEmpty(ldapAttributes)
                        || CommonUtils.isStringNullOrEmpty(ldapAttributes.get("EmailAddress"))) {
                    throw new CEException(Error_CE.ERROR_CE_0000002,
                            "Unable to retrieve email value from EmailAttribute "
                                    + " for principalName :" + principalName
                                    + "EmailAddress");
                }

                String email = ldapAttributes.get("EmailAddress");
                // Asks the search to return only the email attribute, whose directory-specific
                // name is held in email.
                Set<String> resultAttrs = new HashSet<String>(Collections.singletonList(email));

                ResultObject resultObject = directoryService.searchByUid(principalName, resultAttrs, true);
                // A miss for a principal containing '@' is remembered, so the principal itself can
                // serve as the address once every server has been tried. The flag is set only on a
                // miss, not when a found entry has an empty email.
                if (resultObject == null) {
                    if (principalName.indexOf('@') != -1) {
                        domainExistsInPrincipal = true;
                    }
                    LOGGER.logBuilderFinest("Result not found in directory - ", directoryConfig.getDirectoryId());
                    continue;
                }

                LOGGER.logBuilderFinest("ResultObject : ", resultObject);

                String userAddress = (String) resultObject.getAttributeValueAtIndex(email, 0);
                LOGGER.logBuilderFine("userAddress : ", userAddress);

                // An entry with an empty email does not end the search; the next server is tried.
                if(!(CommonUtils.isStringNullOrEmpty(userAddress))) {
                    return userAddress;
                }
            }
            
            // Reached only after every server missed or gave empty values. An empty server list
            // leaves the flag false, so that case always ends in the exception below.
            if(domainExistsInPrincipal) {
                return principalName;
            }
            
            throw new CEException(Error_CE.ERROR_CE_0000002, "Unable to retrieve email value from Directory for principalName :" + principalName);
        } catch (NamingException | IOException e) {
            // Directory and I/O failures are wrapped under the same error code as a failed lookup,
            // with the original kept as the cause.
            throw new CEException(Error_CE.ERROR_CE_0000002, "Unable to retrieve email value from for principalName :" + principalName + "EmailAddress", e);
        } 
        
    }
    /**
     * Same lookup as getUserAddressFromPrincipal(String), but it also reports where the answer
     * came from. The single-entry map is keyed by the server id, or by "NO-DIR-ID" in an OTT
     * deployment or when the principal is returned as its own address.
     */
    @Override
    public Map<String, String> getUserAddressMapFromPrincipal(String principalName) throws CEException {

        if(AADSUtils.isOTTDeployment()) {
            return Collections.singletonMap("NO-DIR-ID", principalName);
        }

        try {
            boolean domainExistsInPrincipal = false;
            List<ServerConfigParams> serverConfigList = DirectoryInfraProvider.getInstance().getAuthServerConfigurationWithChildConfig();
            Map<String, List<ServerConfigParams>> domainToServerConfigMap = null;
            
            // Chooses which domain-to-server map to use: only the value "y", in any case, passes
            // true to getAuthServerConfigToDomainMap; a missing, empty or other value passes
            // false.
            String isOauthIncluded = properties.getProperty("INCLUDE_OAUTH");
			
			if (!CommonUtils.isStringNullOrEmpty(isOauthIncluded) && isOauthIncluded.equalsIgnoreCase("y")) {
				domainToServerConfigMap = DirectoryInfraProvider.getInstance().getAuthServerConfigToDomainMap(true);
			} else {
	            domainToServerConfigMap = DirectoryInfraProvider.getInstance().getAuthServerConfigToDomainMap(false);
			}
            String userDomain = DirectoryInfraProvider.getInstance().getDomainFromUserInput(principalName);
            
            LOGGER.logBuilderFinest("User domain: ", userDomain);
            List<ServerConfigParams> serverConfig = domainToServerConfigMap.getOrDefault(userDomain, serverConfigList);
            LOGGER.logBuilderFinest("Auth server configuration after filtering - ", serverConfig);
            
            for (ServerConfigParams configParam : serverConfig) {
                DirectoryConfig directoryConfig = configParam.getDirectoryConfig();
                DirectoryService directoryService = DirectoryFactory.getDirectoryService(directoryConfig);
                Map<String, String> ldapAttributes = DirectoryInfraProvider.getInstance().getResultAttributesMapForADirectory(configParam.getServerId());

                /*
                 * If the email attribute can't be fetched for a directory, fail at once
                 * instead of searching the remaining directories.
                 */
                if (CommonUtils.isMapNullOrEmpty(ldapAttributes) || CommonUtils.isStringNullOrEmpty(ldapAttributes.get("EmailAddress"))) {
                    throw new CEException(Error_CE.ERROR_CE_0000002,
                            "Unable to retrieve email value from EmailAttribute "
                                    + " for principalName :" + principalName
                                    + "EmailAddress");
                }

                String email = ldapAttributes.get("EmailAddress");
                Set<String> resultAttrs = new HashSet<String>(Collections.singletonList(email));

                ResultObject resultObject = directoryService.searchByUid(principalName, resultAttrs, true);
                if (resultObject == null) {
                    if (principalName.indexOf('@') != -1) {
                        domainExistsInPrincipal = true;
                    }
                    LOGGER.logBuilderFinest("Result not found in directory - ", directoryConfig.getDirectoryId());
                    continue;
                }

                LOGGER.logBuilderFinest("ResultObject : ", resultObject);

                String userAddress = (String) resultObject.getAttributeValueAtIndex(email, 0);
                LOGGER.logBuilderFine("userAddress : ", userAddress);

                if(!(CommonUtils.isStringNullOrEmpty(userAddress))) {
       	return Collections.singletonMap(configParam.getServerId(), userAddress);
                }
            }
            
            if(domainExistsInPrincipal) {
            		return Collections.singletonMap("NO-DIR-ID", principalName);
            }
            
            throw new CEException(Error_CE.ERROR_CE_0000002, "Unable to retrieve email value from Directory for principalName :" + principalName);
        } catch (NamingException | IOException e) {
            throw new CEException(Error_CE.ERROR_CE_0000002, "Unable to retrieve email value from for principalName :" + principalName + "EmailAddress", e);
        } 
        
    }


    /**
     * Passes straight to iViewService with no enabled check, so it needs the six-argument
     * constructor.
     */
    @Override
    public IViewSearchService.ResetParticipantIdResponse resetParticipantId(String memberId, String userId) throws CEException {
        return iViewService.resetParticipantId(memberId, userId);
    }
    
    

    /**
     * A UserInfo principal already carries its email, so no directory search is made; any other
     * principal is resolved by name through the directory lookup above.
     */
    @Override
    public String getUserAddressFromPrincipal(Principal userPrincipal) throws CEException {
		String userAddress;

		if(userPrincipal instanceof UserInfo){
			userAddress = ((UserInfo) userPrincipal).getEmail();
		} else {
			String principalName = userPrincipal.getName();
			userAddress = getUserAddressFromPrincipal(principalName);
		}

		return userAddress;
	}

    @Override
    public boolean isUserAuthorized(String principalName, String userEmail) throws CEException {
		boolean isAuthorised = false;
		
		if(principalName != null && principalName.equalsIgnoreCase(userEmail)) {
			isAuthorised = true;
		} else {
			String userAddress = getUserAddressFromPrincipal(principalName);
			
			if(userAddress.equalsIgnoreCase(userEmail)) {
				isAuthorised = true;
			}
			else {
				LOGGER.logBuilderError("User Unauthorised.", "principalName: ", principalName, 
						"userEmail :", userEmail);
				throw new CEException(Error_CE.ERROR_CE_0000002, "Unable to authorise User :" + principalName + "UserEmail :" + userEmail);
			}
		}
		return isAuthorised;
	}

	/**
	 * Unlike the String overload, this has no shortcut on the principal name itself. The address
	 * comes from UserInfo or the directory and must equal userEmail ignoring case, else
	 * CEException is thrown, so any return is true.
	 */
	@Override
	public boolean isUserAuthorized(Principal userPrincipal, String userEmail) throws CEException {
		boolean isAuthorised = false;
		
		String principalName = userPrincipal.getName();
		
		String userAddress;
		if(userPrincipal instanceof UserInfo){
			userAddress = ((UserInfo) userPrincipal).getEmail();
		} else {
			userAddress = getUserAddressFromPrincipal(principalName);
		}
		
		if(userAddress.equalsIgnoreCase(userEmail)) {
			isAuthorised = true;
		}
		else {
			LOGGER.logBuilderError("User Unauthorised.", "principalName: ", principalName, 
					"userEmail :", userEmail);
			throw new CEException(Error_CE.ERROR_CE_0000002, "Unable to authorise User :" + principalName + "UserEmail :" + userEmail);
		}
		
		return isAuthorised;
	}

    /**
     * Delegates with a null iView user id, so the iView overlay step is skipped.
     */
    @Override
    public UserDetails getUserDetails(String email, String memberId, boolean isDetailed) throws CEException {
        return getUserDetails(email, memberId, isDetailed, null);
    }

    /**
     * Builds details in two layers. Outside CSA deployments the local user is registered and
     * enriched from drsDAO. Then, when an iView user id is given and the service exists and is
     * enabled, iView values are laid over the result. Returns null when neither layer yields a
     * user, for example in a CSA deployment with iViewUserId null.
     */
    @Override
    public UserDetails getUserDetails(String emailAddress, String memberId, boolean isDetailed, String iViewUserId) throws CEException {

        UserDetails userDetails = null;

        if(!AADSUtils.isCsaDeployment()){
            userDetails = getUserDataFromSMGR(emailAddress, isDetailed);
        }

        if(iViewUserId != null) {
            if(iViewService != null && iViewService.isServiceEnabled()) {
                userDetails = getUserDataFromIView(emailAddress, memberId, userDetails, iViewUserId);
            }
        }

        return userDetails;
    }

    /**
     * Returns null when registration yields no user or a user without an email. A detailed request
     * for a user with a login name is refreshed from drsDAO first and built with the detailed
     * flag. A detailed request without a login name gets plain details plus any stored
     * preferences. A non-detailed request only has its photo URL rewritten, and only that branch
     * calls insertBsidInUrls.
     */
    private UserDetails getUserDataFromSMGR(String emailAddress, boolean isDetailed) throws  CEException {
        User user = personCorrelator.registerUser(emailAddress, true, true);
        if (user != null && user.getEmail() != null) {
            if (isDetailed) {
                if(user.getSmgrLoginName() != null) {
                    populateUserDataFromSMGRAndSave(user.getSmgrLoginName(), user);

                        return new UserDetails(user, true);
                }
                else {

                    UserDetails userDetails = new UserDetails(user, false);
                    if (CommonUtils.isCollectionNotNullOrEmpty(user.getPreferences())) {

                        userDetails.setPreferences(user.getPreferences());
                        LOGGER.fine("User Preferences set in User Details");
                    }
                    return userDetails;
                }
            } else {
                insertBsidInUrls(user);
                return new UserDetails(user, false);
            }
        } else {
            return null;
        }
    }

    /**
     * Overlays iView data onto userDetails. Each field is set only when the iView value is
     * non-empty, so earlier values survive blanks. A null search result only logs an error and
     * returns userDetails unchanged, which may be null.
     */
    private UserDetails getUserDataFromIView(String email, String memberId, UserDetails userDetails, String iViewUserId) throws CEException {

        UpsUserType userType = iViewService.searchUserWithVR(memberId, iViewUserId);
        if (userType != null) {
            // The first layer gave no details, so the user is registered with the two-argument
            // call and basic details are built from it.
            if (userDetails == null) {
                User user = personCorrelator.registerUser(email, false);
                insertBsidInUrls(user);
                userDetails = new UserDetails(user, false);
            }
            if (StringUtils.isNotEmpty(userType.getFirstName())) {
                userDetails.setGivenName(userType.getFirstName());
            }
            if (StringUtils.isNotEmpty(userType.getLastName())) {
                userDetails.setSurname(userType.getLastName());
            }

            // Example: first "Ana" and last "Lee" give "Ana Lee"; only last "Lee" gives "Lee";
            // neither leaves the display name unchanged.
            StringBuilder displayName = new StringBuilder();
            if (!CommonUtils.isStringNullOrEmpty(userType.getFirstName())) {
                displayName.append(userType.getFirstName());
                if (!CommonUtils.isStringNullOrEmpty(userType.getLastName())) {
                    displayName.append(" ").append(userType.getLastName());
                }
            } else {
                if (!CommonUtils.isStringNullOrEmpty(userType.getLastName())) {
                    displayName.append(userType.getLastName());
                }
            }
            if (StringUtils.isNotEmpty(displayName.toString())) {
                userDetails.setDisplayName(displayName.toString());
            }
            if (StringUtils.isNotEmpty(userType.getLoginID())) {
                userDetails.setUserId(userType.getLoginID());
            }
            if (StringUtils.isNotEmpty(userType.getTimeZoneId())) {
                userDetails.setUserTimeZone(userType.getTimeZoneId());
            }
            if (StringUtils.isNotEmpty(userType.getTelephoneMobile())) {
                userDetails.setMobilePhoneNumbers(Collections.singletonList(userType.getTelephoneMobile()));
            }
            if (StringUtils.isNotEmpty(userType.getTelephoneOffice())) {
                userDetails.setOfficePhoneNumber(userType.getTelephoneOffice());
            }
            // Conferencing settings are attached only when iView reports a user id; otherwise this
            // call adds no conferencing block.
            if (StringUtils.isNotEmpty(userType.getUserId())) {
                final Conferencing conferencing = new Conferencing();
                conferencing.setCanScheduleEventConference(userType.getCanScheduleEventConference());
                conferencing.setScopiaUserId(userType.getUserId());
                conferencing.setCanReserveMeetingsFromOutlookPlugin(userType.getCanReserveMeetingsFromOutlookPlugin());
                conferencing.setScopiaMemberId(memberId);

                conferencing.setDefaultVirtualRoom(userType.getDefaultVirtualRoomId());
                conferencing.setAllowRandomMeetingID(userType.getAllowRandomMeetingID());
                // The terminal name and number are filled only when the id matches exactly one
                // terminal; zero or several matches leave them unset.
                if (!CommonUtils.isStringNullOrEmpty(userType.getDefaultTerminalId())) {
                    List<TerminalType> terminalTypes = iViewService.searchTerminalById(memberId, userType.getDefaultTerminalId());
                    if (!CommonUtils.isCollectionNullOrEmpty(terminalTypes) && terminalTypes.size()==1) {
                        conferencing.setDefaultTerminalId(terminalTypes.get(0).getTerminalName());
                        conferencing.setDefaultTerminalNumber(IViewSearchService.getTerminalNumber(terminalTypes.get(0)));
                    }
                }
                conferencing.setMaxBandWidth(userType.getMaxBandwidth());
                conferencing.setUserGroups(userType.getUserGroups());
                conferencing.setLocationId(userType.getLocationId());
                conferencing.setSchedulable(userType.isSchedulable());
                conferencing.setReservable(userType.isReservable());
                conferencing.setAllowStreaming(userType.getAllowStreaming());
                conferencing.setAllowRecording(userType.getAllowRecording());
                conferencing.setParticipantId(userType.getParticipantId());
                conferencing.setVirtualRoomSettings(userType.getVirtualRooms());
                conferencing.setPropositional(userType.getProposition());
                conferencing.setAllowUseOthersVirtualRoom(userType.isAllowUseOthersVirtualroom());
                conferencing.setAllowViewAllMeetingsInUserPortal(userType.isViewAllMeetingsByUserPortal());
                conferencing.setRecordingProfileId(userType.getRecordingProfileId());
                conferencing.setMeetingServiceList(userType.getMeetingServices());
                conferencing.setLocalUser(userType.isLocalUser());
                // Populating Language Data from IVIEW
                conferencing.setAvailableVoicePromptLanguages(userType.getAvailableVoicePromptLanguages());
                conferencing.setAvailableInvitationLanguages(userType.getAvailableInvitationLanguages());
                conferencing.setDefaultVoicePromptLanguage(userType.getDefaultVoicePromptLanguage());
                conferencing.setDefaultInvitationLanguage(userType.getDefaultInvitationLanguage());
                conferencing.setAvailableDialInLocations(userType.getAvailableDialInLocations());
                // CSA Delegate
                conferencing.setDelegatedUsers(userType.getDelegatedUsers());
                // Set on userDetails itself, not on conferencing, but still only inside this
                // branch.
                userDetails.setVoicePromptLanguage(userType.getVoicePromptLanguage());

                userDetails.setConferencing(conferencing);
            }
        } else {
            LOGGER.error("Can't find user for memberId:"+memberId+" and email:"+email);
        }
        return userDetails;
    }

    /**
     * Fetches the drsDAO record for the login name and copies it into user. Only the first record
     * is used, and no records leave user untouched. The raw handle list feeds both the filtered
     * handles and the SIP credential scan. Store failures are logged and rethrown as CEException.
     */
    private void populateUserDataFromSMGRAndSave(String smgrLoginName, User user) throws CEException{
        try {
            String queryCondition = CommonUtils.buildQueryConditionForSMGR("SMGRLoginname", Collections.singletonList(smgrLoginName));
            List<SMGRDataObject> userDataList = drsDAO.retrieveSMGRDataWithConferenceDetails(queryCondition);

            if(CommonUtils.isCollectionNotNullOrEmpty(userDataList)) {
                SMGRDataObject userData = userDataList.get(0);
                populateUserProfileData(user, userData);

                List<SMGRHandleData> smgrHandleDataList = userData.getHandleData();
                user.setHandles(convertSMGRHandlesData(smgrHandleDataList));

                populateSIPCredentials(user, smgrHandleDataList);
                populateConferenceDetails(user, userData.getConferenceDetails());
                populateMobilePhoneNumbers(user, userData.getPhoneNumberList());
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Unable get user data from SMGR");
            throw new CEException("Unable to get user data from SMGR", e);
        }
    }

    /**
     * Insert BSID path in photo Url if its not present
     *
     */
    public static void insertBsidInUrls(User user) {
        // Changes user in place. The case-insensitive check for "bsidholder" makes repeat calls
        // harmless, since a rewritten URL is left as is; a null URL is skipped.
        final String photoUrl = user.getPhotoURL();
        // Insert BSID if URL is present and does not contain BSID PATH
        if (null != photoUrl && !org.apache.commons.lang3.StringUtils.containsIgnoreCase(photoUrl, "bsidholder")) {
            LOGGER.logBuilderFinest("Inserting BSID holder in photoUrl url:", photoUrl);
            final String finalUrl = updateUrlWithBSID(photoUrl);
            user.setPhotoURL(finalUrl);
        }
    }

    /**
     * Always returns a list, empty when the input is null or empty; each kept handle copies its
     * value, type, subtype and domain.
     */
    private List<UserHandle> convertSMGRHandlesData(List<SMGRHandleData> handleDataList) {
        List<UserHandle> userHandleList = new ArrayList<>();

        if(CommonUtils.isCollectionNotNullOrEmpty(handleDataList)) {
            for(SMGRHandleData handleData: handleDataList) {
                if(isValidHandleType(handleData)) {
                    UserHandle handle = new UserHandle();
                    handle.setAddress(handleData.getValue());
                    handle.setType(handleData.getHandleType());
                    handle.setSubType(handleData.getHandleSubType());
                    handle.setDomainName(handleData.getDomainname());
                    userHandleList.add(handle);
                }
            }
        }

        return userHandleList;
    }

    /**
     * Rejects null entries and the four types csuserid, primarySMAddress, secondarySMAddress and
     * uid, compared ignoring case. Any other type is kept, including a null type, since every
     * equalsIgnoreCase check is then false.
     */
    private boolean isValidHandleType(final SMGRHandleData handleData){

        if(null == handleData) {
            return false;
        }
        return !("csuserid".equalsIgnoreCase(handleData.getHandleType()) ||
                "primarySMAddress".equalsIgnoreCase(handleData.getHandleType()) ||
                "secondarySMAddress".equalsIgnoreCase(handleData.getHandleType()) ||
                "uid".equalsIgnoreCase(handleData.getHandleType()));
    }

    /**
     * Copies the record's fields one to one, overwriting the user's values even when the record
     * holds null.
     */
    private void populateUserProfileData(User user, SMGRDataObject userData) {
        user.setGivenName(userData.getFirstName());

        user.setLastName(userData.getLastName());

        user.setDisplayName(userData.getDisplayName());

        user.setNativeGivenName(userData.getFirstNameASCII());

        user.setNativeLastname(userData.getLastNameASCII());

        user.setLanguage(userData.getPreferredLanguage());

        user.setSmgrLoginName(userData.getSmgrLoginName());

        user.setPresenceServer(userData.getImGateway());

    }

    /**
     * Takes the extension and password from the handle whose type is sip and subtype is username,
     * ignoring case. When several match, the last in list order wins; with none, the user's values
     * stay unchanged.
     */
    private void populateSIPCredentials(User user, List<SMGRHandleData> handleDataList){

        if(CommonUtils.isCollectionNotNullOrEmpty(handleDataList)) {

            for (SMGRHandleData handleData : handleDataList) {

                if (handleData.getHandleType().equalsIgnoreCase("sip") &&
                        handleData.getHandleSubType().equalsIgnoreCase("username")) {

                    user.setSmExtension(handleData.getValue());
                    user.setSmPassword(handleData.getCredential());
                }
            }
        }
    }

    /**
     * Replaces the user's conference list with new domain objects holding bridge, event code,
     * moderator pin and security code. An empty or null input leaves the existing list in place.
     */
    private void populateConferenceDetails(User user, List<ConferenceDetails> conferenceDetails){

        if(CommonUtils.isCollectionNotNullOrEmpty(conferenceDetails)){

            List<com.jaltatia.acs.domain.ConferenceDetails> conferenceDetailsList = new ArrayList<>();

            for (ConferenceDetails conferenceDetailsSMGR : conferenceDetails) {

                com.jaltatia.acs.domain.ConferenceDetails conference = new com.jaltatia.acs.domain.ConferenceDetails();
                conference.setBridge(conferenceDetailsSMGR.getBridge());
                conference.setEventConfCode(conferenceDetailsSMGR.getEventConfCode());
                conference.setModeratorPin(conferenceDetailsSMGR.getModeratorPin());
                conference.setSecurityCode(conferenceDetailsSMGR.getSecurityCode());
                conferenceDetailsList.add(conference);
            }

            user.setConferenceDetails(conferenceDetailsList);
        }
    }

    /**
     * Gathers primary and other mobile numbers across all records into a set, so duplicates
     * collapse: two records that both hold "A" give one entry.
     */
    private void populateMobilePhoneNumbers(User user, List<SmgrPhoneNumbersObject> phoneNumbers) {
        if (CommonUtils.isCollectionNotNullOrEmpty(phoneNumbers)) {
            Set<String> cellPhoneNumbers = new HashSet<>();
            for (SmgrPhoneNumbersObject phone : phoneNumbers) {
                if (!CommonUtils.isStringNullOrEmpty(phone.getMobilePhone())) {
                    cellPhoneNumbers.add(phone.getMobilePhone());
                }
                if (!CommonUtils.isStringNullOrEmpty(phone.getOtherMobilephone())) {
                    cellPhoneNumbers.add(phone.getOtherMobilephone());
                }
            }

            // Replace the user's AURA mobile numbers
            user.removeAllNetIDsBySource(ContactSource.AURA);
            // Old AURA numbers are removed only when the input is non-empty, so an empty list
            // keeps the stored numbers. The set's iteration order is not defined, so the numbers
            // are added in no fixed order.
            for (String cellPhoneNumber : cellPhoneNumbers) {
                NetID netID = new NetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_CELLPHONE, cellPhoneNumber, ContactSource.AURA);
                user.addNetID(netID, false);
            }
        }
    }

    /**
     * Loads a properties resource from the class path, not the file system, unlike the static
     * properties field. A missing resource or a read failure gives an empty Properties object;
     * errors are logged, never thrown, and the result is never null.
     */
    public Properties loadProperties(final String propFileName) {

        final Properties smgrProp = new Properties();
        LOGGER.logBuilderFine("Loading the properties: ", propFileName);
        InputStream stream = null;
        try {
            final String fileName = propFileName;
            stream = UserServiceImpl.class
                    .getClassLoader().getResourceAsStream(fileName);

            if (stream != null) {
                try {
                    smgrProp.load(stream);
                } catch (IOException e) {
                	LOGGER.error(fileName, e);
                }
            } else {
                LOGGER.logBuilderFine(fileName, ": does not exist. ");
            }
        } catch (Exception e) {
            LOGGER.error(propFileName, e);
        } finally {
            // Closing in finally releases the stream whether or not the load failed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioException) {
                    LOGGER.error(ioException.getMessage(), ioException);
                }
            }
        }

        return smgrProp;
    }

	/**
	 * Replaces the stored preference list wholesale rather than merging. Nothing happens when the
	 * email or the preferences object is null, or when no user matches. A non-empty list is copied
	 * into a new list and saved, while a null or empty list clears the stored preferences.
	 * Example: stored [a, b] with request [c] ends as [c].
	 */
	@Override
	public void addUserPreferences(final String userEmail, final UserPreferences preferences) throws CEException {
		if (preferences != null && userEmail != null) {
		    User user = userDAO.findUserByEmailAddresses(userEmail);

			if (user != null && preferences.getPreferences() != null && !preferences.getPreferences().isEmpty()) {

				LOGGER.fine("Updating User Preferences");
				final List<Preference> userPrefList=new ArrayList<>();
				
				for(Preference p : preferences.getPreferences()) {
					// The guard avoids building the log arguments for each preference when finer
					// logging is off.
					if(LOGGER.isFinerEnabled()) {
						LOGGER.logBuilderFiner(
							"Preference Name: ", p.getName(), 
							"  Preference Value: ", p.getValue()
						);
					}
					
					userPrefList.add(p);
				}
				
				user.setPreferences(userPrefList);
				LOGGER.fine("Saving user preferences.");
				userDAO.saveUser(user, false);
				LOGGER.logBuilderFine("Successfully Updated User Preferences, new Size is :",userPrefList.size());
			} else if (user != null && CommonUtils.isCollectionNullOrEmpty(preferences.getPreferences())) {
				user.setPreferences(new ArrayList<>());
				LOGGER.fine("Saving user preferences. For user Preferences Empty");
				userDAO.saveUser(user, false);

				LOGGER.logBuilderFine("Successfully Updated Empty User Preferences for the user mail :",userEmail);

			}
		}

	}

    /**
     * Only logs a warning when iViewService is missing or disabled. Otherwise every virtual room
     * in the request is checked against the rooms iView lists for the user before any write. One
     * foreign or null room aborts the whole update with ERROR_CE_4029, and nothing is changed.
     */
    @Override
    public void updateIViewSettings(final String memberId, final String email, final UserPreferences userPreferences, final String iViewUserId) throws CEException {
        if (iViewService != null && iViewService.isServiceEnabled()) {
            UserType user = iViewService.getUser(memberId, iViewUserId);

            // Rooms are compared by number; a set keeps each contains check cheap.
            Collection<String> vrsFromIview = user.getVirtualRooms().stream().map(vr -> vr.getNumber()).collect(Collectors.toSet());
            List<VirtualRoomXmlType> vrsFromRequest = userPreferences.getVirtualRoomSettings();
            for (VirtualRoomXmlType vr:vrsFromRequest) {
                if(null == vr || !vrsFromIview.contains(vr.getNumber())) {
                    LOGGER.logBuilderError("Virtual rooms from request don't belong to user with id: " + iViewUserId);
                    throw new CEException(Error_CE.ERROR_CE_4029, "Virtual rooms from request don't belong to user");
                }
            }

            // The user-level settings are written first, then each requested room in turn.
            iViewService.updateUser(user, memberId, userPreferences.getLocationId(),
            userPreferences.getUserTimeZone(), userPreferences.getDefaultVirtualRoom(),
            userPreferences.getVoicePromptLanguage(), userPreferences.getDelegatedUsers());
            // A room is flagged as default when its id equals the requested default room id.
            // Example: with default "r2" and rooms r1 and r2, only r2 is flagged.
            for (VirtualRoomXmlType vrFromRequest:vrsFromRequest) {
                iViewService.updateVirtualRoom(
                    memberId,
                    vrFromRequest.getVirtualRoomId(),
                    vrFromRequest.getVirtualRoomId().equals(userPreferences.getDefaultVirtualRoom()),
                    vrFromRequest
                );
            }
        } else {
            LOGGER.logBuilderWarn("Trying to update userSettings, but there is no iVIew service or it's disabled (Possible, due to DeploymentType). Ignoring update for memberId:", memberId, " userEmail:" , email);
        }
    }

	/**
	 * Rejects a null or empty email with an unchecked IllegalArgumentException rather than
	 * CEException; otherwise the DAO result is returned as is.
	 */
	@Override
	public User findUserBasedOnEmailAddress(final String userEmail) throws CEException {
		
		LOGGER.logBuilderFinest("Fetching user with email : " + userEmail);
		
		if (CommonUtils.isStringNullOrEmpty(userEmail)) {
			throw new IllegalArgumentException("User email cannot be null or empty");
		}
		
		return 	userDAO.findUserByEmailAddresses(userEmail);
	}

    /**
     * Registration goes through personCorrelator, so this needs the six-argument constructor.
     */
    @Override
    public User addUser(String userEmail) throws CEException {
        LOGGER.logBuilderFinest("Registering user with the email : " + userEmail);
        return personCorrelator.registerUser(userEmail, false);    
    }

    /**
     * Same as addUser(String), but it passes the directory id on to registration.
     */
    @Override
    public User addUser(String userEmail, String dirId) throws CEException {
        LOGGER.logBuilderFinest("Registering user with the email : " + userEmail);
        return personCorrelator.registerUser(userEmail, dirId, false);
    }

    /**
     * Removes a user and their data in a fixed order: contacts, then the persons linked to them,
     * then the user record. A null or empty keyspace clears contacts in all keyspaces; a named one
     * clears only that keyspace. A missing user only logs a warning.
     */
    @Override
    public void deleteUser(String userEmail, String keyspace) throws CEException {
    	
    	LOGGER.logBuilderFine("deleteUser method entered for user email : ", userEmail);
    	try {
	        User user = userDAO.findUserByEmailAddresses(userEmail);
	        
	        if(null != user) {
	            long userId = user.getUserID();
	            Set<Long> personIds = new HashSet<>();
	            Set<String> danglingCsContactIds = new HashSet<>();
	            // Read before any deletion, so the person ids reflect the user's contacts as they
	            // stood at the start.
	            Map<String,Long> csContactIdPidMap = personDAO.getCsContactIdPidMapForUserId(userId);
	            
	            if(CommonUtils.isMapNotNullOrEmpty(csContactIdPidMap)) {
	            	personIds.addAll(csContactIdPidMap.values());
	            }
	            
	            if(CommonUtils.isStringNullOrEmpty(keyspace)) {
	            	// Delete all contacts from all keyspaces accessible to the user
	            	contactDAO.deleteAllContacts(userId);
	            	
	            } else {
	            	// Delete all contacts from given keyspace accessible to the user
	            	contactDAO.deleteAllContacts(userId, keyspace);
	            	
	            	// For keyspaces other than acs, also collect persons of contacts found only in the SM contact table
	            	if(!"acs".equalsIgnoreCase(keyspace)) {
	            		// SM contacts whose id is not a key of csContactIdPidMap are treated as
	            		// dangling, and their person ids are looked up one by one.
	            		final long csUserId = user.getCsUser();
	            		List<SMContactDetails> smContactDetails = contactDAO.fetchContactDataFromSMTable(csUserId, keyspace);
	            		if(CommonUtils.isCollectionNotNullOrEmpty(smContactDetails)) {
	            			 smContactDetails.stream().forEach( details -> {
	            				 UUID csContactId = details.getSmId();
	            				 
	            				 // The null check on the map covers a DAO that returned no map at
	            				 // all.
	            				 if(null != csContactId &&
	            						 (null == csContactIdPidMap || !csContactIdPidMap.containsKey(csContactId.toString()))) {
	            					 danglingCsContactIds.add(csContactId.toString());
	            				 }
	            			 });
	            			 
	            			 if(CommonUtils.isCollectionNotNullOrEmpty(danglingCsContactIds)) {
	            				 for(String csContactId : danglingCsContactIds) {
	            					 Long pid = personDAO.getPidFromCsContactId(userId,csContactId);
	            					 // Only positive person ids are kept; a zero or negative
	            					 // result adds no person for that contact.
	            					 if(0<pid) {
	            						 personIds.add(pid);
	            					 }
	            				 }
	            			 }
	            		}
	            	}
	            }
	            
	            // Delete all person data of the given user
	            personDAO.delete(personIds);
	            
	            // Delete user data
	        	userDAO.deleteUser(userId);
	            
	        } else {
	        	LOGGER.logBuilderWarn("No user found with given email address : ", userEmail);
	        }
    	} catch (CEException e) {
    		// Failures are logged with the email and rethrown unchanged.
    		LOGGER.logException(e, "Error while deleting user with email : ", userEmail);
    		throw e;
    	} catch (CommonDataStoreException e) {
			// Store errors from reading the SM contact table are wrapped as CEException; deletions
			// done before the failure are not undone here.
			LOGGER.logException(e,"Error while retrieving Contact from SM Contact table");
			throw new CEException("Error while retrieving Contact from SM Contact table", e);
		}
    }

    /**
     * Starts a contact sync for one user, stamped with the current time. Store and service
     * failures are logged, not thrown, so a failed sync never fails the caller. Needs
     * ppmDrsSyncService, which the three-argument constructor leaves null.
     */
    @Override
    public void syncUserContactsWithPPM(long userID) {
        LOGGER.logBuilderFinest("Syncing PPM contacts for user : ", userID);
        try {
            ppmDrsSyncService.syncPpmContacts(PPMSyncSource.ADD_USER, Collections.singletonList(userID), System.currentTimeMillis(), true);
        } catch (CEException | CommonDataStoreException e) {
            LOGGER.logException(e,"PPM Sync failed while registering user : ", userID);
        }
    }

    /**
     * to update photo URL with BSID
     * @param url photo URL
     *
     */
    private static String updateUrlWithBSID(final String url) {
        final String RESOURCES_DELIMITOR = "/resources/";
        final String BSIDPATH = "/bsid/bsidholder";
        final String before = org.apache.commons.lang3.StringUtils.substringBefore(url, RESOURCES_DELIMITOR);
        final String after = org.apache.commons.lang3.StringUtils.substringAfter(url, RESOURCES_DELIMITOR);
        return org.apache.commons.lang3.StringUtils.join(new String[]{before,BSIDPATH,RESOURCES_DELIMITOR,after});
    }
}
