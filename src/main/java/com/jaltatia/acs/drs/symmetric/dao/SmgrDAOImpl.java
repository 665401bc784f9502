/*
 * Copies user records from the csuser, cshandle, csaddress and related tables into flat staging
 * tables. It also keeps status rows and fills id-list intermediate tables. insertUsers reads one
 * row per handle and builds per-login maps of InterimSmgrObject and SMGRHandleData. It then adds
 * ESM server, address/phone and CM extension data to those maps, clears the old rows, and writes
 * aads_staging_data and the search table aads_all_attribute_values. insertUserSettings follows the
 * same pattern for aads_user_settings_data, filling a ConfigSettingsObject per login from five
 * lookups. Every method works on the caller's Connection and none closes it; only updateUsers and
 * updateUserSettings switch off auto-commit and commit or roll back. The other methods run one
 * statement or batch at a time, or read ids and status values.
 */
package com.jaltatia.acs.drs.symmetric.dao;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.drs.symmetric.common.ASMObject;
import com.jaltatia.acs.drs.symmetric.common.AllValueSmgrObject;
import com.jaltatia.acs.drs.symmetric.common.ConfigSettingsObject;
import com.jaltatia.acs.drs.symmetric.common.InterimSmgrObject;
import com.jaltatia.acs.drs.symmetric.common.SmgrAddressObject;
import com.jaltatia.acs.drs.symmetric.common.SmgrPhoneNumbersObject;
import com.jaltatia.acs.drs.symmetric.common.UserCommunityInfo;
import com.jaltatia.acs.drs.symmetric.common.UserIdObjectForContact;
import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;
import com.jaltatia.acs.drs.symmetric.util.ASMObjectComparator;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.drs.common.SMGRHandleData;
import com.google.common.base.CharMatcher;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides methods which store the data from SMGR into postgres
 *
 */
public class SmgrDAOImpl implements SmgrDAO {
	private static final Log LOGGER = LogFactory.getLog(SmgrDAOImpl.class);
	/**
	 * Column label read by findUserIdsFromSMGR from its "SELECT id" query.
	 */
	private static final String ID="id";
	/**
	 * Column label read by findUserIdsFromAADSStaging; the parenthesised DISTINCT expression keeps
	 * the plain column name as its label, so this label matches.
	 */
	private static final String CSUSERID="csuser_original_id";
	/**
	 * Yields one row holding true when public.listenport has an endpoint column and no row
	 * otherwise, so the caller must check next() before reading the value.
	 */
	private static final String ENDPOINT_COLUMN_EXISTS_QUERY = "SELECT true FROM information_schema.columns " +
			"WHERE table_schema='public' AND table_name='listenport' AND column_name='endpoint'";

	/**
	 * Read once when the class loads. A value that is not an integer makes parseInt throw during
	 * class initialisation. The value must be positive, because Guava's partition rejects a size
	 * below one. With the default, 12,000 ids run as batches of 5,000, 5,000 and 2,000, each sent
	 * by its own executeBatch call.
	 */
	private static final int DRS_INTERMEDIATE_INSERT_BATCH_SIZE = Integer
				.parseInt(System.getProperty("drs.intermediate.insert.batch.size", "5000"));

