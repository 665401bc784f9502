/*
 * GWT RPC contract served at zangConfiguration that reads, submits and deletes a
 * ZangConfigurationDto, starts and stops a sync, reads and writes LdapAuditDto settings, and
 * reports status flags. submitZangConfiguration, setZangAuditSettings and deleteZangConfiguration
 * each return a DTO rather than void, giving callers an updated object without a second read.
 */
package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.ZangConfigurationDto;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.oamp.common.dto.LdapAuditDto;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * It defines the remote service interface of the ZangConfigurationService
 * which gives provision to make an asynchronous call
 */
@RemoteServiceRelativePath("zangConfiguration")
public interface ZangConfigurationService extends RemoteService {

	ZangConfigurationDto submitZangConfiguration(ZangConfigurationDto dto) throws CommonServerException;
	
	Boolean forceSync() throws CommonServerException;

	Boolean stopSync() throws CommonServerException;

	LdapAuditDto getZangAuditSettings() throws CommonServerException;

	LdapAuditDto setZangAuditSettings(LdapAuditDto dto) throws CommonServerException;

    ZangConfigurationDto getZangConfiguration() throws CommonServerException;

	boolean isZangConfigured() throws CommonServerException;

	/**
	 * forceSync, stopSync and this method return a boxed Boolean, which may be null.
	 * isZangConfigured and the two sync checks return a primitive boolean.
	 */
	Boolean disableZangIntegration(boolean state) throws CommonServerException;

	ZangConfigurationDto deleteZangConfiguration() throws CommonServerException;

	String getCompanyNames()throws CommonServerException;

	boolean checkIfAnySyncRunning()throws CommonServerException;

	boolean checkIfSpacesSyncRunning()throws CommonServerException;
}
