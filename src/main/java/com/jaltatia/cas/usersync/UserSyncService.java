/*
 * doSync claims a static flag and refreshes the quick search caches through loadDirectoryCaches.
 * It then runs syncDirectories on the staging table with the same start time, and flags the System
 * Manager data when shouldSyncAuraData allows it. A failure in any of these phases becomes a
 * FAILED status, which is stored before the flag is released and then reported through
 * syncComplete. deleteHardDeletedUsers reads the same flag and uses the same lazily created
 * UserSyncDataStore. Subclasses can replace the data store, the directory handler and the Aura
 * decision through the protected methods.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.attribute.mapping.impl.LdapAttribute;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.StoresHolder;
import com.jaltatia.cas.common.UserSyncStatus;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.ResultObject;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.logger.helper.EventCode;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PhoneNumberStore;
import com.jaltatia.cas.phonenumber.dao.common.LdapHandleDetails;
import com.jaltatia.cas.phonenumber.dao.common.PhoneNumberType;
import com.jaltatia.cas.phonenumber.dao.common.QuickSearchResult;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.naming.NamingException;

/**
 * Synchronizes the users of the configured directories into the data store. The quick search
 * cache (HandleStore, PhoneNumberStore) of each directory is reloaded with all its active users;
 * then every registered user in the staging table is read again from its directory, changed users
 * are written back with the sync time, and users the directory no longer has are marked inactive
 * (and leave the staging table at the next sync).
 * Only one synchronization runs at a time in this process.
 */
public class UserSyncService
{
    private static final Logger LOGGER = LoggerManager.getLogger(UserSyncService.class.getName());

    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    /**
     * Static, so the guard covers every instance in the class loader; doSync sets and clears it,
     * and the other methods only read it.
     */
    private static final AtomicBoolean SYNC_IN_PROGRESS = new AtomicBoolean(false);

    /** Attribute labels whose values are phone numbers. */
    private static final List<String> PHONE_LABELS = Arrays.asList("BusinessPhone", "BusinessPhone-1", "MobilePhone",
            "MobilePhone-1", "HomePhone", "HomePhone-1", "Fax", "Pager");

    private final String serviceName;

    private final ConfigurationStore configurationStore;

    private final EventCodeWrapper eventCodeWrapper;

    /**
     * Built on the first getDataStore call and reused after that.
     */
    private UserSyncDataStore dataStore;

    /**
     * @param serviceName the name of the service; it is also the application id its staging data
     *            store works under
     */
    public UserSyncService(String serviceName, ConfigurationStore configurationStore, EventCodeWrapper eventCodeWrapper)
    {
        this.serviceName = serviceName;
        this.configurationStore = configurationStore;
        this.eventCodeWrapper = eventCodeWrapper;
    }

    /**
     * Reads the flag without a lock, so a false answer can turn true right after it is returned.
     */
    public static boolean isUserSyncInProgress()
    {
        return SYNC_IN_PROGRESS.get();
    }

    /**
     * Runs one synchronization, unless one is already running, and then calls syncComplete with
     * its outcome, which is also stored as the last sync status.
     */
    public void doSync()
    {
        // compareAndSet checks and claims the flag in one atomic step, so only one caller
        // proceeds. A caller that loses the race stores no status and does not call syncComplete.
        if (!SYNC_IN_PROGRESS.compareAndSet(false, true))
        {
            LOGGER.logBuilderWarn(serviceName, ": a user synchronization is already in progress - request ignored");
            return;
        }
        // Starts as FAILED, so every exception path stores that value; it becomes SUCCESSFUL only
        // after all phases have returned.
        UserSyncStatus status = UserSyncStatus.FAILED;
        try
        {
            // A null wrapper gives a null code, and logEvent then writes nothing.
            logEvent(eventCodeWrapper == null ? null : eventCodeWrapper.getLdapSyncStartEventCode());
            // Taken once and passed to both phases, so the cache load times and the staging sync
            // times record the same instant.
            long syncTime = System.currentTimeMillis();
            try
            {
                // The finally makes the staging sync run even when the cache load throws. The sync
                // is then still reported FAILED. If both phases throw, the exception from
                // syncDirectories replaces the first one.
                loadDirectoryCaches(syncTime);
            }
            finally
            {
                syncDirectories(getDataStore(), createDirectoryHandler(), syncTime);
            }
            // This class always answers true here; only an override can skip the Aura step.
            if (shouldSyncAuraData())
            {
                logEvent(eventCodeWrapper == null ? null : eventCodeWrapper.getSmgrSyncStartEventCode());
                syncAuraData();
                logEvent(eventCodeWrapper == null ? null : eventCodeWrapper.getSmgrSyncStopEventCode());
            }
            status = UserSyncStatus.SUCCESSFUL;
        }
        catch (DataStoreException | DirectoryException | CommonDataStoreException | RuntimeException e)
        {
            // An Error is not caught here, but the finally block still stores FAILED and clears
            // the flag before the Error propagates.
            LOGGER.logException(e, serviceName, ": user synchronization failed - ", e.getMessage());
        }
        finally
        {
            // storeStatus catches its own data store and runtime failures, so they cannot skip the
            // flag reset that follows.
            storeStatus(status);
            SYNC_IN_PROGRESS.set(false);
        }
        // Runs after the flag has been cleared, so another sync may already be running when this
        // one is logged.
        syncComplete(status);
    }

