/*
 * Holds, as static string constants, the SQL that a data-sync layer runs against user, handle,
 * address, contact, communication-profile and SIP-entity tables, plus a few attribute labels. Many
 * statements end in an open IN keyword, so a caller must append a parenthesized value list, and
 * optionally an ORDER BY fragment, before preparing them. The others use ? placeholders bound by
 * position, and one uses String.format %d markers. The intermediate tables follow one cycle:
 * insert rows with a batchid, read a batch ordered by id with a row limit, then delete up to the
 * highest id read, with truncate statements clearing them wholesale.
 */
package com.jaltatia.acs.drs.symmetric.common;

/**
 * Only literal and literal-concatenated static final Strings live here, so each is a compile-time
 * constant that Java inlines into calling classes; after changing a value, every class that uses
 * it must be recompiled, or it keeps the old text.
 */
public class SymmetricDAOConstants {
	
	/**
	 * Returns one row per handle of each listed user, across every profile set the user owns
	 * (joined through cscommprofileset.csuserid), not just the default one; actualprofileid next
	 * to defaultprofileid lets a caller tell which rows come from the default set. The LEFT OUTER
	 * JOIN keeps handles with no subtype, giving a null handlesubtype, while a handle lacking a
	 * type, domain or profile set drops out. The text ends in "IN ", so a list such as "(3,7)"
	 * must be appended.
	 */
	public static final String SELECT_DETAILS = "select public.cscommprofileset.id actualprofileid, public.csuser.defaultcommprofilesetid as defaultprofileid,"
			+ " public.csuser.id as csuser_original_id,public.csuser.loginname as SMGRLoginName, csuser.displayname ,"
			+ " csuser.isdeleted,public.csuser.userupdatedatetime as LastUpdatedTime,  public.csuser.givennameascii as ASCIIFirstName,public.csuser.surnameascii as ASCIILastName ,"
			+ "public.csuser.givenname as FirstName,public.csuser.surname as LastName, public.csuser.department as Department,public.csuser.organization as Organization, csuser.preferredlanguage as PreferredLanguage,"
			+ "public.cshandle.handle, public.cshandle.credential,public.cshandletypeenum.name as handletype,public.csdomain.domainname , "
			+ "public.cshandlesubtypeenum.name as handlesubtype from public.cshandle INNER JOIN  public.cshandletypeenum ON "
			+ "public.cshandletypeenum.id = public.cshandle.cshandletypeid "
			+ "INNER JOIN public.csdomain ON public.csdomain.id  = public.cshandle.csdomainid "
			+ "INNER JOIN public.cscommprofileset ON public.cshandle.cscommprofilesetid =  public.cscommprofileset.id "
			+ "LEFT OUTER JOIN public.cshandlesubtypeenum ON public.cshandlesubtypeenum.id  = public.cshandle.cshandlesubtypeid "
			+ "INNER JOIN public.csuser ON public.cscommprofileset.csuserid  = public.csuser.id "
			+ "where public.csuser.id IN ";

	/**
	 * Ends in "IN" with no trailing space, so the appended list is joined directly, e.g.
	 * "IN(3,7)". The ESM server columns come from the SIP entity referenced by
	 * im_gateway_sipentity_id, matched through any profile set of the user.
	 */
	public static final String AMM_DETAILS_QUERY = "select public.csuser.loginname,public.sipentity.fqdnoripaddr as ESMSRVRADDRESS,public.sipentity.name as ESMSRVRNAME,"
			+ "public.csuser.loginname as SMGRLoginName from public.sipentity,public.csuser,public.pscommprofile,public.cscommprofile,"
			+ "public.cscommprofileset where public.sipentity.id = public.pscommprofile.im_gateway_sipentity_id and "
			+ "public.pscommprofile.id = public.cscommprofile.id and public.cscommprofile.cscommprofilesetid = public.cscommprofileset.id and "
			+ "public.csuser.id = public.cscommprofileset.csuserid and " + "public.csuser.id IN";
	
	
	/**
	 * Inner joins mean a user with no assigned address produces no row here, rather than a row of
	 * nulls; a user with several assigned addresses produces several rows. otherhomephone is the
	 * only column left unqualified by its table.
	 */
	public static final String SMGR_QUERY_ADDRESS = "select public.csuser.id,public.csaddress.fax as FaxNumber,public.csaddress.homephone,public.csaddress.mobilephone,public.csaddress.otherbusinessphone,otherhomephone,"
			+ "public.csaddress.othermobilephone,public.csaddress.otherpager, public.csaddress.pager as Pager,"
			+ "public.csaddress.businessphone as WorkPhone,public.csuser.loginname as SMGRLoginName,public.csaddress.localityname as LocalityName from public.csuser INNER JOIN public.csuseraddressassign ON public.csuseraddressassign.cspersonid = public.csuser.id "
			+ "INNER JOIN public.csaddress ON public.csuseraddressassign.csaddressid = public.csaddress.id "
			+ "where public.csuser.id IN";
	
