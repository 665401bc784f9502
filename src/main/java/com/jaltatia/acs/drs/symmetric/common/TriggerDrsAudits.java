/*
 * Starts and stops the periodic DRS tasks through one shared AuditManager held by a singleton.
 * Each start method builds new task objects, names each after its class, passes each the same
 * manager and DataSource, and schedules it with addAndSchedule in the listed order. stopAllAudits
 * stops the manager's scheduler. After that, getAuditManager swaps in a new manager once the old
 * one reports it is shut down, so a later start call schedules onto a fresh manager.
 */
package com.jaltatia.acs.drs.symmetric.common;

import com.jaltatia.acs.drs.symmetric.filter.DeleteCsContactHandlerTask;
import com.jaltatia.acs.drs.symmetric.filter.DeleteCsContactListMemberTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadSipEntityForSettingsTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadUserCommunityChangeTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadUserForAddressTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadUserForContactTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadUserForPrivateContactForUserTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadUserForPrivateContactInfoTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadUserForSettingsTask;
import com.jaltatia.acs.drs.symmetric.filter.LoadUsersUpdateForContactTask;
import com.jaltatia.acs.drs.symmetric.filter.TransformLoadDataTask;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.audit.AuditManager;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * class to start the scheduler tasks
 */
public class TriggerDrsAudits {

    private static final Log LOGGER = LogFactory.getLog(TriggerDrsAudits.class);
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static final TriggerDrsAudits INSTANCE = new TriggerDrsAudits();
    /**
     * Not final, because getAuditManager replaces it after a shutdown. Every method reads it
     * through getAuditManager, so none of them works with a manager already reported as shut down.
     */
    private AuditManager auditManager = new AuditManager();

    private TriggerDrsAudits() {

    }

    public static TriggerDrsAudits getInstance() {
        return INSTANCE;
    }

    /**
     * starts all the scheduler tasks
     * 
     * @param dataSource
     */
    public void startAllAudits(DataSource dataSource) {
        // Logs before deciding which tasks apply, so the message appears even when only the two
        // settings tasks are started.
        LOGGER.info("Starting all the schedulers.");
        // Outside an AADS deployment, only the two settings tasks after this block are scheduled.
        // Inside one, nine more are scheduled first, making eleven in all.
        if (AADSUtils.isAADSDeployment()) {
            // Each task receives the manager it is scheduled on, and every call builds new
            // instances. Nothing here records tasks already started, so calling a start method
            // twice schedules a second set.
            TransformLoadDataTask task = new TransformLoadDataTask("TransformLoadDataTask", getAuditManager(), dataSource);
            getAuditManager().addAndSchedule(task);

            LoadUserForContactTask loadUserForContactTask = new LoadUserForContactTask("LoadUserForContactTask", getAuditManager(), dataSource);
            getAuditManager().addAndSchedule(loadUserForContactTask);

            LoadUserForPrivateContactForUserTask loadUserForPrivateContactForUserTask = new LoadUserForPrivateContactForUserTask(
                    "LoadUserForPrivateContactForUserTask", getAuditManager(), dataSource);
            getAuditManager().addAndSchedule(loadUserForPrivateContactForUserTask);

            LoadUserForAddressTask loadUserForAddressTask = new LoadUserForAddressTask("LoadUserForAddressTask", getAuditManager(), dataSource);
            getAuditManager().addAndSchedule(loadUserForAddressTask);

            LoadUsersUpdateForContactTask loadUsersUpdateForContactTask = new LoadUsersUpdateForContactTask("LoadUsersUpdateForContactTask", getAuditManager(),
                    dataSource);
            getAuditManager().addAndSchedule(loadUsersUpdateForContactTask);

            DeleteCsContactHandlerTask deleteCsContactHandlerTask = new DeleteCsContactHandlerTask("DeleteCsContactHandlerTask", getAuditManager(), dataSource);
            getAuditManager().addAndSchedule(deleteCsContactHandlerTask);

            DeleteCsContactListMemberTask deleteCsContactListMemberTask = new DeleteCsContactListMemberTask("DeleteCsContactListMemberTask", getAuditManager(),
                    dataSource);
            getAuditManager().addAndSchedule(deleteCsContactListMemberTask);

            LoadUserCommunityChangeTask loadUserCommunityChangeTask = new LoadUserCommunityChangeTask("LoadUserCommunityChangeTask", getAuditManager(),
                    dataSource);
            getAuditManager().addAndSchedule(loadUserCommunityChangeTask);
            LoadUserForPrivateContactInfoTask loadUserForPrivateContactInfoTask = new LoadUserForPrivateContactInfoTask("LoadUserForPrivateContactInfoTask",
                    getAuditManager(), dataSource);
            getAuditManager().addAndSchedule(loadUserForPrivateContactInfoTask);
        }
        // Scheduled in every deployment, after the AADS-only tasks when those apply.
        LoadUserForSettingsTask loadUserForSettingsTask = new LoadUserForSettingsTask("LoadUserForSettingsTask", getAuditManager(), dataSource);
        getAuditManager().addAndSchedule(loadUserForSettingsTask);

        LoadSipEntityForSettingsTask loadSipEntityForSettingsTask = new LoadSipEntityForSettingsTask("LoadSipEntityForSettingsTask", getAuditManager(),
                dataSource);
        getAuditManager().addAndSchedule(loadSipEntityForSettingsTask);
    }

