/*
 * Client proxy interface for ZangConfigurationService. AcsRequestFactoryImpl creates it once
 * through GWT.create and holds it as a field of its singleton, so every caller using that factory
 * shares one proxy instance.
 */
package com.jaltatia.aads.oamp.client.requests;

import com.jaltatia.aads.oamp.client.common.ZangConfigurationDto;
import com.jaltatia.cas.oamp.common.dto.LdapAuditDto;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * It defines the asynchronous service interface of the ZangConfigurationServiceAsync
 * which gives provision to make an asynchronous call
 */
public interface ZangConfigurationServiceAsync {
	void submitZangConfiguration(ZangConfigurationDto dto, AsyncCallback<ZangConfigurationDto> callback);

	/**
	 * The callback names mention void, but the type is Boolean and carries the server's result.
	 */
	void forceSync(AsyncCallback<Boolean> voidAsyncCallback);

	void stopSync(AsyncCallback<Boolean> voidAsyncCallback);

	void getZangAuditSettings(AsyncCallback<LdapAuditDto> ldapAuditDtoAsyncCallback);

	void setZangAuditSettings(LdapAuditDto dto, AsyncCallback<LdapAuditDto> zangAuditSettingsCallback);

    void getZangConfiguration(AsyncCallback<ZangConfigurationDto> callback);

	void isZangConfigured(AsyncCallback<Boolean> asyncCallback);

	void disableZangIntegration(boolean state, AsyncCallback<Boolean> booleanAsyncCallback);

	void deleteZangConfiguration(AsyncCallback<ZangConfigurationDto> zangConfigurationDtoAsyncCallback);

	void getCompanyNames(AsyncCallback<String> stringAsyncCallback);

	void checkIfAnySyncRunning(AsyncCallback<Boolean> booleanAsyncCallback);

	/**
	 * As with the other primitive results, the server's boolean always arrives here as a non-null
	 * Boolean.
	 */
	void checkIfSpacesSyncRunning(AsyncCallback<Boolean> booleanAsyncCallback);
}
