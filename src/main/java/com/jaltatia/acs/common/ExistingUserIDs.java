package com.jaltatia.acs.common;

import com.jaltatia.cas.common.CommonUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ExistingUserIDs
{
    private static final ExistingUserIDs INSTANCE = new ExistingUserIDs();
    /**
     * The state is static, so every caller shares this one synchronized set, whatever instance
     * they hold.
     */
    private static final Set<Long> useridsset = Collections.synchronizedSet(new HashSet<Long>());

    private ExistingUserIDs()
    {
        /* Singleton; use getInstance() */
    }

    public static ExistingUserIDs getInstance()
    {
        return INSTANCE;
    }

    public static Set<Long> getUseridsset()
    {
        // This is a live read-only view. Later additions show through it, but callers cannot
        // change the set.
        return Collections.unmodifiableSet(useridsset);
    }

    /**
     * @param ids --UserIds that are added to the Set
     * 
     */
    public void addUserIdsToSet(Set<Long> ids)
    {
        // A null or empty input is ignored, and duplicate IDs collapse.
        if (CommonUtils.isCollectionNotNullOrEmpty(ids))
        {
            useridsset.addAll(ids);
        }
    }

    /**
     * @param userid --UserId that needs to be checked against the Set, if the userId is present in
     *            the Set.
     * @return --true if the userId exists,else false
     */
    public boolean checkIfIdExists(long userid)
    {
        // The long value is autoboxed to a Long for the lookup.
        return useridsset.contains(userid);
    }

    /**
     * @return true if the Set which contains the UserIDs is not empty,else false
     */
    public boolean hasUserIds()
    {
        return CommonUtils.isCollectionNotNullOrEmpty(useridsset);
    }
}
