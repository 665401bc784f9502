/*
 * Holds one person's contact record: names, organization and address details, ring tones, flags
 * and a set of NetID entries for emails, phones and other handles, with string key constants
 * paired with the fields. A new instance gets a generated id and equal created and modified
 * timestamps, and equality and hashing rest on that id alone. NetIDs come in through the addNetID
 * overloads, which normalize phone values and then either merge into stored entries or add new
 * ones. They are read back through the type and category lookups that the email, phone and
 * friendly-name helpers build on. absorbInfoFromUser copies values from a User only where this
 * record's fields are still null, and Jackson skips unknown properties when reading.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.UUIDUtils;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.utils.PhoneNumberUtil;
import com.jaltatia.cas.common.CommonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Person object
 */

@JsonIgnoreProperties(ignoreUnknown = true)

public class Person implements Serializable, ParentDomain {

	/**
	 * Fixed so that serialized instances stay readable across compatible edits to the class;
	 * changing it makes previously serialized forms fail to load.
	 */
	private static final long serialVersionUID = 2889374944654651825L;

	/**
	 * Placed in hierarchy by the constructor, so callers can tell a hierarchy that was never set
	 * from one assigned through setHierarchy.
	 */
	public static final short HIERARCHY_NOT_CHECKED = -9999;

	/**
	 * String names carrying the CF_ prefix; changing a value changes the name that every user of
	 * the constant sees.
	 */
	public static final String CF_PERSON = "Persons";

	public static final String CF_PERSONNETIDS = "Person_NetIds";

	public static final String CF_PERSON_INDEX = "Persons_Index";
	
	public static final String CF_PERSON_INDEX_OLD = "Persons_Index_old";
	
	public static final String CF_PERSONS_LIST = "Persons_List";

	public static final String CF_PERSON_INDEX_STRICT_MATCH = "Persons_Index_Strict_Match";

	/**
	 * CN_ keys for an index type and value pair.
	 */
	public static final String CN_INDEXTYPE = "idxType";

	public static final String CN_INDEXVALUE = "idxVal";

	public final static String CF_MERGE_PROGRAM_STATUS = "mergeProgramStatus";

	public static final String CF_CONTACT = "Contacts";

	/**
	 * Short keys, each paired by name with a field below; renaming a constant only touches Java
	 * references, but changing its string value changes what every user of the constant reads or
	 * writes.
	 */
	public static final String PERSONID = "pId";

	public static final String OWNERUSERID = "ouId";

	public static final String STATUS = "st";

	public static final String HIERARCHY = "hierarchy";

	public static final String FIRSTNAME = "fNm";

	public static final String FIRSTNAME_NATIVE = "fNmNative";

	public static final String MIDDLENAME = "mNm";

	public static final String LASTNAME = "lNm";

	public static final String LASTNAME_NATIVE = "lNmNative";

	public static final String TITLE = "title";

	public static final String DEPT = "dept";

	public static final String COMPANY = "co";

	public static final String EMPID = "empId";

	public static final String MGRNAME = "mgrNm";

	public static final String MGRID = "mgrId";

	public static final String HOMEADDRESS = "hmAddr";

	public static final String WORKADDRESS = "wrkAddr";

	public static final String WORKROOMNO = "wrkRmNo";

	public static final String SELFINTRO = "intro";

	public static final String NOTES = "notes";

	public static final String PHOTOURL = "photoUrl";

	public static final String PHOTOID = "photoId";

	public static final String CREATEDTIME = "crTm";

	public static final String LASTMODIFIEDTIME = "lstModTm";

	public static final String EXPIRYTIME = "expiry";

	public static final String ENTRYID = "entryId";

	public static final String NETIDS = "netIDs";

	public static final String CATEGORIES = "categs";

	public static final String LABLES = "lbls";

	public static final String CALLINGRINGTONE = "clngRngTn";

	public static final String CALLEDRINGTONE = "cldRngTn";

	public static final String DEFAULT = "dfltCnt";

	public static final String VIP = "vipCnt";

	public static final String TRACKPRESENCE = "trckPrsnc";

	public static final String CONTACTSOURCE = "cntSrc";

	public static final String DN = "dn";

	// PPM
	public static final String PPM_ADDRESS = "ppmAddr";

	public static final String PPM_ENDPOINT_DISPLAY_NAME = "endptDisplayNm";

	public static final String PPM_GROUP = "group";

	public static final String PPM_PARENT_GROUP = "parentGroup";

	public static final String PPM_IS_BUDDY = "isBuddy";

	public static final String PPM_VIDEO_CAPABLE = "videoCapable";

	public static final String PPM_ALIAS = "ppmAlias";

	public static final String PPM_NOTES = "notes";

	/**
	 * Keys for the list-valued data held in endPointDataList and contactPhoneData.
	 */
	public static final String ENDPOINT_DATA = "endptdata";

	public static final String CONTACT_PHONE = "contactPhonedata";

	public static final String PREFLANGUAGE = "perfLang";

	public static final String IMHANDLE = "imHandle";

	public static final String SIP_USER_NAME = "sipUserName";

	public static final String SIP_USER_PASSWORD = "sipUserPassword";

	public static final String CONTACT_IDENTIFIER = "contactIdentifier";

	public static final String READY_TO_MERGE = "readyToMerge";
	
