/*
 * Exercises the authorisation step of the callback that reports the state of a user's contact
 * list. The user service is a dynamic proxy whose isUserAuthorized throws a CEException whenever
 * its first two arguments differ. The test expects a CallbackAuthorizationException when the
 * caller differs from the user named in the requested resource path.
 */
package com.jaltatia.acs.services.contacts.notifications;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.notification.client.CallbackAuthorizationException;
import com.jaltatia.cas.notification.common.NotifiableResource;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The state of a user's contact list, asked for on the notification channel.
 */
class GetContactsResourceStateCallbackTest {

    @Test
    void callerAskingForAnotherUsersContactsIsRefused() {
        // Apart from isUserAuthorized, the user-service proxy returns TRUE for every call, except
        // getUserAddressFromPrincipal, which echoes its first argument so that the caller's
        // principal name serves directly as its address.
        UserServiceIface users = (UserServiceIface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { UserServiceIface.class }, (proxy, method, args) -> {
                    if ("isUserAuthorized".equals(method.getName()) && !args[0].equals(args[1])) {
                        throw new CEException(Error_CE.ERROR_CE_0000002, "Unable to authorise User :" + args[0]);
                    }
                    return "getUserAddressFromPrincipal".equals(method.getName()) ? args[0] : Boolean.TRUE;
                });
        // Every call on this contact-service proxy returns the string "1"; the assertion depends
        // only on the authorisation outcome.
        ContactService contacts = (ContactService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ContactService.class }, (proxy, method, args) -> "1");
        GetContactsResourceStateCallback callback = new GetContactsResourceStateCallback(contacts, users);

        // The caller and the user encoded in the path (with %40 for the at sign) are different
        // addresses, so an isUserAuthorized check between them throws.
        assertThrows(CallbackAuthorizationException.class, () -> callback.retrieveCurrentState("bob@example.com",
                new NotifiableResource("acs", "getContacts", "/acs/bsid/b1/resources/contacts/users/alice%40example.com")));
    }
}
