/*
 * Builds FINEST log records describing a servlet request or a JAX-RS response, on one line or
 * many. Both methods check isFinestEnabled first, so no string is built when FINEST is off. Both
 * use the same separator constants, chosen from a system property at class load.
 */
package com.jaltatia.cas.common.jersey;

import com.jaltatia.cas.logger.Logger;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

public class HttpLogUtils {
    /**
     * Boolean.getBoolean is true only when the system property equals "true" ignoring case; unset
     * means single-line output. For example, with it off a record reads " REQUEST DESCRIPTION: x,
     * REQUEST: GET ...", and with it on each field starts on a new tab-indented line.
     */
    private static final boolean PRETTY_PRINT = Boolean.getBoolean("com.jaltatia.cas.logger.httpLogUtils.prettyPrint");
    private static final String FIRST_ELEMENT = PRETTY_PRINT ? "\n\t" : " ";
    private static final String SEPARATOR = PRETTY_PRINT ? "\n\t" : ", ";
    private static final String SEPARATOR2 = PRETTY_PRINT ? "\n\t\t" : ", ";
    private static final String AUTHORIZATION_HEADER_LABEL = "Authorization";
    private static final String AUTHORIZATION_BLACKOUT = "***************************";

    protected HttpLogUtils() {
        // No Op
    }

    public static void logRequestDetails(Logger logger, HttpServletRequest request, String description) {
        if (logger.isFinestEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(FIRST_ELEMENT + "REQUEST DESCRIPTION: " + description);
            sb.append(SEPARATOR + "REQUEST: " + request.getMethod() + " " + request.getRequestURL());
            sb.append(SEPARATOR + "QUERY PARAMETERS: " + request.getQueryString());
            sb.append(SEPARATOR + "ORIGINATOR: " + request.getRemoteUser() + ", address: " + request.getRemoteAddr() + ", port: "
            + request.getRemotePort());
            sb.append(SEPARATOR + "CONTENT TYPE: " + request.getContentType());
            sb.append(SEPARATOR + "REQUEST HEADERS: ");
            final Enumeration<String> headers = request.getHeaderNames();
            if(!headers.hasMoreElements()) {
                sb.append("None.");
            } else {
                while (headers.hasMoreElements()) {
                    final String headerName = headers.nextElement();
                    // The header name is matched ignoring case, so "authorization" is masked too;
                    // every other header shows the first value returned by getHeader.
                    final String headerValue = AUTHORIZATION_HEADER_LABEL.equalsIgnoreCase(headerName) 
                            ? AUTHORIZATION_BLACKOUT : request.getHeader(headerName);
                    sb.append(SEPARATOR2 + headerName + ": " + headerValue);
                }
            }
            logger.finest(sb.toString());
        }
    }

    public static void logResponseDetails(Logger logger, Response response, String description) {
        // Delegates with "Not Applicable" as the identifier, so records from this overload show
        // that text instead of "None.".
        logResponseDetails(logger, response, "Not Applicable", description);
    }

    public static void logResponseDetails(Logger logger, Response response, String notifIdentifier, String description) {
        if (logger.isFinestEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(FIRST_ELEMENT + "RESPONSE DESCRIPTION: " + description);
            sb.append(SEPARATOR + "STATUS: " + response.getStatus());
            sb.append(SEPARATOR + "NOTIFICATION IDENTIFIER: ");
            // A null or empty identifier prints "None."; each response header prints its whole
            // value list through List.toString, e.g. "Content-Type: [application/json]".
            sb.append((notifIdentifier != null && !notifIdentifier.isEmpty()) ? notifIdentifier : "None.");
            sb.append(SEPARATOR + "RESPONSE HEADERS: ");
            if(response.getStringHeaders().entrySet().isEmpty()) {
                sb.append("None.");
            } else {
                for(final Map.Entry<String, List<String>> entry : response.getStringHeaders().entrySet()) {
                    sb.append(SEPARATOR2 + entry.getKey() + ": " + entry.getValue());
                }
            }
            logger.finest(sb.toString());
        }
    }

}
