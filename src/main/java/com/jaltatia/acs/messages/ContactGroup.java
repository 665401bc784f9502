/*
 * Carries a group name, its owner's id and two member lists, addGroupMembers and
 * removeGroupMembers, as a JAXB root element. JAXB reads and writes the fields directly, so the
 * accessors play no part in the XML. The constructor and list setters store unmodifiable views of
 * the caller's lists, so a null list throws NullPointerException and the caller's later edits
 * still show through. The list getters build a new list on each call.
 */
package com.jaltatia.acs.messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "contactGroup")
public class ContactGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupName;

	private String groupOwnerUserId;

	/**
	 * The default is a mutable empty list so JAXB can fill it. The getter still hands callers a mutable copy.
	 */
	private List<String> addGroupMembers = new ArrayList<>();

	private List<String> removeGroupMembers = new ArrayList<>();

	public ContactGroup() {
	}

	/**
	 * Used by callers; JAXB uses the no-argument constructor instead and fills the default
	 * ArrayLists.
	 */
	public ContactGroup(String groupName, String groupOwnerUserId, List<String> addGroupMembers, List<String> removeGroupMembers) {
		this.groupName = groupName;
		this.groupOwnerUserId = groupOwnerUserId;
		this.addGroupMembers = Collections.unmodifiableList(addGroupMembers);
		this.removeGroupMembers = Collections.unmodifiableList(removeGroupMembers);
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupOwnerUserId() {
		return groupOwnerUserId;
	}

	/**
	 * Copies through a stream, so edits to the returned list never reach the group, even when the
	 * stored list is a JAXB-filled ArrayList.
	 */
	public List<String> getAddGroupMembers() {
		return addGroupMembers.stream().collect(Collectors.toList());
	}

	public List<String> getRemoveGroupMembers() {
		return removeGroupMembers.stream().collect(Collectors.toList());
	}

	public void setRemoveGroupMembers(List<String> removeGroupMembers) {
		this.removeGroupMembers = Collections.unmodifiableList(removeGroupMembers);
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupOwnerUserId(String groupOwnerUserId) {
		this.groupOwnerUserId = groupOwnerUserId;
	}

	public void setAddGroupMembers(List<String> addGroupMembers) {
		this.addGroupMembers = Collections.unmodifiableList(addGroupMembers);
	}

	@Override
	public String toString() {
		return "ContactGroup [groupName=" + groupName + ", groupOwnerUserId=" + groupOwnerUserId + ", addGroupMembers="
				+ addGroupMembers + ", removeGroupMembers=" + removeGroupMembers + "]";
	}
}
