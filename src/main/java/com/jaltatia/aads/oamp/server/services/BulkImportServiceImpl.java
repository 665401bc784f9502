/*
 * GWT RPC servlet reporting the stored bulk upload status via the shared sync-time DAO.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.requests.BulkImportService;
import com.jaltatia.acs.datalayer.dao.SyncTimeDAO;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

public class BulkImportServiceImpl extends RemoteServiceServlet implements BulkImportService {

    private static final String SYNC_TYPE = "OPEN_LDAP_BULK_UPLOAD";

	@Override
	public String getUploadStatusFromDB() {
		// The holder returns one shared instance, so fetching it on each call is cheap.
		SyncTimeDAO syncTimeDAO = AADSStoresHolder.getSyncTimeDAO();

		return syncTimeDAO.findSyncStatusByType(SYNC_TYPE);
	}
}