	/**
	 * Has no leading space, so it relies on the text before it ending in a closing parenthesis or
	 * whitespace, e.g. "...IN (3,7)" + this.
	 */
	public static final String ORDER_BY_SMGRLOGIN_NAME = "order by SMGRLoginName";
	
	/**
	 * Each ? binds the column at the same position in the 34-column list, so index 1 is loginname,
	 * 20 is csuser_original_id and 34 is localityjson; reordering columns without reordering the
	 * setter calls silently shifts values.
	 */
	public static final String INSERT_INTO_STAGING = "insert into public.aads_staging_data(loginname,userupdatedatetime , givennameascii , surnameascii, givenname , surname , displayname,  preferredlanguage, handle, credential, handletype,handlesubtype, domainname, handlejson , fax, pager , businessphone,  isdeleted,esmsrvrname, csuser_original_id,aads_staging_data_update_time,phonejson,homePhone, mobilePhone,otherBusinessPhone," +
	 		"otherHomePhone,otherMobilephone,otherPager,cmextension,defaultcommprofile,department,organization,localityname,localityjson) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * These delete and flag statements all end in "in " and need a parenthesized list appended;
	 * deleting from staging and from address staging are separate statements, so a caller clearing
	 * a user must run both.
	 */
	public static final String DELETE_FROM_STAGING ="Delete from public.aads_staging_data where csuser_original_id in ";
	
	public static final String DELETE_FROM_ADDRESS_STAGING="Delete from public.aads_user_address_staging_data  where csuser_original_id in ";
	
	/**
	 * Keys on loginname instead of csuser_original_id, so the appended list carries login-name
	 * values rather than numeric ids.
	 */
	public static final String DELETE_FROM_STAGING_USING_LOGIN_NAME="Delete from public.aads_staging_data where loginname in ";
	
	/**
	 * Marks rows as deleted instead of removing them, so they stay in staging with isdeleted set
	 * to 't'.
	 */
	public static final String UPDATE_DELETED_FLAG = "update public.aads_staging_data  set isdeleted = 't' where csuser_original_id in ";
		
	/**
	 * Finds users whose default contact list has any of the given persons as a member; DISTINCT
	 * collapses a user listed through several matching members. The alias clm is separated by a
	 * tab character, which SQL treats as plain whitespace.
	 */
	public static final String USER_BASED_ON_CONTACT_ID="SELECT DISTINCT usr.id,usr.updatedatetime  FROM   public.csuser usr, public.cscontactlistmember \tclm WHERE usr.defaultcontactlistid = clm.cscontactlistid AND "
			+ "clm.cspersonid IN  "; 
	
	/**
	 * Looks users up by their own id, returning the same id and updatedatetime shape as the
	 * contact-based lookups so callers can treat the results alike.
	 */
	public static final String USER_BASED_ON_CONTACT_USER_ID="SELECT DISTINCT usr.id,usr.updatedatetime  FROM  public.csuser usr where  id IN ";
	
	/**
	 * A member counts if it matches the address either through its contact or through its private
	 * contact info. Joining asmcommprofile restricts the result to users who have an ASM profile
	 * in any of their profile sets.
	 */
	public static final String USER_BASED_ON_CONTACT_ADDRESS_ID="SELECT DISTINCT usr.id , usr.updatedatetime FROM  public.asmcommprofile   asm_cp, public.cscommprofile cs_cp, public.csuser usr, public.cscommprofileset cs_cpset, public.cscontactlistmember clm, public.cscontactaddress caddr  "
			+ " WHERE asm_cp.id = cs_cp.id  AND cs_cp.cscommprofilesetid = cs_cpset.id  AND cs_cpset.csuserid = usr.id  AND usr.defaultcontactlistid = clm.cscontactlistid "
			+ " AND  (clm.cspersonid = caddr.cscontactid OR clm.csprivatecontactinfoid = caddr.csprivatecontactinfoid) AND caddr.id IN ";
		