    /**
     * Called after every synchronization with its outcome.
     */
    public void syncComplete(UserSyncStatus userSyncStatus)
    {
        logEvent(eventCodeWrapper == null ? null : eventCodeWrapper.getLdapSyncStopEventCode());
        LOGGER.logBuilderInfo(serviceName, ": user synchronization completed with status ", userSyncStatus);
    }

    /**
     * Whether the System Manager (Aura) data is synchronized as well.
     */
    protected boolean shouldSyncAuraData()
    {
        // Hook for subclasses that do not want the System Manager data flagged.
        return true;
    }

    /**
     * Removes the users the directories no longer have (inactive staging entries) from the staging
     * table, unless a synchronization is running.
     *
     * @return true if an error occurred
     */
    public boolean deleteHardDeletedUsers(LdapAttributeMappingsDataStore ldapAttrStore, boolean ignoreExistingDataCheck,
            boolean deleteFromStaging) throws InterruptedException
    {
        // The flag is checked only on entry; a sync that starts later is not held off by this
        // method.
        if (isUserSyncInProgress())
        {
            LOGGER.info("User synchronization in progress - hard deleted users are not removed now");
            return false;
        }
        try
        {
            UserSyncDataStore userSyncDataStore = getDataStore();
            // The map goes unchanged to deleteUser, which syncDirectories calls with DN to
            // directory id pairs.
            Map<String, String> inactiveUsers = userSyncDataStore.getUsers();
            LOGGER.logBuilderInfo(inactiveUsers.size(), " hard deleted users found (ignoreExistingDataCheck=", ignoreExistingDataCheck, ")");
            if (deleteFromStaging && !inactiveUsers.isEmpty())
            {
                userSyncDataStore.deleteUser(inactiveUsers);
            }
            // False both when nothing was deleted and when deleteFromStaging is false; only a data
            // store failure returns true.
            return false;
        }
        catch (CommonDataStoreException e)
        {
            LOGGER.logException(e, "Unable to remove hard deleted users: ", e.getMessage());
            return true;
        }
    }

    /**
     * synchronized, so concurrent first calls create a single store.
     */
    protected synchronized UserSyncDataStore getDataStore()
    {
        if (dataStore == null)
        {
            dataStore = new UserSyncDataStore(serviceName);
        }
        return dataStore;
    }

    protected DirectoryHandler createDirectoryHandler()
    {
        // A new handler is built on every call, and doSync asks for one per run.
        return new DirectoryHandlerImpl(StoresHolder.getLdapAttrMappingsStore(),
                new DatastoreMultiSourceConfigurationProvider(configurationStore));
    }

