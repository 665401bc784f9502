/*
 * Handles a deleted-user notification by removing that user's traces from every contact list that
 * holds them. Once the retention period inherited from the parent class has passed, it gathers the
 * person ids indexed under the deleted email. For each owner's contact it either deletes it, or
 * deletes it and adds back a rebuilt contact taken from another source's record, keeping the
 * owner's hand-entered values and group memberships. For sources other than AURA and Iview it then
 * removes the deleted user's own handle mapping, sync registration, contacts, groups and user row.
 * Per-contact failures are collected and raised as one RuntimeException after everything else has
 * run.
 */
package com.jaltatia.acs.gdpr.usermgmt;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.datalayer.common.PersonIndexInfo;
import com.jaltatia.acs.datalayer.dao.ContactGroupDAO;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.UserDAO;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.acs.enums.ContactGroupNotificationAction;
import com.jaltatia.acs.enums.ContactNotificationAction;
import com.jaltatia.acs.enums.NotificationSource;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactGroup;
import com.jaltatia.acs.messages.ContactPhoneData;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.EndPointData;
import com.jaltatia.acs.messages.Provenance;
import com.jaltatia.acs.notifications.ACSNotificationProcessor;
import com.jaltatia.acs.notifications.ContactGroupMemberChangeNotification;
import com.jaltatia.acs.notifications.ContactGroupStateChangeNotification;
import com.jaltatia.acs.services.contacts.core.ContactService;
import com.jaltatia.acs.uuid.cache.EmailToUUIDCache;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.drs.dao.connection.ConnectionPoolImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.UserSyncDataStore;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class DeleteContactInformation extends CheckUserRetentionPeriod implements Observer {

    /**
     * The source names below are compared with equalsIgnoreCase. USER is the provenance type and
     * subtype that marks a value the contact owner typed in. ACS is the name passed to
     * UserSyncDataStore.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(DeleteContactInformation.class.getName());
    private static final String IVIEW = "Iview";
    private static final String USER = "User";
    private static final String AURA = "AURA";
    private static final String ACS = "ACS";

    /**
     * The argument must be a DeletedUser, or the cast below throws ClassCastException. The beans
     * are looked up on every call, not cached in fields.
     */
    @Override
    public void update(Observable obs, Object arg) {
        HandleStore handleStore = StoresHolder.getHandleDataStore();
        PersonDAO personDAO = (PersonDAO) AcsContext.getBean("personDAO");
        ContactDAO contactDAO = (ContactDAO) AcsContext.getBean("contactDAO");
        ContactService contactService = (ContactService) AcsContext.getBean("contactService");
        UserDAO userDAO = (UserDAO) AcsContext.getBean("userDAO");
        ContactGroupDAO contactGroupDAO = (ContactGroupDAO) AcsContext.getBean("contactGroupDAO");
        DeletedUser deletedUser = (DeletedUser) arg;
        try {
            // checkRetentionPeriod comes from the parent class; when it returns false the method
            // does nothing at all.
            boolean delete = checkRetentionPeriod(deletedUser);
            if (delete) {
                String deletedUserEmail = deletedUser.getValue();
                String deletedUserSource = deletedUser.getContactSource();
                // This flag lets the loop go on past a person id whose processing failed, so that
                // all other contacts and the account cleanup still run; the failure is raised at
                // the end.
                boolean isSomethingFailed = false;
                LOGGER.logBuilderFinest(new Object[]{"User to be deleted ", deletedUserEmail, "Source : ", deletedUserSource});
                // Each set comes from one person-index entry for the email, so the same deleted
                // user can show up in several owners' contact lists.
                List<Set<Long>> pidSet = getPidsOfDeletedUsers(contactDAO, personDAO, deletedUserEmail);
                LOGGER.logBuilderFinest(new Object[]{"person ids of deleted user ", pidSet});
                for (Set<Long> pids : pidSet) {
                    for (Long pid : pids) {
                        try {
                            List<Person> persons = personDAO.getPersonsWithPersonId(pid);
                            // A person id with no stored rows is skipped without marking a
                            // failure.
                            if (CommonUtils.isCollectionNullOrEmpty(persons)) {
                                continue;
                            }
                            Person auraPerson = null;
                            Person ldapPerson = null;
                            Person iviewPerson = null;
                            // Each row is sorted by its source: AURA and Iview by name, and any
                            // other source counts as the LDAP row. If two rows share a source, the
                            // later one wins.
                            for (Person p : persons) {
                                if (p.getContactSrc().equalsIgnoreCase(AURA)) {
                                    auraPerson = p;
                                } else if (p.getContactSrc().equalsIgnoreCase(IVIEW)) {
                                    iviewPerson = p;
                                } else {
                                    ldapPerson = p;
                                }
                            }
                            // The owner of the first returned row is taken as the contact owner
                            // for the email lookup, the contact fetch and all notifications below.
                            Long userId = persons.get(0).getOwnerUserID();
                            String userEmail = userDAO.findEmailByUserId(userId);
                            LOGGER.logBuilderFinest(new Object[]{"userEmail of the deleted person ", userEmail});
                            ContactDetails existingContact = null;
                            // When there is no stored contact, or its JSON cannot be parsed,
                            // contact stays null and only the plain delete path can be chosen.
                            existingContact = contactDAO.getContact(userId, pid);
                            Contact contact = null;
                            if (existingContact != null) {
                                contact = getContactFromContactDetails(existingContact);
                            }
                            // The notification id for the owner is reused from the cache when
                            // present; otherwise a fresh random UUID is used.
                            String entryFromCache = EmailToUUIDCache.getInstance().findEntryInCache(userEmail);
                            String uuid = entryFromCache == null ? UUID.randomUUID().toString() : entryFromCache;
                            // For an AURA deletion, a rebuild needs at least three source rows and
                            // a parsed contact. Example: rows AURA, Iview and LDAP give size 3 and
                            // a non-null ldapPerson, so the LDAP row's surname is used. With only
                            // AURA and LDAP rows (size 2) the contact is just deleted.
                            if (deletedUserSource.equalsIgnoreCase(AURA)) {
                                if (persons.size() >= 3 && contact != null) {
                                    if (ldapPerson != null) {
                                        deleteAndAddContact(contact, deletedUserEmail, userEmail, pid, contactService, uuid, contactGroupDAO, ldapPerson);
                                    } else {
                                        deleteAndAddContact(contact, deletedUserEmail, userEmail, pid, contactService, uuid, contactGroupDAO, iviewPerson);
                                    }
                                } else {
                                    deletContact(contact, pid, userEmail, contactService, uuid);
                                }
                            } else {
                                // For a non-AURA deletion, the contact is rebuilt from the AURA
                                // row only while the email still has a row in the staging table.
                                // Otherwise it is deleted.
                                if (contact != null && auraPerson != null && checkIfUserPresentOnSmgr(deletedUserEmail)) {
                                    deleteAndAddContact(contact, deletedUserEmail, userEmail, pid, contactService, uuid, contactGroupDAO, auraPerson);
                                } else {
                                    deletContact(contact, pid, userEmail, contactService, uuid);
                                }
                            }
                        } catch (CommonDataStoreException | CEException e) {
                            isSomethingFailed = true;
                            LOGGER.logException(e, new Object[]{e.getMessage(), e});
                        }
                    }
                }
                    
                // Account-level cleanup runs only when the deleted user came from a source other
                // than AURA or Iview. The handle mapping and sync registration go first, then the
                // contacts the user owns, then their groups, and the user row last.
                if(!deletedUserSource.equalsIgnoreCase(AURA) && !deletedUserSource.equalsIgnoreCase(IVIEW)){
                    handleStore.removeEmailToUniquIdForDeletedUsers(deletedUserEmail);
                    UserSyncDataStore userSyncDataStore = new UserSyncDataStore(ACS);
                    userSyncDataStore.unRegisterUserForSync(deletedUserEmail, deletedUserSource);
                    Long deletedUserId = userDAO.findUserIdsByEmail(deletedUserEmail);
                    LOGGER.logBuilderFinest(new Object[]{" userId of deleted user ", deletedUserId});
                    // Only a positive user id leads to deleting that user's own contacts, groups
                    // and user row; the mapping and sync steps above have already run either way.
                    if(deletedUserId > 0){
                        Set<Long> contactsOfDeletedUser = contactDAO.getExistingPersonIdsFromUserId(deletedUserId);
                        LOGGER.logBuilderFinest(new Object[]{"personIds of deleted user's contacts ", contactsOfDeletedUser});
                        for(Long personId : contactsOfDeletedUser){
                            contactService.deleteContact(personId.longValue(), deletedUserEmail);
                        }
                        contactGroupDAO.deleteGroupsForInactiveOwners(deletedUserEmail);
                        userDAO.deleteUser(deletedUserId);
                    }
                }
                
                // Raised only after all person ids and the account cleanup are done, so partial
                // failures still leave every other step applied.
                if (isSomethingFailed == true) {
                    throw new RuntimeException("Error deleting contact infomation ");
                }
            }
        } catch (CommonDataStoreException | CEException e) {
            LOGGER.logException(e, new Object[]{"Error deleting user information ", e});
            throw new RuntimeException("Error deleting contact infomation ", e);
        }
    }

    
    /**
     * Returns one set per index entry for the email. An entry that carries person ids is added as
     * is. An entry with none falls back to reading up to 250 of that entry's owner's contacts and
     * taking the first contact whose email handles match deletedUserEmail ignoring case. That
     * match is added as a one-element set. Example: an empty entry for owner 7 whose third contact
     * has the email adds {that contact's person id}, and the scan stops.
     */
    private List<Set<Long>> getPidsOfDeletedUsers(ContactDAO contactDAO, PersonDAO personDAO, String deletedUserEmail) throws CEException{
            List<Set<Long>> pidSet = new ArrayList<Set<Long>>();
            List<PersonIndexInfo> personIndexInfo = personDAO.findPersonIdsByIdxvalue(deletedUserEmail);
            for(PersonIndexInfo info : personIndexInfo){
                if(CommonUtils.isCollectionNullOrEmpty(info.getPersonIds())){
                    LOGGER.logBuilderFinest(new Object[]{"person ids from person index table are empty for ", info.getIndexValue()});
                    List<ContactDetails> contactDetails = contactDAO.getContacts(info.getUserId(), 250);
                    for(ContactDetails contactDetail : contactDetails){
                        Contact contact = getContactFromContactDetails(contactDetail);
                        // A contact whose JSON could not be parsed adds no handles, so it can
                        // never match.
                        List<ContactPrimaryHandle> contactPrimaryHandles = Collections.emptyList();
                        if(contact != null){
                                contactPrimaryHandles = contact.getEmailAddresses();
                        }
                        Set<Long> pid = new HashSet<Long>();
                        boolean checkIfPersonFound = false;
                        for(ContactPrimaryHandle handle : contactPrimaryHandles){
                            if(handle.getValue().equalsIgnoreCase(deletedUserEmail)){
                                pid.add(contactDetail.getPersonId());
                                pidSet.add(pid);
                                checkIfPersonFound = true;
                                break;
                            }
                        }
                        // Stops scanning this owner's contacts after the first match, so at most
                        // one person id is added per empty index entry.
                        if(checkIfPersonFound)
                            break;
                     }
                }
                else{
                    pidSet.add(info.getPersonIds());
                }
            }
           return pidSet;

    }
    /**
     * Deletes the owner's contact by person id (the true flag is passed through to the service),
     * then records a DELETE notification carrying the contact as it was before deletion, under the
     * given uuid.
     */
    private void deletContact(Contact contact, Long pid, String userEmail, ContactService contactService, String uuid) throws CEException{
        
            contactService.deleteContact(pid.longValue(), userEmail,true);
            contactService.recordAndNotifyUpdate(userEmail, contact, NotificationSource.SYSTEM, ContactNotificationAction.DELETE, uuid);
      
    }
    /**
     * Order matters here: the replacement contact and the list of groups holding the old person id
     * are both captured before the delete, since the old contact cannot be read afterwards. The
     * thread then waits 120000 ms (two minutes) before adding. An interrupt cuts the wait short,
     * restores the interrupt flag and goes straight on to the add.
     */
    private void deleteAndAddContact(Contact contact, String deletedUserEmail, String userEmail, Long pid, ContactService contactService, String uuid, ContactGroupDAO contactGroupDAO, Person person) throws CEException {
        Contact newContact = createContactWithUserAddedValues(contact, deletedUserEmail, person);
        LOGGER.logBuilderFinest(new Object[]{"contact formed from existing contact ", newContact});
        List<Contact> contacts = new ArrayList<Contact>();
        contacts.add(newContact);
        List<String> groupNames = getContactGroupNames(userEmail, contactGroupDAO, pid);
        deletContact(contact, pid, userEmail, contactService, uuid);
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            LOGGER.logException(e, new Object[]{"Error in deleting and adding the contact ", e});
            Thread.currentThread().interrupt();
        }
        // The id the service assigns to the new contact is parsed as a long for re-adding group
        // members, so a non-numeric id throws NumberFormatException here.
        Contact c =  contactService.addContacts(userEmail, contacts);
        LOGGER.logBuilderInfo(new Object[]{"Contact returned from addContact ", c});
        contactService.recordAndNotifyUpdate(userEmail, c, NotificationSource.SYSTEM, ContactNotificationAction.ADD, uuid);
        addNewContactToExistingGroup(groupNames, userEmail, contactGroupDAO, Long.parseLong(c.getId().getValue()), contactService);


    }
    /**
     * For each group name, adds the single new person id as a member and sends an ADD_MEMBER
     * notification listing the members the DAO reports as added. An empty list sends nothing.
     */
    private void addNewContactToExistingGroup(List<String> listOfGroups, String userEmail, ContactGroupDAO contactGroupDAO, Long pid, ContactService contactService) throws CEException {

        for(String groupName : listOfGroups){
            List<String> list = Arrays.asList(new String[] { String.valueOf(pid) });
            ContactGroup cGroup = new ContactGroup(groupName,userEmail,list,Collections.emptyList());
            Set<String> contactIdsToAdd = new HashSet<String>(cGroup.getAddGroupMembers());
            List<String> addedMembers = contactGroupDAO.addMembersToContactGroup(groupName, userEmail, contactIdsToAdd);
                
            ContactGroupMemberChangeNotification notification = new ContactGroupMemberChangeNotification(userEmail,
                                groupName, addedMembers, ContactGroupNotificationAction.ADD_MEMBER, NotificationSource.SYSTEM);
            ACSNotificationProcessor<ContactGroupStateChangeNotification> contactGroupNotificationProcess = contactService.
                        getContactGroupNotificationProcessor();
                contactGroupNotificationProcess.sendNotification(userEmail, notification);
        }
    
    }
    /**
     * Reads every group of the owner with its member ids, and keeps the names of groups whose
     * member set contains the person id in string form. Example: pid 42 keeps the groups whose
     * sets contain "42".
     */
    private  List<String>  getContactGroupNames(String userEmail, ContactGroupDAO  contactGroupDAO, Long pid ) throws CEException{
        List<String> listOfGroups = new ArrayList<String>();
        Map<String, Set<String>> mapOfGroups = contactGroupDAO.getGroupNameAndMembers(userEmail);
        LOGGER.logBuilderInfo(new Object[]{"mapOfGroups size and list ", Arrays.toString(mapOfGroups.keySet().toArray()), " group size: "+ mapOfGroups.size()});
        listOfGroups  = mapOfGroups.entrySet().stream().filter(e -> e.getValue().contains(String.valueOf(pid))).map(Map.Entry::getKey).collect(Collectors.toList());
        LOGGER.logBuilderInfo(new Object[]{"listOfGroups size and list  :", Arrays.toString(listOfGroups.toArray()) , " group size: " + listOfGroups.size()});
        return listOfGroups;
    }
    /**
     * Builds a new contact that always takes its surname from the given person's alias surname.
     * Each other field is copied only when it has exactly one provenance whose type and subtype
     * are both User, ignoring case. Only the value is copied, not the provenance. Favourite is
     * copied whenever present, whatever its provenance.
     */
    private Contact createContactWithUserAddedValues(Contact contact, String deletedUserEmail, Person person) {
        Contact newContact = new Contact();
        ContactAttribute surname = new ContactAttribute();
        surname.setValue(person.getAliasSurName());
        newContact.setSurName(surname);

        ContactAttribute attribute = null;
        attribute = contact.getCity();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute city = new ContactAttribute();
                city.setValue(attribute.getValue());
                newContact.setCity(city);
            }
        }
        attribute = contact.getCompany();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute company = new ContactAttribute();
                company.setValue(attribute.getValue());
                newContact.setCompany(company);
            }
        }
        attribute = contact.getDepartment();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute department = new ContactAttribute();
                department.setValue(attribute.getValue());
                newContact.setDepartment(department);
            }
        }
        attribute = contact.getFavourite();
        if (attribute != null) {
            ContactAttribute favourite = new ContactAttribute();
            favourite.setValue(attribute.getValue());
            newContact.setFavourite(favourite);
        }

        attribute = contact.getStreetAddress();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute streetAddress = new ContactAttribute();
                streetAddress.setValue(attribute.getValue());
                newContact.setStreetAddress(streetAddress);
            }
        }
        attribute = contact.getPostalCode();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute postalCode = new ContactAttribute();
                postalCode.setValue(attribute.getValue());
                newContact.setPostalCode(postalCode);
            }
        }
        attribute = contact.getCountry();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute country = new ContactAttribute();
                country.setValue(attribute.getValue());
                newContact.setCountry(country);
            }
        }

        attribute = contact.getManager();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute manager = new ContactAttribute();
                manager.setValue(attribute.getValue());
                newContact.setManager(manager);
            }
        }

        attribute = contact.getLocation();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute location = new ContactAttribute();
                location.setValue(attribute.getValue());
                newContact.setLocation(location);
            }
        }

        attribute = contact.getNotes();
        if (attribute != null && attribute.getProvenance().size() == 1) {
            if (attribute.getProvenance().get(0).getType().equalsIgnoreCase(USER) && attribute.getProvenance().get(0).getSubType().equalsIgnoreCase(USER)) {
                ContactAttribute notes = new ContactAttribute();
                notes.setValue(attribute.getValue());
                newContact.setNotes(notes);
            }
        }
        // Phone numbers use the same single User/User provenance rule, and only number and type
        // are carried over.
        List<ContactPhoneData> contactPhoneData = contact.getPhoneNumberList();
        List<ContactPhoneData> userAddedContactPhoneData = new ArrayList<ContactPhoneData>();

        for (ContactPhoneData phoneData : contactPhoneData) {
            List<Provenance> provenance = phoneData.getProvenance();
            ContactPhoneData phone = new ContactPhoneData();
            LOGGER.logBuilderFinest(new Object[]{"phone data : ", phoneData, "Provenance : ", provenance});
            if (provenance.size() == 1) {
                if (provenance.get(0).getType().equalsIgnoreCase(USER) && provenance.get(0).getSubType().equalsIgnoreCase(USER)) {
                    phone.setPhoneNumber(phoneData.getPhoneNumber());
                    phone.setType(phoneData.getType());
                    userAddedContactPhoneData.add(phone);
                }
            }
        }
        newContact.setPhoneNumberList(userAddedContactPhoneData);

        // The deleted user's own email is always kept, whatever its provenance, and is placed
        // ahead of the hand-added ones. Example: handles [a (LDAP), deleted (any), b (User/User)]
        // become [deleted, b]. Only email handles are checked for a null provenance list.
        List<ContactPrimaryHandle> contactPrimaryHandles = contact.getEmailAddresses();
        List<ContactPrimaryHandle> emailAddresses = new ArrayList<ContactPrimaryHandle>();
        List<ContactPrimaryHandle> userAddedEmailAddresses = new ArrayList<ContactPrimaryHandle>();

        for (ContactPrimaryHandle handle : contactPrimaryHandles) {
            LOGGER.logBuilderFinest(new Object[]{"email handles : ", handle});
            ContactPrimaryHandle email = new ContactPrimaryHandle();
            if (handle.getValue().equalsIgnoreCase(deletedUserEmail)) {
                email.setValue(handle.getValue());
                email.setType(handle.getType());
                emailAddresses.add(email);
            } else {
                List<Provenance> provenance = handle.getProvenance();

                if (provenance != null && provenance.size() == 1) {
                    if (provenance.get(0).getType().equalsIgnoreCase(USER) && provenance.get(0).getSubType().equalsIgnoreCase(USER)) {
                        email.setValue(handle.getValue());
                        email.setType(handle.getType());
                        userAddedEmailAddresses.add(email);
                    }
                }
            }

        }
        emailAddresses.addAll(userAddedEmailAddresses);
        newContact.setEmailAddresses(emailAddresses);
        // Endpoints follow the single User/User provenance rule, keeping just their value and
        // name.
        List<EndPointData> endPointDataList = contact.getEndPointDataList();
        List<EndPointData> userAddedEndPointData = new ArrayList<EndPointData>();
        for (EndPointData data : endPointDataList) {

            EndPointData endPointData = new EndPointData();
            List<Provenance> provenance = data.getProvenance();
            if (provenance.size() == 1) {
                if (provenance.get(0).getType().equalsIgnoreCase(USER) && provenance.get(0).getSubType().equalsIgnoreCase(USER)) {
                    endPointData.setValue(data.getValue());
                    endPointData.setName(data.getName());
                    userAddedEndPointData.add(endPointData);
                }
            }

        }
        newContact.setEndPointDataList(userAddedEndPointData);
        return newContact;
    }

    /**
     * Counts the staging-table rows whose HANDLE equals the email and returns true when the count
     * is above zero. An SQLException is logged and rethrown as CommonDataStoreException. The
     * statement, result set and pooled connection are released in the finally block whether or not
     * the query succeeded.
     */
    private boolean checkIfUserPresentOnSmgr(String emailAddress) throws CommonDataStoreException {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection connection = null;
        int count = 0;
        try {
            connection = ConnectionPoolImpl.getInstance().getConnection();
            stmt = connection.prepareStatement("SELECT COUNT(*) FROM AADS_STAGING_DATA WHERE HANDLE = ?");
            stmt.setString(1, emailAddress);
            LOGGER.logBuilderFiner(new Object[]{"Built statement to get login names: ", stmt});
            rs = stmt.executeQuery();
            while (rs.next()) {
                count = rs.getInt("count");

            }
            LOGGER.logBuilderFinest(new Object[]{"count of smgr users ", count});
        } catch (SQLException e) {
            LOGGER.logException(e, new Object[]{"Error accessing the postgres DB  ", e});
            throw new CommonDataStoreException("Error acceessing the postgres database", e);
        } finally {
            closeAllResources(rs, stmt, connection);
        }
        return count > 0;
    }
    
    /**
     * Returns null both for a null argument and when the stored JSON cannot be parsed; the parse
     * failure is only logged. That is why callers check the result for null before using it.
     */
    public static Contact getContactFromContactDetails(ContactDetails contactDetails){
       Contact contact = null; 
       try {
            if(contactDetails != null){
                contact = PojoMapper.fromJson(contactDetails.getJsonContact(), Contact.class);
            }
        } catch (IOException e) {
            LOGGER.logException(e, new Object[]{"Could not convert the json to object for string : ", contactDetails.getJsonContact()});
        }    
         return contact; 
    }
    
    /**
     * Closes the result set, then the statement. A failure to close either is logged and does not
     * stop the next step. The connection goes back to the pool instead of being closed.
     */
    public void closeAllResources(ResultSet rs, Statement stmt, Connection con) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                LOGGER.logException(e, new Object[0]);
           }
        }
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                LOGGER.logException(e, new Object[0]);
            }
        }
        if (con != null) {
            ConnectionPoolImpl.getInstance().releaseConnection(con);
        }
    }
   
       
}
