/*
 * Gathers deployment and availability checks for the service. Most settings are read once from
 * system properties or install constants when the class loads, while the OTT, alternative-port and
 * aura checks query the configuration cache, filesystem or system properties on each call.
 * checkServiceAvalabilty runs a fixed sequence of gate checks against AADSServiceFlags and throws
 * a WSException with the HTTP status of the first one that fails; handleOverLoadCondition always
 * throws a 503. Both 503 paths attach a Retry-After header drawn from one shared SecureRandom. The
 * class also builds lenient Jackson mappers and tests net ids against a lowercased exclusion set
 * built in the static block.
 */
package com.jaltatia.acs.utils;

import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.ErrorFieldDetails;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.cas.common.DeploymentType;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.core.Response;

public class AADSUtils
{

    private static final Logger LOGGER                          = LoggerManager.getLogger(AADSUtils.class.getName());

    /**
     * Compared case-insensitively with ACSConstants.INSTALL_TYPE, so "yes" or "Yes" also count as
     * an AADS install.
     */
    private static final String IS_AADS_INSTALL                 = "YES";

    /**
     * One generator shared by every Retry-After calculation in this class.
     */
    private static final SecureRandom random                    = new SecureRandom();

    private static final String CSA_APPLICATION                 = "csa";
    private static final String ALTERNATIVE_WEB_DEPLOYMENT_PORT_CONFIG_FILE = "acs-nginx-webdeployment-8442.conf";
    private static final String NGINX_CONF_LOCATION             = System.getProperty("nginx.config.dir");
    /**
     * Resolved once at class load; if nginx.config.dir is unset, string concatenation turns the
     * null directory into the text "null", so the path becomes relative.
     */
    private static final String ALTERNATIVE_PORT_NGINX_CONF_FILE = NGINX_CONF_LOCATION+ "/" + ALTERNATIVE_WEB_DEPLOYMENT_PORT_CONFIG_FILE;

    /**
     * Boolean.getBoolean is true only when the system property equals "true" ignoring case; the
     * value is fixed at class load, so changing the property later has no effect.
     */
    private static final boolean LOCAL_CONTACT_SEARCH_ENABLED   = Boolean.getBoolean("com.jaltatia.acs.search.local.contact.api.enable");


    /**
     * Defaults to AADS when the property is absent, so isAADSDeployment is true unless another
     * type is set.
     */
    private static final String  DEPLOYMENT_TYPE                = System.getProperty("com.jaltatia.acs.deploymenttype", "AADS");

    //flag to decide whether cassandra is local for AADS
    public static final String AADS_LOCAL_CASSANDRA_ENABLED        = System.getProperty("com.jaltatia.acs.local.cassandra.enabled","false");

    // User exclusion feature
    private static final Set<String> NETIDS_TO_EXCLUDE;

    public static boolean isAADSInstall()
    {
        return IS_AADS_INSTALL.equalsIgnoreCase(ACSConstants.INSTALL_TYPE);
    }



    /**
     * Check if the SM is in OTT deployment type
     * 
     * @return true if OTT deployment type. Returns false in all other cases.
     */
    public static boolean isOTTDeployment()
    {
        boolean result = false;  
        try
        {
            // Compares the cached deployment type with DeploymentType.CONF exactly and
            // case-sensitively; a null type from the cache gives false.
            result = DeploymentType.CONF.toString().equals(StoresHolder.getConfigurationCache().getDeploymentType());
        }
        catch (CommonDataStoreException e)
        {
            // A store failure is logged and reported as not OTT instead of being thrown.
            LOGGER.logException(e, "Unable to get Deployment Type", e);
        }
        return result;
    }

