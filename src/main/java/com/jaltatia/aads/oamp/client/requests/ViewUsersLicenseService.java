/*
 * GWT RPC contract served at viewUsersLicense that works on SpacesLicensedUserDto records. One
 * call reads them, others delete, save, deallocate or submit audit changes for a given set or
 * list. runAuditScan returns the same record type that submitAuditOperations accepts.
 */
package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.common.SpacesUserLicenseInfo;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Set;

/**
 * It defines the remote service interface of the ViewUsersLicenseService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("viewUsersLicense")
public interface ViewUsersLicenseService extends RemoteService {

    List<SpacesLicensedUserDto> retrieveUsersInfo() throws CommonServerException;

    void deleteUsersInfo(Set<SpacesLicensedUserDto> modifiedList)throws CommonServerException;

    void saveUpdatedUserInfo(List<SpacesLicensedUserDto> updateUsersList)throws CommonServerException;

    void deAllocateUsersInfo(Set<SpacesLicensedUserDto> allocatedList) throws CommonServerException;

    List<String> getLicenseInfo()throws CommonServerException;

    /**
     * Both paging arguments are passed as strings, and the interface puts no numeric range on
     * them.
     */
    List<SpacesUserLicenseInfo> getUpdatedDataFromSpaces(String fromItem, String maxItems)throws CommonServerException;

    List<SpacesLicensedUserDto> runAuditScan()throws CommonServerException;

    /**
     * allocateThese is a single flag for the whole set, so a caller mixing allocations and
     * deallocations needs two calls.
     */
    void submitAuditOperations(Set<SpacesLicensedUserDto> modifiedList, boolean allocateThese)throws CommonServerException;

    boolean checkIfAnySyncRunning()throws CommonServerException;

}
