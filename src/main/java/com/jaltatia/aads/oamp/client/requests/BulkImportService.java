package com.jaltatia.aads.oamp.client.requests;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * It defines the remote service interface of the BulkImportService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("bulkupload")
public interface BulkImportService extends RemoteService {

	/**
	 * This declares no checked exception, and its async twin must keep the same name.
	 */
	String getUploadStatusFromDB();
}