    public static boolean isCsaDeployment()
    {
        return CSA_APPLICATION.equalsIgnoreCase(ACSConstants.APP_TYPE);
    }
    static
    {
        LOGGER.info("Value of AADS_LOCAL_CASSANDRA_ENABLED " + AADS_LOCAL_CASSANDRA_ENABLED);


        // Splits the comma list and trims and lowercases each entry, so " Alice,BOB " becomes
        // {alice, bob}. With the property unset, the default "NULL" yields the single entry
        // "null", so the set then matches only a net id spelled null in any case.
        NETIDS_TO_EXCLUDE = Stream.of(System.getProperty("com.jaltatia.acs.user.exclude.netids", "NULL")
                 .split(",")).map(String::trim).map(String::toLowerCase).collect(Collectors.toSet());

    }

    /**
     * Gates run in a fixed order and the first failure throws: initial sync incomplete (503,
     * non-CSA only), local OpenLDAP down (503), Cassandra maintenance (504), then SM association
     * missing (500, non-CSA only). Returning normally means every gate passed.
     */
    public static void checkServiceAvalabilty() throws WSException
    {
        if(!isCsaDeployment())
        {
            if(!AADSServiceFlags.getIntialDRSStatusFlag())
            {
                LOGGER.logBuilderWarn("AADS sync status is not complete , so throwing 503 service unavailable to clients. ");
                Map<String,Object> headerMap = new HashMap<String,Object>();
                // The header value is a random whole number from getRetryAfterRandomNumber, so
                // concurrent clients receive different delays.
                headerMap.put("Retry-After",getRetryAfterRandomNumber());
                throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
                        "503:Service Unavailable (Retry later)",headerMap);
            }
        }

