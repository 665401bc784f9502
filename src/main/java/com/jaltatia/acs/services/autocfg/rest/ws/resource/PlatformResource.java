/*
 * Serves the REST endpoints for platform-level auto-configuration settings and for the list of
 * platform definitions. The users and groups GET endpoints check their query values, read each
 * settings level from the static provider DAO, convert the levels to Attribute arrays in one
 * ConfigurationSettings, and mask the values before returning it. The POST and DELETE endpoints on
 * platform_config first collect every problem into one text report and refuse the whole request if
 * the report is non-empty. Otherwise they change each platform through the platform config DAO and
 * write an audit event per platform. They then refresh the platform list and the change timestamp
 * once. Validation failures become 400 responses, while CEException from data access becomes a 500
 * WSException that carries the exception's own error code and detail.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.common.PlatformConfig;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationPropertyCategory;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.acs.services.autocfg.util.AutoCfgConstants;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.DirectoryException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Auto Configuration Service - Platform settings APIs.</p>
 *
 * <p>This class is responsible for managing the Platforms settings at
 * PLATFORM level for the Auto Configuration service. The settings are to be stored in
 * Static Configuration Provider DB.</p>
 */
@RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE"})
@Path("admin/resources/configurations/platforms/")
@CheckIfAutoConfigServiceReady
public class PlatformResource {

    // Diagnostic logger for this resource; every log call below goes through it at fine, finest,
    // warn or error level.
    private static final Logger LOGGER = LoggerManager.getLogger(PlatformResource.class.getName());
    // Audit logger that records one event per platform added or deleted and per platform settings
    // removal, tagged with the caller's principal.
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    // Query parameter name for the platform; the private constant below is the path segment of the
    // platform definition endpoints.
    public static final String PLATFORM = "platform";
    private static final String PLATFORM_CONFIG = "platform_config";
    public static final String USER = "user";
    public static final String GROUP = "group";
    public static final String PATH_USERS = "users";
    public static final String PATH_GROUPS = "groups";
    // Lower-case substring checked against lower-cased new platform names, so any case of these
    // letters inside a name is rejected.
    private static final String WIN = "win";
    private static final String JALTATIA_VANTAGE = "Jaltatia/Vantage";

    // Anonymous subclass keeps the generic List<Attribute> type at runtime, so the JSON mapper can
    // build Attribute objects from a JSON array.
    private static final TypeReference<List<Attribute>> TYPE_REF = new TypeReference<List<Attribute>>() {
    };

    // Message prefix and the suffix two lines below wrap the home location value when exception
    // settings JSON cannot be parsed.
    private static final String STR_CANNOT_RETRIEVE_THE_SETTINGS_EXCEPTION = "Cannot retrieve the settings exception {";
    private static final String STR_DUE_TO_A_JSON_CONVERSION_ERROR = "} due to a JSON conversion error";
    private static final String STR_UNSUPPORTED_PLATFORM = "Unsupported platform ";
    private static final String STR_AND_PLATFORM = " and platform=";
    private static final String STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE = "Error occurs during delete record from database.";
    private static final String STR_THE_GROUP = "The group ";
    private static final String STR_NOT_FOUND_IN_DIRECTORY_SERVER = " not found on Directory Server";
    private static final String STR_AN_ERROR_OCCURRED_ON_VALIDATING_GROUP_NAME_ON_DIRECTORY_SERVICE = "An error occurred on validating group name on Directory service";
    // Resolved once, when the class is initialised, from the service context singleton, so that
    // context must already hold its provider by then.
    private static final StaticConfigurationProvider PROVIDER = AutoCfgServiceContext.getInstance().getStaticConfigurationProvider();

    // Injected per request by JAX-RS and read only to get the principal written into audit events.
    @Context
    private SecurityContext securityContext;

