package com.jaltatia.acs.gdpr.audit;

import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.gdpr.usermgmt.AnonymizeDeletedUserInfo;
import com.jaltatia.acs.gdpr.usermgmt.DeleteAutoConfigInfo;
import com.jaltatia.acs.gdpr.usermgmt.DeleteContactInformation;
import com.jaltatia.acs.gdpr.usermgmt.DeleteInactiveUserInfo;
import com.jaltatia.acs.gdpr.usermgmt.DeleteZangUserInfo;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.usersync.UserSyncService;

import java.util.Observer;
import java.util.function.Supplier;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Schedules the GDPR audits when the web application starts: log encryption, clean-up of the personal
 * information metadata of deleted users, the iView personal information mapping, the utility server
 * phone backup deletion (regular and after a restore), and, on the cluster's singleton node, the
 * deleted-user information clean-up (whose observers remove the user's contacts, auto-configuration,
 * personal information and Spaces data) and the deleted-user clean-up after an upgrade.
 * The audits that need the directory user sync service (DeleteUserAudit, RestoreCleanup) are
 * scheduled by startUserSyncAudits, called where that service is created.
 */
public class GdprBootStrap implements ServletContextListener {

    private static final Logger LOGGER = LoggerManager.getLogger(GdprBootStrap.class.getName());
    /**
     * The cluster's singleton token that the CAS singleton services share.
     */
    private static final String SINGLETON_TOKEN = "CAS singleton services";
    /**
     * How long this node keeps the token after it last asked: longer than the period of any
     * singleton audit here, so the node that holds it keeps it while it is up.
     */
    private static final int SINGLETON_HOLD_SECONDS = 86400;
    private static final AuditManager AUDIT_MANAGER = new AuditManager();
    /**
     * Built on first use, since it opens its Cassandra session when it is created.
     */
    private static DeleteInactiveUserInfo deleteInactiveUserInfo;

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        LOGGER.info("Scheduling the GDPR audits");
        schedule(() -> new LogEncryptionAudit("LogEncryptionAudit", AUDIT_MANAGER));
        schedule(() -> new DeletePersonalInformationMetadataAudit("DeletePersonalInformationMetadataAudit", AUDIT_MANAGER));
        schedule(() -> new IViewPersonalInformationMapperAudit("IViewPersonalInformationMapperAudit", AUDIT_MANAGER));
        schedule(() -> new UtilityServerPhoneBackupDeleteAudit("UtilityServerPhoneBackupDeleteAudit", AUDIT_MANAGER));
        schedule(() -> new UtilityServerPhoneBackupDeleteOnRestoreAudit("UtilityServerPhoneBackupDeleteOnRestoreAudit", AUDIT_MANAGER));

        SingletonHolder singletonHolder = createSingletonHolder();
        schedule(() -> new DeleteUserInformation("DeleteUserInformation", singletonHolder, AUDIT_MANAGER, getDeleteInactiveUserInfo()));
        schedule(() -> new DeleteUserInUpgrade("DeleteUserInUpgrade", singletonHolder, AUDIT_MANAGER));
    }

    /**
     * Schedules the GDPR audits that work through the directory user sync service: the hard deletion
     * of users gone from the directories, and the clean-up after a restore.
     */
    public static void startUserSyncAudits(UserSyncService userSyncService) {
        SingletonHolder singletonHolder = createSingletonHolder();
        schedule(() -> new DeleteUserAudit("DeleteUserAudit", singletonHolder, AUDIT_MANAGER, userSyncService,
                StoresHolder.getConfigurationStore()));
        schedule(() -> new RestoreCleanup("RestoreCleanup", AUDIT_MANAGER, userSyncService, singletonHolder,
                new SessionFactory("acs"), getDeleteInactiveUserInfo()));
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        LOGGER.info("Stopping the GDPR audits");
        AUDIT_MANAGER.stopScheduler();
    }

    /**
     * The node is named by its cluster server id, the id that the token's readers resolve as a cluster server.
     */
    private static SingletonHolder createSingletonHolder() {
        return new SingletonHolder(new ClusterStore(), SINGLETON_TOKEN, ACSConstants.SERVER_UUID, SINGLETON_HOLD_SECONDS);
    }

    /**
     * An audit that can't be built (for example a store it needs is unavailable) is logged and left
     * out, so the other audits still start.
     */
    private static void schedule(Supplier<? extends AbstractAudit> audit) {
        try {
            AUDIT_MANAGER.addAndSchedule(audit.get());
        } catch (RuntimeException e) {
            LOGGER.logException(e, "Unable to schedule a GDPR audit");
        }
    }

    /**
     * The one notifier of deleted users, with its observers: the user's contacts, auto-configuration,
     * personal information and Spaces data are removed when it reports a deleted user.
     */
    private static synchronized DeleteInactiveUserInfo getDeleteInactiveUserInfo() {
        if (deleteInactiveUserInfo == null) {
            deleteInactiveUserInfo = new DeleteInactiveUserInfo();
            addObserver(DeleteContactInformation::new);
            addObserver(DeleteAutoConfigInfo::new);
            addObserver(AnonymizeDeletedUserInfo::new);
            addObserver(DeleteZangUserInfo::new);
        }
        return deleteInactiveUserInfo;
    }

    private static void addObserver(Supplier<? extends Observer> observer) {
        try {
            deleteInactiveUserInfo.addObserver(observer.get());
        } catch (RuntimeException e) {
            LOGGER.logException(e, "Unable to register a deleted-user observer");
        }
    }
}
