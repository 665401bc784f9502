/*
 * Serves the Sparkle appcast feed for a client type, with ETag-based conditional GET and
 * performance pegs. The base path with no type gives the feed of the default client type. A typed
 * path resolves the type, loads the English feed content from the shared service context, and
 * answers either 200 with the content or 304. Requests that complete or fail while building the
 * feed update success or failure counters through the injected peg recorder.
 */
package com.jaltatia.acs.services.webdeployment.rest.ws.resource;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentServiceContext;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Locale;

import javax.annotation.security.PermitAll;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * WebDeploymentResource
 *
 */
@Path("resources/webdeployment/")
@PermitAll
public class WebdeploymentResource {

    /** Constant for logger */
    private static final Logger LOGGER = LoggerManager.getLogger(WebdeploymentResource.class.getName());

	/**
	 * Looked up once from the bootstrap when the class loads and shared by every instance and
	 * request.
	 */
	private static final WebdeploymentServiceContext context = (WebdeploymentServiceContext) WebdeploymentBootStrap.getBean("webdeploymentServiceContext");

	private final ACSPerfPeg acsPerfPeg;

	/**
     * Constructor
     */
    @Inject
    public WebdeploymentResource(ACSPerfPeg acsPerfPeg){
    	this.acsPerfPeg =acsPerfPeg;
    }

	/**
	 * Get the AppCast for Windows.
	 * @param request  request
	 * @return a valid app cast	 
	 * @throws WSException wrapper Exception
	 */
	@GET
	@Produces({"application/rss+xml","application/vnd.jaltatia.acs.webdeployment.v1+xml",
		"application/vnd.jaltatia.acs.webdeployment.v2+xml","application/vnd.jaltatia.acs.error.v1+json",
		"application/vnd.jaltatia.acs.error.v2+json", "application/vnd.jaltatia.ads.error.v1+xml", 
		"application/vnd.jaltatia.ads.error.v2+xml","*/*"})
	public Response getAppCast(@Context Request request) throws WSException {		
		// The request without a type segment is treated as a request for the communicator client
		// feed.
		return getAppCast(AppcastType.JALTATIA_COMMUNICATOR_CLIENT.toString(),request);
	}
	
	/**
	 * Get the AppCast for Windows/Mac.
	 * @param request  request
	 * @return a valid app cast
	 * @throws WSException wrapper Exception
	 */
	@GET
	@Path("/{type}")
	@Produces({"application/rss+xml","application/vnd.jaltatia.acs.error.v1+json", 
				"application/vnd.jaltatia.acs.error.v2+json", "application/vnd.jaltatia.ads.error.v1+xml", 
				"application/vnd.jaltatia.ads.error.v2+xml","*/*"})
	public Response getAppCast(@PathParam("type") String type,@Context Request request) throws WSException {
		LOGGER.finest("Request for Sparkle Appcast");
		long startTime = System.currentTimeMillis(); 
		AppcastType appType;
		try{
			// An unknown type string raises IllegalArgumentException, which becomes a 400. It is
			// thrown before the timed section, so no peg is written.
			appType = AppcastType.fromString(type);
		}catch (IllegalArgumentException e1){
			LOGGER.error("Invalid type is specified: " +type, e1);
			throw new WSException(Response.Status.BAD_REQUEST,Error_CE.ERROR_CE_3000001,
												"Invalid type is specified: " +type,e1);
		}
		// The feed is always fetched for English, whatever the request's locale headers say.
		String language = Locale.ENGLISH.getLanguage();
		
		try{
			String appcastcontent = context.getAppCastContent(appType,language);			
			// The tag is the MD5 hex digest of the content, so it changes exactly when the content
			// changes and needs no stored version.
			EntityTag etag = new EntityTag(DigestUtils.md5Hex(appcastcontent));
			
			Response.ResponseBuilder responseBuilder = request.evaluatePreconditions(etag);
			// A null builder means the preconditions did not match, so the full feed is sent. Any
			// non-null builder is replaced by a 304.
			responseBuilder = (responseBuilder == null)
					? Response.ok(appcastcontent)
					: Response.notModified();
			
			// The tag and RSS content type are set on both the 200 and the 304, so clients keep a
			// current validator.
			Response response = responseBuilder.tag(etag).type("application/rss+xml").build();
			long endTime = System.currentTimeMillis();
			// A 304 counts as a success too, and its time is measured the same way.
			writeSuccessfulRequestPerformanceLog(startTime, endTime);

			LOGGER.logBuilderFinest("Get AppCast request completed.", 
									" StartTime : ", startTime,
									" EndTime : ", endTime);
			return response;
		}catch (CEException e2){
			// Only CEException from loading the feed is counted as failed. Other runtime
			// exceptions escape without a peg.
			writeFailedRequestPerformanceLog();
			throw new WSException(Response.Status.INTERNAL_SERVER_ERROR,		Error_CE.ERROR_CE_3000009,
												e2.toString(),e2);
		}
	}   
	
	/**
     * Writes ACSPerf pegs for a successful request.
     * 
	 */
   private void writeSuccessfulRequestPerformanceLog(long startTime, long endTime) {
        
        /** Write response time above threshold */
        if (endTime - startTime > DConst.WEBDEPLOYMENT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS) {
            // The comparison is strict, so a request that takes exactly the threshold is not
            // counted as slow.
            acsPerfPeg.pegWebDeploymentServiceProcessTimeAboveThreshold();
        }

        // The elapsed time is pegged for every successful request, slow or not.
        acsPerfPeg.pegWebDeploymentServiceProcessTime(endTime - startTime);

        /** Update success peg */
        acsPerfPeg.pegWebDeploymentServiceRequestSuccess();
    }

    /**
     * Writes the ACSPerf peg for a failed request.
     * 
	 */
    private void writeFailedRequestPerformanceLog(){
       // No duration is recorded for a failure; only the failure count goes up.
       acsPerfPeg.pegWebDeploymentServiceRequestFailed();
    }

}
