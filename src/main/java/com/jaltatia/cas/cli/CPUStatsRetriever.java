package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

/**
 * class {@link CPUStatsRetriever} Abstract class for generating CPU statistics
 */
public abstract class CPUStatsRetriever implements PerfMatrixRetriever {

    /**
     * this method provides Total CPU statistics
     * @return {@link CPUStats} returns detail related to {@link CPUStats}
     * @throws OperationException is exception thrown CPU Statstics is failed
     */
    abstract CPUStats getTotalCPUStats() throws OperationException;

    @Override
    public String getPerfMatrixRetrieverName() {
        // The name is the enum constant's name, so renaming cpuStats changes the name this
        // retriever reports.
        return PERF_METRICS_FILTERS.cpuStats.name();
    }
}
