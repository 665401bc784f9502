/*
 * Removes a deleted user's auto-config settings through the shared static configuration provider.
 * This happens only when the inherited retention check passes and the contact source is neither
 * AURA nor Iview, compared case-insensitively. Data-store and config-service failures both leave
 * update as a RuntimeException.
 */
package com.jaltatia.acs.gdpr.usermgmt;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.gdpr.audit.DeleteUserInformation;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Observable;
import java.util.Observer;

/**
 * Deletes the auto config settings of a deleted user, other than AURA and Iview
 * users, once the retention period has passed.
 */
public class DeleteAutoConfigInfo extends CheckUserRetentionPeriod implements Observer {
	
	/**
	 * Resolved once, when the class is first initialized, so the AutoCfgServiceContext singleton
	 * must be available by then, and all instances share it.
	 */
	private static final StaticConfigurationProvider PROVIDER = 
			AutoCfgServiceContext.getInstance().getStaticConfigurationProvider();
	/**
	 * Registered under DeleteUserInformation's name, so these entries log under that category.
	 */
	private static final Logger LOGGER = LoggerManager.getLogger(DeleteUserInformation.class.getName());
	private static final String IVIEW = "Iview";
	private static final String AURA = "AURA";
	
	public DeleteAutoConfigInfo() { }

	@Override
	public void update(Observable o, Object arg) {
		final DeletedUser deletedUser = (DeletedUser) arg;
		try {
			if (checkRetentionPeriod(deletedUser)) {
				final String deletedUserEmail = deletedUser.getValue();
				final String deletedUserSource = deletedUser.getContactSource();
				// For example, "aura" or "IVIEW" skips deletion, while any other source deletes
				// settings keyed by the email.
				if (!(deletedUserSource.equalsIgnoreCase(AURA) || deletedUserSource.equalsIgnoreCase(IVIEW))) {
					LOGGER.logBuilderInfo("Deleting auto config info for deleted user: " + deletedUserEmail);
					PROVIDER.deleteUserSettings(deletedUserEmail);
				}
			}
		} catch (CommonDataStoreException | CEException e) {
			throw new RuntimeException("Error deleting auto configuation infomation ", e);
		}
	}	

}
