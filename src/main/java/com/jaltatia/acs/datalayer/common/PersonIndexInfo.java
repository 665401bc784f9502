/*
 * Pairs an index value and a user id with a set of person ids.
 */
package com.jaltatia.acs.datalayer.common;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

public class PersonIndexInfo {

	private long userId;
	private Set<Long> personId;
	private String indexValue;

	public PersonIndexInfo(String indexValue, long userId, Set<Long> personIds){
		this.userId = userId;
		// An unmodifiable view of the caller's set, so changes the caller later makes through its
		// own set still show here.
		personId = Collections.unmodifiableSet(personIds);
		this.indexValue = indexValue;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public String getIndexValue(){
		return indexValue;
	}
	
	public Set<Long> getPersonIds(){
		// Returns a fresh set on each call, so callers can modify it without affecting this
		// object.
		return personId.stream().collect(Collectors.toSet());
	}

	@Override
	public String toString() {
		return "PersonIndexInfo [userId=" + userId + ", personId=" + personId + ", indexValue=" + indexValue + "]";
	}
	
	
}
