package com.jaltatia.cas.session.http;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;

/**
 * JAX-RS resource class providing REST management APIs for HTTP Session. User will be able to manipulate Http session using this resource.
 *
 * 		GET - Refresh the user's HTTP Session. 
 * 			200 - response code is always returned.
 *
 * 		DELETE - Invalidate the user's HTTP session (if there is one) and clear the session cookies.
 * 			200 - response code is always returned.
 *
 * 
 */
@Path(HTTPSessionMgmtResource.SESSION_MGMT_PATH)
public class HTTPSessionMgmtResource {
	
	private static final Logger LOGGER = LoggerManager.getLogger(HTTPSessionMgmtResource.class.getName());
	private static final String LOG_SESSION = "Session : ";
	private static final String LOG_FOR = " for ";

	public static final String SESSION_MGMT_PATH = "/session";
	
	private final HttpServletRequest request;
	
	public HTTPSessionMgmtResource(@Context HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

	/**
	 * RESTful GET operation to refresh HTTP Session of user
	 * 
	 * @return Response
	 */
	@GET
	public Response refreshSession() {
		// The session is looked up only for the log line. getSession(false) never creates one, so
		// GET leaves session state unchanged.
		if(LOGGER.isFineEnabled()) {
			HttpSession session = request.getSession(false);
			if(session !=null){
				LOGGER.logBuilderFine(LOG_SESSION, session.getId(), LOG_FOR, getUserName(), " refreshed." );
			}else {
				LOGGER.logBuilderFine("No session found for ", getUserName(), ", could not refresh");
			}
		}
		// Just return a HTTP 200 response code; no HTTP session is created here
		return Response.ok().build();
	}

	/**
	 * RESTful DELETE operation to invalidate HTTP Session of user
	 * 
	 * @return Response
	 */
	@DELETE
	public Response invalidateSession() {
		// Passing false avoids creating a new session only to invalidate it.
		HttpSession session = request.getSession(false);
		if (session != null) {
			try {
				// invalidate() throws IllegalStateException if the session is already invalid, for
				// example after a concurrent DELETE. It is caught so the caller still gets 200.
				session.invalidate();
				LOGGER.logBuilderFine(LOG_SESSION, session.getId(), LOG_FOR, getUserName(), " invalidated.");
			} catch (IllegalStateException e) {
				LOGGER.logBuilderFine(LOG_SESSION, session.getId(), LOG_FOR, getUserName(), " already invalidated:", e);
			}
		} else {
			LOGGER.logBuilderFine("No session found for ", getUserName(), ", could not invalidate");
		}
		// always clear the 3 session cookies (JSESSIONID, JSESSIONIDSSO and MSSJSESSIONIDSSO)
		Response.ResponseBuilder responseBuilder = Response.ok();
		// The past Expires date makes the browser drop the cookie, whatever its value. Path must
		// match the path the cookie was set with, or the browser keeps the original.
		responseBuilder.header("Set-Cookie", "JSESSIONID=deleted;Path=/;Secure;Expires=Thu, 01-Jan-1970 00:00:01 GMT");
		responseBuilder.header("Set-Cookie", "JSESSIONIDSSO=deleted;Path=/;Secure;Expires=Thu, 01-Jan-1970 00:00:01 GMT");
		responseBuilder.header("Set-Cookie", "MSSJSESSIONIDSSO=deleted;Path=/;Secure;Expires=Thu, 01-Jan-1970 00:00:01 GMT");
		return responseBuilder.build();
	}
	
	/**
	 * Used only in log text; never returns null.
	 */
	private String getUserName() {
		Principal p = request.getUserPrincipal();
		if(p == null){
			return "an unauthenticated user";
		}
		return "username " + p.getName();
	}

	/**
	 * Add HTTP Session Management resources to the application configuration
	 * 
	 * @param application 
	 */
	public static void registerWithApplication(ResourceConfig application) {
		// The package scan also picks up BrowserSessionMgmtResource, but its response filter is
		// not registered here.
		application.packages(HTTPSessionMgmtResource.class.getPackage().getName());
	}
	
}
