/*
 * Client-side counterpart that GWT.create returns for AddUpdateUsersLicenseService. GWT checks
 * that each method here matches one there by name and parameter types, with the return type moved
 * into the final AsyncCallback, so a change to either interface must be made in both. Calls return
 * at once and the result or exception arrives later at onSuccess or onFailure, so callers issuing
 * several of these must not assume replies come back in the order sent.
 */
package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It defines the asynchronous service interface of the AddUpdateUsersLicenseServiceAsync
 * which gives provision to make an asynchronous call
 */
public interface AddUpdateUsersLicenseServiceAsync {

    void retrieveUsersInfo(AsyncCallback<List<StagingUsersDto>> callback);

    void searchLdapGroups(String searchText, AsyncCallback<List<String>> callback);

    void getDirectoryLdapGroupUsers(String groupName, AsyncCallback<List<StagingUsersDto>> callback);

    /**
     * A Void callback receives null on success; only the fact that onSuccess fired carries
     * information.
     */
    void saveUsersToZangStaging(List<StagingUsersDto> stagingUsersDtoList, AsyncCallback<Void> callback);

    void searchLdapUsersWithInfo(String text, AsyncCallback<Map<String, StagingUsersDto>> callback);

    void removeInvalidEmails(List<StagingUsersDto> stagingUsers, AsyncCallback<List<StagingUsersDto>> asyncCallback);

    void deleteUsersFromZangStaging(List<StagingUsersDto> stagingUsersDtoList,AsyncCallback<List<StagingUsersDto>> asyncCallback);

    void getLicenseExpiryDate(AsyncCallback<Map<String, Long>> asyncCallback);

    void cancel(AsyncCallback<List<StagingUsersDto>> callback);

    void checkIfGroupIsAlreadyRegistered(String groupName,AsyncCallback<Boolean> callback);

    void getAllAutoAssignedGroupUsers(AsyncCallback<Set<String>> asyncCallback);

    void getTimeZones(AsyncCallback<String[]> callback);

    void getLanguages(AsyncCallback<Map<String, String>> callback);

    void getAutoAssignUsersMap(AsyncCallback<Map<String,String>> asyncCallback);

    void getLicenses(AsyncCallback<List<String>> callback);

    /**
     * The server method returns a boxed Boolean, so onSuccess may receive null here.
     */
    void anyLDAPSyncIsInProgress(AsyncCallback<Boolean> booleanAsyncCallback);
}
