/*
 * Holds one directory contact as mostly string fields that bind to XML through JAXB field access
 * and to JSON through Jackson, with the string constants naming the elements and ordering the
 * properties. Besides plain accessors it keeps two collections: a set of named handles and a map
 * from field name to the sources that supplied that field. addHandle filters entries into the set,
 * and getHandle, getHandleValue and containsHandleValue search it ignoring case. addSource and
 * removeSource maintain the map. Instances are mutable, and the getters hand out the live
 * collections, so callers share that state with the contact.
 */
package com.jaltatia.acs.messages;

import com.jaltatia.acs.domain.Handle;
import com.jaltatia.acs.domain.Photo;
import com.jaltatia.acs.utils.StringUtil;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Business representation of a directory contact
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "contact")
@JsonRootName(value = DirectoryContact.CONTACT)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ DirectoryContact.ID, DirectoryContact.UID,
		DirectoryContact.GIVEN_NAME, DirectoryContact.NATIVE_GIVEN_NAME,
		DirectoryContact.SURNAME, DirectoryContact.NATIVE_SURNAME,
		DirectoryContact.ASCII_GIVEN_NAME, DirectoryContact.ASCII_SURNAME,
		DirectoryContact.EMAIL_ADDRESS, DirectoryContact.BUSINESS_PHONE,
		DirectoryContact.MOBILE_PHONE, DirectoryContact.HOME_PHONE,
		DirectoryContact.ADDRESS, DirectoryContact.COMPANY_NAME,
		DirectoryContact.MANAGER_NAME, DirectoryContact.NATIVE_MANAGER_NAME,
		DirectoryContact.DEPARTMENT, DirectoryContact.WORK_ROOM_NO,
		DirectoryContact.PHOTO, DirectoryContact.LANGUAGE,
		DirectoryContact.IM_GATEWAY, DirectoryContact.PICTUREURL,
		DirectoryContact.LAST_UPDATED_TIME, DirectoryContact.CONTACTURL,
		DirectoryContact.MSRTCSIP_USER_ENABLED, DirectoryContact.HANDLES, "mappingValue", DirectoryContact.SOURCES,
		 })
public class DirectoryContact implements Serializable {
	private static final Logger LOGGER = LoggerManager
			.getLogger(DirectoryContact.class.getName());

	private static final long serialVersionUID = -8189093387771255765L;

	// These strings name the XML elements below and are listed in the JSON property order above,
	// so changing one alters the serialized form.
	public static final String LANGUAGE = "language";
	public static final String LAST_UPDATED_TIME = "lastUpdatedTime";
	public static final String PICTUREURL = "pictureURL";
	public static final String CONTACTURL = "contactURL";
	public static final String CONTACT = "contact";
	public static final String ID = "id";
	public static final String GIVEN_NAME = "givenName";
	public static final String NATIVE_GIVEN_NAME = "nativeGivenName";
	public static final String SURNAME = "surName";
	public static final String NATIVE_SURNAME = "nativeSurName";
	public static final String EMAIL_ADDRESS = "emailAddress";
	public static final String BUSINESS_PHONE = "businessPhone";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String HOME_PHONE = "homePhone";
	public static final String ADDRESS = "address";
	public static final String COMPANY_NAME = "companyName";
	public static final String MANAGER_NAME = "managerName";
	public static final String NATIVE_MANAGER_NAME = "nativeManagerName";
	public static final String DEPARTMENT = "department";
	public static final String WORK_ROOM_NO = "workRoomNo";
	public static final String PHOTO = "photo";
	public static final String HANDLES = "handles";
	public static final String SOURCES = "sources";
	// Labels for entries in the sources map; addSource accepts any string, so nothing limits a
	// source to these two.
	public static final String SOURCE_DIR = "directory";
	public static final String SOURCE_SMGR = "smgr";
    public static final String MAPPING_ELEMENT = "mappingValue";
	public static final String UID = "uid";
	public static final String IM_GATEWAY = "imGateway";
	public static final String ASCII_GIVEN_NAME = "asciiGivenName";
	public static final String ASCII_SURNAME = "asciiSurName";
	public final static String IMHANDLE = "IMHandle";
	public final static String LYNC_ADDRESS = "LyncAddress";
	public final static String MSRTCSIP_USER_ENABLED = "msRTCSIP-UserEnabled";

	@XmlElement(name = LANGUAGE)
	private String language;

	@XmlElement(name = UID)
	private String uid;

	@XmlElement(name = PICTUREURL)
	private String pictureURL;
	
	@XmlElement(name = CONTACTURL)
	private String contactURL;

