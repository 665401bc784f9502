/*
 * Checks a client's subscription to a contacts resource before the notification client accepts it,
 * and returns the identifier that the subscription is filed under. validateSubscription parses the
 * resource URI and splits its raw path. It then hands the pieces to getAddress, which checks them
 * in a fixed order and decodes the user address segment. That address decides whether the user
 * service must authorize the subscriber, after which the subscriber's principal is turned into an
 * address and normalized into the returned identifier. Malformed URIs end as
 * CallbackNoResourceException, and failed user-service calls end as
 * CallbackAuthorizationException.
 */
package com.jaltatia.acs.services.contacts.notifications;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.contacts.core.utils.PeopleServiceUtils;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.CallbackAuthorizationException;
import com.jaltatia.cas.notification.client.CallbackException;
import com.jaltatia.cas.notification.client.CallbackNoResourceException;
import com.jaltatia.cas.notification.client.SubscriptionValidationCallback;
import com.jaltatia.cas.notification.common.NotifiableResource;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;

/**
 * Callback called by notification listener to validate client's getContact
 * subscription request
 */
public class GetContactsSubscriptionValidationCallback implements
        SubscriptionValidationCallback {

    private static final Logger LOGGER = LoggerManager
            .getLogger(GetContactsSubscriptionValidationCallback.class.getName());

    /**
     * This is the number of segments after the leading slash in
     * /acs/bsid/<dataStoreId>/resources/contacts/users/<userId>. Splitting adds one empty element
     * before the first slash, so a valid path yields this count plus one.
     */
    public static final int CONTACT_SUB_URI_PATH_LENGTH = 7;
    public static final String USER_ID = "userId";

    private final UserServiceIface userService;

    public GetContactsSubscriptionValidationCallback(final UserServiceIface userService) {
        this.userService = userService;
    }

    @Override
    public String validateSubscription(String userId, NotifiableResource notifiable)
            throws CallbackException {

        LOGGER.logBuilderFinest("userId :  ", userId, " NotifiableResource : ",
                notifiable);
        String contactURIString;
        String userAddress = null;
        contactURIString = notifiable.getResource();
        try {
            final URI uri = new URI(contactURIString);
            // The limit keeps at most eight elements, so extra trailing segments stay joined in
            // the last one. For example, /acs/bsid/d/resources/contacts/users/a/b gives a last
            // element of a/b and still passes the length check, while a shorter path gives fewer
            // than eight elements and is rejected.
            final String[] pathElements = uri.getRawPath().split("/", CONTACT_SUB_URI_PATH_LENGTH+1);
            LOGGER.logBuilderFiner("path element size", pathElements.length);

            LOGGER.logBuilderFiner("GetContactsSubscriptionValidationCallback :"
                    + "Path Elements :", Arrays.asList(pathElements),
                    " And contactURIString:", contactURIString);
            if (pathElements.length != CONTACT_SUB_URI_PATH_LENGTH + 1) {
                throw new CallbackNoResourceException("Not a valid GetContact Subscription URL: " + contactURIString);
            }
            userAddress = getAddress(contactURIString, pathElements);
            LOGGER.logBuilderFiner("userAddress from URL : ", userAddress);
            // A path ending in users/ still splits into eight elements, but the last one is empty,
            // so it is rejected here.
            if (CommonUtils.isStringNullOrEmpty(userAddress)) {
                throw new CallbackNoResourceException("Not a valid GetContact URL: " + contactURIString);
            }
            LOGGER.logBuilderFiner("userId : ", userId);
            try {
                // The literal address self means subscribers watch their own contacts, so only a
                // different address goes through the authorization call. A CEException from either
                // user-service call becomes CallbackAuthorizationException.
                if (!userAddress.equals("self")) {
                    userService.isUserAuthorized(userId, userAddress);
                }
                userId = userService.getUserAddressFromPrincipal(userId);
            } catch (CEException e) {
                throw new CallbackAuthorizationException(
                        "User unauthorized " + contactURIString);
            }

        } catch (URISyntaxException e) {
            throw new CallbackNoResourceException("Not a valid HREF URL: "
                    + contactURIString, e);
        } catch (UnsupportedEncodingException e) {
            throw new CallbackException("No decoder for UTF-8: "
                    + contactURIString, e);
        }
        // The identifier comes from the subscriber's own principal, not from the address in the
        // URL. It is normalized with the same getuserIdFromEmail and lower-casing that
        // GetContactsWebsocketNotificationHolder applies before sending, so both sides produce the
        // same string.
        return PeopleServiceUtils.getuserIdFromEmail(userId).toLowerCase();

    }

    public String getAddress(final String uriString, final String[] pathElements)
            throws CallbackException, UnsupportedEncodingException,
            URISyntaxException {
        int cursor = 1; // ignore leading '/'

        /* Check for:
         * "/acs/bsid/<dataStoreId>/resources/contacts/users/<userId>"
         */
        if (!"acs".equals(pathElements[cursor++])) {
            throw new CallbackException("Not a valid HREF URL: application incorrect: "
                    + uriString);
        }
        if (!"bsid".equals(pathElements[cursor++])) {
            throw new CallbackException("Not a valid HREF URL: application incorrect: "
                    + uriString);
        }
        // Next element is the data store id, which we don't care about
        cursor++;
        if (!"resources".equals(pathElements[cursor++])) {
            throw new CallbackException("Not a valid HREF URL: bad path 'resources': "
                    + uriString);
        }
        if (!"contacts".equals(pathElements[cursor++])) {
            throw new CallbackException("Not a valid HREF URL: bad path 'contacts': "
                    + uriString);
        }
        if (!"users".equals(pathElements[cursor++])) {
            throw new CallbackException("Not a valid HREF URL: bad path 'users': "
                    + uriString);
        }
        String userId = URLDecoder.decode(pathElements[cursor++].replace("+", "%2B"), "UTF-8");
        LOGGER.logBuilderFiner("userid address: ", userId);
        return userId;

    }

}
