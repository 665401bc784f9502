/*
 * Copies LDAP search results into User and Person domain objects, builds user picture URLs and
 * lists the configured directories. The results are a map from attribute name to values. The copy
 * methods fetch a directory's attribute mappings from DirectoryInfraProvider; each mapping pairs a
 * label with the attribute name to read. Each pass walks that mapping list and matches labels
 * case-insensitively; a matched attribute gives its first value through getValue. Copying is split
 * into several passes over the same list, so when two mappings share a label the one later in the
 * list wins. Picture URLs combine the REST front-end settings with a UUID taken from
 * EmailToUUIDCache or HandleStore.
 */
package com.jaltatia.acs.datalayer.ldap.util;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.domain.User;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.uuid.cache.EmailToUUIDCache;
import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationCache;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
* {@code LdapUtils} class provides utility methods.
*/

public final class LdapUtils {

    private static final Logger LOG = LoggerManager.getLogger(LdapUtils.class.getName());
    /**
     * Static store taken from StoresHolder when the class loads and shared by all callers;
     * setLdapAttrMappingsStore replaces it for the whole process.
     */
    private static LdapAttributeMappingsDataStore ldapAttrMappingsStore = StoresHolder.getLdapAttrMappingsStore();
    /**
     * Number of leading characters the office number must exceed the dialed number by, strictly,
     * before the dialed number is also stored as a personal extension. For example, office number
     * "4085551234" (10 characters) and dialed "1234" (4) differ by 6, which is more than 3, so the
     * extension is added. A difference of exactly 3 is not enough.
     */
    private static final int FULL_EXTENSION_DIFF = 3;

    private LdapUtils() {
    }

    /**
     * Synchronized on the LdapUtils class object; this replaces the shared static reference, so
     * later calls from any thread that read the field see the new store.
     */
    public static synchronized void setLdapAttrMappingsStore(LdapAttributeMappingsDataStore ldapAttrMappingsStoreParam) {
        ldapAttrMappingsStore = ldapAttrMappingsStoreParam;
    }

    /**
     * Get directory field name by label.
     * @param lblKey 
     *            - the provided label
     * @return the directory field name, or null if not found
     * @throws CEException 
     *             - if unable to get directory name
     */
    public static String getDirectoryFieldName(String lblKey)
            throws CEException {
        // Stays null unless all three steps succeed: there is an authentication directory id, its
        // result-attribute map is non-empty, and that map holds lblKey.
        String lblValue = null;
        String authDirId = DirectoryInfraProvider.getInstance().getAuthDirectorId();
        if (authDirId != null) {
            // The map is keyed by label and gives back the directory's own attribute name for that
            // label; it is not the attribute value.
            Map<String, String> attributesMap = DirectoryInfraProvider.getInstance().getResultAttributesMapForADirectory(authDirId);
            if (CommonUtils.isMapNotNullOrEmpty(attributesMap)) {
                lblValue = attributesMap.get(lblKey);
            }
        }
        return lblValue;
    }
    
    /**
     * Get manager name lable
     * @return String
     * @throws CEException
     *             - if unable to get directory name
     */
    public static String getManagerNameLable() throws CEException {
        // Looks up the fixed label "ManagerName" in the authentication directory, so callers get
        // null when that directory has no mapping for it.
        return getDirectoryFieldName("ManagerName");
    }

    /**
     * Get value for the attribute.
     * @param attributes
     *            - the attributes map
     * @param key
     *            - the provided key
     * @return the respective value for the attribute
     */
    public static String getValue(Map<String, List<String>> attributes, String key) {
        List<String> valueList = null;
        // attributes must not be null, or this throws NullPointerException; a missing key only
        // yields a null list.
        valueList = attributes.get(key);

        // Defaults to the empty string, so a missing key or an empty value list gives "" rather
        // than null. Callers check containsKey first, so a key that is present with an empty list
        // still overwrites the target field with "".
        String result = "";

        if (CommonUtils.isCollectionNotNullOrEmpty(valueList)) {
            // Only the first value of a multi-valued attribute is used; any further values are
            // dropped. If that first element is itself null, null is returned.
            result = valueList.get(0);
        }
        return result;
    }