	@XmlElement(name = ID)
	private String id;

	@XmlElement(name = GIVEN_NAME)
	private String givenName;

	@XmlElement(name = NATIVE_GIVEN_NAME)
	private String nativeGivenName;

	@XmlElement(name = SURNAME)
	private String surName;

	@XmlElement(name = NATIVE_SURNAME)
	private String nativeSurName;

	@XmlElement(name = BUSINESS_PHONE)
	private String businessPhone;

	@XmlElement(name = HOME_PHONE)
	private String homePhone;

	@XmlElement(name = MOBILE_PHONE)
	private String mobilePhone;

	@XmlElement(name = EMAIL_ADDRESS)
	private String emailAddress;

	@XmlElement(name = ADDRESS)
	private String address;

	@XmlElement(name = COMPANY_NAME)
	private String companyName;

	@XmlElement(name = PHOTO)
	private Photo photo;

	@XmlElement(name = MANAGER_NAME)
	private String managerName;

	@XmlElement(name = NATIVE_MANAGER_NAME)
	private String nativeManagerName;

	@XmlElement(name = LAST_UPDATED_TIME)
	private String lastUpdatedTime;

	@XmlElement(name = DEPARTMENT)
	private String department;

	@XmlElement(name = WORK_ROOM_NO)
	private String workRoomNo;

	// Starts as an empty set so that addHandle, getHandleSize and the searches work on a new
	// contact; setHandles swaps in the caller's set by reference.
	@XmlElement(name = HANDLES)
	private Set<Handle> handles = new HashSet<Handle>();

	// Maps a field name such as givenName to the set of labels that supplied its value; a field
	// with no recorded source has no key at all.
	@XmlElement(name = SOURCES)
	private Map<String, Set<String>> sources = new HashMap<String, Set<String>>();
	
	// Ignored for JSON and printed by toString; getHandleSize does not read this field but counts
	// the handle set instead.
	@JsonIgnore
	private String handleSize;

	// Kept out of JSON: this field and its accessors getMappingValues and setMappingValues are all
	// marked to be ignored.
	@JsonIgnore
	private String mappingValue;
	
	@XmlElement(name = IM_GATEWAY)
	private String imGateway;

	// These have no XmlElement annotation but still bind to XML under their field names, because
	// the class uses field access.
	private String asciiGivenName;
	private String asciiSurName;

	private String msRTCSIP_UserEnabled;


	public String getMsRTCSIP_UserEnabled() {
		return msRTCSIP_UserEnabled;
	}

	public void setMsRTCSIP_UserEnabled(String msRTCSIP_UserEnabled) {
		this.msRTCSIP_UserEnabled = msRTCSIP_UserEnabled;
	}

