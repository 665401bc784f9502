/*
 * Exposes a JAX-RS resource that publishes auto-configuration settings at user, group, platform,
 * global, settings-exception, phone model and MAC address level, and deletes them per level. A
 * POST can first adjust password settings in the input from a stored named configuration. It then
 * validates the supplied levels. Only after that does it run the per-level process methods in a
 * fixed order; each builds a domain settings object from the matching Attribute array and hands it
 * to the shared static PROVIDER. Each successful save or delete writes an audit event with the
 * caller's principal, taken from the injected SecurityContext. Input problems are reported as
 * WSException with 400, and store or directory failures mostly as 500.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.dao.impl.SettingsExceptionsDAOImpl;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.domain.PhoneModelGroupIdMapping;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationNames;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.services.autocfg.util.CfgParamValidator;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.StringUtils;

/**
 * This class is used to store configuration settings for USER, GROUP,
 * PLATFORM and GLOBAL levels and for settings exceptions.
 *
 * Also user can store PHONE MODEL and MAC ADDRESS specific settings and delete them.
 */
@RolesAllowed({ "ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE" })
@Path("admin/resources/configurations/")
@Consumes({ "application/vnd.jaltatia.ads.configurations.v1+json; q=1.0",
	"application/json; q=0.9" })
@Produces({
	"application/vnd.jaltatia.ads.configurations.v1+json; q=1.0",
	"application/json; q=0.9",
	"application/vnd.jaltatia.ads.error.v1+json"
})
@CheckIfAutoConfigServiceReady
public class PublishCfgResource {

    /** Logger class */
    private static final Logger LOGGER = LoggerManager
            .getLogger(PublishCfgResource.class.getName());
    // Receives one LogEvent per completed publish or delete. Each event carries an EventCodes
    // value, the principal and up to five detail fields. Events are logged only after the store
    // call has returned without a CEException.
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    /** Parameter in the URI for specify PLATFORM settings */
    public static final String PLATFORM_NAME = "platform";

    /** Parameter in the URI for specify GROUP settings */
    public static final String GROUP_NAME = "group";

    /** Parameter in the URI for specify USER settings */
    public static final String USER_NAME = "user";

    /** Parameter in the URI for specify EXCEPTION source */
    public static final String EXCEPTION_SOURCE = "exception_source";

    /** Parameter in the URI for specify EXCEPTION for a list EXCEPTIONS */
    public static final String EXCEPTION_NAME = "exception_name";

    /** Parameter in the URI for specify PHONE MODEL settings */
    public static final String PHONE_MODEL = "phone_model";
    
    /** Parameter in the URI for specify MAC ADDRESS settings */
    public static final String MAC_ADDRESS = "mac_address";

    /** Parameter in the URI for specify EXCEPTION for a list CONDITIONS */
    public static final String CONDITION_NAME = "exception_condition";
    
    /** Value in the URI for specify USERS settings exceptions */
    public static final String USERS = "users";

    /** Value in the URI for specify EXCEPTIONS settings exceptions */
    public static final String EXCEPTIONS = "exceptions";

    /** Value in the URI for specify the list of EXCEPTIONS settings */
    public static final String NAMES = "names";

    /** Value in the URI for specify the list of CONDITIONS for exceptions */
    public static final String CONDITIONS = "conditions";
    
    /**
     * URI mapping for macAddress path 
     */
    private static final String MAC_ADDRESS_PATH = "macaddress";

    /** URI mapping for configuration name */
    private static final String CONFIG_NAME = "cfgName";
    
    // Used both as the log line and as the 400 detail when the request body is absent.
    private static final String STR_NO_INPUT_CONTENT = "No input content";

    // Used when no level parameter is given and the body has no global attributes.
    private static final String STR_NO_LEVEL_SPECIFIED = "No level specified for the request";
    
    private static final String STR_INCORRECT_INCOMING_EXCEPTION_PARAM = "Incorrect incoming settings exception param. They should be non-empty values";
    
    // Ends with an open brace that the log calls close after appending the exception, an equals
    // sign and the condition.
    private static final String STR_CANNOT_STORE_THE_SETTINGS_EXCEPTION = "Cannot publish configuration for settings exception {";
	// Logged by the DELETE endpoints when the provider raises a CEException.
	private static final String STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE = "Error occurred while deleting record from database.";
	private static final String STR_UPDATED_LOWER_CASE = " updated.";
	// Prefix of the 500 detail in validateRule, followed directly by the underlying exception
	// message.
	private static final String STR_AN_ERROR_OCCURRED_DURING_RETRIEVE_SMGR_LOCATIONS_LIST = "An error occurred during retrieve SMGR locations list. ";

