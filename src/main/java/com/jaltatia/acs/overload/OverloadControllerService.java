/*
 * Runs periodic overload detection: it keeps a response-time threshold and an on/off overload
 * status for each registered service, and answers isOverloaded from that status. Each
 * checkOverload reads the interval throughput and per-service time and count totals from the
 * shared ACSPerfPeg, samples system CPU, raises or clears the CPU alarm, then recomputes every
 * registered service's status. The peg counters are reset at construction and after every check,
 * so each check measures one interval. registerServices (or registerService) must run before
 * checkOverload, because only services in the registry are assessed.
 */
package com.jaltatia.acs.overload;

import com.jaltatia.acs.audit.perf.ACSPerfPeg;
import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.OverloadStatus;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * This class checks for overload and updates the overload status.
 * 
 */
public class OverloadControllerService {

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerManager
            .getLogger(OverloadControllerService.class.getName());

    /**
     * Shared audit logger; every alarm raise or clear is also recorded here as a LogEvent carrying
     * the throughput and CPU values.
     */
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();
    /**
     * Passed as the acting user in each audit LogEvent this class writes.
     */
    private static final String SYSADMIN = "sysAdmin";

    /** The overload registry. */
    private final ConcurrentMap<AcsServices, Long> overloadRegistry;

    /** The overload status map. */
    private final ConcurrentMap<AcsServices, OverloadStatus> overloadStatus;

    /** The ACS Peg Coutners. */
    private final ACSPerfPeg acsPerfPeg;

    /** bean used for getting CPU percentage. */
    private OperatingSystemMXBean mbean = (OperatingSystemMXBean) ManagementFactory
            .getOperatingSystemMXBean();
    
    /**
     * Built once in the constructor with a raise code and a clear code; checkOverload reads
     * isAlarmRaised so that a clear is only sent after a raise.
     */
    private final Alarm cpuOverLoaded;

    /**
     * Instantiates a new overload controller service.
     * 
     * @param acsPerfPeg the ACS peg counter
     */
    public OverloadControllerService(ACSPerfPeg acsPerfPeg) {
        // Must be assigned before initializeOverloadParams runs below, since that method calls
        // reset methods on this peg.
        this.acsPerfPeg = acsPerfPeg;
        // Initial capacity 16, load factor 0.9 and concurrency level 1, meaning a single expected
        // concurrent writer; the value is the threshold given at registration, keyed by service.
        this.overloadRegistry = new ConcurrentHashMap<AcsServices, Long>(16, 0.9f, 1);
        // Holds the latest status per service; registration writes DISABLED,
        // assessOverloadForService overwrites it each check, and isOverloaded reads it from other
        // threads.
        this.overloadStatus = new ConcurrentHashMap<AcsServices, OverloadStatus>(16, 0.9f, 1);
        // Clears throughput and response-time counters so the first check does not count activity
        // from before this service existed.
        this.initializeOverloadParams();
        this.cpuOverLoaded =
                new Alarm(EventCodes.CPU_OVERLOADED_CRITICAL_ALARM_RAISE,
                        EventCodes.CPU_OVERLOADED_CRITICAL_ALARM_CLEAR);
    }

    /**
     * Register a service to overload controller feature.
     * 
     * @param overLoadServiceInfo The overLoadServiceInfo information. Should have valid values.
     * @throws CEException the CE exception
     */
    public void registerService(OverLoadServiceInfo overLoadServiceInfo) throws CEException {
        // Logs the registration request before it is validated, so rejected registrations are
        // logged as well.
        LOGGER.logBuilderFinest("Registered to Overload Management e", overLoadServiceInfo);

        // A registration needs a non-null service and a threshold above zero; a threshold of 0 or
        // below is rejected. Registering the same service again replaces its threshold and puts
        // its status back to DISABLED.
        if (overLoadServiceInfo.getAcsServices() != null
                && overLoadServiceInfo.getThresholdVal() > 0) {
            this.overloadRegistry.put(overLoadServiceInfo.getAcsServices(),
                    overLoadServiceInfo.getThresholdVal());
            // New registrations start as DISABLED, so isOverloaded returns false for the service
            // until a check sets ENABLED.
            this.overloadStatus.put(overLoadServiceInfo.getAcsServices(), OverloadStatus.DISABLED);

        } else {
            // Nothing is stored on this path; since registerServices registers one by one, a
            // failure here stops every registration after it.
            throw new CEException(Error_CE.ERROR_CE_2000001,
                    "Invalid values while overload registration");
        }
    }