	/**
	 * Same ASM-profile restriction as the address lookup, matching only on the member's private
	 * contact info id.
	 */
	public static final String USER_BASED_ON_PRIVATE_CONTACT_INFO_ID= "SELECT DISTINCT usr.id ,usr.updatedatetime FROM  public.asmcommprofile asm_cp, public.cscommprofile cs_cp, public.csuser usr, public.cscommprofileset cs_cpset, public.cscontactlistmember clm "
			+ " WHERE  asm_cp.id = cs_cp.id AND cs_cp.cscommprofilesetid = cs_cpset.id AND  cs_cpset.csuserid = usr.id AND usr.defaultcontactlistid = clm.cscontactlistid AND clm.csprivatecontactinfoid IN ";
					
	/**
	 * The status tables are single-row by convention: a caller reads the status, inserts when
	 * nothing comes back, and otherwise updates. The update has no WHERE clause, so it rewrites
	 * every row present.
	 */
	public static final String DRS_SYNC_STATUS ="SELECT status FROM public.AADS_SYNC_STATUS";
	
	public static final String DRS_SYNC_STATUS_INSERT="INSERT INTO public.AADS_SYNC_STATUS VALUES (?)";
		
	public static final String UPDATE_SYNC_STATUS ="update public.aads_sync_status set status = ?";
			
	/**
	 * Paired with the delete below it: running the delete for a csuserid first keeps at most one
	 * row per user instead of piling up history.
	 */
	public static final String INSERT_UPDATE_USERS_IN_CONTACTINFO ="insert into public.aads_contact_update_user_info( csuserid , lastupdatetime , aadsupdatetime, adds_read) VALUES "
			+ " (?,?,?,?) ";
	
	public static final String DELETE_BEFORE_INSERT ="delete from public.aads_contact_update_user_info where csuserid = ? ";
	
	/**
	 * Reads every user id with no filter, so the cost grows with the whole table.
	 */
	public static final String CSUSER_ID_FROM_CSUSER = "SELECT id from public.csuser";
	
	/**
	 * DISTINCT is needed because staging holds one row per handle, so a user with three handles
	 * would otherwise appear three times.
	 */
	public static final String CSUSER_ID_FROM_AADS_STAGING ="SELECT distinct(csuser_original_id) from public.aads_staging_data";
	
	/**
	 * Takes one comm profile id and returns the users whose default profile set contains it. The
	 * trailing semicolon sits inside the string, so nothing may be appended after it.
	 */
	public static final String USER_COMMUNITY_DETAILS="select u.id from public.csuser u,  public.cscommprofile c, public.cscommprofileset s where c.id=? "
			+ " AND  c.cscommprofilesetid=s.id AND s.id=u.defaultcommprofilesetid; ";
	
	/**
	 * Returns one row per assignment, so an ASM instance serving several communities appears once
	 * for each.
	 */
	public static final String ASM_INSTANCES_TO_COMMUNITY_ID_MAPPING="SELECT aua.asminstance_id,   aua.asmusercommunity_id FROM public.asmusercommunityassign aua ";
	
	/**
	 * Maps contact list ids to the owning user; updatedatetime comes first and id second, so
	 * callers reading by position rather than by the label "id" depend on that order.
	 */
	public static final String CSUSER_ID_FOR_CONTACTS_CSUSERID="SELECT public.CSUSER.UPDATEDATETIME,CSUSER.ID as  id from  public.csuser, public.cscontactlist,public.cscontactlistmember WHERE"
			+ " public.cscontactlistmember.cscontactlistid  = public.cscontactlist.id and  public.cscontactlist.csuserid = public.CSUSER.id and  public.cscontactlistmember.cscontactlistid IN";


	/**
	 * The four ? bind in column order: user id, old community ids, new community ids, then
	 * timestamp.
	 */
	public static final String INSERT_DATA_FOR_USER_COMMUNITY_MOVEMENT = "INSERT INTO public.aads_user_community_details  (cuserid, oldcommmunity_smids, newcommunity_smids, timestamp) VALUES (?,?,?,?) ";

	public static final String GET_CSUSERID_FOR_CONTACTLIST_ID="select csuserid  from public.cscontactlist where id IN";	
	
	/**
	 * Inserts despite its name; it is the step after the truncate below, which leaves exactly one
	 * health row when the two run in that order.
	 */
	public static final String UPDATE_HEALTH_STATUES="insert into public.aads_drs_health_status(health_status,healthupdatetime) values (?,?)";
	
	public static final String  DELETE_HEALTH_STATUS="TRUNCATE public.aads_drs_health_status ";
	
