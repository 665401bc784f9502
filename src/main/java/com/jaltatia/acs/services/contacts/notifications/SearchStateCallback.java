/*
 * Reports the current state of an asynchronous contact search when the notification client asks
 * for it. retrieveCurrentState splits the search resource path, and getSearchDetail checks its
 * fixed segments and extracts the user id and search id. Those two keys look up the stored search
 * through the searchDAO bean. The result is a one-entry map under searchstate, holding either the
 * stored state or the INVALID value when no search or state is found. Path problems surface as
 * CallbackNoResourceException or CallbackException, and data-store or runtime failures during the
 * lookup are wrapped in CallbackException.
 */
package com.jaltatia.acs.services.contacts.notifications;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.CreateSearchDAO;
import com.jaltatia.acs.domain.AsyncSearch;
import com.jaltatia.acs.enums.SearchState;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.client.CallbackException;
import com.jaltatia.cas.notification.client.CallbackNoResourceException;
import com.jaltatia.cas.notification.client.ResourceStateCallback;
import com.jaltatia.cas.notification.common.NotifiableResource;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SearchStateCallback implements ResourceStateCallback {

    private static final Logger LOGGER = LoggerManager.getLogger(SearchStateCallback.class.getName());
    private static final String SEARCH_STATE = "searchstate";
    /**
     * This is the segment count in
     * /acs/bsid/<dataStoreId>/resources/contacts/users/<userId>/searches/<searchId>. The split
     * adds an empty element before the leading slash, so a valid path gives ten elements.
     */
    private static final int SEARCH_URI_PATH_LENGTH = 9;
    private static final String SEARCH_ID = "searchId";
    private static final String USER_ID = "userId";

    @Override
    public Map<String, String> retrieveCurrentState(String userId, NotifiableResource notifiableResource)
            throws CallbackException {
        LOGGER.logBuilderFiner("userId : ", userId, "NotifiableResource : ", notifiableResource);
        Map<String, String> resourceState = null;
        Map<String, String> searchDetail = null;
        String searchURIString = notifiableResource.getResource();
        try {
            final URI uri = new URI(searchURIString);
            // The limit of ten keeps any extra trailing segments in the last element. For example,
            // .../searches/s1/x passes the length check and yields the search id s1/x.
            final String[] pathElements = uri.getRawPath().split("/", SEARCH_URI_PATH_LENGTH + 1);
            LOGGER.logBuilderFiner("SearchStateCallback :" + "Path Elements :",
                    Arrays.asList(pathElements), " And searchURIString:", searchURIString);

            LOGGER.logBuilderFiner("path element size", pathElements.length);

            if (pathElements.length != SEARCH_URI_PATH_LENGTH + 1) {
                throw new CallbackNoResourceException("Not a valid Search URL: " +
                        searchURIString);
            }
            searchDetail = getSearchDetail(searchURIString, pathElements);
            LOGGER.logBuilderFiner("searchDetail from URL : ", searchDetail);
            if (CommonUtils.isMapNullOrEmpty(searchDetail)) {
                throw new CallbackNoResourceException("Not a valid Search URL: " +
                        searchURIString);
            }
        } catch (URISyntaxException e) {
            throw new CallbackNoResourceException("Not a valid HREF URL: " +
                    searchURIString, e);
        } catch (UnsupportedEncodingException e) {
            throw new CallbackException("No decoder for UTF-8: " +
                    searchURIString, e);
        }
        try {
           // The DAO is fetched from the application context on every call. If the bean has
           // another type, the cast throws ClassCastException, which the RuntimeException branch
           // below wraps in a CallbackException.
           CreateSearchDAO searchDAO = (CreateSearchDAO) AcsContext.getBean("searchDAO");
            AsyncSearch search = searchDAO.findSearchDetailsByEmailAndId(searchDetail.get(USER_ID),
                    searchDetail.get(SEARCH_ID));
            LOGGER.logBuilderFiner("AsyncSearch ", search);
            resourceState = new HashMap<String, String>();
            // A missing search and a search with an empty state are both reported as INVALID
            // rather than as an error, so the caller still receives a state value.
            if (search == null || CommonUtils.isStringNullOrEmpty(search.getSearchState())) {
                // Must be an invalid URI
                resourceState.put(SEARCH_STATE, SearchState.INVALID.value());
            } else {
                resourceState.put(SEARCH_STATE, search.getSearchState());
            }
            LOGGER.logBuilderFiner("Resource state returned is  ", resourceState);
            return resourceState;
        } catch (CommonDataStoreException | RuntimeException e) {
            throw new CallbackException("Could not fetch GetContacts resource state.",
                    e);
        }
    }

    public Map<String, String> getSearchDetail(final String uriString, final String[] pathElements)
            throws CallbackException, UnsupportedEncodingException {
        int cursor = 1; // ignore leading '/'

        /* Check for:
         * "/acs/bsid/<dataStoreId>/resources/contacts/users/<userId>/searches/<searchId>"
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
        // The + sign is escaped before decoding so that a literal + in the user id survives,
        // because URLDecoder would otherwise turn it into a space.
        String userId = URLDecoder.decode(pathElements[cursor++].replace("+", "%2B"), "UTF-8");
        if (!"searches".equals(pathElements[cursor++])) {
            throw new CallbackException("Not a valid HREF URL: bad path 'searches': "
                    + uriString);
        }
        // The search id is decoded without that escaping, so a + here becomes a space; for
        // example, ab+c decodes to "ab c".
        String search = URLDecoder.decode(pathElements[cursor++], "UTF-8");
        LOGGER.logBuilderFiner("search is : ", search, "userid", userId);
        // The keys are the same USER_ID and SEARCH_ID constants that retrieveCurrentState reads
        // back for the DAO lookup.
        Map<String, String> searchDetails = new HashMap<String, String>(2);
        searchDetails.put(USER_ID, userId);
        searchDetails.put(SEARCH_ID, search);
        return searchDetails;

    }
}
