package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.ContactIntegrityDto;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * It defines the remote service interface of the ContactIntegrityService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("contactIntegrity")
public interface ContactIntegrityService extends RemoteService {

    /**
     * A CommonServerException thrown here is sent back to the client and passed to the callback's
     * onFailure.
     */
    ContactIntegrityDto submitUsersForContactIntegrity(String input) throws CommonServerException;
}
