package com.jaltatia.aads.oamp.client.requests;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * It defines the asynchronous service interface of the EnhancedSearchService
 * which gives provision to make an asynchronous call
 */
public interface EnhancedSearchServiceAsync {
    /**
     * This is a Void callback: success only signals that the save returned without an exception.
     */
    void saveDepartmentSearchCriteria(String criteria, AsyncCallback<Void> asyncCallback);
    void getDepartmentSearchCriteria(AsyncCallback<String> asyncCallback);
}