	public String getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public void setLastUpdatedTime(String lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	// Jackson lowercases the leading capitals of the UID accessors, which gives the JSON property
	// uid and matches the UID constant.
	public void setUID(String id) {
		this.uid = id;
	}

	public String getUID() {
		return uid;
	}

	public void setPictureURL(String url) {
		this.pictureURL = url;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public String getContactURL() {
		return contactURL;
	}

	public void setContactURL(String contactURL) {
		this.contactURL = contactURL;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@JsonIgnore
	public String getMappingValues() {
		return mappingValue;
	}

	@JsonIgnore
	public void setMappingValues(String mappingValue) {
		this.mappingValue = mappingValue;
	}

	// Jackson is told to build instances through this constructor, and JAXB also needs it. Every
	// field starts null except the empty handle set and source map.
	@JsonCreator
	public DirectoryContact() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getNativeGivenName() {
		return nativeGivenName;
	}

	public void setNativeGivenName(String nativeGivenName) {
		this.nativeGivenName = nativeGivenName;
	}

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getNativeSurName() {
		return nativeSurName;
	}

	public void setNativeSurName(String nativeSurName) {
		this.nativeSurName = nativeSurName;
	}

	public String getBusinessPhone() {
		return businessPhone;
	}

	public void setBusinessPhone(String businessPhone) {
		this.businessPhone = businessPhone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getNativeManagerName() {
		return nativeManagerName;
	}

	public void setNativeManagerName(String nativeManagerName) {
		this.nativeManagerName = nativeManagerName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getWorkRoomNo() {
		return workRoomNo;
	}

	public void setWorkRoomNo(String workRoomNo) {
		this.workRoomNo = workRoomNo;
	}

	/**
	 * @return the handles
	 */
	public Set<Handle> getHandles() {
		// Returns the live set, so any change a caller makes shows up in this contact.
		return handles;
	}

	/**
	 * @param handles
	 *            the handles to set
	 */
	public void setHandles(Set<Handle> handles) {
		// Stores the given set by reference, so later addHandle and removeHandle calls also change
		// the caller's set.
		this.handles = handles;
	}

	// Silently drops a null handle or one with no name or value, so every handle added here can be
	// found by name and compared by value. Whether an equal handle is stored twice depends on
	// Handle's equality.
	public void addHandle(Handle handle) {
		if (handle != null && null != handle.getValue()
				&& null != handle.getName()) {
			this.handles.add(handle);
		}
	}

	@JsonIgnore
	public int getHandleSize() {
		// Counts the set at call time and is marked to be ignored, so the count never appears in
		// JSON.
		return this.handles.size();
	}

	// Scans the set and matches the name ignoring case, so "email" finds a handle named "EMAIL"; a
	// null name or no match gives null. If two handles have names that differ only in case, the
	// one returned depends on the hash set's iteration order.
	public Handle getHandle(String handleName) {
		if (handleName != null) {
			for (Handle h : handles) {
				if (h != null) {
					if (handleName.equalsIgnoreCase(h.getName())) {
						return h;
					}
				}
			}
		}
		return null;
	}

	// Null is ignored. Removal relies on Handle's equality, so the caller must pass an equal
	// handle; a handle with the same name alone is not enough.
	public void removeHandle(Handle handle) {
		if (handle != null) {
			handles.remove(handle);
		}
	}

	// Drops every source recorded for the field at once; an unknown field name changes nothing.
	public void removeSource(String attribute) {
		sources.remove(attribute);
	}

	// Returns null both when no handle has the name and when the matching handle's value is null.
	public String getHandleValue(String handleName) {
		Handle handle = getHandle(handleName);
		return handle != null ? handle.getValue() : null;
	}

	public boolean containsHandleValue(final String handleValue) {
		if (handleValue == null) {
			return false;
		}
		return handles.stream().filter(h -> h != null && h.getValue() != null)
				.anyMatch(v -> v.getValue().equalsIgnoreCase(handleValue)
						|| StringUtil
								.isStringPartOfDeliminatedStringOrDeliminatedUrls(
										handleValue, v.getValue(), false));
	}

	public Map<String, Set<String>> getSources() {
		return sources;
	}

	// Creates the set for a field on first use, so sources build up and duplicates collapse.
	// Adding directory twice and then smgr for givenName leaves one key holding the two labels.
	public void addSource(String fieldName, String fieldSource) {
		sources.computeIfAbsent(fieldName, k -> new HashSet<>()).add(
				fieldSource);
	}

	// Compares the number to the business, home and mobile phones ignoring case, and unset phones
	// never match. No formatting is removed first, so "+1 555 0100" does not match "+15550100".
	public boolean isOneOfThePhoneNumbers(String phoneNumber) {
		if (phoneNumber == null) {
			return false;
		} else {
			return phoneNumber.equalsIgnoreCase(this.getBusinessPhone())
					|| phoneNumber.equalsIgnoreCase(this.getHomePhone())
					|| phoneNumber.equalsIgnoreCase(this.getMobilePhone());
		}
	}

	public String getImGateway() {
		return imGateway;
	}

	public void setImGateway(String imGateway) {
		this.imGateway = imGateway;
	}

	@Override
	public String toString() {
		// Prints every instance field, including the phones, the email address and the whole
		// handle set, so any log of a contact carries all of them.
		return "DirectoryContact [language=" + language + ", uid=" + uid
				+ ", pictureURL=" + pictureURL + ", contactURL=" + contactURL
				+ ", id=" + id + ", givenName=" + givenName
				+ ", nativeGivenName=" + nativeGivenName + ", surName="
				+ surName + ", nativeSurName=" + nativeSurName
				+ ", businessPhone=" + businessPhone + ", homePhone="
				+ homePhone + ", mobilePhone=" + mobilePhone
				+ ", emailAddress=" + emailAddress + ", address=" + address
				+ ", companyName=" + companyName + ", managerName="
				+ managerName + ", nativeManagerName=" + nativeManagerName
				+ ", lastUpdatedTime=" + lastUpdatedTime + ", department="
				+ department + ", workRoomNo=" + workRoomNo + ", handles="
				+ handles + ", sources=" + sources + ", handleSize="
				+ handleSize + ", mappingValue=" + mappingValue
				+ ", imGateway=" + imGateway + ", asciiGivenName="
				+ asciiGivenName + ", asciiSurName=" + asciiSurName
				+ ", msRTCSIP_UserEnabled=" + msRTCSIP_UserEnabled + "]";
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

}
