/*
 * Holds a group owner's id and a list of GetGroup entries as a JAXB root element named
 * ContactGroups, read and written through its package-private fields. Unlike the other group
 * messages, it keeps whatever list it is given and returns that same list, so edits by either side
 * are shared.
 */
package com.jaltatia.acs.messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ContactGroups")
public class ContactGroups implements Serializable{
	private static final long serialVersionUID = 1L;
	
	String groupOwnerUserId;
	/**
	 * The default is an empty, modifiable list, so entries can be added
	 * through getContactGroups().
	 */
	List<GetGroup> contactGroups = new ArrayList<GetGroup>();

	public ContactGroups(){}
	public ContactGroups(String groupOwnerUserId){
		this.groupOwnerUserId = groupOwnerUserId;
	}
	
	public ContactGroups(String groupOwnerUserId,List<GetGroup> contactGroups){
		this.groupOwnerUserId = groupOwnerUserId;
		this.contactGroups = contactGroups;
	}
	/**
	 * Reads and writes groupOwnerUserId; with field access the XML element is still named
	 * groupOwnerUserId.
	 */
	public String getGroupOwnerEmail() {
		return groupOwnerUserId;
	}
	public void setGroupOwnerEmail(String groupOwnerEmail) {
		this.groupOwnerUserId = groupOwnerEmail;
	}
	public List<GetGroup> getContactGroups() {
		return contactGroups;
	}
	public void setContactGroups(List<GetGroup> contactGroups) {
		this.contactGroups = contactGroups;
	}
	
	@Override
	public String toString(){
		return "ContactGroups [groupOwnerUserId=" + groupOwnerUserId + ", contactGroups=" + contactGroups + "]";
	}
	

}