	/**
	 * Rebuilds the staging rows for the given csuser ids. With no handle rows for any id, every id
	 * is soft-deleted and nothing else runs. Otherwise the old rows are removed, ids without
	 * handles are soft-deleted, and the enrichment queries and writes run in a fixed order. The
	 * method does not manage the transaction, so without updateUsers each statement commits on its
	 * own. SQLException and IOException are wrapped. A PGDataStoreException raised by a helper
	 * passes through unchanged because the catch does not name it.
	 */
	@Override
	public void insertUsers(Set<String> userSet, boolean isTableEmpty,Connection connection) throws PGDataStoreException {
		// Built once and reused by the ESM, address and CM extension queries, so all of them
		// select exactly the same ids. The trailing space of the clause keeps "order by" apart
		// from the closing bracket.
		String inClause = createInClause(userSet);
		// Joins handles through their comm profile set to its owning user, covering every profile
		// set of the user and not only the default one. Comparing actualprofileid with
		// defaultprofileid later marks handles of the default set. The left outer join keeps
		// handles with no subtype, giving a null handlesubtype. A user with no handle yields no
		// row at all.
		String sql="select public.cscommprofileset.id actualprofileid, public.csuser.defaultcommprofilesetid as defaultprofileid, "
				+ "public.csuser.id as csuser_original_id,public.csuser.loginname as SMGRLoginName, csuser.displayname , csuser.isdeleted,"
				+ "public.csuser.userupdatedatetime as LastUpdatedTime,  public.csuser.givennameascii as ASCIIFirstName,"
				+ "public.csuser.surnameascii as ASCIILastName ,public.csuser.givenname as FirstName,public.csuser.surname as LastName, "
				+ "public.csuser.department as Department,public.csuser.organization as Organization, csuser.preferredlanguage as PreferredLanguage,"
				+ "public.cshandle.handle, public.cshandle.credential,public.cshandletypeenum.name as handletype,public.csdomain.domainname , "
				+ "public.cshandlesubtypeenum.name as handlesubtype from public.cshandle INNER JOIN  public.cshandletypeenum ON "
				+ "public.cshandletypeenum.id = public.cshandle.cshandletypeid INNER JOIN public.csdomain ON "
				+ "public.csdomain.id  = public.cshandle.csdomainid INNER JOIN public.cscommprofileset ON "
				+ "public.cshandle.cscommprofilesetid =  public.cscommprofileset.id LEFT OUTER JOIN public.cshandlesubtypeenum "
				+ "ON public.cshandlesubtypeenum.id  = public.cshandle.cshandlesubtypeid INNER JOIN public.csuser ON "
				+ "public.cscommprofileset.csuserid  = public.csuser.id where public.csuser.id IN " + inClause + "order by SMGRLoginName";
		try (Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(sql)){
			// isBeforeFirst is false when the result has no rows. In that case none of the
			// requested ids owns a handle, so they are only flagged as deleted, and their existing
			// staging and search rows stay in place.
			if (!rs.isBeforeFirst() ) {
				LOGGER.debug("No data present for the users - " +userSet + " hence marking them for soft delete");
				deleteUsers(userSet,connection);
			}else{
				LOGGER.debug("SQL query for selecting user's data  " + sql);
				// All maps and sets are keyed by login name. The maps hold lists because a login
				// returns one query row per handle, for example 3 rows for a user with a SIP, an
				// SMTP and an XMPP handle.
				Map<String, List<InterimSmgrObject>> smgrInterimObjectMap = new HashMap<>();
				Map<String, List<SMGRHandleData>> smgrHandleMap = new HashMap<>();
				Set<String> loginNames = new HashSet<>();
				Set<String> foundUserIds = new HashSet<>();
				List<AllValueSmgrObject> allValueSmgrObjectList = new ArrayList<>();
				while (rs.next()) {
					InterimSmgrObject interimSmgrObject = new InterimSmgrObject();
					String loginName = rs.getString("SMGRLoginName");
					loginNames.add(loginName);
					interimSmgrObject.setSmgrLoginName(loginName);
					// The login name goes into the search list unnormalised. Because every row
					// adds this entry, every login of the result appears in the list, which the
					// delete at 155 relies on.
					allValueSmgrObjectList.add(new AllValueSmgrObject(loginName,loginName,"Loginname"));
					interimSmgrObject.setLastUpdatedTime(rs.getTimestamp("LastUpdatedTime"));
					interimSmgrObject.setAsciiFName(rs.getString("ASCIIFirstName"));
					// Each name value is passed through normalizeString before it is stored as a
					// search value, while the interim object keeps the raw value. When the ASCII
					// and native names are equal, two identical entries are listed.
					allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(rs.getString("ASCIIFirstName")),loginName,"Givenname"));
					interimSmgrObject.setAsciiLName(rs.getString("ASCIILastName"));
					allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(rs.getString("ASCIILastName")),loginName,"Surname"));
					interimSmgrObject.setfName(rs.getString("FirstName"));
					allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(rs.getString("FirstName")),loginName,"Givenname"));
					interimSmgrObject.setlName(rs.getString("LastName"));
					allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(rs.getString("LastName")),loginName,"Surname"));
					interimSmgrObject.setDisplayName(rs.getString("displayname"));
					allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(rs.getString("displayname")),loginName,"Displayname"));
					// Only the search value has its whitespace removed. For example, "Sales Ops"
					// is stored as is in the staging row, but its search value is built from
					// "SalesOps" and then lower-cased by normalizeString.
					String department = removeSpaces(rs.getString("Department"));
					interimSmgrObject.setDepartment(rs.getString("Department"));
					allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(department),loginName,"Department"));
					String organization=rs.getString("Organization");
					interimSmgrObject.setOrganization(organization);
					allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(organization),loginName,"Organization"));
					interimSmgrObject.setDeleted(rs.getBoolean("isdeleted"));
					interimSmgrObject.setPreferedLangugae(rs.getString("PreferredLanguage"));
					interimSmgrObject.setCredential(rs.getString("credential"));
					interimSmgrObject.setHandleType(rs.getString("handletype"));
					interimSmgrObject.setHandleSubType(rs.getString("handlesubtype"));
					String domainName = rs.getString("domainname");
					interimSmgrObject.setDomainName(domainName);
					String handleValue = rs.getString("handle");
					// A handle without '@' gets the domain appended; handle "1001" in domain d
					// becomes "1001@d". This qualified value is used for the staging row, the
					// handle JSON and the search value alike.
					if (!handleValue.contains("@")) {
						handleValue += "@" + domainName;
					}
					interimSmgrObject.setHandleValue(handleValue);
					// Only handle type "smtp", in any case, counts as an email address. Every
					// other type, including a null type, is filed under IMAddressGroup.
					if(interimSmgrObject.getHandleType() != null && interimSmgrObject.getHandleType().equalsIgnoreCase("smtp")){
						allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(handleValue),loginName,"EmailAddressGroup"));
					}else{
						allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(handleValue),loginName,"IMAddressGroup"));
					}
					interimSmgrObject.setCsuserLoginId(rs.getLong("csuser_original_id"));
					// The id is stored as decimal text so that it can be compared with the strings
					// in userSet. An input such as "007" never equals "7", so such an id would be
					// treated as missing.
					foundUserIds.add(String.valueOf(rs.getLong("csuser_original_id")));
					long actualCommProfileId = rs.getLong("actualprofileid");
					long defaultCommProfileId = rs.getLong("defaultprofileid");
					// True only when this handle's profile set is the user's default set. The same
					// flag goes on both the interim object and the handle data.
					interimSmgrObject.setDefaultCommProfile(actualCommProfileId == defaultCommProfileId);
					SMGRHandleData smgrHandleData = new SMGRHandleData(rs.getString("handletype"), rs.getString("handlesubtype"),
							handleValue);
					smgrHandleData.setFromDefaultCommProfile(actualCommProfileId == defaultCommProfileId);
					smgrHandleData.setCredential(rs.getString("credential"));
					smgrHandleData.setDomainname(domainName);
					// Handle data and interim objects are appended in the same loop, so a login
					// has a handle list exactly when it has an interim list, and in the same
					// order.
					smgrHandleMap.computeIfAbsent(loginName, k -> new ArrayList<>()).add(smgrHandleData);
					smgrInterimObjectMap.computeIfAbsent(loginName, k -> new ArrayList<>()).add(interimSmgrObject);
				}
				// Rows of ids that have handle rows are removed here and written again below; ids
				// without handle rows are soft-deleted instead.
				LOGGER.info("Starting delete for update");
				deleteUsersBeforeUpdateByUserId(foundUserIds,connection);
				LOGGER.info("Delete complete for update");
				// For example, userSet {1,2,3} with handle rows only for 1 and 3 leaves {2}, so
				// only id 2 has its existing staging rows flagged.
				Set<String> missingUserIds = new HashSet<>(userSet);
				missingUserIds.removeAll(foundUserIds);
				if (!missingUserIds.isEmpty()) {
					deleteUsers(missingUserIds,connection);
				}
				// With a non-empty table this also removes staging rows that carry one of these
				// login names under a different csuser_original_id. The all-value table is keyed
				// only by login name, so its rows must be cleared before the inserts at 163, or
				// old and new values would both remain.
				if(!isTableEmpty){
					//delete before insert.
					deleteUsersBeforeUpdateByLoginName(loginNames,connection);
					// The list holds only handle-derived entries at this point, but each login is
					// present in it, and every row of that login is deleted, including old phone
					// and city values.
					deleteUsersFromAllValueTable(allValueSmgrObjectList,connection);
				}
				// Must follow the handle loop because it sets the ESM server name on the interim
				// objects already in the map. Logins without handles are ignored.
				processEsmServer(smgrInterimObjectMap, inClause, connection);
				Map<String, List<SmgrPhoneNumbersObject>> smgrPhoneNumberMap = new HashMap<>();
				Map<String, List<SmgrAddressObject>> smgrAddressMap = new HashMap<>();
				// Runs before the CM extension lookup, which attaches extensions to the phone
				// objects created here. In the other order, a user with addresses would get a
				// separate phone object holding only the extension.
				processAddressFax(smgrPhoneNumberMap, inClause, connection,allValueSmgrObjectList,smgrAddressMap);
				// Changes the same phone objects in place, so the phone JSON and the paired phone
				// columns written next already contain the extension.
				processCMExtension(smgrPhoneNumberMap, inClause, connection,allValueSmgrObjectList);
				// Needs every map complete, because each staging row serialises the whole handle,
				// phone and address lists of its login.
				prepareAndExecutePstatments(smgrInterimObjectMap, smgrHandleMap, smgrPhoneNumberMap, connection,smgrAddressMap);
				// Runs last because the address and CM extension steps also append phone and city
				// values to this list.
				processAllAttributeValues(allValueSmgrObjectList, connection);
			}
		} catch (SQLException | IOException e) {
			// IOException comes from PojoMapper.toJson while the JSON columns are built.
			PGDataStoreException pgException = new PGDataStoreException("Error executing statement ", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
		}
		
	}

	/**
	 * Inserts the collected search values in partitions of 500, preparing a new statement for
	 * each. Entries for which CommonUtils.isStringNullOrEmpty is true are left out of the batch.
	 * Duplicate entries are not merged. For example, 1,200 entries make three batches of at most
	 * 500 rows.
	 */
	private void processAllAttributeValues(List<AllValueSmgrObject> allValueSmgrObjectList,
		Connection connection) throws SQLException {
		LOGGER.debug("Size of the all value list " + allValueSmgrObjectList.size());
		for (List<AllValueSmgrObject> partition : Lists.partition(allValueSmgrObjectList, 500)) {
			try (PreparedStatement pstmt = connection
				.prepareStatement("Insert into public.aads_all_attribute_values(all_value,loginname,attribute_name) values (?,?,?); ")) {
				for (AllValueSmgrObject allValueSmgrObject : partition) {
					// Phone columns are often null in csaddress, so this check drops most empty
					// phone entries added by processAddressFax.
					if (!CommonUtils.isStringNullOrEmpty(allValueSmgrObject.getValue())) {
						pstmt.setString(1, allValueSmgrObject.getValue());
						pstmt.setString(2, allValueSmgrObject.getLoginName());
						pstmt.setString(3, allValueSmgrObject.getAttributeName());
						LOGGER.debug("Inserting into all value data with loginName" + allValueSmgrObject.getLoginName());
						LOGGER.debug("Query for insert.. " + pstmt);
						pstmt.addBatch();
						}
					}
				// A partition whose entries are all empty still runs executeBatch, with an empty
				// batch.
				pstmt.executeBatch();
				LOGGER.debug("insert is complete for loginName ");
				}
			LOGGER.debug("Finished inserting all values  " + allValueSmgrObjectList.size());
			}
		}

	/**
	 * Adds one delete per list entry, keyed only by login name, in partitions of 1,500. A login
	 * appears many times in the list, so its first delete removes all of its rows and the repeats
	 * match nothing. Two users with 12 entries each give 24 deletes in one batch.
	 */
	private void deleteUsersFromAllValueTable(List<AllValueSmgrObject> allValueSmgrObjectList,
		Connection connection) throws SQLException {
		LOGGER.debug("Size of the all value list for delete " + allValueSmgrObjectList.size());
		for (List<AllValueSmgrObject> partition : Lists.partition(allValueSmgrObjectList, 1500)) {
			try (PreparedStatement pstmt = connection
				.prepareStatement("Delete from public.aads_all_attribute_values where loginname = ? ")) {
				for (AllValueSmgrObject allValueSmgrObject : partition) {
					pstmt.setString(1, allValueSmgrObject.getLoginName());
					LOGGER.debug("Deleting the user from all value data data with loginName" + allValueSmgrObject.getLoginName());
					LOGGER.debug("Query for delete all value data" + pstmt);
					pstmt.addBatch();
					}
				pstmt.executeBatch();
				LOGGER.info("Delete is complete for all value data");
				}
			}
		LOGGER.debug("Finished deleting all values  " + allValueSmgrObjectList.size());
		}

	/**
	 * Hard-deletes every staging row whose login name is in the set with one statement. The
	 * statement is closed in finally. SQLException reaches insertUsers, which wraps it.
	 */
	private void deleteUsersBeforeUpdateByLoginName(Set<String> loginNames, Connection connection) throws SQLException {
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			LOGGER.debug("Deleting the user from staging data with loginName" + loginNames);
			StringBuilder query = new StringBuilder();
			query.append("Delete from public.aads_staging_data where loginname in ").append(createInClause(loginNames));
			LOGGER.debug("Query for delete " + query);
			stmt.execute(query.toString());
			LOGGER.debug("Delete is complete for loginName " + loginNames);
			}
		finally {
			if (stmt != null) {
				stmt.close();
				}
			}
		}

	/**
	 * Writes one staging row for each handle row and each phone and address pair of a login.
	 * processAddressFax adds one phone object and one address object per csaddress row, and each
	 * phone is paired with the address from the same row. Example: 2 handles and 2 address rows
	 * give 2 x 2 = 4 rows. A missing list counts as a single null, so a user with no address
	 * and no CM extension still gets one row per handle.
	 */
	private void prepareAndExecutePstatments(
			Map<String, List<InterimSmgrObject>> smgrInterimObjectMap,
			Map<String, List<SMGRHandleData>> smgrHandleMap,
			Map<String, List<SmgrPhoneNumbersObject>> smgrPhoneNumberMap, Connection connection, Map<String, List<SmgrAddressObject>> smgrAddressMap)
			throws SQLException, IOException {

		for (Map.Entry<String, List<InterimSmgrObject>> entry : smgrInterimObjectMap.entrySet()) {
			String loginName = entry.getKey();
			List<InterimSmgrObject> interimObjectList = entry.getValue();
			for (InterimSmgrObject interimSmgrObject : interimObjectList) {
				// The same phone and address lists are used for every handle of the login, so each
				// handle repeats the same phone and address pairing.
				List<SmgrPhoneNumbersObject> listOfPhones = smgrPhoneNumberMap.get(loginName);
				List<SmgrAddressObject> listOfAddresses = smgrAddressMap.get(loginName);
				if (listOfPhones != null && !listOfPhones.isEmpty()) {
					// Phone i is paired with address i, which holds because processAddressFax adds
					// both objects from the same csaddress row.
					for (int i = 0; i < listOfPhones.size(); i++) {
						SmgrPhoneNumbersObject smgrPhoneObject = listOfPhones.get(i);
						// A phone without an address at the same index gets null locality columns.
						// For example, a user whose only phone object comes from a CM extension
						// has one phone and no address.
						if (listOfAddresses != null && i < listOfAddresses.size()) {
							createPeparedStatments(interimSmgrObject, smgrHandleMap, smgrPhoneObject,  connection,
									loginName, smgrPhoneNumberMap, listOfAddresses.get(i),smgrAddressMap);
						}else{
							createPeparedStatments(interimSmgrObject, smgrHandleMap, smgrPhoneObject,  connection,
									loginName, smgrPhoneNumberMap, null,smgrAddressMap);
							}
						}
				} else if (listOfAddresses != null && !listOfAddresses.isEmpty()) {
					for (SmgrAddressObject smgrAddressObject : listOfAddresses) {
						createPeparedStatments(interimSmgrObject, smgrHandleMap, null, connection,
								loginName, smgrPhoneNumberMap, smgrAddressObject,smgrAddressMap);
					}

					}
				else {
					// With neither list, each handle still gets one row, with phone, address and
					// locality columns null.
					createPeparedStatments(interimSmgrObject, smgrHandleMap, null,  connection,
							loginName, smgrPhoneNumberMap, null,smgrAddressMap);
					}
				}
			}
		LOGGER.debug("Completed creating prepared statement ");

		}

	/**
	 * Prepares and runs one INSERT for a single staging row, with no batching, so a login with 3
	 * handles and 2 addresses runs 6 separate statements. The three JSON columns carry the
	 * complete lists of the login, so every row of a login holds the same JSON.
	 */
	private void createPeparedStatments(InterimSmgrObject interimSmgrObject,
			Map<String, List<SMGRHandleData>> smgrHandleMap,
			SmgrPhoneNumbersObject smgrPhoneObject, Connection connection, String loginName,
			Map<String, List<SmgrPhoneNumbersObject>> smgrPhoneNumberMap, SmgrAddressObject smgrAddressObject, Map<String, List<SmgrAddressObject>> smgrAddressMap) throws SQLException, IOException {
		// Parameter map: 1–13 user and handle fields, 14 handle JSON, 15–17 fax, pager and
		// business phone, 18 deleted flag, 19 ESM server name, 20 csuser id, 21 write time, 22
		// phone JSON, 23–29 the other phones and the CM extension, 30 default-profile flag, 31–32
		// department and organization, 33 locality, 34 address JSON.
		try (PreparedStatement pstmt = connection.prepareStatement(
				"insert into public.aads_staging_data(loginname,userupdatedatetime , givennameascii , surnameascii, "
						+ "givenname , surname , displayname,  preferredlanguage, handle, credential, handletype,handlesubtype, "
						+ "domainname, handlejson , fax, pager , businessphone,  isdeleted,esmsrvrname, csuser_original_id,"
						+ "aads_staging_data_update_time,phonejson,homePhone, mobilePhone,otherBusinessPhone,otherHomePhone,"
						+ "otherMobilephone,otherPager,cmextension,defaultcommprofile,department,organization,localityname,localityjson)"
						+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {

			pstmt.setString(1, interimSmgrObject.getSmgrLoginName());
			pstmt.setTimestamp(2, interimSmgrObject.getLastUpdatedTime());
			pstmt.setString(3, interimSmgrObject.getAsciiFName());

			pstmt.setString(4, interimSmgrObject.getAsciiLName());

			pstmt.setString(5, interimSmgrObject.getfName());

			pstmt.setString(6, interimSmgrObject.getlName());
			pstmt.setString(7, interimSmgrObject.getDisplayName());
			pstmt.setString(8, interimSmgrObject.getPreferedLangugae());

			pstmt.setString(10, interimSmgrObject.getCredential());
			// The handle value goes into 9 and the credential into 10, matching the column order
			// "handle, credential" even though they are set in reverse order.
			pstmt.setString(9, interimSmgrObject.getHandleValue());

			pstmt.setString(11, interimSmgrObject.getHandleType());

			pstmt.setString(12, interimSmgrObject.getHandleSubType());

			pstmt.setString(13, interimSmgrObject.getDomainName());
			if (smgrHandleMap.containsKey(loginName) ) {
				pstmt.setString(14, PojoMapper.toJson(smgrHandleMap.get(loginName), false));
			}
			else {
				pstmt.setString(14, null);

				}

			pstmt.setBoolean(18, interimSmgrObject.isDeleted());
			// Null when processEsmServer found no sip entity for this login.
			pstmt.setString(19, interimSmgrObject.getEsmserver());
			pstmt.setLong(20, interimSmgrObject.getCsuserLoginId());
			// Milliseconds since the epoch, taken for each row, so rows written in one call can
			// differ by a few milliseconds.
			pstmt.setLong(21, System.currentTimeMillis());

			// Serialised after processCMExtension has run, so the JSON includes the extension on
			// each phone object.
			if (smgrPhoneNumberMap.containsKey(loginName) ) {
				pstmt.setString(22, PojoMapper.toJson(smgrPhoneNumberMap.get(loginName), false));
			}
			else {
				pstmt.setString(22, null);

			}

			// Every phone column is either taken from the one paired phone object or set to null.
			// Columns 15–17 and 23–29 therefore never mix values from two phone objects.
			if (smgrPhoneObject != null) {
				pstmt.setString(15, smgrPhoneObject.getFaxNumber());
				pstmt.setString(16, smgrPhoneObject.getPager());
				pstmt.setString(17, smgrPhoneObject.getWorkPhone());
				pstmt.setString(23, smgrPhoneObject.getHomePhone());
				pstmt.setString(24, smgrPhoneObject.getMobilePhone());
				pstmt.setString(25, smgrPhoneObject.getOtherBusinessPhone());
				pstmt.setString(26, smgrPhoneObject.getOtherHomePhone());
				pstmt.setString(27,smgrPhoneObject.getOtherMobilephone() );
				pstmt.setString(28, smgrPhoneObject.getOtherPager());
				pstmt.setString(29, smgrPhoneObject.getCmExtension());
			}
			else {
				pstmt.setString(15, null);
				pstmt.setString(16, null);
				pstmt.setString(17, null);
				pstmt.setString(23, null);
				pstmt.setString(24, null);
				pstmt.setString(25, null);
				pstmt.setString(26, null);
				pstmt.setString(27, null);
				pstmt.setString(28, null);
				pstmt.setString(29, null);
		}
			// Comes from the handle's own profile set, so one login can have rows with both true
			// and false.
			pstmt.setBoolean(30, interimSmgrObject.isDefaultCommProfile());
			pstmt.setString(31,interimSmgrObject.getDepartment());
			pstmt.setString(32,interimSmgrObject.getOrganization());
			// The locality comes only from the paired address, while column 34 lists the
			// localities of every address of the login.
			if (smgrAddressObject != null) {
				pstmt.setString(33,smgrAddressObject.getLocalityName());
			}else{
				pstmt.setString(33,null);
			}
			// In insertUsers this key exists exactly when the login has at least one csaddress
			// row.
			if (smgrAddressMap.containsKey(loginName) ) {
				pstmt.setString(34, PojoMapper.toJson(smgrAddressMap.get(loginName), false));
			}
			else {
				pstmt.setString(34, null);
				}

			LOGGER.debug("Executing the prepared statement ");
			pstmt.execute();
		}

	}

	/**
	 * Finds the station extension of each user's CM comm profile within the default comm profile
	 * set. It writes the extension onto every phone object of the login, or creates one phone
	 * object for it when there is none. One search entry is added per phone object changed. If a
	 * login returns two extension rows, the second overwrites the first on the shared objects,
	 * while both values stay in the search list.
	 */
	private void processCMExtension(Map<String, List<SmgrPhoneNumbersObject>> phoneNumberMap,
			String inClause, Connection connection, List<AllValueSmgrObject> allValueSmgrObjectList) throws PGDataStoreException {
		// The implicit joins need all six tables to match. A user without a CM profile in the
		// default set, or whose extension's CM has no ipt_cm_conn row, returns nothing.
		String query = " select public.csuser.loginName,extension as cmExtension,"
				+ "public.ipt_cm_conn.ipaddress1,public.ipt_cm_conn.ipaddress2 from "
				+ "public.ipt_extension,public.ipt_cm_conn,public.ipt_station,public.cmcommprofile,"
				+ "public.cscommprofile,public.csuser  where public.ipt_extension.id = public.ipt_station.extension_id "
				+ "and public.ipt_station.id = public.cmcommprofile.station_id "
				+ "and public.cmcommprofile.id = public.cscommprofile.id "
				+ "and public.cscommprofile.commprofiletype = 'CM' "
				+ "and public.cscommprofile.cscommprofilesetid = public.csuser.defaultcommprofilesetid "
				+ "and public.ipt_cm_conn.cm_id = public.ipt_extension.cm_id "
				+ "and csuser.id IN" + inClause;
		LOGGER.debug("Query for address" + query);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query);){
			while (rs.next()) {
				String loginName = rs.getString("loginName");
				String cmextension = rs.getString("cmExtension");
				// The first row of a login with no addresses creates the list at 408. Any further
				// row for that login then takes this branch and overwrites the same object.
				List<SmgrPhoneNumbersObject> intDataObjectList = phoneNumberMap.get(loginName);
				if (intDataObjectList != null && !intDataObjectList.isEmpty()) {
					for (SmgrPhoneNumbersObject phoneNumberObject : intDataObjectList) {
						LOGGER.debug("Found cm details setting in if " + cmextension);
						phoneNumberObject.setCmExtension(cmextension);
						allValueSmgrObjectList.add(new AllValueSmgrObject(cmextension,loginName,"PhoneNumberGroup"));
						}
				}else{
					// The new phone object gets only the extension. Its other phone fields stay as
					// the constructor leaves them, and its login name is not set, unlike objects
					// from processAddressFax.
					SmgrPhoneNumbersObject phoneNumberObject = new SmgrPhoneNumbersObject();
					LOGGER.debug("Setting cm extension in else " + cmextension);
					phoneNumberObject.setCmExtension(cmextension);
					allValueSmgrObjectList.add(new AllValueSmgrObject(cmextension,loginName,"PhoneNumberGroup"));
					phoneNumberMap.computeIfAbsent(loginName, k -> new ArrayList<>()).add(phoneNumberObject);
					}
				}
		}
		catch (SQLException e) {
			PGDataStoreException pgException = new PGDataStoreException("Error accessing the database for address/fax/phone", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
			}
		}

	/**
	 * Builds a bracketed SQL list of quoted, escaped values with commas between them and a
	 * trailing space. Values appear in the set's iteration order. Callers must pass at least one
	 * value, because an empty set produces a bracket pair with nothing inside for the IN operator.
	 */
	private String createInClause(Set<String> userSet) {
		StringBuilder inClause = new StringBuilder();
		LOGGER.info("Size of the dataset for process " + userSet.size() );
		inClause.append("( ");
		int index = 0;
		for (String loginname : userSet) {
			index++;
			inClause.append("'");
			inClause.append(CommonUtils.escapePostgresCharacters(loginname));
			inClause.append("'");
			// A comma follows every value except the last. With 3 values, commas come after the
			// 1st and the 2nd.
			if (index != userSet.size()) {
				inClause.append(",");
				}
			}
		inClause.append(" ) ");
		return inClause.toString();
		}

	/**
	 * Reads one row per address assigned to each user and builds a phone object and an address
	 * object from it. The two objects are appended to their lists in step, so equal indexes mean
	 * the same csaddress row. Phone values enter the search list unnormalised under
	 * PhoneNumberGroup; the locality is normalised and filed as City.
	 */
	private void processAddressFax(Map<String, List<SmgrPhoneNumbersObject>> smgrPhonenUmberMap, String inClause, Connection connection, List<AllValueSmgrObject> allValueSmgrObjectList, Map<String, List<SmgrAddressObject>> smgrAddressMap)
			throws PGDataStoreException {
		// Inner joins drop users without an address assignment, so such users have no entry in
		// either map.
		String query = "select public.csuser.id,public.csaddress.fax as FaxNumber,public.csaddress.homephone,"
				+ "public.csaddress.mobilephone,public.csaddress.otherbusinessphone,otherhomephone,public.csaddress.othermobilephone,public.csaddress.otherpager, "
				+ "public.csaddress.pager as Pager,public.csaddress.businessphone as WorkPhone,public.csuser.loginname as SMGRLoginName,public.csaddress.localityname as LocalityName from public.csuser "
				+ "INNER JOIN public.csuseraddressassign ON public.csuseraddressassign.cspersonid = public.csuser.id "
				+ "INNER JOIN public.csaddress ON public.csuseraddressassign.csaddressid = public.csaddress.id "
				+ "where public.csuser.id IN" + inClause;
		LOGGER.debug("Query for address" + query);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query);){
			while (rs.next()) {
				LOGGER.debug("Processong address fax  for " + rs.getString("SMGRLoginName"));
				SmgrPhoneNumbersObject smgrObject = new SmgrPhoneNumbersObject();
				SmgrAddressObject smgrAddressObject = new SmgrAddressObject();
				String smgrLoginName = rs.getString("SMGRLoginName");
				smgrObject.setSmgrLoginName(smgrLoginName);
				smgrAddressObject.setSmgrLoginName(smgrLoginName);
				smgrObject.setFaxNumber(rs.getString("FaxNumber"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("FaxNumber"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setPager(rs.getString("Pager"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("Pager"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setWorkPhone(rs.getString("WorkPhone"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("WorkPhone"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setHomePhone(rs.getString("homephone"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("homephone"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setOtherBusinessPhone(rs.getString("otherbusinessphone"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("otherbusinessphone"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setOtherHomePhone(rs.getString("otherhomephone"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("otherhomephone"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setOtherPager(rs.getString("otherpager"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("otherpager"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setOtherMobilephone(rs.getString("othermobilephone"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("othermobilephone"),smgrLoginName,"PhoneNumberGroup"));
				smgrObject.setMobilePhone(rs.getString("mobilephone"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(rs.getString("mobilephone"),smgrLoginName,"PhoneNumberGroup"));
				smgrAddressObject.setLocalityName(rs.getString("LocalityName"));
				allValueSmgrObjectList.add(new AllValueSmgrObject(normalizeString(rs.getString("LocalityName")),smgrLoginName,"City"));

				// The key is read again from the result set. It is the same login name as
				// smgrLoginName above.
				smgrPhonenUmberMap.computeIfAbsent(rs.getString("SMGRLoginName"), k -> new ArrayList<>()).add(smgrObject);
				smgrAddressMap.computeIfAbsent(rs.getString("SMGRLoginName"), k -> new ArrayList<>()).add(smgrAddressObject);
				}

		}
		catch (SQLException e) {
			PGDataStoreException pgException = new PGDataStoreException("Error accessing the database for address/fax/phone", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
			}
		}

	/**
	 * Sets the sip entity name of a presence profile's IM gateway on every interim object of the
	 * login. The join goes through cscommprofileset.csuserid, so profile sets other than the
	 * default also count. When several rows match a login, the last one read wins.
	 */
	private void processEsmServer(
			Map<String, List<InterimSmgrObject>> smgrInterimObjectMap,
			String inClause, Connection connection) throws PGDataStoreException {
		// The query returns the login name twice, as loginname and SMGRLoginName, and the loop
		// reads only loginname.
		String query = "select public.csuser.loginname,public.sipentity.fqdnoripaddr as ESMSRVRADDRESS,"
				+ "public.sipentity.name as ESMSRVRNAME,public.csuser.loginname as SMGRLoginName from public.sipentity,public.csuser,"
				+ "public.pscommprofile,public.cscommprofile,public.cscommprofileset where public.sipentity.id = public.pscommprofile.im_gateway_sipentity_id "
				+ "and public.pscommprofile.id = public.cscommprofile.id "
				+ "and public.cscommprofile.cscommprofilesetid = public.cscommprofileset.id "
				+ "and public.csuser.id = public.cscommprofileset.csuserid "
				+ "and public.csuser.id IN" + inClause;
		LOGGER.debug("Query for esmServer........  " + query);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query);){

			while (rs.next()) {
				String loginName = rs.getString("loginname");
				String esmserver = rs.getString("ESMSRVRNAME");
				// Logins with no handle rows have no interim list and are skipped.
				List<InterimSmgrObject> smgrObjectList = smgrInterimObjectMap.get(loginName);
				if (smgrObjectList != null ) {
					for (InterimSmgrObject smgrObject : smgrObjectList) {
						LOGGER.debug("Found esmserver  setting on the prepared statement  " + esmserver);
						smgrObject.setEsmserver(esmserver);
						}
					}
			}
		}
		catch (SQLException e) {
			PGDataStoreException pgException = new PGDataStoreException("Error accessing the database for address/fax/phone", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
			}
		}

	/**
	 * Soft-deletes by setting isdeleted on every staging row of the given csuser ids. Rows stay in
	 * place, and so do their search values. An id with no staging rows changes nothing.
	 */
	@Override
	public void deleteUsers(Set<String> userSet, Connection connection) throws PGDataStoreException {
		try (Statement stmt = connection.createStatement()){
			LOGGER.debug("Deleting the users from staging data" + userSet);
			String inClause = createInClause(userSet);
			StringBuilder query = new StringBuilder();
			// Filters on csuser_original_id; the login-name based delete used by insertUsers is
			// not involved here.
			query.append("update public.aads_staging_data  set isdeleted = 't' where csuser_original_id in ").append(inClause);
			LOGGER.debug("Query for delete " + query);
			stmt.execute(query.toString());
			LOGGER.debug("Delete is complete for " + userSet);
		} catch (SQLException e) {
			PGDataStoreException pgException = new PGDataStoreException("Error deleting the data from aads staging table", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
			}
		}

	/**
	 * Hard-deletes the staging rows of the given ids in one statement, closing the statement in
	 * finally. SQLException goes to the caller without wrapping.
	 */
	private void deleteUsersBeforeUpdateByUserId(Set<String> userSet, Connection connection) throws SQLException {
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			LOGGER.debug("Deleting the users from staging data" + userSet);
			StringBuilder query = new StringBuilder();
			query.append("Delete from public.aads_staging_data where csuser_original_id in ").append(createInClause(userSet));
			LOGGER.debug("Query for delete " + query);
			stmt.execute(query.toString());
			LOGGER.debug("Delete is complete for " + userSet);
		}
		finally {
			if (stmt != null) {
				stmt.close();
				}
			}
		}

	/**
	 * Runs insertUsers as one transaction. A failure anywhere, including after the deletes, is
	 * rolled back, so the staging rows stay as they were. A failed rollback is only logged. The
	 * original exception is then wrapped again, even when it is already a PGDataStoreException.
	 */
	@Override
	public void updateUsers(Set<String> dataSet,boolean isTableEmpty, Connection connection) throws PGDataStoreException {
		try {
			// Without this, each delete and insert inside insertUsers would commit separately, and
			// a failure could leave users deleted but not rewritten.
			connection.setAutoCommit(false);
			insertUsers(dataSet,isTableEmpty,connection);
			LOGGER.info("Insert complete for update");
			connection.commit();
		} catch (Exception e) {
			try {
				connection.rollback();
			} catch (SQLException e1) {
				LOGGER.error("Transaction rollback failed   " + Arrays.toString(ExceptionUtils.getStackFrames(e1)));
			}
			throw new PGDataStoreException(e.getMessage(), e);
		} finally {
			try {
				// Auto-commit is switched back on afterwards, whatever its state was before the
				// call.
				connection.setAutoCommit(true);
			} catch (SQLException e) {
				LOGGER.error("Reverting the dataSource.getConnection() to auto commit true , but failed  " + ExceptionUtils.getStackTrace(e));
			}
		}
	}

	/**
	 * Records each user for the contacts update, first removing any existing row for that
	 * csuserid. The method is synchronized, so calls through the same instance run one at a time.
	 * All rows of a call share one aadsupdatetime and start with adds_read false. With auto-commit
	 * on, a failure partway leaves the earlier users already written.
	 */
	@Override
	public synchronized void insertContactUpdateUserInfo(Set<UserIdObjectForContact> dataSet, Connection connection) throws PGDataStoreException {
		long currentTime = System.currentTimeMillis();
		for (UserIdObjectForContact userIdObject : dataSet) {
			try (PreparedStatement pstmt = connection
					.prepareStatement("insert into public.aads_contact_update_user_info( csuserid , lastupdatetime , aadsupdatetime, adds_read) VALUES  (?,?,?,?) "
					)) {
				// The delete runs before the insert, so each csuserid is left with at most the one
				// row this call adds.
				deleteExistingUserId(userIdObject.getUserId(), connection);
				LOGGER.info("inserting into the contacts info table , user id is " + userIdObject.getUserId());
				pstmt.setLong(1, userIdObject.getUserId());
				pstmt.setTimestamp(2, userIdObject.getLastUpdateTime());
				// Millisecond time taken once before the loop, not a database value.
				pstmt.setLong(3, currentTime);
				pstmt.setBoolean(4, false);

				pstmt.execute();
			} catch (SQLException e) {
				throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
			}
		}
	}

	/**
	 * Removes every row of the user from aads_contact_update_user_info; none existing is not an
	 * error.
	 */
	private void deleteExistingUserId(long userId, Connection connection) throws SQLException {
		try (PreparedStatement pstmt = connection.prepareStatement("delete from public.aads_contact_update_user_info where csuserid = ? ")) {
			LOGGER.info("deleting existing record for  , user id is " + userId);
			pstmt.setLong(1, userId);
			pstmt.execute();
			}
		}

	/**
	 * Finds users whose default contact list has as a member any of the given person ids. DISTINCT
	 * applies to the (id, updatedatetime) pair.
	 */
	@Override
	public synchronized Set<UserIdObjectForContact> findUpdatedUserForContact(Set<String> dataSet, Connection connection) throws PGDataStoreException {
		String inClause = createInClause(dataSet);
		Set<UserIdObjectForContact> setOfObject = new HashSet<>();
		// The inClause holds person ids, matched against cscontactlistmember.cspersonid.
		String queryForUserIds = "SELECT DISTINCT usr.id,usr.updatedatetime "
				+ " FROM   public.csuser usr, public.cscontactlistmember	clm"
				+ " WHERE usr.defaultcontactlistid = clm.cscontactlistid" + " AND clm.cspersonid IN  " + inClause;

		LOGGER.info("Query for contact " + queryForUserIds);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(queryForUserIds)) {
			iterateResultSet(rs, setOfObject);
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
		}

		LOGGER.info(" Number of users for which contacts updated  " + setOfObject.size());
		return setOfObject;
	}

	/**
	 * Reads id and update time directly for the given csuser ids. Ids missing from csuser are
	 * simply absent from the result.
	 */
	@Override
	public synchronized Set<UserIdObjectForContact> findUpdatedUserForPrivateContactForUser(Set<String> dataSet, Connection connection)
			throws PGDataStoreException {
		String inClause = createInClause(dataSet);
		Set<UserIdObjectForContact> setOfObject = new HashSet<>();
		String queryForUserIds = "SELECT DISTINCT usr.id,usr.updatedatetime " + " FROM  public.csuser usr" + " where " + " id IN " + inClause;

		LOGGER.info("Query for contact " + queryForUserIds);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(queryForUserIds)) {
			iterateResultSet(rs, setOfObject);
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
		}

		LOGGER.info(" Number of users for which contacts updated  " + setOfObject.size());
		return setOfObject;
	}

	/**
	 * Finds users with an ASM comm profile whose default contact list reaches any of the given
	 * contact address ids. The link can go through either the member's person id or its private
	 * contact info id.
	 */
	@Override
	public synchronized Set<UserIdObjectForContact> findUpdatedUserForContactAddress(Set<String> dataSet, Connection connection)
			throws PGDataStoreException {
		String inClause = createInClause(dataSet);
		Set<UserIdObjectForContact> setOfObject = new HashSet<>();
		// Both branches of the OR are inside brackets, so the preceding join conditions hold for
		// each of them.
		String queryForUserIds = "SELECT DISTINCT usr.id , usr.updatedatetime" + " FROM  public.asmcommprofile   asm_cp, "
				+ "public.cscommprofile cs_cp, public.csuser usr, public.cscommprofileset cs_cpset, " + "public.cscontactlistmember clm, "
				+ "public.cscontactaddress caddr" + "   WHERE asm_cp.id = cs_cp.id " + " AND cs_cp.cscommprofilesetid = cs_cpset.id"
				+ "  AND cs_cpset.csuserid = usr.id" + "  AND usr.defaultcontactlistid = clm.cscontactlistid"
				+ "  AND  (clm.cspersonid = caddr.cscontactid" + " OR clm.csprivatecontactinfoid = caddr.csprivatecontactinfoid)"
				+ " AND caddr.id IN " + inClause;
		LOGGER.info("Query for contact based on address" + queryForUserIds);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(queryForUserIds)) {
			iterateResultSet(rs, setOfObject);
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
		}

		LOGGER.info(" Number of users for which contacts updated  " + setOfObject.size());
		return setOfObject;
	}

	/**
	 * Like findUpdatedUserForContactAddress, but matches the given private contact info ids
	 * directly on the contact list member.
	 */
	@Override
	public synchronized Set<UserIdObjectForContact> findUpdatedUserForPrivateContactInfo(Set<String> dataSet, Connection connection)
			throws PGDataStoreException {
		String inClause = createInClause(dataSet);
		Set<UserIdObjectForContact> setOfObject = new HashSet<>();
		String queryForUserIds = "SELECT DISTINCT usr.id ," + "usr.updatedatetime" + " FROM "
				+ " public.asmcommprofile asm_cp, public.cscommprofile cs_cp,"
				+ " public.csuser usr, public.cscommprofileset cs_cpset," + " public.cscontactlistmember clm "
				+ " WHERE" + " asm_cp.id = cs_cp.id" + " AND cs_cp.cscommprofilesetid = cs_cpset.id" + " AND "
				+ " cs_cpset.csuserid = usr.id" + " AND usr.defaultcontactlistid = clm.cscontactlistid"
				+ " AND clm.csprivatecontactinfoid IN " + inClause;

		LOGGER.info("Query for contact based on address" + queryForUserIds);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(queryForUserIds)) {
			iterateResultSet(rs, setOfObject);
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
		}

		LOGGER.info(" Number of users for which contacts updated  " + setOfObject.size());
		return setOfObject;
	}

	/**
	 * Turns each row into a UserIdObjectForContact holding the database update time. Every
	 * caller's query must provide the labels "id" and "updatedatetime". Unquoted names such as
	 * UPDATEDATETIME in findUsersForContact are folded to lower case by PostgreSQL and so still
	 * match.
	 */
	private void iterateResultSet(ResultSet rs, Set<UserIdObjectForContact> setOfObject) throws SQLException {
		while (rs.next()) {
			Timestamp updatedatetime = rs.getTimestamp("updatedatetime");
			long csuserid = rs.getLong("id");
			UserIdObjectForContact dataObject = new UserIdObjectForContact();
			dataObject.setLastUpdateTime(updatedatetime);
			dataObject.setUserId(csuserid);
			setOfObject.add(dataObject);
			LOGGER.debug(" user id found for the the contact which is updated recently " + csuserid);
		}
	}

	/**
	 * Reads only the first row returned; the query has no ORDER BY, so the table is treated as
	 * holding a single status row. An empty table gives null.
	 */
	@Override
	public String findCurrentDRSStatus(Connection connection) throws PGDataStoreException {
		try (Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT status FROM public.AADS_SYNC_STATUS");) {
			if (rs.next()) {
				String status = rs.getString("status");
				// StringUtils.trim removes surrounding whitespace, so a padded value comes back
				// bare, and null stays null.
				return StringUtils.trim(status);
			} else {
				return null;
			}
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading AADS drs sync status ", e);
		}
	}


	/**
	 * Each call adds a row. Since updateSyncStatus changes every row, a second insert would leave
	 * two rows that are then updated together.
	 */
	@Override
	public void insertSyncStatus(String status, Connection connection) throws PGDataStoreException {

		try (PreparedStatement pstmt = connection.prepareStatement(
				"INSERT INTO public.AADS_SYNC_STATUS VALUES (?)");) {
			pstmt.setString(1, status);

			pstmt.execute();
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while adding the AADS drs sync status ", e);
		}

	}


	/**
	 * The update has no WHERE clause and changes every row. On an empty table it changes nothing,
	 * and the count returned by executeUpdate is not checked.
	 */
	@Override
	public void updateSyncStatus(String status, Connection connection) throws PGDataStoreException {
		try (PreparedStatement pstmt = connection
				.prepareStatement("update public.aads_sync_status set status = ?")) {
			LOGGER.info("Updating aads sync status " + pstmt.toString() + " " + status);
			pstmt.setString(1, status);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while adding the AADS drs sync status ", e);
		}
	}

	/**
	 * Returns every csuser id as text, the same form that createInClause callers pass back in.
	 */
	@Override
	public Set<String> findUserIdsFromSMGR(Connection connection) throws PGDataStoreException {
		Set<String> userIdSet = new HashSet<>();
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery("SELECT id from public.csuser");) {
			while (rs.next()) {
				String id = rs.getString(ID);
				userIdSet.add(id);
			}

		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading csuser data ", e);
		}
		return userIdSet;
	}


	/**
	 * Returns the ids present in the staging table, including those whose rows are soft-deleted.
	 */
	@Override
	public Set<String> findUserIdsFromAADSStaging(Connection connection) throws PGDataStoreException {
		Set<String> userIdSet = new HashSet<>();
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery("SELECT distinct(csuser_original_id) from public.aads_staging_data");) {
			while (rs.next()) {
				String id = rs.getString(CSUSERID);
				userIdSet.add(id);
			}

		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading AADS staging data ", e);
		}
		return userIdSet;
	}

	/**
	 * Finds the owners of the given contact list ids, but only for lists with at least one member,
	 * since the join needs a member row. A list with several members returns its owner once per
	 * member. Unlike findCsUserIdForContactListId, this method keeps the database update time and
	 * has no fallback query.
	 */
	@Override
	public Set<UserIdObjectForContact> findUsersForContact(Set<String> userSet, Connection connection)
			throws PGDataStoreException {
		String inClause = createInClause(userSet);
		Set<UserIdObjectForContact> setOfObject = new HashSet<>();
		String queryForUserIds = "SELECT public.CSUSER.UPDATEDATETIME,CSUSER.ID as  id from  public.csuser, "
				+"public.cscontactlist,public.cscontactlistmember WHERE "
				+"public.cscontactlistmember.cscontactlistid  = public.cscontactlist.id "
				+"and  public.cscontactlist.csuserid = public.CSUSER.id "
				+"and  public.cscontactlistmember.cscontactlistid IN"+ inClause;
		LOGGER.info("Query for contact based on address" + queryForUserIds);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(queryForUserIds)) {
			iterateResultSet(rs, setOfObject);
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
		}

		LOGGER.info(" Number of users for which contacts updated  " + setOfObject.size());
		return setOfObject;
	}

	/**
	 * Returns the users whose default comm profile set holds the given comm profile id. The id is
	 * bound as a parameter rather than quoted into the SQL. No match gives an empty list.
	 */
	@Override
    public List<Long> findUserIdsForUserCommunity(Connection connection, long asmCommProfiledId) throws PGDataStoreException {
     	String queryForUserIds = "select u.id from public.csuser u, "
     			+ " public.cscommprofile c, public.cscommprofileset s where c.id=? "
     			+ " AND  c.cscommprofilesetid=s.id AND s.id=u.defaultcommprofilesetid; ";

        LOGGER.info("Query for selecting USER_COMMUNITY_DETAILS " + queryForUserIds);
        List<Long> listOfUserIds = new ArrayList<>();
        try (PreparedStatement pstmt = connection.prepareStatement(queryForUserIds)) {
        	pstmt.setLong(1, asmCommProfiledId);
	        ResultSet rs = pstmt.executeQuery();
	        while (rs.next()) {
	        	Long userId = rs.getLong("id");
	            listOfUserIds.add(userId);
	        }
        } catch (SQLException e) {
            throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
        }
         return listOfUserIds;	 
     }
 	 
	/**
	 * Writes one row per user id, each with the same JSON of the old and new instance id sets and
	 * the same millisecond timestamp. A failure stops the loop, and rows already written remain
	 * unless the caller's transaction rolls them back.
	 */
	@Override
	public void insertUserIdsForUserCommunity(Connection connection, List<Long> userIdList, Set<Long> newAsmInstanceIds, Set<Long> oldAsmInstanceIds) throws PGDataStoreException {
		long timeStamp = System.currentTimeMillis();
		LOGGER.info("Query for selecting USER_COMMUNITY_DETAILS ");
		for(Long userId : userIdList) {
			try (PreparedStatement pstmt = connection
					.prepareStatement("INSERT INTO public.aads_user_community_details "
							+ " (cuserid, oldcommmunity_smids, newcommunity_smids, timestamp)"
							+ " VALUES (?,?,?,?) ")) {
					pstmt.setLong(1, userId);
					pstmt.setString(2, PojoMapper.toJson(oldAsmInstanceIds, false));
					pstmt.setString(3, PojoMapper.toJson(newAsmInstanceIds, false));
					pstmt.setLong(4, timeStamp);
					pstmt.execute();
				} catch (SQLException | IOException e) {
				throw new PGDataStoreException("Error while adding the changed user communities for user ", e);
				}
		}
	}

	/**
	 * Groups ASM instance ids by user community id. For example, rows (community 1, instance 5),
	 * (1, 6) and (2, 5) give {1: {5, 6}, 2: {5}}.
	 */
	@Override
    public Map<Long,Set<Long>> findAsmInstanceIdsForUserCommunity(Connection connection) throws PGDataStoreException {

     	Map<Long,Set<Long>> asmInstanceIdsMaps = new HashMap<Long,Set<Long>>();
     	String queryForAsmInstanceIds = "SELECT aua.asminstance_id,"
 			+ "   aua.asmusercommunity_id FROM public.asmusercommunityassign aua ";

        LOGGER.info("Query for ASM_INSTANCES_TO_COMMUNITY_ID_MAPPING " + queryForAsmInstanceIds);
	     try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(queryForAsmInstanceIds)) {
	            while (rs.next()) {
	            	Long asmInstanceId = rs.getLong("asminstance_id");
	            	Long communityId = rs.getLong("asmusercommunity_id");
	            	
	            	// getLong returns 0 for an SQL NULL, so rows with null ids would be grouped
	            	// under 0.
	            	asmInstanceIdsMaps.computeIfAbsent(communityId, k -> new HashSet<>()).add(asmInstanceId);
	            }

	        } catch (SQLException e) {
	            throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
	        }
	    LOGGER.info("Size of asmInstanceIdsMaps " +  asmInstanceIdsMaps.size());
         return asmInstanceIdsMaps;
     }

	/**
	 * Every row of the first query is used, or every row of the fallback when the first returns
	 * none. The fallback reads cscontactlist directly and covers lists with
	 * no members, which the first join cannot match. The timestamp is the call time, not a
	 * database value.
	 */
	@Override
	public Set<UserIdObjectForContact> findCsUserIdForContactListId(Set<String> contactListId, Connection connection) throws PGDataStoreException {
		String inClause = createInClause(contactListId);
		Set<UserIdObjectForContact> setOfObject = new HashSet<>();
		String queryForUserIds = "SELECT public.CSUSER.UPDATEDATETIME,CSUSER.ID as  id from  public.csuser, "
				+ "public.cscontactlist,public.cscontactlistmember WHERE "
				+ "public.cscontactlistmember.cscontactlistid  = public.cscontactlist.id "
				+ "and  public.cscontactlist.csuserid = public.CSUSER.id "
				+ "and  public.cscontactlistmember.cscontactlistid IN" + inClause;
		LOGGER.info("Query for contact based on contact list member 1" + queryForUserIds);

		long time = System.currentTimeMillis();
		
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(queryForUserIds)) {
			// next() has already moved onto the first row, so do-while reads that row before
			// advancing; a plain while loop would skip it.
			if (rs.next()) {
				do {
					UserIdObjectForContact userIdOject = new UserIdObjectForContact();
					userIdOject.setLastUpdateTime(new Timestamp(time));
					userIdOject.setUserId(rs.getLong("id"));
					setOfObject.add(userIdOject);
				} while (rs.next());
			} else {
				// Reads the owner straight from cscontactlist, so a list with no members still
				// gives its owner.
				String queryForUserIds2 = "select csuserid  from public.cscontactlist where id IN" + inClause;

				LOGGER.info("Query for contact based on contact list member 2 " + queryForUserIds2);

				try (Statement stmt2 = connection.createStatement();	ResultSet rs2 = stmt2.executeQuery(queryForUserIds2)) {
					while (rs2.next()) {
						UserIdObjectForContact userIdOject = new UserIdObjectForContact();
						userIdOject.setLastUpdateTime(new Timestamp(time));
						userIdOject.setUserId(rs2.getLong("csuserid"));
						setOfObject.add(userIdOject);
					}
				}
			}
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading updated users for contacts change ", e);
		}

		LOGGER.info(" Number of users for which contacts updated  " + setOfObject.size());
		return setOfObject;
	}
	
	/**
	 * Updates every row of the health table with the status and the current epoch milliseconds. An
	 * empty table stays empty.
	 */
	@Override
	public void updateDrsHealthStatus(String healthStatus, Connection connection) throws PGDataStoreException {
		LOGGER.debug("updating the aads health status" + healthStatus);
		try (PreparedStatement pstmtInsert = connection.prepareStatement("update public.aads_drs_health_status set health_status = ?, healthupdatetime = ?")) {
			pstmtInsert.setString(1, healthStatus);
			pstmtInsert.setLong(2, System.currentTimeMillis());
			pstmtInsert.execute();
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while updating  ", e);
		}
	}
	
	/**
	 * Adds one (csuserid, operation type, batch id) row per element. A single prepared statement
	 * is reused, and executeBatch is called once per partition of
	 * DRS_INTERMEDIATE_INSERT_BATCH_SIZE. An empty collection executes nothing.
	 */
	@Override
	public void insertDrsCsuserIntermediateData(Connection connection, Collection<?> csUserIdList, long batchId, String operationType) throws PGDataStoreException {
		long startTime = System.currentTimeMillis();
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement("insert into public.drs_csuser_intermediate_data(csuserid,operationtype,batchid) values (?,?,?)");
			int i = 0;
			LOGGER.debug("Dividing csUserIdList of size: "+csUserIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			// executeBatch empties the batch, so each partition sends only its own rows.
			for(List<?> partition : Iterables.partition(csUserIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csUserId : partition) {
					// Elements must be Strings. Any other type raises ClassCastException, which is
					// not caught and leaves earlier partitions already written.
					pstmt.setString(1, (String)csUserId);
					pstmt.setString(2, operationType);
					pstmt.setLong(3, batchId);
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for csuser_intermediate_data insert ");				
				pstmt.executeBatch();
			}
			long endTime = System.currentTimeMillis();
			LOGGER.info("Time taken(in ms) for csuser_intermediate_data table insert for batchId: " + batchId + " is " + (endTime - startTime));
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in csuser_intermediate_data ", e);
		}
		finally {
			// Closes the statement on both normal and exceptional exits, since it is not in a
			// try-with-resources block.
			CommonUtils.closeSafely(pstmt);
		}
	}
	
	/**
	 * Same partitioned insert as insertDrsCsuserIntermediateData, targeting
	 * drs_user_settings_intermediate_data.
	 */
	@Override
	public void insertDrsUserSettingsIntermediateData(Connection connection, Collection<?> csUserIdList, long batchId, String operationType) throws PGDataStoreException {
		long startTime = System.currentTimeMillis();
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement("insert into public.drs_user_settings_intermediate_data(csuserid,operationtype,batchid) values (?,?,?)");
			int i = 0;
			LOGGER.debug("Dividing csUserIdList of size: "+csUserIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			for(List<?> partition : Iterables.partition(csUserIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csUserId : partition) {
					pstmt.setString(1, (String)csUserId);
					pstmt.setString(2, operationType);
					pstmt.setLong(3, batchId);
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for user_settings_intermediate_data insert ");				
				pstmt.executeBatch();
			}
			long endTime = System.currentTimeMillis();
			LOGGER.info("Time taken(in ms) for user_settings_intermediate_data table insert for batchId: " + batchId + " is " + (endTime - startTime));
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while inserting data in user_settings_intermediate_data ", e);
		} finally {
			CommonUtils.closeSafely(pstmt);
		}
	}

	/**
	 * Inserts sip entity ids for a batch, converting each String element to a long before binding
	 * it.
	 */
	@Override
	public void insertDrsSipEntityIntermediateData(Connection connection,
			Collection<?> sipEntityList, long batchId, String operationType)
			throws PGDataStoreException {
		
		long startTime = System.currentTimeMillis();
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing sipEntityList of size: " + sipEntityList.size() + 
					" into partitions of size: " + DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_sipentity_settings_intermediate_data" + 
					"(sipEntityId, operationtype, batchId) "	+ "values (?,?,?)");
			for(List<?> partition : Iterables.partition(sipEntityList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object sipEntityId : partition) {				
					// A non-numeric id throws NumberFormatException, which is not caught here. A
					// value such as "17" is stored as the number 17.
					pstmt.setLong(1, Long.parseLong((String) sipEntityId));
					pstmt.setString(2, operationType);
					pstmt.setLong(3, batchId);
					pstmt.addBatch();
				 }
				LOGGER.debug("Executing partition "+ ++i +" for " + 
						"drs_sip_entity_intermediate_data insert ");
				pstmt.executeBatch();
			 }
			long endTime = System.currentTimeMillis();
			LOGGER.info("Time taken(in ms) for drs_sip_entity_intermediate_data" +
					" table insert for batchId: " + batchId + " is " + (endTime - startTime));
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while inserting data in " + 
					"drs_sip_entity_intermediate_data ", e);
		} finally {
			CommonUtils.closeSafely(pstmt);
		}
	}

	/**
	 * Inserts (cspersonid, batch id) pairs in partitions. This two-column form, with no operation
	 * type, is shared by the contact, address, private contact and delete methods below.
	 */
	@Override
	public void insertDrsCsContactIntermediateData(Connection connection, Collection<?> csPersonIdList, long batchId)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing csPersonIdList of size: "+csPersonIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_cscontact_intermediate_data(cspersonid,batchid) values (?,?)");
			for(List<?> partition : Iterables.partition(csPersonIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csPersonId : partition) {
					pstmt.setString(1, (String)csPersonId);
					pstmt.setLong(2, batchId );
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for cscontact_intermediate_data insert ");				
				pstmt.executeBatch();
			}
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in cscontact_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}
	/**
	 * Same two-column partitioned insert for csaddress ids.
	 */
	@Override
	public void insertDrsCsAddressIntermediateData(Connection connection, Collection<?> csAddressIdList, long batchId)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing csAddressIdList of size: "+csAddressIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_csaddress_intermediate_data(csAddressId,batchid) values (?,?)");
			for(List<?> partition : Iterables.partition(csAddressIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csAddressId : partition) {
					pstmt.setString(1, (String)csAddressId);
					pstmt.setLong(2, batchId);
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for csaddress_intermediate_data insert ");				
				pstmt.executeBatch();
			}
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in csaddress_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}
	/**
	 * Same two-column partitioned insert for user ids in
	 * drs_cs_private_contact_user_intermediate_data.
	 */
	@Override
	public void insertDrsCsPrivateContactUserIntermediateData(Connection connection, Collection<?> csUserIdList, long batchId)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing csUserIdList of size: "+csUserIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_cs_private_contact_user_intermediate_data(csuserid,batchid) values (?,?)");
			for(List<?> partition : Iterables.partition(csUserIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csUserId : partition) {
					pstmt.setString(1, (String)csUserId);
					pstmt.setLong(2, batchId);
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for cs_private_contact_user_intermediate_data insert ");				
				pstmt.executeBatch();
			}
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in cs_private_contact_user_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}
	/**
	 * Same two-column partitioned insert for user ids whose contacts are to be removed.
	 */
	@Override
	public void insertDrsCsDeleteContactIntermediateData(Connection connection, Collection<?> csUserIdList, long batchId)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing csUserIdList of size: "+csUserIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_cs_delete_contact_intermediate_data(csuserid,batchid) values (?,?)");
			for(List<?> partition : Iterables.partition(csUserIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csUserId : partition) {
					pstmt.setString(1, (String)csUserId);
					pstmt.setLong(2, batchId );
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for cs_delete_contact_intermediate_data insert ");				
				pstmt.executeBatch();
			}
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in cs_delete_contact_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}
	/**
	 * Same two-column partitioned insert for deleted contact list ids.
	 */
	@Override
	public void insertDrsCsDeleteContactListIntermediateData(Connection connection, Collection<?> csContactListIdList, long batchId)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing csContactListIdList of size: "+csContactListIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_cs_delete_contact_list_intermediate_data(csContactListId,batchid) values (?,?)");
			for(List<?> partition : Iterables.partition(csContactListIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csContactListId : partition) {
					pstmt.setString(1, (String)csContactListId);
					pstmt.setLong(2, batchId );
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for cs_delete_contact_list_intermediate_data insert ");				
				pstmt.executeBatch();
			}
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in cs_delete_contact_list_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}
	/**
	 * Inserts one row per UserCommunityInfo, holding the comm profile id, the new and old
	 * community ids, and both instance id sets serialised as JSON.
	 */
	@Override
	public void insertDrsUserCommunityIntermediateData(Connection connection, Collection<?> userCommunityInfoList, long batchId)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing userCommunityInfoList of size: "+userCommunityInfoList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_user_community_intermediate_data(asmCommprofileId, newUserCommunityId, oldUserCommunityId, newAsmInstanceIds, oldAsmInstanceIds,batchId) values (?,?,?,?,?,?)");
			for(List<?> partition : Iterables.partition(userCommunityInfoList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object userCommunityInfoObj : partition) {
					// Elements must be UserCommunityInfo instances, otherwise a ClassCastException
					// escapes uncaught.
					UserCommunityInfo userCommunityInfo = (UserCommunityInfo) userCommunityInfoObj;
					pstmt.setLong(1, userCommunityInfo.getAsmComprofileId());
					pstmt.setLong(2, userCommunityInfo.getNewUserCommunityId());
					pstmt.setLong(3, userCommunityInfo.getOldUserCommunityId());
					pstmt.setString(4, PojoMapper.toJson(userCommunityInfo.getNewAsmInstanceIds(), false));
					pstmt.setString(5, PojoMapper.toJson(userCommunityInfo.getOldAsmInstanceIds(), false));
					pstmt.setLong(6, batchId );
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for user_community_intermediate_data insert ");				
				pstmt.executeBatch();
			}
		}
		catch(SQLException | IOException e) {
			throw new PGDataStoreException("Error while inserting data in user_community_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}
	
	/**
	 * Empties every intermediate table listed, and aads_user_settings_data as well, in one batch.
	 * The staging, status and repair tables are not touched.
	 */
	@Override
	public void cleanAllIntermediateData(Connection connection) throws PGDataStoreException {
		LOGGER.info("Truncating Intermediate Data Table");
		try (Statement stmt = connection.createStatement()) {
			stmt.addBatch("truncate public.drs_csuser_intermediate_data");
			stmt.addBatch("truncate public.drs_cscontact_intermediate_data");
			stmt.addBatch("truncate public.drs_cs_private_contact_user_intermediate_data");
			stmt.addBatch("truncate public.drs_cs_delete_contact_intermediate_data");
			stmt.addBatch("truncate public.drs_cs_delete_contact_list_intermediate_data");
			stmt.addBatch("truncate public.drs_csaddress_intermediate_data");
			stmt.addBatch("truncate public.drs_user_community_intermediate_data");
			stmt.addBatch("truncate public.drs_cs_private_contact_intermediate_data");
			stmt.addBatch("truncate public.drs_csuser_for_contact_intermediate_data");
			stmt.addBatch("truncate public.drs_user_settings_intermediate_data");
			stmt.addBatch("truncate public.drs_sipentity_settings_intermediate_data");
			stmt.addBatch("truncate public.drs_sipentity_settings_intermediate_data");
			// This removes all user settings rows written by insertUserSettings, not just
			// intermediate data.
			stmt.addBatch("truncate public.aads_user_settings_data");
			stmt.executeBatch();
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while truncating intermediate table ", e);
		}
	}

	/**
	 * Runs a caller-supplied statement that must have exactly one placeholder, which is bound to
	 * lastRow as a long.
	 */
	@Override
	public void deleteProcessedRowFromIntermediateTable(long lastRow, Connection connection, String queryString) throws PGDataStoreException {
		try (PreparedStatement stmt = connection.prepareStatement(queryString)){
			stmt.setLong(1, lastRow);
			stmt.execute();			
		} catch (SQLException e) {
			LOGGER.error("Exception in deleting intermediate data : " + ExceptionUtils.getFullStackTrace(e));
			throw new PGDataStoreException("Exception in deleting intermediate data : ", e);
		}
	}

	/**
	 * Same two-column partitioned insert for private contact info ids.
	 */
	@Override
	public void insertDrsCsPrivateContactIntermediateData(Connection connection, Collection<?> csContactIdList, long batchId)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing csContactIdList of size: "+csContactIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_cs_private_contact_intermediate_data(csprivatecontactinfoid,batchid) values (?,?)");
			for(List<?> partition : Iterables.partition(csContactIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csContactId : partition) {
					pstmt.setString(1, (String)csContactId);
					pstmt.setLong(2, batchId );
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for cs_private_contact_intermediate_data insert ");				

				pstmt.executeBatch();
			}
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in cs_private_contact_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}

	/**
	 * Same three-column pattern as insertDrsCsuserIntermediateData, with an operation type, for
	 * drs_csuser_for_contact_intermediate_data.
	 */
	@Override
	public void insertDrsCsuserForContactIntermediateData(Connection connection, Collection<?> csUserIdList, long batchId, String operationType)
			throws PGDataStoreException {
		PreparedStatement pstmt = null;
		try {
			int i = 0;
			LOGGER.debug("Dividing csUserIdList of size: "+csUserIdList.size()+" into partitions of size: "+DRS_INTERMEDIATE_INSERT_BATCH_SIZE);
			pstmt = connection.prepareStatement("insert into public.drs_csuser_for_contact_intermediate_data(csuserid,operationtype,batchid) values (?,?,?)");
			for(List<?> partition : Iterables.partition(csUserIdList, DRS_INTERMEDIATE_INSERT_BATCH_SIZE)) {
				for (Object csUserId : partition) {
					pstmt.setString(1, (String)csUserId);
					pstmt.setString(2, operationType);
					pstmt.setLong(3, batchId);
					pstmt.addBatch();
				}
				LOGGER.debug("Executing partition "+ ++i +" for csuser_for_contact_intermediate_data insert ");				
				pstmt.executeBatch();
			}
		}
		catch(SQLException e) {
			throw new PGDataStoreException("Error while inserting data in csuser_for_contact_intermediate_data ", e);
		}
		finally {
			CommonUtils.closeSafely(pstmt);
		}
	}

	/**
	 * Adds a row each time it is called. updateDrsRepairStatus then changes all of them together.
	 */
	@Override
	public void insertDrsRepairStatus(String status, Connection connection) throws PGDataStoreException {
		try (PreparedStatement pstmt = connection.prepareStatement("INSERT INTO public.drs_repair_status values (?)");){
			pstmt.setString(1, status);
			pstmt.execute();
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while adding the drs repair status ", e);
		}
		
	}

	/**
	 * Returns the first row's status as stored, without the trimming done by findCurrentDRSStatus,
	 * or null for an empty table.
	 */
	@Override
	public String findCurrentDrsRepairStatus(Connection connection) throws PGDataStoreException {
		 try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery("SELECT status FROM public.drs_repair_status");) {
	            if (rs.next()) {
	                String status = rs.getString("status");
	                LOGGER.info(" Current repair  status is   " + status);
	                return status;
	            } else {
	                return null;
	            }
	        } catch (SQLException e) {
	            throw new PGDataStoreException("Error while reading drs repair status ", e);
	        }
	    }

	/**
	 * Changes every row, and has no effect on an empty table.
	 */
	@Override
	public void updateDrsRepairStatus(String status, Connection connection) throws PGDataStoreException {
		try (PreparedStatement pstmt = connection.prepareStatement("update public.drs_repair_status set status = ?")) {
	            pstmt.setString(1, status);
	            LOGGER.info("updating status " + pstmt.toString() + " " + status);
	            pstmt.executeUpdate();
	        } catch (SQLException e) {
	            throw new PGDataStoreException("Error while updating the drs repair status ", e);
	        }
		
	}

	/**
	 * Writes aads_user_settings_data rows for the given ids without removing old ones;
	 * updateUserSettings handles removal. The settings lookups run for every id, but only logins
	 * with a handle in their default comm profile set get rows. Those lookups run in the order
	 * ESM, PS, IPT station, ASM, home location. That order decides the entity time: ESM sets it,
	 * PS overwrites it, and ASM overwrites it again when the user has ASM rows.
	 */
	@Override
	public void insertUserSettings(Set<String> userSet, Connection connection) throws PGDataStoreException {
		LOGGER.info("insertUserSettings started");

		// Unlike insertUsers, only handles of the user's default comm profile set are read, and
		// the handle is stored without a domain appended.
		String query = "SELECT public.csuser.id, public.csuser.loginname, public.cshandle.handle, "
			+ "public.csdomain.domainname, public.cshandletypeenum.name as handletype, "
			+ "public.cshandlesubtypeenum.name as handlesubtype, public.cshandle.credential, public.csuser.isdeleted, public.csuser.userupdatedatetime "
			+ "FROM public.cshandle "
			+ "INNER JOIN public.cshandletypeenum ON public.cshandletypeenum.id = public.cshandle.cshandletypeid "
			+ "INNER JOIN public.csdomain ON public.csdomain.id = public.cshandle.csdomainid "
			+ "INNER JOIN public.cscommprofileset ON public.cshandle.cscommprofilesetid = public.cscommprofileset.id "
			+ "LEFT OUTER JOIN public.cshandlesubtypeenum ON public.cshandlesubtypeenum.id = public.cshandle.cshandlesubtypeid "
			+ "INNER JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id "
			+ "WHERE public.csuser.id IN " + createInClause(userSet);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query)) {
			Map<String, List<InterimSmgrObject>> smgrInterimObjectMap = new HashMap<>();
			Map<String, List<SMGRHandleData>> smgrHandleMap = new HashMap<>();
			Map<String, ConfigSettingsObject> smgrConfigSettingsMap = new HashMap<>();

			// One row per handle, so a login with two handles gets two settings rows that share
			// the same ConfigSettingsObject.
			while (rs.next()) {
				InterimSmgrObject interimSmgrObject = new InterimSmgrObject();
				interimSmgrObject.setSmgrLoginName(rs.getString("loginname"));
				interimSmgrObject.setLastUpdatedTime(rs.getTimestamp("userupdatedatetime"));
				interimSmgrObject.setCredential(rs.getString("credential"));
				interimSmgrObject.setHandleType(rs.getString("handletype"));
				interimSmgrObject.setHandleSubType(rs.getString("handlesubtype"));
				interimSmgrObject.setDomainName(rs.getString("domainname"));
				interimSmgrObject.setHandleValue(rs.getString("handle"));
				interimSmgrObject.setCsuserLoginId(rs.getLong("id"));
				interimSmgrObject.setDeleted(rs.getBoolean("isdeleted"));

				SMGRHandleData smgrHandleData = new SMGRHandleData(rs.getString("handletype"), rs.getString("handlesubtype"), rs.getString("handle"));
				smgrHandleData.setCredential(rs.getString("credential"));
				smgrHandleData.setDomainname(rs.getString("domainname"));
				smgrHandleMap.computeIfAbsent(rs.getString("loginname"), k -> new ArrayList<>()).add(smgrHandleData);
				smgrInterimObjectMap.computeIfAbsent(rs.getString("loginname"), k -> new ArrayList<>()).add(interimSmgrObject);
			}

			// process esm server adresses
			processAmmServer(userSet, smgrConfigSettingsMap, connection);
			// process ps server adresses
			processPsServer(userSet, smgrConfigSettingsMap, connection);
			// process ipt station
			processIptStation(userSet, smgrConfigSettingsMap, connection);
			// process ASM servers
			processAsmServer(userSet, smgrConfigSettingsMap, connection);
			// process home location
			processHomeLocation(userSet, smgrConfigSettingsMap, connection);

			// prepare and execute statements
			prepareAndExecuteUserSettingsStatment(smgrInterimObjectMap, smgrHandleMap, smgrConfigSettingsMap, connection);
		} catch (SQLException | IOException e) {
			// The PGDataStoreException thrown by the lookup helpers is not caught here and passes
			// through unchanged.
			PGDataStoreException pgException = new PGDataStoreException("Error executing statement ", e);
			LOGGER.error("Failed to collect user settings from temporary tables and insert them into resulted table.", e);
			throw pgException;
		}
	}

	/**
	 * Writes one settings row per handle. A login found by none of the five lookups has no
	 * settings object, and its row gets nulls in all settings columns.
	 */
	private void prepareAndExecuteUserSettingsStatment(
			Map<String, List<InterimSmgrObject>> smgrInterimObjectMap,
			Map<String, List<SMGRHandleData>> smgrHandleMap,
			Map<String, ConfigSettingsObject> smgrConfigSettingsMap,
			Connection connection) throws SQLException, IOException {
		for (Map.Entry<String, List<InterimSmgrObject>> entry : smgrInterimObjectMap.entrySet()) {
			String loginName = entry.getKey();
			List<InterimSmgrObject> interimObjectList = entry.getValue();
			for (InterimSmgrObject interimSmgrObject : interimObjectList) {
				// The same ConfigSettingsObject, looked up by login name, is used for every handle
				// row of that login.
				createPreparedStatements(interimSmgrObject, smgrConfigSettingsMap.get(loginName), smgrHandleMap, connection, loginName);
			}
		}
		LOGGER.debug("Completed creating prepared statement ");
	}

	/**
	 * Inserts a single settings row. Parameter map: 1–9 handle and user fields, 10–13 ESM and PS
	 * ids and addresses, 14–15 station data, 16–17 primary and secondary ASM ids, 18–21 SIP
	 * server, port, TLS flag and controller list, 22 user update time, 23 entity update time, 24
	 * location, 25 write time.
	 */
	private void createPreparedStatements(InterimSmgrObject interimSmgrObject, ConfigSettingsObject configSettings,
			Map<String, List<SMGRHandleData>> smgrHandleMap, Connection connection, String loginName) throws SQLException, IOException {
		try (PreparedStatement pstmt = connection.prepareStatement("INSERT INTO public.aads_user_settings_data("
			+ "loginname,credential, handle, handletype, handlesubtype, domainname, handlejson, isdeleted, "
			+ "csuser_original_id, esm_entity_id, esm_fqdnoripaddr, ps_entity_id, ps_fqdnoripaddr, ec500state, "
			+ "voicemailnumber, primary_asm_sipentity_id, secondary_asm_sipentity_id, sipserver, "
			+ "sipport, sipsecure, sip_controller_list, userupdatedatetime, sipentityupdatedatetime, "
			+ "location, aads_user_settings_data_update_time) VALUES "
			+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
			// Handle JSON at position 7 is the full handle list of the login, as in the staging
			// rows.
			pstmt.setString(1, interimSmgrObject.getSmgrLoginName());
			pstmt.setString(2, interimSmgrObject.getCredential());
			pstmt.setString(3, interimSmgrObject.getHandleValue());
			pstmt.setString(4, interimSmgrObject.getHandleType());
			pstmt.setString(5, interimSmgrObject.getHandleSubType());
			pstmt.setString(6, interimSmgrObject.getDomainName());

			if (smgrHandleMap.containsKey(loginName)) {
				pstmt.setString(7, PojoMapper.toJson(smgrHandleMap.get(loginName), false));
			}
			else {
				pstmt.setString(7, null);
			}
			pstmt.setBoolean(8, interimSmgrObject.isDeleted());
			pstmt.setLong(9, interimSmgrObject.getCsuserLoginId());

			// With a settings object, each nullable id or port is written as SQL NULL when absent.
			// For example, a user with PS data but no ASM rows gets nulls at 16, 17 and 19.
			if (configSettings != null) {
				setId(10, configSettings.getEsmEntityId(), pstmt);
				pstmt.setString(11, configSettings.getEsmEntityAddress());
				setId(12, configSettings.getPsEntityId(), pstmt);
				pstmt.setString(13, configSettings.getPsEntityAddress());
				pstmt.setString(14, configSettings.getEc500state());
				pstmt.setString(15, configSettings.getVoicemailnumber());
				setId(16, configSettings.getPrimaryAsmEntityId(), pstmt);
				setId(17, configSettings.getSecondaryAsmEntityId(), pstmt);
				pstmt.setString(18, configSettings.getSipServer());
				// The port is set only by processAsmServer, so it is null for users without ASM
				// rows.
				Integer sipPort = configSettings.getSipPort();
				if (sipPort != null) {					
					pstmt.setInt(19, sipPort);
				} else {
					pstmt.setNull(19, Types.INTEGER);
				}
				pstmt.setBoolean(20, configSettings.isSipSecure());
				pstmt.setString(21, configSettings.getSipControllerList());
				pstmt.setTimestamp(23, configSettings.getEntityUpdatedTime());
				pstmt.setString(24, configSettings.getLocation());
			} else {		
				pstmt.setNull(10, Types.BIGINT);
				pstmt.setString(11, null);
				pstmt.setNull(12, Types.BIGINT);
				pstmt.setString(13, null);
				pstmt.setString(14, null);
				pstmt.setString(15, null);
				pstmt.setNull(16, Types.BIGINT);
				pstmt.setNull(17, Types.BIGINT);
				pstmt.setString(18, null);
				pstmt.setNull(19, Types.INTEGER);
				pstmt.setNull(20, Types.BOOLEAN);
				pstmt.setString(21, null);
				pstmt.setTimestamp(23, null);
				pstmt.setString(24, null);
			}
			// Always the csuser update time of the handle row, whether or not settings exist.
			pstmt.setTimestamp(22, interimSmgrObject.getLastUpdatedTime());
			// Epoch milliseconds at the time of writing, not a database timestamp.
			pstmt.setLong(25, System.currentTimeMillis());

			LOGGER.debug("Executing the prepared statement ");
			pstmt.execute();
		}
	}

	/**
	 * Binds a nullable id. For example, setId(16, 42L, p) binds 42, while setId(16, null, p) binds
	 * SQL NULL of type BIGINT.
	 */
	private void setId(int position, Long id, PreparedStatement pstmt) throws SQLException {
		if (id != null) {
			pstmt.setLong(position, id);
		} else {
			pstmt.setNull(position, Types.BIGINT);
		}
	}

	/**
	 * Stores the sip entity of the presence profile's IM gateway in the user's default comm
	 * profile set as the ESM id and address, with the entity's update time. Several rows for one
	 * login leave the last one read.
	 */
	private void processAmmServer(Set<String> userSet, Map<String, ConfigSettingsObject> smgrConfigSettingsMap, Connection connection)
		throws PGDataStoreException {
		LOGGER.info("processAMMServer started");

		// Unlike processEsmServer, the join uses csuser.defaultcommprofilesetid, so only the
		// default profile set counts.
		String query = "SELECT public.csuser.loginname, public.sipentity.id AS ESM_ENTITY_ID, "
			+ "public.sipentity.fqdnoripaddr AS ESM_ENTITY_ADDRESS, public.sipentity.updatedatetime AS SIPENTITY_UPDATE_TIME  "
			+ "FROM public.sipentity,public.csuser,public.pscommprofile,public.cscommprofile,public.cscommprofileset  "
			+ "WHERE public.pscommprofile.id = public.cscommprofile.id  "
			+ "AND public.cscommprofile.cscommprofilesetid = public.cscommprofileset.id  "
			+ "AND public.csuser.defaultcommprofilesetid = public.cscommprofileset.id  "
			+ "AND public.sipentity.id = public.pscommprofile.im_gateway_sipentity_id  "
			+ "AND public.csuser.id IN " + createInClause(userSet);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query);) {
			while (rs.next()) {
				ConfigSettingsObject cso = smgrConfigSettingsMap.computeIfAbsent(rs.getString("loginname"),
					k -> new ConfigSettingsObject());
				cso.setEsmEntityId(rs.getLong("ESM_ENTITY_ID"));
				cso.setEsmEntityAddress(rs.getString("ESM_ENTITY_ADDRESS"));
				cso.setEntityUpdatedTime(rs.getTimestamp("SIPENTITY_UPDATE_TIME"));
				smgrConfigSettingsMap.put(rs.getString("loginname"), cso);
			}
		} catch (SQLException e) {
			PGDataStoreException pgException = new PGDataStoreException("Error executing statement ", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
		}
		LOGGER.info("processAMMServer completed");
	}

	/**
	 * Stores the presence profile's own sip entity as the PS id and address. Its update time
	 * replaces the one set by processAmmServer.
	 */
	private void processPsServer(Set<String> userSet, Map<String, ConfigSettingsObject> smgrConfigSettingsMap, Connection connection)
		throws PGDataStoreException {
		LOGGER.info("processPsServer started");

		String query = "SELECT public.csuser.loginname, public.sipentity.id AS PS_ENTITY_ID, "
			+ "public.sipentity.fqdnoripaddr AS PS_ENTITY_ADDRESS, public.sipentity.updatedatetime AS SIPENTITY_UPDATE_TIME  "
			+ "FROM public.pscommprofile  JOIN public.cscommprofile ON public.cscommprofile.id = public.pscommprofile.id  "
			+ "JOIN public.cscommprofileset ON public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid  "
			+ "JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id  "
			+ "JOIN public.sipentity ON  public.pscommprofile.ps_sipentity_id = public.sipentity.id  "
			+ "WHERE public.csuser.id IN " + createInClause(userSet);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query);) {
			while (rs.next()) {
				ConfigSettingsObject cso = smgrConfigSettingsMap.computeIfAbsent(rs.getString("loginname"),
					k -> new ConfigSettingsObject());
				cso.setPsEntityId(rs.getLong("PS_ENTITY_ID"));
				cso.setPsEntityAddress(rs.getString("PS_ENTITY_ADDRESS"));
				// For a user with both an ESM and a PS entity, the stored time is the PS entity's
				// time.
				cso.setEntityUpdatedTime(rs.getTimestamp("SIPENTITY_UPDATE_TIME"));
				smgrConfigSettingsMap.put(rs.getString("loginname"), cso);
			}
		} catch (SQLException e) {
			PGDataStoreException pgException = new PGDataStoreException("Error executing statement ", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
		}
		LOGGER.info("processPsServer completed");
	}

	/**
	 * Reads the station linked to the user's CM comm profile in the default set and stores its
	 * EC500 state, voicemail number, id and last-modified time. Several rows for one login leave
	 * the last one read.
	 */
	private void processIptStation(Set<String> userSet, Map<String, ConfigSettingsObject> smgrConfigSettingsMap, Connection connection)
		throws PGDataStoreException {
		LOGGER.info("processIptStation started");

		String query = "SELECT public.csuser.loginname, public.ipt_station.id AS IPT_STATION_ID, "
			+ "public.ipt_station.ec500state, public.ipt_station.voicemailnumber, public.ipt_station.lastmodified  "
			+ "FROM public.cmcommprofile  JOIN public.cscommprofile ON public.cscommprofile.id = public.cmcommprofile.id  "
			+ "JOIN public.cscommprofileset ON public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid  "
			+ "JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id  "
			+ "JOIN public.ipt_station ON public.cmcommprofile.station_id = public.ipt_station.id  "
			+ "WHERE public.csuser.id IN " + createInClause(userSet);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query);) {
			while (rs.next()) {
				ConfigSettingsObject cso = smgrConfigSettingsMap.computeIfAbsent(rs.getString("loginname"),
					k -> new ConfigSettingsObject());
				cso.setIptStationId(rs.getLong("IPT_STATION_ID"));
				cso.setEc500state(rs.getString("ec500state"));
				cso.setVoicemailnumber(rs.getString("voicemailnumber"));
				cso.setIptstationUpdatedTime(rs.getTimestamp("lastmodified"));
				smgrConfigSettingsMap.put(rs.getString("loginname"), cso);
			}
		} catch (SQLException e) {
			PGDataStoreException pgException = new PGDataStoreException("Error executing statement ", e);
			LOGGER.error(pgException + ExceptionUtils.getStackTrace(e));
			throw pgException;
		}
		LOGGER.info("processIptStation completed");
	}

	/**
	 * Lists the ASM instances of each user's community, one row per instance listen port. The rows
	 * are sorted per login, and SIP server, port, TLS flag, controller list, primary and secondary
	 * entity ids, and entity time are taken from the sorted list. Users without rows keep the
	 * values set by the earlier lookups.
	 */
	private void processAsmServer(Set<String> userSet, Map<String, ConfigSettingsObject> smgrConfigSettingsMap, Connection connection)
		throws PGDataStoreException {
		LOGGER.info("processAsmServer started");

		StringBuilder asmDetailsQuery = new StringBuilder();

		// Declared outside the try-with-resources so the finally block can close it.
		ResultSet rs1 = null;
		try (Statement stmtValidate = connection.createStatement()) {
			// only filter on listenport.endpoint when that column exists
			rs1 = stmtValidate.executeQuery(ENDPOINT_COLUMN_EXISTS_QUERY);

			// A missing column yields no row, so next() is false and the query without the
			// endpoint filter is built.
			if (rs1.next() && rs1.getBoolean(1)) {
				asmDetailsQuery
						.append("SELECT public.csuser.id, public.csuser.loginname, public.sipentity.id AS ASM_ENTITY_ID, public.sipentity.fqdnoripaddr AS ASM_ADDRESS, "
								+ "public.listenport.portnumber, public.listenport.transportprotocol, public.asmusercommunityassign.priorityorder, public.sipentity.updatedatetime  "
								+ "FROM public.csuser, public.asmcommprofile, public.cscommprofile, public.cscommprofileset, public.asminstance, "
								+ "public.asmusercommunityassign, public.sipentity, public.listenport  "
								+ "WHERE public.asminstance.id = public.asmusercommunityassign.asminstance_id  "
								+ "AND public.asmusercommunityassign.asmusercommunity_id = public.asmcommprofile.usercommunity_id  "
								+ "AND public.asmcommprofile.id = public.cscommprofile.id  "
								+ "AND public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid  "
								+ "AND public.csuser.defaultcommprofilesetid = public.cscommprofileset.id  "
								+ "AND public.sipentity.id = public.asminstance.sipentity_id  "
								+ "AND public.listenport.sipentity_id = public.sipentity.id  "
								+ "AND public.listenport.endpoint = true  "
								+ "AND public.csuser.id IN ");
			} else {
				asmDetailsQuery
						.append("SELECT public.csuser.id, public.csuser.loginname, public.sipentity.id AS ASM_ENTITY_ID, public.sipentity.fqdnoripaddr AS ASM_ADDRESS, "
								+ "public.listenport.portnumber, public.listenport.transportprotocol, public.asmusercommunityassign.priorityorder, public.sipentity.updatedatetime  "
								+ "FROM public.csuser, public.asmcommprofile, public.cscommprofile, public.cscommprofileset, public.asminstance, "
								+ "public.asmusercommunityassign, public.sipentity, public.listenport  "
								+ "WHERE public.asminstance.id = public.asmusercommunityassign.asminstance_id  "
								+ "AND public.asmusercommunityassign.asmusercommunity_id = public.asmcommprofile.usercommunity_id  "
								+ "AND public.asmcommprofile.id = public.cscommprofile.id  "
								+ "AND public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid  "
								+ "AND public.csuser.defaultcommprofilesetid = public.cscommprofileset.id  "
								+ "AND public.sipentity.id = public.asminstance.sipentity_id  "
								+ "AND public.listenport.sipentity_id = public.sipentity.id  "
								+ "AND public.csuser.id IN ");
			}
			// The SQL orders rows by priority, then port. The comparator below sorts each login's
			// list again before the primary entry is chosen.
			asmDetailsQuery.append(createInClause(userSet))
				.append(" ORDER BY public.asmusercommunityassign.priorityorder, public.listenport.portnumber ASC");

			LOGGER.debug("Request to get list of ASM Servers:" + asmDetailsQuery.toString());
			try (Statement stmt = connection.createStatement();) {
				Map<String, List<ASMObject>> asmMap = new HashMap<>();
				Map<String, Timestamp> entityUpdateTime = new HashMap<>();

				// A listen port whose priorityorder or portnumber is NULL is read as 0 by getInt.
				try (ResultSet rs2 = stmt.executeQuery(asmDetailsQuery.toString());) {
					while (rs2.next()) {
						List<ASMObject> asmList = asmMap.computeIfAbsent(rs2.getString("loginname"),
							k -> new ArrayList<>());
						ASMObject asm = new ASMObject();
						asm.setEntityId(rs2.getLong("ASM_ENTITY_ID"));
						asm.setPriority(rs2.getInt("priorityorder"));
						asm.setAddress(rs2.getString("ASM_ADDRESS"));
						asm.setPort(rs2.getInt("portnumber"));
						asm.setProtocol(rs2.getString("transportprotocol"));
						asmList.add(asm);
						asmMap.put(rs2.getString("loginname"), asmList);
						// entityUpdateTime is kept per login. Each user handled in the loop below
						// gets the updatedatetime of the last of their own rows read.
						entityUpdateTime.put(rs2.getString("loginname"), rs2.getTimestamp("updatedatetime"));
					}

					// A single comparator instance is reused to sort the list of every login.
					ASMObjectComparator asmObjComparator = new ASMObjectComparator();
					for (Map.Entry<String, List<ASMObject>> entry : asmMap.entrySet()) {
						if (!CommonUtils.isCollectionNullOrEmpty(entry.getValue())) {
							Collections.sort(entry.getValue(), asmObjComparator);
							ConfigSettingsObject cso = smgrConfigSettingsMap.computeIfAbsent(entry.getKey(),
									k -> new ConfigSettingsObject());
							// The primary entry is the first after sorting, and it alone supplies
							// the SIP server, port and TLS flag.
							ASMObject primaryAsm = entry.getValue().get(0);
							cso.setSipPort(primaryAsm.getPort());
							// Only the protocol text "TLS", in any case, sets secure. "TCP" or a
							// null protocol gives false.
							cso.setSipSecure("TLS".equalsIgnoreCase(primaryAsm.getProtocol()));
							cso.setSipServer(primaryAsm.getAddress());
							// The set keeps ids in sorted list order. The primary ASM entity id is
							// therefore the id of the first entry, matching sipServer, and the
							// secondary is the next distinct id. A third id is dropped, and one
							// entity with several listen ports counts once. Example: entity 42 at
							// priority 1 and entity 17 at priority 2 give primary 42 and
							// secondary 17.
							Set<Long> ids = new LinkedHashSet<>();
							cso.setSipControllerList(composeSipControllerList(ids, entry));
							Iterator<Long> idIterator = ids.iterator();
							cso.setPrimaryAsmEntityId(idIterator.next());
							if (idIterator.hasNext()) {
								cso.setSecondaryAsmEntityId(idIterator.next());
							}
							// Replaces the PS or ESM entity time set earlier, as the comment in
							// the row loop explains.
							cso.setEntityUpdatedTime(entityUpdateTime.get(entry.getKey()));
							smgrConfigSettingsMap.put(entry.getKey(), cso);
						}
					}
				}
			}
		} catch (SQLException e) {
			LOGGER.error("Failed to process ASM servers for users.", e);
			throw new PGDataStoreException("Error executing statement ", e);
		} finally {
			CommonUtils.closeSafely(rs1);
		}
		LOGGER.info("processAsmServer completed");
	}

	/**
	 * Joins the sorted ASM entries into "address:port;transport=protocol" items, separated by
	 * commas. For example, entries (h1, 5061, TLS) and (h2, 5060, TCP) give
	 * "h1:5061;transport=TLS,h2:5060;transport=TCP". It also fills ids as a side effect, so the
	 * caller may read ids only after this call.
	 */
	private String composeSipControllerList(Set<Long> ids, Map.Entry<String, List<ASMObject>> entry) {
		StringBuilder sipControllerList = new StringBuilder();
		for (ASMObject asm : entry.getValue()) {
			if (sipControllerList.length() > 0) {
				sipControllerList.append(",");
				}
			sipControllerList.append(asm.getAddress());
			sipControllerList.append(":");
			sipControllerList.append(asm.getPort());
			sipControllerList.append(";transport=");
			sipControllerList.append(asm.getProtocol());
			LOGGER.debug("SipControllerList for user " + entry.getKey() + " : " + sipControllerList.toString());
			// Adding to the set keeps only the first position of each entity id, so an entity
			// listed with several ports counts once.
			ids.add(asm.getEntityId());
		}
		return sipControllerList.toString();
	}

	/**
	 * Stores the name of the routing origination that the user's ASM comm profile names as its
	 * home location. Only the default comm profile set is considered, and the last row read wins.
	 */
	private void processHomeLocation(Set<String> userSet, Map<String, ConfigSettingsObject> smgrConfigSettingsMap, Connection connection)
		throws PGDataStoreException {
		LOGGER.info("processHomeLocation started");

		String query = "SELECT public.csuser.loginname, public.routingorigination.name AS HomeLocationName  "
			+ "FROM public.routingorigination JOIN public.asmcommprofile ON public.asmcommprofile.homelocation_id = public.routingorigination.id  "
			+ "JOIN public.cscommprofile ON public.cscommprofile.id = public.asmcommprofile.id  "
			+ "JOIN public.cscommprofileset ON public.cscommprofileset.id = public.cscommprofile.cscommprofilesetid  "
			+ "JOIN public.csuser ON public.csuser.defaultcommprofilesetid = public.cscommprofileset.id  "
			+ "WHERE public.csuser.id IN " + createInClause(userSet);

		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query);) {
			while (rs.next()) {
				ConfigSettingsObject cso = smgrConfigSettingsMap.computeIfAbsent(rs.getString("loginname"),
					k -> new ConfigSettingsObject());
				cso.setLocation(rs.getString("HomeLocationName"));
				smgrConfigSettingsMap.put(rs.getString("loginname"), cso);
			}
		} catch (SQLException e) {
			LOGGER.error("Failed to process Home Location for users.", e);
			throw new PGDataStoreException("Error executing statement ", e);
		}
		LOGGER.info("processHomeLocation completed");
	}

	/**
	 * Soft-deletes by flagging every settings row of the given ids. Nothing is removed.
	 */
	@Override
	public void deleteUserSettings(Set<String> userSet, Connection connection) throws PGDataStoreException {
		String query = "UPDATE public.aads_user_settings_data SET isdeleted = 't' "
			+ "WHERE csuser_original_id IN " + createInClause(userSet);

		try (Statement stmt = connection.createStatement()) {
			LOGGER.info("Deleting the user settings from aads user settings data" + userSet);
			stmt.execute(query);
			LOGGER.info("Delete is completed for " + userSet);
		} catch (SQLException e) {
			LOGGER.error("Failed to delete user settings from aads user settings data", e);
			throw new PGDataStoreException("Error deleting the data from aads user settings table", e);
		}

	}

	/**
	 * Deletes and rewrites the settings rows of the given ids in one transaction. Any failure
	 * rolls back both steps; a failed rollback is only logged. Auto-commit is switched back on in
	 * every case.
	 */
	@Override
	public void updateUserSettings(Set<String> dataSet, Connection connection) throws PGDataStoreException {
		try {
			connection.setAutoCommit(false);
			LOGGER.info("Starting delete before update user settings ");
			deleteUserSettingsBeforeUpdate(dataSet,connection);
			LOGGER.info("Delete completed for update user settings");

			insertUserSettings(dataSet,connection);
			LOGGER.info("Insert completed for update user settings");

			connection.commit();
			LOGGER.info("Committed user settings update");
		} catch (Exception e) {
			LOGGER.error("Exception occurred during update user settings operation.", e);
			try {
				connection.rollback();
			} catch (SQLException e1) {
				LOGGER.error("Transaction rollback failed for update user settings operation.", e1);
			}
			throw new PGDataStoreException(e.getMessage(), e);
		} finally {
			try {
				connection.setAutoCommit(true);
			} catch (SQLException e) {
				LOGGER.error("Reverting the dataSource.getConnection() to auto commit true , but failed.", e);
			}
		}
	}

	/**
	 * Hard-deletes every settings row of the given ids, including soft-deleted ones.
	 */
	private void deleteUserSettingsBeforeUpdate(Set<String> userSet, Connection connection) throws SQLException {
		String query = "DELETE FROM public.aads_user_settings_data "
			+ "WHERE csuser_original_id IN " + createInClause(userSet);
		try (Statement stmt = connection.createStatement()) {
			stmt.execute(query);
		}

	}

	/**
	 * Returns, as decimal text, the users whose settings row references the sip entity as primary
	 * ASM, secondary ASM, PS or ESM entity. Soft-deleted rows are included.
	 */
	@Override
	public Set<String> findUsersForSipEntity(Connection connection, long sipEntityId) throws PGDataStoreException {
		Set<String> users = new HashSet<>();
		ResultSet rs = null;
		try (Statement stmt = connection.createStatement()){
			// The id is a long formatted with %d, so the text is only digits and an optional minus
			// sign, with no quoting needed.
			String query = String.format("SELECT DISTINCT csuser_original_id from public.aads_user_settings_data "
				+ "WHERE primary_asm_sipentity_id = %d OR "
				+ "secondary_asm_sipentity_id = %d OR "
				+ "ps_entity_id = %d OR "
				+ "esm_entity_id = %d",
				sipEntityId, sipEntityId, sipEntityId, sipEntityId);
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				users.add(String.valueOf(rs.getLong("csuser_original_id")));
			}
		} catch (SQLException e) {
			throw new PGDataStoreException("Error while reading updated users for sip entity change ", e);
		} finally {
			CommonUtils.closeSafely(rs);
		}
		return users;
	}
	
		
	/**
	 * Removes all whitespace characters, including tabs and line breaks. For example, "R & D"
	 * becomes "R&D". Null and empty values are returned unchanged.
	 */
	public String removeSpaces(String department){
		if (!CommonUtils.isStringNullOrEmpty(department)) {
			return department.replaceAll("\\s", "");
		}
		return department;
	}
	
	/**
	 * Builds search values. When the text contains any ASCII character, it is decomposed, its
	 * combining marks are removed, it is lower-cased, and then it is passed to
	 * CommonUtils.protocolRemoverFromStart. For example, "Renée" becomes "renee" before that last
	 * step. Null and empty input is returned as is.
	 */
	public static String normalizeString(String handleValue) {
		if(!CommonUtils.isStringNullOrEmpty(handleValue)){
            if (CharMatcher.ascii().matchesAnyOf(handleValue)) { // ascii
                                                                 // characters
                handleValue = Normalizer.normalize(handleValue, Normalizer.Form.NFD);

                // NFD splits an accented letter into its base letter and a combining mark, and
                // \p{M} removes those marks, so é becomes e.
                handleValue = handleValue.replaceAll("\\p{M}", "").toLowerCase();
                return CommonUtils.protocolRemoverFromStart(handleValue);
            } else {
                return handleValue.toLowerCase();
            }
        } 
		return handleValue;
	}
		

}
