/*
 * Answers a GET with a map of exception sources, where each source maps location names to lists of
 * values, built from the exceptions data held by AutoCfgServiceContext. SMGR is filled first and
 * LDAP second into one LinkedHashMap, so the response keeps that key order. Under SMGR, a location
 * equal to Home Location, ignoring case, gets the home locations read through the DRS DAO, and
 * every other listed location gets an empty list. LDAP locations always get empty lists. A data
 * store failure while reading SMGR home locations aborts the whole request with a 500.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@RolesAllowed({"ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE"})
@Path("admin/resources/configurations/exceptions/")
@Consumes({"application/vnd.jaltatia.ads.configurations.exceptions.v1+json; q=1.0", "application/json; q=0.9"})
@Produces({"application/vnd.jaltatia.ads.configurations.exceptions.v1+json; q=1.0", "application/json; q=0.9",
        "application/vnd.jaltatia.ads.error.v1+json"})
@CheckIfAutoConfigServiceReady
public class SettingsExceptionsResource {

    private static final Logger LOGGER = LoggerManager.getLogger(SettingsExceptionsResource.class.getName());
    private static final String STR_AN_ERROR_OCCURRED_DURING_RETRIEVE_SMGR_LOCATIONS_LIST = "An error occurred during retrieve SMGR locations list. ";

    @GET
    public Response getExceptions() throws WSException {
        LOGGER.finest("getExceptions invoked");

        Map<String, Map<String, List<String>>> sources = new LinkedHashMap<>();
        try {
            fillSmgrExceptions(sources);
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError(STR_AN_ERROR_OCCURRED_DURING_RETRIEVE_SMGR_LOCATIONS_LIST, e);
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001,
                    STR_AN_ERROR_OCCURRED_DURING_RETRIEVE_SMGR_LOCATIONS_LIST + e.getMessage());
        }
        // LDAP filling cannot throw a data store exception, so it runs outside the try block, and
        // only after SMGR succeeded.
        fillLdapExceptions(sources);

        return Response.ok().entity(sources).build();
    }

    private void fillSmgrExceptions(Map<String, Map<String, List<String>>> sources) throws CommonDataStoreException {
        Map<String, List<String>> exceptions = new LinkedHashMap<>();
        // The exceptions data is cast through a raw List to List<String>. A source key absent from
        // the data falls back to an empty list, which still puts an empty inner map under SMGR
        // rather than omitting it.
        for (String location : (List<String>) (List) AutoCfgServiceContext.getInstance().getExceptionsData()
                .getOrDefault("SMGR", Collections.emptyList())) {
            // The stored key is the literal "Home Location", not the configured spelling, so an
            // entry "home location" in the data appears as "Home Location" in the response.
            if (location.equalsIgnoreCase("Home Location")) {
                exceptions.put("Home Location", AutoCfgServiceContext.getDrsDAO().getSMGRHomeLocations());
            } else {
                exceptions.put(location, Collections.emptyList());
            }
        }
        sources.put("SMGR", exceptions);
    }

    private void fillLdapExceptions(Map<String, Map<String, List<String>>> sources) {
        Map<String, List<String>> exceptions = new LinkedHashMap<>();
        for (String location : (List<String>) (List) AutoCfgServiceContext.getInstance().getExceptionsData()
                .getOrDefault("LDAP", Collections.emptyList())) {
            // LDAP entries carry no values; only the configured location names are returned, each
            // mapped to an empty list.
            exceptions.put(location, Collections.emptyList());
        }
        sources.put("LDAP", exceptions);
    }

}
