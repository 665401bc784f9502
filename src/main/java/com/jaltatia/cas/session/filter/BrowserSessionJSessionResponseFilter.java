package com.jaltatia.cas.session.filter;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.cors.dao.CorsConfigDO;
import com.jaltatia.cas.cors.dao.CorsConfigurationStore;
import com.jaltatia.cas.cors.dao.CorsType;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * This filter sets the path on the JSESSIONID and JSESSIONIDSSO response cookies to the browser session path
 * /application/bsid/{browserId}/. The path is taken from the X-Custom-Session-Path header or built from the request. For a request URI
 * such as https://host.example/app/bsid/1234567/blah/blech the cookie path is /app/bsid/1234567/. Depending on the version in the
 * Accept header, Domain, Expires and SameSite attributes are appended to the cookies as well.
 * </p>
 *
 */
@Provider
@Priority(1000)
public class BrowserSessionJSessionResponseFilter implements ContainerResponseFilter {
    private static final Logger LOGGER = LoggerManager.getLogger(BrowserSessionJSessionResponseFilter.class.getName());

    /**
     * Header for requests to specify the custom session path.
     */
    public static final String CUSTOM_SESSION_PATH_HEADER = "X-Custom-Session-Path";

    /**
     * Tag identifying session ID in URI.
     */
    public static final String BROWSER_SESSION_ID_TAG = "bsid";

    /**
     * The Set-Cookie Header.
     */
    public static final String SET_COOKIE_HEADER = "Set-Cookie";
    private static final String JSESSIONIDSSO = "JSESSIONIDSSO";
    private static final String JSESSIONID = "JSESSIONID";
    /**
     * The lazy match stops at the first ";" and replaceFirst changes only one Path. A Path
     * attribute with no ";" after it does not match, so the cookie keeps its path.
     */
    private static final Pattern PATH_REGEX_PATTERN = Pattern.compile("Path=.*?;");
    private static final String EXPIRES_ATTRIBUTE = "Expires=";
    private static final String DOMAIN_ATTRIBUTE = "Domain=";
    private static final String ACCEPT = "Accept";
    private static final String V5 = "resources.v5";
    private static final String APPLICATION_NAME = System.getProperty("application.name");;
    private static final String PICTURESERVICE = "pictureservice";
    private final HttpServletRequest servletRequest;
    private final HttpServletResponse servletResponse;
    private final CorsConfigurationStore corsStore = new CorsConfigurationStore();
    /**
     * parseHeaderToGetVersion stops at the first key it finds. HashMap order is unspecified, so if
     * an Accept header names two keys, either one may decide the result.
     */
    private static Map<String, Integer> versionMap = new HashMap<String, Integer>();
    // Version map for applications which have to append SameSite tag to set cookie header
    static {
        versionMap.put("contacts.v", 3);
        versionMap.put("searchresult.v", 3);
        versionMap.put("userdetails.v", 4);
        versionMap.put(PICTURESERVICE + ".v", 3);
        versionMap.put("resources.v", 7);
        versionMap.put("quicksearch.v", 3);
        versionMap.put("preferences.v", 3);
        versionMap.put("contactgroups.v", 3);
        versionMap.put("contactgroup.v", 3);
        versionMap.put("contact.v", 3);
        versionMap.put("notification.result.v", 3);
        versionMap.put("webdeployment.v", 2);
        versionMap.put("searchresult-iview.v", 3);
    }

    /**
     * Filled once from a system property when the class loads and shared by every instance.
     * setApplicationNames clears it and fills it again.
     */
    private static final Collection<String> applicationNames = new ArrayList<>();
    static {
        setApplicationNames(System.getProperty("com.jaltatia.cas.bsid.sso.applications"));
    }

    /**
     * Filter constructor
     *
     * @param servletRequest
     *            the HTTP Servlet Request
     * @param servletResponse
     *            the HTTP Servlet Response
     */
    public BrowserSessionJSessionResponseFilter(@Context HttpServletRequest servletRequest, @Context HttpServletResponse servletResponse) {
        this.servletRequest = servletRequest;
        this.servletResponse = servletResponse;
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
        // If servletResponse is not available, do nothing.
        if (servletResponse == null) {
            return;
        }

        String customCookiePath = responseContext.getHeaderString(CUSTOM_SESSION_PATH_HEADER);
        if (customCookiePath != null) {
            // The header exists only to pass the path between filters. It is removed so it is not
            // sent to the client.
            responseContext.getHeaders().remove(CUSTOM_SESSION_PATH_HEADER);
        } else {
            customCookiePath = BrowserSessionCookieResponseFilter.getCookiePathFromRequest(requestContext.getUriInfo().getRequestUri().getRawPath(), servletRequest);

            // With no path, the Set-Cookie headers are left exactly as they are.
            if (customCookiePath == null) {
                LOGGER.logBuilderFine(new Object[] { "No path header found on request. Headers: ", servletResponse.getHeaderNames() });
                return;
            }
        }

        // The cookies are read from the servlet response, not from responseContext, and are
        // written back there.
        Collection<String> cookieHeaders = servletResponse.getHeaders(SET_COOKIE_HEADER);
        updatedCookieHeaders(customCookiePath, cookieHeaders);

    }

