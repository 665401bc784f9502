/*
 * Exposes REST operations on the global auto-configuration settings and on custom global
 * attributes. Reads go through the static provider DAO, and writes go through the shared
 * StaticConfigurationProvider. Class-level roles limit every operation to ADMIN and SERVICEADMIN,
 * while the two GET methods widen access to AUDITOR and SERVICEMAINTENANCE. Custom attributes must
 * pass a chain of name and category checks before they are stored and registered as configuration
 * metadata. Global settings are saved and read under the single filename globalsettings.txt, using
 * the JSON key global_settings on both sides. Each successful write or delete records an audit
 * event naming the caller.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.datalayer.common.CfgCustomAttribute;
import com.jaltatia.acs.datalayer.helper.StaticProviderDAOImplHelper;
import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.ConfigurationPropertyCategory;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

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
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.StringUtils;

@RolesAllowed({ "ADMIN", "SERVICEADMIN" })
@Path("admin/resources/configurations/globals/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@CheckIfAutoConfigServiceReady
public class GlobalResource {

    private static final Logger LOGGER = LoggerManager.getLogger(GlobalResource.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    
    private static final String SETTINGS_NAME = "name";
    // Allows letters, digits and underscore only: "max_users1" matches, while "max-users" and "max
    // users" do not. The * would accept an empty string, but validateCustomAttribute rejects empty
    // names before this check.
    private static final Pattern ACCEPTABLE_NAME = Pattern.compile("^[a-zA-Z0-9_]*$");
    // These fragments are joined with the name to build both the log line and the 400 detail, e.g.
    // "Custom attribute cannot be stored since the name a-b contains a special character".
    private static final String STR_CUSTOM_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME =
                                            "Custom attribute cannot be stored since the name ";
    private static final String STR_NAME_IS_EMPTY = " is empty";
    private static final String STR_CONTAINS_SPECIAL_CHAR = " contains a special character";
    private static final String STR_NAME_IS_SAME_AS_REGULAR_ATTRIBUTE = " is same as regular attribute";

    // Fetched once at class load from the service context singleton and shared by all requests. It
    // is used for every write and delete, while reads go through getStaticProviderDAO().
    private static final StaticConfigurationProvider PROVIDER =
            AutoCfgServiceContext.getInstance().getStaticConfigurationProvider();

    // Injected per request; used only to get the caller's principal for audit events.
    @Context
    private SecurityContext securityContext;

    /**
     * This method obtain the custom global settings configuration from database.
     * 
     * @return {@link Response}
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE" })
    @Path("customsettings")
    @GET
    public Response getCustomSetting() throws WSException {
        try {
            List<CfgCustomAttribute> settings =
                    AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable();
            return Response.ok().entity(settings).build();
        } catch (CEException cee) {
            // No error code maps to 400 here: every CEException becomes a 500 that keeps the
            // original code, detail and cause.
            LOGGER.logException(cee, "Cannot retrieve the custom global settings configuration");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, cee.getErrorCe(),
                                  cee.getErrorDetail(), cee);
        }
    }
    
    /**
     * This method obtains the custom global settings configuration json from input and persist it into database.
     * 
     * @param setting
     * @return {@link Response}
     * @throws WSException
     */
    @Path("customsettings")
    @POST
    public Response postCustomSetting(CfgCustomAttribute setting) throws WSException {
        try {
            // Validation runs before anything is stored, so a rejected attribute leaves both the
            // table and the metadata untouched. The body must be non-null, because its name is
            // read first.
            validateCustomAttribute(setting);
            PROVIDER.addCustomSettingInGlobalTable(setting);
            // Registered only after the row is stored, so a storage failure never leaves metadata
            // for an attribute that was not persisted.
            ConfigurationProperty.addCustomSettingsMetadata(setting.getName(), setting.getCategory());
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_GLOBAL_CUSTOM_ATTRIBUTE_UPDATE,
                          SecurityUtils.getPrincipal(securityContext), setting, null, null, null, null));
        } catch (CEException e) {
            // Error_CE_9003 from the provider is treated as a client error (400). Every other code
            // becomes a 500, keeping code, detail and cause.
            throw new WSException(e.getErrorCe().equals(Error_CE.Error_CE_9003)
                    ? Response.Status.BAD_REQUEST : Response.Status.INTERNAL_SERVER_ERROR,
                    e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().build();
    }
    
    /**
     * This method validate the custom attribute before trying to put it into database.
     * 
     * @param setting
     * @throws WSException
     */
    private void validateCustomAttribute(CfgCustomAttribute setting) throws WSException {
        // Checks run in a fixed order and stop at the first failure, each throwing a 400 with
        // ERROR_CE_2000001. The order is: empty name, characters outside ACCEPTABLE_NAME, a name
        // equal to a regular global field, then the category rules.
        String name = setting.getName();
        if (StringUtils.isEmpty(name)) {
            LOGGER.logBuilderError(STR_CUSTOM_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME, STR_NAME_IS_EMPTY);
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001,
                    STR_CUSTOM_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME.concat(STR_NAME_IS_EMPTY));
        }
        if (!ACCEPTABLE_NAME.matcher(name).matches()) {
            LOGGER.logBuilderError(STR_CUSTOM_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME, name , STR_CONTAINS_SPECIAL_CHAR);
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001,
                    STR_CUSTOM_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME.concat(name).concat(STR_CONTAINS_SPECIAL_CHAR));
        }
        // Called with an empty extra-field list. Any result other than TYPE_NONE is treated as the
        // name of a regular global attribute, so the custom attribute is refused.
        if (StaticProviderDAOImplHelper.isCorrectGlobalField(name, Collections.emptyList())
                != StaticProviderDAOImplHelper.FieldTypes.TYPE_NONE) {
            LOGGER.logBuilderError(STR_CUSTOM_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME, name ,
                    STR_NAME_IS_SAME_AS_REGULAR_ATTRIBUTE);
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001,
                    STR_CUSTOM_ATTR_CANNOT_BE_STORED_SINCE_THE_NAME.concat(name).concat(STR_NAME_IS_SAME_AS_REGULAR_ATTRIBUTE));
        }
        // Reached only when the name is valid, so the category checks never run for a bad name.
        validateConfigCategory(setting);
    }
    
    /**
     * This method validate the custom attribute category before persisting it into database.
     * 
     * @param setting
     * @throws WSException
     */
    private void validateConfigCategory(CfgCustomAttribute setting) throws WSException {
        // Category is optional: null or empty skips every check here. When given, it must equal
        // PASSWORD ignoring case ("password" passes, "TEXT" fails), and the pattern must then be
        // empty or exactly the alphanumeric expression.
        String category = setting.getCategory();
        String type = setting.getPattern();
        if (!CommonUtils.isStringNullOrEmpty(category)) {
            if (!category.equalsIgnoreCase(ConfigurationPropertyCategory.PASSWORD.name())) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001,
                        "Category can be only be " + ConfigurationPropertyCategory.PASSWORD.name());
            }
            if (!CommonUtils.isStringNullOrEmpty(type)
                    && !type.equalsIgnoreCase("^([A-Za-z0-9_\\*]+)$")) {
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_2000001,
                        "If category is PASSWORD, then selected 'Pattern' can only be either "
                        + "'No validation'  or 'Alphanumeric value'.");
            }
        }
    }
    
    /**
     * This method remove the custom attribute configuration from database.
     * 
     * @param name
     * @return {@link Response}
     * @throws WSException
     */
    @Path("customsettings/{name}")
    @DELETE
    public Response removeCustomSetting(@PathParam("name") String name) throws WSException {
        try {
            // No name validation is applied on removal, unlike postCustomSetting.
            PROVIDER.removeCustomSettingInGlobalTable(name);
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_GLOBAL_CUSTOM_ATTRIBUTE_DELETE,
                                                SecurityUtils.getPrincipal(securityContext), name, null, null, null, null));
        } catch (CEException e) {
            // Uses the same status mapping as postCustomSetting: Error_CE_9003 gives 400, anything
            // else 500.
            throw new WSException(e.getErrorCe().equals(Error_CE.Error_CE_9003)
                    ? Response.Status.BAD_REQUEST : Response.Status.INTERNAL_SERVER_ERROR,
                    e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().build();
    }

    /**
     * This method obtains the global settings configuration json from input and persist it into database.
     * 
     * @param map
     * @return {@link Response}
     * @throws WSException
     */
    @POST
    public Response updateGlobals(Map<String, List<Attribute>> map) throws WSException {
        // A null or empty body, and a body without a non-empty "global_settings" list, are both
        // rejected with 400 and ERROR_CE_4011, and nothing is saved.
        if (!CommonUtils.isMapNullOrEmpty(map)) {
            // Any other keys in the map are ignored.
            List<Attribute> settings = map.get("global_settings");
            if (!CommonUtils.isCollectionNullOrEmpty(settings)) {
                LOGGER.fine("Starting to publish GLOBAL configuration");

                AutoConfigGlobalSettings data = new AutoConfigGlobalSettings();

                // Each attribute becomes a property keyed by its name, holding its value and
                // included flag. For example, timeout with value "30" and included true becomes
                // timeout -> AutoConfigSetting("30", true).
                settings.forEach(
                        setting -> data.addProperty(setting.getName(), new AutoConfigSetting(setting.getValue(), setting
                                .getIncluded())));

                // Must match the filename getGlobals reads, or the saved configuration would not
                // be found again.
                data.setFilename("globalsettings.txt");

                try {
                    PROVIDER.saveNewGlobalSettings(data, Collections.emptyList());
                } catch (CEException cee) {
                    // Also logs the cause's message when there is one, otherwise an empty string.
                    // The request then fails with a 500 and the audit event is skipped.
                    LOGGER.logException(cee, "Failed to save GLOBAL configuration. ", cee.getMessage(),
                            (cee.getCause() != null) ? cee.getCause().getMessage() : "");
                    throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, cee.getErrorCe(), cee.getErrorDetail(),
                            cee);
                }
                LOGGER.fine("GLOBAL configuration updated");

                AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_GLOBAL_UPDATE, SecurityUtils
                        .getPrincipal(securityContext), null, null, null, null, null));

                return Response.ok().build();
            } else {
                LOGGER.warn("Global settings list is empty. Skip saving GLOBAL configuration.");
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4011,
                        "Global settings list is empty. Skip saving GLOBAL configuration.");
            }
        } else {
            LOGGER.warn("Settings list are null or empty. Skip saving GLOBAL configuration.");
            throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4011,
                    "Settings list are null or empty. Skip saving GLOBAL configuration.");
        }
    }

    /**
     * This method obtain the global settings configuration from database.
     * 
     * @return {@link Response}
     * @throws WSException
     */
    @RolesAllowed({ "ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE" })
    @GET
    public Response getGlobals() throws WSException {
        try {
            // Reads the record that updateGlobals saves under the same filename.
            AutoConfigGlobalSettings settings =
                    AutoCfgServiceContext.getStaticProviderDAO().getGlobalSettingsByFilename(
                            "globalsettings.txt");

            // A missing record, or one without properties, gives 204 No Content rather than an
            // error.
            if (settings != null && settings.getProperties() != null) {
                // The list from extractSettings is appended to below, so it must be mutable.
                // Custom properties follow the regular ones, each with its value and include flag.
                List<Attribute> list = AutoCfgUtils.extractSettings(settings.getProperties());
               for (Map.Entry<String, AutoConfigSetting> attr : settings.getCustomProperties().entrySet()) {
                    list.add(new Attribute(attr.getKey(), attr.getValue().getValue(), attr.getValue()
                                                                                     .isInclude()));
                }
                // Wrapped under the same "global_settings" key that updateGlobals reads, mirroring
                // the shape it accepts.
                return Response.ok(Collections.singletonMap("global_settings", list)).build();
            } else {
                LOGGER.info("Global settings were not found in the database.");
                return Response.noContent().build();
            }
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurs during database access");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }
    
    /**
     * This method remove the global settings configuration from database.
     * 
     * @return {@link Response}
     * @throws WSException
     */
    @DELETE
    public Response deleteGlobals() throws WSException {

        LOGGER.fine("Starting to remove the GLOBAL settings");
        try {
            // The audit event is logged only after the provider delete returns; any CEException
            // becomes a 500 with no audit record.
            PROVIDER.deleteGlobalSettings();
            LOGGER.fine("GLOBAL settings were removed");

            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_GLOBAL_DELETE, SecurityUtils
                                                   .getPrincipal(securityContext), null, null, null, null, null));
            return Response.ok().build();
        } catch (CEException e) {
            LOGGER.logException(e, "Error occurs during delete record from database");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
    }
}
