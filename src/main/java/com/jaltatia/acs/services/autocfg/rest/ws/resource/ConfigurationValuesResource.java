/*
 * Serves read-only GET endpoints that describe configuration parameters to clients. Each call
 * starts from the built-in parameter data supplied by CfgParamValidator, then adds the custom
 * settings stored in the global table, read through the static provider DAO. A DB failure there
 * turns the whole call into a 500 rather than a partial answer. The q values make the vendor JSON
 * media types preferred over plain application/json.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.datalayer.common.CfgParamValueDetails;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.CfgValues;
import com.jaltatia.acs.services.autocfg.util.CfgParamValidator;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * 
 * <pre>
 * Implementation of the ConfigurationValues group of REST API Calls for configuration
 * </pre>
 *
 */
@RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE"})
@Path("admin/resources/configurations/configurationvalues/")
@CheckIfAutoConfigServiceReady
public class ConfigurationValuesResource {

    private static final Logger LOGGER = LoggerManager.getLogger(ConfigurationValuesResource.class.getName());
    private static final String DESCRIPTIONS = "descriptions";

    /**
     * Returns list of configuration parameters with supported values, as well as global custom parameters
     * 
     * @return {@link Response}
     * @throws WSException - is thrown when the operation cannot be performed
     */
    @GET
    @Produces({ "application/vnd.jaltatia.ads.configurations.settingdetails.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public Response getValues() throws WSException {
        LOGGER.fine("getValues invoked");
        // The list returned here is added to in place before being turned into the array that
        // CfgValues wraps.
        List<CfgParamValueDetails> cfgParamValuesList = CfgParamValidator.getValues();
        try {
            // Each custom global setting is appended after the built-in entries with its name,
            // description, default and pattern, and with GLOBAL as its only scope.
            AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable().forEach(
                    attr -> cfgParamValuesList.add(
                            new CfgParamValueDetails(attr.getName(), attr.getDescription(), attr.getDefault(),
                                    attr.getPattern(), Collections.singletonList(SettingScope.GLOBAL.name()))));
        } catch (CEException e) {
            LOGGER.logException(e, "Cannot compose settings list due to a DB error during retrieving the custom global settings list", e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().entity(new CfgValues(cfgParamValuesList.toArray(new CfgParamValueDetails[0]))).build();
    }

    /**
     * Returns map with configuration parameters descriptions
     * 
     * @return {@link Response}
     * @throws WSException - is thrown when the operation cannot be performed
     */
    @GET
    @Path(DESCRIPTIONS)
    @Produces({ "application/vnd.jaltatia.ads.configurations.settingdescription.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    public Response getDescriptions() throws WSException {
        LOGGER.fine("getDescription invoked");
        Map<String, String> descriptions = CfgParamValidator.getDescriptions();
        try {
            // Because this uses Map.put, a custom setting whose name matches a built-in parameter
            // replaces that parameter's description in the response.
            AutoCfgServiceContext.getStaticProviderDAO().getCustomSettingsFromGlobalTable().forEach(
                    attr -> descriptions.put(attr.getName(), attr.getDescription()));
        } catch (CEException e) {
            LOGGER.logException(e, "Cannot compose descriptions list due to a DB error during retrieving the custom global settings list", e);
            throw new WSException(Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail(), e);
        }
        return Response.ok().entity(descriptions).build();
    }
}
