/*
 * Converts between the per-source Person records and the client-facing Contact, in which each
 * value lists its sources, and supplies helpers that merging and comparing share. FIELDS pairs
 * each single-valued Contact attribute with the Person field it is stored in, so merging,
 * converting and comparing can all walk one table. provenanceForSource and the two provenance
 * predicates decide who gave a value and whether the user may edit it. precedenceIndex ranks
 * sources, both for merging and for choosing the primary phone. The other methods convert phones,
 * handles and end points between the two forms and finish a merged contact; the constructor is
 * private.
 */
package com.jaltatia.acs.contacts.merge.utils;

import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactSource;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactPhoneData;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.EndPointData;
import com.jaltatia.acs.messages.Provenance;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Conversions between the stored form of a contact (one {@link Person} per source) and the form
 * the REST interface shows ({@link Contact}, every value with the sources it came from).
 */
public final class ContactMergeUtils {

    private static final Logger LOGGER = LoggerManager.getLogger(ContactMergeUtils.class.getName());

    /**
     * Provenance type and name for values the user gave; every type check compares against it
     * ignoring case.
     */
    public static final String USER = "User";
    /**
     * Provenance type for any source that is not the user, Session Manager, Exchange or iView;
     * provenanceForSource treats such a source as a directory id.
     */
    public static final String DIRECTORY = "Directory";
    /**
     * Default handle type: a handle with no type is stored as work and read back as Work, and
     * setPresenceAsWorkIMHandle looks for this type.
     */
    public static final String WORK = "Work";
    /**
     * Handle type shown for a personal email that has no subcategory.
     */
    public static final String OTHER = "Other";
    /**
     * Source name that provenanceForSource treats, in any case, as the user.
     */
    private static final String REQUEST = "REQUEST";
    private static final String IVIEW = "iView";

    private ContactMergeUtils() {
    }

    /**
     * A single-valued attribute of a contact and the person field it is stored in.
     */
    public static final class Field {
        /**
         * Field name as clients send it; MergeExecutor matches requested field names against it
         * exactly, and CompareContactsCommandHandler puts it into error messages.
         */
        final String name;
        final Function<Contact, ContactAttribute> contactGetter;
        final BiConsumer<Contact, ContactAttribute> contactSetter;
        /**
         * Reads the person's value as a string. A null or empty result means the record holds no
         * value for this field, so mapping rank 0 to null keeps an unset rank from ever winning a
         * merge.
         */
        final Function<Person, String> personGetter;
        /**
         * Writes a client's string back. The flag fields use Boolean.parseBoolean, so anything but
         * a case-insensitive "true" becomes false. Rank uses Double.parseDouble, whose
         * NumberFormatException convertContactToPerson catches. There is no accessor; this class
         * reads the field directly.
         */
        final BiConsumer<Person, String> personSetter;

        public String name() {
            return name;
        }

        public Function<Contact, ContactAttribute> contactGetter() {
            return contactGetter;
        }

        public Function<Person, String> personGetter() {
            return personGetter;
        }

        public BiConsumer<Contact, ContactAttribute> contactSetter() {
            return contactSetter;
        }

        Field(String name, Function<Contact, ContactAttribute> contactGetter,
                BiConsumer<Contact, ContactAttribute> contactSetter, Function<Person, String> personGetter,
                BiConsumer<Person, String> personSetter) {
            this.name = name;
            this.contactGetter = contactGetter;
            this.contactSetter = contactSetter;
            this.personGetter = personGetter;
            this.personSetter = personSetter;
        }
    }