    /**
     * Updated cookie list with custom path.
     *
     * @param bsidPath
     *            the custom cookie path
     * @param cookieHeaders
     *            the cookie headers
     */
    private void updatedCookieHeaders(String bsidPath, Collection<String> cookieHeaders) {
        // The first part of the path should be an application name. Strip that off the bsidPath for use below for application cookies
        int bsidIndex = bsidPath.indexOf("/", 1);
        // If bsidIndex is -1, no app name supplied
        if (bsidIndex == -1) {
            LOGGER.fine("Found a browser session ID path without an application path : " + bsidPath);
            return;

        }

        // For "/app/bsid/42/", bsidIndex is 4, so this gives "/bsid/42/". A path with no second
        // "/", such as "/app", returns above and leaves the cookies unchanged.
        String bsidPathWithNoApp = bsidPath.substring(bsidIndex);
        LOGGER.logBuilderFine(new Object[] { "Updating session cookies with browser ID path ", bsidPathWithNoApp });
        List<String> newCookieHeaders = new ArrayList<String>();
        for (String cookie : cookieHeaders) {

            LOGGER.logBuilderFine(new Object[] { "Checking cookie headers now ", cookie });
            // The attributes appended in this block go onto every Set-Cookie header, including
            // cookies passed through unchanged below. Without an Accept header, nothing is
            // appended.
            if (servletRequest.getHeader(ACCEPT) != null) {
                String acceptHeader = servletRequest.getHeader(ACCEPT);
                if (acceptHeader != null && StringUtils.containsIgnoreCase(acceptHeader, V5)) {
                    LOGGER.logBuilderFinest(new Object[] { "Version is v5 " });
                    cookie = appendDomainAndExpires(cookie, servletRequest.getServerName());
                }

                // The else branch also covers an Accept header that contains none of the
                // versionMap keys.
                if (acceptHeader != null && parseHeaderToGetVersion(servletRequest)) {
                    cookie = appendDomainAndExpires(cookie, servletRequest.getServerName());
                    if (APPLICATION_NAME != null && APPLICATION_NAME.equalsIgnoreCase("Jaltatia Aura Device Services")) {
                        try {
                            cookie = appendSameSites(cookie, servletRequest);
                        } catch (CommonDataStoreException e) {
                            LOGGER.logException(e, new Object[] { " Not able to append same site information to cookie", cookie, e });
                        }
                    }
                } else {
                    // Requests without a matching version get SameSite=None
                	if (APPLICATION_NAME != null && APPLICATION_NAME.equalsIgnoreCase("Jaltatia Aura Device Services")) {
                        cookie = cookie.concat(";SameSite=None");
                    }
                }
            }
            // Each configured application gets its own copy of the cookie. With "a" and "b" and
            // "/bsid/42/", this gives Path=/a/bsid/42/; and Path=/b/bsid/42/;.
            if (cookie.startsWith(JSESSIONIDSSO + "=")) {
                // We *always* do subapp updates with JSESSIONIDSSO, always set it in the same place for all apps
                // We use the version with no subApp3
                if (!getApplicationNames().isEmpty()) {
                    applyPathToAllApplications(bsidPathWithNoApp, cookie, newCookieHeaders);
                } else {
                    // If applicationNames is empty, they haven't configured to support these. In that case we will inherit from the
                    // request path
                    newCookieHeaders.add(PATH_REGEX_PATTERN.matcher(cookie).replaceFirst("Path=" + bsidPath + ";"));
                }
            } else if (cookie.startsWith(JSESSIONID + "=")) {
                newCookieHeaders.add(PATH_REGEX_PATTERN.matcher(cookie).replaceFirst("Path=" + bsidPath + ";"));
            } else {
                newCookieHeaders.add(cookie);
            }

        }
        LOGGER.logBuilderFinest(new Object[] { "Setting cookie list ", newCookieHeaders });
        // An empty list changes nothing, because no header is set.
        replaceResponseCookies(newCookieHeaders);
    }

