package com.jaltatia.acs.utils;

import com.jaltatia.acs.domain.ContactPhoneData;
import com.jaltatia.acs.domain.EndPointData;
import com.jaltatia.acs.domain.NetID;
import com.jaltatia.acs.domain.Person;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility class used to manage the logic to synchronize
 *
 */
public final class SynchUtils {

    /** Store the synchronization lock for each user */
    private static Map<Long, Object> userLockMap = new HashMap<Long, Object>();

    /** CAS Log object */
    private static final Logger LOGGER = LoggerManager.getLogger(SynchUtils.class.getName());

    /**
     * Private constructor
     */
    private SynchUtils() {
        // Do nothing
    }

    /**
     * Returns the lock object of the given user, creating it on first use
     *
     * @param userId the user ID
     * @return the lock object of the user
     */
    public static synchronized Object getUserLock(Long userId) {
        // The whole method is synchronized on the class, so the check and the put happen as one
        // step. Two callers asking for a new user at the same time cannot each create a lock; both
        // receive the single object stored first.
        if (!userLockMap.containsKey(userId)) {
            userLockMap.put(userId, new Object());
        }
        // Lookup goes by Long.equals, so two different Long instances with the same value share
        // one lock object.
        return userLockMap.get(userId);
    }

    /**
     * This method compares the list of End Point Data objects to check if they have the same name and value
     *
     * @param existingList List of End Point Data objects
     * @param newList List of End Point Data objects
     * @return True if the list are identical, False otherwise
     */
    public static boolean isIdenticalEndPointLists(final List<EndPointData> existingList, final List<EndPointData> newList) {

        LOGGER.logBuilderFine("isIdenticalEndPointLists: existingList : ", existingList, "newList", newList);

        // Only two null lists count as identical. A null list against an empty list falls through
        // to the final else and returns false.
        if ((existingList == null) && (newList == null)) {
            return true;
        }
        // With equal sizes, each new entry is looked up by name among the existing entries not yet
        // matched, and the first name match decides. For example, existing [a=1, b=2] against new [b=2, a=1] is
        // identical because order is ignored. Existing [a=1, b=2] against new [a=1, c=3] is not,
        // because c has no match.
        if ((existingList != null) && (newList != null) && (existingList.size() == newList.size())) {
            // reports if existing list have different entries(name,value) than
            // the new list
            boolean indicator = false;
            List<EndPointData> remaining = new ArrayList<EndPointData>(existingList);
            // indicator means "no existing entry with this name seen yet". A match resets it, so a
            // new entry with no match at all ends its inner loop with it still true.
            for (EndPointData newListData : newList) {
                for (EndPointData existingListData : remaining) {
                    // Existing entries are expected to have a non-null name and value, since both
                    // are dereferenced here.
                    if (existingListData.getName().equals(newListData.getName())) {
                        if (!existingListData.getValue().equals(newListData.getValue())) {
                            LOGGER.logBuilderFine("isIdenticalEndPointLists: existingListData ", existingListData, "newListData : ", newListData);
                            return false;
                        }
                        indicator = false;
                        remaining.remove(existingListData);
                        break;
                    } else {
                        indicator = true;
                    }
                }
                if (indicator) {
                    return false;
                }
            }
            // Two empty lists never enter the loop, so indicator is still false and they count as
            // identical.
            if (indicator) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * This method compares the list of Contact Phone Data objects to check if they have the same phone numbers and data
     *
     * @param existingList List of Contact Phone Data objects
     * @param newList List of Contact Phone Data objects
     * @return True if the list are identical, False otherwise
     */
    public static boolean isIdenticalContactLists(final List<ContactPhoneData> existingList, final List<ContactPhoneData> newList) {

        LOGGER.logBuilderFine("init isIdenticalEndPointLists: existingList : ", existingList, "newList : ", newList);

        // As with end points, only two nulls are identical; null against an empty list returns
        // false.
        if ((existingList == null) && (newList == null)) {
            return true;
        }

        if ((existingList != null) && (newList != null) && (existingList.size() == newList.size())) {
            // reports if existing list have different entries(phone number,data) than
            // the new list
            boolean indicator = false;
            List<ContactPhoneData> remaining = new ArrayList<ContactPhoneData>(existingList);
            for (ContactPhoneData newListData : newList) {
                for (ContactPhoneData existingListData : remaining) {
                    // A pair where either phone number is null does not match, so it sets
                    // indicator like any other pair that does not match.
                    if ((existingListData.getPhoneNumber() != null) && (newListData.getPhoneNumber() != null)) {
                        if (existingListData.getPhoneNumber().equals(newListData.getPhoneNumber())) {
                            // Once the phone numbers match, the ContactPhoneData equals method
                            // decides whether the rest of the data is the same.
                            if (!existingListData.equals(newListData)) {
                                LOGGER.logBuilderFiner("isIdenticalContactLists: existingListData", existingListData, "newListData", newListData);
                                return false;
                            }
                            indicator = false;
                            remaining.remove(existingListData);
                            break;
                        } else {
                            indicator = true;
                        }
                    } else {
                        LOGGER.logBuilderFine("Contact Data phone number isIdenticalContactLists: existingListData", existingListData, "newListData", newListData);
                        indicator = true;
                    }
                }
                if (indicator) {
                    return false;
                }
            }
            if (indicator) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * This method compares the set of NetID objects to check if they have the same contents
     *
     * @param existingSet Set of NetID objects
     * @param newSet Set of NetID objects
     * @return True if the set are identical, False otherwise
     */
    public static boolean isIdenticalNetIDSet(final Set<NetID> existingSet, final Set<NetID> newSet) {
        if ((existingSet == null) && (newSet == null)) {
            return true;
        }

        // Equal sizes plus containsAll means both sets hold the same elements under NetID equals
        // and hashCode. For example, {x, y} against {y, x} gives true, while {x} against {x, y}
        // fails on size.
        if ((existingSet != null) && (newSet != null) && (existingSet.size() == newSet.size())) {
            return existingSet.containsAll(newSet);
        }
        return false;
    }

    /**
     * Compares two Person object's attributes to check if any attribute values are different from each other
     *
     * @param existingPerson CAS data about a person
     * @param ppmContact contact data from PPM
     * @return True if any attribute differs, False otherwise or if either person is null
     */
    public static boolean isPersonModified(final Person existingPerson, final Person ppmContact) {
        boolean isModified = false;
        // A null on either side reports "not modified", so a missing person is never treated as a
        // change.
        if ((existingPerson == null) && (ppmContact == null)) {
            return isModified;
        } else if ((ppmContact == null) || (existingPerson == null)) {
            return isModified;
        } else if (!compareStrings(ppmContact.getPpmAlias(), existingPerson.getPpmAlias())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getPpmAddress(), existingPerson.getPpmAddress())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getPpmNotes(), existingPerson.getPpmNotes())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getFirstName(), existingPerson.getFirstName())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getEndpointDisplayName(), existingPerson.getEndpointDisplayName())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getLastName(), existingPerson.getLastName())) {
            isModified = true;
        } else if (ppmContact.getIsBuddy() != existingPerson.getIsBuddy()) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getImHandle(), existingPerson.getImHandle())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getPpmGroup(), existingPerson.getPpmGroup())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getPpmParentGroup(), existingPerson.getPpmParentGroup())) {
            isModified = true;
        } else if (!compareStrings(ppmContact.getPreferredLanguage(), existingPerson.getPreferredLanguage())) {
            isModified = true;
        } else if (ppmContact.isPpmVideoCapable() != existingPerson.isPpmVideoCapable()) {
            isModified = true;
        } else if (!SynchUtils.isIdenticalEndPointLists(ppmContact.getEndPointDataList(), existingPerson.getEndPointDataList())) {
            isModified = true;
        } else if (!SynchUtils.isIdenticalContactLists(ppmContact.getContactPhoneData(), existingPerson.getContactPhoneData())) {
            isModified = true;
        } else if (!SynchUtils.isIdenticalNetIDSet(ppmContact.getNetIDs(), existingPerson.getNetIDs())) {
            isModified = true;
        }
        // The log is only written when a difference was found.
        if (isModified) {
            LOGGER.logBuilderFine("isPersonModified:  : ", isModified);
        }
        return isModified;
    }

    /**
     * compareStrings
     *
     * @param str1 one of the strings to be compared
     * @param str2 one of the strings to be compared
     * @return true if the two strings are the same,including if both are null, false otherwise
     */
    public static boolean compareStrings(String str1, String str2) {
        // Null equals only null, so null and an empty string count as different.
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