    /**
     * Every single-valued contact attribute kept in a person, by the field name clients use.
     */
    public static final List<Field> FIELDS = Collections.unmodifiableList(java.util.Arrays.asList(
            new Field("givenName", Contact::getGivenName, Contact::setGivenName, Person::getFirstName, Person::setFirstName),
            new Field("surName", Contact::getSurName, Contact::setSurName, Person::getLastName, Person::setLastName),
            new Field("displayName", Contact::getDisplayName, Contact::setDisplayName, Person::getDisplayName, Person::setDisplayName),
            new Field("aliasGivenName", Contact::getAliasGivenName, Contact::setAliasGivenName, Person::getAliasGivenName, Person::setAliasGivenName),
            new Field("aliasSurName", Contact::getAliasSurName, Contact::setAliasSurName, Person::getAliasSurName, Person::setAliasSurName),
            new Field("company", Contact::getCompany, Contact::setCompany, Person::getCompanyName, Person::setCompanyName),
            new Field("location", Contact::getLocation, Contact::setLocation, Person::getLocation, Person::setLocation),
            new Field("streetAddress", Contact::getStreetAddress, Contact::setStreetAddress, Person::getStreetAddress, Person::setStreetAddress),
            new Field("city", Contact::getCity, Contact::setCity, Person::getCity, Person::setCity),
            new Field("state", Contact::getState, Contact::setState, Person::getState, Person::setState),
            new Field("country", Contact::getCountry, Contact::setCountry, Person::getCountry, Person::setCountry),
            new Field("postalCode", Contact::getPostalCode, Contact::setPostalCode, Person::getPostalCode, Person::setPostalCode),
            new Field("manager", Contact::getManager, Contact::setManager, Person::getManagerName, Person::setManagerName),
            new Field("department", Contact::getDepartment, Contact::setDepartment, Person::getDepartment, Person::setDepartment),
            new Field("asciiGivenName", Contact::getAsciiGivenName, Contact::setAsciiGivenName, Person::getAsciiGivenName, Person::setAsciiGivenName),
            new Field("asciiSurName", Contact::getAsciiSurName, Contact::setAsciiSurName, Person::getAsciiSurName, Person::setAsciiSurName),
            new Field("asciiDisplayName", Contact::getAsciiDisplayName, Contact::setAsciiDisplayName, Person::getAsciiDisplayName, Person::setAsciiDisplayName),
            new Field("pictureUrl", Contact::getPictureUrl, Contact::setPictureUrl, Person::getPhotoURL, Person::setPhotoURL),
            new Field("notes", Contact::getNotes, Contact::setNotes, Person::getNotes, Person::setNotes),
            new Field("workRoomNo", Contact::getWorkRoomNo, Contact::setWorkRoomNo, Person::getWorkRoomNo, Person::setWorkRoomNo),
            new Field("preferredLanguage", Contact::getPreferredLanguage, Contact::setPreferredLanguage, Person::getPreferredLanguage, Person::setPreferredLanguage),
            new Field("group", Contact::getGroup, Contact::setGroup, Person::getPpmGroup, Person::setPpmGroup),
            new Field("parentGroup", Contact::getParentGroup, Contact::setParentGroup, Person::getPpmParentGroup, Person::setPpmParentGroup),
            new Field("agentName", Contact::getAgentName, Contact::setAgentName, Person::getAgentName, Person::setAgentName),
            new Field("agentExtension", Contact::getAgentExtension, Contact::setAgentExtension, Person::getAgentExtension, Person::setAgentExtension),
            new Field("ppmAddress", Contact::getPpmAddress, Contact::setPpmAddress, Person::getPpmAddress, Person::setPpmAddress),
            new Field("custom1", Contact::getCustom1, Contact::setCustom1, Person::getCustom1, Person::setCustom1),
            new Field("custom2", Contact::getCustom2, Contact::setCustom2, Person::getCustom2, Person::setCustom2),
            new Field("custom3", Contact::getCustom3, Contact::setCustom3, Person::getCustom3, Person::setCustom3),
            new Field("contactIdentifier", Contact::getContactIdentifier, Contact::setContactIdentifier, Person::getContactIdentifier, Person::setContactIdentifier),
            new Field("csContactId", Contact::getCsContactId, Contact::setCsContactId, Person::getCsContactId, Person::setCsContactId),
            new Field("alias", Contact::getAlias, Contact::setAlias, Person::getPpmAlias, Person::setPpmAlias),
            new Field("scopiaUserId", Contact::getScopiaUserId, Contact::setScopiaUserId, Person::getScopiaUserId, Person::setScopiaUserId),
            new Field("terminalName", Contact::getTerminalName, Contact::setTerminalName, Person::getTerminalName, Person::setTerminalName),
            new Field("terminalNumber", Contact::getTerminalNumber, Contact::setTerminalNumber, Person::getTerminalNumber, Person::setTerminalNumber),
            new Field("isBuddy", Contact::getIsBuddy, Contact::setIsBuddy,
                    p -> String.valueOf(p.getIsBuddy()), (p, v) -> p.setIsBuddy(Boolean.parseBoolean(v))),
            new Field("favourite", Contact::getFavourite, Contact::setFavourite,
                    p -> String.valueOf(p.isFavourite()), (p, v) -> p.setFavourite(Boolean.parseBoolean(v))),
            new Field("instantConnection", Contact::getInstantConnection, Contact::setInstantConnection,
                    p -> String.valueOf(p.isInstantConnection()), (p, v) -> p.setInstantConnection(Boolean.parseBoolean(v))),
            new Field("videoCapable", Contact::getVideoCapable, Contact::setVideoCapable,
                    p -> String.valueOf(p.isPpmVideoCapable()), (p, v) -> p.setPpmVideoCapable(Boolean.parseBoolean(v))),
            new Field("rank", Contact::getRank, Contact::setRank,
                    p -> p.getRank() == 0 ? null : String.valueOf(p.getRank()),
                    (p, v) -> p.setRank(Double.parseDouble(v)))));