    /**
     * Provider used to store and remove the configuration settings
     */
    private static final StaticConfigurationProvider PROVIDER = AutoCfgServiceContext
            .getInstance().getStaticConfigurationProvider();

    /**
     * Injected security context
     */
    @Context
    private SecurityContext securityContext;

/**
    *
    * This method is an empty method that always answers NOT_FOUND.
    *
    * @return the NOT_FOUND response
    */
    @PermitAll
    @GET
    public Response dummyConfiguration() {
        // PermitAll lets any caller reach this GET on the base path despite the class-level role
        // list.
        return Response.status(Status.NOT_FOUND).build();
    }


    /**
     * Publish configuration for specified depends on passed parameters level: 1.
     * USER 2. GROUP 3. PLATFORM 4. GLOBAL 5. SETTINGS EXCEPTION 6. PHONE MODEL 7. MAC ADDRESS
     *
     * @param input the input container with all parameters
     * @return
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @POST
    public Response publishConfiguration(
            @QueryParam(USER_NAME) String userName,
            @QueryParam(GROUP_NAME) String groupName,
            @QueryParam(PLATFORM_NAME) String platformName,
            @QueryParam(EXCEPTION_SOURCE) String source,
            @QueryParam(EXCEPTION_NAME) String exception,
            @QueryParam(CONDITION_NAME) String condition,
            @QueryParam(PHONE_MODEL) String phoneModel,
            @QueryParam(MAC_ADDRESS) String macAddress,
            @QueryParam(CONFIG_NAME) String cfgName,
            ConfigurationSettings input) throws WSException {

        LOGGER.logBuilderFine("publishConfiguration invoked: userName=", userName,
                    ", groupName=", groupName, ", platformName=", platformName,
                    ", exception={", source, ", ", exception, ", ",condition,"}",
                    " phoneModel=", phoneModel, ", macAddress=", macAddress, ", cfgName= ", cfgName);
        // When cfgName is given, it must name a stored configuration. Its JSON is read back so
        // that password settings in the incoming input can be set from the stored settings before
        // validation runs.
        try {
            if (!CommonUtils.isStringNullOrEmpty(cfgName)) {
                // Membership is checked against the full name list first, so an unknown or absent
                // name gives 400 without fetching any configuration JSON.
                List<String> names = AutoCfgServiceContext.getCfgProviderDAO().getNames();
                if (CommonUtils.isCollectionNotNullOrEmpty(names) && names.contains(cfgName)) {
                        String json = AutoCfgServiceContext.getCfgProviderDAO().getConfiguration(cfgName);
                        // A known name with no stored JSON gets the same 400 and message as an
                        // unknown name.
                        if (CommonUtils.isStringNullOrEmpty(json)) {
                            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4046,
                                                    "Select a valid test configuration please");
                        }
                        // A deserialization failure surfaces as IOException and becomes a 500 with
                        // Error_CE_9002 in the catch below.
                        ConfigurationNames configuration = AADSUtils.getObjectMapper().readValue(json, ConfigurationNames.class);
                        ConfigurationSettings oldSettings = configuration.getConfigurationSettings();
                        // Runs before validateInput, so the validator and the saves see the input
                        // after this adjustment.
                        AutoCfgUtils.setActualValuesForPasswordSettings(input, oldSettings);
                }  else {
                    throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4046,
                    "Select a valid test configuration please");
                }
            } else {
                LOGGER.finest("No need to unmaks values since config name is empty or null...");
            }
        } catch (CEException e) {
            // A CEException from the configuration DAO keeps its own error code and detail but is
            // always returned as 500.
            LOGGER.logException(e, "Cannot publish configuration  ", e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(),
                    e.getErrorDetail(), e);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot publish configuration ", e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    Error_CE.Error_CE_9002, e.getMessage(), e);
        }

        // Validation runs before the first save. A rejected user, group, platform, rule, phone
        // model name or attribute set therefore leaves the store untouched.
        validateInput(userName, groupName, platformName, source, exception, condition,
        	phoneModel, macAddress, input);
        // Each process method returns at once when its level's parameter is empty, so one request
        // can publish several levels together. They run in this order, and a failure in a later
        // one is thrown after earlier saves have already returned. Example: userName and
        // phoneModel are given, and the model has no group-id mapping. The user settings are saved
        // first, then the request fails with ERROR_CE_4045.
        processUserSettings(userName, input);
        processGroupSettings(groupName, input);
        processPlatformSettings(platformName, input);
        // Global has no query parameter. It is published whenever the body carries any global
        // attributes, even alongside other levels.
        processGlobalSettings(input);
        processSettingsExceptions(source, exception, condition, input);
        processPhoneModelSettings(phoneModel, input);
        processMacAddressSettings(macAddress, input);
        
        // Empty 200 once every requested level has been processed without an exception.
        return Response.ok().build();
    }

	// Rejects the request before any write when the body is missing, when no level is requested,
	// or when a given level parameter fails its own check. User and group checks query the
	// directory, and the platform check converts the name. The rule check may read home locations,
	// and validateConfiguration may read custom global settings.
	private void validateInput(String userName, String groupName,
			String platformName, String source, String exception,
			String condition, String phoneModel, String macAddress,
			ConfigurationSettings input) throws WSException {
        if (input == null) {
            LOGGER.fine(STR_NO_INPUT_CONTENT);
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, STR_NO_INPUT_CONTENT);
        }
                
        // Condition is left out of this test. A request with only a condition and no global
        // attributes therefore gets the no-level error. With global attributes present, it passes
        // here and then fails in validateRule below, because source and exception are empty.
        if (CommonUtils.areStringsNullOrEmpty(new String[] {userName, groupName,
        		platformName, source, exception, phoneModel, macAddress})) {
            // Global attributes count as a level on their own. A request with all level parameters
            // empty is accepted only if it carries at least one global attribute.
            if (input.getGlobalSettings().length == 0) {
                LOGGER.fine(STR_NO_LEVEL_SPECIFIED);
                throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, STR_NO_LEVEL_SPECIFIED);
            }
        }
        if (!CommonUtils.isStringNullOrEmpty(userName)) {
        	checkUserExists(userName);
        }
        if (!CommonUtils.isStringNullOrEmpty(groupName)) {
        	checkGroupExists(groupName);
        }
        if (!CommonUtils.isStringNullOrEmpty(platformName)) {
        	// Called only for its exception on an unknown platform; the returned key is discarded
        	// and computed again in processPlatformSettings.
        	convertPlatform(platformName);
        }
        // Entered when any of the three rule parts is present; validateRule then requires all
        // three to be non-empty.
        if (!CommonUtils.areStringsNullOrEmpty(new String[] {source, exception, condition})) {
        	validateRule(source, exception, condition);
        }
        if (!CommonUtils.isStringNullOrEmpty(phoneModel)) {
        	// Checks only that the model converts to a non-empty key. The group-id mapping for the
        	// model is checked later, in processPhoneModelSettings, after other levels may already
        	// be saved.
        	convertPhoneModel(phoneModel);
        }
        if (!CommonUtils.isStringNullOrEmpty(macAddress)) {
        	validateMacAddress(macAddress);
        }
        // Runs last, so a bad parameter is reported before any error in the attribute values.
        validateConfiguration(input);
	}

    /**
     * Remove all data for the specified user
     *
     * @param userName
     * @return
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @DELETE
    @Path(USERS)
    public Response deleteUser(@QueryParam(USER_NAME) String userName) throws WSException {

        LOGGER.logBuilderFine("Starting to remove the USER settings for ", userName);
        // An unknown user gives 400 before any delete is attempted. The phone model and MAC
        // address DELETE methods below make no such check.
        checkUserExists(userName);

        try {
            PROVIDER.deleteUserSettings(userName);
            LOGGER.fine("USER settings were removed");
            // The audit event is written only after the delete has returned. A CEException skips
            // it and becomes a 500 carrying the provider's error code and detail.
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_DELETE_USER,
                            SecurityUtils.getPrincipal(securityContext),
                            userName,
                            null, null, null, null));
        } catch (CEException e) {
            LOGGER.logBuilderError(STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE, e);

            throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().build();
    }

    /**
     * Delete the rule for the exception
     *
     * @param source the source for exception settings
     * @param exception the exception settings
     * @param condition the condition name
     * @return
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @DELETE
    @Path(EXCEPTIONS + "/{" + EXCEPTION_SOURCE + "}/" + NAMES + "/{"
            + EXCEPTION_NAME + "}")
    public Response deleteRule(
            @PathParam(EXCEPTION_SOURCE) String source,
            @PathParam(EXCEPTION_NAME) String exception,
            @QueryParam(CONDITION_NAME) String condition) throws WSException {

        LOGGER.logBuilderFine("Starting to remove the Exception settings for the rule={", source, ", ", exception, ", ",condition,"}");
        // Same checks as publishing: all three parts non-empty, the source among the supported
        // sources, and, for a home-location exception, the condition must name an existing home
        // location.
        validateRule(source, exception, condition);

        try {
            // Source and exception come from the path, and condition from the query string. A
            // missing condition query parameter therefore fails validateRule with 400.
            PROVIDER.removeRule(source, exception, condition);
            LOGGER.fine("Exception settings were removed");
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_DELETE_RULE,
                            SecurityUtils.getPrincipal(securityContext),
                            source,
                            exception, condition, null, null));
        } catch (CEException e) {
            LOGGER.logBuilderError(STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE, e);

            throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().build();
    }

    /**
     * Remove all data for the specified phone model
     *
     * @param phoneModel the name of phone model
     * @return
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @DELETE
    @Path(PHONE_MODEL + "/{" + PHONE_MODEL + "}")
    public Response deletePhoneModel(@PathParam(PHONE_MODEL) String phoneModel) throws WSException {

        LOGGER.logBuilderFine("Starting to remove the PHONE MODEL settings for ", phoneModel);
        
        try {
            // The path value goes to the provider as received, without convertPhoneModel.
            // Publishing, by contrast, stores under the converted key.
            PROVIDER.deletePhoneModelSettings(phoneModel);
            LOGGER.logBuilderFine("PHONE MODEL settings were removed for ", phoneModel);
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_DELETE_PHONE_MODEL,
                            SecurityUtils.getPrincipal(securityContext),
                            phoneModel,
                            null, null, null, null));
        } catch (CEException e) {
            LOGGER.logBuilderError(STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE, e);

            throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().build();
    }
    
    /**
     * Remove all data for the specified macAddress
     *
     * @param macAddress
     * @return
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @DELETE
    @Path(MAC_ADDRESS_PATH)
    public Response deletePhoneMac(@QueryParam(MAC_ADDRESS) String macAddress) throws WSException {

        LOGGER.logBuilderFine("Starting to remove the MAC ADDRESS settings for ", macAddress);
        
        try {
            // The query value is passed straight to the provider; no format or existence check is
            // done here.
            PROVIDER.deleteMacAddressSettings(macAddress);
            LOGGER.logBuilderFine("MAC ADDRESS settings were removed for ", macAddress);
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_DELETE_MAC_ADDRESS,
                            SecurityUtils.getPrincipal(securityContext),
                            macAddress,
                            null, null, null, null));
        } catch (CEException e) {
            LOGGER.logBuilderError(STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE, e);

            throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().build();
    }
   
    /**
     * Save user settings from the input
     *
     * @param userName
     * @param input
     * @throws WSException
     */
    private boolean processUserSettings(String userName, ConfigurationSettings input)
            throws WSException {

        /* Process USER settings */
        if (!CommonUtils.isStringNullOrEmpty(userName)) {
        	
        	LOGGER.fine("Starting to publish USER configuration");
            // A fresh settings object is built for each request from the userSettings array alone.
            // Each attribute becomes a property named by its name, with its value and included
            // flag.
            AutoConfigUserSettings data = new AutoConfigUserSettings();

            Attribute[] userSettings = input.getUserSettings();
            Arrays.stream(userSettings).forEach(parm -> {
            	String name = parm.getName();
            	data.addProperty(name, new AutoConfigSetting(parm.getValue(), parm.getIncluded()));
            });
            
            data.setUserId(userName);
            // The group list is set to an empty list for settings published through this path.
            data.setGroup(new ArrayList<String>());
            try {
                // A CEException here becomes a 500 and prevents the audit event. The later levels
                // of the same request are not processed.
                PROVIDER.saveNewUserSettings(data);
            } catch (CEException cee) {
                LOGGER.logException(cee, "Cannot publish configuration for user ", userName);

                throw new WSException(Status.INTERNAL_SERVER_ERROR,
                        cee.getErrorCe(), cee.getErrorDetail(), cee);
            }
            LOGGER.logBuilderFine("Configuration for user ", userName, STR_UPDATED_LOWER_CASE);
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_USER_UPDATE,
                            SecurityUtils.getPrincipal(securityContext),
                            userName,
                            null, null, null, null));
            // The boolean tells the caller whether the USER level was published (true) or skipped
            // because userName was empty (false).
            return true;
        } else {
            LOGGER.fine("Skip publishing configuration for user since userName is empty");
            return false;
        }
    }

	// A user counts as present only when the directory lookup for login name and email returns a
	// non-empty result; otherwise the request gets 400 ERROR_CE_4005. A DataStoreException during
	// the lookup is reported as 500 ERROR_CE_8001 instead.
	private void checkUserExists(String userName) throws WSException {
		try {
			if (AutoCfgServiceContext.getDrsDAO().findSmgrLoginNameAndEmail(userName).isEmpty()) {
	            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4005,
                        "The user " + userName
                                + " is configured with missing SMGRLoginname and EmailAddress attributes on Directory Server.");
			}
		} catch (DataStoreException e) {
            LOGGER.logBuilderError("An error occurred on validating username", e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001, e.getMessage(), e);
		}
	}


	// A group missing from the directory is 400 ERROR_CE_4017. A DirectoryException raised while
	// checking is 500 ERROR_CE_8001.
	private void checkGroupExists(String groupName) throws WSException {
		try {
		if (!AutoCfgUtils.checkGroupExists(groupName)) {
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4017,
                    "The group " + groupName + " could not be published since the group is not defined on the Directory Server");
        }
		} catch (DirectoryException e) {
            LOGGER.logBuilderError("An error occurred on validating group name on Directory service", e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001, e.getMessage(), e);
		}
	}
    
	// Custom global settings are loaded only when global attributes are present. Otherwise the
	// validator gets an empty list, and requests without global attributes make no database read
	// here.
	private void validateConfiguration(ConfigurationSettings input) throws WSException {
        List<CfgCustomAttribute> customSettings;
        if (input.getGlobalSettings().length == 0) {
            customSettings = Collections.emptyList();
        } else {
            try {
                customSettings = AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable();
            } catch (CEException e) {
                LOGGER.logException(e, "Cannot publish GLOBAL configuration due to a DB error", e);
                throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
            }
        }
		
		// A non-empty returned message marks the input invalid and is passed to the client as the
		// 400 detail.
		String errorMessage = CfgParamValidator.validateConfiguration(input, customSettings);
        if (!CommonUtils.isStringNullOrEmpty(errorMessage)) {
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, errorMessage);
        }
	}
    
    /**
     * Save group settings from the input
     *
     * @param groupName
     * @param input
     * @throws WSException
     */
    private boolean processGroupSettings(String groupName, ConfigurationSettings input) throws WSException {

        /* Process GROUP settings */
        if (!CommonUtils.isStringNullOrEmpty(groupName)) {
            LOGGER.fine("Starting to publish GROUP configuration");
            // Built fresh from the groupSettings array only; the group name is set after all
            // properties are added.
            AutoConfigGroupSettings data = new AutoConfigGroupSettings();

            Attribute[] groupSettings = input.getGroupSettings();
            // virtual properties are included whenever they carry a value
            Arrays.stream(groupSettings).forEach(parm -> {
            	// Example: a virtual property sent with an empty value and included=true is stored
            	// as not included. A non-virtual property keeps the client's flag whatever its
            	// value.
            	data.addProperty(parm.getName(), 
            			new AutoConfigSetting(parm.getValue(), ConfigurationProperty.isVirtual(parm.getName()) ? !CommonUtils.isStringNullOrEmpty(parm.getValue()) : parm.getIncluded()));	
            });

            data.setGroup(groupName);

            try {
                // A CEException from the save becomes a 500 with the provider's code and detail,
                // and no audit event is written.
                PROVIDER.saveNewGroupSettings(data);
            } catch (CEException cee) {
                LOGGER.logException(cee, "Cannot publish configuration for group ", groupName);

                throw new WSException(Status.INTERNAL_SERVER_ERROR,
                        cee.getErrorCe(), cee.getErrorDetail(), cee);
            }
            LOGGER.logBuilderFine("Configuration for group ", groupName, STR_UPDATED_LOWER_CASE);
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_GROUP_UPDATE,
                            SecurityUtils.getPrincipal(securityContext),
                            groupName,
                            groupName, null, null, null));
            return true;
        } else {
            LOGGER.fine("Skip publishing GROUP configuration since groupName is empty");
            return false;
        }
    }

    /**
     * Save phone model settings from the input
     *
     * @param phoneModel
     * @param input
     * @throws WSException
     */
    private boolean processPhoneModelSettings(String phoneModel, ConfigurationSettings input) throws WSException {
        if (!CommonUtils.isStringNullOrEmpty(phoneModel)) {
        	LOGGER.fine("Starting to publish PHONE MODEL configuration");
            try {
            	// Conversion is repeated here to obtain the storage key. The raw model name, not
            	// the key, is used for the group-id mapping lookup on the next line.
            	String key = convertPhoneModel(phoneModel);
                PhoneModelGroupIdMapping mapping = AutoCfgServiceContext.getCfgProviderDAO().getPhoneModelToPhoneGroupIdMapping(phoneModel);
                // A missing mapping and a current group id of -1 are both refused. The error is
                // raised before the settings object is built, so nothing is saved for the phone
                // model.
                if (mapping == null || mapping.getCurrentPhoneGroupId() == -1) {
                    throw new WSException(Error_CE.ERROR_CE_4045, "Cannot publish settings for the phone model '" + phoneModel + "' since corresponding groupid mapping does not exist. Please go to the 'Device Settings' page to map the groupid.");
                }
                AutoConfigPhoneModelSettings data = new AutoConfigPhoneModelSettings();
            	Attribute[] phoneModelSettings = input.getPhoneModelSettings();
            	Arrays.stream(phoneModelSettings).forEach(parm -> {
            		data.addProperty(parm.getName(), new AutoConfigSetting(parm.getValue(), parm.getIncluded()));
            	});
            	// Settings are stored under the converted key, while logs and the audit event use
            	// the name as sent.
            	data.setPhoneModel(key);
                // A CEException from this save, or from the mapping lookup above, becomes a 500
                // with the provider's code and detail.
                PROVIDER.saveNewPhoneModelSettings(data);
            } catch (CEException cee) {
                LOGGER.logException(cee, "Cannot publish configuration for phone model ", phoneModel);

                throw new WSException(Status.INTERNAL_SERVER_ERROR,
                        cee.getErrorCe(), cee.getErrorDetail(), cee);
            }
            LOGGER.logBuilderFine("Configuration for phone model ", phoneModel, STR_UPDATED_LOWER_CASE);
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_PHONE_MODEL_UPDATE,
                            SecurityUtils.getPrincipal(securityContext),
                            phoneModel,
                            null, null, null, null));
            return true;
        } else {
            LOGGER.fine("Skip publishing PHONE MODEL configuration since phoneModel is empty");
            return false;
        }
    }

    
    /**
     * Save macAddress phone settings from the input
     *
     * @param macAddress
     * @param input
     * @return
     * @throws WSException
     */
    private boolean processMacAddressSettings(String macAddress, ConfigurationSettings input) throws WSException {
        if (!CommonUtils.isStringNullOrEmpty(macAddress)) {
    		LOGGER.fine("Starting to publish MAC ADDRESS configuration");
    		validateMacAddress(macAddress);
            AutoConfigMacAddressSettings data = new AutoConfigMacAddressSettings();
        	Attribute[] macSettings = input.getMacAddressSettings();
        	Arrays.stream(macSettings).forEach(parm -> {
        		data.addProperty(parm.getName(), new AutoConfigSetting(parm.getValue(), parm.getIncluded()));	
        	});
        	
        	// Stored under the address as received, with no normalisation of case or separators.
        	data.setMacAddress(macAddress);
            
            try {
                // A CEException becomes a 500, and the audit event for the MAC address is skipped.
                PROVIDER.saveNewMacAddressSettings(data);
            } catch (CEException cee) {
                LOGGER.logException(cee, "Cannot publish configuration for mac address ", macAddress);

                throw new WSException(Status.INTERNAL_SERVER_ERROR,
                        cee.getErrorCe(), cee.getErrorDetail(), cee);
            }
            LOGGER.logBuilderFine("Configuration for mac address ", macAddress, STR_UPDATED_LOWER_CASE);
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_MAC_ADDRESS_UPDATE,
                            SecurityUtils.getPrincipal(securityContext),
                            macAddress,
                            null, null, null, null));
            return true;
        } else {
            LOGGER.fine("Skip publishing MAC ADDRESS configuration since macAddress is empty");
            return false;
        }
    }
    
    /**
     * Save platform settings from the input
     *
     * @param platformName
     * @param input
     * @throws WSException
     */
    private boolean processPlatformSettings(String platformName, ConfigurationSettings input) throws WSException {

        /* Process PLATFORM settings */
        if (!CommonUtils.isStringNullOrEmpty(platformName)) {
            LOGGER.fine("Starting to publish PLATFORM configuration");
            // The converted key, not the raw platform name, is what the settings are stored under;
            // the audit event records the raw name.
            String key = convertPlatform(platformName);
            AutoConfigPlatformSettings data = new AutoConfigPlatformSettings();
            
            Attribute[] platformSettings = input.getPlatformSettings();
            
            Arrays.stream(platformSettings).forEach(parm -> {
            	data.addProperty(parm.getName(), new AutoConfigSetting(parm.getValue(), parm.getIncluded()));
            });
            
            data.setPlatform(key);

            try {
                // A CEException becomes a 500. The global, exception, phone model and MAC address
                // levels of the same request are then not processed.
                PROVIDER.saveNewPlatformSettings(data);
            } catch (CEException cee) {
                LOGGER.logException(cee, "Cannot publish configuration for platform ", platformName);

                throw new WSException(Status.INTERNAL_SERVER_ERROR,
                        cee.getErrorCe(), cee.getErrorDetail(), cee);
            }
            LOGGER.logBuilderFine("Configuration for platform ", platformName, STR_UPDATED_LOWER_CASE);
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_PLATFORM_UPDATE,
                            SecurityUtils.getPrincipal(securityContext),
                            platformName,
                            null, null, null, null));
            return true;
        } else {
            LOGGER.fine("Skip publishing PLATFORM configuration since platformName is empty");
            return false;
        }
    }


	// Maps a client platform name to its storage key through AutoCfgUtils. An empty key means the
	// platform is unsupported and produces a 400 listing every supported platform. A CEException
	// from that lookup becomes 500 ERROR_CE_4052.
	private String convertPlatform(String platformName) throws WSException {
		try {
			String key = AutoCfgUtils.convertPlatform(platformName);
		if(CommonUtils.isStringNullOrEmpty(key))
		{
            LOGGER.logBuilderError("The PLATFORM configuration name ", platformName, " is invalid");

            // The supported platforms are fetched again for the message and joined with commas,
            // with no spaces.
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4010, "Platform name should be in the list ("
                    + StringUtils.join(AutoCfgUtils.getAllSupportedPlatforms(), ',') + ")");
		}

		return key;
		} catch (CEException e) {
			throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_4052, "Error encountered while fetching supported platforms");
		}
	}
    
    /**
     * Convert incoming phone model to internal format, check that the
     * result is not null or empty and return it.
     * 
     * @param phoneModel the phone model name
     * @return the key
     * @throws WSException
     */
	private String convertPhoneModel(String phoneModel) throws WSException {
		// An unsupported model yields a null or empty key, which is treated as a client error
		// here.
		String key = AutoCfgUtils.convertPhoneModel(phoneModel);
		if(CommonUtils.isStringNullOrEmpty(key))
		{
            LOGGER.logBuilderError("The PHONE MODEL ", phoneModel, " is invalid");

            // The message lists the fixed supported model list, joined with commas.
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4039, "Phone model should be in the list ("
                    + StringUtils.join(AutoCfgUtils.SUPPORTED_PHONE_MODELS_LIST, ',') + ")");
		}
		return key;
	}	
    
    /**
     * Validate Mac Address; every address is currently accepted
     *
     * @param macAddress
     * @return always true
     * @throws WSException
     */
    private boolean validateMacAddress(String macAddress) throws WSException {
    	return true;
    }
    
    /**
     * Save global settings from the input
     *
     * @param input
     * @throws WSException
     */
    private boolean processGlobalSettings(ConfigurationSettings input) throws WSException {

        /* Process GLOBAL settings */
    	Attribute[] attributes = input.getGlobalSettings();
        // An empty global array means global publishing was not requested, and the method returns
        // false without touching the store.
        if (attributes.length != 0) {
            LOGGER.fine("Starting to publish GLOBAL configuration");
            AutoConfigGlobalSettings data = new AutoConfigGlobalSettings();

            // Loaded again here rather than reused from validateConfiguration. This same list
            // instance is then modified by prepareGlobalSettings and passed to the save, so custom
            // values reach the provider through the list rather than through data.
            List<CfgCustomAttribute> customSettings = null;
            try {
                customSettings = AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable();
                prepareGlobalSettings(attributes, data, customSettings);
            } catch (CEException e) {
                LOGGER.logException(e, "Cannot publish GLOBAL configuration due to a DB error");

                // A database error while loading custom settings is reported as 500. The save
                // failure below is reported as 500.
                throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
            }
            // Every global publish uses this fixed file name on the settings object.
            data.setFilename("globalsettings.txt");
            
            try {
                // Receives both the regular properties in data and the updated custom settings
                // list.
                PROVIDER.saveNewGlobalSettings(data, customSettings);
            } catch (CEException cee) {
                LOGGER.logException(cee, "Cannot publish GLOBAL configuration");

                throw new WSException(Status.INTERNAL_SERVER_ERROR,
                        cee.getErrorCe(), cee.getErrorDetail(), cee);
            }
            LOGGER.fine("GLOBAL configuration updated");
            // The global audit event has no detail fields, since this level has no name.
            AUDIT_LOGGER.logEvent(
                    new LogEvent(EventCodes.AUTOCFG_PUBLISH_GLOBAL_UPDATE,
                            SecurityUtils.getPrincipal(securityContext),
                            null, null, null, null, null));
            return true;
        } else {
            LOGGER.fine("Skip publishing GLOBAL configuration since the operation was not requested");
            return false;
        }
    }

	/**
	 * Update the existing custom settings in place and add all other
	 * attributes to the global settings.
	 */
	private void prepareGlobalSettings(Attribute[] attributes, AutoConfigGlobalSettings data,
			List<CfgCustomAttribute> customSettings) {
		// Indexes the stored custom settings by name. Collectors.toMap throws
		// IllegalStateException if two stored custom settings share a name.
		Map<String, CfgCustomAttribute> existingCustomSettings = customSettings.stream()
		            .collect(Collectors.toMap(CfgCustomAttribute::getName, Function.identity()));

		// Example: stored custom settings {A} and attributes [A=1, B=2]. A's item is updated to
		// value 1 with the incoming included flag, and B is added to data as a regular setting.
		// Custom items never appear in data.
		for(Attribute parm : attributes) {
			CfgCustomAttribute item = existingCustomSettings.get(parm.getName());
		    if(item != null) {
		        item.setValue(parm.getValue());
		        item.setIncluded(parm.getIncluded());
		    } else {
		        data.addProperty(parm.getName(),
		            new AutoConfigSetting(parm.getValue(), parm.getIncluded()));
		    }
		}
	}




    /**
     * Save the settings exception rule
     *
     * @param source
     * @param exception
     * @param condition
     * @param input
     * @return
     * @throws WSException
     */
    private boolean processSettingsExceptions(String source, String exception,
            String condition, ConfigurationSettings input) throws WSException {

        // Skips only when all three parts are empty. A partial rule is not skipped and fails in
        // validateRule below.
        if (CommonUtils.areStringsNullOrEmpty(new String[] {source, exception, condition})) {
            LOGGER.fine("Skip publishing the Exception settings configuration since exceptionName and conditionName are empty");
            return false;
        }
        LOGGER.fine("Starting to publish the Exception settings");

        AutoConfigUserSettings data = new AutoConfigUserSettings();
        // The rule's attributes come from the exceptionSettings array of the body.
        Attribute[] attributes = input.getExceptionSettings();

        Arrays.stream(attributes).forEach(parm -> {
        	String name = parm.getName();
        	data.addProperty(name, new AutoConfigSetting(parm.getValue(), parm.getIncluded()));
        });
        
        // Repeats the rule check already made in validateInput, so home locations are read a
        // second time.
        validateRule(source, exception, condition);

        try {
        	// The rule's settings are stored as the JSON of the raw attribute array produced by
        	// PojoMapper. A serialization failure is caught below as IOException and becomes 500
        	// Error_CE_9002.
        	PROVIDER.setRule(source, exception, condition, PojoMapper.toJson(attributes, false));
        } catch (CEException cee) {
            LOGGER.logException(cee,
                    STR_CANNOT_STORE_THE_SETTINGS_EXCEPTION, exception, "=", condition,
                    "} due to a database error");

            throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    cee.getErrorCe(), cee.getErrorDetail(), cee);
        } catch (IOException ioe) {
            LOGGER.logException(ioe,
                    STR_CANNOT_STORE_THE_SETTINGS_EXCEPTION, exception, "=", condition,
                    "} due to a JSON convertation error");
            
            throw new WSException(Status.INTERNAL_SERVER_ERROR,
                    Error_CE.Error_CE_9002,
                    "Cannot store the settings exception", ioe);
        }
        LOGGER.fine("Exception settings configuration updated");
        // The audit event records source, exception and condition in the first three detail
        // fields.
        AUDIT_LOGGER.logEvent(
                new LogEvent(EventCodes.AUTOCFG_PUBLISH_RULE_UPDATE,
                        SecurityUtils.getPrincipal(securityContext),
                        source,
                        exception, condition, null, null));
        return true;
    }
    
	// Runs three checks in order: all parts non-empty, the source in the supported set, and, for
	// home-location rules, the condition must match an existing home location name. Example: a
	// supported source, a home-location exception and a condition absent from the home locations
	// give 400 ERROR_CE_4016.
	private void validateRule(String source, String exception, String condition) throws WSException {
		if (isIncorrectRule(source, exception, condition)) {
            LOGGER.logBuilderWarn(STR_INCORRECT_INCOMING_EXCEPTION_PARAM);
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, STR_INCORRECT_INCOMING_EXCEPTION_PARAM);
        }
        
        // An unsupported source is 400; the detail appends the source directly after the message
        // text.
        if (!SettingsExceptionsDAOImpl.SOURCES.contains(source)) {
        	LOGGER.logBuilderWarn("An unsupported exception source was found during validation", source);
        	throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, "An unsupported exception source was found during validation" + source);
        }
        
        try {
        	// Only rules that AutoCfgUtils identifies as home-location rules are checked against
        	// the directory; other rules pass with any non-empty condition.
        	if (AutoCfgUtils.isHomeLocation(source, exception)) {
				// The home locations are fetched on every call. A CommonDataStoreException while
				// fetching them is reported as 500 Error_CE_9001.
				if (!AutoCfgServiceContext.getDrsDAO().getSMGRHomeLocations().contains(condition)) {
		            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_4016, "Cannot find the Home Location with the name " + condition);
				}
        	} 
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError(STR_AN_ERROR_OCCURRED_DURING_RETRIEVE_SMGR_LOCATIONS_LIST, e);
			throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001,
										STR_AN_ERROR_OCCURRED_DURING_RETRIEVE_SMGR_LOCATIONS_LIST + e.getMessage(), e);
		}
	}
    
  // True when any of the three parts is null or empty; a rule needs all three to be usable.
  private boolean isIncorrectRule(String source, String exception, String condition) {

		return CommonUtils.isStringNullOrEmpty(source) || 
				CommonUtils.isStringNullOrEmpty(exception) ||
				CommonUtils.isStringNullOrEmpty(condition);
	}
}
