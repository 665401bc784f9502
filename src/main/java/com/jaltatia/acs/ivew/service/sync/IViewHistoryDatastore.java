package com.jaltatia.acs.ivew.service.sync;

import com.jaltatia.acs.ivew.service.UpsUserType;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.calmelio.icm.xmlapi.sd.bindings.UserType;

import java.util.List;

/**
 * Store of the iView 9.0 users as last synchronized.
 */
public interface IViewHistoryDatastore {

    /**
     * The user with the id within the organization (member) id; null when unknown.
     */
    UpsUserType searchUserById(String memberId, String userId) throws CommonDataStoreException;

    /**
     * Every stored user.
     */
    List<UserType> getAllUsers() throws CommonDataStoreException;
}
