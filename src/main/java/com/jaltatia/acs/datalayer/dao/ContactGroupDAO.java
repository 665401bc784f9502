/*
 * Storage contract for contact groups identified by owner ID and group name: creating, saving,
 * fetching and deleting groups, listing an owner's groups or only their names, and adding or
 * removing sets of members. Every method may throw CEException.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.domain.Group;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.GetGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ContactGroupDAO {

	public void save(Group contactGroup) throws CEException;

	public List<Group> getGroups(String ownerId) throws CEException;

	/**
	 * Returns a Set, so duplicate names collapse, whereas getGroups returns a List of full Group
	 * objects.
	 */
	public Set<String> getGroupNames(String ownerId) throws CEException;

	public Group create(Group group) throws CEException;

	public Group getContactGroup(String ownerId, String groupName) throws CEException;

	public void deleteGroup(String ownerId, String groupName) throws CEException;

	public List<String> addMembersToContactGroup(String ownerId, String groupName, Set<String> contactGroupMembers) throws CEException;
	
	public List<String> deleteMembersFromContactGroup(String ownerId, String groupName, Set<String> contactGroupMembers) throws CEException;
	
	/**
	 * Takes a userId rather than an ownerId and returns GetGroup message objects instead of Group
	 * domain objects.
	 */
	public List<GetGroup> getContactGroupsList(String userId) throws CEException;

	/**
	 * Returns a list of group names with their members.
	 * @param userId
	 * @return
	 * @throws CEException
	 */
	public Map<String, Set<String>> getGroupNameAndMembers(String userId) throws CEException;
	
	public void deleteGroupsForInactiveOwners(String userId) throws CEException;
}
