/*
 * Describes a contact search as criteria strings, field names and a result limit. The two lists
 * are fixed when the object is built, and only the limit can change afterwards.
 */
package com.jaltatia.acs.messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchContact implements Serializable{
	private static final long serialVersionUID = -863912322970166300L;
	private final List<String> searchCriteria;
	private final List<String> fields;
	private int  maxResults;
	
	public SearchContact(){
		this.searchCriteria=new ArrayList<String>();
		this.fields=new ArrayList<String>();
		this.maxResults=0;
	}
	
	/**
	 * Copies both lists into new ArrayLists, so later changes to the caller's lists don't reach
	 * this object; a null list makes addAll throw NullPointerException.
	 */
	public SearchContact(List<String> searchCriteria, List<String> fields,
			int maxResults) {
		super();
		this.searchCriteria = new ArrayList<String>();
		this.searchCriteria.addAll(searchCriteria);
		this.fields = new ArrayList<String>();
		this.fields.addAll(fields);
		this.maxResults = maxResults;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	/**
	 * Returns the internal list, so callers can still add to it even though the field is final.
	 */
	public List<String> getSearchCriteria() {
		return searchCriteria;
	}

	public List<String> getFields() {
		return fields;
	}
	
	@Override
	public String toString() {
		return "SearchContact [searchCriteria=" + searchCriteria + ", fields="
				+ fields + ", maxResults=" + maxResults + "]";
	}

	
	
}