    /**
     * The provenance that values of a person of the given source carry. A directory source is
     * given by its id; its provenance names the directory.
     */
    public static Provenance provenanceForSource(String contactSrc) {
        // Checks run in a fixed order. Null, USER and REQUEST all give the user's provenance, and
        // AURA, EXCHANGE and IVIEW are matched by enum name ignoring case. A fresh Provenance is
        // built on every call, so callers that test list membership depend on Provenance equals.
        if (contactSrc == null || ContactSource.USER.name().equalsIgnoreCase(contactSrc)
                || REQUEST.equalsIgnoreCase(contactSrc)) {
            return new Provenance(USER, USER, null);
        }
        if (ContactSource.AURA.name().equalsIgnoreCase(contactSrc)) {
            return new Provenance("Aura", "Aura", null);
        }
        if (ContactSource.EXCHANGE.name().equalsIgnoreCase(contactSrc)) {
            return new Provenance("Exchange", "Exchange", null);
        }
        if (ContactSource.IVIEW.name().equalsIgnoreCase(contactSrc)) {
            return new Provenance(IVIEW, IVIEW, null);
        }
        // Any other string is taken as a directory server id. If the lookup returns a configured
        // name, that name replaces the id; if it returns nothing or throws, the id itself serves
        // as the name. So a known id yields (Directory, LDAP, its name) and an unknown id yields
        // (Directory, LDAP, the id).
        String directoryName = contactSrc;
        try {
            String name = DirectoryInfraProvider.getInstance().getServerDirNameForId(contactSrc);
            if (!CommonUtils.isStringNullOrEmpty(name)) {
                directoryName = name;
            }
        } catch (Exception e) {
            LOGGER.logBuilderFine("No directory name for source ", contactSrc, ": ", e.getMessage());
        }
        return new Provenance(DIRECTORY, "LDAP", directoryName);
    }

