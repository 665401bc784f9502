package com.jaltatia.acs.services.autocfg.rest.ws.resource;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.readiness.filter.CheckIfAutoConfigServiceReady;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.security.Principal;

import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Resource class for AutoConfiguration Service. Returns device specific config
 */
@PermitAll
@Path("resources{tenantAlias:(/tenants/[^/]+?)?}/configurations/")
@CheckIfAutoConfigServiceReady
public class AutoCfgResource {

    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgResource.class.getName());
    public static final String USER = "user";
    public static final String USER_NAME = "username";
    public static final String SEARCH_EMAIL = "searchEmail";
    public static final String SIP_EXTENSION = "sipExtension";

    private final ACSPerfPeg perfPeg;
    private final OverloadControllerService overloadControllerService;

    @Inject
    public AutoCfgResource(ACSPerfPeg acsPerfPeg,
            OverloadControllerService overloadControllerService) {
    	this.perfPeg = acsPerfPeg;
        this.overloadControllerService = overloadControllerService;
	}

	/**
     * This method will return the configuration content for the calling
     * user and device
     *
     * @param securityContext Security context for getting user principal
     * @param request
     * @param userAgent The User-Agent header of the calling device
     *
     * @return Configuration content for the user/device
     *
     * @throws WSException on failure
     */
    @GET
    @Produces({ MediaType.TEXT_PLAIN, "application/vnd.jaltatia.ads.error.v1+json",
            "application/vnd.jaltatia.ads.error.v1+xml" })
    public Response getSettings(@Context SecurityContext securityContext, @Context Request request,
            @HeaderParam("User-Agent") String userAgent) throws WSException {
        long startTime = System.currentTimeMillis();
        String content = null;
        try {
        	//First check if Auto Config service is over loaded.
        	if (overloadControllerService.isOverloaded(AcsServices.AUTOCONFIG_SERVICE_GETSETTINGS)) {
        		LOGGER.logBuilderFiner("AUTOCONFIG_SERVICE_GETSETTINGS Service Overloaded. Returning 503");
        		AADSUtils.handleOverLoadCondition();
        	}
            Principal principal = securityContext.getUserPrincipal();
            // An unauthenticated call passes a null user name and the null principal on to
            // getContent.
            String userName = principal != null ? principal.getName() : null;
            LOGGER.logBuilderFinest("getSettings invoked with userName=", userName, ", userAgent=", userAgent);
            AutoCfgServiceContext acsContext = AutoCfgServiceContext.getInstance();

            content = acsContext.getContent(userName, userAgent, principal);

            // The ETag is the MD5 hex of the content, so identical content always yields the same
            // tag. A client whose If-None-Match still matches gets a 304 with no body.
            EntityTag etag = new EntityTag(DigestUtils.md5Hex(content));

            Response.ResponseBuilder responseBuilder = request.evaluatePreconditions(etag) == null ? Response.ok(content)
                    : Response.notModified();

            // The tag is set on both the 200 and the 304, so clients can keep revalidating.
            Response response = responseBuilder.tag(etag).build();
            // Success pegs and processing time are recorded only when a response is built. The
            // CEException path pegs a failure instead.
            setResourcePegs(startTime);
            return response;
        } catch (CEException ce) {
        	perfPeg.pegAutoCfgServiceRequestFailed();
            LOGGER.error("Error occurred during AutoConfiguration processing.");
            throw processExceptions(ce);
        }
    }

    /**
     * This method will return the configuration content based on the
     * username/sipExtension passed
     *
     * @param request
     * @param username Specifies the username of the resource required by the
     *            caller.
     * @param searchEmail this flag indicates the service to use user email
     *            address or username for retrieving AutoConfiguration files
     * @param sipExtension The SIP Extension number associated with the request.
     *            Only applicable for AURA coupled deployments.
     * @return Configuration content for the given user
     *
     * @throws WSException on failure
     */
    @RolesAllowed({ "ADMIN", "SERVERTOSERVER", "SERVICEADMIN" })
    @GET
    @Path(USER)
    @Produces({ MediaType.TEXT_PLAIN, "application/vnd.jaltatia.ads.error.v1+json",
            "application/vnd.jaltatia.ads.error.v1+xml" })
    public Response getSettingsByUserAndPlatform(@Context Request request, @QueryParam(USER_NAME) String username,
            @QueryParam(SEARCH_EMAIL) boolean searchEmail,
            @QueryParam(SIP_EXTENSION) String sipExtension) throws WSException {
        long startTime = System.currentTimeMillis();
        try {
	    	//First check if Auto Config service is over loaded.
        	if (overloadControllerService.isOverloaded(AcsServices.AUTOCONFIG_SERVICE_GETSETTINGS)) {
        		LOGGER.logBuilderFiner("AUTOCONFIG_SERVICE_GETSETTINGS ByUserAndPlatform Service Overloaded. Returning 503");
        		AADSUtils.handleOverLoadCondition();
        	}
            LOGGER.logBuilderFinest("getSettingsByUserAndPlatform invoked with username : ", username);
            // This timer covers only content retrieval, while startTime covers the whole request.
            long time = System.currentTimeMillis();

	        // sipExtension must not be combined with username or searchEmail
	        if (null != sipExtension && (username != null || searchEmail)) {
		        LOGGER.logBuilderWarn("Invalid use of query parameters in get settings request");

		        // The check is against null, not emptiness. For example,
		        // "?username=a&sipExtension=" is still rejected. This 400 is returned directly, so
		        // no success or failure peg is recorded.
		        return Response.status(Status.BAD_REQUEST).entity("Invalid parameters in get settings request").build();
	        }

	        // Do not process sipExtension if AADS is decoupled from AURA
	        if (AADSUtils.isAuraDecoupled() && !CommonUtils.isStringNullOrEmpty(sipExtension)) {
		        LOGGER.logBuilderWarn("Invalid use of sipExtension query parameter for AURA decoupled AADS.");
		        return Response.status(Status.BAD_REQUEST).entity("Invalid use of sipExtension query parameter for AURA decoupled AADS.").build();
	        }

            AutoCfgServiceContext acsContext = AutoCfgServiceContext.getInstance();
            String content = acsContext.getContent(username, searchEmail, sipExtension);
            LOGGER.logBuilderFine("Got all content in ", System.currentTimeMillis() - time, " milliseconds.");

            EntityTag etag = new EntityTag(DigestUtils.md5Hex(content));

            Response.ResponseBuilder responseBuilder = request.evaluatePreconditions(etag) == null ? Response.ok(content)
                    : Response.notModified();

            Response response = responseBuilder.tag(etag).build();
            setResourcePegs(startTime);
	        return response;
        } catch (CEException ce) {
            perfPeg.pegAutoCfgServiceRequestFailed();
            LOGGER.error("Error occurred during AutoConfiguration processing.");
            throw processExceptions(ce);
        } finally {
            // This runs on every exit, including the early 400 replies and thrown exceptions.
            LOGGER.logBuilderFinest("AutoConfiguration getSettingsByUserAndPlatform completed in ",
                    (System.currentTimeMillis() - startTime), " milliseconds.");
        }
    }

    /**
     * Translate what can be known exception derived from {@link CEException}
     *
     * @param exception Exception to translate to {@link WSException}
     * @return {@link WSException}
     * @throws WSException to the JAX-RS runtime
     */
	private WSException processExceptions(CEException exception) throws WSException {
			// The mapped exception is returned, not thrown, and the caller throws it. When both
			// code and detail are set: ERROR_CE_4007 maps to 503, ERROR_CE_4014 maps to 400, and
			// any other code maps to 500 with the same code and detail.
			CEException cee = exception;
			if (exception.getErrorCe() != null && exception.getErrorDetail() != null) {
				if (exception.getErrorCe() == Error_CE.ERROR_CE_4007) {
					perfPeg.pegAutoCfgServiceRequestFailed();
					return new WSException(Status.SERVICE_UNAVAILABLE, cee.getErrorCe(), cee.getErrorDetail());
				}
				// An invalid request is counted with the invalid peg rather than the failure peg.
				if (exception.getErrorCe() == Error_CE.ERROR_CE_4014) {
					perfPeg.pegAutoCfgServiceRequestInvalid();
					return new WSException(Status.BAD_REQUEST, cee.getErrorCe(), cee.getErrorDetail());
				}
			} else {
				// Unexpected exception
				if (!(exception.getCause() instanceof CEException)) {
					perfPeg.pegAutoCfgServiceRequestFailed();
					return new WSException(Status.INTERNAL_SERVER_ERROR, Error_CE.Error_CE_4008,
						"Some unexpected error occurred. Please see detailed message in server logs", exception);
				}

				// Only one level of cause is unwrapped. The cause's code and detail are passed on
				// without the null check applied to the outer exception.
				cee = (CEException) exception.getCause();

				LOGGER.logBuilderError("AutoConfiguration caught the exception ", cee.getMessage());
			}

			// This is reached for known codes other than 4007 and 4014, and for an unwrapped
			// cause.
			perfPeg.pegAutoCfgServiceRequestFailed();
			return new WSException(Status.INTERNAL_SERVER_ERROR, cee.getErrorCe(), cee.getErrorDetail());
	    }

    private void setResourcePegs(long startTime) {
        // For example, a request started at 1000 ms and finished at 1250 ms is pegged as 250 ms.
        long respTime = (System.currentTimeMillis() - startTime);
        perfPeg.pegAutoCfgServiceProcessTime(respTime);
	    perfPeg.pegAutoCfgServiceRequestSuccess();
	}

}
