/*
 * Base for per-process statistics retrievers; it names them with the perProcessStats filter and
 * leaves gathering ProcessesStats to subclasses.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

public abstract class PerProcessStatsRetriever implements PerfMatrixRetriever {

	public abstract ProcessesStats getPerProcessStats()
			throws OperationException;

	@Override
	public String getPerfMatrixRetrieverName() {
		return PERF_METRICS_FILTERS.perProcessStats.name();
	}
}