    /**
     * A value is the user's own when nothing says where it came from, or a source of type User
     * gave it.
     */
    static boolean isUserValue(List<Provenance> provenance) {
        // Null and empty lists count as the user's, and one User entry is enough: [User, Aura]
        // passes, [Aura] does not.
        return provenance == null || provenance.isEmpty()
                || provenance.stream().anyMatch(p -> p != null && USER.equalsIgnoreCase(p.getType()));
    }

    /**
     * The user may change a value only when no source other than the user gave it.
     */
    public static boolean determineFieldEditable(List<Provenance> provenance) {
        // Stricter than isUserValue: every entry must be of type User, with null entries skipped.
        // So [User, Aura] is not editable, while [User] and an empty list are.
        return provenance == null
                || provenance.stream().allMatch(p -> p == null || USER.equalsIgnoreCase(p.getType()));
    }

    /**
     * Builds the USER-source person of a contact sent by a client.
     *
     * @param userValuesOnly
     *            copy only the single-valued attributes the user gave (see {@link #isUserValue})
     * @param userEntriesOnly
     *            copy only the phones, addresses and end points the user gave
     */
    public static Person convertContactToPerson(Contact contact, boolean userValuesOnly, boolean userEntriesOnly) {
        Person person = new Person();
        // The result is always a USER-source record, whatever sources the contact's values came
        // from; the two flags do any filtering by provenance.
        person.setContactSrc(ContactSource.USER.name());
        if (contact.getId() != null && !CommonUtils.isStringNullOrEmpty(contact.getId().getValue())) {
            // The id and user id are parsed outside any try, so a non-numeric value throws
            // NumberFormatException to the caller; a missing one leaves the field unset.
            person.setPersonID(Long.parseLong(contact.getId().getValue()));
        }
        if (contact.getUserId() != null && !CommonUtils.isStringNullOrEmpty(contact.getUserId().getValue())) {
            person.setOwnerUserID(Long.parseLong(contact.getUserId().getValue()));
        }
        for (Field field : FIELDS) {
            ContactAttribute attribute = field.contactGetter.apply(contact);
            // An empty value leaves the person field unset. With userValuesOnly, a value whose
            // provenance lists only non-user sources is dropped.
            if (attribute != null && !CommonUtils.isStringNullOrEmpty(attribute.getValue())
                    && (!userValuesOnly || isUserValue(attribute.getProvenance()))) {
                try {
                    field.personSetter.accept(person, attribute.getValue());
                } catch (NumberFormatException e) {
                    LOGGER.logBuilderWarn("Ignoring bad value of ", field.name, ": ", attribute.getValue());
                }
            }
        }
        person.setPrivate(contact.isPrivateContact());

        List<com.jaltatia.acs.domain.ContactPhoneData> phones = new ArrayList<>();
        if (contact.getPhoneNumberList() != null) {
            for (ContactPhoneData phone : contact.getPhoneNumberList()) {
                // A phone needs a non-empty number, but unlike removeInvalidPhoneNumber no digit
                // check is made here.
                if (phone != null && !CommonUtils.isStringNullOrEmpty(phone.getPhoneNumber())
                        && (!userEntriesOnly || isUserValue(phone.getProvenance()))) {
                    phones.add(toDomainPhone(phone));
                }
            }
        }
        person.setContactPhoneData(phones);

        addHandles(person, contact.getEmailAddresses(), DConst.NETID_CAT_EMAILADDRESS, userEntriesOnly);
        addHandles(person, contact.getIMAddresses(), DConst.NETID_CAT_IMADDRESS, userEntriesOnly);

        List<com.jaltatia.acs.domain.EndPointData> endPoints = new ArrayList<>();
        if (contact.getEndPointDataList() != null) {
            for (EndPointData endPoint : contact.getEndPointDataList()) {
                // End points are copied as name and value only, with no emptiness check.
                if (endPoint != null && (!userEntriesOnly || isUserValue(endPoint.getProvenance()))) {
                    endPoints.add(new com.jaltatia.acs.domain.EndPointData(endPoint.getName(), endPoint.getValue()));
                }
            }
        }
        person.setEndPointDataList(endPoints);
        return person;
    }