	/**
	 * With no WHERE clause this overwrites status and time on every row, so it assumes the single
	 * row from the truncate-then-insert step already exists.
	 */
	public static final String UPDATE_DRS_HEALTH_STATUS="update public.aads_drs_health_status set health_status = ?, healthupdatetime = ?";
	
	/**
	 * Only CM-type profiles in the user's default set count; both ipaddress1 and ipaddress2 of the
	 * CM connection are returned so a caller can fall back to the second.
	 */
	public static final String CM_ADDRESS_QUERY=" select public.csuser.loginName,extension as cmExtension,public.ipt_cm_conn.ipaddress1,public.ipt_cm_conn.ipaddress2 from public.ipt_extension,public.ipt_cm_conn,public.ipt_station,public.cmcommprofile,public.cscommprofile,public.csuser  where public.ipt_extension.id = public.ipt_station.extension_id and public.ipt_station.id = public.cmcommprofile.station_id and public.cmcommprofile.id = public.cscommprofile.id and public.cscommprofile.commprofiletype = 'CM' and public.cscommprofile.cscommprofilesetid = public.csuser.defaultcommprofilesetid and public.ipt_cm_conn.cm_id = public.ipt_extension.cm_id and csuser.id IN" ;
	
	/**
	 * Each of these reads takes at most ? rows in ascending id order; with a limit of 100 over ids
	 * 5 to 300 it returns 5 to 104, and the matching delete with 104 removes exactly that batch,
	 * since the ordering makes the rows read form a contiguous id prefix.
	 */
	public static final String CSUSER_INTERMEDIATE_QUERY ="select id, csuserid, operationtype from public.drs_csuser_intermediate_data order by id limit ?";
	
	public static final String CSUSER_SETTINGS_INTERMEDIATE_QUERY = "select id, csuserid, operationtype from public.drs_user_settings_intermediate_data order by id limit ?";
	
	public static final String SIPENTITY_INTERMEDIATE_QUERY = "select id, sipentityid, operationtype from public.drs_sipentity_settings_intermediate_data order by id limit ?";
	
	public static final String CSCONTACT_INTERMEDIATE_QUERY = "select id, cspersonid from public.drs_cscontact_intermediate_data order by id limit ?";
	
	public static final String CSCONTACT_PRIVATE_USER_INTERMEDIATE_QUERY = "select id, csuserid from public.drs_cs_private_contact_user_intermediate_data order by id limit ?";
	
	public static final String CSCONTACT_DELETE_INTERMEDIATE_QUERY = "select id, csuserid from public.drs_cs_delete_contact_intermediate_data order by id limit ?";
	
	/**
	 * Despite its name this reads the delete-contact-list table, the one filled by
	 * INSERT_CS_DELETE_CONTACT_LIST_MEMBER_INTERMEDIATE_DATA.
	 */
	public static final String CSCONTACTLISTMEMBER_INTERMEDIATE_QUERY ="select id, cscontactlistid from public.drs_cs_delete_contact_list_intermediate_data order by id limit ?";
	
	public static final String CSADDRESS_INTERMEDIATE_QUERY = "select id, csaddressid from public.drs_csaddress_intermediate_data order by id limit ?";	
	
	/**
	 * Carries old and new community and instance ids together, so one row describes a whole
	 * movement of a profile between communities.
	 */
	public static final String USER_COMMUNITY_INTERMEDIATE_QUERY ="select id, asmcommprofileid, newusercommunityid, oldusercommunityid, newasminstanceids, oldasminstanceids from public.drs_user_community_intermediate_data order by id limit ?";
	
	public static final String CSCONTACT_PRIVATE_INTERMEDIATE_QUERY = "select id, csprivatecontactinfoid from public.drs_cs_private_contact_intermediate_data order by id limit ?";
	
	public static final String CSUSER_FOR_CONTACT_INTERMEDIATE_QUERY ="select id, csuserid, operationtype from public.drs_csuser_for_contact_intermediate_data order by id limit ?";
	
	/**
	 * Removes every row with id at or below the value, so the caller must pass the highest id it
	 * actually processed, not the limit.
	 */
	public static final String CSUSER_INTERMEDIATE_DELETE_QUERY ="delete from public.drs_csuser_intermediate_data where id <= ?";
	
	public static final String CSCONTACT_INTERMEDIATE_DELETE_QUERY ="delete from public.drs_cscontact_intermediate_data where id <= ?";
	
