/*
 * Validates a subscription to a contact-group resource. It parses and authorizes the resource URI
 * the same way the contact-group resource-state callback does, then returns the caller's user id
 * in lower case. A malformed URI string is reported as a missing resource, and an invalid path
 * segment reaches the caller as the plain CallbackException thrown by getAddress.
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

public class ContactGroupSubscriptionValidationCallback implements SubscriptionValidationCallback {

    private static final Logger LOGGER = LoggerManager
            .getLogger(ContactGroupSubscriptionValidationCallback.class
                    .getName());

    private static final String NOTIFICATION_CONTACTS = "contacts";
    private static final String GROUPS = "groups";
    private static final int GROUP_SUB_URI_PATH_LENGTH = 8;

    private UserServiceIface userService;

    public ContactGroupSubscriptionValidationCallback(
            final UserServiceIface userService) {
        this.userService = userService;
    }

    @Override
    public String validateSubscription(String userId,
            final NotifiableResource notifiable) throws CallbackException {

        LOGGER.logBuilderFinest("userId :  ", userId,
                " NotifiableResource : ", notifiable);

        final String contactURIString = notifiable.getResource();
        String userAddress =null;
        try {
        	/*
        	 * resource uri = e.g. /acs/bsid/context_id/resources/contacts/groups/users/{user}
        	 */
            final URI uri = new URI(contactURIString);
            // A valid path "/acs/bsid/{ctx}/resources/contacts/groups/users/{user}" splits into 9
            // elements, the first being empty. The limit of 9 leaves any extra slashes inside the
            // user element.
            final String[] pathElements = uri.getRawPath().split("/", 9);
            LOGGER.logBuilderFiner("path element size", pathElements.length);
            LOGGER.logBuilderFiner("ContactGroupSubscriptionValidationCallback :Path Elements :", Arrays.asList(pathElements), " And contactURIString:", contactURIString);
            // A trailing slash after "users" still gives 9 elements with an empty last one, and
            // the empty-address check below rejects it.
            if (pathElements.length != 9) {
            	throw new CallbackNoResourceException("Not a valid contact group Subscription URL: " + contactURIString);
            }

            userAddress  = getAddress(contactURIString, pathElements);
            LOGGER.logBuilderFiner("userAddress from URL : ",userAddress);
            if(CommonUtils.isStringNullOrEmpty(userAddress)){
            	throw new CallbackNoResourceException("Not a valid Group URL: " + contactURIString);
            }
            LOGGER.logBuilderFiner("userId : ",userId);
            try {
                // For "self" no authorization check is made, and the caller's own principal is
                // resolved below.
                if (!userAddress.equals("self"))
                    userService.isUserAuthorized(userId, userAddress);

                // A CEException here or from the authorization check is reported as an
                // authorization failure rather than as a missing resource.
                userId = userService.getUserAddressFromPrincipal(userId);

            } catch (final CEException e) {
                throw new CallbackAuthorizationException("User unauthorized "
                        + contactURIString);
            }

        } catch (final URISyntaxException e) {
            throw new CallbackNoResourceException(
                    "Not a valid HREF URL: " + contactURIString, e);
        } catch (final UnsupportedEncodingException e) {
            throw new CallbackException("No decoder for UTF-8: " + contactURIString, e);
        }


        // The value is lower-cased so that addresses differing only in case yield the same id. The
        // websocket holder lower-cases the ids it sends notifications to in the same way.
        return PeopleServiceUtils.getuserIdFromEmail(userId).toLowerCase();
    }

    /**
     * Relies on the caller having checked that the array has 9 elements. It validates indices 1, 2
     * and 4 to 7, ignores the context at index 3 and decodes index 8.
     */
    public String getAddress(final String uriString, final String[] pathElements) throws CallbackException,
		UnsupportedEncodingException, URISyntaxException {

		int cursor = 1;
		if (!"acs".equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: application incorrect: " + uriString);
		}
		
		if (!"bsid".equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: application incorrect: " + uriString);
		}
		
		// Skip the context identifier portion
		cursor++;
		if (!"resources".equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: bad path 'resources': " + uriString);
		}
		
		if (!NOTIFICATION_CONTACTS.equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: bad path 'contacts': " + uriString);
		}
		
		if (!GROUPS.equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: bad path 'users': " + uriString);
		}
		
		if (!"users".equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: bad path 'users': " + uriString);
		}
		// Protecting '+' as "%2B" keeps a literal plus in the address, where URLDecoder would
		// otherwise read it as a space.
		final String address = URLDecoder.decode(pathElements[cursor++].replace("+", "%2B"), "UTF-8");
            LOGGER.logBuilderFiner("userid address: ", address);
		return address;
	}

}
