package com.jaltatia.cas.ac.server;

import javax.servlet.http.HttpServletRequest;

import com.jaltatia.cas.ac.common.UnauthorizedOperationException;

/**
 * Checks the roles of the logged-in user of a console request before an operation that changes
 * the server. The roles are those the container's login gives the user, the same as the REST
 * resources allow for writes.
 */
public class AuthorizationService {

    /** Roles allowed to change settings. */
    private static final String[] ADMIN_ROLES = { "ADMIN", "SERVICEADMIN" };

    /** Roles allowed to manage certificates, key stores and trust stores. */
    private static final String[] SECURITY_ADMIN_ROLES = { "ADMIN", "SERVICEADMIN", "SECURITYADMIN" };

    public void authorizeAdminOperation(HttpServletRequest request) throws UnauthorizedOperationException {
        authorize(request, ADMIN_ROLES);
    }

    public void authorizeSecurityAdminOperation(HttpServletRequest request) throws UnauthorizedOperationException {
        authorize(request, SECURITY_ADMIN_ROLES);
    }

    /**
     * @return whether the user of the request may change settings
     */
    public boolean isAdmin(HttpServletRequest request) {
        return hasRole(request, ADMIN_ROLES);
    }

    /**
     * @return whether the user of the request may manage certificates and stores
     */
    public boolean isSecurityAdmin(HttpServletRequest request) {
        return hasRole(request, SECURITY_ADMIN_ROLES);
    }

    private static boolean hasRole(HttpServletRequest request, String[] roles) {
        if (request == null || request.getUserPrincipal() == null) {
            return false;
        }
        for (String role : roles) {
            if (request.isUserInRole(role)) {
                return true;
            }
        }
        return false;
    }

    private static void authorize(HttpServletRequest request, String[] roles) throws UnauthorizedOperationException {
        if (!hasRole(request, roles)) {
            String user = request == null ? null : request.getRemoteUser();
            throw new UnauthorizedOperationException("User " + user + " is not authorized for this operation");
        }
    }
}
