/*
 * Stores contact groups in the Cassandra table acs.contact_group_details, one row per owner, group
 * name and member, and rebuilds groups from those rows. A group with no members is kept as a
 * single row whose member is the empty string. create and save write that row,
 * addMembersToContactGroup deletes it once real members are added, and
 * deleteMembersFromContactGroup writes it back when the last member goes. The add and delete
 * methods first load the group through getContactGroup and check each requested member against
 * that snapshot. Data-store failures are rethrown as CEException, and static methods supply the
 * upgrade steps that create the tables.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.ContactGroupDAO;
import com.jaltatia.acs.domain.Group;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.GetGroup;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddKeyspaceUpgradeStep;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactGroupDAOImpl extends AbstractCassandraDataStoreBase implements ContactGroupDAO {

	/**
	 * Logger Initialization
	 */
    private static final Logger LOGGER = LoggerManager.getLogger(ContactGroupDAOImpl.class.getName());
    
	/**
     * Query for save contact group.
     */
    private CassandraPreparedStatement insertGroup = new CassandraPreparedStatement(super.getSessionFactory(),
            String.format("INSERT INTO %s.%s (%s, %s,%s) VALUES (?, ?,?);",
              "acs","contact_group_details",
              "grp_ouid", "grp_name","member_cid"));
    
    /**
     * Used as the finer log text and as the exception message when getContactGroup gets no result
     * iterator, and in the log of getContactGroupsList.
     */
    private static final String STR_NO_DATA_AVAILABLE_IN_DB_FOR_CONTACTID= " No data available in DB for owner id :-"; 
    
    /**
     * The insertGroup field initializer runs only after this super call returns, which is why it
     * can read the session factory from the base class.
     */
    public ContactGroupDAOImpl(SessionFactory keySpace) {
        super(keySpace);
    }
    
    /**
     * Writes one row per member through insertGroup, keyed by the owner email. A group with a null
     * or empty member list gets one row with an empty member so its name still exists. A null
     * group is ignored without error. Rows are written one at a time, so a failure partway leaves
     * the earlier members stored.
     */
    @Override
    public void save(Group group) throws CEException {
        try {
            if (group != null) {
            	if (CommonUtils.isCollectionNotNullOrEmpty(group.getGroupMembers())) {
            		for (String memberEmail : group.getGroupMembers()) {
            			executeBase(insertGroup, group.getGroupOwnerEmail(), group.getGroupName(), memberEmail);
            		}
            	} else {
            		LOGGER.logBuilderInfo("Creating empty group :", group.getGroupName(), " for user id -", group.getGroupOwnerEmail());
            		executeBase(insertGroup, group.getGroupOwnerEmail(), group.getGroupName(), "");
            	}
            }
        } catch (CommonDataStoreException e) {
        	LOGGER.error("Could not Save the Group to database", e);
            throw new CEException(Error_CE.Error_CE_9001, e);
        }
    }
    
    /**
     * REturns list of Group instance mapped to given owner email
     */
    @Override
    public List<Group> getGroups(String groupOwnerEmail) throws CEException {
    	// Stays null only if rows is null; otherwise an owner with no rows yields an empty list.
    	List<Group> groups = null;
    	
        try {
	        Iterator<Row> rows = executeBase(QueryBuilder.select("grp_name", "grp_ouid", "member_cid")
	        		.from("acs", "contact_group_details")
	                .where(QueryBuilder.eq("grp_ouid", groupOwnerEmail))
	                ).iterator();
	        
	        if (rows != null) {
	        	Set<String> groupNameSet = new HashSet<String>();
	        	// Carries the Group built for the previous row into the next addGroup call;
	        	// together with groupNameSet it merges the rows of one name into one Group.
	        	Group group = null;
	        	groups = new ArrayList<Group>();
	            while (rows.hasNext()) {
	            	Row row = rows.next();
	            	group = addGroup(groupOwnerEmail, groups, groupNameSet, group, row);
	            }
	        }
        } catch (CommonDataStoreException e) {
        	LOGGER.error("Could not Save the Group to database", e);
            throw new CEException(Error_CE.Error_CE_9001, e);
        }
        
        return groups;
    }
    
    /**
     * Return group name and its members
     */
    @Override
    public Map<String,Set<String>> getGroupNameAndMembers (String groupOwnerEmail) throws CEException { 
    	// Maps each group name to its member set. Only null values are skipped, so an empty group
    	// shows up with a set holding the empty-string member; e.g. rows (g1,a), (g1,b), (g2,"")
    	// give {g1=[a,b], g2=[""]}.
    	Map<String,Set<String>> groupsMap=new HashMap<String,Set<String>>();
    	
        try {
 	        Iterator<Row> rows = executeBase(
 	        		QueryBuilder.select("grp_name", "member_cid").
		            	from("acs", "contact_group_details")
		                .where(QueryBuilder.eq("grp_ouid", groupOwnerEmail))
		                ).iterator();
        	 
 	        if (rows != null) {
 	        	while (rows.hasNext()) {
 	        		Set<String> groupNameSet = new HashSet<String>();
	            	Row row = rows.next();
            		String groupName =  getStringColumnValue(row,"grp_name",null);
            		String memberId = getStringColumnValue(row, "member_cid",null);
            		if(groupName!=null && memberId!=null){
            				// A name seen before extends its existing set; otherwise the fresh
            				// one-element set made for this row is stored.
            				Set<String> existingSet=groupsMap.get(groupName);
            				if(null!=existingSet){
                				existingSet.add(memberId);
                				groupsMap.put(groupName, existingSet);
                			}
                			else{
                				groupNameSet.add(memberId);
                				groupsMap.putIfAbsent(groupName, groupNameSet);
                			}
            		}
	            }
	        }
         } catch (CommonDataStoreException e) {
        	LOGGER.error("Could not get the Groupnames from database", e);
            throw new CEException(Error_CE.Error_CE_9001, e);
         }
        return groupsMap;
    }

	/**
	 * Adds the member of one row to a Group and returns the Group the next row should continue.
	 * groupNameSet.add is true only for a name not seen before, which starts a new Group with an
	 * empty member list and appends it to groups; otherwise the member goes into the Group passed
	 * in from the previous row. Members therefore land under the right name only while rows
	 * sharing a name arrive one after another. The empty-string member of an empty group is added
	 * like any other.
	 */
	private Group addGroup(String groupOwnerEmail, List<Group> groups, Set<String> groupNameSet, Group group, Row row) {
		String groupName =  getStringColumnValue(row,"grp_name",null);
		String memberEmail = getStringColumnValue(row, "member_cid",null);
		List<String> members = null;
		if (groupNameSet.add(groupName)) {
			group = new Group();
			group.setGroupName(groupName);
			group.setGroupOwnerEmail(groupOwnerEmail);
			members = new ArrayList<String>();
			group.setGroupMembers(members);
			groups.add(group);
		}
		if (group != null) {
			members = group.getGroupMembers();
			members.add(memberEmail);
			group.setGroupMembers(members);
		}
		return group;
	}
	
	/**
	 * Return list of group names
	 */
	@Override
	public Set<String> getGroupNames (String groupOwnerEmail) throws CEException { 
    	// The set collapses the one-row-per-member layout into one entry per group name; rows with
    	// a null name are dropped in addGroupName.
    	Set<String> groupNames = null;
    	
        try {
 	        Iterator<Row> rows = executeBase(QueryBuilder.select("grp_name")
		            	.from("acs", "contact_group_details")
		                .where(QueryBuilder.eq("grp_ouid", groupOwnerEmail))
		                ).iterator();
        	 
 	        if (rows != null) {
 	        	groupNames = new HashSet<String>();	
	            while (rows.hasNext()) {
	            	Row row =  rows.next();
	            	addGroupName(groupNames, row);
	            }
	        }

         } catch (CommonDataStoreException e) {
        	LOGGER.error("Could not get the GroupNames", e);
            throw new CEException(Error_CE.Error_CE_9001, e);
         }
        return groupNames;
    }

	private void addGroupName(Set<String> groupNames, Row row) {
		String groupName = getStringColumnValue(row, "grp_name",null);
		
		if (groupName != null) {
			groupNames.add(groupName);
		}
	}

	/**
	 * Matches owner and name with no member condition, so every row of the group is deleted, the
	 * empty-member row included.
	 */
	@Override
	public void deleteGroup(String groupName, String groupOwner) throws CEException {
		try {
			executeBase(QueryBuilder
					.delete()
					.from("acs", "contact_group_details")
					.where(QueryBuilder.eq("grp_ouid", groupOwner))
					.and(QueryBuilder.eq("grp_name", groupName))
					);
		} catch (CommonDataStoreException e) {
			LOGGER.error("Could not get the GroupNames", e);
	        throw new CEException(Error_CE.Error_CE_9001, e);
		}
	}

        /**
         * Matches on the owner alone, so every group and member row of that owner is removed in
         * one statement.
         */
        @Override
       public void deleteGroupsForInactiveOwners(String groupOwner) throws CEException {
                try {
                executeBase(QueryBuilder
                                        .delete()
                                        .from("acs", "contact_group_details")
                                        .where(QueryBuilder.eq("grp_ouid", groupOwner)));
        } catch (CommonDataStoreException e) {
                LOGGER.error("Could not delete the groups for inactive owners", e);
            throw new CEException(Error_CE.Error_CE_9001, e);
        }
		}
	
    /**
     * 
     * Creates the {@link Collection} of used {@link UpgradeStep} objects.
     * 
     * @param startingVersion
     *            the {@link String} object representing a initial version prior
     *            to install/upgrade (the starting version).
     * @param resultingVersion
     *            the {@link String} object representing a target version after
     *            install/upgrade (the resulting version).
     * 
     * @return the {@link Collection} object containing required
     *         {@link UpgradeStep}s.
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {

        // The keyspace step moves from startingVersion to an intermediate version made by
        // appending _a, and the table step starts from that one, so they run in that order; e.g.
        // resultingVersion 3.1 gives 3.1_a between them. The table made here is contact_groups,
        // keyed on all three of its columns.
        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // Install
        upgradeSteps.add(new AddKeyspaceUpgradeStep(sessionFactory, startingVersion, resultingVersion+"_a",
                "acs"));
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion+"_a", resultingVersion, "acs",
                "contact_groups", Arrays.asList(
                        new ColumnDefinition("group_owner_email", DataType.text()),
                        new ColumnDefinition("group_name", DataType.text()),
                        new ColumnDefinition("member_email", DataType.text())), Arrays.asList(
                        "group_owner_email", "group_name","member_email")));

        return upgradeSteps;
    }

  
    /**
     * 
     * Creates the {@link Collection} of used {@link UpgradeStep} objects.
     * 
     * @param startingVersion
     *            the {@link String} object representing a initial version prior
     *            to install/upgrade (the starting version).
     * @param resultingVersion
     *            the {@link String} object representing a target version after
     *            install/upgrade (the resulting version).
     * 
     * @return the {@link Collection} object containing required
     *         {@link UpgradeStep}s.
     */
    public static Collection<UpgradeStep> createContactGroupsTable(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {

        List<UpgradeStep> upgradeSteps = new LinkedList<UpgradeStep>();

        // Creates contact_group_details, the table the queries in this class use, with owner, name
        // and member all in the key. Each member is therefore its own row, and writing the same
        // triple twice leaves one row.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion, "acs",
        		"contact_group_details", Arrays.asList(
                        new ColumnDefinition("grp_ouid", DataType.text()),
                        new ColumnDefinition("grp_name", DataType.text()),
                        new ColumnDefinition("member_cid", DataType.text())), Arrays.asList(
                        "grp_ouid", "grp_name","member_cid")));

        return upgradeSteps;
    }

	/**
	 * Does the same writes as save but keys them by getGroupOwnerId instead of the owner email. It
	 * then reads the group back through getContactGroup, so the caller gets the members as stored,
	 * with blanks removed. For a null argument it looks up the group with empty name and owner
	 * instead.
	 */
	@Override
	public Group create(Group contactGroup) throws CEException {
	        try {
	            if (contactGroup != null) {
	            	if (CommonUtils.isCollectionNotNullOrEmpty(contactGroup.getGroupMembers())) {
	            		for (String memberContactID : contactGroup.getGroupMembers()) {
	            			executeBase(insertGroup,contactGroup.getGroupOwnerId(), contactGroup.getGroupName(), memberContactID);
	            		}
	            	} else {
	            		executeBase(insertGroup,contactGroup.getGroupOwnerId(), contactGroup.getGroupName(), "");
	            	}
	            return getContactGroup(contactGroup.getGroupName(), contactGroup.getGroupOwnerId());	
	            }
	        } catch (CommonDataStoreException e) {
	        	LOGGER.error("Could not Save the Group to database", e);
	            throw new CEException(Error_CE.Error_CE_9001, e);
	        }
	        
	        return getContactGroup("","");
	}
	
	
	/**
	 * Builds a Group from all rows of one owner and name, dropping null and blank members, so a
	 * group holding only the empty-member row comes back with an empty list. When the query
	 * matches no rows it still returns a Group with the requested name and owner and no members;
	 * the not-found exception is thrown only when rows is null.
	 */
	@Override
	public Group getContactGroup(String groupName, String groupOwnerID)
			throws CEException {
		Group contactGroup = null;
		try {
        Iterator<Row> rows =
        				executeBase(QueryBuilder.select("grp_name","grp_ouid","member_cid").
                        					  from("acs","contact_group_details").
                        					  where(QueryBuilder.eq("grp_ouid", groupOwnerID)).
                        					  and(QueryBuilder.eq("grp_name", groupName))).iterator();
                         
			List<String> members = null;
               if (rows == null ){
                         // Group with specific ID not found
            	       LOGGER.logBuilderFiner(STR_NO_DATA_AVAILABLE_IN_DB_FOR_CONTACTID,groupOwnerID," And group Name :-",groupName);	
            	       throw new CEException(Error_CE.ERROR_CE_400000022, STR_NO_DATA_AVAILABLE_IN_DB_FOR_CONTACTID);
                        }
                         else{
                              contactGroup = new Group();
                              contactGroup.setGroupName(groupName);
                              contactGroup.setGroupOwnerId(groupOwnerID);
                              members = new ArrayList<String>();
              			      while (rows.hasNext()) {
                                  Row row = rows.next();
						          String groupMembers = getStringColumnValue(row, "member_cid",null);
						          if(groupMembers!=null && !groupMembers.trim().equals(""))
						        	  members.add(groupMembers);				                              	                                                          	
					         }
              			contactGroup.setGroupMembers(members);
                         }
              			return contactGroup;
 	        }catch (CommonDataStoreException e) {
 	        	LOGGER.error("Could not get the Contact Group", e);
 	            // Data-store failures here are reported as ERROR_CE_4017 with the no-data message
 	            // rather than Error_CE_9001.
 	            throw new CEException(Error_CE.ERROR_CE_4017, STR_NO_DATA_AVAILABLE_IN_DB_FOR_CONTACTID);
 	        }
	}

	
	/**
	 * Checks each requested member against the members loaded once by getContactGroup, inserts the
	 * new ones and returns them in the iteration order of the given set. The first member already
	 * in the group ends the call with ERROR_CE_5000006; members inserted before it stay stored,
	 * and the empty-row delete below is not reached.
	 */
	@Override
    public List<String> addMembersToContactGroup(String groupName, String groupOwnerID,Set<String> membersList) throws CEException {
		LOGGER.logBuilderFiner(" Adding members to group memberslist " +membersList);
		Group existingGroup = getContactGroup(groupName, groupOwnerID);
		List<String> lsitOfAddedMembers = new ArrayList<String>();
		for (String memberContactID : membersList) {
            try {
            		if(!existingGroup.getGroupMembers().contains(memberContactID)){
            				  executeBase(insertGroup, groupOwnerID, groupName, memberContactID);
            				  lsitOfAddedMembers.add(memberContactID);
            		}
            		else{
            			LOGGER.logBuilderFiner("Group Member already exist into group "+memberContactID);
            			throw new CEException(Error_CE.ERROR_CE_5000006,"Group Member already exist into group member Id is :-"+memberContactID);
            		}
	            	} catch (CommonDataStoreException e) {
	            		LOGGER.error("Could not Save the Group to database", e);
	            		throw new CEException(Error_CE.Error_CE_9001, e);
	               	}
            	}
		try {
			// Once at least one member is added, the empty-string row that kept the group alive
			// while empty is deleted. A failure here is only logged, and the added list is still
			// returned.
			if (!lsitOfAddedMembers.isEmpty())
			executeBase(QueryBuilder
					.delete()
					.from("acs", "contact_group_details")
					.where(QueryBuilder.eq("grp_ouid", groupOwnerID))
					.and(QueryBuilder.eq("grp_name", groupName))
					.and(QueryBuilder.eq("member_cid",""))
					);
		} catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Blank Member rows doesn't exist "+e.getLocalizedMessage());
		}
		return lsitOfAddedMembers;
			
	}

	
	/**
	 * Deletes only members found in the snapshot from getContactGroup. The first unknown member
	 * throws ERROR_CE_5000007, leaving deletions made before it in place.
	 */
	@Override
    public List<String>  deleteMembersFromContactGroup(String groupName, String groupOwnerID, Set<String> membersList) throws CEException {
		LOGGER.logBuilderFiner(" deleting members from group memberslist " +membersList);
		Group existingGroup  = getContactGroup(groupName, groupOwnerID);
		List<String> deletedMemberList = new ArrayList<String>();
		for (String memberContactID : membersList) {
			if(existingGroup.getGroupMembers().contains(memberContactID)){
				try {
					executeBase(QueryBuilder
							.delete()
							.from("acs", "contact_group_details")
							.where(QueryBuilder.eq("grp_ouid", groupOwnerID))
							.and(QueryBuilder.eq("grp_name", groupName))
							.and(QueryBuilder.eq("member_cid", memberContactID))
							);
					deletedMemberList.add(memberContactID);
					} catch (CommonDataStoreException e) {
						LOGGER.logBuilderError("Could not Save the Group to database", e);
						throw new CEException(Error_CE.Error_CE_9001, e);	
		        	}	
			}
		else{
				LOGGER.error("Group Member "+memberContactID+" doesn't exist into group "+groupName);
				throw new CEException(Error_CE.ERROR_CE_5000007,"Group Member "+memberContactID+" doesn't exist into group "+groupName);
			}
		}
		try{
			// When every member the group had is deleted, an empty-string row is written so the
			// group name survives. For example, a group with members a and b and a request for
			// both gives 2 == 2, and that row is inserted. A failure writing it is only logged.
			if(deletedMemberList.size()==existingGroup.getGroupMembers().size()){
				executeBase(insertGroup, groupOwnerID, groupName, "");
			}
		}	catch (CommonDataStoreException e) {
			LOGGER.logBuilderError("Blank Member rows doesn't exist "+e.getLocalizedMessage());
				
		}
		
		return deletedMemberList;
	}

	
	/**
	 * Get Groups List
	 */
	@Override
	public List<GetGroup> getContactGroupsList(String groupOwnerUserID) throws CEException { 
		List<GetGroup> contactGrouplist = null;
		
        try {
 	        Iterator<Row> rows = executeBase(
 	        		QueryBuilder.select("grp_name", "member_cid").
		            	from("acs", "contact_group_details")
		                .where(QueryBuilder.eq("grp_ouid", groupOwnerUserID))
		                ).iterator();
		 
		    List<String> members = null;
 	        if (rows != null) {
 	        	// Merges rows into one GetGroup per name; each row replaces the map entry with a
 	        	// new GetGroup around the same growing member list. Blank members are skipped, so
 	        	// an empty group appears with an empty list, and the result follows HashMap order,
 	        	// not row order.
 	        	Map <String,GetGroup> contactGroupMap = new HashMap<String,GetGroup>();
 	        	while (rows.hasNext()){
 	        		Row row = rows.next();
 	        		String groupName = getStringColumnValue(row, "grp_name",null);
		        	String groupMember = getStringColumnValue(row, "member_cid",null);
		        	String groupKeyIntoMap=groupName;	
		        	if(contactGroupMap.get(groupKeyIntoMap)!=null){
		        		GetGroup cgroup= contactGroupMap.get(groupKeyIntoMap);
		        		members = cgroup.getGroupMembers();
		        	}
		        	else{
		        		members = new ArrayList<String>();
		        	}
		        	if(groupMember!=null && !groupMember.trim().equals(""))
		        		members.add(groupMember);
		        	GetGroup cgroup = new GetGroup(groupName,members);
		        	contactGroupMap.put(groupKeyIntoMap,cgroup);		        	
		          }		
 	         	contactGrouplist = new ArrayList<GetGroup>(contactGroupMap.values());
 	         	return contactGrouplist;
 	   	       } else {
 	   	    	   LOGGER.logBuilderFiner(STR_NO_DATA_AVAILABLE_IN_DB_FOR_CONTACTID, groupOwnerUserID);
 	   	    	   // Null is returned only in this branch; an owner with no rows gets an empty
 	   	    	   // list above.
 	   	    	   return null;
 	   	       }
         } catch (CommonDataStoreException e) {
        	 LOGGER.error("Could not get the Contact Group List", e);
            throw new CEException(Error_CE.Error_CE_9001, e);
         }
      
	}
}