	public static final String FIELD_TIMESTAMP = "fieldTimeStamp";
	
	public final static String PRGM_NAME = "programName "; 

	public static final String CONTACT_DETAILS = "contactDetails";

	public static final String FAVOURITE = "favourite";

	public static final String ALIAS_GIVEN_NAME = "aliasGivenName";

	public static final String ALIAS_SUR_NAME = "aliasSurName";

	public static final String LOCATION = "location";

	public static final String CITY = "city";

	public static final String STATE = "state";

	public static final String COUNTRY = "country";

	public static final String POSTAL_CODE = "postalCode";

	public static final String ASCII_GIVEN_NAME = "asciiGivenName";

	public static final String ASCII_SUR_NAME = "asciiSurName";

	public static final String INSTANT_CONNECTION = "instantConnection";

	public static final String IS_PRIVATE = "isPrivate";

	public static final String MSRTCSIP_USER_ENABLED = "msRTCSIP-UserEnabled";

	public static final String CUSTOM_1 = "custom1";

	public static final String CUSTOM_2 = "custom2";

	public static final String CUSTOM_3 = "custom3";

	/**
	 * ADDRESSES and HANDLES have the same text as the map fields addresses and handles declared
	 * below.
	 */
	public static final String ADDRESS_DATA_TYPE = "addressdata";

	public static final String ADDRESSES = "addresses";

	public static final String HANDLE_DATA_TYPE = "handledata";

	public static final String HANDLES = "handles";
	
	public static final String CSCONTACT_ID = "cscontactId";

	public static final String DISPLAY_NAME = "displayName";

	public static final String ASCII_DISPLAY_NAME = "asciiDisplayName";

	public static final String SCOPIA_USER_ID = "scopiaUserId";

	public static final String TERMINAL_ID = "terminalId";

	public static final String TERMINAL_NAME = "terminalName";

	public static final String TERMINAL_NUMBER = "terminalNumber";

	public static final String PPM_DATA = "ppmdata";
	
	public static final String CF_PERSON_READY_TO_MERGE = "Persons_ReadyToMerge";	
	
	public static final String CF_PERSON_TO_CSCONTACTID_MAPPINGS = "persons_to_cscontactId_mappings";

	public static final String  CF_PERSON_TO_CONTACT_IDENTIFIER_MAPPINGS = "persons_to_contactidentifier_mappings";

	/**
	 * Starts at 0, which equals() treats as having no identity, but the constructor always
	 * replaces it with a generated id, so only setPersonID(0) brings that state back.
	 */
	private long personID = 0;

	private long ownerUserID;

	private byte status;

	/**
	 * Holds HIERARCHY_NOT_CHECKED from construction until setHierarchy is called.
	 */
	private short hierarchy;

	private String firstName;

	private String firstNameNative;

	private String middleName;

	private String lastName;

	private String lastNameNative;

	private String title;

	private String department;

	private String companyName;

	private String employeeId;

	/**
	 * The only name field that defaults to an empty string rather than null, so getManagerName
	 * returns "" on a new record.
	 */
	private String managerName = "";

	private String managerId;

	private String homeAddress;

	private String workAddress;

	private String workRoomNo;

	private String selfIntro;

	private String notes;

	private String photoURL;

	private long photoID;

	/**
	 * createdTime and lastModifiedTime are non-null from construction; their setters and getters
	 * clone the Timestamp, so callers never share the stored instance.
	 */
	private Timestamp createdTime;

	private Timestamp lastModifiedTime;

	/**
	 * Unlike the other two timestamps this stays null until setExpireTime is called, and
	 * getExpireTime clones it, so reading it before it is set throws a NullPointerException.
	 */
	private Timestamp expireTime;

	private String entryID;

	/**
	 * Starts as an empty mutable HashSet that addNetID and absorbInfoFromUser add to directly;
	 * setNetIDs stores the caller's set itself, so later changes through either reference are
	 * shared.
	 */
	private Set<NetID> netIDs = new HashSet<NetID>();

	/**
	 * Null until set; getCategoriesSet turns null or empty into an empty set, while getCategories
	 * turns the same cases into null.
	 */
	private Set<String> categoriesSet = null;

	private String callingRingTone = null;

	private String calledRingTone = null;

	private boolean defaultContact = false;

	private boolean vipContact = false;

	private boolean trackPresence = false;

	private Set<String> lables = null;

	private String dn;

	// PPM data

	private String ppmAddress = null;

	private String endpointDisplayName = null;

	private String ppmGroup = null;

	private String ppmParentGroup = null;

	private boolean isBuddy = false;

	private boolean ppmVideoCapable = false;

	private String ppmAlias = null;

	private String ppmNotes = null;

	/**
	 * setEndPointDataList stores a de-duplicated copy, but the getter hands out the stored list
	 * itself, so callers can add to it directly.
	 */
	private List<EndPointData> endPointDataList = new ArrayList<EndPointData>();

	/**
	 * Stored and returned exactly as given, with no de-duplication, unlike endPointDataList.
	 */
	private List<ContactPhoneData> contactPhoneData = new ArrayList<ContactPhoneData>();

	private String preferredLanguage;

	private String imHandle;

	private String sipUserName;

	/**
	 * toString prints this only as a mask, never as the stored text.
	 */
	private String sipUserPassword;

