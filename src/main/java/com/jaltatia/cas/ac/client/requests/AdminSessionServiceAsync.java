/*
 * Client-side asynchronous twin of AdminSessionService; results arrive through the given callback.
 */
package com.jaltatia.cas.ac.client.requests;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.jaltatia.cas.ac.client.response.AdminSessionInfo;

public interface AdminSessionServiceAsync {
    void getSessionInfo(AsyncCallback<AdminSessionInfo> callback);
}
