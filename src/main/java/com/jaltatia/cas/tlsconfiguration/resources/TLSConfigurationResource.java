/*
 * Serves REST calls that read and set the minimum TLS version kept in the data store, reached
 * through the DAO that StoresHolder provides. A GET returns the stored string as it is. A POST
 * accepts only the two version constants and then works in a fixed order: it writes the store,
 * raises the alarm for TLSv1.3 or clears it for TLSv1.2 along with an audit event, and then asks
 * the service to apply the change. If the service fails, the previous version and the earlier
 * alarm state are put back. Any data store exception becomes a 500 response with a generic
 * message.
 */
package com.jaltatia.cas.tlsconfiguration.resources;

import com.jaltatia.cas.common.EventCodes;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.TlsConfigurationDAOImpl;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.tlsconfiguration.service.TLSConfigServiceException;
import com.jaltatia.cas.tlsconfiguration.service.TlsConfigurationService;
import com.jaltatia.cas.tlsconfiguration.service.TlsConfigurationServiceImpl;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;

/**
 * Class represents rest endpoints for retrieving and
 * updating tls configuration version.
 */
@Path("/tlsconfiguration/")
public class TLSConfigurationResource {

    private static final Logger LOGGER = LoggerManager.getLogger(TLSConfigurationResource.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    /**
     * These two values are the only request bodies the POST accepts, and they are compared exactly
     * and case-sensitively.
     */
    public static final String TLS_Version_1_2 = "TLSv1.2";
    public static final String TLS_Version_1_3 = "TLSv1.3";
    /**
     * The field is not final and is built once for each resource instance from the default
     * implementation.
     */
    private TlsConfigurationService tlsService = new TlsConfigurationServiceImpl();
    /**
     * The alarm pairs the raise and clear event codes: a TLSv1.3 request raises it and a TLSv1.2
     * request clears it.
     */
    private final Alarm alarm = new Alarm(EventCodes.TLS_CONFIGURATION_ALARM_RAISE, EventCodes.TLS_CONFIGURATION_ALARM_CLEAR);

    /**
     * Method is to get minimum TLS version from cassandra.
     * @return Minimum TLS version
     */
    @PermitAll
    @GET
    public Response getTlsConfigurationVersion() {
        LOGGER.fine("Getting tls configuration from database");

        try {
            String version = getTlsConfigurationDAOImpl().getTlsConfigurationVersion();
            return Response.ok().entity(version).build();
        } catch (CommonDataStoreException e) {
            // The client gets only a fixed message, while the exception detail goes to the log
            // alone.
            LOGGER.logException(e, new Object[] {"Exception while getting tls configuration version ", e.getMessage()});
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .entity("Exception while getting tls configuration version")
                    .build();
        }

    }

    /**
     * Method is to update minimum TLS version in cassandra.
     *
     * @param tlsConfigVersion the desired minimum TLS version
     * @return {@link Response.Status#OK} the operation succeed
     * {@link Response.Status#BAD_REQUEST} the request is not valid
     * {@link Response.Status#INTERNAL_SERVER_ERROR} failed, see status body for details
     */
    @POST
    @RolesAllowed({"ADMIN", "SERVICEADMIN", "SECURITYADMIN"})
    public Response updateTlsConfigurationVersion(String tlsConfigVersion) throws Exception {

        LOGGER.logBuilderFinest(new Object[] {"Processing request for updating tls configuration : ", tlsConfigVersion});

        try {
            // Only an exact match passes, so "tlsv1.3" or "TLSv1.3 " with a trailing space goes to
            // the 400 branch.
            if (tlsConfigVersion.equals(TLS_Version_1_2) || tlsConfigVersion.equals(TLS_Version_1_3) ) {
                // The stored version and the alarm state are read before the write so that the
                // rollback below can restore both.
                String previousVersion = getTlsConfigurationDAOImpl().getTlsConfigurationVersion();
                boolean alarmRaised = alarm.isAlarmRaised();
                getTlsConfigurationDAOImpl().updateTlsConfigurationVersion(tlsConfigVersion);

                if(tlsConfigVersion.equals(TLS_Version_1_3)){
                    LOGGER.info("Minimum TLS version has been changed to TLSv1.3");
                    alarm.raise("Minimum TLS version has been changed to " + tlsConfigVersion);
                    // The audit event is logged on every accepted TLSv1.3 request, whether or not
                    // the alarm was already raised.
                    AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.TLS_CONFIGURATION_ALARM_RAISE));
                }
                else if(tlsConfigVersion.equals((TLS_Version_1_2))){
                    LOGGER.info("Minimum TLS version has been changed back to TLSv1.2");
                    alarm.clear("Minimum TLS version has been changed back to " + tlsConfigVersion);
                    AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.TLS_CONFIGURATION_ALARM_CLEAR));
                }

                // Runs only after the store write and the alarm update, so a service failure
                // stores the previous version again, puts the alarm back and returns 500.
                try {
                    tlsService.changeTLSConfigVersion(tlsConfigVersion);
                    return Response.ok().build();
                } catch (TLSConfigServiceException exception) {
                    LOGGER.logException(exception, new Object[] {"Not able to complete tls configuration", exception.getMessage()});
                    // If this rollback write throws a data store exception, the outer handler
                    // answers with its own 500 message instead.
                    getTlsConfigurationDAOImpl().updateTlsConfigurationVersion(previousVersion);
                    if (alarmRaised) {
                        alarm.raise("Minimum TLS version has been changed to " + previousVersion);
                    } else {
                        alarm.clear("Minimum TLS version has been changed back to " + previousVersion);
                    }
                    return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("tlsconfig version cannot be updated").build();
                }
            } else {
                // Any other string, including an empty one, gets this response.
                return Response.status(Response.Status.BAD_REQUEST).entity("tlsconfig version cannot be null or empty ").build();
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[] {"Exception while updating tls configuration version ", e.getMessage()});
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Exception while updating tls configuration version").build();
        }
    }

    /**
     * Registers this Resource's package with the application for REST service.
     *
     * @param config
     *            {@link ResourceConfig} to register.
     */
    public static void registerWithApplication(final ResourceConfig config) {
        // Registering the package name makes Jersey scan every resource class in this package, not
        // only this class.
        final String packageName = TLSConfigurationResource.class.getPackage().getName();
        config.packages(packageName);
    }

    /**
     * The DAO is looked up again on each call rather than cached, so one POST can resolve it up to
     * four times; being package-private, a same-package subclass can supply a different DAO.
     */
    TlsConfigurationDAOImpl getTlsConfigurationDAOImpl(){
        return StoresHolder.getTlsConfigurationDAO();
    }
}
