/*
 * Turns a batch of iview UserType objects into PersonalInformationDetails records and saves them
 * to the personal information store in one call. run maps each user through
 * getPersonalInformationForIviewUser, which keys the record by the user's email address under the
 * fixed contact source IVIEW and gathers the user's identifying attribute values. As in the
 * Person-based executor, a store exception is logged and not rethrown, so the calling thread sees
 * no failure.
 */
package com.jaltatia.acs.gdpr.anonymization.server;

import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.phonenumber.dao.common.PersonalInformationDetails;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.calmelio.icm.xmlapi.sd.bindings.AlternativeLoginIdType;
import com.calmelio.icm.xmlapi.sd.bindings.UserType;
import com.calmelio.icm.xmlapi.sd.bindings.VirtualRoomType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Executor for getting personal information from iview objects.
 */
public class PersonalInformationExecutorForIView implements Runnable {
    List<UserType> iviewUserList;
    List<PersonalInformationDetails> personalDetailsList;
    PersonalInformationStore pStore;

    /**
     * Contact source stored with each record built here; no directory-name translation is applied
     * to it.
     */
    private static final String IVIEW = "IVIEW";

    private static final Logger LOGGER = LoggerManager.getLogger(PersonalInformationExecutorForIView.class.getName());

    public PersonalInformationExecutorForIView(List<UserType> iviewUserList)
    {
        this.iviewUserList = iviewUserList;
        // Sized to the input, so one record per user fits without resizing.
        this.personalDetailsList = new ArrayList<PersonalInformationDetails>(iviewUserList.size());
        pStore = StoresHolder.getPersonalInformationStore();
    }

    @Override
    public void run() {
        LOGGER.logBuilderInfo(new Object[]{"Running PersonalInformationExecutor for ", iviewUserList.size(), " iview objects"});

        // Every user yields a non-null record, so the list ends with the same size and order as
        // the input.
        for (UserType userType : iviewUserList) {
            PersonalInformationDetails pDetails = getPersonalInformationForIviewUser(userType);

            personalDetailsList.add(pDetails);
        }


        try {
            // Single batch save; on failure the records of this batch are not reported back to the
            // caller or retried.
            pStore.savePersonalInformationAttributes(personalDetailsList, -1);
            LOGGER.logBuilderFine(new Object[]{"Finished saving personal information for iview objects"});
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, new Object[]{"Exception in saving the personal information in database for iview objects ", e});
        }

    }

    /**
     * Get personal information for iview users
     * @param userType - iview user
     * @return PersonalInformationDetails for the iview user
     */
    private PersonalInformationDetails getPersonalInformationForIviewUser(UserType userType) {
        PersonalInformationDetails personalInformationDetails = null;
        Set<String> personalAttributes = new HashSet<String>();

        // The email serves as both the key and the email field, so a user without an email still
        // gets a record, with a null key.
        personalInformationDetails = new PersonalInformationDetails(userType.getEMailAddress(), IVIEW, userType.getEMailAddress());
        personalAttributes.add(userType.getDN());
        personalAttributes.add(userType.getEMailAddress());
        personalAttributes.add(userType.getFirstName());
        personalAttributes.add(userType.getLastName());
        personalAttributes.add(userType.getLoginID());
        personalAttributes.add(userType.getSIPURI());
        personalAttributes.add(userType.getTelephoneMobile());
        personalAttributes.add(userType.getTelephoneOffice());
        personalAttributes.add(userType.getTimeZone());

        List<AlternativeLoginIdType> alternativeLoginIDs = userType.getAlternativeLoginIDs();
        // Alternative login IDs and virtual room names join the attribute set; duplicates collapse
        // in the HashSet, and null values are stripped just after.
        alternativeLoginIDs.forEach(alternativeLoginIdType -> personalAttributes.add(alternativeLoginIdType.getLoginID()));
        List<VirtualRoomType> virtualRooms = userType.getVirtualRooms();
        virtualRooms.forEach(virtualRoomType -> personalAttributes.add(virtualRoomType.getName()));
        // Clears all nulls in one call before the set is copied into a list, whose order is not
        // defined.
        personalAttributes.removeAll(Collections.singleton(null));
        personalInformationDetails.addAllPersonalAttribute(new ArrayList<String>(personalAttributes));

        return personalInformationDetails;
    }
}
