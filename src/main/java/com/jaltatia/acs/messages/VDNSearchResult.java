/*
 * Holds a list of VDN search results and an optional search id for JSON output under the root name
 * vdnSearchResult.
 */
package com.jaltatia.acs.messages;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("vdnSearchResult")
public class VDNSearchResult {

	private List<VDNSearchResults> vdnSearchResult;
	/**
	 * Only the id is left out of JSON while null; the list is written even when it is empty.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String searchId;
	
	/**
	 * Starts with an empty list rather than null.
	 */
	public VDNSearchResult(){
		this(new ArrayList<VDNSearchResults>());
	}
	
	public VDNSearchResult(List<VDNSearchResults> vdnSearchResult) {
		this.vdnSearchResult = vdnSearchResult;
	}

	public List<VDNSearchResults> getVdnSearchResult() {
		return vdnSearchResult;
	}

	public void setVdnSearchResult(List<VDNSearchResults> vdnSearchResult) {
		this.vdnSearchResult = vdnSearchResult;
	}

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}


	/**
	 * Prints the result list only, not the search id.
	 */
	@Override
    public String toString() {
        return "VDNSearchResult [vdnSearchResult=" + vdnSearchResult + "]";
    }
}
