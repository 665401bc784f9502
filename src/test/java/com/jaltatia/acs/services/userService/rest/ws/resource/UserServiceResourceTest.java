/*
 * Integration test of unregistering through the user details resource. It creates the schema and
 * saves the seed directory with email, given-name and surname mappings. It registers one user,
 * then lets a different user ask to unregister them. The resource must answer UNAUTHORIZED, and
 * the target user must still be findable afterwards.
 */
package com.jaltatia.acs.services.userService.rest.ws.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.audit.perf.ACSPerfPegSingleton;
import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.overload.OverloadControllerService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.auth.UserInfo;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraSnapshot;
import com.jaltatia.cas.directory.search.DirectoryDataProviderTest;
import com.jaltatia.cas.upgrade.CasSchemaUpgradeListener;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.junit.jupiter.api.Test;

/**
 * Unregistering through the user details resource, as a user of the seed LDAP of scripts/ldap.sh,
 * against the Cassandra of the project's scripts.
 */
class UserServiceResourceTest {

    /**
     * ID under which the three attribute mappings are stored for the seed directory.
     */
    private static final String DIR_ID = "seed-ldap";

    @Test
    void aUserCannotUnregisterAnotherUser() throws Exception {
        new CasSchemaUpgradeListener().contextInitialized(null);
        DirectoryDataProviderTest.saveSeedDirectory();
        // The mappings tie the search field names EmailAddress, Givenname and Surname to the
        // directory's own attributes before any user is added.
        StoresHolder.getLdapAttrMappingsStore().updateAttribute(DIR_ID, Arrays.asList(
                new LdapAttribute("EmailAddress", "mail", true, DIR_ID),
                new LdapAttribute("Givenname", "givenName", true, DIR_ID),
                new LdapAttribute("Surname", "sn", true, DIR_ID)));
        // Clears the DirectoryInfraSnapshot state after the directory and mappings change, before
        // the user service bean is used.
        DirectoryInfraSnapshot.forget();
        UserServiceIface userService = (UserServiceIface) AcsContext.getBean("userService");
        // The target user exists before the request, so a wrongful unregister would show up as a
        // missing user.
        userService.addUser("dave@example.com");
        UserServiceResource resource = new UserServiceResource(userService, ACSPerfPegSingleton.getACSPerfPeg(),
                new OverloadControllerService(ACSPerfPegSingleton.getACSPerfPeg()), null, "bsid");

        WSException refused = assertThrows(WSException.class,
                () -> resource.unregisterUser("dave@example.com", caller("alice@example.com")));

        // The refusal is expected as an HTTP 401 status on the WSException, not as some other
        // exception type.
        assertEquals(Response.Status.UNAUTHORIZED, refused.getRespStatus());
        // The user is still found, so the refused request removed nothing.
        assertNotNull(userService.findUserBasedOnEmailAddress("dave@example.com"));
    }

    /**
     * A security context whose principal is a UserInfo for the given email, with the set {USERS};
     * every other SecurityContext method returns null.
     */
    private static SecurityContext caller(String email) {
        Principal principal = new UserInfo(email, "999", null, Collections.singleton("USERS"), true);
        return (SecurityContext) Proxy.newProxyInstance(SecurityContext.class.getClassLoader(),
                new Class<?>[] {SecurityContext.class},
                (proxy, method, args) -> "getUserPrincipal".equals(method.getName()) ? principal : null);
    }
}