    /**
     * Return flag if user has picture.
     * @param attributes
     *            attribute map
     * @param lbl
     *            label
     * @param value
     *            value
     * @return boolean the return value
     */
    private static boolean isPictureURLPresent(Map<String, List<String>> attributes, String lbl, String value) {
        // True only when the mapping's label is "PictureURL", ignoring case, and the mapped
        // attribute's first value marks a picture. value is the LDAP attribute name, not an
        // attribute value.
        boolean isPicturePresent = false;
        if ("PictureURL".equalsIgnoreCase(lbl)) {
            if (attributes.containsKey(value)) {
                LOG.logBuilderFinest(new Object[] { "isPictureURLPresent : picture url attribute found.." });
                List<String> valueList = attributes.get(value);
                // The first value is held as Object because the branch below tests for byte[]. A
                // List<String> can only hold a byte[] if it was filled through raw or unchecked
                // types, for example with binary photo data.
                Object pictureUrl = null;
                if (CommonUtils.isCollectionNotNullOrEmpty(valueList)) {
                    pictureUrl = valueList.get(0);
                    if (pictureUrl instanceof byte[]) {
                        isPicturePresent = true;
                    } else {
                        // A text value counts only when it equals "yes", ignoring case; any other
                        // string such as "true" or a URL means no picture.
                        if (pictureUrl instanceof String && pictureUrl.toString().equalsIgnoreCase("yes")) {
                            isPicturePresent = true;
                        }
                    }
                }
            }
        }
        LOG.logBuilderFinest(new Object[] { "isPicturePresent : ", isPicturePresent });
        return isPicturePresent;
    }
   
