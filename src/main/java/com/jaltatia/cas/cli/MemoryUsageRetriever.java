package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

import java.util.List;

/**
 * Retrieves memory usage for a server.
 */
public interface MemoryUsageRetriever {

    /**
     * Retrieves server memory usage.
     * @return Usage details
     * @throws OperationException Exception occurred while retrieving memory usage.
     */
    public List<MemoryUsageDetail> getMemoryUsage() throws OperationException;
}
