/*
 * Builds one PersonalInformationDetails record per Person in a batch, holding a lookup key, a
 * contact source and the set of that person's personal attribute values, then saves the whole
 * batch to the personal information store in one call. run drives the flow by calling
 * getPersonalInformationForPerson for each person. That method takes the key either from an
 * optional person-id-to-key map or from rules per contact source, and it falls back to
 * getPhoneNumberFromPerson when a user has no email. Store failures are logged and swallowed, so
 * the thread running this task gets no exception.
 */
package com.jaltatia.acs.gdpr.anonymization.server;

import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.phonenumber.dao.common.PersonalInformationDetails;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Executor of personal information mapper to personal information details
 */
public class PersonalInformationExecutor implements Runnable
{
    /**
     * Input batch; it is only read, and its size presets the capacity of personalDetailsList.
     */
    List<Person>                       personList;
    /**
     * Filled by run in the same order as personList, with one entry per person, including null
     * where no key or source was found.
     */
    List<PersonalInformationDetails>   personalDetailsList;
    PersonalInformationStore           pStore;
    /**
     * Optional override of the key per person id; it stays null when the one-argument constructor
     * is used.
     */
    Map<Long, String>                  mapPersonIdToKey;

    private static final Logger LOGGER = LoggerManager.getLogger(PersonalInformationExecutor.class.getName());

    public PersonalInformationExecutor(List<Person> personList)
    {
        this.personList = personList;
        this.personalDetailsList = new ArrayList<PersonalInformationDetails>(personList.size());
        // The store is looked up once at construction, so every save from this instance goes to
        // that same store.
        pStore = StoresHolder.getPersonalInformationStore();
    }

    public PersonalInformationExecutor(List<Person> personList, Map<Long, String> mapPersonIdToKey)
    {
        this.personList = personList;
        this.personalDetailsList = new ArrayList<PersonalInformationDetails>(personList.size());
        pStore = StoresHolder.getPersonalInformationStore();
        this.mapPersonIdToKey = mapPersonIdToKey;
    }