	public static final String CSCONTACT_PRIVATE_USER_INTERMEDIATE_DELETE_QUERY = "delete from public.drs_cs_private_contact_user_intermediate_data where id <= ?";
	
	public static final String CSCONTACT_DELETE_INTERMEDIATE_DELETE_QUERY= "delete from public.drs_cs_delete_contact_intermediate_data where id <= ?";
	
	public static final String CSCONTACTLISTMEMBER_DELETE_INTERMEDIATE_QUERY="delete from public.drs_cs_delete_contact_list_intermediate_data where id <= ?";
	
	public static final String CSADDRESS_INTERMEDIATE_DELETE_QUERY="delete from public.drs_csaddress_intermediate_data where id <= ?";
	
	/**
	 * Uses = rather than <=, so it removes only the single row with that id, and a batch of
	 * community movements must be deleted row by row.
	 */
	public static final String USER_COMMUNITY_INTERMEDIATE_DELETE_QUERY= "delete from public.drs_user_community_intermediate_data where id = ?";
	
	public static final String CSCONTACT_PRIVATE_INTERMEDIATE_DELETE_QUERY="delete from public.drs_cs_private_contact_intermediate_data where id <= ?";
	
	public static final String CSUSER_FOR_CONTACT_INTERMEDIATE_DELETE_QUERY="delete from public.drs_csuser_for_contact_intermediate_data where id <= ?";
	
	public static final String CSUSER_SETTINGS_INTERMEDIATE_DELETE_QUERY = "delete from public.drs_user_settings_intermediate_data where id <= ?";
	
	public static final String SIPENTITY_SETTINGS_INTERMEDIATE_DELETE_QUERY="delete from public.drs_sipentity_settings_intermediate_data where id <= ?";
	
	
	/**
	 * batchid is the last ? in each of these inserts; the table's own id column is not listed, so
	 * the database assigns it, and it is that id, not batchid, that the reads order and delete by.
	 */
	public static final String INSERT_CSUSER_INTERMEDIATE_DATA = "insert into public.drs_csuser_intermediate_data(csuserid,operationtype,batchid) values (?,?,?)";
	
	public static final String INSERT_USER_SETTINGS_INTERMEDIATE_DATA = "insert into public.drs_user_settings_intermediate_data(csuserid,operationtype,batchid) values (?,?,?)";
	
	public static final String INSERT_CSCONTACT_INTERMEDIATE_DATA = "insert into public.drs_cscontact_intermediate_data(cspersonid,batchid) values (?,?)";
	
	public static final String INSERT_CS_PRIVATE_CONTACT_USER_INTERMEDIATE_DATA = "insert into public.drs_cs_private_contact_user_intermediate_data(csuserid,batchid) values (?,?)";
	
	public static final String INSERT_CS_DELETE_CONTACT_INTERMEDIATE_DATA = "insert into public.drs_cs_delete_contact_intermediate_data(csuserid,batchid) values (?,?)";
	
	public static final String INSERT_CS_DELETE_CONTACT_LIST_MEMBER_INTERMEDIATE_DATA ="insert into public.drs_cs_delete_contact_list_intermediate_data(csContactListId,batchid) values (?,?)";
	
	public static final String INSERT_CSADDRESS_INTERMEDIATE_DATA = "insert into public.drs_csaddress_intermediate_data(csAddressId,batchid) values (?,?)";
	
	public static final String INSERT_USER_COMMUNITY_INTERMEDIATE_DATA = "insert into public.drs_user_community_intermediate_data(asmCommprofileId, newUserCommunityId, oldUserCommunityId, newAsmInstanceIds, oldAsmInstanceIds,batchId) values (?,?,?,?,?,?)";
	
	public static final String INSERT_CS_PRIVATE_CONTACT_INTERMEDIATE_DATA = "insert into public.drs_cs_private_contact_intermediate_data(csprivatecontactinfoid,batchid) values (?,?)";
	
	public static final String INSERT_CSUSER_FOR_CONTACT_INTERMEDIATE_DATA = "insert into public.drs_csuser_for_contact_intermediate_data(csuserid,operationtype,batchid) values (?,?,?)";
	
	public static final String INSERT_SIP_ENTITY_INTERMEDIATE_DATA = "insert into public.drs_sipentity_settings_intermediate_data(sipEntityId, operationtype, batchId) values (?,?,?)";
	
	/**
	 * Truncates empty a whole table regardless of batches or ids, unlike the id-bounded deletes
	 * above.
	 */
	public static final String TRUNCATE_CSUSER_INTERMEDIATE_DATA = "truncate public.drs_csuser_intermediate_data";
	