    /**
     * starts only the schedulers required for the 6.2fp4 upgrade scenario.
     * @param dataSource
     */
    public void startFp4Audits(DataSource dataSource) {
        // Schedules seven tasks with no AADS check. These are the tasks of the AADS path minus the
        // users-update-for-contact task, both delete tasks and the user-community task.
        LOGGER.info("Starting 6.2fp4 schedulers.");
        TransformLoadDataTask task = new TransformLoadDataTask("TransformLoadDataTask", getAuditManager(), dataSource);
        getAuditManager().addAndSchedule(task);

        LoadUserForContactTask loadUserForContactTask = new LoadUserForContactTask("LoadUserForContactTask", getAuditManager(), dataSource);
        getAuditManager().addAndSchedule(loadUserForContactTask);

        LoadUserForPrivateContactForUserTask loadUserForPrivateContactForUserTask = new LoadUserForPrivateContactForUserTask(
                "LoadUserForPrivateContactForUserTask", getAuditManager(), dataSource);
        getAuditManager().addAndSchedule(loadUserForPrivateContactForUserTask);

        // Here the private-contact-info task runs before the address task, whereas startAllAudits
        // schedules it last among the AADS tasks.
        LoadUserForPrivateContactInfoTask loadUserForPrivateContactInfoTask = new LoadUserForPrivateContactInfoTask("LoadUserForPrivateContactInfoTask",
                getAuditManager(), dataSource);
        getAuditManager().addAndSchedule(loadUserForPrivateContactInfoTask);

        LoadUserForAddressTask loadUserForAddressTask = new LoadUserForAddressTask("LoadUserForAddressTask", getAuditManager(), dataSource);
        getAuditManager().addAndSchedule(loadUserForAddressTask);

        LoadUserForSettingsTask loadUserForSettingsTask = new LoadUserForSettingsTask("LoadUserForSettingsTask", getAuditManager(), dataSource);
        getAuditManager().addAndSchedule(loadUserForSettingsTask);

        LoadSipEntityForSettingsTask loadSipEntityForSettingsTask = new LoadSipEntityForSettingsTask("LoadSipEntityForSettingsTask", getAuditManager(),
                dataSource);
        getAuditManager().addAndSchedule(loadSipEntityForSettingsTask);
    }

    /**
     * stops all the scheduler tasks
     */
    public void stopAllAudits() {
        LOGGER.info("Stopping all schedulers. ");
        // Stops whatever getAuditManager returns. If the current manager is already shut down, a
        // new one is created and then stopped, so a repeated call builds a manager only to stop
        // it.
        getAuditManager().stopScheduler();
        LOGGER.info("Stopped all schedulers. ");
    }

    /**
     * Checks isShutdown on every call, so callers get a manager that was not shut down at the time
     * of the check.
     */
    private AuditManager getAuditManager() {
        if (auditManager.isShutdown()) {
            auditManager = new AuditManager();
        }
        return auditManager;
    }
}
