/*
 * Reacts to each published deleted-user record by marking the matching licensed user of the first
 * configured company for deletion in the Spaces integration. update works through a chain of early
 * exits, and each exit leaves data untouched: a null argument, a blank email or source, an AURA or
 * Iview source, no company id, any other sync or licensing job in progress, the email still
 * present in LDAP, or sync or integration disabled. Otherwise it scans the company's licensed
 * users and, for each email match, queues the user as TO_BE_PROCESSED and sets its licensed status
 * to DELETE_IN_PROGRESS.
 */
package com.jaltatia.acs.gdpr.usermgmt;

import com.jaltatia.acs.datalayer.common.SpacesEmailAddress;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserInfo;
import com.jaltatia.acs.datalayer.common.SpacesLicensedUserStatus;
import com.jaltatia.acs.datalayer.common.SpacesUserInfo;
import com.jaltatia.acs.datalayer.common.ZangConfiguration;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.acs.services.zangcfg.util.ZangCfgUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.exception.SpacesSyncStopException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.phonenumber.dao.common.DeletedUser;
import com.jaltatia.cas.usersync.DirectoryException;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DeleteZangUserInfo implements Observer {

	private static final Logger LOGGER = LoggerManager.getLogger(DeleteZangUserInfo.class.getName());

	private static final String AURA = "AURA";
	private static final String IVIEW = "Iview";

	public ZangConfigDAO getZangConfigDao() {
		return SpacesCfgServiceContext.getZangConfigDAO();
	}

	/**
	 * Short-circuits at the first job found running; a CEException from the management service is
	 * logged and treated as nothing running, so update carries on.
	 */
	public boolean isOtherSyncRunning() {
		try {
			LOGGER.logBuilderFiner(new Object[] {
					"Checking if LDAPSync, isSpacesSync, AssignLicenseRecords or viewManageRecords are in process" });
			if (SpacesCfgServiceContext.getSpacesManagementService().isLDAPSyncInProgress()
					|| SpacesCfgServiceContext.getSpacesManagementService().isSpacesSyncInProgress()
					|| SpacesCfgServiceContext.getSpacesManagementService().areViewManageRecordsInProgress()
					|| SpacesCfgServiceContext.getSpacesManagementService().areAssignLicenseRecordsInProgress()) {
				return true;
			}
		} catch (CEException e) {
			LOGGER.error("Failed to check if any Sync/Audit running", e);
			LOGGER.logException(e.getCause(), new Object[] { "Failed to check if any Sync/Audit running",
					e.getMessage() });
		}
		return false;

	}

	@Override
	public void update(Observable o, Object arg) {
		ZangConfigDAO zangConfigDao = getZangConfigDao();
		if (arg == null) {
			LOGGER.logBuilderFinest(new Object[] { "No deleted user found" });
			return;
		}

		DeletedUser deletedUser = (DeletedUser) arg;
		String deletedUserSource = deletedUser.getContactSource();
		String deletedUserEmail = deletedUser.getValue();

		LOGGER.logBuilderFinest(new Object[] { "Deleted User Source : ", deletedUserSource });
		LOGGER.logBuilderFinest(new Object[] { "Deleted User Email : ", deletedUserEmail });

		try {
			// Source comparisons ignore case, so "Iview" here also skips records tagged "iView".
			if (CommonUtils.isStringNullOrEmpty(deletedUserEmail) || CommonUtils.isStringNullOrEmpty(deletedUserSource)
					|| deletedUserSource.equalsIgnoreCase(AURA) || deletedUserSource.equalsIgnoreCase(IVIEW)) {
				return;
			}

			String companyId = zangConfigDao.getFirstCompanyID();
			LOGGER.logBuilderFinest(new Object[] { "Update users for companyId : ", companyId });

			if (CommonUtils.isStringNullOrEmpty(companyId)) {
				return;
			}

			// A skipped record is only reconsidered if it is published again, as
			// DeleteInactiveUserInfo does for records still inside the retention window.
			if (isOtherSyncRunning()) {
				LOGGER.logBuilderFinest(new Object[] { "Some other sync is in progress" });
				return;
			}

			try {
				if (ZangCfgUtils.isLdapUser(deletedUserEmail)) {
					LOGGER.logBuilderFinest(new Object[] { "Deleted user exists in ldap", deletedUserEmail });
					return;
				}
			} catch (DirectoryException e) {
				LOGGER.logException(e, new Object[] { "Error while searching user in ldap", e });
				// A failed LDAP lookup aborts the update instead of treating the user as absent
				// from LDAP.
				throw new RuntimeException("Error while searching user in ldap", e);
			}

			ZangConfiguration config = zangConfigDao.getZangDetails(companyId);
			if (config == null || !config.isEnableSynch() || !config.isEnableZangIntegration()) {
				return;
			}

			List<SpacesLicensedUserInfo> licensedUserInfoList = zangConfigDao.getZangLicensedUsers(companyId);
			if (!CommonUtils.isCollectionNullOrEmpty(licensedUserInfoList)) {
				LOGGER.logBuilderFinest(new Object[] { "Number of licensed users : ", licensedUserInfoList.size() });
				for (SpacesLicensedUserInfo licensedUserInfo : licensedUserInfoList) {
					SpacesUserInfo spacesUserInfo = licensedUserInfo.getSpacesUserInfo();
					// Only entries that have Spaces user info and no status yet are considered; an
					// entry that already carries any status is skipped.
					if (spacesUserInfo == null || spacesUserInfo.getStatus() != null) {
						continue;
					}
					List<SpacesEmailAddress> emailAddresses = spacesUserInfo.getEmails();
					if (CommonUtils.isCollectionNullOrEmpty(emailAddresses)) {
						continue;
					}
					// There is no break, so every matching address on an entry, compared ignoring
					// case, triggers the two writes again, and several licensed users sharing the
					// email are all marked.
					for (SpacesEmailAddress emailAddress : emailAddresses) {
						if (emailAddress.getEmail().equalsIgnoreCase(deletedUserEmail)) {
							LOGGER.logBuilderInfo(new Object[] { "deleting zang info for deleted user " + deletedUserEmail });
							// The deleted-users record is saved before the licensed status changes
							// to DELETE_IN_PROGRESS.
							zangConfigDao.saveDeletedUsersInfo(companyId, licensedUserInfo.getUser_id(),
									SpacesLicensedUserStatus.TO_BE_PROCESSED);
							zangConfigDao.updateLicensedUserStatus(companyId, licensedUserInfo.getUser_id(),
									SpacesLicensedUserStatus.DELETE_IN_PROGRESS, "");
						}
					}
				}
			}
		} catch (CEException | SpacesSyncStopException e) {
			LOGGER.logException(e, new Object[] { "Error deleting zang information ", e });
			// Unchecked exceptions raised in update propagate out of notifyObservers; when this
			// observer is registered with DeleteInactiveUserInfo, they are caught there and
			// rethrown as CEException, which stops that run.
			throw new RuntimeException("Error deleting zang information ", e);

		}
	}
}