	private String contactIdentifier;

	/**
	 * Defaults to "USER"; kept apart from the ContactSource values carried on each NetID, which
	 * getContactSources gathers instead.
	 */
	private String contactSrc = "USER";

	private String fieldTimeStamp;

	private boolean readyToMerge;

	private boolean favourite;

	private String aliasGivenName;

	private String aliasSurName;

	private String location;

	private String city;

	private String state;

	private String country;

	private String postalCode;

	private String asciiGivenName;

	private String asciiSurName;

	private boolean instantConnection;

	private boolean isPrivate;
	
	private boolean msRTCSIP_UserEnabled;

	private String lyncAddress;

	/**
	 * Raw photo bytes kept by reference: neither setter nor getter copies the array, and toString
	 * leaves it out.
	 */
	private byte[] photoObject;


	private String smgrLoginName;

	private String imGateway;

	private String uid;
	
	private double rank;

	private String custom1;

	private String custom2;

	private String custom3;

	private String streetAddress;
	
	private String displayName;

	private String asciiDisplayName;

	private String agentName;

	private String agentExtension;
	
	/**
	 * Jackson ignores this flag in both directions, so it is false on any record built from JSON
	 * until setIViewTerminal is called.
	 */
	@JsonIgnore
	private boolean isIViewTerminal = false;
	
	/**
	 * addresses and handles are null until set, and their getters return the stored maps
	 * themselves.
	 */
	private Map<String, Address> addresses;
	
	private Map<String, HandleData> handles;
	
	
	private String csContactId;

	private String scopiaUserId;

	private String terminalId;

	private String terminalName;

	private String terminalNumber;

	/**
	 * Gives each new record its own generated id, so two fresh instances are unequal until one is
	 * given the other's id through setPersonID.
	 */
	public Person() {
		this.hierarchy = HIERARCHY_NOT_CHECKED;
		this.personID = UUIDUtils.getUUID();
		// A single clock read, so createdTime and lastModifiedTime start exactly equal.
		long time = System.currentTimeMillis();
		this.createdTime = new Timestamp(time);
		this.lastModifiedTime = new Timestamp(time);

	}

	public void setPersonID(long personID) {
		this.personID = personID;
	}

	public long getPersonID() {
		return this.personID;
	}

	public void setOwnerUserID(long ownerUserID) {
		this.ownerUserID = ownerUserID;
	}

