/*
 * Carries a group's owner user id, its current name and the name to give it, as a serializable
 * JAXB message whose root element is renameGroup; field access binds all three fields by their
 * names.
 */
package com.jaltatia.acs.messages;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "renameGroup")
public class RenameGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	private String newGroupName;
	private String groupName;
	private String groupOwnerUserId;

	public RenameGroup() {
	}

	/**
	 * The arguments come in the order owner, new name, current name, unlike the field order, so
	 * passing the two names the other way round would compile and silently swap them.
	 */
	public RenameGroup(String groupOwnerUserId, String newGroupName,
			String groupName) {
		this.newGroupName = newGroupName;
		this.groupName = groupName;
		this.groupOwnerUserId = groupOwnerUserId;
	}

	public String getNewGroupName() {
		return newGroupName;
	}

	public void setNewGroupName(String newGroupName) {
		this.newGroupName = newGroupName;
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

	@Override
	public String toString() {
		return "RenameGroup [newGroupName=" + newGroupName + ", groupName="
				+ groupName + ", groupOwnerUserId=" + groupOwnerUserId + "]";
	}
}
