/*
 * Removes a deleted user's personal-information records once the inherited retention check allows
 * it, for each DeletedUser an Observable passes to update. The email gives the set of source keys
 * from the mapping table. For each key that has records under the resolved directory id, the
 * records are deleted and then that email-to-key mapping entry. Data-store failures are logged and
 * rethrown unchecked.
 */
package com.jaltatia.acs.gdpr.usermgmt;

import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;

//Deletes a deleted user's personal information once the retention period has passed
public class AnonymizeDeletedUserInfo extends CheckUserRetentionPeriod implements Observer {
	
	private static final Logger LOGGER = LoggerManager.getLogger(AnonymizeDeletedUserInfo.class.getName());
	
	private final PersonalInformationStore personalInformation;
	
	public AnonymizeDeletedUserInfo() {
		this.personalInformation = StoresHolder.getPersonalInformationStore();
	}

	@Override
	public void update(Observable o, Object obj) {
		// The notification argument must be a DeletedUser; any other type fails here with
		// ClassCastException.
		final DeletedUser deletedUser = (DeletedUser) obj;
		LOGGER.finest("Received deleted user to delete from personal information table");
		try {
			// Passes only when the user's timestamp is at least the stored retention days old, or
			// the no-check property is set. For example, with 30 days, a user deleted 10 days ago
			// is skipped.
			if (checkRetentionPeriod(deletedUser)) {
				String email = deletedUser.getValue();
				String dirid = deletedUser.getContactSource();
				// Case-insensitive "iview" and "aura" sources keep the raw contact source as the
				// directory id. Other sources are translated to a server directory name.
				if (!deletedUser.getContactSource().equalsIgnoreCase("iview")
						&& !deletedUser.getContactSource().equalsIgnoreCase("aura")) {
					dirid = DirectoryInfraProvider.getInstance().getServerDirNameForId(dirid);
				}
				final Set<String> sourceKeys = personalInformation.getPersonalInformationMappingOnEmail(email);
				for (String sourceKey : sourceKeys) {
					LOGGER.logBuilderFinest("Deleting the personal information for", dirid);
					Set<String> sourceKeysSet = personalInformation
							.findPersonalInformationOnSourceKeyandSourceId(sourceKey, dirid);
					// Keys with no records under this directory are left alone, and so is their
					// mapping entry.
					if (!sourceKeysSet.isEmpty()) {
						personalInformation.deletePersonalInformationOnSourceKey(sourceKey, dirid);
						personalInformation.deletePersonalInformationFromMappingTable(email, sourceKey);
						LOGGER.logBuilderFinest("Deleted the personal information for ", dirid);
					}
				}
			}
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, " Error Deleting the personal information from personal information table  ", e);
			throw new RuntimeException(e);
		}

	}

}