    private static void addHandles(Person person, List<ContactPrimaryHandle> handles, byte category,
            boolean userEntriesOnly) {
        if (handles == null) {
            return;
        }
        for (ContactPrimaryHandle handle : handles) {
            if (handle != null && !CommonUtils.isStringNullOrEmpty(handle.getValue())
                    && (!userEntriesOnly || isUserValue(handle.getProvenance()))) {
                // A handle with no type, or of type Work, is a work handle. Emails get the work or
                // the personal email type accordingly, and IM handles always get the handle type.
                // The subcategory is the lowercased type, or "work" when there is none, so a Home
                // email gets subcategory home and the personal email type.
                boolean work = handle.getType() == null || WORK.equalsIgnoreCase(handle.getType());
                int type = category == DConst.NETID_CAT_EMAILADDRESS
                        ? (work ? DConst.NETID_WORKEMAIL : DConst.NETID_PERSONALEMAIL) : DConst.NETID_HANDLE;
                String subCategory = handle.getType() == null ? WORK.toLowerCase(Locale.ROOT)
                        : handle.getType().toLowerCase(Locale.ROOT);
                // The value is trimmed, and the NetID is recorded as coming from the user, which
                // matches the person's USER source.
                person.addNetID(new NetID(category, subCategory, type, handle.getValue().trim(), ContactSource.USER, null),
                        false);
            }
        }
    }

    static com.jaltatia.acs.domain.ContactPhoneData toDomainPhone(ContactPhoneData phone) {
        com.jaltatia.acs.domain.ContactPhoneData result = new com.jaltatia.acs.domain.ContactPhoneData(
                phone.getPhoneNumber(), phone.getType());
        // A phone with no type is stored as work. Category, speed dial and primary are set only
        // when the client gave them, so whatever the constructor set stays otherwise; the labels
        // are always copied, nulls included.
        if (phone.getType() == null) {
            result.setType("work");
        }
        if (phone.getCategory() != null) {
            result.setCategory(phone.getCategory());
        }
        result.setLabel1(phone.getLabel1());
        result.setLabel2(phone.getLabel2());
        if (phone.getSpeedDialEnabled() != null) {
            result.setSpeedDialEnable(phone.getSpeedDialEnabled());
        }
        if (phone.getIsPrimary() != null) {
            result.setIsPrimary(phone.getIsPrimary());
        }
        return result;
    }

    public static ContactPhoneData toContactPhone(com.jaltatia.acs.domain.ContactPhoneData phone) {
        ContactPhoneData result = new ContactPhoneData(phone.getPhoneNumber(), phone.getType());
        // An empty category becomes null, so the client sees no category rather than an empty one;
        // the other values are copied as they are.
        result.setCategory(CommonUtils.isStringNullOrEmpty(phone.getCategory()) ? null : phone.getCategory());
        result.setLabel1(phone.getLabel1());
        result.setLabel2(phone.getLabel2());
        result.setSpeedDialEnabled(phone.getSpeedDialEnable());
        result.setIsPrimary(phone.getIsPrimary());
        return result;
    }

    /**
     * The email (category 2 or 6) or IM (category 3 or 5) handles of a person.
     */
    public static List<ContactPrimaryHandle> handlesOf(Person person, boolean email) {
        List<ContactPrimaryHandle> result = new ArrayList<>();
        // Each NetID is tested once; other categories and empty values are left out, and
        // handleType supplies the shown type.
        for (NetID netID : person.getNetIDs()) {
            byte category = netID.getCategory();
            boolean isEmail = category == DConst.NETID_CAT_EMAILADDRESS || category == DConst.NETID_CAT_SMTP;
            boolean isIM = category == DConst.NETID_CAT_IMADDRESS || category == DConst.NETID_CAT_XMPP;
            if ((email && isEmail || !email && isIM) && !CommonUtils.isStringNullOrEmpty(netID.getValue())) {
                result.add(new ContactPrimaryHandle(handleType(netID), netID.getValue()));
            }
        }
        return result;
    }

