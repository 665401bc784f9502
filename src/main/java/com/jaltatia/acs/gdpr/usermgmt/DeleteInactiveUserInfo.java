/*
 * Walks every record in the deleted-user store, publishes each record to this object's observers,
 * and then removes the record from the store. Removal is immediate when the nocheckduration system
 * property is true. Otherwise a record is removed only once its timestamp falls before the log
 * retention window, so younger records stay and are published again on each later run. Observers
 * run synchronously inside notifyObservers, before the removal step.
 */
package com.jaltatia.acs.gdpr.usermgmt;

import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.datalayer.dao.impl.GdprDAOImpl;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.DeletedUserStore;
import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

import java.util.List;
import java.util.Observable;

/**
 * An observable class which notifies all it's observers regarding the deleted users
 */
public class DeleteInactiveUserInfo extends Observable {

	private static final Logger LOGGER = LoggerManager.getLogger(DeleteInactiveUserInfo.class.getName());

	private final GdprDAO gdprDAO = new GdprDAOImpl(new SessionFactory("acs"));
	
	private static final long MILLISECONDS_IN_DAY = 86400000;
	
	/**
	 * Boolean.getBoolean is true only when the system property is set to "true" (ignoring case);
	 * when the property is unset, the retention check below applies.
	 */
	private static final boolean CHECK_GDPR_DURATION = Boolean.getBoolean("com.jaltatia.acs.deleteuserinfo.nocheckduration");

	public void notify(DeletedUser deletedUser) {
		setChanged();
		notifyObservers(deletedUser);
	}

	public void deleteInactiveInfo() throws CEException {
		DeletedUserStore deletedUserStore = StoresHolder.getDeletedUserStore();

		try {
			List<DeletedUser> deletedUsersList = deletedUserStore.getDeletedUsers();
			if (CommonUtils.isCollectionNullOrEmpty(deletedUsersList)) {
				LOGGER.fine("No deleted users found");
				return;
			}

			for (DeletedUser deletedUser : deletedUsersList) {
				notify(deletedUser);
				
				if(!CHECK_GDPR_DURATION) {
					
					// Retention is read in days, once per record; 30 days gives 30 * 86400000 =
					// 2,592,000,000 ms, and a record stamped before now minus that is removed.
					Long retentionDurationMilliSeconds = gdprDAO.getLogRetentionDuration()*MILLISECONDS_IN_DAY;
					Long timeThreshold = System.currentTimeMillis() - retentionDurationMilliSeconds;
					
					if(deletedUser.getTimestamp() < timeThreshold) {
						deletedUserStore.deletedFromDeletedUserTable(deletedUser);
					}
					
				} else {
					deletedUserStore.deletedFromDeletedUserTable(deletedUser);
				}

			}
		} catch (Exception e) {
			LOGGER.logException(e, new Object[] { "Error deleting user information ", e });
			// Any failure, including an unchecked exception thrown by an observer, ends the loop;
			// records already removed stay removed and records not yet reached are left for a
			// later run.
			throw new CEException(e.getMessage(), e);
		}
	}
}
