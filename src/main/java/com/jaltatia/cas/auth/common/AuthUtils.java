package com.jaltatia.cas.auth.common;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.login.FailedLoginException;
import javax.servlet.http.HttpServletResponse;

public final class AuthUtils {

    private AuthUtils() {
    }

    /**
     * A null exception yields 500.
     */
    public static int mapCauseToHttpErrors(Throwable exception) {
        int response = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

        Throwable exceptionToMap = getMappableException(exception);
        // A FailedLoginException whose cause is neither service nor auth related stays 500. Only
        // one with no cause at all reaches the 401 branch below.
        if(null != exceptionToMap) {
            //map service related as Unavailable
            if (isCauseServiceRelated(exceptionToMap)) {
                response = HttpServletResponse.SC_SERVICE_UNAVAILABLE;
            }
            // map authentication related as Unauthorized
            else if (isCauseAuthRelated(exceptionToMap)) {
                response = HttpServletResponse.SC_UNAUTHORIZED;
            }
        }
        else if(exception instanceof FailedLoginException) {
            // If no mappable exception and exception is a failed login, map it as Unauthorized.
            response = HttpServletResponse.SC_UNAUTHORIZED;
        }

        return response;
    }

    public static Throwable getMappableException(Throwable exception) {
        //In case of a failed login, the exception to map is the cause of the failed login.
        Throwable exceptionToMap = exception;
        // Only one level is unwrapped, so a deeper nested cause is not inspected.
        if (exception instanceof FailedLoginException) {
            exceptionToMap = exception.getCause();
        }

        return exceptionToMap;
    }

    private static boolean isCauseServiceRelated(Throwable cause) {
        return cause instanceof ServiceUnavailableException || cause instanceof CommunicationException;
    }

    private static boolean isCauseAuthRelated(Throwable cause) {
        return cause instanceof AuthenticationException || isModuleAuthError(cause);
    }

    /**
     * Checks if <code>t</code> is a NamingException whose message starts with the
     * "PB00019: Processing Failed:" prefix.
     */
    private static boolean isModuleAuthError(Throwable t) {
        return t instanceof NamingException && t.getMessage() != null &&
                t.getMessage().startsWith("PB00019: Processing Failed:");
    }
}
