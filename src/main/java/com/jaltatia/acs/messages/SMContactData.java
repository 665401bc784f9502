/*
 * Pairs a count with a set of contact ids. The two are set separately, so the count need not equal
 * the set's size.
 */
package com.jaltatia.acs.messages;

import java.util.Set;

/**
 * VO to wrap SM Contact Data
 * 
 * 
 */
public class SMContactData  {

	private int count;
	private Set<String> csContactIds;
	
	public int getCount () {
		return count;
	}

	public Set<String> getCsContactIds () {
		return csContactIds;
	}

	public void setCount (int count) {
		this.count = count;
	}

	public void setCsContactIds (Set<String> csContactIds) {
		this.csContactIds = csContactIds;
	}
	   
}
