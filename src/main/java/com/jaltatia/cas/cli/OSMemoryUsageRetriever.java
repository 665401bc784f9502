/*
 * Base for OS memory retrievers; it names them with the osMemoryStats metrics filter and leaves
 * reading memory to subclasses.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

public abstract class OSMemoryUsageRetriever implements PerfMatrixRetriever {

	public abstract OSMemory getOSMemoryUsage()
			throws OperationException;

	@Override
	public String getPerfMatrixRetrieverName() {
		return PERF_METRICS_FILTERS.osMemoryStats.name();
	}
}
