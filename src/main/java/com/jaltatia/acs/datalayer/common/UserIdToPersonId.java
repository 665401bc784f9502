/*
 * Maps one numeric user id to a set of person ids.
 */
package com.jaltatia.acs.datalayer.common;

import java.util.HashSet;
import java.util.Set;

public class UserIdToPersonId {
	private  long userId;
	private Set<Long> personIdSet = new HashSet<Long>();
	public UserIdToPersonId(long userId, Set<Long> pidSet) {
		super();
		this.userId = userId;
		// This replaces the HashSet created above with the caller's set, so addPid adds to the
		// caller's set, and a null set makes addPid throw NullPointerException.
		this.personIdSet = pidSet;
	}
	public long getUserId() {
		return userId;
	}
	public Set<Long> gePersonIdSet() {
		return personIdSet;
	}
	public void addPid(Long pid) {
		this.personIdSet.add(pid);
	}
}
