/*
 * Base for nginx status retrievers; it names them with the nginxStats metrics filter and leaves
 * fetching to subclasses.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

public abstract class NginxStatusRetriever implements PerfMatrixRetriever {

	public abstract NginxStatus getNginxStatus()
			throws OperationException;

	@Override
	public String getPerfMatrixRetrieverName() {
		return PERF_METRICS_FILTERS.nginxStats.name();
	}
}