    /**
     * Reads every staged user again from its directory and stores the changes, directory by
     * directory; each directory's last sync time is set to syncTime, the time this sync started.
     */
    void syncDirectories(UserSyncDataStore userSyncDataStore, DirectoryHandler directoryHandler, long syncTime)
            throws DataStoreException, DirectoryException, CommonDataStoreException
    {
        // Runs before any staged user is read.
        userSyncDataStore.prepareForSync(directoryHandler);
        // Staged users of every directory are loaded once and filtered per directory below. A user
        // whose source directory is not among the available ids is skipped in this run.
        List<UserSyncDataObject> stagedUsers = userSyncDataStore.getUsersToSync();
        Map<String, Set<String>> mandatoryAttrs = directoryHandler.getMandatoryAttrsMap();

        for (String dirId : directoryHandler.getAvailableDirectoryIds())
        {
            List<UserSyncDataObject> directoryUsers = new ArrayList<>();
            for (UserSyncDataObject user : stagedUsers)
            {
                // Called on dirId, so a user with a null source directory matches no directory and
                // causes no exception.
                if (dirId.equals(user.getSourceDirId()))
                {
                    directoryUsers.add(user);
                }
            }
            // Together with syncTime, this bounds the window the handler checks for this
            // directory.
            long lastSyncTime = userSyncDataStore.getLastSyncTime(dirId);
            // Holds only DNs that were active before this run, so a user already staged inactive
            // skips the removal path below and reaches updateSyncedUsers.
            Set<String> activeDns = new HashSet<>();
            for (UserSyncDataObject user : directoryUsers)
            {
                if (user.isActive())
                {
                    activeDns.add(user.getDn());
                }
            }
            List<UserSyncDataObject> updatedUsers = directoryHandler.getUserUpdatesFromDirectories(directoryUsers, lastSyncTime, syncTime);
            // A user the directory no longer has is first staged inactive, for the applications to
            // read (getUpdatedUsers); updateSyncedUsers removes users already staged inactive.
            Map<String, String> removedUsers = new HashMap<>();
            List<UserSyncDataObject> removed = new ArrayList<>();
            for (UserSyncDataObject user : updatedUsers)
            {
                // For example, a staged active user that the directory now returns inactive goes
                // to removed, while a user staged inactive and returned inactive stays in
                // updatedUsers.
                if (!user.isActive() && activeDns.contains(user.getDn()))
                {
                    removedUsers.put(user.getDn(), dirId);
                    removed.add(user);
                }
            }
            // From here on the removed users are handled only by the delete and save calls, not by
            // updateSyncedUsers.
            updatedUsers.removeAll(removed);
            // The old rows are deleted before the inactive copies are saved, so the copies are
            // written after the old rows are gone.
            userSyncDataStore.deleteUser(removedUsers);
            userSyncDataStore.saveEntryToStagingTable(removed);
            // Adds the users staged inactive here to the count updateSyncedUsers returns; for
            // example, 2 here and 3 returned are logged as 5 no longer found.
            int deactivated = removed.size() + userSyncDataStore.updateSyncedUsers(updatedUsers, mandatoryAttrs, syncTime);
            // Reached only when this directory's writes succeeded; if an earlier step throws, the
            // previous time is kept and the next run checks from that time again.
            userSyncDataStore.setLastSyncTime(syncTime, dirId);
            LOGGER.logBuilderInfo("Directory ", dirId, ": ", directoryUsers.size(), " users checked, ", updatedUsers.size(),
                    " updated, ", deactivated, " no longer found");
        }
    }

    /**
     * Reloads the quick search cache of every configured directory with all its active users, as
     * mapped by the directory's attribute mappings, and records the load time per directory.
     */
    void loadDirectoryCaches(long syncTime) throws CommonDataStoreException, DirectoryException
    {
        DirectoryInfraProvider infraProvider = DirectoryInfraProvider.getInstance();
        LdapAttributeMappingsDataStore ldapAttrStore = StoresHolder.getLdapAttrMappingsStore();
        HandleStore handleStore = StoresHolder.getHandleDataStore();
        PhoneNumberStore phoneNumberStore = StoresHolder.getPhoneNumberDataStore();
        List<String> failedDirectories = new ArrayList<>();
        for (Map.Entry<String, DirectoryService> directory : infraProvider.getDirectoryServiceMap().entrySet())
        {
            String dirId = directory.getKey();
            DirectoryService service = directory.getValue();
            Map<String, String> labelToAttr = new HashMap<>();
            // Mappings are looked up by the directory's parent server id, not by dirId.
            for (LdapAttribute attribute : ldapAttrStore.getAttributeMappingsForDirectory(infraProvider.getParentServerId(dirId)))
            {
                // Labels with an empty attribute name are dropped, so the fields they would fill
                // stay null.
                if (!CommonUtils.isStringNullOrEmpty(attribute.getAttrValue()))
                {
                    labelToAttr.put(attribute.getAttrLabel(), attribute.getAttrValue());
                }
            }
            // The directory's cache and its load time are left as they were.
            if (labelToAttr.isEmpty())
            {
                LOGGER.logBuilderWarn("No attribute mappings for directory ", dirId, " - its users are not cached");
                continue;
            }
            // Without a configured filter, every entry is read.
            String filter = CommonUtils.isStringNullOrEmpty(service.getConfig().getActiveUsersFilter()) ? "(objectClass=*)"
                    : service.getConfig().getActiveUsersFilter();
            DirectoryResults results;
            try
            {
                // Requests only the mapped attribute names.
                results = service.search(filter, null, labelToAttr.values().toArray(new String[0]), 0L);
            }
            catch (NamingException | IOException e)
            {
                // The other directories are still loaded; the sync is reported as failed at the end.
                LOGGER.logException(e, "Unable to read the users of directory ", dirId, ": ", e.getMessage());
                // This directory's cache also keeps its old contents and load time.
                failedDirectories.add(dirId);
                continue;
            }
            List<QuickSearchResult> entries = new ArrayList<>(results.size());
            for (ResultObject result : results)
            {
                entries.add(toQuickSearchResult(dirId, result, labelToAttr));
            }
            // Both stores are replaced for this directory only; the log reports the removed count
            // from handleStore.
            phoneNumberStore.replaceSourceNumbers(dirId, entries);
            int removed = handleStore.replaceSourceEntries(dirId, entries);
            // Recorded only after both replacements succeeded.
            phoneNumberStore.setLastSyncTime(dirId, syncTime);
            LOGGER.logBuilderInfo("Directory ", dirId, ": ", entries.size(), " users cached, ", removed, " removed");
        }
        // Thrown only after every directory has been tried, naming all of them, for example [dirA,
        // dirC].
        if (!failedDirectories.isEmpty())
        {
            throw new DirectoryException("Unable to read the users of directories " + failedDirectories);
        }
    }

