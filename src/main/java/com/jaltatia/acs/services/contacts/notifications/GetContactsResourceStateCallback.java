/*
 * Answers the notification framework's request for the current state of a user's contacts
 * resource. retrieveCurrentState splits the URI path, getAddress checks its fixed segments and
 * decodes the user address, and the user service authorizes the caller and resolves their address.
 * The contact service's entity tag for that address is returned under "entityTag".
 * getLastUpdateDateImpl reads the contacts' last-update date and stores the current time when none
 * is recorded.
 */
package com.jaltatia.acs.services.contacts.notifications;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.services.userService.core.iface.UserServiceIface;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.CallbackAuthorizationException;
import com.jaltatia.cas.notification.client.CallbackException;
import com.jaltatia.cas.notification.client.CallbackNoResourceException;
import com.jaltatia.cas.notification.client.ResourceStateCallback;
import com.jaltatia.cas.notification.common.NotifiableResource;
import com.jaltatia.cas.notification.longpoll.LongPollResourceException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GetContactsResourceStateCallback implements ResourceStateCallback {
	
    private static final Logger LOGGER = LoggerManager
        .getLogger(GetContactsResourceStateCallback.class.getName());


	private final ContactService contactService;
	private final UserServiceIface userService;
	private static final String ENTITY_TAG = "entityTag";
    public static final int CONTACT_STATE_URI_PATH_LENGTH = 7;
    public static final String USER_ID = "userId";


	public GetContactsResourceStateCallback(final ContactService contactService, final UserServiceIface userService) {
		this.contactService = contactService;
		this.userService = userService;
	}

    /**
     * The no-resource and authorization exceptions below reach the caller as thrown; every other
     * failure reaches the caller wrapped in a plain CallbackException.
     */
    @Override
	public Map < String, String > retrieveCurrentState(String userId, final NotifiableResource notifiableResource) throws CallbackException {

		LOGGER.logBuilderFinest("userId : userId ", "NotifiableResource : ", notifiableResource);

		final String contactURIString = notifiableResource.getResource();
		try {
			/*
			 * resource uri = e.g. /acs/bsid/context_id/resources/contacts/users/{user}
			 */
			final URI uri = new URI(contactURIString);
			// A valid path "/acs/bsid/{ctx}/resources/contacts/users/{user}" has 7 segments, which
			// gives 8 elements with the leading empty string. The limit of 8 keeps extra slashes
			// inside the user element.
			final String[] pathElements = uri.getRawPath().split("/", 8);
			LOGGER.logBuilderFiner("GetContactsResourceStateCallback :Path Elements :", Arrays.asList(pathElements), " And contactURIString:", contactURIString);	
			
			
			LOGGER.logBuilderFiner("path element size", pathElements.length);
			// A path with a trailing slash, such as ".../contacts/users/", also yields 8 elements
			// with an empty last one, and the empty-address check below rejects it.
			if (pathElements.length != 8) {
				throw new CallbackNoResourceException("Not a valid GetContact State URL: " + contactURIString);
			}

			final String userAddress = getAddress(contactURIString, pathElements);
			LOGGER.logBuilderFiner("userAddress from URL : ", userAddress);
			if (CommonUtils.isStringNullOrEmpty(userAddress)) {
				throw new CallbackNoResourceException("Not a valid GetContact URL: " + contactURIString);
			}
			
			LOGGER.logBuilderFiner("userId : ", userId);
			try {
				// "self" bypasses the authorization check, and the caller's own principal is
				// resolved next.
				if (!userAddress.equals("self")) {
					userService.isUserAuthorized(userId, userAddress);
				}

				// The resolved caller address replaces the principal and is the key the entity tag
				// is fetched for.
				userId = userService.getUserAddressFromPrincipal(userId);

			} catch (final CEException e) {
				throw new CallbackAuthorizationException("User unauthorized " + contactURIString);
			}

			final Map<String, String> resourceState = new HashMap<String, String>();
			// A LongPollResourceException from the tag lookup falls to the generic catch and is
			// wrapped in a CallbackException.
			resourceState.put(ENTITY_TAG, getVersionStringImpl(userId));
			LOGGER.logBuilderFinest("Resource state returned is  ", resourceState);
			return resourceState;
		} catch (final CallbackException e) {
			throw e;
		} catch (final Exception e) {
			throw new CallbackException("Could not fetch GetContacts resource state.", e);
		}

	}


	/**
	 * Returns the contact service's entity tag for the address and translates a CEException into a
	 * LongPollResourceException carrying the same error code and detail.
	 */
	public String getVersionStringImpl(final String userEmail) throws LongPollResourceException {
		LOGGER.logBuilderInfo("Getting Etag for email id for contacts ",userEmail);
		try {
			return contactService.getEntityTag(userEmail);
		} catch (final CEException e) {
			throw new LongPollResourceException(e.getErrorCe(), e.getErrorDetail(), e);
		}

	}

	public Date getLastUpdateDateImpl(final String userEmail) throws LongPollResourceException {
		try {
                        Date lastUpdatedDate =  contactService.getLastUpdatedDate(userEmail);
                        // When no date is stored, the current time is recorded so that later calls
                        // return a stable date.
                        if (lastUpdatedDate == null) {
                            lastUpdatedDate = new Date();
                            contactService.setLastUpdatedDate(userEmail, lastUpdatedDate);
                        }
                        return lastUpdatedDate;
		} catch (final CEException e) {
			throw new LongPollResourceException(e.getErrorCe(), e.getErrorDetail(), e);
		}
	}

	/**
	 * Needs the 8-element array produced by the caller's split. It checks indices 1, 2 and 4 to 6,
	 * skips the context at index 3 and decodes index 7.
	 */
	public String getAddress(final String uriString, final String[] pathElements) throws CallbackException, UnsupportedEncodingException, URISyntaxException {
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

		if (!"contacts".equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: bad path 'contacts': " + uriString);
		}

		if (!"users".equals(pathElements[cursor++])) {
			throw new CallbackException("Not a valid HREF URL: bad path 'users': " + uriString);
		}
		final String address = URLDecoder.decode(pathElements[cursor++].replace("+", "%2B"), "UTF-8");
	        LOGGER.logBuilderFiner("userid", address);
		return address;
	}

}