    private static String handleType(NetID netID) {
        String subCategory = netID.getSubCatergory();
        if (!CommonUtils.isStringNullOrEmpty(subCategory)) {
            // The subcategory is shown with its first letter upper-cased, so work becomes Work and
            // home becomes Home. With no subcategory, a personal email type gives Other and
            // anything else gives Work.
            return subCategory.substring(0, 1).toUpperCase(Locale.ROOT) + subCategory.substring(1);
        }
        return netID.getType() == DConst.NETID_PERSONALEMAIL ? OTHER : WORK;
    }

    /**
     * The URL of a contact: scheme://host:port/acs/bsid/bsidholder/resources/contacts/{id}. The
     * browser session segment is filled in when the URL is handed out.
     */
    public static String buildContactUrl(String personId, String scheme, String host, int port) {
        // The URL is built by plain concatenation: nothing is encoded, the port is always written
        // even when it is the scheme's default, and bsidholder stays literal here.
        return scheme + "://" + host + ":" + port + "/acs/bsid/bsidholder/resources/contacts/" + personId;
    }

    /**
     * @return the configuration of the directory the source id names, or null for other sources
     */
    public static ServerConfigParams determineServerConfigParams(String contactSrc) throws CommonDataStoreException {
        // A null or empty source gives null without touching the directory store. Matching on the
        // server id is exact and case-sensitive over the unsorted configurations, unlike
        // precedenceIndex, which ignores case.
        if (CommonUtils.isStringNullOrEmpty(contactSrc)) {
            return null;
        }
        List<ServerConfigParams> configurations = DirectoryInfraProvider.getInstance().getServerConfigurations();
        if (configurations != null) {
            for (ServerConfigParams configuration : configurations) {
                if (contactSrc.equals(configuration.getServerId())) {
                    return configuration;
                }
            }
        }
        return null;
    }

    /**
     * The IM addresses of a merged contact: those the contact holds, then those of the person
     * that it lacks, each with the source it came from. A directory person's addresses carry that
     * directory's provenance.
     */
    public static List<ContactPrimaryHandle> generateMergedContactPrimaryIMHandle(Person person, Contact mergedContact,
            List<String> precedenceOrder, ServerConfigParams serverConfigParams)
            throws CommonDataStoreException, ParseException {
        List<ContactPrimaryHandle> result = new ArrayList<>();
        // The returned list holds the contact's own handle objects. So giving an unsourced handle
        // User provenance here, and adding the person's provenance below, also changes the
        // contact.
        if (mergedContact.getIMAddresses() != null) {
            for (ContactPrimaryHandle handle : mergedContact.getIMAddresses()) {
                if (handle != null && !CommonUtils.isStringNullOrEmpty(handle.getValue())) {
                    if (handle.getProvenance().isEmpty()) {
                        handle.setProvenance(new ArrayList<>(Collections.singletonList(new Provenance(USER, USER, null))));
                    }
                    result.add(handle);
                }
            }
        }
        // When a directory configuration is given, it decides the provenance and the person's own
        // source is ignored.
        Provenance personProvenance = serverConfigParams != null
                ? provenanceForSource(serverConfigParams.getServerId()) : provenanceForSource(person.getContactSrc());
        for (ContactPrimaryHandle handle : handlesOf(person, false)) {
            // The handle's equals finds duplicates. A new address is appended with this provenance
            // alone; a known one gets the provenance added once. So if a contact holds an address
            // from User and the person holds the same address, the result is one entry with [User,
            // the person's provenance].
            int index = result.indexOf(handle);
            if (index < 0) {
                handle.setProvenance(new ArrayList<>(Collections.singletonList(personProvenance)));
                result.add(handle);
            } else if (!result.get(index).getProvenance().contains(personProvenance)) {
                result.get(index).getProvenance().add(personProvenance);
            }
        }
        return result;
    }

