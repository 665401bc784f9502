package com.jaltatia.acs.gdpr.anonymization.server;

import com.jaltatia.acs.domain.Person;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.directory.searchmanager.ThreadManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.phonenumber.dao.common.PersonalInformationDetails;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.calmelio.icm.xmlapi.sd.bindings.UserType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/*
 * This class is used to do the mapping of personal information to the data store.
 */
public class PersonalInformationMapper
{
    PersonalInformationStore pStore;

    private static final Logger LOGGER = LoggerManager.getLogger(PersonalInformationMapper.class.getName());

    /**
     * Package-private, so only classes in this package can create a mapper.
     */
    PersonalInformationMapper()
    {
        this.pStore = StoresHolder.getPersonalInformationStore();
    }

    /**
     * Save personal information from person list
     * @param personList - list of persons
     * @param mapPersonIdToKey - keys to use per person id
     */
    public void savePersonalInformationFromPersonList(List<Person> personList, Map<Long, String> mapPersonIdToKey)
    {
        LOGGER.logBuilderFine(new Object[]{"Mapping person list of size ", personList.size(), " to personal information"});

        // Work is handed to a ThreadManager task and this returns before anything is saved. Save
        // failures are only logged inside the executor.
        ThreadManager.getInstance().executePersonalInformationMapperTask(new PersonalInformationExecutor(personList, mapPersonIdToKey));
    }

    /**
     * Save personal information
     * @param key - key
     * @param contactSource - contact source
     * @param details - details
     * @throws CommonDataStoreException
     */
    public void savePersonalInformation(String key, String contactSource, String details) throws CommonDataStoreException
    {
        LOGGER.logBuilderFine(new Object[]{"Saving personal information for key ", key});

        // No email is recorded, and the single details string is the only attribute.
        PersonalInformationDetails personalInformationDetails = new PersonalInformationDetails(key, contactSource, null);
        personalInformationDetails.addPersonalAttribute(details);


        try
        {
            pStore.savePersonalInformationAttributes(Collections.singletonList(personalInformationDetails), -1);
        }
        catch (CommonDataStoreException e)
        {
            LOGGER.logException(e, new Object[] { "Exception in saving the personal information in database", e});
            // Unlike the list paths, failures here are logged and then rethrown to the caller.
            throw e;
        }
    }

    /**
     * This is used to save personal information based on iview list
     * @param iviewUserList - list of users
     */
    public void savePersonalInformationFromIviewList(List<UserType> iviewUserList)
    {
        LOGGER.logBuilderFine(new Object[]{"Mapping iview user list of size ", iviewUserList.size(), " to personal information"});

        // Also asynchronous, but it goes through executeRunnable. Errors never reach this caller.
        ThreadManager.getInstance().executeRunnable(new PersonalInformationExecutorForIView(iviewUserList));
    }
}
