/*
 * Serializable value holding a user id, a person id and a contact as a JSON string, all fixed at
 * construction, plus shared name constants.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;

public class ContactDetails   implements Serializable {
	private static final long serialVersionUID = 1L;
	private long userId;
	private long personId;
	private String jsonContact;
	
	/**
	 * Public name constants for pid, userid, value and contacts; this class itself does not read
	 * them.
	 */
	public final static String PERSONID = "pid"; 
	public final static String USERID = "userid"; 
	public final static String JSONVALUE ="value";
	public final static String CF_CONTACT ="contacts";
	
	
	
	public ContactDetails(long uId, long pId, String loadedContactJson){
		this.userId = uId;
		this.personId = pId;
		this.jsonContact = loadedContactJson;
	}


	public long getUserId() {
		return userId;
	}




	public long getPersonId() {
		return personId;
	}




	public String getJsonContact() {
		return jsonContact;
	}
	
}
