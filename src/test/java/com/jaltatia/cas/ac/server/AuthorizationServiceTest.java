/*
 * Checks admin authorization with requests built as dynamic proxies of HttpServletRequest for the
 * user "user1". The AUDITOR and SECURITYADMIN roles must be refused with
 * UnauthorizedOperationException, and SERVICEADMIN must pass.
 */
package com.jaltatia.cas.ac.server;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.cas.ac.common.UnauthorizedOperationException;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class AuthorizationServiceTest {

    /** A request of a logged-in user holding the given roles. */
    private static HttpServletRequest request(String... roles) {
        Principal user = () -> "user1";
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    // Only the principal, the remote user and the role check are answered. Any
                    // other request method throws UnsupportedOperationException naming that
                    // method, so a call the test does not expect fails loudly instead of returning
                    // null.
                    switch (method.getName()) {
                    case "getUserPrincipal":
                        return user;
                    case "getRemoteUser":
                        return user.getName();
                    case "isUserInRole":
                        // Exact, case-sensitive membership in the roles given to request().
                        return Arrays.asList(roles).contains(args[0]);
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @Test
    void adminOperationNeedsAnAdminRole() {
        AuthorizationService service = new AuthorizationService();

        assertThrows(UnauthorizedOperationException.class, () -> service.authorizeAdminOperation(request("AUDITOR")));
        assertThrows(UnauthorizedOperationException.class,
                () -> service.authorizeAdminOperation(request("SECURITYADMIN")));
        // Each role is tested alone, so this shows that SERVICEADMIN by itself is enough.
        assertDoesNotThrow(() -> service.authorizeAdminOperation(request("SERVICEADMIN")));
    }
}
