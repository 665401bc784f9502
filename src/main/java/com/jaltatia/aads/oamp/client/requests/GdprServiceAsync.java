package com.jaltatia.aads.oamp.client.requests;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * It defines the asynchronous service interface of the GdprServiceAsync
 * which gives provision to make an asynchronous call
 */
public interface GdprServiceAsync {
	void getLogRetentionDuration(AsyncCallback<String> callback);

	/**
	 * Success delivers null through AsyncCallback<Void>, and failures arrive in onFailure.
	 */
	void setLogRetentionDuration(String logRetentionRate, AsyncCallback<Void> callback);
}
