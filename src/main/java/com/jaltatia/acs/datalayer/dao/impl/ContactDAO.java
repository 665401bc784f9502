package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.ContactDetails;
import com.jaltatia.acs.domain.SMContactDetails;
import com.jaltatia.acs.domain.UserContactInfo;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;
import java.util.Set;

/**
 * Interface to access the contact data store
 */
public interface ContactDAO {

    /**
     * Save the given contact information into the data store
     * @param contacts contact information to store
     * @throws CommonDataStoreException if any exception occurs during store execution
     */
    public void save(final List<ContactDetails> contacts) throws CommonDataStoreException;

    /**
     * Get the contact using the personId mapped with the given userId
     * @param userId
     * @param personId for which detail is required
     * @return ContactDetails detail of the contact
     * @throws CEException
     */
    public ContactDetails getContact(long userId, long personId) throws CEException;

    /**
     * Retrieve a fixed number of contacts for the given user
     * @param userId
     * @param count represents number of contacts
     * @return List<ContactDetails> list of contact details
     * @throws CEException
     */
    public List<ContactDetails> getContacts(long userId, int count) throws CEException;

    /**
     * Delete a contact against given persondId mapped with the given userId
     * @param userId
     * @param personId specifies the contact details sought to be deleted
     * @throws CEException
     */
    public void deletContact(long userId, long personId) throws CEException;

    /**
     * Get a fixed number of contacts for the given user within the range of firstPerson and count
     * @param userId
     * @param firstPersonId
     * @param count
     * @return List<ContactDetails> list of contact details
     * @throws CEException
     */
    public List<ContactDetails> getContacts(long userId, long firstPersonId, int count) throws CEException;

    /**
     * Get a fixed number of contact details for the given user between offset and the number of contacts limit
     * @param userId
     * @param firstPersonId
     * @param offset
     * @return List<ContactDetails> list of contact details
     * @throws CEException
     */
    public List<ContactDetails> getContactsWithOffset(long userId, long firstPersonId, int offset) throws CEException;

    /**
     * Move the users contact of the given user between the specified sip addresses
     * @param userId
     * @param fromSipAddress
     * @param toSipAddress
     * @throws CEException
     */
    public void moveUserContacts(long userId, String fromSipAddress, String toSipAddress) throws CEException;

    /**
     * Delete all the contacts for the give userid in the specified contact storage
     * @param userId
     * @param ctsTableName Contact storage table
     * @throws CEException
     */
    public void deleteAllContacts(long userId, String ctsTableName) throws CEException;

    /**
     * Delete all the contacts for the give userid
     * @param userId
     * @throws CEException
     */
    public void deleteAllContacts(long userId) throws CEException;

    /**
     * Returns the person ids of the contacts stored for the given userId
     * @param userId
     * @return Set<Long> set of person ids
     * @throws CEException
     */
    public Set<Long> getExistingPersonIdsFromUserId(long userId) throws CEException;

    /*
     * @param userId
     * @param tableName Contact storage table
     * @param contactsLimit
     * @return List<ContactDetails> list of contact details
     * @throws CEException
     */
    public List<ContactDetails> getContactsFromTable(long userId, String tableName, int contactsLimit) throws CEException;

    /**
     * Query the entire data from the table for given user within the range of contacts
     *
     * @param userId
     * @param sipAddress
     * @return SMContactDetails
     */
    public List<SMContactDetails> fetchContactDataFromSMTable(final long userId, final String sipAddress)
        throws CEException, CommonDataStoreException;

    /**
     * Get all contact details for the given user using the personId mapped among the given sip addresses
     * @param userId
     * @param personId
     * @param sipAddressToExclude
     * @return UserContactInfo
     * @throws CEException
     */
    public UserContactInfo getUserContactInfo(long userId, long personId, String sipAddressToExclude)
        throws CEException;


    /**
     * Get all the contact ids for the given user from the given Staging table
     * @param userId
     * @param tableName
     * @return Set of ids
     * @throws CEException
     */
    public Set<String> getAllCsContactIdsFromSMTable(long userId,String tableName) throws CEException;

    /**
     * get contact count from contacts table and staging table.
     * Contact Staging table is passed as Input parameter userId, ctsPersonId, table name
     * @param userId
     * @param ctsPersonId
     * @param tableName
     * @return count
     * @throws CEException
     */
    public int getUserContactCount (long userId, long ctsPersonId, String tableName) throws CEException;
}
