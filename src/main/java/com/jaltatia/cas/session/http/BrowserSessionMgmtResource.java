package com.jaltatia.cas.session.http;

import com.jaltatia.cas.session.filter.BrowserSessionCookieResponseFilter;
import com.jaltatia.cas.session.filter.BrowserSessionJSessionResponseFilter;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;

import org.glassfish.jersey.server.ResourceConfig;

/**
 * JAX-RS resource class providing REST management APIs for Session. User will be able to manipulate Browser session using this resource.
 *
 * 	bsid/{bsid}/session/
 * 		GET
 * 		DELETE
 * 
 */
@Path("bsid/{bsid}/session")
public class BrowserSessionMgmtResource extends HTTPSessionMgmtResource {

	/**
	 * The {bsid} path value is not read here; GET and DELETE come from HTTPSessionMgmtResource and
	 * act on the servlet session of the request.
	 */
	public BrowserSessionMgmtResource(@Context HttpServletRequest httpRequest) {
		super(httpRequest);
	}
	
	/**
	 * Add BrowserSession Management resources to the application configuration
	 * 
	 * @param application 
	 */
	public static void registerWithApplication(ResourceConfig application) {
		// Scanning the whole package also registers HTTPSessionMgmtResource at /session, so both
		// paths are served.
		application.packages(BrowserSessionMgmtResource.class.getPackage().getName());
		// The cookie filter is the one registered here; the method below does the same package
		// scan with the JSESSION filter instead.
		application.register(BrowserSessionCookieResponseFilter.class);
	}
	
	/**
	 * Add BrowserSession Management resources to the application configuration
	 * using the JSESSION response filter
	 * 
	 * @param application 
	 */
	public static void registerWithApplicationJSessionFilter(ResourceConfig application) {
		application.packages(BrowserSessionMgmtResource.class.getPackage().getName());
		application.register(BrowserSessionJSessionResponseFilter.class);
	}
}
