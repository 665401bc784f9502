package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.cas.ac.common.CommonServerException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * It defines the remote service interface of the GdprService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("gdpr")
public interface GdprService extends RemoteService{

	/**
	 * The duration is passed as a String in both directions, so no numeric form is enforced by
	 * this interface.
	 */
	String getLogRetentionDuration() throws CommonServerException;

	void setLogRetentionDuration(String logRetentionRate) throws CommonServerException;
}