    /**
     * A label missing from the map gives a null attribute name, which value() turns into null.
     */
    private static QuickSearchResult toQuickSearchResult(String dirId, ResultObject result, Map<String, String> labelToAttr)
    {
        QuickSearchResult entry = new QuickSearchResult();
        entry.setSourceId(dirId);
        entry.setDn(result.getDn());
        entry.setSourceKey(HandleStore.getSourceKeyForDn(result.getDn()));
        String givenName = value(result, labelToAttr.get("Givenname"));
        String surname = value(result, labelToAttr.get("Surname"));
        String nativeGivenName = value(result, labelToAttr.get("NativeGivenname"));
        String nativeSurname = value(result, labelToAttr.get("NativeSurname"));
        // A native name wins when it is present. For example, with both NativeSurname and Surname
        // set, the last name is the native one and the ASCII last name comes from Surname.
        entry.setFirstName(nativeGivenName != null ? nativeGivenName : givenName);
        entry.setLastName(nativeSurname != null ? nativeSurname : surname);
        entry.setAsciiFirstName(givenName);
        entry.setAsciiLastName(surname);
        entry.setDisplayName(value(result, labelToAttr.get("Displayname")));
        // Only records whether a first picture value exists; the value itself is not copied.
        entry.setPhoto(labelToAttr.containsKey("PictureURL") && result.getAttributeValueAtIndex(labelToAttr.get("PictureURL"), 0) != null);
        LdapHandleDetails handles = new LdapHandleDetails();
        handles.setEmailAddress(value(result, labelToAttr.get("EmailAddress")));
        handles.setEmailAddress_1(value(result, labelToAttr.get("EmailAddress-1")));
        handles.setIMHandle(value(result, labelToAttr.get("IMHandle")));
        handles.setIMHandle_1(value(result, labelToAttr.get("IMHandle-1")));
        handles.setSMGRLoginName(value(result, labelToAttr.get("SMGRLoginname")));
        entry.setLdapHandleDetails(handles);
        List<PhoneNumberType> phoneNumbers = new ArrayList<>();
        // Numbers keep the order of PHONE_LABELS; labels without a string value are skipped, so
        // the list may be empty but is not null.
        for (String label : PHONE_LABELS)
        {
            String number = value(result, labelToAttr.get(label));
            if (number != null)
            {
                phoneNumbers.add(new PhoneNumberType(label, number));
            }
        }
        entry.setPhoneNumbers(phoneNumbers);
        return entry;
    }

    private static String value(ResultObject result, String attribute)
    {
        // Only the first value is read; a value that is not a String, such as a byte array, gives
        // null.
        Object value = attribute == null ? null : result.getAttributeValueAtIndex(attribute, 0);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Flags the System Manager data as updated, so its readers reload it.
     */
    private void syncAuraData() throws CommonDataStoreException
    {
        configurationStore.setSmgrLdapDataUpdated(true);
    }

    private void storeStatus(UserSyncStatus status)
    {
        try
        {
            // Stored by enum name, for example SUCCESSFUL.
            configurationStore.setUserLastSyncStatus(status.name());
        }
        catch (CommonDataStoreException | RuntimeException e)
        {
            LOGGER.logException(e, "Unable to store the user sync status ", status);
        }
    }

    private void logEvent(EventCode eventCode)
    {
        // A null code, whether from a missing wrapper or from the wrapper itself, is not logged.
        if (eventCode != null)
        {
            AUDIT_LOGGER.logEvent(new LogEvent(eventCode));
        }
    }
}
