/*
 * Declares the counter hooks a contact and contact-group service calls for each operation it
 * handles: add, update, delete, list, single get, search, async search create and cancel, and
 * group modify, add, delete, rename and list. Most operations get success, failed or failure,
 * invalid and unauthorized pegs, a processing-time sample and an above-threshold peg, though the
 * sets differ per operation. A caller pegs one outcome per request and, separately, the measured
 * time and whether it crossed a threshold. Implementations decide how the values are stored and
 * read.
 */
package com.jaltatia.acs.audit.perf;

public interface ContactServicePerfPeg {
    /**
     * Add has the full set: four outcome pegs, a time sample and an above-threshold peg.
     */
    void pegContactServiceAddRequestSuccess();
    void pegContactServiceAddRequestFailed();
    void pegContactServiceAddRequestInvalid();
    void pegContactServiceAddRequestUnAuthorized();
    void pegContactServiceAddRequestProcessTime(long processTime);
    void pegContactServiceAddRequestProcessTimeAboveThreshold();

    void pegContactServiceUpdateRequestSuccess();
    void pegContactServiceUpdateRequestFailed();
    void pegContactServiceUpdateRequestInvalid();
    void pegContactServiceUpdateRequestUnAuthorized();
    void pegContactServiceUpdateRequestProcessTime(long processTime);
    void pegContactServiceUpdateRequestProcessTimeAboveThreshold();

    void pegContactServiceDeleteRequestSuccess();
    void pegContactServiceDeleteRequestFailed();
    void pegContactServiceDeleteRequestInvalid();
    void pegContactServiceDeleteRequestUnAuthorized();
    void pegContactServiceDeleteRequestProcessTime(long processTime);
    void pegContactServiceDeleteRequestProcessTimeAboveThreshold();

    /**
     * Listing contacts has a failure peg but no invalid peg, and its processing-time method is
     * declared further down with the other read operations.
     */
    void pegContactServiceGetContactsRequestSuccess();
    void pegContactServiceGetContactsRequestFailure();
    void pegContactServiceGetContactsRequestUnAuthorized();
    void pegContactServiceGetContactsRequestProcessTimeAboveThreshold();

    void pegContactServiceGetContactRequestSuccess();
    void pegContactServiceGetContactRequestFailure();
    void pegContactServiceGetContactRequestInvalid();
    void pegContactServiceGetContactRequestUnAuthorized();
    void pegContactServiceGetContactRequestProcessTimeAboveThreshold();

    /**
     * Search has no unauthorized peg, so an unauthorized search request is not counted separately
     * here.
     */
    void pegContactServiceSearchContactRequestSuccess();
    void pegContactServiceSearchContactRequestFailed();
    void pegContactServiceSearchContactRequestInvalid();
    void pegContactServiceSearchContactRequestProcessTimeAboveThreshold();

    void pegContactServiceCreateAsyncSearchRequestSuccess();
    void pegContactServiceCreateAsyncSearchRequestFailed();
    void pegContactServiceCreateAsyncSearchRequestInvalid();
    void pegContactServiceCreateAsyncSearchRequestUnAuthorized();
    void pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold();


    /**
     * Cancel-async-search mirrors create-async-search: four outcome pegs and an above-threshold
     * peg here, with its time sample in the block below.
     */
    void pegContactServiceCancelAsyncSearchRequestSuccess();
    void pegContactServiceCancelAsyncSearchRequestFailed();
    void pegContactServiceCancelAsyncSearchRequestInvalid();
    void pegContactServiceCancelAsyncSearchRequestUnAuthorized();
    void pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold();

    /**
     * Processing-time samples for the five read and search operations above, each taking the
     * measured time as a long whose unit the caller sets.
     */
    void pegContactServiceGetContactsRequestProcessTime(long processTime);
    void pegContactServiceGetContactRequestProcessTime(long processTime);
    void pegContactServiceSearchContactRequestProcessTime(long processTime);
    void pegContactServiceCreateAsyncSearchRequestProcessTime(long processTime);
    void pegContactServiceCancelAsyncSearchRequestProcessTime(long processTime);

    /**
     * Group operations use the Failed spelling throughout, unlike the Failure spelling of the two
     * get-contact operations.
     */
    void pegContactGroupServiceModifyGroupRequestSuccess();
    void pegContactGroupServiceModifyGroupRequestFailed();
    void pegContactGroupServiceModifyGroupRequestInvalid();
    void pegContactGroupServiceModifyGroupRequestUnAuthorized();
    void pegContactGroupServiceModifyGroupRequestProcessTime(long processTime);
    void pegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold();

    /**
     * Add-group declares Failed before Success, which has no effect because implementations bind
     * the methods by name.
     */
    void pegContactGroupServiceAddGroupRequestFailed();
    void pegContactGroupServiceAddGroupRequestSuccess();
    void pegContactGroupServiceAddGroupRequestInvalid();
    void pegContactGroupServiceAddGroupRequestUnAuthorized();
    void pegContactGroupServiceAddGroupRequestProcessTime(long processTime);
    void pegContactGroupServiceAddGroupRequestProcessTimeAboveThreshold();

    void pegContactGroupServiceDeleteGroupRequestSuccess();
    void pegContactGroupServiceDeleteGroupRequestFailed();
    void pegContactGroupServiceDeleteGroupRequestInvalid();
    void pegContactGroupServiceDeleteGroupRequestUnAuthorized();
    void pegContactGroupServiceDeleteGroupRequestProcessTime(long processTime);
    void pegContactGroupServiceDeleteGroupRequestProcessTimeAboveThreshold();

    /**
     * Rename lists its Failed peg last, after the time pegs, but it still belongs to the rename
     * set.
     */
    void pegContactGroupServiceRenameGroupRequestSuccess();
    void pegContactGroupServiceRenameGroupRequestInvalid();
    void pegContactGroupServiceRenameGroupRequestUnAuthorized();
    void pegContactGroupServiceRenameGroupRequestProcessTime(long processTime);
    void pegContactGroupServiceRenameGroupRequestProcessTimeAboveThreshold();
    void pegContactGroupServiceRenameGroupRequestFailed();

    void pegContactGroupServiceGetContactGroupsRequestSuccess();
    void pegContactGroupServiceGetContactGroupsRequestFailed();
    void pegContactGroupServiceGetContactGroupsRequestInvalid();
    void pegContactGroupServiceGetContactGroupsRequestUnAuthorized();
    void pegContactGroupServiceGetContactGroupsRequestProcessTime(long processTime);
    void pegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold();
}
