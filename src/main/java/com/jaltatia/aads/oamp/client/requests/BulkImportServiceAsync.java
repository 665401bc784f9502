package com.jaltatia.aads.oamp.client.requests;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * It defines the asynchronous service interface of the BulkImportServiceAsync
 * which gives provision to make an asynchronous call
 */
public interface BulkImportServiceAsync {
    /**
     * This matches getUploadStatusFromDB on BulkImportService, and the String result arrives in
     * onSuccess.
     */
    void getUploadStatusFromDB(AsyncCallback<String> asyncCallback);
}
