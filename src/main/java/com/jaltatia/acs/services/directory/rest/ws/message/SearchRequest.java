/*
 * Serializable holder of the SearchCriteria list a request carries, each entry later matched to
 * its result by its correlation id.
 */
package com.jaltatia.acs.services.directory.rest.ws.message;


import java.io.Serializable;
import java.util.List;

/**
 * Body of a quick or VDN search request: its searches.
 */
public class SearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the getter hands out this same list.
     */
    private List<SearchCriteria> searchCriteria;

    public List<SearchCriteria> getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(List<SearchCriteria> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    @Override
    public String toString() {
        return "SearchRequest [searchCriteria=" + searchCriteria + "]";
    }
}
