/*
 * Checks, for each request to an annotated resource, that the token stored in the HTTP session
 * under the bsid attribute equals the bsid path parameter. filter decides whether a check applies,
 * validate looks up both values, compareBsidValues compares them, and invalidateSession ends the
 * session and throws CSRFException on any mismatch or missing value. The exception is caught in
 * filter and passed to the injected CSRFExceptionInterface; the filter itself never aborts the
 * request.
 */
package com.jaltatia.cas.common.csrf.filter;

import com.jaltatia.cas.common.csrf.exception.CSRFException;
import com.jaltatia.cas.common.csrf.exception.CSRFExceptionInterface;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

/**
 * Filter to check the CSRF validation required for the requests originating from the Browser.
 * 
 * 
 */
@Provider
@Priority(3000)
public class CSRFTokenValidatorFilter implements ContainerRequestFilter {
    private static final Logger LOGGER = LoggerManager.getLogger(CSRFTokenValidatorFilter.class.getName());
    
    /**
     * Read once at class load; Boolean.parseBoolean yields true only for "true" in any case, so a
     * value such as "yes" or "1" turns the check off, while an unset property keeps it on.
     */
    private static final boolean CSRF_CHECK_ENABLED = Boolean.parseBoolean(System.getProperty(
            "com.jaltatia.cas.enable.csrf.check", "true"));

    private final HttpServletRequest servletRequest;
    private final CSRFExceptionInterface csrfInterface;

    /**
     * Constructor
     * 
     * @param servletRequest
     * @param csrfInterface
     */

    public CSRFTokenValidatorFilter(@Context HttpServletRequest servletRequest,
            @Context CSRFExceptionInterface csrfInterface) {
        this.servletRequest = servletRequest;
        this.csrfInterface = csrfInterface;
    }

    @Override
    public void filter(ContainerRequestContext ctx) throws IOException {
        
        if (CSRF_CHECK_ENABLED) {
            LOGGER.logBuilderFinest("Starting CSRF validation.");

            String xRequestedWithHeader = ctx.getHeaderString(CSRFConstants.X_JALTATIA_REQUESTED_WITH_HEADER_STRING);

            try {
                // The check runs when the custom header is present or a session already exists;
                // with neither, the request passes unchecked.
                if (xRequestedWithHeader != null || servletRequest.getSession(false) != null) {
                    // Only an existing session is checked; no new session is created here
                    HttpSession session = servletRequest.getSession(false);

                    if (session != null) {
                        UriInfo uriInfo = ctx.getUriInfo();
                        if (uriInfo != null) {
                            // Path parameters come from the matched resource template, so the
                            // token is expected as a {bsid} segment of the path rather than as a
                            // query parameter.
                            validate(session, uriInfo.getPathParameters());
                        } else {
                            LOGGER.logBuilderFinest("Request URI information is null.");
                        }

                    } // no session, so no problem
                    else {
                        LOGGER.logBuilderFinest("Session not available.");
                    }

                } else {
                    // No X-JALTATIA-Requested-With-Header. Either old browser client OR native client
                    LOGGER.logBuilderFinest("X-Jaltatia-Requested-With header is not present, Either old browser client or native client.");
                }
            } catch (CSRFException e) { // NOSONAR
                LOGGER.logException(e, "CSRF validation failed : ", e); // NOSONAR
                // The handler decides what happens next, for example mapping to a 403 response; if
                // it returns normally, the request continues to the resource.
                csrfInterface.mapCSRFExceptionToWebApplicationException(e);
            }
        } else {
            LOGGER.logBuilderFinest("CSRF check is disabled.");
        }
    }

    private void validate(HttpSession session, MultivaluedMap<String, String> pathParams) throws CSRFException {
        String errorMsg = null;

        Object bsidInSession = session.getAttribute(CSRFConstants.BSID_TOKEN_TAG);

        LOGGER.logBuilderFinest("BSID value in session present : ", bsidInSession != null);

        // invalidateSession always throws, so a missing session token ends validation here and the
        // URI is never read.
        if (bsidInSession == null) {
            // The session is there but holds no BSID token
            errorMsg = "CSRF validation failed as BSID value in the session is null.";
            invalidateSession(session, errorMsg);
        }

        // A null map skips the comparison, and validation succeeds without throwing.
        if (pathParams != null) {
            String bsidValueInURI = pathParams.getFirst(CSRFConstants.BSID_TOKEN_TAG);

            if (bsidValueInURI == null) {
                // The session is there but there is no BSID token in the http URI
                errorMsg = "CSRF validation failed as BSID value in the URI is null.";
                invalidateSession(session, errorMsg);
            } else {
                LOGGER.logBuilderFinest("BSID value found in URI.");
                compareBsidValues(bsidInSession, bsidValueInURI, session, errorMsg);
            }

        } else {
            LOGGER.logBuilderFinest("Path parameters not found.");
        }
    }

    private void compareBsidValues(Object bsidInSession, String bsidValueInURI, HttpSession session, String errorMsg)
            throws CSRFException {

        // Because equals is called on the URI string, a session attribute that is not a String
        // never matches, even with the same text.
        if (bsidValueInURI.equals(bsidInSession)) {
            // TOKEN MATCHED
            LOGGER.logBuilderFinest("Tokens matching, CSRF validation successful. Proceed serving the request.");
            // servlet container will serve the request

        } else {
            // TOKEN NOT MATCHED
            errorMsg = "CSRF validation failed as tokens don't match.";
            invalidateSession(session, errorMsg);
        }
    }

    /**
     * Always ends by throwing FORBIDDEN; if the session was already invalidated, the
     * IllegalStateException is logged and the throw still happens, so control never returns to the
     * caller.
     */
    private void invalidateSession(HttpSession session, String errorMsg) throws CSRFException {
        
        try {
            // Invalidate the session which is visited by attacker
            session.invalidate(); // NOSONAR
        } catch (IllegalStateException e) {
            //Nothing to do.
            LOGGER.logBuilderFine(e, "Session already invalidated.");
        }

        // The CSRFException is thrown to the caller for further handling
        throw new CSRFException(Response.Status.FORBIDDEN, errorMsg);
    }
}