    /**
     * Get personal information for person
     *
     * @param person - person for which personalInformation needs to be searched
     * @return PersonalInformationDetails for the Person
     */
    private PersonalInformationDetails getPersonalInformationForPerson(Person person)
    {
        String key = null;
        String contactSource = null;
        PersonalInformationDetails personalInformationDetails = null;

        String keyFromMap = null;

        // The map is consulted first, and a non-empty key from it takes precedence over every
        // contact-source rule below.
        if(!CommonUtils.isMapNullOrEmpty(this.mapPersonIdToKey))
        {
            LOGGER.logBuilderFine(new Object[]{"Setting key to person object from map"});
            keyFromMap= mapPersonIdToKey.get(person.getPersonID());
        }

        if(!CommonUtils.isStringNullOrEmpty(keyFromMap)) {
            key = keyFromMap;
            contactSource = person.getContactSrc();
            // For a mapped key, the raw contact source id is turned into a server directory name,
            // as in the final else branch; the "User", "AURA" and "Iview" branches keep the raw
            // source string.
            contactSource = DirectoryInfraProvider.getInstance().getServerDirNameForId(contactSource);
        }
        else if (person.getContactSrc().equalsIgnoreCase("User") || person.isPrivate())
        {
            if (!CommonUtils.isStringNullOrEmpty(person.getEmail())) {
                key = person.getEmail();
            } else {
                String phone = getPhoneNumberFromPerson(person);
                if (!CommonUtils.isStringNullOrEmpty(phone)) {
                    key = phone;
                }
            }
            contactSource = person.getContactSrc();
        } else if (person.getContactSrc().equalsIgnoreCase("AURA"))
        {
            key = person.getSmgrLoginName();
            contactSource = person.getContactSrc();
        } else if (person.getContactSrc().equalsIgnoreCase("Iview"))
        {
            key = person.getEmail();
            contactSource = person.getContactSrc();
        } else
        {
            key = person.getDn();
            contactSource = person.getContactSrc();
            contactSource = DirectoryInfraProvider.getInstance().getServerDirNameForId(contactSource);
        }

        LOGGER.logBuilderFine(new Object[]{"Personal Information for person ", key, " ", contactSource});

        // If either value is missing, nothing is recorded for the person, and the caller still
        // adds the null result to its list.
        if (CommonUtils.isStringNullOrEmpty(key) || CommonUtils.isStringNullOrEmpty(contactSource))
        {
            LOGGER.logBuilderFine(
                    new Object[]{"Returning as key or contact source is null : ", " key - ", key, " contact source - ",
                            contactSource});
            return personalInformationDetails;
        }

        personalInformationDetails = new PersonalInformationDetails(key, contactSource, person.getEmail());

        // The HashSet drops duplicate values, such as the same number given as cell phone and in
        // the contact phone data, and the resulting list has no defined order. Empty strings are
        // kept; only nulls are removed at the end.
        Set<String> personalAttributes = new HashSet<String>();
        personalAttributes.add(person.getAliasGivenName());
        personalAttributes.add(person.getAliasSurName());
        personalAttributes.add(person.getAsciiDisplayName());
        personalAttributes.add(person.getAsciiGivenName());
        personalAttributes.add(person.getAsciiSurName());
        personalAttributes.add(person.getCellPhone());
        personalAttributes.add(person.getCity());
        personalAttributes.add(person.getCompanyName());
        List<ContactPhoneData> contactPhoneData = person.getContactPhoneData();
        // Every contact phone number is added here, not just the primary one that may have been
        // used as the key.
        contactPhoneData.forEach(contactPhone -> personalAttributes.add(contactPhone.getPhoneNumber()));
        personalAttributes.add(person.getDepartment());
        personalAttributes.add(person.getDisplayName());
        personalAttributes.add(person.getDn());
        personalAttributes.add(person.getEmail());
        personalAttributes.add(person.getFirstName());
        personalAttributes.add(person.getFirstNameNative());
        personalAttributes.add(person.getFriendlyName());
        personalAttributes.add(person.getFullName());
        personalAttributes.add(person.getHomeAddress());
        personalAttributes.add(person.getHomePhone());
        personalAttributes.add(person.getIMGateway());
        personalAttributes.add(person.getImHandle());
        personalAttributes.add(person.getLastName());
        personalAttributes.add(person.getLastNameNative());
        personalAttributes.add(person.getLocation());
        personalAttributes.add(person.getLyncAddress());
        personalAttributes.add(person.getManagerName());
        personalAttributes.add(person.getMiddleName());
        personalAttributes.addAll(person.getNetIDValues());
        personalAttributes.add(person.getOfficePhone());
        personalAttributes.add(person.getPhotoURL());
        personalAttributes.add(person.getPostalCode());
        personalAttributes.add(person.getPpmAddress());
        personalAttributes.add(person.getSipUserName());
        personalAttributes.add(person.getSipUserPassword());
        personalAttributes.add(person.getSmgrLoginName());
        personalAttributes.add(person.getStreetAddress());
        personalAttributes.add(person.getTerminalName());
        personalAttributes.add(person.getWorkAddress());
        personalAttributes.add(person.getWorkRoomNo());
        // Removes the nulls left by getters that had no value; removeAll with a singleton of null
        // clears all of them in one call.
        personalAttributes.removeAll(Collections.singleton(null));

        personalInformationDetails.addAllPersonalAttribute(new ArrayList<String>(personalAttributes));
        return personalInformationDetails;
    }

    /**
     * Used to return the primary phone number of the person
     *
     * @param person - person whose contact phone data is searched
     * @return the last phone number marked as primary, or null if there is none
     */
    private String getPhoneNumberFromPerson(Person person)
    {
        // Later primary entries overwrite earlier ones, so the last match wins. parseBoolean
        // ignores case, so for entries flagged "true", "false" and "TRUE", the third entry's
        // number is returned. A list with no primary entry gives null.
        String phoneNumber = null;
        List<ContactPhoneData> phoneDataList = person.getContactPhoneData();
        for (ContactPhoneData phoneData : phoneDataList)
        {
            String isPrimary = phoneData.getIsPrimary();
            if (!CommonUtils.isStringNullOrEmpty(isPrimary) && Boolean.parseBoolean(isPrimary))
            {
                phoneNumber = phoneData.getPhoneNumber();
            }
        }
        return phoneNumber;
    }

    @Override
    public void run() {
        LOGGER.logBuilderFine(new Object[]{"Running PersonalInformationExecutor for ", personList.size(), " persons"});

        for (Person person : personList) {
            PersonalInformationDetails pDetails = getPersonalInformationForPerson(person);

            personalDetailsList.add(pDetails);
        }


        try {
            // One batch save happens after all persons are processed; if it fails, the batch from
            // this run is logged and not retried.
            pStore.savePersonalInformationAttributes(personalDetailsList, -1);
            LOGGER.logBuilderFine(new Object[]{"Finished saving personal information for persons"});
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[]{"Exception in saving the personal information in database", e});
        }
    }
}