    /**
     * Parse header to get version.
     *
     * @param servletRequest
     *            the servlet request
     *
     * @return true, if the version in the Accept header is at least the one in the version map
     */
    private static boolean parseHeaderToGetVersion(HttpServletRequest servletRequest) {
        String acceptHeader = servletRequest.getHeader(ACCEPT);
        int index = 0;
        int length = 0;
        for (Map.Entry<String, Integer> entry : versionMap.entrySet()) {
            if (acceptHeader.contains(entry.getKey())) {
                int versionFromMap = versionMap.get(entry.getKey()).intValue();
                index = acceptHeader.indexOf(entry.getKey());
                length = entry.getKey().length();
                String version = null;
                // For pictureservice, the version runs to the end of the header. For the other
                // keys it runs up to the next "+" after the key, or to the end of the header.
                if (acceptHeader.contains(PICTURESERVICE)) {
                    version = acceptHeader.substring(index + length, acceptHeader.length());
                } else {
                    // For "...contacts.v3+json", the key "contacts.v" leaves "3", and 3 >= 3 is
                    // true. The text must parse as an integer. Otherwise NumberFormatException
                    // propagates out of filter.
                    int plusIndex = acceptHeader.indexOf("+", index + length);
                    version = acceptHeader.substring(index + length, plusIndex == -1 ? acceptHeader.length() : plusIndex);
                }
                int versionValue = new Integer(version);
                if (entry.getKey().equals("userdetails.v")) {
                    if (servletRequest.getMethod().equalsIgnoreCase("POST") || servletRequest.getMethod().equalsIgnoreCase("DELETE")) {
                        // For POST and DELETE, userdetails needs version 3 instead of 4.
                        versionFromMap = versionFromMap - 1;
                    }
                }
                return versionValue >= versionFromMap;
            }
        }
        return false;
    }

    /**
     * Replace response cookies.
     *
     * @param newCookieHeaders
     *            the new cookie headers
     */
    private void replaceResponseCookies(Collection<String> newCookieHeaders) {
        boolean firstDone = false;
        for (String newCookie : newCookieHeaders) {
            if (!firstDone) {
                // setHeader replaces every existing Set-Cookie header, so the original cookies are
                // dropped before the rewritten ones are added.
                servletResponse.setHeader(SET_COOKIE_HEADER, newCookie);
                firstDone = true;
            } else {
                servletResponse.addHeader(SET_COOKIE_HEADER, newCookie);
            }
        }
    }

    /**
     * Create copies of the requested cookie in the new request cookie collection for all possible sub-apps
     *
     * @param path
     *            the path
     * @param cookie
     *            the cookie
     * @param newCookieHeaders
     *            the new cookie headers
     */
    private static void applyPathToAllApplications(String path, String cookie, List<String> newCookieHeaders) {
        for (String application : getApplicationNames()) {
            newCookieHeaders.add(PATH_REGEX_PATTERN.matcher(cookie).replaceFirst("Path=/" + application + path + ";"));
        }
    }

    /**
     * Sets the application names.
     *
     * @param applicationNamesString
     *            the new application names
     */
    protected static void setApplicationNames(String applicationNamesString) {
        applicationNames.clear();
        if (!CommonUtils.isStringNullOrEmpty(applicationNamesString)) {
            for (String applicationName : CommonUtils.getListFromString(applicationNamesString)) {
                applicationNames.add(applicationName.trim());
            }
        }
    }

    /**
     * Gets the application names.
     *
     * @return the application names
     */
    protected static Collection<String> getApplicationNames() {
        return applicationNames;
    }

    /**
     * Append domain and expires.
     *
     * @param cookie
     *            the cookie
     * @param domain
     *            the domain
     * @return the string
     */
    private String appendDomainAndExpires(String cookie, String domain) {
        // Domain is added only if the cookie has none. Expires is added only if the cookie has none. For server
        // "host.example" this appends "; Domain=.host.example".
        String temp = cookie.contains(DOMAIN_ATTRIBUTE) ? cookie : cookie.concat(getDomain(domain));
        return temp.contains(EXPIRES_ATTRIBUTE) ? temp : temp.concat(getExpires()).toString();
    }

    /**
     * Append same sites.
     *
     * @param cookie
     *            the cookie
     * @param servletRequest
     *            the servlet request
     * @return the cookies - Set-Cookie header
     * @throws CommonDataStoreException
     *             the common data store exception
     */
    private String appendSameSites(String cookie, HttpServletRequest servletRequest) throws CommonDataStoreException {
        CorsConfigDO configDO = null;
        // URIs containing "/admin/" take SameSite from the ADMIN CORS configuration. All other
        // URIs use SERVICE.
        if (servletRequest.getRequestURI().contains("/admin/")) {
            configDO = corsStore.getCorsConfiguration(CorsType.ADMIN);
        } else {
            configDO = corsStore.getCorsConfiguration(CorsType.SERVICE);
        }
        if (configDO.getSameSite() != null) {
            return cookie.concat(";SameSite=").concat(configDO.getSameSite().value);
        }
        return cookie;
    }

    /**
     * Gets the domain.
     *
     * @param domain
     *            the cookie domain
     * @return the cookie domain
     */
    private String getDomain(String domain) {
        return "; Domain=." + domain;

    }

    /**
     * Gets the expires.
     *
     * @return the cookie expires time
     */
    private String getExpires() {
        // The cookie expires one hour after the response, in UTC, in the RFC 1123 date format that
        // cookie Expires uses.
        return "; Expires=" + ZonedDateTime.now(ZoneOffset.UTC).plusHours(1L).format(DateTimeFormatter.RFC_1123_DATE_TIME);
    }

}
