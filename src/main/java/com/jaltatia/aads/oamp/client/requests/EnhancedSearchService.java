package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.cas.ac.common.CommonServerException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * It defines the remote service interface of the EnhancedSearchService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("enhancedSearch")
public interface EnhancedSearchService extends RemoteService{
    /**
     * The criteria travel as one opaque String, and the servlet is reached under the
     * enhancedSearch path relative to the module base URL.
     */
    void saveDepartmentSearchCriteria(String criteria) throws CommonServerException;
    String getDepartmentSearchCriteria() throws CommonServerException;
}
