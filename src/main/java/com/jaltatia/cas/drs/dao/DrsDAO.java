package com.jaltatia.cas.drs.dao;

import com.jaltatia.cas.drs.common.AsmInstance;
import com.jaltatia.cas.drs.common.SMGRDataObject;
import com.jaltatia.cas.drs.common.VDNDetails;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;
import java.util.Map;

/**
 * Reads the System Manager data that DRS replicated into PostgreSQL, and the AADS tables that the DRS
 * tasks fill from it.
 */
public interface DrsDAO {

    /**
     * Users of aads_staging_data matching queryCondition, an SQL condition on its columns (built by
     * CommonUtils.buildQueryConditionForSMGR), one object per login name.
     */
    List<SMGRDataObject> retrieveSMGRData(String queryCondition) throws CommonDataStoreException;

    /**
     * As retrieveSMGRData, with the conferencing profiles of each user.
     */
    List<SMGRDataObject> retrieveSMGRDataWithConferenceDetails(String queryCondition) throws CommonDataStoreException;

    /**
     * Session manager instances of each given csuser id's community, in priority order.
     */
    Map<Long, List<AsmInstance>> findAsmInstances(List<Long> csUserIds) throws CommonDataStoreException;

    /**
     * VDNs whose name starts with value or whose extension starts with value, ordered by name.
     */
    List<VDNDetails> retrieveVDNDetailsFromSMGR(String value, int maxResults, int offset) throws CommonDataStoreException;

    /**
     * Records a user whose contact request failed, so that a later sync can retry it.
     */
    void saveFailedUser(String email);

    /**
     * Number of users in aads_staging_data, not deleted, written after the given time (epoch ms).
     */
    long getUserCount(long updatedAfter) throws CommonDataStoreException;

    /**
     * True when the user's community changed and the change has been recorded for the user.
     */
    boolean isUserCommunityChanged(long csUserId) throws CommonDataStoreException;

    /**
     * Status of the initial DRS sync (aads_sync_status), or null when none is recorded.
     */
    String findCurrentDRSStatus() throws CommonDataStoreException;
}
