/*
 * Serves the admin REST endpoints for named test configurations, and builds the per-level template
 * of every setting that new configurations start from. setSettingsMetadata builds that template
 * once into a volatile static, and createDefaultConfiguration reuses its attribute arrays, adding
 * the custom global settings on each call. Saved configurations are stored as JSON text in the
 * configuration DAO, written by saveConfiguration and parsed back by readConfiguration with the
 * same ObjectMapper. CEExceptions from the DAOs become WSExceptions: 404 for the not-found code,
 * otherwise 500. The mutating endpoints narrow the class-level roles and write an audit event
 * after each change.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.common.GenericConfigurationProperty;
import com.jaltatia.acs.common.JaltatiaMediaType;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.common.CfgParamValueDetails;
import com.jaltatia.acs.domain.AutoConfigExceptionSettings;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigMacAddressSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigPlatformSettings;
import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.impl.ConfigurationMgrImpl;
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
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

/**
 * REST API resource for the test configurations: named sets of settings of every level that the
 * administrator saves, reads back, renders as 46xxsettings text and deletes before publishing
 * them. It also lists the users that have published settings and the groups in the order their
 * settings take precedence, and holds the template of every setting per level.
 */
@RolesAllowed({ "ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE" })
@Path("admin/resources/configurations/testconfigs/")
@CheckIfAutoConfigServiceReady
public class ConfigurationsResource {

