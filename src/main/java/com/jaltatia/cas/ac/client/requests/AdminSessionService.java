package com.jaltatia.cas.ac.client.requests;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.jaltatia.cas.ac.client.response.AdminSessionInfo;

/**
 * Tells the console who is logged in and how the installation is set up.
 */
@RemoteServiceRelativePath("adminSession")
public interface AdminSessionService extends RemoteService {
    AdminSessionInfo getSessionInfo();
}
