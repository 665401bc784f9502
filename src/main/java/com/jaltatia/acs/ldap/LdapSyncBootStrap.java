/*
 * Starts and stops the program's background synchronization work as a servlet context listener. On
 * start it builds one audit manager over a two-thread scheduled pool and creates the sync service.
 * It publishes that service in a static volatile field for other classes, such as the forced-sync
 * resource. It then schedules the LDAP sync audit and the Spaces staged users audit, and the ACS
 * user sync audit if its beans resolve, then passes the service to the GDPR audits. Those three
 * audits share one SingletonHolder built on the cluster store, and on shutdown the scheduler is
 * stopped.
 */
package com.jaltatia.acs.ldap;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.constants.ACSConstants;
import com.jaltatia.acs.contacts.merge.core.MergeExecutor;
import com.jaltatia.acs.contacts.merge.core.MergeProcessor;
import com.jaltatia.acs.datalayer.dao.PersonDAO;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAO;
import com.jaltatia.acs.gdpr.audit.GdprBootStrap;
import com.jaltatia.acs.services.drs.core.PPMDrsSyncService;
import com.jaltatia.acs.services.zangcfg.core.SpacesStagedUsersAudit;
import com.jaltatia.cas.audit.CommonAuditManager;
import com.jaltatia.cas.cluster.admin.SingletonHolder;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.EventCodes;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.usersync.EventCodeWrapper;
import com.jaltatia.cas.usersync.UserSyncService;

import java.util.concurrent.Executors;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the LDAP synchronization of the program: the scheduled LDAP sync audit (whose audit
 * manager and audit are kept in ACSLdapSyncComponentHolder for rescheduling), the ACS user sync
 * audit that applies synchronized changes to ACS, and the GDPR audits that depend on the sync
 * service.
 */
public class LdapSyncBootStrap implements ServletContextListener
{
    private static final Logger LOGGER = LoggerManager.getLogger(LdapSyncBootStrap.class.getName());

    /**
     * Passed to the SingletonHolder together with this server's UUID.
     */
    private static final String SINGLETON_TOKEN = "CAS singleton services";

    /**
     * One day in seconds (24 × 3600), given to the SingletonHolder as its last argument.
     */
    private static final int SINGLETON_HOLD_SECONDS = 86400;

    /**
     * Name the sync service is created under.
     */
    private static final String SERVICE_NAME = "ACS";

    /**
     * Volatile so that request threads reading it through getUserSyncService see the value set at
     * startup; null until contextInitialized runs, and contextDestroyed leaves it set.
     */
    private static volatile UserSyncService userSyncService;

    /**
     * Set only by contextInitialized, so it is null if the context was never initialized;
     * contextDestroyed checks for that.
     */
    private CommonAuditManager auditManager;

    /**
     * The user sync service once the program has started it, else null.
     */
    public static UserSyncService getUserSyncService()
    {
        return userSyncService;
    }

    @Override
    public void contextInitialized(ServletContextEvent sce)
    {
        LOGGER.info("Scheduling the LDAP synchronization audits");
        // All audits scheduled below share these two threads, so at most two of them run at the
        // same moment.
        auditManager = new CommonAuditManager(Executors.newScheduledThreadPool(2, new CasThreadFactory("LdapSyncAudit")));
        ConfigurationStore configurationStore = StoresHolder.getConfigurationStore();
        UserSyncService service = new ACSGroupUserSyncService(SERVICE_NAME, configurationStore, new EventCodeWrapper(
                EventCodes.LDAP_SYNC_STARTED, EventCodes.LDAP_SYNC_ENDED, EventCodes.SMGR_SYNC_STARTED, EventCodes.SMGR_SYNC_ENDED));
        // Published before any audit is scheduled, so everything started below already finds the
        // service.
        userSyncService = service;
        // One holder for the LDAP, Spaces and ACS user sync audits, so all three consult the same
        // cluster singleton state.
        SingletonHolder singletonHolder = createSingletonHolder();

        ACSLDAPSyncAudit ldapSyncAudit = new ACSLDAPSyncAudit(service, configurationStore, singletonHolder, auditManager);
        // Stored before addAndSchedule, so the component holder is filled before the audit can
        // first run.
        ACSLdapSyncComponentHolder.getInstance().setAcsAuditManager(auditManager);
        ACSLdapSyncComponentHolder.getInstance().setAcsLdapSyncAudit(ldapSyncAudit);
        auditManager.addAndSchedule(ldapSyncAudit);
        // provisions in Spaces the users that the sync's group auto-assignment and the console stage
        auditManager.addAndSchedule(new SpacesStagedUsersAudit(singletonHolder, auditManager));

        // Any RuntimeException here, including a ClassCastException from one of the casts, is
        // logged and only this audit is lost; the audits already scheduled keep running and the
        // GDPR start below still runs.
        try
        {
            PersonDAO personDAO = (PersonDAO) AcsContext.getBean("personDAO");
            ContactDAO contactDAO = (ContactDAO) AcsContext.getBean("contactDAO");
            MergeProcessor mergeProcessor = new MergeProcessor(personDAO, contactDAO, (MergeExecutor) AcsContext.getBean("mergeExecutor"));
            PPMDrsSyncService ppmDrsSyncService = (PPMDrsSyncService) AcsContext.getBean("ppmDrsSyncService");
            auditManager.addAndSchedule(new ACSUserSync("ACS User Synchronization Audit", singletonHolder, auditManager, mergeProcessor,
                    contactDAO, ppmDrsSyncService));
        }
        catch (RuntimeException e)
        {
            LOGGER.logException(e, "Unable to schedule the ACS user synchronization audit");
        }

        // Reached whether or not the ACS user sync audit was scheduled.
        GdprBootStrap.startUserSyncAudits(service);
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce)
    {
        LOGGER.info("Stopping the LDAP synchronization audits");
        // Guards against a shutdown that follows no successful start.
        if (auditManager != null)
        {
            auditManager.stopScheduler();
        }
    }

    /**
     * Builds a new holder on each call; contextInitialized calls it once, so its audits share one
     * holder.
     */
    private static SingletonHolder createSingletonHolder()
    {
        return new SingletonHolder(new ClusterStore(), SINGLETON_TOKEN, ACSConstants.SERVER_UUID, SINGLETON_HOLD_SECONDS);
    }
}
