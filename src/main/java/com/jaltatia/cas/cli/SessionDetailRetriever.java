package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

import java.util.List;

/**
 * Interface to retrieve the session details.
 */
public interface SessionDetailRetriever {
    
    /**
     * Retrieve the session details matching the filtering criteria.
     * @param parameters arguments are used for filtering the session details
     * @return List<SessionDetail> List of session attribute and value
     * @throws OperationException if error occurred during execution
     */
    List<SessionDetail> getSessionDetail(String[] parameters) throws OperationException;

}
