/*
 * Base for JMX-backed retrievers that report user counts, registering them under the
 * usersCountStats filter name.
 */
package com.jaltatia.cas.cli;

/**
 * Abstract class of users count retriever
 * 
 *
 */

public abstract class UsersCountRetriever extends JMXOperator implements PerfMatrixRetriever {
    public UsersCountRetriever(String serviceUrl) {
        super(serviceUrl);
    }

    @Override
    public String getPerfMatrixRetrieverName() {
        return PERF_METRICS_FILTERS.usersCountStats.name();
    }

}
