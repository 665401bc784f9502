package com.jaltatia.acs.gdpr.usermgmt;

import com.jaltatia.acs.datalayer.dao.GdprDAO;
import com.jaltatia.acs.datalayer.dao.impl.GdprDAOImpl;
import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

/**
 * Checks if the deleted user satisfies the retention policy for retaining user data.
 * If user does not meet the retention policy the data is not deleted
 */
public abstract class CheckUserRetentionPeriod {
	
	private final GdprDAO gdprDAO = new GdprDAOImpl(new SessionFactory("acs"));
	/**
	 * Boolean.getBoolean is true only when the property equals "true" (any case). When it is true,
	 * the retention check is skipped and deletion is immediate.
	 */
	private static final boolean CHECK_GDPR_DURATION = Boolean.getBoolean("com.jaltatia.acs.deleteuserinfo.nocheckduration");
	private static final long MILLISECONDS_IN_DAY = 24*60*60*1000;


	public boolean checkRetentionPeriod(DeletedUser deletedUser) throws CommonDataStoreException {
		Long retentionDurationMilliSeconds = null;
		
		if (!CHECK_GDPR_DURATION) {
			// For example, 30 days gives 30 × 86,400,000 = 2,592,000,000 ms.
			retentionDurationMilliSeconds = gdprDAO.getLogRetentionDuration() * MILLISECONDS_IN_DAY;
			final Long timeThreshold = System.currentTimeMillis() - retentionDurationMilliSeconds;
			// A timestamp exactly at the threshold counts as expired and is deleted.
			if (deletedUser.getTimestamp() > timeThreshold) {
				return false; //Do not delete info if within period
			}
			return true; // Delete info if outside period
		}
		return true; // Delete info immediately
	}

}