        // The OpenLDAP connection flag matters only when the directory is a local OpenLDAP; for
        // other directories this gate is skipped.
        if(DirectoryInfraProvider.getInstance().isLocalOpenLDAP() && !AADSServiceFlags.getOpenLdapConnectionStatusFlag())
        {
            LOGGER.logBuilderWarn("OpenLdap is down , so throwing 503 service unavailable. ");
            Map<String,Object> headerMap = new HashMap<String,Object>();
            headerMap.put("Retry-After",getRetryAfterRandomNumber());
            throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
                    "503:Service Unavailable (Retry later)",headerMap);
        }

        // Applies to CSA and non-CSA deployments alike, and answers 504 with no Retry-After
        // header.
        if(AADSServiceFlags.getCassandraMaintenanceFlag())
        {
            LOGGER.logBuilderWarn("SessionManager is maintenance or deny service mode , so throwing 504 Gateway Timeout Error");
            throw new WSException(Response.Status.GATEWAY_TIMEOUT,Error_CE.ERROR_CE_3000000,
                    "Session Manager is in maintenance mode");
        }

        if(!isCsaDeployment() && !AADSServiceFlags.getSmAadsAssociationFlag())
        {
            LOGGER.logBuilderWarn("AADS and SM are dissassociated , so throwing 500 internal server error to clients. ");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_5000001,"AADS is not associated to any SM");
        }
    }

    public static void handleOverLoadCondition() throws WSException
    {
        handleOverLoadCondition(false);
    }

    /**
     * Never returns normally: it always throws a 503 WSException whose Retry-After comes from the
     * OAuth or the general overload range, depending on isOauth.
     */
    public static void handleOverLoadCondition(boolean isOauth) throws WSException
    {
        Map<String,Object> headerMap = new HashMap<String,Object>();
        long retryAfter = (isOauth)?getOverLoadRandomNumberForOauth():getOverLoadRandomNumber();
        headerMap.put("Retry-After",retryAfter);
        throw new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
                "Overload Condition detected for the Service Request .503:Service Unavailable (Retry later)",headerMap);
    }
    public static long getOverLoadRandomNumber()
    {
        // The bound simplifies to RANGE + 1, so the result lies between INTERVAL and INTERVAL +
        // RANGE inclusive. With an interval of 30 and a range of 10, nextInt(11) yields 0..10 and
        // the delay is 30..40. nextInt needs a positive bound, so the range must be at least 0.
        return random.nextInt((int) ((DConst.OVERLOAD_AUDIT_INTERVAL + DConst.OVERLOAD_AUDIT_INTERVAL_RANGE)
                - DConst.OVERLOAD_AUDIT_INTERVAL + 1)) + DConst.OVERLOAD_AUDIT_INTERVAL;

    }
    public static long getOverLoadRandomNumberForOauth()
    {
        // Uses the same inclusive calculation as getOverLoadRandomNumber, with the OAuth interval
        // and range.
        return random.nextInt((int) ((DConst.OVERLOAD_AUDIT_INTERVAL_OAUTH + DConst.OVERLOAD_AUDIT_INTERVAL_RANGE_OAUTH)
                - DConst.OVERLOAD_AUDIT_INTERVAL_OAUTH + 1)) + DConst.OVERLOAD_AUDIT_INTERVAL_OAUTH;
    }

    public static long getRetryAfterRandomNumber()
    {
        // nextInt excludes its bound, so the result runs from LOWER to LOWER + UPPER - 1. With a
        // lower bound of 5 and an upper bound of 10 the delay is 5..14, so UPPER acts as the width
        // of the span.
        long number = random.nextInt(DConst.RETRY_LATER_UPPER_BOUND);
        number += DConst.RETRY_LATER_LOWER_BOUND;
        return number;
    }

    public static boolean isAlternativeWebDeploymentPortEnabled(){
        // Checked against the filesystem on every call; isFile is false when the path is missing
        // or is a directory.
        boolean isEnabled = new File(ALTERNATIVE_PORT_NGINX_CONF_FILE).isFile();
        LOGGER.logBuilderFinest("Alternative web deployment port enabled : ", isEnabled);
        return isEnabled;
    }

    public static ErrorFieldDetails prepareErrorFieldDetails(String errorOperation, String errorField, String errorFieldType,
        String errorFieldValue)
    {
        return new ErrorFieldDetails(errorOperation, errorField, errorFieldType, errorFieldValue);
    }

    /**
     * Return whether Local Contact Search API is enabled for not
     * 
     * @return true of enabled otherwise false
     */
    public static boolean isLocalContactSearchApiEnabled()
    {
        return LOCAL_CONTACT_SEARCH_ENABLED;
    }

    /**
     * Returns true if this is an AADS deployment, i.e., System property com.jaltatia.acs.deploymenttype=AADS. Default value is AADS.
     * 
     * @return true if this is an AADS deployment
     */
    public static boolean isAADSDeployment()
    {
        // Case-insensitive, so "aads" also counts.
        return DEPLOYMENT_TYPE.equalsIgnoreCase("AADS");
    }
    
    /**
     * 
     * @return true if local cassandra is enabled for AADS
     */
    
    public static boolean isAADSLocalCassandraEnabled(){
        // Any case of "true" enables it; every other value, including the default "false",
        // disables it.
        return "TRUE".equalsIgnoreCase(AADS_LOCAL_CASSANDRA_ENABLED);
    }
    

    public static ObjectMapper getObjectMapper() 
    {
        // Each call builds a new mapper that ignores JSON properties with no matching field
        // instead of failing deserialization.
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
    
    // An API to return if the user is excluded or not
    public static boolean isNetIdToBeExcluded(String netIdValue)
    {
        // if netid is null , exclude user
        return netIdValue == null ? true : NETIDS_TO_EXCLUDE.contains(netIdValue.toLowerCase());
    }
    /**
     * Returns true if the auraDecoupled system property is set
     * 
     * @return true if auraDecoupled flag is set to true
     */
    public static boolean isAuraDecoupled()
    {   
        
        // Read on every call, unlike the flags cached at class load. Only the exact lowercase
        // "true" enables it, so "TRUE" counts as false.
        return "true".equals(System.getProperty("com.jaltatia.aads.auraDecoupled", "false"));
    }
    

}
