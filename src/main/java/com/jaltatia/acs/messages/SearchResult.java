/*
 * Holds a list of contact search results and a search id for JSON output. It uses the root name
 * searchResult when the mapper wraps root values.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("searchResult")
public class SearchResult {

	private List<ContactSearchResults> searchResult;
	private String searchId;
	
	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	/**
	 * Starts with an empty list so callers can add results without a null check.
	 */
	public SearchResult(){
		this(new ArrayList<ContactSearchResults>());
	}
	
	public SearchResult(List<ContactSearchResults> searchResult) {
		this.searchResult = searchResult;
	}

	public List<ContactSearchResults> getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(List<ContactSearchResults> searchResult) {
		this.searchResult = searchResult;
	}
	
	/**
	 * Prints the result list only and leaves out the search id.
	 */
	@Override
    public String toString() {
        return "SearchResult [searchResult=" + searchResult + "]";
    }
}