	public static final String TRUNCATE_CSCONTACT_INTERMEDIATE_DATA = "truncate public.drs_cscontact_intermediate_data";
	
	public static final String TRUNCATE_CS_PRIVATE_CONTACT_USER_INTERMEDIATE_DATA = "truncate public.drs_cs_private_contact_user_intermediate_data";
	
	public static final String TRUNCATE_CS_DELETE_CONTACT_INTERMEDIATE_DATA = "truncate public.drs_cs_delete_contact_intermediate_data";
	
	public static final String TRUNCATE_CS_DELETE_CONTACT_LIST_MEMBER_INTERMEDIATE_DATA ="truncate public.drs_cs_delete_contact_list_intermediate_data";
	
	public static final String TRUNCATE_CSADDRESS_INTERMEDIATE_DATA = "truncate public.drs_csaddress_intermediate_data";
	
	public static final String TRUNCATE_USER_COMMUNITY_INTERMEDIATE_DATA = "truncate public.drs_user_community_intermediate_data";
	
	public static final String TRUNCATE_CS_PRIVATE_CONTACT_INTERMEDIATE_DATA = "truncate public.drs_cs_private_contact_intermediate_data";
	
	public static final String TRUNCATE_CSUSER_FOR_CONTACT_INTERMEDIATE_DATA = "truncate public.drs_csuser_for_contact_intermediate_data";
	
	public static final String TRUNCATE_USER_FOR_SETTINGS_INTERMEDIATE_DATA = "truncate public.drs_user_settings_intermediate_data";
	
	public static final String TRUNCATE_SIP_ENTITY_FOR_SETTINGS_INTERMEDIATE_DATA = "truncate public.drs_sipentity_settings_intermediate_data";
	
	public static final String TRUNCATE_AADS_STAGING_DATA = "truncate public.aads_staging_data";
	
	public static final String TRUNCATE_AADS_USER_SETTING_DATA = "truncate public.aads_user_settings_data";
	
	public static final String TRUNCATE_AADS_ALL_ATTRIBUTE_VALUES = "truncate public.aads_all_attribute_values";
	
	/**
	 * Repair status follows the same read, insert-if-missing, unconditional-update cycle as the
	 * sync status.
	 */
	public static final String DRS_REPAIR_STATUS = "SELECT status FROM public.drs_repair_status";
	
	public static final String DRS_REPAIR_STATUS_INSERT = "INSERT INTO public.drs_repair_status values (?)";
		
	public static final String UPDATE_DRS_REPAIR_STATUS ="update public.drs_repair_status set status = ?";
	
  /**
   * Unlike SELECT_DETAILS, this joins csuser on defaultcommprofilesetid, so only handles in the
   * user's default profile set are returned; the subtype join is again outer, so a missing subtype
   * gives null.
   */
  public static final String SELECT_USER_DETAILS_FOR_SETTINGS = "SELECT public.csuser.id, public.csuser.loginname, public.cshandle.handle, public.csdomain.domainname, public.cshandletypeenum.name as handletype, public.cshandlesubtypeenum.name as handlesubtype, public.cshandle.credential, public.csuser.isdeleted, public.csuser.userupdatedatetime "
      + "FROM public.cshandle "
      + "INNER JOIN public.cshandletypeenum ON public.cshandletypeenum.id = public.cshandle.cshandletypeid "
      + "INNER JOIN public.csdomain ON public.csdomain.id = public.cshandle.csdomainid "
      + "INNER JOIN public.cscommprofileset ON public.cshandle.cscommprofilesetid = public.cscommprofileset.id "
      + "LEFT OUTER JOIN public.cshandlesubtypeenum ON public.cshandlesubtypeenum.id = public.cshandle.cshandlesubtypeid "
      + "INNER JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
      + "WHERE public.csuser.id IN ";
	
  /**
   * Like AMM_DETAILS_QUERY but restricted to the default profile set, and it also returns the SIP
   * entity id and its update time.
   */
  public static final String SELECT_AMM_DETAILS_FOR_SETTINGS ="SELECT public.csuser.loginname, public.sipentity.id AS ESM_ENTITY_ID, public.sipentity.fqdnoripaddr AS ESM_ENTITY_ADDRESS, public.sipentity.updatedatetime AS SIPENTITY_UPDATE_TIME "
      +" FROM public.sipentity,public.csuser,public.pscommprofile,public.cscommprofile,public.cscommprofileset "
      +" WHERE public.pscommprofile.id = public.cscommprofile.id " 
      +" AND public.cscommprofile.cscommprofilesetid = public.cscommprofileset.id "
      +" AND public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
      +" AND public.sipentity.id = public.pscommprofile.im_gateway_sipentity_id "
      +" AND public.csuser.id IN ";	
  
