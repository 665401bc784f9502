/*
 * Asynchronous twin that GWT.create produces for ViewUsersLicenseService. Each method takes the
 * same arguments plus an AsyncCallback whose type parameter boxes the synchronous return type, so
 * void becomes Void and boolean becomes Boolean.
 */
package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.common.SpacesUserLicenseInfo;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Set;

/**
 * It defines the asynchronous service interface of the ViewUsersLicenseService
 * which gives provision to make an asynchronous call
 */
public interface ViewUsersLicenseServiceAsync  {

    void retrieveUsersInfo(AsyncCallback<List<SpacesLicensedUserDto>> asyncCallback);

    void deleteUsersInfo(Set<SpacesLicensedUserDto> modifiedList, AsyncCallback<Void> callback);

    void saveUpdatedUserInfo(List<SpacesLicensedUserDto> updateUsersList, AsyncCallback<Void> callback);

    void deAllocateUsersInfo(Set<SpacesLicensedUserDto> modifiedList, AsyncCallback<Void> callback);

    void getLicenseInfo(AsyncCallback<List<String>> asyncCallback);

    /**
     * The first parameter name differs from the synchronous fromItem, which GWT ignores because
     * only order and types must match.
     */
    void getUpdatedDataFromSpaces(String firstItem, String maxItems, AsyncCallback<List<SpacesUserLicenseInfo>> asyncCallback);

    void runAuditScan(AsyncCallback<List<SpacesLicensedUserDto>> asyncCallback);

    void submitAuditOperations(Set<SpacesLicensedUserDto> modifiedList,boolean allocateThese, AsyncCallback<Void> callback);

    /**
     * The server result is a primitive boolean, so this callback receives a non-null Boolean.
     */
    void checkIfAnySyncRunning(AsyncCallback<Boolean> asyncCallback);

}