    /**
     * Register services.
     * 
     * @throws CEException the CE exception
     */
    public void registerServices() throws CEException {

        // The constructor takes the threshold first and the service second; each registration
        // below follows that order.
        registerService(new OverLoadServiceInfo(DConst.SERVICE_DISCOVERY_RESPONSE_THRESHHOLD,
                AcsServices.AADS_SERVICE_DISCOVERY));

        registerService(new OverLoadServiceInfo(DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GET_CONTACTS));

        registerService(new OverLoadServiceInfo(DConst.CONTACTSVC_GETCONTACT_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GET_CONTACT));

        registerService(new OverLoadServiceInfo(DConst.CONTACTSVC_ADDCONTACT_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_ADD_CONTACT));

        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_UPDATECONTACT_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_UPDATE_CONTACT));

        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_DELETECONTACT_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_DELETE_CONTACT));

        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_SEARCHCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_SEARCH_CONTACT));

        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_CREATEAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_CREATE_ASYNC_SEARCH_CONTACT));

        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_CANCELAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_CANCEL_ASYNC_SEARCH_CONTACT));

        registerService(new OverLoadServiceInfo(DConst.DIR_SEARCH_RESPONSE_THRESHHOLD,
                AcsServices.DIRECTORY_SERVICE_SEARCH_DIR));

        registerService(new OverLoadServiceInfo(DConst.PICSVC_GET_RESPONSE_THRESHHOLD,
                AcsServices.PICTURE_SERVICE_GET_PICTURE));

        registerService(new OverLoadServiceInfo(
                DConst.USERSVC_GETUSERDETAILS_RESPONSE_THRESHHOLD,
                AcsServices.USER_SERVICE_GET_USERDETAILS));
        registerService(new OverLoadServiceInfo(DConst.USERSVC_ADDUSERPREF_RESPONSE_THRESHHOLD,
                AcsServices.USER_SERVICE_ADD_USERPREF));

        registerService(new OverLoadServiceInfo(
                DConst.AUTOCONFIGSVC_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS,
                AcsServices.AUTOCONFIG_SERVICE_GETSETTINGS));

        registerService(new OverLoadServiceInfo(
                DConst.WEBDEPLOYMENT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS,
                AcsServices.WEBDEPLOYMENT_SERVICE));

        // Register the contact group services with the Overload Controller Feature
        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GROUP_ADD_CONTACT));

        // Group update is registered with the get-contacts threshold, but checkOverload assesses
        // it with the update-contact threshold; the threshold stored in the registry is not what
        // the assessment uses.
        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GROUP_UPDATE_CONTACT));

        // Group delete and group delete-update share one threshold here and one set of counters in
        // checkOverload.
        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GROUP_DELETE_CONTACT));

        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GROUP_DELETE_UPDATE_CONTACT));

        // Group rename and group rename-update likewise share a threshold and counters.
        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GROUP_RENAME_CONTACT));

        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GROUP_RENAME_UPDATE_CONTACT));

        // Group get is the only group service registered with its own threshold constant.
        registerService(new OverLoadServiceInfo(
                DConst.CONTACTSVC_GETCONTACTGROUPS_RESPONSE_THRESHHOLD,
                AcsServices.CONTACT_SERVICE_GROUP_GET_CONTACT));
        // Register services related to Oauth2 service framework.
        registerService(new OverLoadServiceInfo(DConst.OAUTHSVC_RESPONSE_THRESHOLD,
                AcsServices.AUTHORIZE_SERVICE));
        // All three OAuth services register the same threshold and are assessed against it, each
        // with its own counters.
        registerService(new OverLoadServiceInfo(DConst.OAUTHSVC_RESPONSE_THRESHOLD,
                AcsServices.CODE_SERVICE));
        registerService(new OverLoadServiceInfo(DConst.OAUTHSVC_RESPONSE_THRESHOLD,
                AcsServices.TOKEN_SERVICE));

        // Logs both maps once every registration has succeeded; an exception above skips this
        // line.
        LOGGER.logBuilderFine("Overload Management details ", "OverloadRegistry",
                this.overloadRegistry, "OverloadStatus : ", this.overloadStatus);

    }

    /**
     * CheckOverload determines if the overall system throughput or CPU usage has exceeded a
     * warning level and raises or clears the CPU alarm accordingly. Each registered service is
     * then assessed; a service is treated as overloaded only if its average response time, the
     * system throughput and the CPU usage all exceed their thresholds.
     * 
     * @throws CEException the CE exception
     */
    public void checkOverload() throws CEException {

        // Dumps the peg before anything is read, so the log shows the raw interval counters behind
        // this check.
        LOGGER.logBuilderFine("AcsPerfPegParams", this.acsPerfPeg);
        // Throughput accumulated since the last reset, which is at construction or at the end of
        // the previous check.
        long systemThroughput = acsPerfPeg.getServerThroughput();
        // Whole-number CPU percentage from 0 to 100; see getSystemCPUPercentage for how invalid
        // readings become 0.
        int cpuPercentage = getSystemCPUPercentage();
        LOGGER.logBuilderFine("SystemThroughput", systemThroughput, "CPU Percentage ", cpuPercentage);

        // Takes this branch only when neither value is above its limit. Values exactly on a limit
        // land here without clearing: with CPU equal to the threshold and throughput lower, the
        // outer test passes but the inner strict test fails, so the alarm keeps its state.
        if (systemThroughput <= DConst.OVERLOAD_SYSTEM_THROUGHPUT
                && cpuPercentage <= DConst.OVERLOAD_CPU_THRESHOLD) {

            // Clearing needs both values strictly below their limits, which leaves a band at
            // equality where the alarm neither raises nor clears.
            if (systemThroughput < DConst.OVERLOAD_SYSTEM_THROUGHPUT
                    && cpuPercentage < DConst.OVERLOAD_CPU_THRESHOLD) {
                LOGGER.logBuilderFine(
                        "System Warning Throughput or CPU is normal. ", "SystemThroughput",
                        systemThroughput, "CPU Percentage ", cpuPercentage);

                // Skips the clear and the audit entry when no raise is outstanding, so a quiet
                // system logs no clear events.
                if (cpuOverLoaded.isAlarmRaised()) {
                    cpuOverLoaded.clear(new Object[] {
                            "AADS average of CPU usage is below critical threshold.",
                            systemThroughput, cpuPercentage});
                    // The three trailing nulls fill LogEvent fields that carry nothing for this
                    // event.
                    AUDIT_LOGGER.logEvent(new LogEvent(
                            EventCodes.CPU_OVERLOADED_CRITICAL_ALARM_CLEAR, SYSADMIN,
                            systemThroughput, cpuPercentage, null, null, null));
                }

            }
        } else {
            // Reached when either throughput or CPU is above its limit; one of the two is enough
            // here, unlike the per-service test, which needs both.
            LOGGER.logBuilderWarn("System Warning Throughput or CPU above threshold!! . ",
                    "SystemThroughput", systemThroughput, "CPU Percentage ", cpuPercentage);
            
            // Called on every check that reaches this branch, with no isAlarmRaised test, and an
            // audit raise event is written each time too.
            cpuOverLoaded.raise(new Object[] {
                    "AADS average of CPU usage has exceeded critical threshold.",
                    Long.valueOf(systemThroughput), Integer.valueOf(cpuPercentage)});
            AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.CPU_OVERLOADED_CRITICAL_ALARM_RAISE,
                    SYSADMIN, systemThroughput, cpuPercentage, null, null, null));
        }

        // Only registered services are assessed. The map value is only logged; each case passes
        // its own DConst threshold.
        for (Map.Entry<AcsServices, Long> e : overloadRegistry.entrySet()) {

            LOGGER.logBuilderFine(e.getKey(), " = ", e.getValue());
            AcsServices service = e.getKey();

            // Each case picks the pair of peg values for that service, an accumulated processing
            // time and a request count, which assessOverloadForService divides to get the average.
            switch (service) {
                case AADS_SERVICE_DISCOVERY:

                    // Example: 6000 total time over 4 responses gives an average of 1500, which
                    // sets ENABLED only if it is above the discovery threshold and both system
                    // limits are exceeded.
                    assessOverloadForService(service,
                            acsPerfPeg.getPegServiceDiscoveryRequestProcessTime(),
                            acsPerfPeg.getPegServiceDiscoveryResponseCount(),
                            DConst.SERVICE_DISCOVERY_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case CONTACT_SERVICE_GET_CONTACTS:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceGetContactsRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceGetContactsRequestProcessCount(),
                            DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case CONTACT_SERVICE_GET_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceGetContactRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceGetContactRequestProcessCount(),
                            DConst.CONTACTSVC_GETCONTACT_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case CONTACT_SERVICE_ADD_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceAddRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceAddRequestProcessTimeCount(),
                            DConst.CONTACTSVC_ADDCONTACT_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                // Reads the same add-contact counters and threshold as
                // CONTACT_SERVICE_ADD_CONTACT, so both services always get the same status from a
                // check.
                case CONTACT_SERVICE_GROUP_ADD_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceAddRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceAddRequestProcessTimeCount(),
                            DConst.CONTACTSVC_ADDCONTACT_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case CONTACT_SERVICE_UPDATE_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceUpdateRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceUpdateRequestProcessTimeCount(),
                            DConst.CONTACTSVC_UPDATECONTACT_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                // Shares the update-contact counters and threshold with
                // CONTACT_SERVICE_UPDATE_CONTACT, so the two statuses always match.
                case CONTACT_SERVICE_GROUP_UPDATE_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceUpdateRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceUpdateRequestProcessTimeCount(),
                            DConst.CONTACTSVC_UPDATECONTACT_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case CONTACT_SERVICE_GROUP_DELETE_CONTACT:
                case CONTACT_SERVICE_GROUP_DELETE_UPDATE_CONTACT:

                    // Both group deletes read the group delete counters, against the threshold
                    // they are registered with.
                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactGroupServiceDeleteGroupRequestProcessTime(),
                            acsPerfPeg.getPegContactGroupServiceDeleteGroupRequestProcessTimeCount(),
                            DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case CONTACT_SERVICE_GROUP_RENAME_CONTACT:
                case CONTACT_SERVICE_GROUP_RENAME_UPDATE_CONTACT:

                    // Both group renames read the group rename counters, against the threshold
                    // they are registered with.
                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactGroupServiceRenameGroupRequestProcessTime(),
                            acsPerfPeg.getPegContactGroupServiceRenameGroupRequestProcessTimeCount(),
                            DConst.CONTACTSVC_GETCONTACTS_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                // These peg getters start with a lowercase "peg", unlike the others.
                case CONTACT_SERVICE_GROUP_GET_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getpegContactGroupServiceGetContactGroupsRequestProcessTime(),
                            acsPerfPeg.getpegContactGroupServiceGetContactGroupsRequestProcessTimeCount(),
                            DConst.CONTACTSVC_GETCONTACTGROUPS_RESPONSE_THRESHHOLD,
                            systemThroughput, cpuPercentage);
                    break;

                case CONTACT_SERVICE_DELETE_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceDeleteRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceDeleteRequestProcessTimeCount(),
                            DConst.CONTACTSVC_DELETECONTACT_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case CONTACT_SERVICE_SEARCH_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceSearchContactRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceSearchContactRequestProcessTimeCount(),
                            DConst.CONTACTSVC_SEARCHCONTACTS_RESPONSE_THRESHHOLD,
                            systemThroughput, cpuPercentage);
                    break;

                case CONTACT_SERVICE_CREATE_ASYNC_SEARCH_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceCreateAsyncSearchRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceCreateAsyncSearchRequestProcessTimeCount(),
                            DConst.CONTACTSVC_CREATEAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD,
                            systemThroughput, cpuPercentage);
                    break;

                case CONTACT_SERVICE_CANCEL_ASYNC_SEARCH_CONTACT:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegContactServiceCancelAsyncSearchRequestProcessTime(),
                            acsPerfPeg.getPegContactServiceCancelAsyncSearchRequestProcessTimeCount(),
                            DConst.CONTACTSVC_CANCELAYSNCSEARCH_CONTACT_RESPONSE_THRESHHOLD,
                            systemThroughput, cpuPercentage);
                    break;

                case DIRECTORY_SERVICE_SEARCH_DIR:

                    // Directory search is measured by response time and response count rather than
                    // the process-time counters most cases use.
                    assessOverloadForService(service, acsPerfPeg.getSearchRequestResponseTime(),
                            acsPerfPeg.getSearchRequestResponseCount(),
                            DConst.DIR_SEARCH_RESPONSE_THRESHHOLD, systemThroughput, cpuPercentage);
                    break;

                case PICTURE_SERVICE_GET_PICTURE:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegPictureServiceGetPictureProcessTime(),
                            acsPerfPeg.getPegPictureServiceGetPictureProcessTimeCount(),
                            DConst.PICSVC_GET_RESPONSE_THRESHHOLD, systemThroughput, cpuPercentage);
                    break;

                case USER_SERVICE_GET_USERDETAILS:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegUserServiceGetUserDetailsProcessTime(),
                            acsPerfPeg.getPegUserServiceGetUserDetailsProcessTimeCount(),
                            DConst.USERSVC_GETUSERDETAILS_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;

                case USER_SERVICE_ADD_USERPREF:

                    assessOverloadForService(service,
                            acsPerfPeg.getPegUserServiceAddUserPrefProcessTime(),
                            acsPerfPeg.getPegUserServiceAddUserPrefProcessTimeCount(),
                            DConst.USERSVC_ADDUSERPREF_RESPONSE_THRESHHOLD, systemThroughput,
                            cpuPercentage);
                    break;
                case AUTOCONFIG_SERVICE_GETSETTINGS:

                    // Autoconfig divides process time by a response count, so each interval's
                    // average is the total time spent per response.
                    assessOverloadForService(service,
                            acsPerfPeg.getAutoCfgServiceProcessTime(),
                            acsPerfPeg.getAutoCfgServicegetResponseCount(),
                            DConst.AUTOCONFIGSVC_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS,
                            systemThroughput, cpuPercentage);
                    break;
                case WEBDEPLOYMENT_SERVICE:
                    assessOverloadForService(service,
                            acsPerfPeg.getWebDeploymentServiceProcessTime(),
                            acsPerfPeg.getWebDeploymentServicegetResponseCount(),
                            DConst.WEBDEPLOYMENT_RESPONSE_TIME_THRESHOLD_IN_MILLISECONDS,
                            systemThroughput, cpuPercentage);
                    break;
                case AUTHORIZE_SERVICE:
                    assessOverloadForService(service,
                            acsPerfPeg.getAuthorizeRequestProcessTime(),
                            acsPerfPeg.getPegAuthServiceRequestProcessTimeCount(),
                            DConst.OAUTHSVC_RESPONSE_THRESHOLD,
                            systemThroughput, cpuPercentage);
                    break;

                case CODE_SERVICE:
                    assessOverloadForService(service,
                            acsPerfPeg.getCodeRequestProcessTime(),
                            acsPerfPeg.getPegCodeServiceRequestProcessTimeCount(),
                            DConst.OAUTHSVC_RESPONSE_THRESHOLD,
                            systemThroughput, cpuPercentage);
                    break;

                case TOKEN_SERVICE:
                    assessOverloadForService(service,
                            acsPerfPeg.getTokenRequestProcessTime(),
                            acsPerfPeg.getPegTokenServiceRequestProcessTimeCount(),
                            DConst.OAUTHSVC_RESPONSE_THRESHOLD,
                            systemThroughput, cpuPercentage);
                    break;

                // Reached only for a service that was registered directly through registerService
                // and has no case here. Its status is not rewritten, so it keeps DISABLED from
                // registration.
                default:
                    LOGGER.logBuilderFine(
                            "Invalid Service type detected in overload feature service : "
                                    + service + " OverloadRegistry", this.overloadRegistry,
                            " OverloadStatus : ", this.overloadStatus);
                    break;

            }
        }

        LOGGER.logBuilderFine("Overload Management details-checkOverload ", "OverloadRegistry",
                this.overloadRegistry, "OverloadStatus : ", this.overloadStatus);

        // Resets the counters so the next check covers a fresh interval; OverloadDetectorAudit
        // resets again in its finally block, which also covers an exception thrown before this
        // line.
        this.initializeOverloadParams();

    }

    /**
     * checks if a service is in warning status.
     * 
     * @param service the service to check
     * @return the boolean
     */
    public boolean isOverloaded(AcsServices service) {

        // The service must be non-null, since ConcurrentHashMap.get throws NullPointerException on
        // a null key; a service that was never registered gives null here.
        OverloadStatus status = this.overloadStatus.get(service);
        LOGGER.logBuilderFine(" OverloadStatus status ", status);

        if (status == OverloadStatus.ENABLED) {
            // Logs at warn level on every query while a service is ENABLED, so callers polling
            // often produce one warning per call.
            LOGGER.logBuilderWarn("OverloadStatus status Enabled for service ", service.toString());
        }

        // Unregistered, DISABLED and NOT_APPLICABLE all mean not overloaded; any other status
        // value, ENABLED included, returns true.
        if (status == null || status == OverloadStatus.DISABLED
                || status == OverloadStatus.NOT_APPLICABLE) {
            return false;
        }

        return true;
    }

    /**
     * assess overload for given service.
     * 
     * @param service the service to assess
     * @param responseTime Time taken by the service to process requests in interval
     * @param responseCount No of requests processed by the service in interval
     * @param threshold Threshold value for the particular service
     * @param systemThroughput System Throughput value
     * @param cpuPercentage CPU Usage percentage value
     */
    public void assessOverloadForService(AcsServices service, long responseTime,
            long responseCount, int threshold, long systemThroughput, int cpuPercentage) {

        // Defaults to DISABLED and is always written back at the end, so ENABLED does not persist:
        // a service turns off on the first check where its conditions fail.
        OverloadStatus status = OverloadStatus.DISABLED;

        // Read only for logging; the new status does not depend on the previous one.
        OverloadStatus presentStatus = this.overloadStatus.get(service);

        LOGGER.logBuilderFine("AcsServices", service, " OverloadStatus values ", "responseTime : ",
                responseTime, "  responseCount : ", responseCount, "  threshold : ", threshold,
                "presentStatus", presentStatus);

        // An idle interval with zero requests, or zero time, goes to DISABLED; the count test also
        // prevents division by zero below.
        if (responseTime > 0 && responseCount > 0 && threshold > 0) {

            // Long division truncates the average, so 2999 over 3 requests gives 999, not above a
            // threshold of 1000. All three conditions must hold strictly: the average above the
            // threshold, and throughput and CPU both above the system limits.
            if (((responseTime / responseCount) > threshold)
                    && (systemThroughput > DConst.OVERLOAD_SYSTEM_THROUGHPUT)
                    && (cpuPercentage > DConst.OVERLOAD_CPU_THRESHOLD)) {

                LOGGER.logBuilderWarn("OverloadStatus Enable for ", "service ", service,
                        "responseTime : ", responseTime, "responseCount : ", responseCount,
                        "threshold : ", threshold, "Avg Service response",
                        (responseTime / responseCount), "systemThroughput ", systemThroughput,
                        "cpuPercentage ", cpuPercentage, "presentStatus", presentStatus);

                // Dumps the whole peg only when a service is switched on, to keep its counters
                // next to the warning.
                LOGGER.logBuilderWarn("AcsPerfPegParams : ", acsPerfPeg);

                status = OverloadStatus.ENABLED;
            }
        } else {
            LOGGER.logBuilderFine("AcsServices", service,
                    "OverloadStatus values invalid . Settind service overload level to DISABLED ",
                    "responseTime : ", responseTime, "responseCount : ", responseCount,
                    "threshold : ", threshold);
        }

        // Written even when the status is unchanged; this put is the only place a status other
        // than DISABLED is set.
        this.overloadStatus.put(service, status);

    }

    /**
     * get the server load percentage.
     * 
     * 
     * @return the int
     */
    public int getSystemCPUPercentage() {
        // The platform returns a fraction from 0.0 to 1.0, or a negative value when the system
        // load cannot be read.
        double load = mbean.getSystemCpuLoad();

        // Any reading outside 0 to 1 is replaced with 0, so an unavailable reading shows up as 0
        // percent CPU.
        if (load < 0 || load > 1) { // valid values between 0 - 1
            LOGGER.logBuilderFine("CPU load is not in valid range.Setting to 0.0 ", load);
            load = 0.0;
        }

        // intValue truncates rather than rounds: a load of 0.876 gives 87.6, which becomes 87.
        return (new Double(load * 100)).intValue();
    }

    /** Initialize Overload params. */
    public void initializeOverloadParams() {
        // Starts a new measurement window for the throughput that checkOverload compares against
        // the system limit.
        acsPerfPeg.resetThroughput();
        // Zeroes the per-service time and count totals so the averages in the next check cover
        // only the new interval.
        acsPerfPeg.resetResponseTimes();
    }

}
