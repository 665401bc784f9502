/*
 * Declares the server side of a GWT RPC endpoint mounted at addUpdateUsersLicense under the module
 * base URL. AddUpdateUsersLicenseServiceAsync mirrors each method with a trailing AsyncCallback,
 * and the client proxy returned by GWT.create is what actually sends the calls. Every argument and
 * result, StagingUsersDto included, must be serializable by GWT RPC. A CommonServerException
 * thrown on the server reaches the caller's onFailure.
 */
package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It defines the remote service interface of the AddUpdateUsersLicenseService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("addUpdateUsersLicense")
public interface AddUpdateUsersLicenseService extends RemoteService {

    List<StagingUsersDto> retrieveUsersInfo() throws CommonServerException;

    List<String> searchLdapGroups(String searchText) throws CommonServerException;

    List<StagingUsersDto> getDirectoryLdapGroupUsers(String groupName) throws CommonServerException;

    void saveUsersToZangStaging(List<StagingUsersDto> stagingUsersDtoList)throws CommonServerException;

    List<StagingUsersDto> deleteUsersFromZangStaging(List<StagingUsersDto> stagingUsersDtoList)throws CommonServerException;

    Map<String, StagingUsersDto> searchLdapUsersWithInfo(String text)throws CommonServerException;

    Map<String, Long> getLicenseExpiryDate() throws CommonServerException;

    List<StagingUsersDto> cancel() throws CommonServerException;

    /**
     * Unlike its neighbours this method declares no CommonServerException, so the server
     * implementation cannot throw that checked exception here. Any failure reaches onFailure as an
     * unexpected error rather than as a CommonServerException.
     */
    List<StagingUsersDto> removeInvalidEmails(List<StagingUsersDto> stagingUsers);

    boolean checkIfGroupIsAlreadyRegistered(String groupName)throws CommonServerException;

    Set<String> getAllAutoAssignedGroupUsers()throws CommonServerException;

    String[] getTimeZones()throws CommonServerException;

    Map<String, String> getLanguages()throws CommonServerException;

    Map<String,String> getAutoAssignUsersMap()throws CommonServerException;

    List<String> getLicenses()throws CommonServerException;

    Boolean anyLDAPSyncIsInProgress()throws CommonServerException;
}
