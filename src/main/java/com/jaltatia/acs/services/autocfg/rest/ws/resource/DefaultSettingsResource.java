/*
 * Serves the administrative REST endpoints under admin/resources/configurations that read and
 * write auto-config default parameters, iView (Scopia) parameters, the iView connection status and
 * the phone-model-to-group-id mapping. Four roles may read at class level, while every write
 * method narrows access to ADMIN and SERVICEADMIN through its own RolesAllowed. Each handler gets
 * its DAO or config object from AutoCfgServiceContext and turns store exceptions into a
 * WSException with an HTTP status. Writes that succeed are written to the audit log with the
 * principal taken from the injected SecurityContext. Saving iView parameters also starts a
 * certificate revocation audit and, when the address is among them, reconnects iView and schedules
 * a cache resync.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.domain.PhoneModelGroupIdMapping;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.ivew.service.sync.IViewSyncService;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.AutoCfgParameter;
import com.jaltatia.acs.services.autocfg.scopia.ScopiaConnector;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationService;
import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationServiceImpl;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.common.dto.IViewVersions;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.Consumes;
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
 * REST Web Service for AutoConfig Default Settings.
 * 
 */
@RolesAllowed(value = { "ADMIN", "AUDITOR", "SERVICEADMIN", "SERVICEMAINTENANCE" })
@Path("admin/resources/configurations")
public class DefaultSettingsResource {
    // Diagnostic logger; audit events go through the separate AUDIT_LOGGER below.
    private static final Logger LOGGER = LoggerManager.getLogger(DefaultSettingsResource.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    private static final String PARAM_NAME = "param_name";
    public static final String SCOPIA_PATH = "scopia";
    public static final String STATUS = "status";
    private static final String SCOPIA_STATUS_NAME = "scopiastatus";
    public static final String PHONE_MODEL_TO_PHONE_GROUP_ID_PATH = "phonemodeltogroupidmapping";
    // Held per resource instance and used only by saveScopiaParameters to start the revocation
    // audit after iView parameters are saved.
    private CertificateRevocationService crService = new CertificateRevocationServiceImpl();
    // Resolved once when the class initializes, then used with the configured iView address as the
    // lookup key for its certificate revocation record.
    private static final String IVIEW_COMPONENT = CertRevocationStoreHolder.getCertificateRevocationStore().getIViewComponent();
    
    // Injected by JAX-RS for each request; its principal is recorded in every audit event written
    // by the save methods.
    @Context
    private SecurityContext securityContext;

    /**
     * Method handling HTTP GET requests. Returns Scopia status in
     * AutoCfgParameter when requested.
     * 
     *
     * @throws WSException
     */
    @GET
    @Produces({ "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    @Path(SCOPIA_PATH + "/" + STATUS)
    public AutoCfgParameter getScopiaStatus() throws WSException {
        AutoCfgParameter status;

        // The iView config parameters are read again for the version check below, so the address
        // and the version come from two separate reads.
        try {
            // A null or empty address skips the certificate check and goes straight to the status
            // lookup.
            String iViewAddress = AutoCfgServiceContext.getIViewCfg().getParameters().get(IViewParms.IVIEW_ADDRESS.name());
            if (!CommonUtils.isStringNullOrEmpty(iViewAddress)) {
                CertificateRevocationServerDto certRevDetails = CertRevocationStoreHolder.getCertificateRevocationStore()
                        .getByServerAndServerFqdn(IVIEW_COMPONENT, iViewAddress);
                // A revocation record that marks the certificate invalid ends the request here
                // with a message in place of a connection status, so neither status source is
                // queried.
                if (null != certRevDetails && certRevDetails.isCertNotValid()) {
                    return new AutoCfgParameter(SCOPIA_STATUS_NAME, "Certificate is revoked or not valid.");
                }
            }
            // iView 8.3 reports its status through the Scopia audit
            if (IViewVersions.VERSION_8_3.toString()
                    .equals(AutoCfgServiceContext.getIViewCfg().getParameters().get(IViewParms.IVIEW_VERSION.name()))) {
                status = new AutoCfgParameter(SCOPIA_STATUS_NAME, AutoCfgServiceContext.getInstance().getScopiaAudit().getStatus());
            } else {
                // For any version other than 8.3, including a missing one, the status comes from
                // the sync service bean; a missing bean counts as DISCONNECTED, the same as a bean
                // that is not connected.
                IViewSyncService syncService = (IViewSyncService)AcsContext.getBean("IViewSyncService");
                status = new AutoCfgParameter(SCOPIA_STATUS_NAME, (syncService != null && syncService.isConnected()) ? ScopiaConnector.ScopiaStatus.CONNECTED.name() : ScopiaConnector.ScopiaStatus.DISCONNECTED.name());
            }
        } catch (CommonDataStoreException e) {
        	// Only CommonDataStoreException is handled here; it is logged and re-thrown as a 500
        	// with Error_CE_9001 and the original exception chained.
        	LOGGER.logException(e,
                    "Exception occurred while trying to get iView version from the database: ", e);
        	throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001, e.getMessage(), e);
        }

        return status;
    }

    /**
     * Method handling HTTP GET requests. Returns AutoCfgParameter object with
     * given name which is parameter of AutoConfig Default Settings.
     * 
     * @param name
     *            the name of the AutoCfgParameter object.
     * @throws WSException
     */
    @GET
    @Produces({ "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    @Path("defaultsettings/{" + PARAM_NAME + "}")
    public AutoCfgParameter getParameter(@PathParam(PARAM_NAME) String name) throws WSException {
        LOGGER.logBuilderFinest("Received GET request for ", name);

        try {
            // The name comes from the path segment, and the value is whatever the DAO returns for
            // it.
            return new AutoCfgParameter(name, AutoCfgServiceContext.getAutoCfgParmsDAO().getParameter(name));
        } catch (CEException e) {
        	// The cause is appended only when one exists; otherwise an empty string keeps the
        	// argument list the same length.
        	LOGGER.logBuilderError("Exception occurred while trying to get parameter ", name, " from the database: ", e, 
        			" ", e.getCause() != null ? e.getCause() : "");
            // The error code and detail of the CEException are passed through unchanged to the 500
            // response.
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    /**
     * Method handling HTTP GET requests. Returns all parameters of AutoConfig
     * Default Settings.
     * 
     *
     * @throws WSException
     */
    @GET
    @Produces({ "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    @Path("defaultsettings")
    public List<AutoCfgParameter> getParameters() throws WSException {
        LOGGER.logBuilderFinest("Received GET request for AutoConfig parameters.");
        try {
            // Each map entry becomes one AutoCfgParameter, so an empty map gives an empty list,
            // and the order follows the iteration order of the map the DAO returns.
            return AutoCfgServiceContext.getAutoCfgParmsDAO().getParameters().entrySet().stream()
                    .map(es -> new AutoCfgParameter(es.getKey(), es.getValue()))
                    .collect(Collectors.toList());
        } catch (CEException e) {
            LOGGER.logBuilderError("Exception occurred while trying to get auto config parameters from the database: ", e, 
            		" ", e.getCause() != null ? e.getCause() : ""); 
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }
    
    /**
     * Method handling HTTP GET requests. Returns all parameters of AutoConfig
     * Iview Settings.
     * 
     *
     * @throws WSException
     */
    @GET
    @Produces({ "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json; q=1.0", "application/json; q=0.9",
            "application/vnd.jaltatia.ads.error.v1+json" })
    @Path(SCOPIA_PATH)
    public List<AutoCfgParameter> getScopiaParameters() throws WSException {
        LOGGER.logBuilderFinest("Received GET request for iView parameters.");
        try {
            // Same entry-to-parameter mapping as getParameters, but the source is the iView
            // config.
            return AutoCfgServiceContext.getIViewCfg().getParameters().entrySet().stream()
                        .map(es -> new AutoCfgParameter(es.getKey(), es.getValue()))
                        .collect(Collectors.toList());
        }catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception occurred while trying to get auto config parameters from the database: ", e);
            // Store failures are reported with the fixed code Error_CE_9001 and the exception
            // message as detail.
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001, e.getMessage());
        }
    }
    
    /**
     * Method handling HTTP POST requests. Saves parameter in the AutoConfig
     * Default Settings.
     * 
     *
     * @param updatedParameter
     *            the updated value for the parameter.
     * @throws WSException
     */
    @RolesAllowed( value = { "ADMIN", "SERVICEADMIN" } )
    @POST
    @Consumes({ "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json; q=1.0", "application/json; q=0.9" })
    @Produces({ "application/vnd.jaltatia.ads.error.v1+json; q=1.0", "application/json; q=0.9" })
    @Path("defaultsettings/{" + PARAM_NAME + "}")
    public void saveParameter(AutoCfgParameter updatedParameter) throws WSException {
        // The {param_name} path segment must match for routing but is not read; the name that is
        // saved comes from the request body.
        LOGGER.logBuilderFinest("Received POST request for ", updatedParameter);

        try {
            // If the save throws, the audit event below is never written.
            AutoCfgServiceContext.getAutoCfgParmsDAO().saveParameter(updatedParameter.getName(), updatedParameter.getValue());
            
            // The whole request body object is recorded in the audit event.
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_DEFAULTS_PARAMETER_UPDATE, SecurityUtils.getPrincipal(securityContext), updatedParameter, null, null, null, null));
        } catch (CEException e) {
        	LOGGER.logBuilderError("Exception occurred while trying to save parameter ", updatedParameter.getName(), 
        			" with value ", updatedParameter.getValue(), " into the database: ", e, " ", e.getCause() != null ? e.getCause() : "");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }

    /**
     * Method handling HTTP POST requests. Saves parameter values in the
     * AutoConfig Default Settings.
     *
     * @param updatedParameters
     *            the new values of the AutoConfig parameters.
     * @throws WSException
     */
    @RolesAllowed( value = { "ADMIN", "SERVICEADMIN" } )
    @POST
    @Consumes({ "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json; q=1.0", "application/json; q=0.9" })
    @Produces({ "application/vnd.jaltatia.ads.error.v1+json; q=1.0", "application/json; q=0.9" })
    @Path("defaultsettings")
    public void saveParameters(List<AutoCfgParameter> updatedParameters) throws WSException {
        LOGGER.logBuilderFinest("Received saveParameters POST request for AutoConfig parameter.");
        // Request items are flattened into a name-to-value map, so a repeated name keeps its last
        // value: [A=1, A=2] saves only A=2.
        Map<String, String> parameters = new HashMap<String, String>();

        for (AutoCfgParameter parameter : updatedParameters) {
            parameters.put(parameter.getName(), parameter.getValue());
        }

        try {
            // All values go to the DAO in one call.
            AutoCfgServiceContext.getAutoCfgParmsDAO().saveParameters(parameters);
            
            // The audit event records the deduplicated map, not the original request list.
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_DEFAULTS_PARAMETERS_UPDATE, SecurityUtils.getPrincipal(securityContext), parameters, null, null, null, null));
        } catch (CEException e) {
        	LOGGER.logBuilderError("Exception occurred while trying to save parameters into the database: ", e, " ", e.getCause() != null ? e.getCause() : "");
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, e.getErrorCe(), e.getErrorDetail());
        }
    }
    
    /**
     * Method handling HTTP POST requests. Saves iView parameter values in the
     * AutoConfig Default Settings.
     *
     * @param updatedParameters
     *            the new values of the iView parameters.
     * @throws WSException
     */
    @RolesAllowed(value = { "ADMIN", "SERVICEADMIN" } )
    @POST
    @Consumes({ "application/vnd.jaltatia.ads.configurations.defaultsettings.v1+json; q=1.0", "application/json; q=0.9" })
    @Produces({ "application/vnd.jaltatia.ads.error.v1+json; q=1.0", "application/json; q=0.9" })
    @Path(SCOPIA_PATH)
    public void saveScopiaParameters(List<AutoCfgParameter> updatedParameters) throws WSException {
        LOGGER.logBuilderFinest("Received saveParameters POST request for iView parameters.");
        // Set when any item is named IVIEW_ADDRESS, even if its value matches the stored one.
        boolean scopiaAddressUpdated = false;
        Map<String, String> parameters = new HashMap<>();
        for (AutoCfgParameter parameter : updatedParameters) {
            if((IViewParms.IVIEW_ADDRESS.name().equals(parameter.getName()))){
                scopiaAddressUpdated = true;
            }
            // As in saveParameters, a repeated name keeps its last value.
            parameters.put(parameter.getName(), parameter.getValue());
        }
        try {
            // Parameters are saved before the revocation audit runs, so a failure in the audit
            // does not undo the save.
            AutoCfgServiceContext.getIViewCfg().saveParameters(parameters);
            // This runs on every save. If it throws ServerCommunicationException, control jumps to
            // that catch, the address handling and audit event are skipped, and the caller still
            // gets a success response.
            crService.triggerCertRevocationAudit();
            if(scopiaAddressUpdated){
		        LOGGER.logBuilderFine(IViewParms.IVIEW_ADDRESS.name(),
                        " was updated and iView connection will be reconfigured");
		        try {
		            // A CEException or an invalid port from the forced update is only logged. The save
		            // is not rolled back and the caller gets no error.
		            AutoCfgServiceContext.getInstance().getScopiaAudit().forceUpdate(false);
		        } catch (CEException e) {
	                    LOGGER.logException(e, "Exception during iView connection, Could not connect as IView Certificate is revoked or not valid.", e);
		        } catch (NumberFormatException e) {
		            LOGGER.logException(e, "Scopia port number is not a valid number", e);
		        }
                // The resync is scheduled even when forceUpdate failed, since both of its
                // exceptions are caught above; a missing bean skips the resync silently.
                IViewSyncService syncService = (IViewSyncService)AcsContext.getBean("IViewSyncService");                
	            if (syncService != null) {
	                syncService.scheduleCacheResync();
	            }
		    }else{
		        // Without an address change the iView connection is left as it is.
		        LOGGER.logBuilderFine(IViewParms.IVIEW_ADDRESS.name()," was not updated so, restart is not required");
		    }
            // Unlike the map that was saved, this audit event records the original request list,
            // duplicates included.
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_SCOPIA_PARAMETERS_UPDATE, SecurityUtils.getPrincipal(securityContext), updatedParameters, null, null, null, null));
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception occurred while trying to save parameters into the database: ", e);
            // A store failure becomes a 500 with Error_CE_9001, using the full exception string as
            // detail.
            throw new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_9001, e.toString());
        } catch (ServerCommunicationException exception){
             // Logged only; the response still reports success.
             LOGGER.logException(exception, "Not able to trigger audit for certificate revocation ", exception.getMessage());
        }

    }
    
