/*
 * Serves a read-only GET endpoint that returns, for one phone model, both the global
 * auto-configuration settings and that model's own settings in a single ConfigurationSettings
 * body. The request first checks the model through AutoCfgUtils.convertPhoneModel and rejects an
 * unknown model with 400. Two private helpers then each read one record through the provider DAO
 * and turn its properties into Attribute lists, returning an empty list when the record or its
 * properties are absent. Values are masked before the response is built, and a CEException from
 * either read becomes a 500 that carries the original error code and detail.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.domain.AutoConfigGlobalSettings;
import com.jaltatia.acs.domain.AutoConfigPhoneModelSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE"})
@Path("admin/resources/configurations/phonemodel/")
@CheckIfAutoConfigServiceReady
public class PhoneModelResource {
    
    private static final Logger LOGGER = LoggerManager.getLogger(PhoneModelResource.class.getName());
    
    // This constant is used by both the @Path template and the @PathParam, so the template
    // variable name and the bound parameter name stay identical.
    private static final String PHONE_MODEL = "phone_model";
    
    
    @GET
    @Path("{" + PHONE_MODEL + "}")
    public Response getSettingsByPhoneModel(@PathParam(PHONE_MODEL) String phoneModel) throws WSException {
        try {
            ConfigurationSettings result = new ConfigurationSettings();
            // A null conversion result means the model is unsupported. The WSException thrown here
            // is not a CEException, so it passes through the catch below with its 400 status
            // intact.
            if (AutoCfgUtils.convertPhoneModel(phoneModel) == null) {
                LOGGER.logBuilderWarn("Unsupported phone model - ", phoneModel);
                throw new WSException(Response.Status.BAD_REQUEST, Error_CE.ERROR_CE_4039, "Unsupported phone model - " + phoneModel);
            } else {
                LOGGER.logBuilderFine("Fetching settings based on phone model from the database for phone model - ", phoneModel);
                result.setGlobalSettings(getGlobalSettings().toArray(new Attribute[0]));
                result.setPhoneModelSettings(getPhoneModelSettings(phoneModel).toArray(new Attribute[0]));
                LOGGER.logBuilderFine("Settings fetched for phone model - ", phoneModel);
                // Masking runs on the assembled result after both arrays are set, so global and
                // model-specific values go through the same call before serialization.
                AutoCfgUtils.maskSettingValues(result, true);
                return Response.ok(result).build();
            }
        }
        catch (CEException e) {
            LOGGER.logException(e, "Unable to fetch global settings or phone model settings from the database for phone model - ", phoneModel, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }
    
    private List<Attribute> getPhoneModelSettings(String phoneModel) throws CEException {
        AutoConfigPhoneModelSettings settings = AutoCfgServiceContext.getStaticProviderDAO()
                .getPhoneModelSettingsByPhoneModel(phoneModel);
        // A missing record and a record without properties both yield an empty list, so the
        // response still succeeds, just with no model settings.
        if (settings == null || settings.getProperties() == null) {
            LOGGER.logBuilderFine("Phone model settings were not found in the database for phone model - ", phoneModel);
            return Collections.emptyList();
        } else {
            return AutoCfgUtils.extractSettings(settings.getProperties());
        }
    }

    private List<Attribute> getGlobalSettings() throws CEException {
        AutoConfigGlobalSettings settings = AutoCfgServiceContext.getStaticProviderDAO()
                .getGlobalSettingsByFilename("globalsettings.txt");
        
        if (settings == null || settings.getProperties() == null) {
            LOGGER.fine("Global settings were not found in the database");
            return Collections.emptyList();
        } else {
            List<Attribute> results = AutoCfgUtils.extractSettings(settings.getProperties());
            // Custom properties are appended after the standard ones extracted above. Each gets
            // its category looked up by key and its include flag copied from the stored setting,
            // and the appending needs extractSettings to return a list that accepts additions.
            for (Map.Entry<String, AutoConfigSetting> attr : settings.getCustomProperties().entrySet()) {
                results.add(new Attribute(attr.getKey(), attr.getValue().getValue(), ConfigurationProperty.getCategory(attr.getKey()), attr.getValue().isInclude()));
            }
            return results;
        }
    }
}
