package com.jaltatia.acs.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "contactGroupResponse")
public class ContactGroupResponse {

	private String groupName;

	private String groupOwnerUserId;

	/**
	 * Starts as an immutable empty list. Both constructors replace it.
	 */
	private List<String> groupMembers = Collections.emptyList();

	/**
	 * For the XML binder only; it fills the modifiable list.
	 */
	private ContactGroupResponse() {
		this.groupMembers = new ArrayList<>();
	}

	/**
	 * groupMembers is wrapped as an unmodifiable view, so a null list throws NullPointerException,
	 * and later changes to the caller's list still show through.
	 */
	public ContactGroupResponse(String groupName, String groupOwnerUserId, List<String> groupMembers) {
		this.groupName = groupName;
		this.groupOwnerUserId = groupOwnerUserId;
		this.groupMembers = Collections.unmodifiableList(groupMembers);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupOwnerUserId() {
		return groupOwnerUserId;
	}

	public void setGroupOwnerUserId(String groupOwnerUserId) {
		this.groupOwnerUserId = groupOwnerUserId;
	}

	/**
	 * Gives back a mutable copy, so callers cannot alter the stored members.
	 */
	public List<String> getGroupMembers() {
		return groupMembers.stream().collect(Collectors.toList());
	}

	/**
	 * Same wrapping and null rule as the constructor.
	 */
	public void setGroupMembers(List<String> groupMembers) {
		this.groupMembers = Collections.unmodifiableList(groupMembers);
	}

	@Override
	public String toString() {
		return "ContactGroupResponse [groupName=" + groupName + ", groupOwnerUserId=" + groupOwnerUserId
				+ ", groupMembers=" + groupMembers + "]";
	}
}