  /**
   * Yields one row per listen port of each ASM instance in the user's community, so an instance
   * with three ports gives three rows; ORDER_AMS is meant to be appended after the id list.
   */
  public static final String SELECT_AMS_DETAILS_FOR_SETTINGS ="SELECT public.csuser.id, public.csuser.loginname, public.sipentity.id AS ASM_ENTITY_ID, public.sipentity.fqdnoripaddr AS ASM_ADDRESS, public.listenport.portnumber, public.listenport.transportprotocol, public.asmusercommunityassign.priorityorder, public.sipentity.updatedatetime "
      +" FROM public.csuser, public.asmcommprofile, public.cscommprofile, public.cscommprofileset, public.asminstance, public.asmusercommunityassign, public.sipentity, public.listenport "
      +" WHERE public.asminstance.id = public.asmusercommunityassign.asminstance_id "
      +" AND public.asmusercommunityassign.asmusercommunity_id = public.asmcommprofile.usercommunity_id "
      +" AND public.asmcommprofile.id = public.cscommprofile.id "
      +" AND public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid "
      +" AND public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
      +" AND public.sipentity.id = public.asminstance.sipentity_id "
      +" AND public.listenport.sipentity_id = public.sipentity.id "
      +" AND public.csuser.id IN ";
  
  /**
   * Identical to the query above apart from the extra endpoint = true filter, so only ports
   * flagged as endpoints appear; edits to either join list must be mirrored in the other.
   */
  public static final String SELECT_AMS_DETAILS_FOR_SETTINGS_ENDPOINT ="SELECT public.csuser.id, public.csuser.loginname, public.sipentity.id AS ASM_ENTITY_ID, public.sipentity.fqdnoripaddr AS ASM_ADDRESS, public.listenport.portnumber, public.listenport.transportprotocol, public.asmusercommunityassign.priorityorder, public.sipentity.updatedatetime "
      +" FROM public.csuser, public.asmcommprofile, public.cscommprofile, public.cscommprofileset, public.asminstance, public.asmusercommunityassign, public.sipentity, public.listenport "
      +" WHERE public.asminstance.id = public.asmusercommunityassign.asminstance_id "
      +" AND public.asmusercommunityassign.asmusercommunity_id = public.asmcommprofile.usercommunity_id "
      +" AND public.asmcommprofile.id = public.cscommprofile.id "
      +" AND public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid "
      +" AND public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
      +" AND public.sipentity.id = public.asminstance.sipentity_id "
      +" AND public.listenport.sipentity_id = public.sipentity.id "
      +" AND public.listenport.endpoint = true "      
      +" AND public.csuser.id IN ";
  
  /**
   * Starts with a space and must follow the closed IN list; sorting by priorityorder, then port,
   * puts the highest-priority instance's lowest port first, e.g. priorities 1,2 with ports
   * 5061,5060 order as (1,5060),(1,5061),(2,...).
   */
  public static final String ORDER_AMS =" ORDER BY public.asmusercommunityassign.priorityorder, public.listenport.portnumber ASC";
	
  /**
   * Uses ps_sipentity_id, a different link from the im_gateway_sipentity_id used for the ESM
   * columns, and inner joins, so users without a PS entity give no row.
   */
  public static final String SELECT_PS_DETAILS_FOR_SETTINGS ="SELECT public.csuser.loginname, public.sipentity.id AS PS_ENTITY_ID, public.sipentity.fqdnoripaddr AS PS_ENTITY_ADDRESS, public.sipentity.updatedatetime AS SIPENTITY_UPDATE_TIME "
      +" FROM public.pscommprofile "
      +" JOIN public.cscommprofile ON public.cscommprofile.id = public.pscommprofile.id "
      +" JOIN public.cscommprofileset ON public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid "
      +" JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
      +" JOIN public.sipentity ON  public.pscommprofile.ps_sipentity_id = public.sipentity.id "
      +" WHERE public.csuser.id IN ";
  
