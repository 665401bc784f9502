package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.ContactIntegrityDto;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * It defines the asynchronous service interface of the ContactIntegrityServiceAsync
 * which gives provision to make an asynchronous call
 */
public interface ContactIntegrityServiceAsync {
    /**
     * ContactIntegrityDto must stay GWT-serializable, since it crosses the wire as this callback's
     * result.
     */
    void submitUsersForContactIntegrity(String input, AsyncCallback<ContactIntegrityDto> asyncCallback);
}