    /**
     * Gets the List of PhoneModelGroupIdMapping data.
     *
     * @return the list of PhoneModelGroupIdMapping
     * @throws WSException
     */
    @GET
    @Path(PHONE_MODEL_TO_PHONE_GROUP_ID_PATH)
    @Produces({ MediaType.APPLICATION_JSON })
    public Response getPhoneModelToPhoneGroupIdMapping() throws WSException {
        LOGGER.logBuilderFinest("getPhoneModelToPhoneGroupIdMapping invoked ");
        try {
            // The DAO result is wrapped in a 200 response and serialized as JSON.
            return Response.ok(AutoCfgServiceContext.getCfgProviderDAO().getPhoneModelToPhoneGroupIdMapping()).build();
        } catch (CEException cee) {
            LOGGER.logException(cee, "Cannot retrieve PhoneModelToPhoneGroupIdMapping ");
            // A read failure here is reported as 400, not the 500 that the other read endpoints
            // use.
            throw new WSException(Status.BAD_REQUEST, cee.getErrorCe(), cee.getErrorDetail(), cee);
        }
    }

    /**
     * Adds PhoneModelToPhoneGroupId data.
     *
     * @param phoneModelGroupIdMapping the list of phone model to phone group id mapping
     * @throws WSException
     */
    @RolesAllowed(value = { "ADMIN", "SERVICEADMIN" } )
    @POST
    @Path(PHONE_MODEL_TO_PHONE_GROUP_ID_PATH)
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void setPhoneModelToPhoneGroupIdMapping(List<PhoneModelGroupIdMapping> phoneModelGroupIdMapping) throws WSException {
        LOGGER.logBuilderFine("setPhoneModelToPhoneGroupIdMapping invoked with the input - ", phoneModelGroupIdMapping);
        try {
            // A null or empty list is rejected with 400 before the DAO is called.
            if (CommonUtils.isCollectionNullOrEmpty(phoneModelGroupIdMapping)) {
                throw new WSException(Status.BAD_REQUEST, Error_CE.ERROR_CE_3000001, "Phone model list is empty.");
            }

            AutoCfgServiceContext.getCfgProviderDAO().setPhoneModelToPhoneGroupIdMapping(phoneModelGroupIdMapping);
            
            // The mapping list goes in the fifth argument of LogEvent, while the other audit
            // events in this class pass their data as the third.
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.AUTOCFG_PHONE_MODEL_GROUP_ID_MAPPING_UPDATE, SecurityUtils.getPrincipal(securityContext), null, null, phoneModelGroupIdMapping, null, null));
        } catch (CEException cee) {
            LOGGER.logException(cee, "Cannot save the phoneModelGroupIdMapping - ", phoneModelGroupIdMapping, cee);
            // A CEException from the save is reported as 500 with its own code and detail, with
            // the exception chained.
            throw new WSException(Status.INTERNAL_SERVER_ERROR, cee.getErrorCe(), cee.getErrorDetail(), cee);
        }
    }
}