	public long getOwnerUserID() {
		return this.ownerUserID;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getStatus() {
		return this.status;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getMiddleName() {
		return this.middleName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public boolean isIViewTerminal() {
		return isIViewTerminal;
	}

	public void setIViewTerminal(boolean IViewTerminal) {
		isIViewTerminal = IViewTerminal;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getPhotoURL() {
		return this.photoURL;
	}

	public void setPhotoID(long photoID) {
		this.photoID = photoID;
	}

	public long getPhotoID() {
		return this.photoID;
	}

	/**
	 * Clones on the way in, so later changes to the caller's Timestamp do not reach this record; a
	 * null argument throws a NullPointerException.
	 */
	public void setCreatedTime(Timestamp createdTime) {
		this.createdTime = (Timestamp) createdTime.clone();
	}

	/**
	 * Returns a copy, so changing the result leaves the stored time untouched.
	 */
	public Timestamp getCreatedTime() {
		return (Timestamp) this.createdTime.clone();
	}

	public void setLastModifiedTime(Timestamp lastModifiedTime) {
		this.lastModifiedTime = (Timestamp) lastModifiedTime.clone();
	}

	public Timestamp getLastModifiedTime() {
		return (Timestamp) this.lastModifiedTime.clone();
	}

	/**
	 * Identity rests only on personID and every other field is ignored. Example: two distinct
	 * Person objects both with id 42 are equal even if their names differ, while a record with id
	 * 0 equals only itself, since the reference check runs before the zero test.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		else if (null == o) {
			return false;
		}
		// check class
		else if (o.getClass() != getClass()) {
			return false;
		}

		final Person ob = (Person) o;

		// The zero test covers only this side; when just the other id is 0, the comparison below
		// already fails.
		if (this.getPersonID() == 0) {
			return false;
		}

		if (this.getPersonID() != ob.getPersonID()) {
			return false;
		}

		return true;
	}

	/**
	 * Hashes the same id that equals compares, so equal records share a bucket in a HashSet or
	 * HashMap; changing personID after insertion leaves the record under its old hash.
	 */
	@Override
	public int hashCode() {
		return Long.hashCode(this.getPersonID());
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartment() {
		return this.department;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyName() {
		return this.companyName;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployeeId() {
		return this.employeeId;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getManagerName() {
		return this.managerName;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public String getManagerId() {
		return this.managerId;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getHomeAddress() {
		return this.homeAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getWorkAddress() {
		return this.workAddress;
	}

	public void setWorkRoomNo(String workRoomNo) {
		this.workRoomNo = workRoomNo;
	}

	public String getWorkRoomNo() {
		return this.workRoomNo;
	}

	public void setSelfIntro(String selfIntro) {
		this.selfIntro = selfIntro;
	}

	public String getSelfIntro() {
		return this.selfIntro;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNetIDs(Set<NetID> netIDs) {
		this.netIDs = netIDs;
	}

	public Set<NetID> getNetIDs() {
		return this.netIDs;
	}

	/**
	 * Installs a fresh empty set instead of clearing the current one, so a set already handed out
	 * by getNetIDs or passed to setNetIDs keeps its entries.
	 */
	public void clearNetIDs() {
		netIDs = new HashSet<NetID>();
	}

	/**
	 * Clones on the way in; a null argument throws a NullPointerException.
	 */
	public void setExpireTime(Timestamp expireTime) {
		this.expireTime = (Timestamp) expireTime.clone();
	}

	public Timestamp getExpireTime() {
		return (Timestamp) this.expireTime.clone();
	}

	public void setEntryID(String entryID) {
		this.entryID = entryID;
	}

	public String getEntryID() {
		return this.entryID;
	}

	public void setCategoriesSet(Set<String> categoriesSet) {
		this.categoriesSet = categoriesSet;
	}

	/**
	 * Returns a new copy when categories exist, so edits to the result never reach the record; for
	 * null or empty it returns the immutable empty set, which throws on add.
	 */
	public Set<String> getCategoriesSet() {
		if (CommonUtils.isCollectionNotNullOrEmpty(categoriesSet)) {
			return new HashSet<String>(categoriesSet);
		}
		return Collections.emptySet();
	}

	/**
	 * Returns true for any non-null netID and false only for null, because every branch either
	 * merges into a stored entry or adds netID. The phone value is normalized first, and the
	 * caller's NetID object is changed in place, so both matching and storage use the normalized
	 * form.
	 */
	public boolean addNetID(NetID netID, boolean unique) {
		boolean result = false;
		if (null != netID) {
			normalizeNetIDPhoneNumber(netID);
			// In unique mode every stored entry of the same type, per isSameType, takes the new
			// value and sources, and netID itself is stored only if no such entry exists. Example:
			// stored office phone "100" plus new office phone "200" leaves one entry holding
			// "200", and the set size is unchanged.
			if (unique) {
				// merge into existing net ids of the same type
				for (NetID n : this.getNetIDs()) {
					if (null != n) {
						if (n.isSameType(netID)) {
							// update the existing net id of the same type
							// with the new value
							if (!n.getValue().equalsIgnoreCase(netID.getValue())) {
								n.setValue(netID.getValue());
							}

							// Sources merge even when the value was left unchanged.
							n.getSources().addAll(netID.getSources());
							result = true;

						}
					}
				}
			}
			else {
				// Outside unique mode only an entry equal to netID by NetID.equals absorbs its
				// sources; any other entry, even of the same type, sits alongside the new one.
				if (this.getNetIDs().contains(netID)) {
					for (NetID n : this.getNetIDs()) {
						if (null != n && n.equals(netID)) {
							n.getSources().addAll(netID.getSources());
							result = true;
						}
					}
				}
			}
			// Reached when nothing merged: in unique mode no entry of the same type, otherwise no
			// equal entry.
			if (!result) {
				this.getNetIDs().add(netID);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Only non-empty values in the phone category are rewritten through PhoneNumberUtil; other
	 * categories and empty values stay as they are.
	 */
	private void normalizeNetIDPhoneNumber(NetID netID) {
		// category 1 holds phone numbers
		if (netID != null && netID.getCategory() == DConst.NETID_CAT_PHONENUMBER && !CommonUtils.isStringNullOrEmpty(netID.getValue())) {
			String normalizedPhoneNumber = PhoneNumberUtil.normalizePhoneNumber(netID.getValue());
			netID.setValue(normalizedPhoneNumber);
		}
	}

	/**
	 * A null or empty value returns false before any NetID is built, though a value made only of
	 * spaces passes; otherwise the result is that of the NetID overload, which is true.
	 */
	public boolean addNetID(final byte category, final int type, final String value, final boolean unique) {
		if (null != value && 0 != value.length()) {
			final NetID netID = new NetID(category, type, value);
			return this.addNetID(netID, unique);
		}
		return false;
	}

	/**
	 * Same as the four-argument overload, except that the new NetID carries contactSource, which a
	 * merge then adds to the stored entry's sources.
	 */
	public boolean addNetID(final byte category, final int type,
			final String value, final boolean unique, ContactSource contactSource) {
		if (null != value && 0 != value.length()) {
			final NetID netID = new NetID(category, type, value,contactSource);
			return this.addNetID(netID, unique);
		}
		return false;
	}
	// get the first net id with the given type.
	public String getNetIDByType(final int type) {
		// "First" follows the set's iteration order, which for the default HashSet is not
		// insertion order, so with two entries of one type either may come back; null when none
		// match.
		for (final NetID n : this.getNetIDs()) {
			if (n.getType() == type) {
				return n.getValue();
			}
		}
		return null;
	}

	/**
	 * Returns an empty array, never null, when nothing matches, unlike getNetIDsByCategory, which
	 * returns null in that case.
	 */
	public String[] getNetIDsByType(final int type) {
		return this.getNetIDs().stream().filter(n -> n.getType() == type).map(NetID::getValue).toArray(String[]::new);
	}

	// get the first net id with the given category.
	public String getNetIDByCategory(final byte category) {
		// Same iteration-order rule as getNetIDByType; null when no entry has the category.
		for (final NetID n : this.getNetIDs()) {
			if (n.getCategory() == category) {
				return n.getValue();
			}
		}
		return null;
	}

	/**
	 * Example: two entries in the phone category give an array of two values in set iteration
	 * order; no entries in the category give null rather than an empty array.
	 */
	public String[] getNetIDsByCategory(final byte category) {
		final ArrayList<String> result = new ArrayList<String>();
		for (final NetID n : this.getNetIDs()) {
			if (n.getCategory() == category) {
				result.add(n.getValue());
			}
		}

		if (result.size() > 0) {
			final String[] ids = new String[result.size()];
			int k = 0;
			for (final Iterator<String> i = result.iterator(); i.hasNext(); ) {
				ids[k++] = i.next();
			}
			return ids;
		}
		else {
			return null;
		}
	}

	// fetch all values of all netIDs
	public Set<String> getNetIDValues() {

		// Values collect into a set, so two entries holding the same value, such as one number
		// stored as both office and cell phone, appear once.
		final Set<String> netIdValues = new HashSet<String>();
		for (final NetID n : this.getNetIDs()) {
			netIdValues.add(n.getValue());
		}

		return netIdValues;
	}

	// helper methods to get email, office, cell, home phones

	public String getEmail() {
		// Each helper returns the value of one entry of its DConst type through getNetIDByType, or
		// null when the record has no such entry.
		return this.getNetIDByType(DConst.NETID_WORKEMAIL);
	}

	public String getOfficePhone() {
		return this.getNetIDByType(DConst.NETID_OFFICEPHONE);
	}

	public String getHomePhone() {
		return this.getNetIDByType(DConst.NETID_HOMEPHONE);
	}

	public String getCellPhone() {
		return this.getNetIDByType(DConst.NETID_CELLPHONE);
	}

	/**
	 * Null for null or empty categories, otherwise an array snapshot; callers must handle null
	 * here, unlike with getCategoriesSet.
	 */
	public String[] getCategories() {
		return CommonUtils.isCollectionNullOrEmpty(categoriesSet) ? null
				: categoriesSet.toArray(new String[categoriesSet.size()]);
	}

	// fill in person information from user record
	public void absorbInfoFromUser(final User user) {
		// Names, company and department are copied only where this record's field is null, so an
		// empty string already set here is kept; a null user throws a NullPointerException.
		if (firstName == null) {
			this.setFirstName(user.getFirstName());
		}
		if (lastName == null) {
			this.setLastName(user.getLastName());
		}
		if (middleName == null) {
			this.setMiddleName(user.getMiddleName());
		}

		final Set<NetID> unetids = user.getNetIDs();
		final Set<NetID> pnetids = this.getNetIDs();
		// The user's NetIDs go straight into the set instead of through addNetID, so there is no
		// phone normalization or source merging, and set equality alone decides duplicates.
		for (final NetID netid : unetids) {
			pnetids.add(netid);
		}

		if (companyName == null) {
			this.setCompanyName(user.getCompany());
		}
		if (department == null) {
			this.setDepartment(user.getDepartment());
		}

		// A photo id of 0 counts as absent; any other id, and any non-null URL, replaces the value
		// already stored here.
		if (user.getPhotoID() != 0) {
			this.setPhotoID(user.getPhotoID());
		}
		if (user.getPhotoURL() != null) {
			this.setPhotoURL(user.getPhotoURL());
		}
	}

	/**
	 * Tries in turn the trimmed first name, trimmed last name, work email, office phone, cell
	 * phone and finally any NetID value, returning the first non-empty one. Example: firstName "
	 * " trims to empty, so lastName " Lee " gives "Lee". A record with no names and no NetIDs
	 * yields null.
	 */
	public String getFriendlyName() {
		String result = null;

		result = this.getFirstName() == null ? null : this.getFirstName().trim();
		if (CommonUtils.isStringNullOrEmpty(result)) {
			result = this.getLastName() == null ? null : this.getLastName().trim();
			if (CommonUtils.isStringNullOrEmpty(result)) {
				result = this.getEmail();
				if (CommonUtils.isStringNullOrEmpty(result)) {
					result = this.getOfficePhone();
					if (CommonUtils.isStringNullOrEmpty(result)) {
						result = this.getCellPhone();
						if (CommonUtils.isStringNullOrEmpty(result)) {
							// fall back to the first net id value
							if (!CommonUtils.isCollectionNullOrEmpty(this.getNetIDValues())) {
								result = this.getNetIDValues().iterator().next();
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Joins the trimmed, non-blank first, middle and last names, appending a space after the first
	 * and middle names but not the last. Example: "Ana", null, "Ruiz" gives "Ana Ruiz"; "Ana" with
	 * no last name gives "Ana " with a trailing space; all blank gives "".
	 */
	public String getFullName() {
		final StringBuffer result = new StringBuffer();
		if (null != this.getFirstName() && StringUtils.isNotBlank(this.getFirstName())) {
			result.append(this.getFirstName().trim()).append(" ");
		}
		if (null != this.getMiddleName() && StringUtils.isNotBlank(this.getMiddleName())) {
			result.append(this.getMiddleName().trim()).append(" ");
		}
		if (null != this.getLastName() && StringUtils.isNotBlank(this.getLastName())) {
			result.append(this.getLastName().trim());
		}
		return result.toString();
	}

	public void setHierarchy(final short hierarchy) {
		this.hierarchy = hierarchy;
	}

	public short getHierarchy() {
		return this.hierarchy;
	}

	public String getCallingRingTone() {
		return callingRingTone;
	}

	public void setCallingRingTone(String callingRingTone) {
		this.callingRingTone = callingRingTone;
	}

	public String getCalledRingTone() {
		return calledRingTone;
	}

	public void setCalledRingTone(String calledRingTone) {
		this.calledRingTone = calledRingTone;
	}

	public boolean isDefaultContact() {
		return defaultContact;
	}

	public void setDefaultContact(boolean defaultContact) {
		this.defaultContact = defaultContact;
	}

	public boolean isTrackPresence() {
		return trackPresence;
	}

	public void setTrackPresence(boolean trackPresence) {
		this.trackPresence = trackPresence;
	}

	/**
	 * Union of the sources of every NetID, excluding the record-level contactSrc; an empty set
	 * when there are no NetIDs.
	 */
	public Set<ContactSource> getContactSources() {
		Set<ContactSource> contactSources = new HashSet<>();
		for(NetID n : this.getNetIDs()){
			contactSources.addAll(n.getSources());	
		}
		return contactSources;
	}

	/**
	 * @return the lables
	 */
	public Set<String> getLables() {
		return lables;
	}

	/**
	 * @param lables the lables to set
	 */
	public void setLables(Set<String> lables) {
		this.lables = lables;
	}

	/**
	 * @return the vipContact
	 */
	public boolean isVipContact() {
		return vipContact;
	}

	/**
	 * @param vipContact the vipContact to set
	 */
	public void setVipContact(boolean vipContact) {
		this.vipContact = vipContact;
	}

	/**
	 * @return the dn
	 */
	public String getDn() {
		return dn;
	}

	/**
	 * @param dn the dn to set
	 */
	public void setDn(String dn) {
		this.dn = dn;
	}

	/**
	 * @return the ppmAddress
	 */
	public String getPpmAddress() {
		return ppmAddress;
	}

	/**
	 * @param ppmAddress the ppmAddress to set
	 */
	public void setPpmAddress(String ppmAddress) {
		this.ppmAddress = ppmAddress;
	}

	/**
	 * @return the endpointDisplayName
	 */
	public String getEndpointDisplayName() {
		return endpointDisplayName;
	}

	/**
	 * @param endpointDisplayName the endpointDisplayName to set
	 */
	public void setEndpointDisplayName(String endpointDisplayName) {
		this.endpointDisplayName = endpointDisplayName;
	}

	/**
	 * @return the ppmGroup
	 */
	public String getPpmGroup() {
		return ppmGroup;
	}

	/**
	 * @param ppmGroup the ppmGroup to set
	 */
	public void setPpmGroup(String ppmGroup) {
		this.ppmGroup = ppmGroup;
	}

	/**
	 * @return the ppmParentGroup
	 */
	public String getPpmParentGroup() {
		return ppmParentGroup;
	}

	/**
	 * @param ppmParentGroup the ppmParentGroup to set
	 */
	public void setPpmParentGroup(String ppmParentGroup) {
		this.ppmParentGroup = ppmParentGroup;
	}

	/**
	 * @return the isBuddy
	 */
	public boolean getIsBuddy() {
		return isBuddy;
	}

	/**
	 * @param isBuddy the isBuddy to set
	 */
	public void setIsBuddy(boolean isBuddy) {
		this.isBuddy = isBuddy;
	}

	/**
	 * @return the ppmVideoCapable
	 */
	public boolean isPpmVideoCapable() {
		return ppmVideoCapable;
	}

	/**
	 * @param ppmVideoCapable the ppmVideoCapable to set
	 */
	public void setPpmVideoCapable(boolean ppmVideoCapable) {
		this.ppmVideoCapable = ppmVideoCapable;
	}

	/**
	 * @return the ppmAlias
	 */
	public String getPpmAlias() {
		return ppmAlias;
	}

	/**
	 * @param ppmAlias the ppmAlias to set
	 */
	public void setPpmAlias(String ppmAlias) {
		this.ppmAlias = ppmAlias;
	}

	/**
	 * @return the ppmNotes
	 */
	public String getPpmNotes() {
		return ppmNotes;
	}

	/**
	 * @param ppmNotes the ppmNotes to set
	 */
	public void setPpmNotes(String ppmNotes) {
		this.ppmNotes = ppmNotes;
	}

	/**
	 * @return the endPointDataList
	 */
	public List<EndPointData> getEndPointDataList() {
		return endPointDataList;
	}

	/**
	 * @param endPointDataList the endPointDataList to set
	 */
	public void setEndPointDataList(List<EndPointData> endPointDataList) {
		// Passing through a HashSet drops entries equal by EndPointData.equals and also discards
		// the caller's order; a fresh list is stored, so later changes to the argument do not
		// reach this record, and a null argument throws a NullPointerException.
		Set<EndPointData> endPointDataSet = new HashSet<EndPointData>();
		endPointDataSet.addAll(endPointDataList);
		List<EndPointData> endPointData = new ArrayList<EndPointData>();
		endPointData.addAll(endPointDataSet);
		this.endPointDataList = endPointData;
	}

	/**
	 * @return the contactPhoneData
	 */
	public List<ContactPhoneData> getContactPhoneData() {
		return contactPhoneData;
	}

	/**
	 * @param contactPhoneData the contactPhoneData to set
	 */
	public void setContactPhoneData(List<ContactPhoneData> contactPhoneData) {
		this.contactPhoneData = contactPhoneData;
	}

	/**
	 * @return the preferredLanguage
	 */
	public String getPreferredLanguage() {
		return preferredLanguage;
	}

	/**
	 * @param preferredLanguage the preferredLanguage to set
	 */
	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	/**
	 * @return the imHandle
	 */
	public String getImHandle() {
		return imHandle;
	}

	/**
	 * @param imHandle the imHandle to set
	 */
	public void setImHandle(String imHandle) {
		this.imHandle = imHandle;
	}

	/**
	 * @return the sipUserName
	 */
	public String getSipUserName() {
		return sipUserName;
	}

	/**
	 * @param sipUserName the sipUserName to set
	 */
	public void setSipUserName(String sipUserName) {
		this.sipUserName = sipUserName;
	}

	/**
	 * @return the sipUserPassword
	 */
	public String getSipUserPassword() {
		return sipUserPassword;
	}

	/**
	 * @param sipUserPassword the sipUserPassword to set
	 */
	public void setSipUserPassword(String sipUserPassword) {
		this.sipUserPassword = sipUserPassword;
	}

	/**
	 * @return the contactIdentifier
	 */
	public String getContactIdentifier() {
		return contactIdentifier;
	}

	/**
	 * @param contactIdentifier the contactIdentifier to set
	 */
	public void setContactIdentifier(String contactIdentifier) {
		this.contactIdentifier = contactIdentifier;
	}

	/**
	 * @return the contact source
	 */

	public String getContactSrc() {
		return contactSrc;
	}

	/**
	 * @param contactSrc the contact source
	 */

	public void setContactSrc(final String contactSrc) {
		this.contactSrc = contactSrc;
	}

	/**
	 * @return the readyToMerge
	 */

	public boolean isReadyToMerge() {

		return readyToMerge;

	}

	/**
	 * @param readyToMerge
	 *        boolean
	 */

	public void setReadyToMerge(final boolean readyToMerge) {

		this.readyToMerge = readyToMerge;

	}

	/**
	 * @return the favourite
	 */

	public boolean isFavourite() {

		return favourite;

	}

	/**
	 * @param favourite
	 *        boolean
	 */

	public void setFavourite(final boolean favourite) {

		this.favourite = favourite;

	}

	public String getFirstNameNative() {
		return firstNameNative;
	}

	public void setFirstNameNative(String firstNameNative) {
		this.firstNameNative = firstNameNative;
	}

	public String getLastNameNative() {
		return lastNameNative;
	}

	public void setLastNameNative(String lastNameNative) {
		this.lastNameNative = lastNameNative;
	}

	public String getAliasGivenName() {
		return aliasGivenName;
	}

	public void setAliasGivenName(String aliasGivenName) {
		this.aliasGivenName = aliasGivenName;
	}

	public String getAliasSurName() {
		return aliasSurName;
	}

	public void setAliasSurName(String aliasSurName) {
		this.aliasSurName = aliasSurName;
	}

	/**
	 * A second setter for isBuddy; it writes the same field as setIsBuddy.
	 */
	public void setBuddy(boolean isBuddy) {
		this.isBuddy = isBuddy;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getAsciiGivenName() {
		return asciiGivenName;
	}

	public void setAsciiGivenName(String asciiGivenName) {
		this.asciiGivenName = asciiGivenName;
	}

	public String getAsciiSurName() {
		return asciiSurName;
	}

	public void setAsciiSurName(String asciiSurName) {
		this.asciiSurName = asciiSurName;
	}

	public boolean isInstantConnection() {
		return instantConnection;
	}

	public void setInstantConnection(boolean instantConnection) {
		this.instantConnection = instantConnection;
	}

	/**
	 * @return the fieldTimeStamp
	 */
	public String getFieldTimeStamp() {
		return fieldTimeStamp;
	}

	/**
	 * @param fieldTimeStamp the fieldTimeStamp to set
	 */
	public void setFieldTimeStamp(String fieldTimeStamp) {
		this.fieldTimeStamp = fieldTimeStamp;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public String getLyncAddress() {
		return lyncAddress;
	}

	public void setLyncAddress(String lyncAddress) {
		this.lyncAddress = lyncAddress;
	}

	public byte[] getPhotoObject() {
		return photoObject;
	}

	public void setPhotoObject(byte[] photoObject) {
		this.photoObject = photoObject;
	}

	public double getRank() {
		return rank;
	}

	public void setRank(double rank) {
		this.rank = rank;
	}

	public String getIMGateway() {
		return imGateway;
	}

	public void setIMGateway(String imGateway) {
		this.imGateway = imGateway;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSmgrLoginName() {
		return smgrLoginName;
	}

	public void setSmgrLoginName(String smgrLoginName) {
		this.smgrLoginName = smgrLoginName;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentExtension() {
		return agentExtension;
	}

	public void setAgentExtension(String agentExtension) {
		this.agentExtension = agentExtension;
	}

	public String getCustom1() {
		return custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public String getCustom3() {
		return custom3;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}

	public Map<String, Address> getAddresses() {
		return addresses;
	}

	public void setAddresses(Map<String, Address> addresses) {
		this.addresses = addresses;
	}

	public Map<String, HandleData> getHandles() {
		return handles;
	}

	public void setHandles(Map<String, HandleData> handles) {
		this.handles = handles;
	}

	/**
	 * @return the streetAddress
	 */
	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}
	
	public String getCsContactId() {
		return csContactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setCsContactId(String csContactId) {
		this.csContactId = csContactId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAsciiDisplayName() {
		return asciiDisplayName;
	}

	public void setAsciiDisplayName(String asciiDisplayName) {
		this.asciiDisplayName = asciiDisplayName;
	}

	/**
	 * @return the msRTCSIP_UserEnabled
	 */
	public boolean isMsRTCSIP_UserEnabled() {
		return msRTCSIP_UserEnabled;
	}

	/**
	 * @param msRTCSIP_UserEnabled the msRTCSIP_UserEnabled to set
	 */
	public void setMsRTCSIP_UserEnabled(boolean msRTCSIP_UserEnabled) {
		this.msRTCSIP_UserEnabled = msRTCSIP_UserEnabled;
	}

	public String getScopiaUserId() {
		return scopiaUserId;
	}

	public void setScopiaUserId(String scopiaUserId) {
		this.scopiaUserId = scopiaUserId;
	}

	public String getTerminalNumber() {
		return terminalNumber;
	}

	public void setTerminalNumber(String terminalNumber) {
		this.terminalNumber = terminalNumber;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	@Override
	public String toString() {
		// Lists nearly every field for logging: the SIP password shows as "****" when set and as
		// null otherwise, while photoObject and isIViewTerminal are left out.
		return "Person [personID=" + personID + ", ownerUserID=" + ownerUserID + ", status=" + status + ", hierarchy=" + hierarchy
				+ ", firstName=" + firstName + ", firstNameNative=" + firstNameNative + ", middleName=" + middleName + ", lastName="
				+ lastName + ", lastNameNative=" + lastNameNative + ", title=" + title + ", department=" + department + ", companyName="
				+ companyName + ", employeeId=" + employeeId + ", managerName=" + managerName + ", managerId=" + managerId
				+ ", homeAddress=" + homeAddress + ", workAddress=" + workAddress + ", workRoomNo=" + workRoomNo + ", selfIntro="
				+ selfIntro + ", notes=" + notes + ", photoURL=" + photoURL + ", photoID=" + photoID + ", createdTime=" + createdTime
				+ ", lastModifiedTime=" + lastModifiedTime + ", expireTime=" + expireTime + ", entryID=" + entryID + ", netIDs="
				+ netIDs + ", categoriesSet=" + categoriesSet + ", callingRingTone=" + callingRingTone + ", calledRingTone="
				+ calledRingTone + ", defaultContact=" + defaultContact + ", vipContact=" + vipContact + ", trackPresence="
				+ trackPresence + ", lables=" + lables + ", dn=" + dn + ", ppmAddress=" + ppmAddress + ", endpointDisplayName="
				+ endpointDisplayName + ", ppmGroup=" + ppmGroup + ", ppmParentGroup=" + ppmParentGroup + ", isBuddy=" + isBuddy
				+ ", ppmVideoCapable=" + ppmVideoCapable + ", ppmAlias=" + ppmAlias + ", ppmNotes=" + ppmNotes + ", endPointDataList="
				+ endPointDataList + ", contactPhoneData=" + contactPhoneData + ", preferredLanguage=" + preferredLanguage
				+ ", imHandle=" + imHandle + ", sipUserName=" + sipUserName + ", sipUserPassword=" + (sipUserPassword == null ? null : "****")
				+ ", contactIdentifier=" + contactIdentifier + ", contactSrc=" + contactSrc + ", fieldTimeStamp=" + fieldTimeStamp
				+ ", readyToMerge=" + readyToMerge + ", favourite=" + favourite + ", aliasGivenName=" + aliasGivenName + ", aliasSurName="
				+ aliasSurName + ", location=" + location + ", city=" + city + ", state=" + state + ", country=" + country
				+ ", postalCode=" + postalCode + ", asciiGivenName=" + asciiGivenName + ", asciiSurName=" + asciiSurName
				+ ", instantConnection=" + instantConnection + ", isPrivate=" + isPrivate + ", lyncAddress=" + lyncAddress
				+ ", smgrLoginName=" + smgrLoginName + ", agentName=" + agentName + ", agentExtension=" + agentExtension + ", imGateway="
				+ imGateway + ", uid=" + uid + ", rank=" + rank + ", custom1=" + custom1 + ", custom2=" + custom2 + ", custom3="
				+ custom3 + ", streetAddress=" + streetAddress + ", displayName=" + displayName + ", asciiDisplayName=" + asciiDisplayName
				+ ", addresses=" + addresses + ", handles=" + handles + ", csContactId=" + csContactId + ", msRTCSIP_UserEnabled="
				+ msRTCSIP_UserEnabled + ", scopiaUserId=" + scopiaUserId + ", terminalId=" + terminalId + ", terminalName=" + terminalName
				+ ", terminalNumber=" + terminalNumber + "]";
	}

}