    /**
     * Copy personal information into user object.
     * @param attributes
     *            attribute map
     * @param user
     *            user fetched from LDAP
     * @param directoryId
     *            the directory Id
     * @throws CommonDataStoreException
     *             - if unable to get attribute mappings
     */
    public static void copyPersonInfo(Map<String, List<String>> attributes, User user, String directoryId) throws CommonDataStoreException {
        // The mappings come from the given directory, not the authentication directory. This first
        // pass sets only company and department; the three helper passes that follow fill the
        // remaining User fields from the same mapping list.
        List<LdapAttribute> ldapAttributes = DirectoryInfraProvider.getInstance().getAttributeMappings(directoryId);
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
            String lblvalue = attr.getAttrValue();
            // The label tests ignore case, but lblvalue is used as an exact map key, so the
            // attribute name in the mapping must match the result map's key exactly.
            if ("CompanyName".equalsIgnoreCase(lbl)){//Company
                 if (attributes.containsKey(lblvalue)) {
                    user.setCompany(getValue(attributes, lblvalue));
                 }
            } else {
                if ("Department".equalsIgnoreCase(lbl)) {//Department
                    if (attributes.containsKey(lblvalue)) {
                        user.setDepartment(getValue(attributes, lblvalue));
                    }
                } 
            }
        }
        // Each helper walks the full mapping list again. Their order decides which value remains
        // only if a label were matched in more than one pass, which the shown label sets do not
        // do.
        assignLastNameRoomAndOfficePhone(ldapAttributes,attributes, user);
        assignMobilePhoneAndEmail(ldapAttributes,attributes,user);
        assignEmployeeIdAndFirstName(ldapAttributes,attributes,user);
    }

    /**
     * Sets the picture URL in User.
     * @param attributes
     *            the attributes list
     * @param user
     *            - the provided user
     * @param directoryId
     *            - directory Id
     * @throws CommonDataStoreException
     *             - if unable to get attribute mappings
     */
    public static void setPictureUrl(Map<String, List<String>> attributes, User user, String directoryId)
            throws CommonDataStoreException {
        // Both arguments are checked up front because the loop below dereferences them;
        // directoryId is passed through unchecked.
        if (null == user) {
            throw new IllegalArgumentException("User cannot be null..");
        }
        if (null == attributes) {
            throw new IllegalArgumentException("attributes cannot be null..");
        }
        List<LdapAttribute> ldapAttributes = DirectoryInfraProvider.getInstance().getAttributeMappings(directoryId);
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
            String lblvalue = attr.getAttrValue();
            // Mappings are scanned in list order, and the first mapping that reports a picture
            // decides the outcome. The break at the end of this block stops the loop even when the
            // user has no email, so later mappings are never tried.
            if (isPictureURLPresent(attributes, lbl, lblvalue)) {
                LOG.logBuilderFinest(new Object[] { "User email in picture setting url  : ", user.getEmail() });
                if (!CommonUtils.isStringNullOrEmpty(user.getEmail())) {
                    // Get uuid from cache..
                    String uuid = EmailToUUIDCache.getInstance().
                            findEntryInCache(user.getEmail());
                    LOG.logBuilderFinest(new Object[] { "UUID in build picture url  : ", uuid });
                    if (uuid == null) {
                        // Get UUID from database
                        LOG.logBuilderFinest(new Object[] { "Now taking it from database for email   : ", user.getEmail() });
                        // On a cache miss the UUID is read from the "handleStoreDAO" bean in the
                        // application context, so that context must already be started.
                        HandleStore handleStore = (HandleStore) AcsContext.
                                getApplicationContext().getBean("handleStoreDAO");
                        uuid = handleStore.findUUIDForEmail(user.getEmail());
                        LOG.logBuilderFinest(new Object[] { "UUID returned from db    : ", uuid });
                    }
                    // Retrieval success:
                    if (uuid != null) {
                        // Now populate cache :
                        EmailToUUIDCache.getInstance().addEntriesToCache(
                                Collections.singletonMap(user.getEmail().toLowerCase(
                                        Locale.getDefault()), uuid));
                        // The URL ends with the UUID when one is found. If none is found, the else
                        // branch ends it with the raw email, so the same user can get two
                        // different URL forms.
                        user.setPhotoURL(getPictureUrl(uuid));
                    } else { 
                        //uuid retrieval has failed: so construct url from email id.
                        user.setPhotoURL(getPictureUrl(user.getEmail()));
                    }
                    LOG.logBuilderFinest(new Object[] { "setPictureUrl: user's picture url set as : ", user.getPhotoURL() });
                } else {
                    LOG.logBuilderFinest(new Object[] { "No email found for the user, so picture url is not set..." });
                }
                break;
            }
        }
        
    }

    /**
     * Build the picture URL.
     * @param emailAddress
     *            - the provided email address
     * @return the picture URL
     * @throws CommonDataStoreException
     *             - if getting configuration cache for front end scheme and host
     */

    public static String getPictureUrl(String emailAddress) throws CommonDataStoreException {

        // The parameter may hold a UUID as well as an email, since setPictureUrl passes either; it
        // only has to be non-empty.
        if (CommonUtils.isStringNullOrEmpty(emailAddress)) {
            throw new IllegalArgumentException(
                    "emailAddress cannot be null or empty...");
        }

        ConfigurationCache configurationCache = StoresHolder.getConfigurationCache();

        String restFrontEndScheme = configurationCache.getRestFrontendScheme();
        String restFrontEndHost = configurationCache.getRestFrontendHost();
        // The port is always written into the URL, even when it is the scheme's default port.
        int restFrontEndPort = configurationCache.getRestFrontendPort();

        StringBuilder pictureUrl = new StringBuilder();
        // The URL is scheme "://" host ":" port, then the fixed segments acs, bsid, bsidholder,
        // resources, pictures, users, then the identifier. For example, scheme "https", host "h",
        // port 8443 and identifier "u1" give scheme https, authority h:8443, and a path ending in
        // /pictures/users/u1.
        pictureUrl.append(restFrontEndScheme).append("://")
                .append(restFrontEndHost).append(":").append(restFrontEndPort);
        pictureUrl.append("/");
        pictureUrl.append("acs");
        pictureUrl.append("/");
        pictureUrl.append("bsid");
        pictureUrl.append("/");
        pictureUrl.append("bsidholder");
        pictureUrl.append("/");
        pictureUrl.append("resources");

        pictureUrl.append("/");
        pictureUrl.append("pictures");
        pictureUrl.append("/");
        pictureUrl.append("users");
        pictureUrl.append("/");
        // The identifier is appended as given, with no URL encoding, so characters such as "@" or
        // "+" appear literally in the path.
        pictureUrl.append(emailAddress);

        return pictureUrl.toString();
    }

    /**
     * Copy the information from LDAP attributes to Person object.
     * @param attributes
     *            the attribute map
     * @param person
     *            the person object
     * @param phoneNumber
     *            the phone number
     * @throws CommonDataStoreException
     *             - if unable to get attribute mapping details from LDAP Attribute Mapping store
     */
    public static void copyPersonInfo(Map<String, List<String>> attributes, Person person, String phoneNumber)
            throws CommonDataStoreException {
        // Delegates with a null ContactSource, so every NetID added by the four-argument overload
        // receives a null source.
        copyPersonInfo(attributes, person, phoneNumber, null);
    }

    /**
     * Unlike the User variant, this one always reads the authentication directory's mappings,
     * whatever directory produced the attributes. phoneNumber is the number the lookup was made
     * for and drives the extension check in assignRoomOfficePhoneAndExtension.
     */
    public static void copyPersonInfo(Map<String, List<String>> attributes, Person person, String phoneNumber, ContactSource source)
            throws CommonDataStoreException {
        String authDirId = DirectoryInfraProvider.getInstance().getAuthDirectorId();
        List<LdapAttribute> ldapAttributes = DirectoryInfraProvider.getInstance().getAttributeMappings(authDirId);
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
            String lblvalue = attr.getAttrValue();
            if ("CompanyName".equalsIgnoreCase(lbl)){//Company
                if (attributes.containsKey(lblvalue)) {
                        person.setCompanyName(getValue(attributes, lblvalue));
                }
            } else if ("Department".equalsIgnoreCase(lbl)) {//Department 
                      if (attributes.containsKey(lblvalue)) {
                            person.setDepartment(getValue(attributes, lblvalue));
                      }
            } else if ("Id".equalsIgnoreCase(lbl)) {//Employee ID
                   if (attributes.containsKey(lblvalue)) {
                        person.setEmployeeId(getValue(attributes, lblvalue));
                   }
            }
        }
        // The remaining Person fields come from three more passes over the same mapping list;
        // source is forwarded so each added NetID records where the contact came from.
        assignRoomOfficePhoneAndExtension(ldapAttributes,attributes,person,phoneNumber,source);
        assignManagerAndNames(ldapAttributes,attributes,person);
        assignMobilePhoneAndEmail(ldapAttributes,attributes,person,source);
    }

    /**
     * Second pass for a User: last name and room are set as plain fields, while the business phone
     * is added as an office-phone NetID in the phone-number category.
     */
    private static void assignLastNameRoomAndOfficePhone(List<LdapAttribute> ldapAttributes, Map<String, List<String>> attributes, User user) {
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
            String lblvalue = attr.getAttrValue();
            if ("Surname".equalsIgnoreCase(lbl)) {//LastName
                if (attributes.containsKey(lblvalue)) {
                        user.setLastName(getValue(attributes, lblvalue));
                }
            } else if ("WorkRoomNumber".equalsIgnoreCase(lbl)) {//RoomNo
                 if (attributes.containsKey(lblvalue)) {
                       user.setWorkRoomNo(getValue(attributes, lblvalue));
                 }
            } else if ("BusinessPhone".equalsIgnoreCase(lbl)) {//PhoneNo
                if (attributes.containsKey(lblvalue)) {
                        user.addNetID(DConst.NETID_CAT_PHONENUMBER,
                                DConst.NETID_OFFICEPHONE,
                                getValue(attributes, lblvalue), false);
                    }
            }
        }
    }

    /**
     * Third pass for a User: mobile phone and work email are added as NetIDs, not set as plain
     * fields.
     */
    private static void assignMobilePhoneAndEmail(List<LdapAttribute> ldapAttributes, Map<String, List<String>> attributes, User user) {
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
            String lblvalue = attr.getAttrValue();
            if ("MobilePhone".equalsIgnoreCase(lbl)) {//MobileNo
                if (attributes.containsKey(lblvalue)) {                       
                        user.addNetID(DConst.NETID_CAT_PHONENUMBER,
                                DConst.NETID_CELLPHONE,
                                getValue(attributes, lblvalue), false);
                    }
            } else if ("EmailAddress".equalsIgnoreCase(lbl)) {//Address
                        if (attributes.containsKey(lblvalue)) {
                            // if address is not available, then don't add it..
                            user.addNetID(DConst.NETID_CAT_EMAILADDRESS, DConst.NETID_WORKEMAIL,
                                getValue(attributes, lblvalue).toLowerCase(Locale.getDefault())
                                    , false);
                        }
            }
        }
    }

    /**
     * Adds the office number as a NetID, and may also add the dialed number as a personal
     * extension. Both NetIDs carry the given source.
     */
    private static void assignRoomOfficePhoneAndExtension(List<LdapAttribute> ldapAttributes, 
            Map<String, List<String>> attributes, Person person, String phoneNumber, ContactSource source) {
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
            String lblvalue = attr.getAttrValue();
            if ("WorkRoomNumber".equalsIgnoreCase(lbl)) {//RoomNo
                if (attributes.containsKey(lblvalue)) {
                            person.setWorkRoomNo(getValue(attributes, lblvalue));
                      }
            } else if ("BusinessPhone".equalsIgnoreCase(lbl)) {//PhoneNo
                if (attributes.containsKey(lblvalue)) {
                    String officePhoneNumber = getValue(attributes, lblvalue);
                    person.addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_OFFICEPHONE, officePhoneNumber, false, source);
                    // The extension is added only when the office number ends with the dialed
                    // number and is more than FULL_EXTENSION_DIFF characters longer. A null dialed
                    // number, a non-matching suffix or a near-full-length dialed number all skip
                    // it. Equal numbers differ by 0, so no extension is added.
                    if (phoneNumber != null && officePhoneNumber != null &&
                            officePhoneNumber.endsWith(phoneNumber) &&
                            (officePhoneNumber.length() - phoneNumber.length()) > FULL_EXTENSION_DIFF) {
                        person.addNetID(DConst.NETID_CAT_PHONENUMBER, DConst.NETID_PERSONALEXTENSION, phoneNumber, false, source);
                    }
                }
            }
        }
    }

    /**
     * Third pass for a Person: manager name, first name and last name are copied as plain fields,
     * each only when its mapped attribute is present in the results.
     */
    private static void assignManagerAndNames(List<LdapAttribute> ldapAttributes, 
            Map<String, List<String>> attributes, Person person) {
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
              String lblvalue = attr.getAttrValue();
            if ("ManagerName".equalsIgnoreCase(lbl)) {//ManagerName
                if (attributes.containsKey(lblvalue)) {
                        person.setManagerName(getValue(attributes, lblvalue));
                }
            } else if ("Givenname".equalsIgnoreCase(lbl)) {//FirstName
                if (attributes.containsKey(lblvalue)) {
                        person.setFirstName(getValue(attributes, lblvalue));
                }
            } else if ("Surname".equalsIgnoreCase(lbl)) {//LastName
                if (attributes.containsKey(lblvalue)) {
                        person.setLastName(getValue(attributes, lblvalue));
                }
            }
        }
    }

    /**
     * Final pass for a Person: mobile phone and work email are added as NetIDs tagged with the
     * given source, the email lowercased with the default locale as in the User version.
     */
    private static void assignMobilePhoneAndEmail(List<LdapAttribute> ldapAttributes, Map<String, List<String>> attributes, Person person, ContactSource source) {
        for (LdapAttribute attr : ldapAttributes) {
            String lbl = attr.getAttrLabel();
            String lblvalue = attr.getAttrValue();
            if ("MobilePhone".equalsIgnoreCase(lbl)) {//MobileNo
                if (attributes.containsKey(lblvalue)) {
                            person.addNetID(DConst.NETID_CAT_PHONENUMBER,
                                DConst.NETID_CELLPHONE,
                                getValue(attributes, lblvalue), false, source);
                    }
            } else {
                if ("EmailAddress".equalsIgnoreCase(lbl)) {//Address
                     if (attributes.containsKey(lblvalue)) {
                            person.addNetID(DConst.NETID_CAT_EMAILADDRESS, DConst.NETID_WORKEMAIL,
                                getValue(attributes, lblvalue).toLowerCase(Locale.getDefault())
                                    , false, source);
                        }
                }
            }
        }
    }

    /**
     * Last pass for a User: employee ID and first name. Together with the earlier passes this
     * fills every User field that copyPersonInfo sets except the picture URL, which setPictureUrl
     * handles separately.
     */
    private static void assignEmployeeIdAndFirstName(List<LdapAttribute> ldapAttributes, Map<String, List<String>> attributes, User user) {
        for (LdapAttribute attr : ldapAttributes) {
              String lbl = attr.getAttrLabel();
              String lblvalue = attr.getAttrValue();
              if ("Id".equalsIgnoreCase(lbl)) {//EmployeeID
                   if (attributes.containsKey(lblvalue)) {
                            user.setEmployeeId(getValue(attributes, lblvalue));
                   }
            } else {
                if ("Givenname".equalsIgnoreCase(lbl)) {//FirstName
                    if (attributes.containsKey(lblvalue)) {
                            user.setFirstName(getValue(attributes, lblvalue));
                   }
                }
            }
        }
    }


    /**
     * Method to get the list of LDAP Directories.
     * 
     * @return
     *         the map of directories
     */
    public static Map<String, String> getDirectories() throws CommonDataStoreException {
        // The map is empty, not null, when no server configurations are returned.
        List<ServerConfigParams> serverConfigParams = DirectoryInfraProvider.getInstance().getServerConfigurations();
        Map<String, String> directoriesMap = new HashMap<String, String>();
        if (CommonUtils.isCollectionNotNullOrEmpty(serverConfigParams)) {
            for (ServerConfigParams configParams : serverConfigParams) {
                // The key is server type, FQDN and base DN joined by "_", and the value is the
                // server id. Two configurations with the same three parts collide, and the later
                // one overwrites the earlier. A null part appears in the key as the text "null".
                String serverFullName = configParams.getServerType() + "_" + configParams.getFqdn() + "_"
                        + configParams.getBaseCtxDN();
                directoriesMap.put(serverFullName,
                        configParams.getServerId());
            }
        }
        LOG.logBuilderFinest(new Object[]{
            "LdapUtils : diretoriesMap : ", directoriesMap});
        return directoriesMap;
    }

   

}
