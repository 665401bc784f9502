/*
 * Checks a client's subscription to search notifications and returns the identifier that the
 * subscription is filed under. validateSubscription picks the expected path shape, with or without
 * a tenant segment pair, then splits the raw path and rejects a wrong length. getAddress then
 * checks the segments in order and decodes the user address. Unless that address is self, the user
 * service is asked to authorize the subscriber for it. The subscriber's principal is then turned
 * into an address, normalized, and given the -searchNotification suffix that
 * SearchWebsocketNotificationHolder also uses when sending.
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
 * Callback called by notification listener to validate client's search
 * subscription request
 */
public class SearchSubscriptionValidationCallback implements
        SubscriptionValidationCallback {

    private static final Logger LOGGER = LoggerManager
            .getLogger(SearchSubscriptionValidationCallback.class.getName());

    /**
     * These are the segment counts after the leading slash. The count is 8 for
     * /acs/bsid/<dataStoreId>/resources/contacts/users/<userId>/searches and 10 for the same path
     * with tenants/<tenantname> inserted after resources.
     */
    public static final int SEARCH_SUB_URI_PATH_LENGTH_SINGLE_TENANT = 8;
    public static final int SEARCH_SUB_URI_PATH_LENGTH_MULTI_TENANT = 10;
    public static final String SEARCH_ID = "searchId";
    public static final String USER_ID = "userId";

    private final UserServiceIface userService;

    public SearchSubscriptionValidationCallback(final UserServiceIface userService) {
        this.userService = userService;
    }

    @Override
    public String validateSubscription(String userId, NotifiableResource notifiable)
            throws CallbackException {

        LOGGER.logBuilderFinest("userId :  ", userId, " NotifiableResource : ",
                notifiable);
        String searchURIString;
        String userAddress = null;
        searchURIString = notifiable.getResource();


        try {
            final URI uri = new URI(searchURIString);

            final String[] pathElements;

            // The tenant form is chosen by a substring test on the whole resource string, while
            // getAddress makes the same choice from the element count. A tenant URL passes only
            // when both agree.
            if (searchURIString.contains("/tenants/")) {
                // The limit of eleven matches the tenant form: one empty element before the
                // leading slash plus ten segments. Any extra trailing segments stay joined in the
                // last element.
                pathElements = uri.getRawPath().split("/", SEARCH_SUB_URI_PATH_LENGTH_MULTI_TENANT + 1);
                LOGGER.logBuilderFiner("SearchSubscriptionValidationCallback Path Elements:",
                        Arrays.asList(pathElements), " And searchURIString:", searchURIString);
                LOGGER.logBuilderFiner("path element size", pathElements.length);
                if (pathElements.length != (SEARCH_SUB_URI_PATH_LENGTH_MULTI_TENANT + 1)) {
                    throw new CallbackNoResourceException(
                            "Not a valid Search Subscription URL: " +
                                    searchURIString);
                }
            } else {
                // With a limit of nine, a trailing segment such as .../searches/x leaves
                // searches/x as the last element. That passes this length check but then fails the
                // searches check in getAddress.
                pathElements = uri.getRawPath().split("/", SEARCH_SUB_URI_PATH_LENGTH_SINGLE_TENANT + 1);
                LOGGER.logBuilderFiner("path element size", pathElements.length);
                if (pathElements.length != (SEARCH_SUB_URI_PATH_LENGTH_SINGLE_TENANT + 1)) {
                    throw new CallbackNoResourceException(
                            "Not a valid Search Subscription URL: " +
                                    searchURIString);
                }
            }

            userAddress = getAddress(searchURIString, pathElements);
            LOGGER.logBuilderFiner("searchDetail from URL : ", userAddress);
            if (CommonUtils.isStringNullOrEmpty(userAddress)) {
                throw new CallbackNoResourceException("Not a valid Search URL: " +
                        searchURIString);
            }
            LOGGER.logBuilderFiner("userAddress : " + userAddress
                    + "userId : " + userId);
            try {
                // A CEException from either user-service call becomes
                // CallbackAuthorizationException, which rejects the subscription.
                if (!userAddress.equals("self")) {
                    //Install watch on behalf of another user, So we need to check if
                    // the client has permission to watch on behalf of another user if so
                    userService.isUserAuthorized(userId, userAddress);
                }
                userId = userService.getUserAddressFromPrincipal(userId);
            } catch (CEException e) {
                throw new CallbackAuthorizationException(
                        "User unauthorized " + searchURIString);
            }

        } catch (URISyntaxException e) {
            throw new CallbackNoResourceException("Not a valid HREF URL: "
                    + searchURIString, e);
        } catch (UnsupportedEncodingException e) {
            throw new CallbackException("No decoder for UTF-8: "
                    + searchURIString, e);
        }
        // The identifier comes from the subscriber's principal, not from the URL address. The
        // suffix keeps a user's search subscriptions apart from that user's getContacts
        // subscriptions, which are filed without one.
        return PeopleServiceUtils.getuserIdFromEmail(userId).toLowerCase() + "-searchNotification";

    }

    public String getAddress(final String uriString, final String[] pathElements)
            throws CallbackException, UnsupportedEncodingException,
            URISyntaxException {
        int cursor = 1; // ignore leading '/'

        /* For Non Tenant Assosiation: check for:
         * "/acs/bsid/<dataStoreId>/resources/contacts/users/<userId>/searches"
         *
         * For Tenant Association: check for:
         * "/acs/bsid/<dataStoreId>/resources/tenants/<tenantname>/contacts/users/<userId>/searches"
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
        // path element [5] should be 'tenants' for Multi-Tenant association
        if (pathElements.length == SEARCH_SUB_URI_PATH_LENGTH_MULTI_TENANT + 1) {
            // Eleven elements occur only on the tenant branch, so this is the only place the two
            // extra segments are consumed. The tenant name itself is skipped without any check.
            if (!"tenants".equals(pathElements[cursor++])) {
                throw new CallbackException("Not a valid HREF URL: bad path 'tenants': "
                        + uriString);
            }
            // path element [6] should the domainNamePrefix of the tenant
            // Move on to the next element.
            cursor++;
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
        if (!"searches".equals(pathElements[cursor++])) {
            throw new CallbackException("Not a valid HREF URL: bad path 'searches': "
                    + uriString);
        }
        LOGGER.logBuilderFiner("userid", userId);
        return userId;

    }
}