    private static final Logger LOGGER = LoggerManager.getLogger(ConfigurationsResource.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    // Used both to write the stored JSON and to read it back, so both directions share one mapping
    // configuration.
    private static final ObjectMapper OBJECT_MAPPER = AADSUtils.getObjectMapper();

    private static final String CFG_NAME = "cfg_name";
    // Expands to the path template "{cfg_name}", which binds the last path segment to the cfgName
    // parameters.
    private static final String CFG_NAME_PATH = "{" + CFG_NAME + "}";

    /**
     * Every setting of every level, not included and with its default value. Rebuilt whenever the
     * settings metadata is reloaded.
     */
    private static volatile ConfigurationSettings settingsMetadata = null;

    // Injected per request by JAX-RS; read only to get the principal recorded in audit events.
    @Context
    private SecurityContext securityContext;

    /**
     * Rebuilds the template of settings from the current settings metadata.
     */
    public static void setSettingsMetadata() {
        // Settings with a null default are dropped, because Collectors.toMap rejects null values.
        // When a name appears twice, the merge function keeps the first default found.
        Map<String, String> defaults = CfgParamValidator.getValues().stream()
                .filter(details -> details.getDefault() != null)
                .collect(Collectors.toMap(CfgParamValueDetails::getName, CfgParamValueDetails::getDefault, (a, b) -> a));
        // Each level gets one Attribute per property, and properties with no default get
        // Attribute.DEFAULT_VALUE. For example, a property absent from defaults is built as (name,
        // DEFAULT_VALUE, category, false).
        ConfigurationSettings settings = new ConfigurationSettings();
        settings.setUserSettings(toAttributes(AutoConfigUserSettings.getSettings(), defaults));
        settings.setGroupSettings(toAttributes(AutoConfigGroupSettings.getSettings(), defaults));
        settings.setPlatformSettings(toAttributes(AutoConfigPlatformSettings.getSettings(), defaults));
        settings.setGlobalSettings(toAttributes(AutoConfigGlobalSettings.getSettings(), defaults));
        settings.setExceptionSettings(toAttributes(AutoConfigExceptionSettings.getSettings(), defaults));
        settings.setPhoneModelSettings(toAttributes(AutoConfigPhoneModelSettings.getSettings(), defaults));
        settings.setMacAddressSettings(toAttributes(AutoConfigMacAddressSettings.getSettings(), defaults));
        // The template is fully built before it is published, so readers of the volatile field
        // never see a half-filled template.
        settingsMetadata = settings;
        LOGGER.logBuilderFinest("Settings metadata rebuilt: ", settings);
    }

    /**
     * A configuration holding every setting of every level, not included, with the custom global
     * settings appended to the global ones. The attributes are shared with the template.
     *
     * @throws CEException if the custom global settings cannot be read
     */
    public static ConfigurationSettings createDefaultConfiguration() throws CEException {
        // Builds the template lazily on first use if no reload has built it yet.
        if (settingsMetadata == null) {
            setSettingsMetadata();
        }
        // Read once into a local, so every level below comes from the same snapshot even if a
        // reload replaces the field meanwhile.
        ConfigurationSettings template = settingsMetadata;
        // Custom global settings are read from the DAO on each call rather than cached in the
        // template, so newly added ones appear without a rebuild.
        List<CfgCustomAttribute> customSettings = AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable();

        ConfigurationSettings settings = new ConfigurationSettings();
        settings.setUserSettings(template.getUserSettings());
        settings.setGroupSettings(template.getGroupSettings());
        settings.setPlatformSettings(template.getPlatformSettings());
        // Custom settings with a null default take Attribute.DEFAULT_VALUE, matching how the
        // template treats built-in settings without a default.
        settings.setGlobalSettingsInternally(template.getGlobalSettings(), customSettings.stream()
                .map(attr -> new Attribute(attr.getName(), attr.getDefault() == null ? Attribute.DEFAULT_VALUE : attr.getDefault(),
                        attr.getCategory(), false))
                .toArray(Attribute[]::new));
        settings.setExceptionSettings(template.getExceptionSettings());
        settings.setPhoneModelSettings(template.getPhoneModelSettings());
        settings.setMacAddressSettings(template.getMacAddressSettings());
        return settings;
    }

    // Shared by all seven levels. The order of the returned array follows the order of the
    // property list.
    private static Attribute[] toAttributes(List<GenericConfigurationProperty> properties, Map<String, String> defaults) {
        return properties.stream()
                .map(property -> new Attribute(property.getName(), defaults.getOrDefault(property.getName(), Attribute.DEFAULT_VALUE),
                        property.getCategory(), false))
                .toArray(Attribute[]::new);
    }

    /**
     * The names of the saved test configurations, with the template of every setting.
     */
    @GET
    @Produces({ JaltatiaMediaType.TEST_CONFIGURATIONS_JSON_V1 + "; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public Response getConfigurations() throws WSException {
        LOGGER.fine("getConfigurations invoked");
        try {
            List<String> names = AutoCfgServiceContext.getCfgProviderDAO().getNames();
            // The response pairs every saved name with a fresh default configuration, so clients
            // get the template together with the list.
            return Response.ok(new ConfigurationNames(names.toArray(new String[0]), createDefaultConfiguration())).build();
        } catch (CEException e) {
            // Read failures on either DAO surface as 500, carrying the CEException's error code
            // and detail.
            LOGGER.logException(e, "Cannot read the test configurations ", e.getErrorDetail());
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    /**
     * A saved test configuration, passwords masked.
     */
    @GET
    @Path(CFG_NAME_PATH)
    @Produces({ JaltatiaMediaType.TEST_CONFIGURATIONS_JSON_V1 + "; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public Response getConfiguration(@PathParam(CFG_NAME) String cfgName) throws WSException {
        LOGGER.logBuilderFine("getConfiguration invoked for ", cfgName);
        // Throws a 404 WSException when nothing is stored under the name.
        ConfigurationNames configuration = readConfiguration(cfgName);
        ConfigurationSettings settings = configuration.getConfigurationSettings();
        // Masking changes only this freshly parsed copy, because readConfiguration parses the
        // stored JSON anew on each call and the stored text is untouched.
        AutoCfgUtils.maskSettingValues(settings);
        configuration.setConfigurationSettings(settings);
        return Response.ok(configuration).build();
    }

    /**
     * A saved test configuration rendered as 46xxsettings text, as a device would receive it.
     */
    @GET
    @Path(CFG_NAME_PATH)
    @Produces({ JaltatiaMediaType.PUBLISHED_CONFIGURATIONS_TEXT_V1, MediaType.TEXT_PLAIN })
    public Response getConfigurationText(@PathParam(CFG_NAME) String cfgName) throws WSException {
        LOGGER.logBuilderFine("getConfigurationText invoked for ", cfgName);
        try {
            // Shares its path with getConfiguration; JAX-RS picks this method when the Accept
            // header asks for text rather than JSON.
            return Response.ok(ConfigurationMgrImpl.getTestConfiguration(cfgName)).build();
        } catch (CEException e) {
            throw toWSException(cfgName, e);
        }
    }

    /**
     * Saves the settings under the name, replacing a saved configuration of that name. Masked
     * passwords keep the values saved before.
     */
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @POST
    @Path(CFG_NAME_PATH)
    @Consumes({ JaltatiaMediaType.TEST_CONFIGURATIONS_JSON_V1 + "; q=1.0", "application/json; q=0.9" })
    @Produces({ "application/vnd.jaltatia.ads.error.v1+json; q=1.0", "application/json; q=0.9" })
    public Response saveConfiguration(@PathParam(CFG_NAME) String cfgName, ConfigurationSettings input) throws WSException {
        LOGGER.logBuilderFine("saveConfiguration invoked for ", cfgName);
        // Rejected with 400 before any DAO access. An empty name or a missing body never reaches
        // the store.
        if (CommonUtils.isStringNullOrEmpty(cfgName) || input == null) {
            throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, "A test configuration needs a name and settings");
        }
        try {
            List<String> names = AutoCfgServiceContext.getCfgProviderDAO().getNames();
            // For an existing name, masked password values in the input are replaced with the
            // saved ones before validation. That way a client can round-trip a masked
            // configuration without wiping passwords.
            if (names.contains(cfgName)) {
                AutoCfgUtils.setActualValuesForPasswordSettings(input, readConfiguration(cfgName).getConfigurationSettings());
            }
            // Custom global settings are fetched only when the input has global settings;
            // otherwise the validator receives an empty list and the DAO read is skipped.
            List<CfgCustomAttribute> customSettings = input.getGlobalSettings().length == 0 ? Collections.emptyList()
                    : AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable();
            // A non-empty message means the input failed validation, and nothing is stored.
            String errorMessage = CfgParamValidator.validateConfiguration(input, customSettings);
            if (!CommonUtils.isStringNullOrEmpty(errorMessage)) {
                throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001, errorMessage);
            }
            // The input is wrapped in a ConfigurationNames holding only this name, the same shape
            // readConfiguration parses back. Writing under an existing name replaces it.
            AutoCfgServiceContext.getCfgProviderDAO().setConfiguration(cfgName,
                    OBJECT_MAPPER.writeValueAsString(new ConfigurationNames(new String[] { cfgName }, input)));
            // The audit event is logged only after the store succeeded; a failed write leaves no
            // audit record.
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_TEST_CFG_UPDATE, SecurityUtils.getPrincipal(securityContext),
                    cfgName, null, null, null, null));
            return Response.ok().build();
        } catch (CEException e) {
            LOGGER.logException(e, "Cannot save the test configuration ", cfgName, e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        } catch (IOException e) {
            // Jackson's JsonProcessingException is an IOException, so a serialization failure
            // lands here as a 500 with Error_CE_9002.
            LOGGER.logException(e, "Cannot convert the test configuration ", cfgName, e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9002, e.getMessage(), e);
        }
    }

    // Deletes a saved test configuration. A name not in the DAO's list of names gives 404 before
    // any removal; otherwise it is removed and an audit event is logged.
    @RolesAllowed({ "ADMIN", "SERVICEADMIN" })
    @DELETE
    @Path(CFG_NAME_PATH)
    @Produces({ "application/vnd.jaltatia.ads.error.v1+json; q=1.0", "application/json; q=0.9" })
    public Response deleteConfiguration(@PathParam(CFG_NAME) String cfgName) throws WSException {
        LOGGER.logBuilderFine("deleteConfiguration invoked for ", cfgName);
        try {
            // Checking the names first lets an unknown name give 404 instead of whatever the DAO's
            // remove would do.
            if (!AutoCfgServiceContext.getCfgProviderDAO().getNames().contains(cfgName)) {
                throw new WSException(Status.NOT_FOUND, Error_CE.ERROR_CE_3000001, "Test configuration " + cfgName + " not found.");
            }
            AutoCfgServiceContext.getCfgProviderDAO().removeConfiguration(cfgName);
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_TEST_CFG_DELETE, SecurityUtils.getPrincipal(securityContext),
                    cfgName, null, null, null, null));
            return Response.ok().build();
        } catch (CEException e) {
            LOGGER.logException(e, "Cannot delete the test configuration ", cfgName, e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    /**
     * The users that have published user-level settings.
     */
    @GET
    @Path("users")
    @Produces({ JaltatiaMediaType.USERS_JSON_V1 + "; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public Response getUsers() throws WSException {
        LOGGER.fine("getUsers invoked");
        try {
            // User ids are sorted in their natural order, so the response order does not depend on
            // DAO order.
            List<String> users = AutoCfgServiceContext.getStaticProviderDAO().getAllUserSettings().stream()
                    .map(AutoConfigUserSettings::getUserId).sorted().collect(Collectors.toList());
            return Response.ok(users).build();
        } catch (CEException e) {
            LOGGER.logException(e, "Cannot read the users with settings ", e.getErrorDetail());
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    /**
     * The groups that have published settings, highest priority first: for a user in several of
     * them, a setting comes from the first one listed that has it.
     */
    @GET
    @Path("groups/priorities")
    @Produces({ JaltatiaMediaType.GROUP_PRIORITIES_JSON_V1 + "; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public Response getGroupPriorities() throws WSException {
        LOGGER.fine("getGroupPriorities invoked");
        try {
            // The merge applies the groups in reverse name order and lets later ones win, so the
            // group first by name has the highest priority.
            List<String> groups = AutoCfgServiceContext.getStaticProviderDAO().getAllGroupSettings().stream()
                    .sorted().map(AutoConfigGroupSettings::getGroup).collect(Collectors.toList());
            // The sort runs on the settings objects before they are mapped to group names. The
            // list order is therefore their own natural ordering, which the comment above ties to
            // precedence.
            return Response.ok(groups).build();
        } catch (CEException e) {
            LOGGER.logException(e, "Cannot read the groups with settings ", e.getErrorDetail());
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }

    // Shared by the read and save paths. Null or empty stored JSON means the name is unknown and
    // gives 404; unparsable JSON gives 500 with Error_CE_9002.
    private ConfigurationNames readConfiguration(String cfgName) throws WSException {
        try {
            String json = AutoCfgServiceContext.getCfgProviderDAO().getConfiguration(cfgName);
            if (CommonUtils.isStringNullOrEmpty(json)) {
                throw new WSException(Status.NOT_FOUND, Error_CE.ERROR_CE_3000001, "Test configuration " + cfgName + " not found.");
            }
            return OBJECT_MAPPER.readValue(json, ConfigurationNames.class);
        } catch (CEException e) {
            throw toWSException(cfgName, e);
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot convert the test configuration ", cfgName, e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9002, e.getMessage(), e);
        }
    }

    private WSException toWSException(String cfgName, CEException e) {
        LOGGER.logException(e, "Cannot read the test configuration ", cfgName, e);
        // Only the not-found code maps to 404. For example, ERROR_CE_3000001 gives NOT_FOUND, and
        // any other code gives INTERNAL_SERVER_ERROR.
        Status status = e.getErrorCe() == Error_CE.ERROR_CE_3000001 ? Status.NOT_FOUND : Status.INTERNAL_SERVER_ERROR;
        // The original CEException is kept as the cause, and its code and detail are passed
        // through to the client error.
        return new WSException(status, e.getErrorCe(), e.getErrorDetail(), e);
    }
}