    /**
     * Makes the work IM address the contact's presence address.
     */
    public static void setPresenceAsWorkIMHandle(Contact contact) {
        if (contact.getIMAddresses() == null) {
            return;
        }
        for (ContactPrimaryHandle handle : contact.getIMAddresses()) {
            // The first handle whose type is Work, in any case, wins; with none, the presence
            // holder is left as it was.
            if (handle != null && WORK.equalsIgnoreCase(handle.getType())) {
                contact.setPresenceHolder(handle);
                return;
            }
        }
    }

    /**
     * Marks one phone of the contact as primary: the primary phone of the person of highest
     * precedence that has one, else the contact's first phone. All others are marked not primary.
     */
    public static void determineAndSetPrimaryPhoneNumber(List<Person> persons, Contact contact,
            List<String> precedenceOrder) throws CommonDataStoreException {
        List<ContactPhoneData> phones = contact.getPhoneNumberList();
        if (CommonUtils.isCollectionNullOrEmpty(phones)) {
            return;
        }
        String primaryNumber = null;
        // A copy is sorted so the caller's list keeps its order. Integer.compare keeps the
        // MAX_VALUE rank of unknown sources from overflowing, and List.sort is stable, so persons
        // of equal rank keep their input order.
        List<Person> ordered = new ArrayList<>(persons);
        ordered.sort((a, b) -> Integer.compare(precedenceIndex(precedenceOrder, a.getContactSrc()),
                precedenceIndex(precedenceOrder, b.getContactSrc())));
        for (Person person : ordered) {
            for (com.jaltatia.acs.domain.ContactPhoneData phone : person.getContactPhoneData()) {
                // Only the first phone marked "true" of each person counts, and the first person
                // in precedence order that has one decides.
                if ("true".equalsIgnoreCase(phone.getIsPrimary())) {
                    primaryNumber = phone.getPhoneNumber();
                    break;
                }
            }
            if (primaryNumber != null) {
                break;
            }
        }
        boolean set = false;
        for (ContactPhoneData phone : phones) {
            // Only the first phone with the chosen number is marked; with no chosen number, the
            // first phone is. For example, phones A, B and C with B chosen give false, true,
            // false.
            boolean primary = !set && (primaryNumber == null || primaryNumber.equals(phone.getPhoneNumber()));
            phone.setIsPrimary(String.valueOf(primary));
            set |= primary;
        }
        // Reached when the chosen number is on none of the contact's phones; the first phone then
        // becomes primary, so exactly one is marked.
        if (!set) {
            phones.get(0).setIsPrimary(String.valueOf(true));
        }
    }

    /**
     * Position of a source in the precedence order; sources not in it come after all listed ones.
     */
    public static int precedenceIndex(List<String> precedenceOrder, String contactSrc) {
        // Matching ignores case and the first occurrence wins; a null order or source also ranks
        // last. For example, with order [USER, dir1, AURA], source aura gives 2 and an unknown
        // source gives Integer.MAX_VALUE.
        if (precedenceOrder != null && contactSrc != null) {
            for (int i = 0; i < precedenceOrder.size(); i++) {
                if (contactSrc.equalsIgnoreCase(precedenceOrder.get(i))) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Drops the entries that are missing or whose number holds no digit.
     */
    public static void removeInvalidPhoneNumber(List<ContactPhoneData> phoneNumbers) {
        if (phoneNumbers != null) {
            // Removal happens in place, so the list must allow it. A number such as "+1 (555)"
            // stays, while "ext." or an empty string goes.
            phoneNumbers.removeIf(phone -> phone == null || phone.getPhoneNumber() == null
                    || phone.getPhoneNumber().chars().noneMatch(Character::isDigit));
        }
    }
}
