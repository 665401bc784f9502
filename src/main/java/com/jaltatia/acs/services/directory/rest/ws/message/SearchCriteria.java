package com.jaltatia.acs.services.directory.rest.ws.message;


import java.io.Serializable;
import java.util.Map;

/**
 * One search of a quick or VDN search request: the id the caller matches the result with, the
 * attribute to value criteria, and whether only one (the best) result is wanted.
 */
public class SearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private String correlationId;
    private Map<String,String> criteria;
    private boolean uniqueResultsOnly;

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public Map<String,String> getCriteria() {
        return criteria;
    }

    public void setCriteria(Map<String,String> criteria) {
        this.criteria = criteria;
    }

    public boolean isUniqueResultsOnly() {
        return uniqueResultsOnly;
    }

    public void setUniqueResultsOnly(boolean uniqueResultsOnly) {
        this.uniqueResultsOnly = uniqueResultsOnly;
    }

    @Override
    public String toString() {
        return "SearchCriteria [correlationId=" + correlationId + ", criteria=" + criteria + ", uniqueResultsOnly="
                + uniqueResultsOnly + "]";
    }
}