    /**
     * <p> Retrieve current values for given user's account settings.</p>
     * <p>URI: GET admin/resources/configurations/platforms/users?user={username}&platform={name}</p>
     *
     * @param username username
     * @param platform platform name
     * @return Current values for given user's account settings.
     * @throws WSException thrown if are any issues with parameters.
     */
    @GET
    @Path("users")
    @Produces({"application/vnd.jaltatia.ads.configurations.platforms.v1+json; q=1.0", "application/json; q=0.9",
               "application/vnd.jaltatia.ads.error.v1+json"})
    public Response getSettingsByUserCriteria(@QueryParam(USER) String username,
                                              @QueryParam(PLATFORM) String platform) throws WSException {
        // Logs both raw query values before any validation, so null or unknown values are visible
        // in the trace.
        LOGGER.logBuilderFine("getSettingsByUserCriteria invoked with username=", username, STR_AND_PLATFORM, platform);
        ConfigurationSettings result = new ConfigurationSettings();

        try {
            // The user is checked first, so an unknown user fails with 4005 before the platform
            // value is looked at.
            checkUserExists(username);

            // Only a null conversion result counts as unsupported here; the converted key itself
            // is not used further in this method.
            if (AutoCfgUtils.convertPlatform(platform) == null) {
                LOGGER.logBuilderWarn(STR_UNSUPPORTED_PLATFORM, platform);
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4010, STR_UNSUPPORTED_PLATFORM + platform);
            }

            // Levels are filled in this order because account settings, built last, depend on
            // values from the group settings.
            result.setUserSettings(toAttributeArray(getUserSettings(username)));
            result.setPlatformSettings(toAttributeArray(getPlatformSettings(platform)));
            result.setGlobalSettings(toAttributeArray(getGlobalSettings()));
            result.setExceptionSettings(toAttributeArray(getExceptionSettings(username)));
            result.setGroupSettings(toAttributeArray(getGroupsSettings(username)));
            // Keeps only VIRTUAL-category group attributes as a name-to-value map; names are
            // unique because the group list comes from a map keyed by name.
            Map<String, String> handleVirtualSettings = Arrays.stream(result.getGroupSettings())
                    .filter(attribute -> ConfigurationPropertyCategory.VIRTUAL.name().equals(ConfigurationProperty.getCategory(attribute.getName())))
                    .collect(Collectors.toMap(Attribute::getName, Attribute::getValue));
            // Handle type and length are passed as null when no group sets them, while both flags
            // default to enabled: an absent flag or "1" gives true, and "0" gives false.
            result.setAccountSettings(toAttributeArray(getAccountSettings(username,
                                                              handleVirtualSettings.get(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE.name()),
                                                              handleVirtualSettings.get(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH.name()),
                                                              "1".equals(handleVirtualSettings.getOrDefault(ConfigurationProperty.ESM_MULTISITE_ENABLED.name(), "1")),
                                                              "1".equals(handleVirtualSettings.getOrDefault(ConfigurationProperty.AUTO_AMM_LOOKUP_ENABLED.name(), "1")))));

            // Masking runs on the finished result, so every level, including the account level
            // already masked for passwords, goes through it before serialisation.
            AutoCfgUtils.maskSettingValues(result, true);

            return Response.ok(result).build();
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurs during database access: ", e.getMessage());
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    // ============================================================================================================
    //                   APIs related to supported platforms
    // ============================================================================================================
    @GET
    public Response getAllSupportedPlatforms() throws WSException {
        try {
            LOGGER.fine("Getting all supported platforms...");
            // Returns every stored platform definition, system and user defined alike, as the
            // response entity without further filtering.
            List<PlatformConfig> platforms = AutoCfgServiceContext.getPlatformConfigDAO().getAllPlatforms();
            return Response.ok().entity(platforms).build();
        } catch (CEException e) {
            LOGGER.logException(e, "Error occured while fetching all supported platforms : ", e.getMessage());
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    // Narrows the class-level roles for this write endpoint, so AUDITOR and SERVICEMAINTENANCE
    // callers are refused.
    @RolesAllowed({"ADMIN", "SERVICEADMIN"})
    @POST
    @Path(PLATFORM_CONFIG)
    public Response saveAllUserDefinedPlatforms(List<PlatformConfig> platforms) throws WSException {
        try {
            LOGGER.logBuilderFinest("Processing request for saving user defined platforms configuration : ", platforms);
            // A null or empty body is rejected before the existing platforms are read.
            if (!CommonUtils.isCollectionNotNullOrEmpty(platforms)) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4051, "Platforms list cannot be null or empty...");
            }

            // All checks run before any write, and an empty report means every entry passed, so a
            // single bad entry blocks saving the whole list.
            String report = validatePlatformsForSave(platforms);
            if (!CommonUtils.isStringNullOrEmpty(report)) {
                LOGGER.logBuilderError("Failed to save platform configuartion data.", System.lineSeparator(), report.toString());
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, "Failed to save platform configuration data." + System.lineSeparator() + report);
            }

            for (PlatformConfig conf : platforms) {
                // A fresh object is stored instead of the request item, so only the name, the
                // user-defined flag and the identifier are persisted and other client fields are
                // dropped.
                PlatformConfig config = new PlatformConfig();
                config.setPlatformName(conf.getPlatformName());
                config.setUserDefined(true);
                // Falls back to the platform name when no identifier is given, the same fallback
                // used during validation, so the checked value is the stored one; for example
                // {"platformName":"Kiosk"} is stored with identifier "Kiosk".
                config.setUniqueUserAgentIdentifier(CommonUtils.isStringNullOrEmpty(conf.getUniqueUserAgentIdentifier()) ? conf.getPlatformName() : conf.getUniqueUserAgentIdentifier());
                AutoCfgServiceContext.getPlatformConfigDAO().savePlatform(config);
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_PLATFORM_CONFIG_ADD, SecurityUtils.getPrincipal(securityContext),
                                                   conf.getPlatformName(), null, null, null, null));
            }
            // Runs once after all saves so the cached platform list and the change timestamp
            // reflect the whole batch.
            AutoCfgUtils.updatePlatformList();
            AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().updatePlatformConfigurationChangeTimestamp();
            return Response.ok().build();
        } catch (CEException e) {
            LOGGER.logException(e, "Error occured while adding platforms : ", e.getMessage());
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    // Reads the existing platforms once and builds a report of every problem; each null or
    // nameless entry adds its own line and is skipped, and names are gathered in sets so each is
    // listed once.
    private String validatePlatformsForSave(List<PlatformConfig> platforms) throws CEException {
        StringBuilder report = new StringBuilder();
        Set<String> duplicateSystemDefinedPlatforms = new HashSet<>();
        Set<String> windowsConflicts = new HashSet<>();
        Set<String> platformsToBeUpdated = new HashSet<>();
        List<PlatformConfig> existingPlatforms = AutoCfgServiceContext.getPlatformConfigDAO().getAllPlatforms();

        for (PlatformConfig config : platforms) {
            if (config == null || CommonUtils.isStringNullOrEmpty(config.getPlatformName())) {
                report.append("Invalid input. Platform name cannot be null / empty. ");
                report.append(System.lineSeparator());
                continue;
            }

            String platformName = config.getPlatformName();
            // A case-insensitive match against a system-defined platform is an error, while a
            // match against a user-defined one is allowed and acts as an update.
            if (checkIfPlatformIsSystemDefault(platformName, existingPlatforms)) {
                duplicateSystemDefinedPlatforms.add(platformName);
            }
            // The check is a case-insensitive substring test, so a name such as "Darwin" is
            // rejected because "darwin" contains "win".
            if (platformName.toLowerCase().contains(WIN)) {
                windowsConflicts.add(platformName);
            }
        }

        if (CommonUtils.isCollectionNotNullOrEmpty(duplicateSystemDefinedPlatforms)) {
            report.append("Following platforms are system defined, thus cannot be added / updated: ");
            report.append(duplicateSystemDefinedPlatforms);
            report.append(System.lineSeparator());
        }
        if (CommonUtils.isCollectionNotNullOrEmpty(windowsConflicts)) {
            report.append("Platform name cannot contain 'Win' in it (ignoring case), since this conflicts with Windows platform : ");
            report.append(windowsConflicts);
            report.append(System.lineSeparator());
        }
        // Identifier conflicts are appended last, after the name checks, into the same report.
        validateUserDefinedPlatformsForSave(platforms, existingPlatforms, report);
        return report.toString();
    }

    private void validateUserDefinedPlatformsForSave(List<PlatformConfig> platforms, List<PlatformConfig> existingPlatforms, StringBuilder report) throws CEException {
        LOGGER.logBuilderFinest("Validating user defined platforms before saving : ", platforms, " report : ", report);

        // Let's create a list of all user agent identifier for all platforms. Compare each entry with other in the list, and see if there is any conflict
        // by using inverse 'contains' method. This will check if user agent identifier string is contained in any another string.
        if (CommonUtils.isCollectionNotNullOrEmpty(platforms)) {
            // First, let's get all the list of user agent identifiers
            List<String> userAgentIdentifiers = platforms.stream()
                    .filter(config -> config != null)
                    .map(config -> CommonUtils.isStringNullOrEmpty(config.getUniqueUserAgentIdentifier()) ? config.getPlatformName() : config.getUniqueUserAgentIdentifier())
                    .collect(Collectors.toList());

            // Since currently we do not have user agent identifier for default platforms, we will consider the platform names itself
            // But then we also need to add the 'static' identifiers used for default platforms as well. This is achieved by getting platform names
            // from existing list and checking for the values from DConst.PLATFORM_USERAGENT_IDENTIFIER.
            List<String> defaultPlatforms = existingPlatforms.stream()
                    .filter(config -> !config.isUserDefined())
                    .map(config -> config.getPlatformName())
                    .collect(Collectors.toList());
            // Default platforms carry no stored identifier, so each one is looked up in the static
            // map; a name missing from the map gives null, which the pair check below skips.
            List<String> defaultPlatformsUserAgent = new ArrayList<>();
            for (String platform : defaultPlatforms) {
                defaultPlatformsUserAgent.add(DConst.PLATFORM_USERAGENT_IDENTIFIER.get(platform));
            }
            userAgentIdentifiers.addAll(defaultPlatformsUserAgent);
            LOGGER.logBuilderFinest("All user agent identifiers / platforms to be validated for conflicts : ", userAgentIdentifiers);

            // Linked set keeps first-seen order for the report and lists a value once even when it
            // conflicts with several others.
            Set<String> conflictingIdentifiers = new LinkedHashSet<>();
            // Compares every unordered pair once, so the cost grows with the square of the count;
            // two identical identifiers in one request also conflict.
            for (int i = 0; i < userAgentIdentifiers.size(); i++) {
                for (int j = i + 1; j < userAgentIdentifiers.size(); j++) {
                    String identifier1 = userAgentIdentifiers.get(i);
                    String identifier2 = userAgentIdentifiers.get(j);
                    if (!CommonUtils.isStringNullOrEmpty(identifier1) && !CommonUtils.isStringNullOrEmpty(identifier2)) {
                        String lowerCase1 = identifier1.toLowerCase();
                        String lowerCase2 = identifier2.toLowerCase();
                        // Either string containing the other, ignoring case, is a conflict, and
                        // both sides are reported; for example "Tab" and "Table" conflict because
                        // "table" contains "tab".
                        if (lowerCase2.contains(lowerCase1) || lowerCase1.contains(lowerCase2)) {
                            conflictingIdentifiers.add(identifier1);
                            conflictingIdentifiers.add(identifier2);
                        }
                    }
                }
            }
            if (CommonUtils.isCollectionNotNullOrEmpty(conflictingIdentifiers)) {
                LOGGER.logBuilderFinest("Conflicting user agent identifiers found : ", conflictingIdentifiers);
                report.append("Following User Agent Identifiers / platform values are conflicting. Please change the values before saving : ");
                report.append(conflictingIdentifiers);
                report.append(System.lineSeparator());
            }
        }
    }

    //verify if it is user defined platform or not.
    private boolean checkIfPlatformIsUserDefined(String platformName, List<PlatformConfig> existingPlatforms) {
        // Matches names without regard to case and needs a non-null platformName; an empty or null
        // existing list gives false after a warning.
        if (CommonUtils.isCollectionNotNullOrEmpty(existingPlatforms)) {
            return existingPlatforms.stream().anyMatch(p -> platformName.equalsIgnoreCase(p.getPlatformName()) && p.isUserDefined());
        } else {
            LOGGER.warn("No supported platforms found in the system");
            return false;
        }
    }

    // With no platforms loaded, nothing counts as system defined, so the save and delete checks
    // that use this accept every name.
    private boolean checkIfPlatformIsSystemDefault(String platformName, List<PlatformConfig> existingPlatforms) {
        if (CommonUtils.isCollectionNotNullOrEmpty(existingPlatforms)) {
            // Calls equalsIgnoreCase on the stored name, so each stored platform must have a
            // non-null name, while the argument may be null.
            return existingPlatforms.stream().anyMatch(p -> p.getPlatformName().equalsIgnoreCase(platformName) && !p.isUserDefined());
        } else {
            LOGGER.warn("No supported platforms found in the system");
            return false;
        }
    }

    // Narrows the class-level roles; only ADMIN and SERVICEADMIN may remove platform definitions.
    @RolesAllowed({"ADMIN", "SERVICEADMIN"})
    @DELETE
    @Path(PLATFORM_CONFIG)
    public Response deletePlatforms(List<String> platforms) throws WSException {
        try {
            LOGGER.logBuilderFinest("Processing request to delete platforms : ", platforms);
            if (!CommonUtils.isCollectionNotNullOrEmpty(platforms)) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4051, "Platforms list cannot be null or empty...");
            }
            // So that we do not have to use isStringNullOrEmpty() method of the validator methods everywhere ...
            Set<String> filteredPlatforms = platforms.stream().filter(value -> !CommonUtils.isStringNullOrEmpty(value)).collect(Collectors.toSet());

            // Step 1 -> Validate
            String report = validatePlatformsForDelete(filteredPlatforms);
            // Any system-defined name in the set blocks the whole request before any row is
            // deleted.
            if (!CommonUtils.isStringNullOrEmpty(report)) {
                LOGGER.logBuilderError("Failed to delete platform configuration data.", System.lineSeparator(), report.toString());
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, "Failed to delete platform configuration data." + System.lineSeparator() + report);
            }

            // Iteration order of the set is unspecified; each platform loses its definition row
            // first and then its platform-level settings.
            for (String platformName : filteredPlatforms) {
                // Step 2 -> Remove entry from ACS platform table
                AutoCfgServiceContext.getPlatformConfigDAO().deletePlatform(platformName);
                // Step 3 -> Remove platform (user defined and not) specific master table entries
                PROVIDER.deletePlatformSettings(platformName);
                LOGGER.logBuilderFinest("PLATFORM settings were removed for platform : ", platformName);
                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_PLATFORM_CONFIG_DELETE, SecurityUtils.getPrincipal(securityContext), platformName, null, null, null, null));
            }
            // Refreshes the cached platform list and change timestamp once after every deletion.
            AutoCfgUtils.updatePlatformList();
            AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().updatePlatformConfigurationChangeTimestamp();
            return Response.ok().build();
        } catch (CEException e) {
            LOGGER.logException(e, "Error occured while deleting a platform : ", e.getMessage());
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    // Only system-defined names are rejected; names not stored at all pass and are handed to the
    // delete calls as they are.
    private String validatePlatformsForDelete(Set<String> platforms) throws CEException {
        StringBuilder report = new StringBuilder();
        Set<String> matchingSystemDefinedPlatforms = new HashSet<>();
        List<PlatformConfig> existingPlatforms = AutoCfgServiceContext.getPlatformConfigDAO().getAllPlatforms();
        for (String platformName : platforms) {
            if (checkIfPlatformIsSystemDefault(platformName, existingPlatforms)) {
                matchingSystemDefinedPlatforms.add(platformName);
            }
        }

        if (CommonUtils.isCollectionNotNullOrEmpty(matchingSystemDefinedPlatforms)) {
            report.append("Following platforms are system defined, thus cannot be deleted: ");
            report.append(matchingSystemDefinedPlatforms);
            report.append(System.lineSeparator());
        }
        return report.toString();
    }

    // Linear scan with case-insensitive name comparison, returning on the first match; no
    // platforms at all gives false after a warning.
    private boolean checkIfPlatformExists(String platformName, List<PlatformConfig> existingPlatforms) throws CEException {
        LOGGER.logBuilderFinest("Checking if the platform already exists : ", platformName);
        if (CommonUtils.isCollectionNotNullOrEmpty(existingPlatforms)) {
            for (PlatformConfig config : existingPlatforms) {
                if (config.getPlatformName().equalsIgnoreCase(platformName)) {
                    return true;
                }
            }
        } else {
            LOGGER.warn("No supported platforms found in the system");
        }
        return false;
    }

    // An empty login-name and e-mail lookup means the user is not usable and gives 400, while a
    // data store failure gives 500 with error 8001.
    private void checkUserExists(String userName) throws WSException {
        try {
            if (AutoCfgServiceContext.getDrsDAO().findSmgrLoginNameAndEmail(userName).isEmpty()) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4005,
                                      "The user " + userName + " is configured with missing SMGRLoginname and EmailAddress attributes on Directory Server.");
            }
        } catch (DataStoreException e) {
            LOGGER.logException(e, "An error occurred on validating username: ", e.getMessage());
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001, e.getMessage());
        }
    }

    // Builds an array sized to the collection; an empty list gives an empty array, and a null
    // collection is not accepted.
    private Attribute[] toAttributeArray(Collection<Attribute> attrs) {
        return attrs.toArray(new Attribute[attrs.size()]);
    }

    /**
     * <p> Retrieve current values for given group's settings.</p>
     * <p>URI: GET admin/resources/configurations/platforms/groups?group={groupname}&platform={name}</p>
     *
     * @param groupname group name
     * @param platform  platform name
     * @return Current values for given group's settings.
     * @throws WSException thrown if are any issues with parameters.
     */
    @GET
    @Path("groups")
    @Produces({"application/vnd.jaltatia.ads.configurations.platforms.v1+json; q=1.0", "application/json; q=0.9",
               "application/vnd.jaltatia.ads.error.v1+json"})
    public Response getSettingsByGroupCriteria(@QueryParam(GROUP) String groupname,
                                               @QueryParam(PLATFORM) String platform) throws WSException {
        // Group requests return only the platform, global and group levels, with no user,
        // exception or account settings.
        LOGGER.logBuilderFine("getSettingsByGroupCriteria invoked with groupname=", groupname, STR_AND_PLATFORM, platform);
        ConfigurationSettings result = new ConfigurationSettings();

        try {
            // Group existence is checked against the directory first; a directory failure reaches
            // the DirectoryException handler below and gives 500.
            if (!AutoCfgUtils.checkGroupExists(groupname)) {
                LOGGER.logBuilderWarn(STR_THE_GROUP + groupname + STR_NOT_FOUND_IN_DIRECTORY_SERVER);
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4017, STR_THE_GROUP + groupname + STR_NOT_FOUND_IN_DIRECTORY_SERVER);
            }

            if (AutoCfgUtils.convertPlatform(platform) == null) {
                LOGGER.logBuilderWarn(STR_UNSUPPORTED_PLATFORM, platform);
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4010, STR_UNSUPPORTED_PLATFORM + platform);
            }

            // Same platform lookup as the user endpoint, using the query value as received after
            // the supported-platform check.
            result.setPlatformSettings(getPlatformSettings(platform).toArray(new Attribute[0]));
            result.setGlobalSettings(getGlobalSettings().toArray(new Attribute[0]));
            result.setGroupSettings(getGroupSettings(groupname).toArray(new Attribute[0]));

            AutoCfgUtils.maskSettingValues(result, true);

            return Response.ok(result).build();
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurs during database access: ", e.getErrorDetail());
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        } catch (DirectoryException e) {
            LOGGER.logBuilderError(STR_AN_ERROR_OCCURRED_ON_VALIDATING_GROUP_NAME_ON_DIRECTORY_SERVICE, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_8001, STR_AN_ERROR_OCCURRED_ON_VALIDATING_GROUP_NAME_ON_DIRECTORY_SERVICE, e);
        }
    }

    /**
     * <p> Retrieve User Settings for given username.</p>
     *
     * @param username username
     * @return user settings attributes
     * @throws CEException thrown if are any issues with parameters
     */
    private List<Attribute> getUserSettings(String username) throws CEException {
        // Stored user settings and the separately fetched virtual room value are combined; the
        // fetched value takes priority over any stored one.
        AutoConfigUserSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getUserSettingsByUsername(username);
        Map<String, String> iviewSettings = AutoCfgUtils.getIviewSettings(username);
        String virtualRoomNumber = !CommonUtils.isMapNullOrEmpty(iviewSettings) ? iviewSettings.get(ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM.name()) : null;

        if (settings == null || settings.getProperties() == null) {
            LOGGER.logBuilderFine("User settings were not found in the database for user ", username);
            // Without stored settings the result is only the virtual room attribute, when one was
            // found, or else an empty list.
            return virtualRoomNumber != null ? Collections.singletonList(new Attribute(ConfigurationProperty.CONFERENCE_VIRTUAL_ROOM.name(), virtualRoomNumber)) : Collections.emptyList();
        } else {
            if (virtualRoomNumber != null) {
                // Set on the settings object before extraction so it appears among the extracted
                // attributes.
                AutoConfigSetting prop = new AutoConfigSetting(virtualRoomNumber);
                settings.setConferenceVirtualRoom(prop);
            }
            return AutoCfgUtils.extractSettings(settings.getProperties());
        }
    }

    /**
     * <p> Retrieve Platform Settings for given platform name.</p>
     *
     * @param platform platform name
     * @return platform settings attributes
     * @throws CEException thrown if are any issues with parameters
     */
    private List<Attribute> getPlatformSettings(String platform) throws CEException {
        // Looked up with the platform string as the caller passed it; a missing row or missing
        // properties give an empty list, not an error.
        AutoConfigPlatformSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getPlatformSettings(platform);

        if (settings == null || settings.getProperties() == null) {
            LOGGER.logBuilderFine("Platform settings were not found in the database for platform ", platform);
            return Collections.emptyList();
        } else {
            return AutoCfgUtils.extractSettings(settings.getProperties());
        }
    }

    /**
     * <p> Retrieve Global Settings.</p>
     *
     * @return global settings attributes
     * @throws CEException thrown if are any issues with parameters
     */
    private List<Attribute> getGlobalSettings() throws CEException {
        // Global settings are a single record found by this fixed file name key.
        AutoConfigGlobalSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getGlobalSettingsByFilename("globalsettings.txt");

        if (settings != null && settings.getProperties() != null) {
            List<Attribute> results = AutoCfgUtils.extractSettings(settings.getProperties());
            // Custom properties are appended after the standard ones, each with a category derived
            // from its key and its own include flag.
            for (Map.Entry<String, AutoConfigSetting> attr : settings.getCustomProperties().entrySet()) {
                results.add(new Attribute(attr.getKey(), attr.getValue().getValue(), ConfigurationProperty.getCategory(attr.getKey()), attr.getValue().isInclude()));
            }
            return results;
        }
        LOGGER.fine("Global settings were not found in the database");
        return Collections.emptyList();
    }

    /**
     * <p> Retrieve Exception Settings for given username.</p>
     *
     * @param username username
     * @return exception settings attributes
     * @throws CEException thrown if are any issues with parameters
     */
    private List<Attribute> getExceptionSettings(String username) throws CEException {
        // Exception settings are keyed by the user's home location; with no location no rule is
        // fetched and the result is empty.
        String location = AutoCfgUtils.findSmgrHomeLocation(username);
        String data = CommonUtils.isStringNullOrEmpty(location) ? null : AutoCfgServiceContext.getExcProviderDAO().getRule("SMGR", "Home Location", location);

        if (!CommonUtils.isStringNullOrEmpty(data)) {
            try {
                // The rule is JSON text for a list of attributes; a parse failure becomes
                // CEException 9002, which the caller turns into a 500.
                List<Attribute> exceptionSettings = PojoMapper.fromJson(data, TYPE_REF);
                if (exceptionSettings != null) {
                    // Drop entries that are not valid settings exception fields
                    exceptionSettings.removeIf(attr -> StaticProviderDAOImplHelper.isCorrectSettingsExceptionField(attr.getName()) == StaticProviderDAOImplHelper.FieldTypes.TYPE_NONE);
                    return exceptionSettings;
                }
            } catch (IOException ioe) {
                LOGGER.logException(ioe, STR_CANNOT_RETRIEVE_THE_SETTINGS_EXCEPTION, "Home Location", "=", location, STR_DUE_TO_A_JSON_CONVERSION_ERROR);
                throw new CEException(Error_CE.Error_CE_9002, STR_CANNOT_RETRIEVE_THE_SETTINGS_EXCEPTION + "Home Location=" + location + STR_DUE_TO_A_JSON_CONVERSION_ERROR);
            }
        }
        LOGGER.fine("Exception settings were not found in the database");
        return Collections.emptyList();
    }

    /**
     * <p> Retrieve settings for groups given username belongs to.</p>
     *
     * @param username username
     * @return group attributes
     * @throws CEException thrown if are any issues with parameters
     */
    private List<Attribute> getGroupsSettings(String username) throws CEException {
        // One DAO call per group the user belongs to; groups without stored properties are
        // skipped.
        List<String> groups = AutoCfgUtils.getAllGroupsForUser(username); //It might be more efficient to lookup for all possible group settings in SC table and then match them with the users groups.
        Map<String, Attribute> map = new LinkedHashMap<>();

        if (!groups.isEmpty()) {
            List<AutoConfigGroupSettings> groupsList = new ArrayList<>(groups.size());

            for (String group : groups) {
                AutoConfigGroupSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getGroupSettingsByGroup(group);
                if (settings != null && settings.getProperties() != null) {
                    groupsList.add(settings);
                }
            }
            // Sorted in reverse of the group settings' natural order; the merge below lets later
            // groups replace earlier values under its include rules.
            Collections.sort(groupsList, Collections.reverseOrder());

            for (AutoConfigGroupSettings settings : groupsList) {
                convertGroupSettingsToAttributes(map, settings);
            }
        } else {
            LOGGER.logBuilderFine("User ", username, " was not joined to any group. Skipped the GROUP level settings");
        }

        // Returns the merged attributes in the order each name was first added, since replacing a
        // value keeps its place in the linked map.
        return map.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
    }

    // Merges one group's properties into the shared map; a value already marked included is kept
    // when the new entry is null or not included, and every other case replaces it.
    private void convertGroupSettingsToAttributes(Map<String, Attribute> map, AutoConfigGroupSettings settings) {
        LOGGER.logBuilderFinest("Converting Group settings to attribute according to group priorities and settings inclusion.");
        for (Map.Entry<String, AutoConfigSetting> entry : settings.getProperties().entrySet()) {
            Attribute attribute = map.get(entry.getKey());
            // For example, if the first group sets X=1 included and a later one sets X=2 excluded,
            // X stays 1; if X=1 had been excluded, the later X=2 would replace it.
            if (attribute != null && attribute.getIncluded() && (entry.getValue() == null || !entry.getValue().isInclude())) {
                LOGGER.logBuilderFinest("Will not add attribute with name: ", entry.getKey(), "; value: ", entry.getValue(), " into map.");
            } else {
                LOGGER.logBuilderFinest("Adding attribute with name: ", entry.getKey(), "; value: ", entry.getValue(), " into map.");
                // A null setting becomes an empty value marked not included, so it can still be
                // replaced by a later group.
                map.put(entry.getKey(), new Attribute(entry.getKey(), (entry.getValue() != null ? entry.getValue().getValue() : ""),
                                                      ConfigurationProperty.getCategory(entry.getKey()), entry.getValue() != null && entry.getValue().isInclude()));
            }
        }
    }

    /**
     * <p> Retrieve Group Settings for given group name.</p>
     *
     * @param groupname group name
     * @return group settings attributes
     * @throws CEException thrown if are any issues with parameters
     */
    private List<Attribute> getGroupSettings(String groupname) throws CEException {
        // Reads settings for the exact group name; a missing row or missing properties give an
        // empty list.
        AutoConfigGroupSettings settings = AutoCfgServiceContext.getStaticProviderDAO().getGroupSettingsByGroup(groupname);

        if (settings == null || settings.getProperties() == null) {
            LOGGER.fine("Group settings were not found in the database");
            return Collections.emptyList();
        } else {
            return AutoCfgUtils.extractSettings(settings.getProperties());
        }
    }

    /**
     * <p>Retrieve Account Settings for given username.</p>
     *
     * @param username                   username
     * @param commAddressHandleType      communication address handle type
     * @param commAddressHandleMaxLength communication address handle length
     * @param isEsmMultisiteEnabled      if ESM multisite is enabled
     * @param isAutoAMMLookupEnabled     if automatic AMM lookup is enabled
     * @return account settings attributes with non-empty values, passwords masked
     * @throws CEException thrown if the account data cannot be retrieved
     */
    private List<Attribute> getAccountSettings(String username, String commAddressHandleType, String commAddressHandleMaxLength, boolean isEsmMultisiteEnabled,
                                               boolean isAutoAMMLookupEnabled) throws CEException {
        // The handle type and length may be null, and the two flags come from the caller's merged
        // group settings.
        Map<String, String> accountSettings = AutoCfgServiceContext.getInstance().getAccountDataForUser(username, commAddressHandleType, commAddressHandleMaxLength,
                                                                                                        isEsmMultisiteEnabled, isAutoAMMLookupEnabled);
        // Null or empty values are dropped, password-category values are replaced by the mask, and
        // every remaining attribute is marked included.
        return accountSettings.entrySet().stream()
                .filter(entry -> !CommonUtils.isStringNullOrEmpty(entry.getValue()))
                .map(entry -> new Attribute(entry.getKey(), getValueBasedOnCategory(entry.getKey(), entry.getValue()), ConfigurationProperty.getCategory(entry.getKey()), true))
                .collect(Collectors.toList());
    }

    private String getValueBasedOnCategory(String key, String value) {
        // Category is compared ignoring case; keys with no category fall through and keep their
        // value.
        if (ConfigurationPropertyCategory.PASSWORD.name().equalsIgnoreCase(ConfigurationProperty.getCategory(key))) {
            return AutoCfgConstants.MASKED_PASSWORD;
        }
        return value;
    }

    // ============================================================================================================
    //                   Delete Platform APIs
    // ============================================================================================================

    /**
     * <p>Delete given PLATFORM configuration settings.</p>
     *
     * @param platform - PLATFORM configuration name.
     * @throws WSException thrown if request is invalid.
     */
    @RolesAllowed({"ADMIN", "SERVICEADMIN"})
    @DELETE
    public Response deletePlatformSettings(@QueryParam(PLATFORM) String platform) throws WSException {
        // Removes only the settings stored for one platform; the platform definition row is not
        // touched by this endpoint.
        LOGGER.logBuilderFine("Starting to remove the PLATFORM settings for ", platform);

        try {
            // Validates and converts the query value, so an unsupported name fails with 400 before
            // anything is deleted.
            String name = convertPlatform(platform);

            // Deletion and the audit event use the converted key, not the raw query value.
            PROVIDER.deletePlatformSettings(name);
            LOGGER.fine("PLATFORM settings were removed");
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_PLATFORM_DELETE, SecurityUtils.getPrincipal(securityContext), name, null, null, null, null));

            return Response.ok().build();
        } catch (CEException e) {
            LOGGER.logBuilderError(STR_ERROR_OCCURS_DURING_DELETE_RECORD_FROM_DATABASE, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    // A null or empty conversion result gives 400, with an error message listing all supported
    // platforms joined by commas.
    private String convertPlatform(String platformName) throws WSException, CEException {
        String key = AutoCfgUtils.convertPlatform(platformName);
        if (CommonUtils.isStringNullOrEmpty(key)) {
            LOGGER.logBuilderError("The PLATFORM configuration name ", platformName, " is invalid");
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4010,
                                  "Platform name should be in the list (" + StringUtils.join(AutoCfgUtils.getAllSupportedPlatforms(), ',') + ")");
        }
        return key;
    }
}
