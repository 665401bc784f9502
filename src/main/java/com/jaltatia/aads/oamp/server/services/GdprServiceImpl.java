/*
 * Exposes the log retention duration to a GWT RPC client as a string, converting to and from the
 * integer that the GDPR DAO stores.
 */
package com.jaltatia.aads.oamp.server.services;

import com.jaltatia.aads.oamp.client.requests.GdprService;
import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * LOG retention service
 */
public class GdprServiceImpl extends RemoteServiceServlet implements GdprService {

    @Override
    public void setLogRetentionDuration(String logRetentionDuration) throws CommonServerException {
        GdprDAO gdprDAO = AADSStoresHolder.getGdprDAO();

        try {
            // The string must be a plain integer: "30" stores 30, while "30 days", an empty string
            // or null throws NumberFormatException, which reaches the client as
            // CommonServerException and leaves the stored value unchanged.
            gdprDAO.setLogRetentionDuration(Integer.parseInt(logRetentionDuration));
        } catch (NumberFormatException nfe) {
            throw new CommonServerException("Log retention duration incorrect - ", nfe);
        } catch (CommonDataStoreException ce) {
            throw new CommonServerException("Failed to set Log Retention Duration in database - ", ce);
        }
    }

    @Override
    public String getLogRetentionDuration() throws CommonServerException {
        try {
            GdprDAO gdprDAO = AADSStoresHolder.getGdprDAO();
            // The stored integer goes back as decimal text, so 30 becomes "30".
            return String.valueOf(gdprDAO.getLogRetentionDuration());
        } catch (CommonDataStoreException ce) {
            throw new CommonServerException("Failed to get Log Retention Duration from database - ", ce);
        }
    }
}