  /**
   * Returns the station linked to the CM profile in the user's default set; lastmodified lets a
   * caller tell whether station settings changed.
   */
  public static final String SELECT_CM_STATION_FOR_SETTINGS ="SELECT public.csuser.loginname, public.ipt_station.id AS IPT_STATION_ID, public.ipt_station.ec500state, public.ipt_station.voicemailnumber, public.ipt_station.lastmodified "
      +" FROM public.cmcommprofile "
      +" JOIN public.cscommprofile ON public.cscommprofile.id = public.cmcommprofile.id "
      +" JOIN public.cscommprofileset ON public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid "
      +" JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
      +" JOIN public.ipt_station ON public.cmcommprofile.station_id = public.ipt_station.id "
      +" WHERE public.csuser.id IN ";
    

  /**
   * Each ? binds the column at the same position in the 25-column list: index 9 is
   * csuser_original_id, 16 and 17 are the primary and secondary ASM entity ids, 25 the row update
   * time.
   */
  public static final String INSERT_INTO_USER_SETTINGS = "INSERT INTO public.aads_user_settings_data(loginname,credential, handle, handletype, handlesubtype, domainname, handlejson, isdeleted, "
      + "csuser_original_id, esm_entity_id, esm_fqdnoripaddr, ps_entity_id, ps_fqdnoripaddr, ec500state, voicemailnumber, primary_asm_sipentity_id, secondary_asm_sipentity_id, "
      + "sipserver, sipport, sipsecure, sip_controller_list, userupdatedatetime, sipentityupdatedatetime, location, aads_user_settings_data_update_time) "
      + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  
  
  /**
   * Inner joins mean a user whose ASM profile has no home location produces no row.
   */
  public static final String  SELECT_HOME_LOCATION_FOR_SETTINGS = "SELECT public.csuser.loginname, public.routingorigination.name AS HomeLocationName "
      +" FROM public.routingorigination"
      +" JOIN public.asmcommprofile ON public.asmcommprofile.homelocation_id = public.routingorigination.id "
      +" JOIN public.cscommprofile ON public.cscommprofile.id = public.asmcommprofile.id "
      +" JOIN public.cscommprofileset ON public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid "
      +" JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
      +" WHERE public.csuser.id IN ";
  
  
  /**
   * Soft and hard deletes for settings rows both end in "IN " and need a parenthesized id list
   * appended.
   */
  public static final String UPDATE_USER_SETTINGS_DELETED_FLAG = "UPDATE public.aads_user_settings_data SET isdeleted = 't' WHERE csuser_original_id IN ";

  public static final String DELETE_FROM_USER_SETTINGS = "DELETE FROM public.aads_user_settings_data WHERE csuser_original_id IN ";
  
  /**
   * Filled with String.format, not a prepared statement; the four %d take the same entity id four
   * times, and %d throws IllegalFormatConversionException for a non-integral argument. DISTINCT
   * keeps a user matching several columns to one row.
   */
  public static final String USERS_WITH_SIP_ENTITY = "SELECT DISTINCT csuser_original_id from public.aads_user_settings_data WHERE primary_asm_sipentity_id = %d OR secondary_asm_sipentity_id = %d OR ps_entity_id = %d OR esm_entity_id = %d";
  
  /**
   * Deleting by loginname before inserting keeps the stored attribute values current instead of
   * accumulating; the insert binds all_value, loginname, then attribute_name.
   */
  public static final String DELETE_AADS_ALL_ATTRIBUTE_VALUES = "Delete from public.aads_all_attribute_values where loginname = ? ";

  public static final String INSERT_AADS_ALL_ATTRIBUTE_VALUES = "Insert into public.aads_all_attribute_values(all_value,loginname,attribute_name) values (?,?,?); ";
	
  /**
   * Plain label strings with no SQL; their exact spelling and case are the value, so changing one
   * changes whatever is compared against or stored with it.
   */
  public static final String EMAIL_GROUP ="EmailAddressGroup";
  
  public static final String IM_GROUP ="IMAddressGroup";
  
  public static final String PHONE_GROUP = "PhoneNumberGroup";
  
  public static final String GIVEN_NAME="Givenname";
  
  public static final String DISPLAY_NAME="Displayname";
  
  public static final String SUR_NAME="Surname";
  
  public static final String SMTP = "smtp";
  
  public static final String LOGINNAME = "Loginname";
  
  public static final String DEPARTMENT = "Department";
  
  public static final String ORGANIZATION = "Organization";
  
  public static final String CITY = "City";
  
  /**
   * Returns one row if staging holds any data and none if it is empty, without counting the rows.
   */
  public static final String CHECK_FOR_EMPTY_TABLE = "SELECT 1 FROM public.aads_staging_data  LIMIT 1"; 
}
