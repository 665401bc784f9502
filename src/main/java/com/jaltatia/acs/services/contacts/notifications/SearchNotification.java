package com.jaltatia.acs.services.contacts.notifications;

/**
 * Results of an asynchronous search, sent to the user that started it: the search id, the
 * results, whether more results were found than sent, and whether further results will follow.
 */
public class SearchNotification {

    private final String searchId;
    private final Object data;
    private final boolean hasMoreContacts;
    private final boolean partialResults;

    public SearchNotification(String searchId, Object data, boolean hasMoreContacts, boolean partialResults) {
        this.searchId = searchId;
        this.data = data;
        this.hasMoreContacts = hasMoreContacts;
        this.partialResults = partialResults;
    }

    public String getSearchId() {
        return searchId;
    }

    public Object getData() {
        return data;
    }

    public boolean isHasMoreContacts() {
        return hasMoreContacts;
    }

    public boolean isPartialResults() {
        return partialResults;
    }

    @Override
    public String toString() {
        return "SearchNotification [searchId=" + searchId + ", hasMoreContacts=" + hasMoreContacts
                + ", partialResults=" + partialResults + "]";
    }
}
