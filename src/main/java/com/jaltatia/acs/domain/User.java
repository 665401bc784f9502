package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.UUIDUtils;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Unknown JSON properties are skipped when binding to User, instead of making Jackson fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable, ParentDomain {

    public static final String USERID = "uId";
    public static final String STATUS = "st";
    public static final String CREATEDTIME = "crTm";
    public static final String LASTMODIFIEDTIME = "lstModTm";
    public static final String USERNAME = "uNm";
    public static final String LOGINHANDLE = "handle";
    public static final String PRONOUN = "pronoun";
    public static final String TIMEZONE = "tmZn";
    public static final String WINDOWSTIMEZONE = "winTmZn";
    public static final String CLIENTPASSWORD = "clntPw";
    public static final String POWERCALENDARUSER = "pwrCalUsr";
    public static final String PRESENCE = "presence";
    public static final String AVAILABILITY = "avail";
    public static final String FIRSTNAME = "fNm";
    public static final String MIDDLENAME = "mNm";
    public static final String LASTNAME = "lNm";
    public static final String TITLE = "title";
    public static final String DEPT = "dept";
    public static final String COMPANY = "company";
    public static final String EMPID = "empId";
    public static final String HOMEADDRESS = "hmAddr";
    public static final String WORKADDRESS = "wrkAddr";
    public static final String WORKROOMNO = "wrkRmNo";
    public static final String PHOTOURL = "photoUrl";
    public static final String PHOTOID = "photoId";
    public static final String NETIDS = "netIDs";
    public static final String SMGR_LOGIN_NAME = "smgrLoginName";
    public static final String SM_EXTENSION = "smExtension";
    public static final String SM_PASSWORD = "smPassword";
    public static final String LANG = "language";
    public static final String PRESENCE_SERVER = "presenceServer";
    public static final String SM_ADDRESS = "smAddress";
    public static final String DISPLAY_NAME = "displayName";
    public static final String GIVEN_NAME = "givenName";
    public static final String NATIVE_GIVEN_NAME = "nativeGivenName";
    public static final String NATIVE_LASTNAME = "nativeLastname";
    public static final String LOGIN_NAME = "loginName";

    public static final String CF_USERS = "Users";
    public static final String CF_USERNETIDS = "User_NetIds";

    public static final String USER_IDX_CF = "User_Idx";
    public static final String USER_IDX_KEY = "userIdxKey";
    public static final String MANAGER_EMAIL = "mgrEmail";

    private static final Logger LOGGER = LoggerManager.getLogger(User.class.getName());
    public static final String CSUSER_ID = "csuserid";

    /* Mappings for GEMS and User info */
    public static final String CF_USER_MAPPING = "user_mapping";

    public static final String LAST_DRS_SYNC_TM = "last_drs_sync_tm";

    public static final String LAST_UPDATED_TIME_ON_SM = "last_updated_time_on_sm";

    /* Locked Users info */
    public static final String CF_LOCKED_USERS = "locked_users";

    /* Users whose data corruption data storage */
    public static final String CF_USER_DATA_INTEGRITY_STATUS = "user_data_integrity_status";

    /* Users whose data is corrupted */
    public static final String CF_FAULTY_USERS = "faulty_users";

    /* Users for whom the data integrity is to be forcefully checked */
    public static final String CF_FORCED_CI_CHECK_USERS = "forced_integrity_check_users";

    /* Users Manual Data integrity check cf */
    public static final String CF_MANUAL_CI_CHECK_USERS = "manual_integrity_check_users";

    // Mappings from cs userid to contacts-server userid
    public static final String CF_USERID_TO_USER_MAPPINGS = "userid_to_user_mappings";

    public static final String USER_JSON = "user";
    /**
     * Changing this value stops previously serialized User instances from deserializing.
     */
    private static final long serialVersionUID = 2889374944654651825L;
    private long userID;
    private byte status;
    private Timestamp createdTime;
    private Timestamp lastModifiedTime;
    private long lastDrsSyncTime;
    private long lastUpdatedTimeOnSm;
    private long netId;
    /**
     * Starts as an empty mutable ArrayList. setUserCredentials replaces it with an unmodifiable
     * view or the shared empty list.
     */
    private Collection<UserCredential> userCredentials = new ArrayList<>();
    private Collection<UserDataGrabbingSetting> dataGrabbingSettings = new ArrayList<>();
    private Collection<Long> supervisors;
    private List<UserHandle> handles;
    private List<Preference> preferences;
    private List<ConferenceDetails> conferenceDetails;
    private String userJson;
    private String value;

    /**
     * Kept out of Jackson JSON in both directions, like dbNetId and userJson below.
     */
    @JsonIgnore
    public void setValue(String value) {
        this.value = value;
    }

    @JsonIgnore
    public String getValue() {
        return value;
    }

    private String dbNetId;

    @JsonIgnore
    public void setDBNetId(String dbNetId) {
        this.dbNetId = dbNetId;
    }

    @JsonIgnore
    public String getDBNetId() {
        return dbNetId;
    }

    @JsonIgnore
    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    @JsonIgnore
    public String getUserJson() {
        return userJson;
    }

    private String userName;
    private String loginHandle;
    private String pronoun;
    private String timeZone;
    private String windowsTimeZone;
    private String clientPassword;
    private boolean powerCalendarUser;
    /**
     * Created eagerly, so getPresence and getAvailability do not return null unless a setter is
     * given null.
     */
    private Presence presence = new Presence();
    private Availability availability = new Availability();
    private String firstName;
    private String middleName;
    private String lastName;
    private String title;
    private String department;
    private String company;
    private String employeeId;
    private String homeAddress;
    private String workAddress;
    private String workRoomNo;
    private String photoURL;
    private long photoID;
    private String mangerEmail;
    /**
     * Never reassigned in this class. Setters and addNetID add to or remove from this one set, and
     * getNetIDs hands out only an unmodifiable view of it.
     */
    private Set<NetID> netIDs = new HashSet<>();
    private String smgrLoginName;
    private String smExtension;
    private String smPassword;
    private String language;
    private String presenceServer;
    private String smAddress;
    private String displayName;
    private String givenName;
    private String nativeGivenName;
    private String nativeLastname;
    private String loginName;
    private String mobilityStatus;
    private String subscriptionState;
    private String subscriptionCode;
    private String hostServerAddress;
    private long csUser;
    private String primaryCmAddress;
    private String secondaryCmAddress;
    private String primarySmAddress;
    private String secondarySmAddress;

    /**
     * @return the hostServerAddress
     */
    public String getHostServerAddress() {
        return hostServerAddress;
    }

    /**
     * @param hostServerAddress
     *            the hostServerAddress to set
     */
    public void setHostServerAddress(String hostServerAddress) {
        this.hostServerAddress = hostServerAddress;
    }

    /**
     * @return the primaryCmAddress
     */
    public String getPrimaryCmAddress() {
        return primaryCmAddress;
    }

    /**
     * @param primaryCmAddress
     *            the primaryCmAddress to set
     */
    public void setPrimaryCmAddress(String primaryCmAddress) {
        this.primaryCmAddress = primaryCmAddress;
    }

    /**
     * @return the secondaryCmAddress
     */
    public String getSecondaryCmAddress() {
        return secondaryCmAddress;
    }

    /**
     * @param secondaryCmAddress
     *            the secondaryCmAddress to set
     */
    public void setSecondaryCmAddress(String secondaryCmAddress) {
        this.secondaryCmAddress = secondaryCmAddress;
    }

    public String getMobilityStatus() {
        return mobilityStatus;
    }

    public void setMobilityStatus(String mobilityStatus) {
        this.mobilityStatus = mobilityStatus;
    }

    public String getSubscriptionState() {
        return subscriptionState;
    }

    public void setSubscriptionState(String subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    public String getSubscriptionCode() {
        return subscriptionCode;
    }

    public void setSubscriptionCode(String subscriptionCode) {
        this.subscriptionCode = subscriptionCode;
    }

    /**
     * @return the primarySmAddress
     */
    public String getPrimarySmAddress() {
        return primarySmAddress;
    }

    /**
     * @param primarySmAddress
     *            the primarySmAddress to set
     */
    public void setPrimarySmAddress(String primarySmAddress) {
        this.primarySmAddress = primarySmAddress;
    }

    /**
     * @return the secondarySmAddress
     */
    public String getSecondarySmAddress() {
        return secondarySmAddress;
    }

    /**
     * @param secondarySmAddress
     *            the secondarySmAddress to set
     */
    public void setSecondarySmAddress(String secondarySmAddress) {
        this.secondarySmAddress = secondarySmAddress;
    }

    /**
     * @return the loginName
     */
    public String getLoginName() {
        return loginName;
    }

    /**
     * @param loginName
     *            the loginName to set
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName
     *            the displayName to set
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the givenName
     */
    public String getGivenName() {
        return givenName;
    }

    /**
     * @param givenName
     *            the givenName to set
     */
    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    /**
     * @return the nativeGivenName
     */
    public String getNativeGivenName() {
        return nativeGivenName;
    }

    /**
     * @param nativeGivenName
     *            the nativeGivenName to set
     */
    public void setNativeGivenName(String nativeGivenName) {
        this.nativeGivenName = nativeGivenName;
    }

    /**
     * @return the nativeLastname
     */
    public String getNativeLastname() {
        return nativeLastname;
    }

    /**
     * @param nativeLastname
     *            the nativeLastname to set
     */
    public void setNativeLastname(String nativeLastname) {
        this.nativeLastname = nativeLastname;
    }

    /**
     * @return the smAddress
     */
    public String getSmAddress() {
        return smAddress;
    }

    /**
     * @param smAddress
     *            the smAddress to set
     */
    public void setSmAddress(String smAddress) {
        this.smAddress = smAddress;
    }

    /**
     * @return the presenceServer
     */
    public String getPresenceServer() {
        return presenceServer;
    }

    /**
     * @param presenceServer
     *            the presenceServer to set
     */
    public void setPresenceServer(String presenceServer) {
        this.presenceServer = presenceServer;
    }

    /**
     * @return the smExtension
     */
    public String getSmExtension() {
        return smExtension;
    }

    /**
     * @param smExtension
     *            the smExtension to set
     */
    public void setSmExtension(String smExtension) {
        this.smExtension = smExtension;
    }

    /**
     * @return the smPassword
     */
    public String getSmPassword() {
        return smPassword;
    }

    /**
     * @param smPassword
     *            the smPassword to set
     */
    public void setSmPassword(String smPassword) {
        this.smPassword = smPassword;
    }

    /**
     * @return the smgrLoginName
     */
    public String getSmgrLoginName() {
        return smgrLoginName;
    }

    /**
     * @param smgrLoginName
     *            the smgrLoginName to set
     */
    public void setSmgrLoginName(String smgrLoginName) {
        this.smgrLoginName = smgrLoginName;
    }

    /**
     * @return the net id of the user
     */
    public long getNetId() {
        return netId;
    }

    /**
     * Constructs a user object.
     */
    public User() {
        // Every new instance gets a fresh user id and net id, including instances later filled in
        // by setters or JSON binding.
        userID = UUIDUtils.getUUID();
        netId = UUIDUtils.getUUID();
        // Both timestamps come from a single clock reading, so a new user's created and last
        // modified times are equal.
        long time = Calendar.getInstance().getTimeInMillis();
        createdTime = new Timestamp(time);
        lastModifiedTime = new Timestamp(time);
        // Both sync times start at 0 and stay there until set explicitly.
        lastDrsSyncTime = 0L;
        lastUpdatedTimeOnSm = 0L;
    }

    /**
     * Constructs a user object.
     *
     * @param lUserName
     *            user name
     * @param lHandle
     *            login handle
     * @param lEmail
     *            login email
     * @param lGoogleEmail
     *            google email
     * @param lCmExtension
     *            cm extension
     * @param lFullNumber
     *            full number
     * @param lVoicemailAddr
     *            voicemail address
     */
    public User(final String lUserName, final String lHandle, final String lEmail, final String lGoogleEmail,
            final String lCmExtension, final String lFullNumber, final String lVoicemailAddr) {
        this();
        init(lUserName, lHandle, lEmail, lGoogleEmail, lCmExtension, lFullNumber, lVoicemailAddr, null, null, null,
                null, null, null);
    }

    /**
     * Constructs a user object.
     *
     * @param lUserName
     *            user name
     * @param lHandle
     *            login handle
     * @param lEmail
     *            login email
     * @param lGoogleEmail
     *            google email
     * @param lCmExtension
     *            cm extension
     * @param lFullNumber
     *            full number
     * @param lVoicemailAddr
     *            voicemail address
     * @param lMobileNumber
     *            mobile number
     * @param lPronoun
     *            pronoun
     * @param lTimeZone
     *            time zone
     * @param lWindowsTimeZone
     *            window time zone
     * @param lStrings
     *            trusted locations
     * @param lClientPassword
     *            client password
     */
    public User(final String lUserName, final String lHandle, final String lEmail, final String lGoogleEmail,
            final String lCmExtension, final String lFullNumber, final String lVoicemailAddr,
            final String lMobileNumber, final String lPronoun, final String lTimeZone, final String lWindowsTimeZone,
            final String[] lStrings, final String lClientPassword) {
        this();
        init(lUserName, lHandle, lEmail, lGoogleEmail, lCmExtension, lFullNumber, lVoicemailAddr, lMobileNumber,
                lPronoun, lTimeZone, lWindowsTimeZone, lStrings, lClientPassword);
    }

    /**
     * Initializes the state from the parameters passed.
     *
     * @param name
     *            user name
     * @param handle
     *            login handle
     * @param email
     *            email id
     * @param googleEmail
     *            google email
     * @param extension
     *            extension
     * @param fullNumber
     *            full number
     * @param voicemailAddr
     *            voicemail address
     * @param mobileNumber
     *            mobile number
     * @param pronoun
     *            user pronoun
     * @param timeZone
     *            user time zone
     * @param windowsTimeZone
     *            windows time zone
     * @param trustedLocations
     *            trusted locations
     * @param clientPassword
     *            password
     */
    private void init(final String name, final String handle, final String email, final String googleEmail,
            final String extension, final String fullNumber, final String voicemailAddr, final String mobileNumber,
            final String pronoun, final String timeZone, final String windowsTimeZone, final String[] trustedLocations,
            final String clientPassword) {
        userName = name;
        // handle must be non-null here, or toLowerCase throws NullPointerException. It is
        // lower-cased with the JVM default locale, so the stored form depends on that locale.
        loginHandle = handle.toLowerCase(Locale.getDefault());
        // category 2 = email-like ids, category 1 = phone-like ids
        addNetID(DConst.NETID_CAT_EMAILADDRESS, DConst.NETID_WORKEMAIL, (email == null) ? null : email.trim().toLowerCase(Locale.getDefault()), false);
        addNetID(DConst.NETID_CAT_EMAILADDRESS, DConst.NETID_GOOGLEMAIL, googleEmail, false);
        addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_PERSONALEXTENSION, extension, false);
        addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_FULLNUMBER, fullNumber, false);
        addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_CELLPHONE, mobileNumber, false);
        addNetID(DConst.NETID_CAT_EMAILADDRESS, DConst.NETID_VOICEMAILADDRESS, voicemailAddr, false);
        // Each trusted location becomes its own category 1, type 10 net id. unique is false, so
        // every distinct value is kept, and a null or empty array adds none.
        if (trustedLocations != null && trustedLocations.length > 0) {
            for (String s : trustedLocations) {
                addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_TRUSTEDNUMBER, s, false);
            }
        }
        UserCredential credential = new UserCredential();
        // The credential login name comes from email as passed in, before the trim and
        // lower-casing applied to the stored email net id. For example, "user@domain" gives
        // "user".
        credential.setLoginName(getLoginName(email));
        credential.setProviderID(1L);
        List<UserCredential> credentials = new ArrayList<>();
        credentials.add(credential);
        setUserCredentials(credentials);
        // Replaces the Presence and Availability created by the field initializers, so the default
        // presence below is applied to fresh objects.
        presence = new Presence();
        availability = new Availability();
        this.pronoun = pronoun;
        this.timeZone = timeZone;
        this.windowsTimeZone = windowsTimeZone;
        this.clientPassword = clientPassword;
        setDefaultPresence();
        setDefaultAvailability();
    }

    /**
     * Sets the unique identifier for the object.
     *
     * @param userID
     *            Unique identifier for the object.
     */
    public void setUserID(final long userID) {
        this.userID = userID;
    }

    /**
     * Gets the unique identifier for the object.
     *
     * @return Unique identifier for the object.
     */
    public long getUserID() {
        return userID;
    }

    /**
     * Sets the current status of the object.
     *
     * @param status
     *            current status of the object.
     */
    public void setStatus(final byte status) {
        this.status = status;
    }

    /**
     * Gets the current status of the object.
     *
     * @return current status of the object.
     */
    public byte getStatus() {
        return status;
    }

    /**
     * Sets the of creation of the object.
     *
     * @param createdTime
     *            creation time.
     */
    public void setCreatedTime(final Timestamp createdTime) {
        // The argument is cloned so that later setTime or setNanos calls by the caller do not
        // change this user. It must be non-null.
        this.createdTime = (Timestamp) createdTime.clone();
    }

    /**
     * Gets the time of creation of the object.
     *
     * @return creation time.
     */
    public Timestamp getCreatedTime() {
        // Returns a copy, so callers cannot change the stored creation time through the returned
        // object.
        return (Timestamp) createdTime.clone();
    }

    /**
     * Sets the last time of modification of the object.
     *
     * @param lastModifiedTime
     *            last modified time.
     */
    public void setLastModifiedTime(final Timestamp lastModifiedTime) {
        this.lastModifiedTime = (Timestamp) lastModifiedTime.clone();
    }

    /**
     * Gets the last time of modification of the object.
     *
     * @return last modified time.
     */
    public Timestamp getLastModifiedTime() {
        return (Timestamp) lastModifiedTime.clone();
    }

    /**
     * Sets the last time of Drs synchronization.
     *
     * @param lastModifiedTime
     *            last drs sync time.
     */
    public void setLastDrsSyncTime(final long lastModifiedTime) {
        this.lastDrsSyncTime = lastModifiedTime;
    }

    /**
     * Gets the last time of Drs synchronization.
     *
     * @return last Drs sync time.
     */
    public long getLastDrsSyncTime() {
        return this.lastDrsSyncTime;
    }

    /**
     * Getter for lastUpdatedTimeOnSm.
     *
     * @return the lastUpdatedTimeOnSm
     */
    public long getLastUpdatedTimeOnSm() {
        return this.lastUpdatedTimeOnSm;
    }

    /**
     * Setter for lastUpdatedTimeOnSm.
     *
     * @param lastUpdatedTimeOnSm
     *            the lastUpdatedTimeOnSm to set
     */
    public void setLastUpdatedTimeOnSm(long lastUpdatedTimeOnSm) {
        this.lastUpdatedTimeOnSm = lastUpdatedTimeOnSm;
    }

    /**
     * Gets the string representation of the object.
     *
     * @return the string representation of the object.
     */
    @Override
    public String toString() {
        // Format is userID:status:createdTime:lastModifiedTime, with the timestamps printed
        // through their cloned copies.
        return getUserID() + ":" + getStatus() + ":" + getCreatedTime() + ":" + getLastModifiedTime();
    }

    /**
     * This method compares this object to the passed parameter as to whether it is equal. The following fields are
     * compared:
     *
     * <ul>
     * <li>id</li>
     * </ul>
     *
     * @param lObj
     *            The object to compare with.
     * @return true if the passed parameter is equal to this. Otherwise false.
     */
    @Override
    public boolean equals(final Object lObj) {
        if (this == lObj) {
            return true;
        }

        if (!(lObj instanceof User)) {
            return false;
        }

        User ob;
        ob = (User) lObj;

        // Identity is userID alone, so two users with the same id and different data are equal,
        // and a HashSet of users keeps only one of them. hashCode must stay in step with this.
        if (getUserID() != ob.getUserID()) {
            return false;
        }

        return true;
    }

    /**
     * Gets a hashcode for the object.
     *
     * @return a hashcode for the object.
     */
    @Override
    public int hashCode() {
        // Hashes only userID, matching equals. For example, userID 5 gives hash 5.
        return Long.valueOf(getUserID()).hashCode();
    }

    /**
     * @param userCredentials
     *            An immutable list of user credentials
     */
    public final void setUserCredentials(final Collection<UserCredential> userCredentials) {
        // A null or empty argument becomes the shared immutable empty list. Otherwise this holds
        // an unmodifiable view over the caller's collection, so later changes the caller makes to
        // it still show through here until addUserCredential or removeUserCredential copies it.
        this.userCredentials = CommonUtils.isCollectionNullOrEmpty(userCredentials) ? (Collection<UserCredential>) Collections
                .<UserCredential> emptyList() : Collections.unmodifiableCollection(userCredentials);
    }

    /**
     * @return An immutable collection of user credentials
     */
    public Collection<UserCredential> getUserCredentials() {
        return Collections.unmodifiableCollection(this.userCredentials);
    }

    /**
     * @param dataGrabbingSettings
     *            the dataGrabbingSettings to set
     */
    public void setDataGrabbingSettings(final Collection<UserDataGrabbingSetting> dataGrabbingSettings) {
        // Same rule as setUserCredentials: null or empty becomes the shared empty list, otherwise
        // an unmodifiable view over the caller's collection.
        this.dataGrabbingSettings = CommonUtils.isCollectionNullOrEmpty(dataGrabbingSettings) ? (Collection<UserDataGrabbingSetting>) Collections
                .<UserDataGrabbingSetting> emptyList() : Collections.unmodifiableCollection(dataGrabbingSettings);
    }

    /**
     * @return the dataGrabbingSettings
     */
    public Collection<UserDataGrabbingSetting> getDataGrabbingSettings() {
        return Collections.unmodifiableCollection(this.dataGrabbingSettings);
    }

    public void setPronoun(String pronoun) {
        this.pronoun = pronoun;
    }

    public String getPronoun() {
        return pronoun;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setClientPassword(String clientPassword) {
        this.clientPassword = clientPassword;
    }

    public String getClientPassword() {
        return clientPassword;
    }

    public String getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(String loginHandle) {
        String tempLoginHandle = null;
        if (loginHandle != null) {
            tempLoginHandle = loginHandle;
            tempLoginHandle = tempLoginHandle.toLowerCase(Locale.getDefault());
        }
        // A null argument clears the handle. Otherwise it is lower-cased with the default locale,
        // as init does.
        this.loginHandle = tempLoginHandle;
    }

    public Availability getAvailability() {
        return availability;
    }

    public Presence getPresence() {
        return presence;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    public void setPresence(Presence presence) {
        this.presence = presence;
    }

    public boolean isPowerCalendarUser() {
        return powerCalendarUser;
    }

    public void setPowerCalendarUser(boolean powerCalendarUser) {
        this.powerCalendarUser = powerCalendarUser;
    }

    public void print() {

        LOGGER.logBuilderFine(new Object[] {toString()});
    }

    /**
     * Placeholder for trimming the String attributes of the User object; currently does nothing.
     */
    public void trimStrings() {

    }

    /**
     * Sets the user first name.
     *
     * @param firstName
     *            user first name.
     */
    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    /**
     * Gets the user first name.
     *
     * @return user first name.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the user middle name.
     *
     * @param middleName
     *            user middle name.
     */
    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    /**
     * Gets the user middle name.
     *
     * @return user middle name.
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * Sets the user last name.
     *
     * @param lastName
     *            user last name.
     */
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * Gets the user last name.
     *
     * @return user last name.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the user title.
     *
     * @param title
     *            user title.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Gets the user title.
     *
     * @return user title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the user department.
     *
     * @param department
     *            user department.
     */
    public void setDepartment(final String department) {
        this.department = department;
    }

    /**
     * Gets the user department.
     *
     * @return user department.
     */
    public String getDepartment() {
        return department;
    }

    /**
     * Sets the user company.
     *
     * @param company
     *            user company.
     */
    public void setCompany(final String company) {
        this.company = company;
    }

    /**
     * Gets the user company.
     *
     * @return user company.
     */
    public String getCompany() {
        return company;
    }

    /**
     * Sets the user employeeId.
     *
     * @param employeeId
     *            user employeeId.
     */
    public void setEmployeeId(final String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Gets the user employeeId.
     *
     * @return user employeeId.
     */
    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * Sets the user homeAddress.
     *
     * @param homeAddress
     *            user homeAddress.
     */
    public void setHomeAddress(final String homeAddress) {
        this.homeAddress = homeAddress;
    }

    /**
     * Gets the user homeAddress.
     *
     * @return user homeAddress.
     */
    public String getHomeAddress() {
        return homeAddress;
    }

    /**
     * Sets the user workAddress.
     *
     * @param workAddress
     *            user workAddress.
     */
    public void setWorkAddress(final String workAddress) {
        this.workAddress = workAddress;
    }

    /**
     * Gets the user workAddress.
     *
     * @return user workAddress.
     */
    public String getWorkAddress() {
        return workAddress;
    }

    /**
     * Sets the user workRoomNo.
     *
     * @param workRoomNo
     *            user workRoomNo.
     */
    public void setWorkRoomNo(final String workRoomNo) {
        this.workRoomNo = workRoomNo;
    }

    /**
     * Gets the user workRoomNo.
     *
     * @return user workRoomNo.
     */
    public String getWorkRoomNo() {
        return workRoomNo;
    }

    /**
     * Sets the user photoURL.
     *
     * @param photoURL
     *            user photoURL.
     */
    public void setPhotoURL(final String photoURL) {
        this.photoURL = photoURL;
    }

    /**
     * Gets the user photoURL.
     *
     * @return user photoURL.
     */
    public String getPhotoURL() {
        return photoURL;
    }

    /**
     * Sets the user photoref.
     *
     * @param photoID
     *            user photoID.
     */
    public void setPhotoID(final long photoID) {
        this.photoID = photoID;
    }

    /**
     * Gets the user photoref.
     *
     * @return user photoref.
     */
    public long getPhotoID() {
        return photoID;
    }

    /**
     * Sets the user netIDs.
     *
     * @param netIDs
     *            user netIDs.
     */
    public void setNetIDs(final Set<NetID> netIDs) {
        // Merges into the existing set instead of replacing it. A null or empty argument leaves
        // the current net ids unchanged, and this method never removes an entry.
        if (!CommonUtils.isCollectionNullOrEmpty(netIDs)) {
            this.netIDs.addAll(netIDs);
        }
    }

    /**
     * Gets the user netIDs.
     *
     * @return user netIDs.
     */
    public Set<NetID> getNetIDs() {
        return Collections.unmodifiableSet(this.netIDs);
    }

    /**
     * Set the supervisors. It is immutable.
     *
     * @param supervisors
     *            Set of supervisors
     */
    public void setSupervisors(final Collection<Long> supervisors) {
        // null is kept as null rather than turned into an empty collection. The getter hides this
        // from callers.
        this.supervisors = (supervisors == null) ? supervisors : Collections.unmodifiableCollection(supervisors);
    }

    /**
     * @return An immutable set of supervisors
     */
    public Collection<Long> getSupervisors() {
        // Callers never get null: an unset supervisors field reads as an empty set.
        return (this.supervisors != null) ? Collections.unmodifiableCollection(this.supervisors) : Collections
                .<Long> emptySet();
    }

    private String getLoginName(final String email) {
        String result;
        result = email;
        if (email != null) {
            final int index = email.indexOf('@');
            // index > 0 keeps the whole string when there is no '@' or when '@' is the first
            // character. "user@domain" becomes "user", "@domain" stays "@domain", and null stays
            // null.
            if (index > 0) {
                result = email.substring(0, index);
            }
        }
        return result;
    }

    /**
     * Set the default availability
     */
    private void setDefaultAvailability() {
    }

    /**
     * Set the default presence
     */
    private void setDefaultPresence() {
        // Fills in defaults on the Presence that init has just created.
        getPresence().setDefaultPresence();
    }

    /**
     * With overwrite set, an entry equal to credential is removed first, so the new instance takes
     * its place instead of sitting beside an equal one.
     */
    public boolean addUserCredential(final UserCredential credential, final boolean overwrite) {
        this.userCredentials = new ArrayList<>(this.userCredentials);
        if (overwrite) {
            this.userCredentials.remove(credential);
        }
        return this.userCredentials.add(credential);
    }

    public boolean removeUserCredential(final UserCredential credential) {
        this.userCredentials = new ArrayList<>(this.userCredentials);
        return this.userCredentials.remove(credential);
    }

    /**
     * @param unique
     *            whether to remove prior occurrences from the set
     */
    public final boolean addNetID(final NetID netID, final boolean unique) {
        // When unique is set, every existing entry for which isSameType is true is dropped before
        // netID is added, so at most one entry of that kind is left afterwards. Matches are
        // collected into a separate list first and removed in a second loop, because removing from
        // the HashSet while the for-each loop walks it would throw
        // ConcurrentModificationException.
        if (unique) {
            final ArrayList<NetID> duplicates = new ArrayList<>();
            for (final NetID n : this.netIDs) {
                if (n.isSameType(netID)) {
                    duplicates.add(n);
                }
            }
            for (final NetID m : duplicates) {
                this.netIDs.remove(m);
            }
        }
        return this.netIDs.add(netID);
    }

    /**
     * @param unique
     *            whether to remove prior occurrences from the set
     */
    public final boolean addNetID(final byte category, final int type, final String value, final boolean unique) {
        boolean result;
        result = false;
        // Null, empty or excluded values are only logged and the method returns false without
        // touching the set. So with unique=true, passing null or an empty string leaves the
        // current value in place rather than clearing it.
        if (CommonUtils.isStringNullOrEmpty(value) || AADSUtils.isNetIdToBeExcluded(value)) {
            LOGGER.logBuilderFinest(new Object[] {"Net Id value ", value, " should be excluded from the user."});
        } else {
            final NetID netID = new NetID(category, type, value);
            result = addNetID(netID, unique);
        }
        return result;
    }

    public String getNetIDByType(final int type) {
        // netIDs is a HashSet, so when several entries share the type, the value returned is
        // whichever comes first in hash order, not the first one added.
        for (final NetID n : this.netIDs) {
            if (n.getType() == type) {
                return n.getValue();
            }
        }
        return null;
    }

    public String[] getNetIDsByType(final int type) {
        String[] ids;
        final ArrayList<String> result;

        result = new ArrayList<>();
        for (final NetID n : this.netIDs) {
            if (n.getType() == type) {
                result.add(n.getValue());
            }
        }

        // Returns null rather than an empty array when no entry has the type, so callers must
        // null-check before reading length.
        if (result.size() > 0) {
            ids = new String[result.size()];
            int k;

            k = 0;
            final Iterator<String> i = result.iterator();
            while (i.hasNext()) {
                ids[k++] = i.next();
            }
        } else {
            ids = null;
        }

        return ids;
    }

    /**
     * Remove netid delta on contact source
     *
     * @param contactSource
     *            the contact source
     */
    public void removeAllNetIDsBySource(final ContactSource contactSource) {
        // Uses the explicit iterator so that iterator.remove() can drop entries while walking the
        // set. Calling netIDs.remove inside the loop would throw ConcurrentModificationException.
        for (Iterator<NetID> iterator = this.netIDs.iterator(); iterator.hasNext();) {
            NetID netId = iterator.next();
            if (netId.getSources().contains(contactSource)) {
                // A net id held only by this source is removed outright. One shared with other
                // sources stays, and only this source is taken off its own source collection, in
                // place.
                if (netId.getSources().size() == 1) {
                    LOGGER.logBuilderFinest(new Object[] {"User : deleting net id for user : ", netId});
                    iterator.remove();
                } else {
                    // remove source
                    netId.getSources().remove(contactSource);
                    LOGGER.logBuilderFinest(new Object[] {"User : remove source from net id ", netId});
                }
            }
        }
    }

    public String getNetIDByCategory(final byte category) {
        // Same as getNetIDByType: with several entries in the category, which value comes back
        // depends on HashSet iteration order.
        for (final NetID n : this.netIDs) {
            if (n.getCategory() == category) {
                return n.getValue();
            }
        }
        return null;
    }

    public String[] getNetIDsByCategory(final byte category) {
        String[] ids;
        final ArrayList<String> result;

        result = new ArrayList<>();
        for (final NetID n : this.netIDs) {
            if (n.getCategory() == category) {
                result.add(n.getValue());
            }
        }

        // Returns null rather than an empty array when nothing is in the category.
        if (result.size() > 0) {
            ids = new String[result.size()];
            int k;

            k = 0;
            final Iterator<String> i = result.iterator();
            while (i.hasNext()) {
                ids[k++] = i.next();
            }
        } else {
            ids = null;
        }

        return ids;
    }

    /**
     * @param assistantExtension
     *            the assistantExtension to set
     */
    public void setAssistantExtension(final String assistantExtension) {
        // unique=true makes the new value replace the existing type 1 entry, which
        // getAssistantExtension reads back. A null or empty value keeps the old one.
        addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_ASSISTANTEXTENSION, assistantExtension, true);
    }

    /**
     * @return the assistantExtension
     */
    public String getAssistantExtension() {
        return getNetIDByType(DConst.NETID_ASSISTANTEXTENSION);
    }

    /**
     * @param emailAddress
     *            the emailAddress to set
     */
    public void setEmail(final String emailAddress) {
        // emailAddress must not be null, since toLowerCase is called before addNetID's null check.
        // It is lower-cased but not trimmed, unlike the email stored by init. unique=true replaces
        // any earlier email entry.
        addNetID(DConst.NETID_CAT_EMAILADDRESS, DConst.NETID_WORKEMAIL, emailAddress.toLowerCase(Locale.getDefault()), true);
    }

    /**
     * @return the emailAddress
     */
    public String getEmail() {
        return getNetIDByType(DConst.NETID_WORKEMAIL);
    }

    /**
     * @param userExtension
     *            the userExtension to set
     */
    public void setUserExtension(final String userExtension) {
        // Replaces the type 13 entry, the same type init uses for the extension argument. A null
        // or empty value keeps the old one.
        addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_PERSONALEXTENSION, userExtension, true);
    }

    /**
     * @return the userExtension
     */
    public String getUserExtension() {
        return getNetIDByType(DConst.NETID_PERSONALEXTENSION);
    }

    /**
     * @return the cellPhone number
     */
    public String getCellPhone() {
        // init stores one mobile number as type 5, but setNetIDs can add more. This returns just
        // one of them, in hash order; getCellPhoneNumbers returns all.
        return getNetIDByType(DConst.NETID_CELLPHONE);
    }

    /**
     * @return the cellPhoneNumbers
     */
    public String[] getCellPhoneNumbers() {
        return getNetIDsByType(DConst.NETID_CELLPHONE);
    }

    /**
     * @param fullNumber
     *            the fullNumber to set
     */
    public void setFullNumber(final String fullNumber) {
        // Replaces the type 8 entry that getFullNumber reads. A null or empty value keeps the old
        // one.
        addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_FULLNUMBER, fullNumber, true);
    }

    /**
     * @return the fullnumber
     */
    public String getFullNumber() {
        return getNetIDByType(DConst.NETID_FULLNUMBER);
    }

    /**
     * @return the googleEmail
     */
    public String getGoogleEmail() {
        return getNetIDByType(DConst.NETID_GOOGLEMAIL);
    }

    /**
     * @return the voicemailAddress
     */
    public String getVoicemailAddress() {
        return getNetIDByType(DConst.NETID_VOICEMAILADDRESS);
    }

    /**
     * This method is left unimplemented.
     *
     * @param entryID
     *            the entry id of the contact to remove.
     */
    public void removeContact(final String entryID) {
    }

    /**
     * returns full name (available firstName middleName lastName)
     */
    public String getFullName() {
        // Blank parts are skipped, and each part is trimmed. First "Jo", middle "  ", last "Li"
        // gives "Jo Li". If there is no last name, the result keeps a trailing space, for example
        // "Jo ".
        final StringBuffer result;
        result = new StringBuffer();
        if (getFirstName() != null && StringUtils.isNotBlank(getFirstName())) {
            result.append(getFirstName().trim()).append(" ");
        }
        if (getMiddleName() != null && StringUtils.isNotBlank(getMiddleName())) {
            result.append(getMiddleName().trim()).append(" ");
        }
        if (getLastName() != null && StringUtils.isNotBlank(getLastName())) {
            result.append(getLastName().trim());
        }
        return result.toString();
    }

    /**
     * @return the windowsTimeZone
     */
    public String getWindowsTimeZone() {
        return windowsTimeZone;
    }

    /**
     * @param windowsTimeZone
     *            the windowsTimeZone to set
     */
    public void setWindowsTimeZone(String windowsTimeZone) {
        this.windowsTimeZone = windowsTimeZone;
    }

    /**
     * Returns the email of the manager of the user.
     *
     * @return the mangerEmail
     */
    public String getMangerEmail() {
        return mangerEmail;
    }

    /**
     * Sets the email of the manager of the user.
     *
     * @param mangerEmail
     *            the mangerEmail to set
     */
    public void setMangerEmail(String mangerEmail) {
        this.mangerEmail = mangerEmail;
    }

    /**
     * @return the conferenceDetails
     */
    public List<ConferenceDetails> getConferenceDetails() {
        return conferenceDetails;
    }

    /**
     * @param conferenceDetails
     *            the conferenceDetails to set
     */
    public void setConferenceDetails(final List<ConferenceDetails> conferenceDetails) {
        // Null or empty becomes an immutable empty list. Until this setter runs,
        // getConferenceDetails returns null.
        this.conferenceDetails = CommonUtils.isCollectionNullOrEmpty(conferenceDetails) ? Collections
                .<ConferenceDetails> emptyList() : Collections
                .<ConferenceDetails> unmodifiableList(conferenceDetails);
    }

    /**
     * @return the handles
     */
    public List<UserHandle> getHandles() {
        return handles;
    }

    /**
     * @param handles
     *            the handles to set
     */
    public void setHandles(final List<UserHandle> handles) {
        // Null or empty becomes an immutable empty list. getHandles returns null until this has
        // been called.
        this.handles = CommonUtils.isCollectionNullOrEmpty(handles) ? Collections
                .<UserHandle> emptyList() : Collections.<UserHandle> unmodifiableList(handles);
    }

    /**
     * Language.
     *
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the language.
     *
     * @param language
     *            the language to set
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return the preferences
     */
    public List<Preference> getPreferences() {
        return preferences;
    }

    /**
     * @param preferences
     *            the preferences to set
     */
    public void setPreferences(final List<Preference> preferences) {
        // Null or empty becomes an immutable empty list. getPreferences returns null until this
        // has been called.
        this.preferences = CommonUtils.isCollectionNullOrEmpty(preferences) ? Collections
                .<Preference> emptyList() : Collections.<Preference> unmodifiableList(preferences);
    }

    /**
     * @return the csuser
     */
    public long getCsUser() {
        return csUser;
    }

    /**
     * @param csUser
     *            the csuser to set
     */
    public void setCsUser(long csUser) {
        this.csUser = csUser;
    }

    /*
     * check user has SM Profile
     */
    public boolean hasSMProfile() {
        // True when either the primary or the secondary SM address is non-null and non-empty.
        return (!CommonUtils.isStringNullOrEmpty(getPrimarySmAddress()) || !CommonUtils
                .isStringNullOrEmpty(getSecondarySmAddress())) ? true : false;
    }
}
