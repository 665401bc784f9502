/*
 * Carries the owner's user id and the name of a group to delete as a serializable JAXB message
 * whose root element is deleteGroup; field access binds both private fields to XML under their
 * field names.
 */
package com.jaltatia.acs.messages;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "deleteGroup")
public class DeleteGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	private String groupName;
	private String groupOwnerUserId;

	public DeleteGroup() {
	}

	/**
	 * Takes the owner first and the name second, which is the reverse of the field order, so
	 * swapped arguments still compile.
	 */
	public DeleteGroup(String groupOwnerUserId, String groupName) {
		this.groupName = groupName;
		this.groupOwnerUserId = groupOwnerUserId;
	}

	public String getGroupOwnerUserId() {
		return groupOwnerUserId;
	}

	public void setGroupOwnerUserId(String groupOwnerUserId) {
		this.groupOwnerUserId = groupOwnerUserId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public String toString() {
		return "DeleteGroup [groupName=" + groupName + ", groupOwnerUserId="
				+ groupOwnerUserId + "]";
	}
}
