package com.jaltatia.cas.session.filter;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

/**
 * <p>
 * This filter adds the X-Custom-Session-Path header to the response, carrying the browser session cookie path built from the
 * session attribute or the raw URI of the current request. A later filter uses that header to set the path of the session cookies.
 * Nothing is added if the response already carries the header.
 * </p>
 *
 */
@Provider
@Priority(5000)
public class BrowserSessionCookieResponseFilter implements ContainerResponseFilter {
    private static final Logger LOGGER = LoggerManager.getLogger(BrowserSessionCookieResponseFilter.class.getName());

    /**
     * Header for requests to specify the custom session path.
     */
    public static final String CUSTOM_SESSION_PATH_HEADER = "X-Custom-Session-Path";
    /**
     * Tag identifying session ID in URI.
     */
    public static final String BROWSER_SESSION_ID_TAG = "bsid";
    /**
     * Surrounding slashes make the tag match only as a whole path segment, so "/app/mybsid/1/"
     * does not count as a browser session path.
     */
    private static final String TAG_WITH_SEPARATORS = "/" + BROWSER_SESSION_ID_TAG + "/";
    private final HttpServletRequest servletRequest;

    /**
     * Instantiates a new session cookie response filter.
     *
     * @param servletRequest
     *            the servlet request
     */
    public BrowserSessionCookieResponseFilter(@Context HttpServletRequest servletRequest) {
        this.servletRequest = servletRequest;
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {

        // A header that is already on the response wins over anything derived from the session or
        // the URI.
        if (responseContext.getHeaders().containsKey(CUSTOM_SESSION_PATH_HEADER)) {
            return;
        }

        // The raw path keeps percent-encoding, so the cookie path matches what the client actually
        // requested.
        String customCookiePath = getCookiePathFromRequest(requestContext.getUriInfo().getRequestUri().getRawPath(), servletRequest);
        if (customCookiePath != null) {
            // JAX-RS runs response filters in descending priority, so this filter (5000) adds the
            // header before BrowserSessionJSessionResponseFilter (1000) reads and removes it.
            responseContext.getHeaders().add(CUSTOM_SESSION_PATH_HEADER, customCookiePath);
        }
    }

    /**
     * Gets the custom session cookie path from the request URI.
     * 
     * @param path
     *            The request URI
     * @param servletRequest
     *            the servlet request
     * @return the custom session cookie path from the requestURI.
     */
    protected static String getCookiePathFromRequest(String path, HttpServletRequest servletRequest) {
        String customCookiePath = null;
        // getSession(false) reads the attribute without creating a session for requests that have
        // none.
        if (servletRequest != null && servletRequest.getSession(false) != null) {
            customCookiePath = (String) servletRequest.getSession(false).getAttribute(CUSTOM_SESSION_PATH_HEADER);
        }

        if (customCookiePath == null) {
            customCookiePath = getCustomCookiePathFromPath(path);
            LOGGER.logBuilderFinest(
                    new Object[] { "Built session path '", customCookiePath, "' from URI '", path, "'" });
        } else {
            LOGGER.logBuilderFinest(new Object[] { "Built session path '", customCookiePath, "' from header" });
        }

        return customCookiePath;
    }

    /**
     * Gets the cookie path from the URI. In a case where /webSession/bsid/1234567/rest/ID it would return /webSession/bsid/1234567/
     *
     * @param path
     *            The URI, which may contain the tag identifying a browser session ID in the path.
     * @return The path to be used for the session cookie.
     */
    public static String getCustomCookiePathFromPath(String path) {
        // path must not be null. Only the first "/bsid/" in the path is used.
        String customCookiePath = path;
        int index = customCookiePath.indexOf(TAG_WITH_SEPARATORS);
        if (index == -1) {
            LOGGER.logBuilderFine(
                    new Object[] { "Browser session tag not found in path ", customCookiePath, ". Returning basic session path." });
            return null;
        }

        // The tag ends the path with no ID after it, e.g. "/app/bsid/": index 4 equals 10 - 6.
        if (index == path.length() - TAG_WITH_SEPARATORS.length()) {
            LOGGER.logBuilderError(new Object[] { "Browser session ID not found in path ", customCookiePath,
                    " after tag. Returning basic session path." });
            return null;
        }

        index += TAG_WITH_SEPARATORS.length();
        int endIndex = customCookiePath.indexOf('/', index);

        // The result always ends in "/": "/app/bsid/42/rest" gives "/app/bsid/42/", and
        // "/app/bsid/42" gives "/app/bsid/42/".
        if (endIndex != -1) {
            customCookiePath = customCookiePath.substring(0, endIndex + 1);
        } else {
            customCookiePath += "/";
        }

        return customCookiePath;
    }

    /**
     * The createBrowserSessionIdCookiePath uses the URI builder to add /bsid/{browserSessionId} to the base path, followed by a trailing /
     *
     * @param uriInfo
     *            the uri info
     * @param browserSessionId
     *            the browser session id
     * @return the string
     */
    public static String createBrowserSessionIdCookiePath(UriInfo uriInfo, String browserSessionId) {
        UriBuilder builder = uriInfo.getBaseUriBuilder();
        builder.path(BROWSER_SESSION_ID_TAG).path(browserSessionId);
        // The trailing "/" gives the same shape as getCustomCookiePathFromPath, so both produce
        // identical cookie paths.
        return builder.build().getRawPath() + "/";
    }
}
