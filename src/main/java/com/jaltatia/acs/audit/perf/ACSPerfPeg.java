package com.jaltatia.acs.audit.perf;

import com.jaltatia.acs.enums.AcsServices;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.cluster.http.HTTPNotificationPerfPegs;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

/**
 * This class implements the ACS peg counting logic.
 *
 * Each peg is a counter of some event or duration of an event.
 */
public class ACSPerfPeg implements DirectoryServicePerfPeg, ContactServicePerfPeg, HTTPNotificationPerfPegs, UserServicePerfPeg, PictureServicePerfPeg, ServiceDiscoveryPerfPeg, OverloadPerfPeg, Serializable, OAuthServicePerfPeg {
    /**
     * Static fields, including LOGGER and the histogram bounds, are not part of the serialized
     * form. A deserialized instance therefore uses the bounds computed by the receiving JVM.
     * AtomicLong and LongAdder are both Serializable, so counter values travel with the object.
     */
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerManager.getLogger(ACSPerfPeg.class.getName());

    /**
     * These three holders keep their services' outcome and timing counters themselves. This class
     * forwards to them and adds the throughput and histogram pegs around each call.
     */
    private final AutoCfgServicePerfPeg autoCfgServicePerfPeg = new AutoCfgServicePerfPeg();
    private final WebDeploymentServicePerfPeg webDeploymentServicePerfPeg = new WebDeploymentServicePerfPeg();
    private final WebDeploymentDownloadsPerfPeg webDeploymentDownloadsPerfPeg = new WebDeploymentDownloadsPerfPeg();

    /**
     * Outcome counters only grow: no method in this class resets or decrements them. They wrap to
     * negative only past Long.MAX_VALUE.
     */
    private final AtomicLong pegDirectorySearchRequestSuccess = new AtomicLong();
    private final AtomicLong pegDirectorySearchRequestFailed = new AtomicLong();
    private final AtomicLong pegDirectorySearchRequestInvalid = new AtomicLong();
    /**
     * Time sums use LongAdder because every request adds to them, often from many threads at once.
     * Its sum() is not an atomic snapshot, and the matching count is a separate AtomicLong. A
     * reader can see a sum that already includes a request whose count is not yet visible, or the
     * reverse, so an average taken under load is approximate.
     */
    private final LongAdder pegSearchRequestResponseTime = new LongAdder();
    /**
     * This count is the divisor for the sum above. It only moves in pegSearchRequestProcessTime
     * and is cleared with the sum in resetResponseTimes.
     */
    private final AtomicLong pegSearchRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegSearchRequestResponseTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceAddRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceAddRequestFailed = new AtomicLong();
    private final AtomicLong pegContactServiceAddRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactServiceAddRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactServiceAddRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceAddRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceAddRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceUpdateRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceUpdateRequestFailed = new AtomicLong();
    private final AtomicLong pegContactServiceUpdateRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactServiceUpdateRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactServiceUpdateRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceUpdateRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceUpdateRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceDeleteRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceDeleteRequestFailed = new AtomicLong();
    private final AtomicLong pegContactServiceDeleteRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactServiceDeleteRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactServiceDeleteRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceDeleteRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceDeleteRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceGetContactsRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceGetContactsRequestFailure = new AtomicLong();
    private final AtomicLong pegContactServiceGetContactsRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactServiceGetContactsRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceGetContactsRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceGetContactsRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceGetContactRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceGetContactRequestFailure = new AtomicLong();
    private final AtomicLong pegContactServiceGetContactRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactServiceGetContactRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactServiceGetContactRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceGetContactRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceGetContactRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceSearchContactRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceSearchContactRequestFailure = new AtomicLong();
    private final AtomicLong pegContactServiceSearchContactRequestInvalid = new AtomicLong();
    private final LongAdder pegContactServiceSearchContactRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceSearchContactRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceSearchContactRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceCreateAsyncSearchRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceCreateAsyncSearchRequestFailed = new AtomicLong();
    private final AtomicLong pegContactServiceCreateAsyncSearchRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactServiceCreateAsyncSearchRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactServiceCreateAsyncSearchRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceCreateAsyncSearchRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactServiceCancelAsyncSearchRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactServiceCancelAsyncSearchRequestFailed = new AtomicLong();
    private final AtomicLong pegContactServiceCancelAsyncSearchRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactServiceCancelAsyncSearchRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactServiceCancelAsyncSearchRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactServiceCancelAsyncSearchRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactGroupServiceModifyGroupRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactGroupServiceModifyGroupRequestFailed = new AtomicLong();
    private final AtomicLong pegContactGroupServiceModifyGroupRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactGroupServiceModifyGroupRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactGroupServiceModifyGroupRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactGroupServiceModifyGroupRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactGroupServiceAddGroupRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactGroupServiceAddGroupRequestFailed = new AtomicLong();
    private final AtomicLong pegContactGroupServiceAddGroupRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactGroupServiceAddGroupRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactGroupServiceAddGroupRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactGroupServiceAddGroupRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactGroupServiceAddGroupRequestProcessTimeAboveThreshold = new AtomicLong();


    private final AtomicLong pegContactGroupServiceGetContactGroupsRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactGroupServiceGetContactGroupsRequestFailed = new AtomicLong();
    private final AtomicLong pegContactGroupServiceGetContactGroupsRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactGroupServiceGetContactGroupsRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactGroupServiceGetContactGroupsRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactGroupServiceGetContactGroupsRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegUserServiceGetUserDetailsRequestSuccess = new AtomicLong();
    private final AtomicLong pegUserServiceGetUserDetailsRequestFailed = new AtomicLong();
    private final AtomicLong pegUserServiceGetUserDetailsRequestInvalid = new AtomicLong();
    private final AtomicLong pegUserServiceGetUserDetailsRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegUserServiceGetUserDetailsRequestResponseTime = new LongAdder();
    private final AtomicLong pegUserServiceGetUserDetailsRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegUserServiceGetUserDetailsProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegUserServiceAddUserPrefRequestSuccess = new AtomicLong();
    private final AtomicLong pegUserServiceAddUserPrefRequestFailed = new AtomicLong();
    private final AtomicLong pegUserServiceAddUserPrefRequestInvalid = new AtomicLong();
    private final AtomicLong pegUserServiceAddUserPrefRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegUserServiceAddUserPrefRequestResponseTime = new LongAdder();
    private final AtomicLong pegUserServiceAddUserPrefRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegUserServiceAddUserPrefProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegPictureServiceGetPictureRequestSuccess = new AtomicLong();
    private final AtomicLong pegPictureServiceGetPictureRequestFailed = new AtomicLong();
    private final AtomicLong pegPictureServiceGetPictureRequestInvalid = new AtomicLong();
    private final LongAdder pegPictureServiceGetPictureRequestResponseTime = new LongAdder();
    private final AtomicLong pegPictureServiceGetPictureRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegPictureServiceGetPictureProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong httpEventingNotificationSuccesses = new AtomicLong();
    private final AtomicLong httpEventingNotificationFailures = new AtomicLong();
    private final AtomicLong httpEventingMessageRetries = new AtomicLong();

    private final AtomicLong pegServiceDiscoveryRequestSuccess = new AtomicLong();
    private final AtomicLong pegServiceDiscoveryRequestFailed = new AtomicLong();
    private final LongAdder pegServiceDiscoveryRequestProcessTime = new LongAdder();
    private final AtomicLong pegServiceDiscoveryRequestProcessTimeResponseTimeCount = new AtomicLong();
    private final AtomicLong pegServiceDiscoveryRequestProcessTimeProcessTimeAboveThreshold = new AtomicLong();

    /**
     * The long-poll counters take part in no throughput total, and no reset method clears them.
     */
    private final AtomicLong longPoll = new AtomicLong();
    private final AtomicLong longPollWait = new AtomicLong();

    // Events process times histograms (in milliseconds)
    private final AtomicLong bin10ms = new AtomicLong();
    /**
     * Bins are cumulative since class load and are shared by every service that calls pegBinMs, so
     * one request of any service moves exactly one bin.
     */
    private final AtomicLong bin20ms = new AtomicLong();
    private final AtomicLong bin50ms = new AtomicLong();
    private final AtomicLong bin100ms = new AtomicLong();
    private final AtomicLong bin200ms = new AtomicLong();
    private final AtomicLong bin500ms = new AtomicLong();
    private final AtomicLong bin1000ms = new AtomicLong();
    /**
     * Catches everything from 1000 ms upward with no upper bound.
     */
    private final AtomicLong binPlus = new AtomicLong();

    // Throughput per service
    private final LongAdder pegServiceDiscoveryThroughput = new LongAdder();
    /**
     * Every outcome peg (success, failed, invalid, unauthorized) adds exactly one to its service's
     * adder. Process-time and above-threshold pegs add nothing, so each adder equals the number of
     * finished requests since the last resetThroughput. This adder is shared by the add, update,
     * delete, get-contacts and get-contact outcomes.
     */
    private final LongAdder pegContactServiceThroughput = new LongAdder();
    /**
     * Shared by the synchronous search, create-async-search and cancel-async-search outcomes.
     */
    private final LongAdder pegContactServiceSearchThroughput = new LongAdder();
    /**
     * Counts only modify-group outcomes; add, delete and rename group have their own adders below.
     */
    private final LongAdder pegContactGroupModifyServiceThroughput = new LongAdder();
    private final LongAdder pegContactGroupGetServiceThroughput = new LongAdder();
    private final LongAdder pegDirectoryServiceSearchThroughput = new LongAdder();
    private final LongAdder pegPictureServiceThroughput = new LongAdder();
    private final LongAdder pegUserServiceThroughput = new LongAdder();
    private final LongAdder pegHttpNotificationServiceThroughput = new LongAdder();
    private final LongAdder pegAutoConfigServiceThroughput = new LongAdder();
    private final LongAdder pegWebDeploymentServiceThroughput = new LongAdder();
    private final LongAdder pegWebDeploymentDownloadServiceThroughput = new LongAdder();
    
    /**
     * Contact group add, delete and rename each have their own adder, separate from the modify and
     * get adders above.
     */
    private final LongAdder pegContactGroupAddServiceThroughput = new LongAdder();
    private final AtomicLong pegContactGroupServiceDeleteGroupRequestSuccess = new AtomicLong();
    private final LongAdder pegContactGroupDeleteServiceThroughput = new LongAdder();
    private final LongAdder pegContactGroupRenameServiceThroughput = new LongAdder();
    
    private final AtomicLong pegContactGroupServiceDeleteGroupRequestFailed = new AtomicLong();
    private final AtomicLong pegContactGroupServiceDeleteGroupRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactGroupServiceDeleteGroupRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactGroupServiceDeleteGroupRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactGroupServiceDeleteGroupRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactGroupServiceDeleteGroupRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegContactGroupServiceRenameGroupRequestSuccess = new AtomicLong();
    private final AtomicLong pegContactGroupServiceRenameGroupRequestFailed = new AtomicLong();
    private final AtomicLong pegContactGroupServiceRenameGroupRequestInvalid = new AtomicLong();
    private final AtomicLong pegContactGroupServiceRenameGroupRequestUnAuthorized = new AtomicLong();
    private final LongAdder pegContactGroupServiceRenameGroupRequestResponseTime = new LongAdder();
    private final AtomicLong pegContactGroupServiceRenameGroupRequestResponseTimeCount = new AtomicLong();
    private final AtomicLong pegContactGroupServiceRenameGroupRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegAuthorizeResourceProcessTimeAboveThreshold = new AtomicLong();
    private final AtomicLong pegTokenResourceProcessTimeAboveThreshold = new AtomicLong();
    private final AtomicLong pegCodeResourceRequestProcessTimeAboveThreshold = new AtomicLong();

    private final AtomicLong pegAuthorizeResourceProcessSuccess = new AtomicLong();
    private final AtomicLong pegAuthorizeResourceProcessFailed = new AtomicLong();
    private final AtomicLong pegAuthorizeResourceProcessInvalid = new AtomicLong();
    private final LongAdder pegAuthorizeResourceProcessResponseTime = new LongAdder();
    private final AtomicLong pegAuthorizeResourceProcessResponseTimeCount = new AtomicLong();
    private final AtomicLong pegAuthorizeResourceProcessResponseTimeAboveThreshold = new AtomicLong();
    private final LongAdder pegAuthorizeResourceThroughput = new LongAdder();

    private final AtomicLong pegCodeResourceProcessSuccess = new AtomicLong();
    private final AtomicLong pegCodeResourceProcessFailed = new AtomicLong();
    private final AtomicLong pegCodeResourceProcessInvalid = new AtomicLong();
    private final LongAdder pegCodeResourceProcessResponseTime = new LongAdder();
    private final AtomicLong pegCodeResourceProcessResponseTimeCount = new AtomicLong();
    private final AtomicLong pegCodeResourceProcessResponseTimeAboveThreshold = new AtomicLong();
    private final LongAdder pegCodeResourceThroughput = new LongAdder();

    private final AtomicLong pegTokenResourceProcessSuccess = new AtomicLong();
    private final AtomicLong pegTokenResourceProcessFailed = new AtomicLong();
    private final AtomicLong pegTokenResourceProcessInvalid = new AtomicLong();
    private final LongAdder pegTokenResourceProcessResponseTime = new LongAdder();
    private final AtomicLong pegTokenResourceProcessResponseTimeCount = new AtomicLong();
    private final AtomicLong pegTokenResourceProcessResponseTimeAboveThreshold = new AtomicLong();
    private final LongAdder pegTokenResourceThroughput = new LongAdder();

    /**
     * Histogram upper bounds in milliseconds, each exclusive; pegBinMs compares against them in
     * this order.
     */
    private static final long NUM10 = 10;
    private static final long NUM20 = 20;
    private static final long NUM50 = 50;
    private static final long NUM100 = 100;
    private static final long NUM200 = 200;
    private static final long NUM500 = 500;
    private static final long NUM1000 = 1000;
    /**
     * This field is not final because the static block assigns it. Nothing else in this class
     * writes it, so it is fixed after class initialisation.
     */
    private static long NUM5000 = 5000;

    static {
        // The processor count is read once, when the class is initialised. Machines with 10 or
        // more processors get a 7000 ms warning bound and others get 5000 ms. A later change in
        // available processors does not move the bound.
        if (Runtime.getRuntime().availableProcessors() >= 10) {
            NUM5000 = 7000;
        } else {
            // This repeats the initialiser's value, so the else branch leaves NUM5000 as it
            // already was.
            NUM5000 = 5000;
        }
    }

    /**
     * Increment successful requests peg count.
     */
    @Override
    public void pegServiceDiscoveryRequestSuccess() {
        // Each outcome peg also adds one to the service's throughput adder. The two must stay in
        // step so that throughput equals the sum of outcome pegs since the last reset.
        pegServiceDiscoveryRequestSuccess.incrementAndGet();
        pegServiceDiscoveryThroughput.increment();
    }

    /**
     * Increment unsuccessful requests peg count.
     */
    @Override
    public void pegServiceDiscoveryRequestFailed() {
        pegServiceDiscoveryRequestFailed.incrementAndGet();
        pegServiceDiscoveryThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     *
     * @param processTime  response time in milliseconds
     */
    @Override
    public void pegServiceDiscoveryRequestProcessTime(long processTime) {
        // The value is added to the sum before the count is incremented; a concurrent reader may
        // briefly see one without the other.
        pegServiceDiscoveryRequestProcessTime.add(processTime);
        pegServiceDiscoveryRequestProcessTimeResponseTimeCount.incrementAndGet();
        // The same value is also filed into the shared histogram, with the service discovery name
        // used only if the latency warning fires.
        pegBinMs(processTime, AcsServices.AADS_SERVICE_DISCOVERY.toString());
    }

    /**
     * Register response times above the configured threshold.
     */
    @Override
    public void pegServiceDiscoveryRequestProcessTimeAboveThreshold() {
        // The caller decides what counts as slow; this only counts. Throughput and the histogram
        // are not touched, so a slow request is recorded here and, separately, by the process-time
        // peg.
        pegServiceDiscoveryRequestProcessTimeProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return the current number of successful service discovery requests
     */
    public long getPegServiceDiscoveryRequestSuccess() {
        return pegServiceDiscoveryRequestSuccess.get();
    }

    /**
     * @return the current number of failed service discovery requests
     */
    public long getPegServiceDiscoveryRequestFailed() {
        return pegServiceDiscoveryRequestFailed.get();
    }

    /**
     * @return the current sum of the processing time for the service discovery requests which have been counted to the sum so far
     */
    public long getPegServiceDiscoveryRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes. Dividing by
        // getPegServiceDiscoveryResponseCount gives the mean, for example 900 ms over 30 requests
        // is 30 ms.
        return pegServiceDiscoveryRequestProcessTime.sum();
    }

    /**
     * @return the number of service discovery requests that have been counted to the sum of processing time so far
     */
    public long getPegServiceDiscoveryResponseCount() {
        // Counts process-time pegs, not outcome pegs, so it can differ from success plus failed.
        // It is cleared with the sum in resetResponseTimes.
        return pegServiceDiscoveryRequestProcessTimeResponseTimeCount.get();
    }

    /**
     * @return the current number of service discovery requests which have taken longer to process than the configured threshold
     */
    public long getPegServiceDiscoveryRequestProcessTimeAboveThreshold() {
        // Cumulative since start; resetResponseTimes leaves above-threshold counters untouched.
        return pegServiceDiscoveryRequestProcessTimeProcessTimeAboveThreshold.get();
    }

    /**
     * @return number of directory search success requests.
     */
    public long getDirectorySearchRequestSuccess() {
        // Counts successes since start; never reset by this class.
        return pegDirectorySearchRequestSuccess.get();
    }

    /**
     * @return number of directory search criteria success requests.
     */
    public long getDirectorySearchCriteriaRequestSuccess() {
        // Reads the same counter as getDirectorySearchRequestSuccess, so both getters always
        // return the same value.
        return pegDirectorySearchRequestSuccess.get();
    }

    /**
     * @return number of directory search failure requests.
     */
    public long getDirectorySearchRequestFailed() {
        return pegDirectorySearchRequestFailed.get();
    }

    /**
     * @return number of directory search invalid requests.
     */
    public long getDirectorySearchRequestInvalid() {
        return pegDirectorySearchRequestInvalid.get();
    }

    /**
     * @return The number of milliseconds it took to process the search requests.
     */
    public long getSearchRequestResponseTime() {
        // Milliseconds summed since the last resetResponseTimes. Dividing by
        // getSearchRequestResponseCount gives the mean, for example 1200 ms over 40 requests is 30
        // ms.
        return pegSearchRequestResponseTime.sum();
    }

    /**
     * @return the total number of search requests.
     */
    public long getSearchRequestResponseCount() {
        // Counts process-time pegs for directory search, not outcome pegs, and resets with the
        // sum.
        return pegSearchRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of search requests  above threshold
     */
    public long getSearchRequestResponseTimeAboveThreshold() {
        // Cumulative since start; no method here clears it.
        return pegSearchRequestResponseTimeAboveThreshold.get();
    }

    /**
     * Increment successful requests peg count
     */
    @Override
    public void pegDirectorySearchRequestSuccess() {
        // Success, failed and invalid directory outcomes all feed one throughput adder.
        pegDirectorySearchRequestSuccess.incrementAndGet();
        pegDirectoryServiceSearchThroughput.increment();
    }

    /**
     * Increment unsuccessful requests peg count
     */
    @Override
    public void pegDirectorySearchRequestFailed() {
        pegDirectorySearchRequestFailed.incrementAndGet();
        pegDirectoryServiceSearchThroughput.increment();
    }

    /**
     * Increment invalid requests peg count
     */
    @Override
    public void pegDirectorySearchRequestInvalid() {
        pegDirectorySearchRequestInvalid.incrementAndGet();
        pegDirectoryServiceSearchThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries
     *
     * @param responseTime the processing time of the request.
     */
    @Override
    public void pegSearchRequestProcessTime(long responseTime) {
        // The sum is added before the count, the same order as service discovery.
        pegSearchRequestResponseTime.add(responseTime);
        pegSearchRequestResponseTimeCount.incrementAndGet();
        // Directory search times also feed the shared histogram.
        pegBinMs(responseTime, AcsServices.DIRECTORY_SERVICE_SEARCH_DIR.toString());
    }

    /**
     * Registers response times above the threshold
     */
    @Override
    public void pegSearchRequestProcessTimeAboveThreshold() {
        // Only counts; the caller applies the threshold.
        pegSearchRequestResponseTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Code endpoint outcomes each add one to the code throughput adder. That adder is not part of
     * getServerThroughput.
     */
    @Override
    public void pegCodeRequestSuccess() {
        pegCodeResourceProcessSuccess.incrementAndGet();
        pegCodeResourceThroughput.increment();

    }

    @Override
    public void pegCodeRequestFailed() {
        pegCodeResourceProcessFailed.incrementAndGet();
        pegCodeResourceThroughput.increment();

    }

    @Override
    public void pegCodeRequestInvalid() {
        // Invalid code requests count toward code throughput like successes and failures.
        pegCodeResourceProcessInvalid.incrementAndGet();
        pegCodeResourceThroughput.increment();
    }

    @Override
    public void pegAuthorizeRequestInvalid() {
        // Invalid authorize requests count toward authorize throughput like successes and
        // failures.
        pegAuthorizeResourceProcessInvalid.incrementAndGet();
        pegAuthorizeResourceThroughput.increment();
    }

    /**
     * Number of authorize process-time pegs; it is the divisor for getAuthorizeRequestProcessTime.
     */
    @Override
    public long getPegAuthServiceRequestProcessTimeCount() {
        return pegAuthorizeResourceProcessResponseTimeCount.get();
    }

    /**
     * Number of code process-time pegs; it is the divisor for getCodeRequestProcessTime.
     */
    @Override
    public long getPegCodeServiceRequestProcessTimeCount() {
        return pegCodeResourceProcessResponseTimeCount.get();
    }

    /**
     * Number of token process-time pegs; it is the divisor for getTokenRequestProcessTime.
     */
    @Override
    public long getPegTokenServiceRequestProcessTimeCount() {
        return pegTokenResourceProcessResponseTimeCount.get();
    }

    @Override
    public void pegAuthorizeRequestSuccess() {
        pegAuthorizeResourceProcessSuccess.incrementAndGet();
        pegAuthorizeResourceThroughput.increment();
    }

    @Override
    public void pegAuthorizeRequestFailed() {
        pegAuthorizeResourceProcessFailed.incrementAndGet();
        pegAuthorizeResourceThroughput.increment();
    }

    @Override
    public void pegTokenRequestInvalid() {
        pegTokenResourceProcessInvalid.incrementAndGet();
        pegTokenResourceThroughput.increment();
    }

    @Override
    public void pegTokenRequestSuccess() {
        pegTokenResourceProcessSuccess.incrementAndGet();
        pegTokenResourceThroughput.increment();
    }

    @Override
    public void pegTokenRequestFailed() {
        pegTokenResourceProcessFailed.incrementAndGet();
        pegTokenResourceThroughput.increment();
    }

    /**
     * The sum is added before the count. The value also feeds the shared histogram under the
     * authorize service name.
     */
    @Override
    public void pegAuthorizeRequestProcessTime(long responseTime) {
        pegAuthorizeResourceProcessResponseTime.add(responseTime);
        pegAuthorizeResourceProcessResponseTimeCount.incrementAndGet();
        pegBinMs(responseTime, AcsServices.AUTHORIZE_SERVICE.toString());
    }

    /**
     * Authorize processing time in milliseconds. For example, 3000 ms over 100 pegs gives a 30 ms
     * mean.
     */
    @Override
    public long getAuthorizeRequestProcessTime() {
        return pegAuthorizeResourceProcessResponseTime.sum();
    }

    @Override
    public long getCodeRequestProcessTime() {
        return pegCodeResourceProcessResponseTime.sum();
    }

    @Override
    public long getTokenRequestProcessTime() {
        return pegTokenResourceProcessResponseTime.sum();
    }

    /**
     * Increments the response-time above-threshold counter for authorize; the caller decides when
     * a request qualifies.
     */
    @Override
    public void pegAuthorizeRequestProcessTimeAboveThreshold() {
        pegAuthorizeResourceProcessResponseTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Code times are summed, counted and binned in the same way as authorize times.
     */
    @Override
    public void pegCodeRequestProcessTime(long responseTime) {
        pegCodeResourceProcessResponseTime.add(responseTime);
        pegCodeResourceProcessResponseTimeCount.incrementAndGet();
        pegBinMs(responseTime, AcsServices.CODE_SERVICE.toString());
    }

    @Override
    public void pegCodeRequestProcessTimeAboveThreshold() {
        pegCodeResourceProcessResponseTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Token times are summed, counted and binned in the same way as authorize times.
     */
    @Override
    public void pegTokenRequestProcessTime(long responseTime) {
        pegTokenResourceProcessResponseTime.add(responseTime);
        pegTokenResourceProcessResponseTimeCount.incrementAndGet();
        pegBinMs(responseTime, AcsServices.TOKEN_SERVICE.toString());
    }

    /**
     * Only counts; the caller applies the threshold.
     */
    @Override
    public void pegTokenRequestProcessTimeAboveThreshold() {
        pegTokenResourceProcessResponseTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Allocate process time to one of the histogram bins.
     *
     * @param ms  response time in milliseconds
     *
     * @param resource
     *            resource name used in the latency warning
     */
    public void  pegBinMs(long ms, String resource) {
        // Thresholds are checked in ascending order and each test is strict, so every value lands
        // in exactly one bin. For example, 9 ms goes to bin10ms, 10 ms to bin20ms, 999 ms to
        // bin1000ms and 1000 ms to binPlus. Zero and negative values fall into bin10ms. Testing a
        // larger bound first would let it swallow values meant for the smaller bins. Each call
        // bumps exactly one bin, so the bins add up to the number of calls since the class was
        // loaded; no method here resets them.
        if (ms < NUM10)
            pegBin10ms();
        else if (ms < NUM20)
            pegBin20ms();
        else if (ms < NUM50)
            pegBin50ms();
        else if (ms < NUM100)
            pegBin100ms();
        else if (ms < NUM200)
            pegBin200ms();
        else if (ms < NUM500)
            pegBin500ms();
        else if (ms < NUM1000)
            pegBin1000ms();
        else {
            pegBinPlus();
            // The warning fires only for values strictly above NUM5000, which is 5000 or 7000
            // depending on processor count. So 5000 ms is counted in binPlus without any log line,
            // and on a machine with 10 or more processors so is 6500 ms. Load and heap are sampled
            // only inside this branch, which keeps the MXBean lookups off the path taken by
            // ordinary latencies.
            if (ms > NUM5000) {
                // getSystemLoadAverage returns a negative value on platforms that cannot report a
                // load average, so the logged figure may be negative.
                double load = ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
                // Heap usage in bytes at the moment of logging, not at the moment the slow request
                // was running.
                long memory = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed();
                // The resource string comes from the caller and is used only in this log line; it
                // has no effect on which bin is counted.
                LOGGER.logBuilderWarn(new Object[]{"Latency exceeds 5 seconds: ", resource, " , latency ", ms,
                    " ms, load average ", load, " , memory ", memory});
            }
        }
    }


    /**
     * Increment processing time of requests below 10 ms
     */
    public void pegBin10ms() {
        // Public so callers can bin a time directly. Doing so bypasses pegBinMs and its
        // slow-latency warning.
        bin10ms.incrementAndGet();
    }


    /**
     * Increment processing time of requests between 10 ms and 20 ms
     */
    public void pegBin20ms() {
        bin20ms.incrementAndGet();
    }

    /**
     * Increment processing time of requests between 20 ms and 50 ms
     */
    public void pegBin50ms() {
        bin50ms.incrementAndGet();
    }

    /**
     * Increment processing time of requests between 50 ms and 100 ms
     */
    public void pegBin100ms() {
        bin100ms.incrementAndGet();
    }

    /**
     * Increment processing time of requests between 100 ms and 200 ms
     */
    public void pegBin200ms() {
        bin200ms.incrementAndGet();
    }

    /**
     * Increment processing time of requests between 200 ms and 500 ms
     */
    public void pegBin500ms() {
        bin500ms.incrementAndGet();
    }

    /**
     * Increment processing time of requests between 500 ms and 1second
     */
    public void pegBin1000ms() {
        bin1000ms.incrementAndGet();
    }

    /**
     * Increment processing time of requests between 1 second and up
     */
    public void pegBinPlus() {
        // Counts every time of 1000 ms or more, whether or not a warning was logged.
        binPlus.incrementAndGet();
    }


    /**
     * @return accumulation of requests whose processing time has been below 10 ms
     */
    public long getBin10ms() {
        // Cumulative since class load; no reset method clears the bins.
        return bin10ms.get();
    }


    /**
     * @return accumulation of requests whose processing time has taken between 10 and 20 ms
     */
    public long getBin20ms() {
        return bin20ms.get();
    }

    /**
     * @return accumulation of requests whose processing time has taken between 20 and 50 ms
     */
    public long getBin50ms() {
        return bin50ms.get();
    }

    /**
     * @return accumulation of requests whose processing time has taken between 50 ms and 100 ms
     */
    public long getBin100ms() {
        return bin100ms.get();
    }

    /**
     * @return accumulation of requests whose processing time has taken between 100 ms and 200 ms
     */
    public long getBin200ms() {
        return bin200ms.get();
    }

    /**
     * @return accumulation of requests whose processing time has taken between 200 ms and 500 ms
     */
    public long getBin500ms() {
        return bin500ms.get();
    }


    /**
     * @return accumulation of requests whose processing time has taken between 500 ms and 1000ms
     */
    public long getBin1000ms() {
        return bin1000ms.get();
    }

    /**
     * @return accumulation of requests whose processing time has taken between 1000ms and more
     */
    public long getBinPlus() {
        // Includes times that also triggered the slow-latency warning.
        return binPlus.get();
    }




    /**
     * Increment autoconfig total successful requests peg count
     */
    public void pegAutoCfgServiceRequestSuccess() {
        // The holder keeps the outcome count. The throughput adder lives here so that
        // getServerThroughput and resetThroughput can reach it.
        autoCfgServicePerfPeg.pegRequestSuccess();
        pegAutoConfigServiceThroughput.increment();
    }

    /**
     * Increment autoconfig total unsuccessful requests peg count
     */
    public void pegAutoCfgServiceRequestFailed() {
        // A failure counts one unit of auto-config throughput, like a success.
        autoCfgServicePerfPeg.pegRequestFailed();
        pegAutoConfigServiceThroughput.increment();
    }

    /**
     * Increment autoconfig total invalid requests peg count
     */
    public void pegAutoCfgServiceRequestInvalid() {
        // Invalid auto-config requests also count one unit of throughput.
        autoCfgServicePerfPeg.pegRequestInvalid();
        pegAutoConfigServiceThroughput.increment();
    }

    /**
     * Add autoconfig processing time in ms to the sum of times for existing entries
     */
    public void pegAutoCfgServiceProcessTime(long processTime) {
        // Timing goes to the holder, and the same value feeds the histogram shared with all other
        // services.
        autoCfgServicePerfPeg.pegProcessTime(processTime);
        pegBinMs(processTime, AcsServices.AUTOCONFIG_SERVICE_GETSETTINGS.toString());
    }

    /**
     * Register response times above the configured threshold.
     */
    public void pegAutoCfgServiceProcessTimeAboveThreshold() {
        // No throughput or histogram update; only the holder counts it.
        autoCfgServicePerfPeg.pegProcessTimeAboveThreshold();
    }

    /**
     * These auto-config getters return whatever the holder reports; this class keeps no copy.
     */
    public long getAutoCfgServiceRequestSuccess(){
        return autoCfgServicePerfPeg.getRequestSuccess();
    }

    public long getAutoCfgServiceRequestFailed(){
        return autoCfgServicePerfPeg.getRequestFailed();
    }

    public long getAutoCfgServiceRequestInvalid(){
        return autoCfgServicePerfPeg.getRequestInvalid();
    }

    public long getAutoCfgServiceProcessTime(){
        return autoCfgServicePerfPeg.getProcessTime();
    }

    /**
     * Returns the holder's count of process-time pegs, the divisor for
     * getAutoCfgServiceProcessTime.
     */
    public long getAutoCfgServicegetResponseCount(){
        return autoCfgServicePerfPeg.getResponseCount();
    }

    public long getAutoCfgServiceProcessTimeAboveThreshold(){
        return autoCfgServicePerfPeg.getProcessTimeAboveThreshold();
    }

    /**
     * Increment web deployment service total successful requests peg count
     */
    public void pegWebDeploymentServiceRequestSuccess() {
        // The holder keeps the outcome; web deployment throughput is counted here.
        webDeploymentServicePerfPeg.pegRequestSuccess();
        pegWebDeploymentServiceThroughput.increment();
    }

    /**
     * Increment webdeployment total unsuccessful requests peg count
     */
    public void pegWebDeploymentServiceRequestFailed() {
        // A failure also counts one unit of web deployment throughput.
        webDeploymentServicePerfPeg.pegRequestFailed();
        pegWebDeploymentServiceThroughput.increment();
    }

    /**
     * Add web deployment processing time in ms to the sum of times for existing entries
     */
    public void pegWebDeploymentServiceProcessTime(long processTime) {
        // Timing goes to the holder and into the shared histogram.
        webDeploymentServicePerfPeg.pegProcessTime(processTime);
        pegBinMs(processTime, AcsServices.WEBDEPLOYMENT_SERVICE.toString());
    }

    /**
     * Register response times above the configured threshold.
     */
    public void pegWebDeploymentServiceProcessTimeAboveThreshold() {
        // Only the holder counts this; no throughput or histogram change.
        webDeploymentServicePerfPeg.pegProcessTimeAboveThreshold();
    }

    public long getWebDeploymentServiceRequestSuccess(){
        return webDeploymentServicePerfPeg.getRequestSuccess();
    }

    public long getWebDeploymentServiceRequestFailed(){
        return webDeploymentServicePerfPeg.getRequestFailed();
    }

    public long getWebDeploymentServiceProcessTime(){
        return webDeploymentServicePerfPeg.getProcessTime();
    }

    /**
     * Holder's count of process-time pegs, the divisor for getWebDeploymentServiceProcessTime.
     */
    public long getWebDeploymentServicegetResponseCount(){
        return webDeploymentServicePerfPeg.getResponseCount();
    }

    public long getWebDeploymentServiceProcessTimeAboveThreshold(){
        return webDeploymentServicePerfPeg.getProcessTimeAboveThreshold();
    }

    /**
     * Increment web deployment downloads total successful requests peg count
     */
    public void pegWebDeploymentDownloadsRequestSuccess() {
        // Download outcomes have their own throughput adder, separate from the web deployment
        // service adder.
        webDeploymentDownloadsPerfPeg.pegRequestSuccess();
        pegWebDeploymentDownloadServiceThroughput.increment();
    }

    /**
     * Increment webdeployment download total unsuccessful requests peg count
     */
    public void pegWebDeploymentDownloadsRequestFailed() {
        // A failed download counts one unit of download throughput.
        webDeploymentDownloadsPerfPeg.pegRequestFailed();
        pegWebDeploymentDownloadServiceThroughput.increment();
    }

    public long getWebDeploymentDownloadsRequestSuccess(){
        return webDeploymentDownloadsPerfPeg.getRequestSuccess();
    }

    public long getWebDeploymentDownloadsRequestFailed(){
        return webDeploymentDownloadsPerfPeg.getRequestFailed();
    }


    /**
     * @return number of add contacts requests - service is serving result.
     */
    public long getPegContactServiceAddRequestSuccess() {
        // Cumulative since start; outcome counters are never reset by this class.
        return pegContactServiceAddRequestSuccess.get();
    }

    /**
     * @return number of add contacts requests - service cannot serve result.
     */
    public long getPegContactServiceAddRequestFailed() {
        return pegContactServiceAddRequestFailed.get();
    }

    /**
     * @return number of failed add contacts requests - client provided invalid ids or other bad information.
     */
    public long getPegContactServiceAddRequestInvalid() {
        return pegContactServiceAddRequestInvalid.get();
    }

    /**
     * @return number of UnAuthorized add requests - client provided invalid user identification.
     */
    public long getPegContactServiceAddRequestUnAuthorized() {
        return pegContactServiceAddRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegContactServiceAddRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes. Divide by
        // getPegContactServiceAddRequestProcessTimeCount for the mean.
        return pegContactServiceAddRequestResponseTime.sum();
    }

    /**
     * @return the total number of add requests.
     */
    public long getPegContactServiceAddRequestProcessTimeCount() {
        // Counts process-time pegs, not outcome pegs, and resets with the sum.
        return pegContactServiceAddRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of queries above threshold
     */
    public long getPegContactServiceAddRequestProcessTimeAboveThreshold() {
        // Cumulative since start; no method here clears above-threshold counters.
        return pegContactServiceAddRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful add contacts requests.
     */
    @Override
    public void pegContactServiceAddRequestSuccess() {
        // All four add outcomes feed the contact service throughput adder shared with update,
        // delete and the get methods.
        pegContactServiceAddRequestSuccess.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment unsuccessful add contacts requests peg count.
     */
    @Override
    public void pegContactServiceAddRequestFailed() {
        pegContactServiceAddRequestFailed.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment invalid add contacts requests peg count.
     */
    @Override
    public void pegContactServiceAddRequestInvalid() {
        pegContactServiceAddRequestInvalid.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment UnAuthorized add contacts requests peg count.
     */
    @Override
    public void pegContactServiceAddRequestUnAuthorized() {
        // Unauthorized requests count toward throughput like any other outcome.
        pegContactServiceAddRequestUnAuthorized.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     *
     * @param processTime the processing time of the request in milliseconds.
     */
    @Override
    public void pegContactServiceAddRequestProcessTime(long processTime) {
        // The count is incremented before the sum here, while some other process-time methods add
        // first. In either order a concurrent reader can briefly see one without the other.
        pegContactServiceAddRequestResponseTimeCount.incrementAndGet();
        pegContactServiceAddRequestResponseTime.add(processTime);
        // Add times also feed the shared histogram.
        pegBinMs(processTime, AcsServices.CONTACT_SERVICE_ADD_CONTACT.toString());
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceAddRequestProcessTimeAboveThreshold() {
        // Only counts; the caller applies the threshold.
        pegContactServiceAddRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of update contact requests - service is serving result.
     */
    public long getPegContactServiceUpdateRequestSuccess() {
        return pegContactServiceUpdateRequestSuccess.get();
    }

    /**
     * @return number of update contact requests - service cannot serve result.
     */
    public long getPegContactServiceUpdateRequestFailed() {
        return pegContactServiceUpdateRequestFailed.get();
    }

    /**
     * @return number of failed update contact requests - client provided invalid ids or other bad information.
     */
    public long getPegContactServiceUpdateRequestInvalid() {
        return pegContactServiceUpdateRequestInvalid.get();
    }

    /**
     * Unauthorized update requests since start; never reset here.
     */
    public long getPegContactServiceUpdateRequestUnAuthorized() {
        return pegContactServiceUpdateRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegContactServiceUpdateRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegContactServiceUpdateRequestProcessTimeCount.
        return pegContactServiceUpdateRequestResponseTime.sum();
    }

    /**
     * @return the total number of update requests.
     */
    public long getPegContactServiceUpdateRequestProcessTimeCount() {
        return pegContactServiceUpdateRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of queries above threshold
     */
    public long getPegContactServiceUpdateRequestProcessTimeAboveThreshold() {
        return pegContactServiceUpdateRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful update contacts requests.
     */
    @Override
    public void pegContactServiceUpdateRequestSuccess() {
        // Update outcomes share the contact service throughput adder with add and delete.
        pegContactServiceUpdateRequestSuccess.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment unsuccessful update contacts requests peg count.
     */
    @Override
    public void pegContactServiceUpdateRequestFailed() {
        pegContactServiceUpdateRequestFailed.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment invalid update contacts requests peg count.
     */
    @Override
    public void pegContactServiceUpdateRequestInvalid() {
        pegContactServiceUpdateRequestInvalid.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment UnAuthorized update contacts requests peg count.
     */
    @Override
    public void pegContactServiceUpdateRequestUnAuthorized() {
        pegContactServiceUpdateRequestUnAuthorized.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     *
     * @param processTime the processing time of the request in milliseconds.
     */
    @Override
    public void pegContactServiceUpdateRequestProcessTime(long processTime) {
        // Count first, then sum; the two are not updated atomically.
        pegContactServiceUpdateRequestResponseTimeCount.incrementAndGet();
        pegContactServiceUpdateRequestResponseTime.add(processTime);
        // Update times also feed the shared histogram.
        pegBinMs(processTime, AcsServices.CONTACT_SERVICE_UPDATE_CONTACT.toString());
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceUpdateRequestProcessTimeAboveThreshold() {
        pegContactServiceUpdateRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of delete contact requests - service is serving result.
     */
    public long getPegContactServiceDeleteRequestSuccess() {
        return pegContactServiceDeleteRequestSuccess.get();
    }

    /**
     * @return number of delete contact requests - service cannot serve result.
     */
    public long getPegContactServiceDeleteRequestFailed() {
        return pegContactServiceDeleteRequestFailed.get();
    }

    /**
     * @return number of invalid delete contact requests - client provided invalid data.
     */
    public long getPegContactServiceDeleteRequestInvalid() {
        return pegContactServiceDeleteRequestInvalid.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegContactServiceDeleteRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegContactServiceDeleteRequestProcessTimeCount.
        return pegContactServiceDeleteRequestResponseTime.sum();
    }

    /**
     * @return the total number of delete requests.
     */
    public long getPegContactServiceDeleteRequestProcessTimeCount() {
        return pegContactServiceDeleteRequestResponseTimeCount.get();
    }

    /**
     * Unauthorized delete requests since start; never reset here.
     */
    public long getPegContactServiceDeleteRequestUnAuthorized() {
        return pegContactServiceDeleteRequestUnAuthorized.get();
    }

    /**
     * @return the total number of queries above threshold
     */
    public long getPegContactServiceDeleteRequestProcessTimeAboveThreshold() {
        return pegContactServiceDeleteRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful delete contacts requests.
     */
    @Override
    public void pegContactServiceDeleteRequestSuccess() {
        // Delete outcomes share the contact service throughput adder.
        pegContactServiceDeleteRequestSuccess.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment unsuccessful delete contacts requests peg count.
     */
    @Override
    public void pegContactServiceDeleteRequestFailed() {
        pegContactServiceDeleteRequestFailed.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment invalid delete contacts requests peg count.
     */
    @Override
    public void pegContactServiceDeleteRequestInvalid() {
        pegContactServiceDeleteRequestInvalid.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment UnAuthorized delete contacts requests peg count.
     */
    @Override
    public void pegContactServiceDeleteRequestUnAuthorized() {
        pegContactServiceDeleteRequestUnAuthorized.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     *
     * @param processTime the processing time of the request in milliseconds.
     */
    @Override
    public void pegContactServiceDeleteRequestProcessTime(long processTime) {
        // Count first, then sum; the two are not updated atomically.
        pegContactServiceDeleteRequestResponseTimeCount.incrementAndGet();
        pegContactServiceDeleteRequestResponseTime.add(processTime);
        // Delete times also feed the shared histogram.
        pegBinMs(processTime, AcsServices.CONTACT_SERVICE_DELETE_CONTACT.toString());
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceDeleteRequestProcessTimeAboveThreshold() {
        pegContactServiceDeleteRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of Get Contacts requests - service is serving result.
     */
    public long getPegContactServiceGetContactsRequestSuccess() {
        return pegContactServiceGetContactsRequestSuccess.get();
    }

    /**
     * @return number of Get Contacts requests - service cannot serve result.
     */
    public long getPegContactServiceGetContactsRequestFailure() {
        return pegContactServiceGetContactsRequestFailure.get();
    }

    /**
     * @return number of UnAuthorized Get Contacts requests.
     */
    public long getPegContactServiceGetContactsRequestUnAuthorized() {
        return pegContactServiceGetContactsRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegContactServiceGetContactsRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegContactServiceGetContactsRequestProcessCount.
        return pegContactServiceGetContactsRequestResponseTime.sum();
    }

    /**
     * @return the total number of get contacts requests.
     */
    public long getPegContactServiceGetContactsRequestProcessCount() {
        return pegContactServiceGetContactsRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of get contacts requests above threshold
     */
    public long getPegContactServiceGetContactsRequestProcessTimeAboveThreshold() {
        return pegContactServiceGetContactsRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful get contacts requests.
     */
    @Override
    public void pegContactServiceGetContactsRequestSuccess() {
        // Get-contacts outcomes share the contact service throughput adder.
        pegContactServiceGetContactsRequestSuccess.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment unsuccessful get contacts requests peg count.
     */
    @Override
    public void pegContactServiceGetContactsRequestFailure() {
        // A failure still counts one unit of throughput.
        pegContactServiceGetContactsRequestFailure.incrementAndGet();
        pegContactServiceThroughput.increment();
   }

    /**
     * Increment UnAuthorized get contacts requests peg count.
     */
    @Override
    public void pegContactServiceGetContactsRequestUnAuthorized() {
        pegContactServiceGetContactsRequestUnAuthorized.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     *
     * @param processTime the processing time for the request in milliseconds.
     */
    @Override
    public void pegContactServiceGetContactsRequestProcessTime(long processTime) {
        // This method updates only the sum and count. It does not call pegBinMs, so get-contacts
        // times do not appear in the shared histogram or trigger the slow-latency warning.
        pegContactServiceGetContactsRequestResponseTimeCount.incrementAndGet();
        pegContactServiceGetContactsRequestResponseTime.add(processTime);
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceGetContactsRequestProcessTimeAboveThreshold() {
        pegContactServiceGetContactsRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of Get Contact requests - service is serving result.
     */
    public long getPegContactServiceGetContactRequestSuccess() {
        return pegContactServiceGetContactRequestSuccess.get();
    }

    /**
     * @return number of Get Contact requests - service cannot serve result.
     */
    public long getPegContactServiceGetContactRequestFailure() {
        return pegContactServiceGetContactRequestFailure.get();
    }

    /**
     * @return number of Invalid Get Contact requests.
     */
    public long getPegContactServiceGetContactRequestInvalid() {
        return pegContactServiceGetContactRequestInvalid.get();
    }


    /**
     * Unauthorized get-contact requests since start; never reset here.
     */
    public long getPegContactServiceGetContactRequestUnAuthorized() {
        return pegContactServiceGetContactRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegContactServiceGetContactRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegContactServiceGetContactRequestProcessCount.
        return pegContactServiceGetContactRequestResponseTime.sum();
    }

    /**
     * @return the total number of get contact requests.
     */
    public long getPegContactServiceGetContactRequestProcessCount() {
        return pegContactServiceGetContactRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of get contact requests above threshold
     */
    public long getPegContactServiceGetContactRequestProcessTimeAboveThreshold() {
        return pegContactServiceGetContactRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful get contact requests.
     */
    @Override
    public void pegContactServiceGetContactRequestSuccess() {
        // Get-contact outcomes share the contact service throughput adder.
        pegContactServiceGetContactRequestSuccess.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment unsuccessful get contact requests peg count.
     */
    @Override
    public void pegContactServiceGetContactRequestFailure() {
        pegContactServiceGetContactRequestFailure.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment invalid get contact requests peg count.
     */
    @Override
    public void pegContactServiceGetContactRequestInvalid() {
        pegContactServiceGetContactRequestInvalid.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Increment UnAuthorized get contact requests peg count.
     */
    @Override
    public void pegContactServiceGetContactRequestUnAuthorized() {
        pegContactServiceGetContactRequestUnAuthorized.incrementAndGet();
        pegContactServiceThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     *
     * @param processTime the processing time for the request.
     */
    @Override
    public void pegContactServiceGetContactRequestProcessTime(long processTime) {
        // Only the sum and count are updated; there is no pegBinMs call, so these times stay out
        // of the histogram.
        pegContactServiceGetContactRequestResponseTimeCount.incrementAndGet();
        pegContactServiceGetContactRequestResponseTime.add(processTime);
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceGetContactRequestProcessTimeAboveThreshold() {
        pegContactServiceGetContactRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of Search Contact requests - service is serving result.
     */
    public long getPegContactServiceSearchContactRequestSuccess() {
        return pegContactServiceSearchContactRequestSuccess.get();
    }

    /**
     * @return number of Search Contact requests - service cannot serve result.
     */
    public long getPegContactServiceSearchContactRequestFailure() {
        return pegContactServiceSearchContactRequestFailure.get();
    }

    /**
     * @return number of Search Contact requests - invalid contact requests.
     */
    public long getPegContactServiceSearchContactRequestInvalid() {
        return pegContactServiceSearchContactRequestInvalid.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls to synchronous search contact
     */
    public long getPegContactServiceSearchContactRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegContactServiceSearchContactRequestProcessTimeCount.
        return pegContactServiceSearchContactRequestResponseTime.sum();
    }

    /**
     * @return the total number of search contact requests.
     */
    public long getPegContactServiceSearchContactRequestProcessTimeCount() {
        return pegContactServiceSearchContactRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of search contact requests above threshold
     */
    public long getPegContactServiceSearchContactRequestProcessTimeAboveThreshold() {
        return pegContactServiceSearchContactRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful sync search contact requests.
     */
    @Override
    public void pegContactServiceSearchContactRequestSuccess() {
        // Synchronous search outcomes go to the search throughput adder, not the contact service
        // adder.
        pegContactServiceSearchContactRequestSuccess.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment unsuccessful sync search contact requests peg count.
     */
    @Override
    public void pegContactServiceSearchContactRequestFailed() {
        // The method name says Failed while the field says Failure; both refer to the same
        // counter.
        pegContactServiceSearchContactRequestFailure.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment invalid search contact requests peg count.
     */
    @Override
    public void pegContactServiceSearchContactRequestInvalid() {
        pegContactServiceSearchContactRequestInvalid.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }
    /**
     * Add processing time in ms to the sum of times for existing entries.
     * @param processTime Total processing time of this request in milliseconds
     */
    @Override
    public void pegContactServiceSearchContactRequestProcessTime(long processTime) {
        // The sum is added before the count.
        pegContactServiceSearchContactRequestResponseTime.add(processTime);
        pegContactServiceSearchContactRequestResponseTimeCount.incrementAndGet();
        // Synchronous search times also feed the shared histogram.
        pegBinMs(processTime, AcsServices.CONTACT_SERVICE_SEARCH_CONTACT.toString());
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceSearchContactRequestProcessTimeAboveThreshold() {
        pegContactServiceSearchContactRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of asynchronous Search Contact requests - service is serving result.
     */
    public long getPegContactServiceCreateAsyncSearchRequestSuccess() {
        return pegContactServiceCreateAsyncSearchRequestSuccess.get();
    }

    /**
     * @return number of asynchronous Search Contact requests - service cannot serve result.
     */
    public long getPegContactServiceCreateAsyncSearchRequestFailed() {
        return pegContactServiceCreateAsyncSearchRequestFailed.get();
    }

    /**
     * @return number of asynchronous Search Contact requests - invalid contact requests.
     */
    public long getPegContactServiceCreateAsyncSearchRequestInvalid() {
        return pegContactServiceCreateAsyncSearchRequestInvalid.get();
    }

    /**
     * Unauthorized create-async-search requests since start; never reset here.
     */
    public long getPegContactServiceCreateAsyncSearchRequestUnAuthorized() {
        return pegContactServiceCreateAsyncSearchRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls to asynchronous search contact
     */
    public long getPegContactServiceCreateAsyncSearchRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegContactServiceCreateAsyncSearchRequestProcessTimeCount.
        return pegContactServiceCreateAsyncSearchRequestResponseTime.sum();
    }

    /**
     * @return the total number of asynchronous search contact requests.
     */
    public long getPegContactServiceCreateAsyncSearchRequestProcessTimeCount() {
        return pegContactServiceCreateAsyncSearchRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of asynchronous search contact requests above threshold
     */
    public long getPegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold() {
        return pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful asynchronous search contact requests.
     */
    @Override
    public void pegContactServiceCreateAsyncSearchRequestSuccess() {
        // Create-async-search outcomes share the search throughput adder with synchronous search
        // and cancel.
        pegContactServiceCreateAsyncSearchRequestSuccess.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment unsuccessful asynchronous search contact requests peg count.
     */
    @Override
    public void pegContactServiceCreateAsyncSearchRequestFailed() {
        pegContactServiceCreateAsyncSearchRequestFailed.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment invalid asynchronous search contact requests peg count.
     */
    @Override
    public void pegContactServiceCreateAsyncSearchRequestInvalid() {
        pegContactServiceCreateAsyncSearchRequestInvalid.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment UnAuthorized asynchronous search contact requests peg count.
     */
    @Override
    public void pegContactServiceCreateAsyncSearchRequestUnAuthorized() {
        pegContactServiceCreateAsyncSearchRequestUnAuthorized.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     * @param processTime Total processing time of this request in milliseconds
     */
    @Override
    public void pegContactServiceCreateAsyncSearchRequestProcessTime(long processTime) {
        // The sum is added before the count.
        pegContactServiceCreateAsyncSearchRequestResponseTime.add(processTime);
        pegContactServiceCreateAsyncSearchRequestResponseTimeCount.incrementAndGet();
        // Create-async-search times also feed the shared histogram.
        pegBinMs(processTime, AcsServices.CONTACT_SERVICE_CREATE_ASYNC_SEARCH_CONTACT.toString());
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold() {
        pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of asynchronous Cancel Search requests - service is serving result.
     */
    public long getPegContactServiceCancelAsyncSearchRequestSuccess() {
        return pegContactServiceCancelAsyncSearchRequestSuccess.get();
    }

    /**
     * @return number of asynchronous Cancel Contact Search requests - service cannot serve result.
     */
    public long getPegContactServiceCancelAsyncSearchRequestFailed() {
        return pegContactServiceCancelAsyncSearchRequestFailed.get();
    }

    /**
     * @return number of asynchronous Cancel Contact Search requests - invalid contact requests.
     */
    public long getPegContactServiceCancelAsyncSearchRequestInvalid() {
        return pegContactServiceCancelAsyncSearchRequestInvalid.get();
    }

    /**
     * Unauthorized cancel requests since start; never reset here.
     */
    public long getPegContactServiceCancelAsyncSearchRequestUnAuthorized() {
        return pegContactServiceCancelAsyncSearchRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls to asynchronous cancel contact search
     */
    public long getPegContactServiceCancelAsyncSearchRequestProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegContactServiceCancelAsyncSearchRequestProcessTimeCount.
        return pegContactServiceCancelAsyncSearchRequestResponseTime.sum();
    }

    /**
     * @return the total number of asynchronous cancel contact search requests.
     */
    public long getPegContactServiceCancelAsyncSearchRequestProcessTimeCount() {
        return pegContactServiceCancelAsyncSearchRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of asynchronous cancel contact search requests above threshold
     */
    public long getPegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold() {
        return pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold.get();
    }


    /**
     * Increment the number of successful modify group requests.
     */
    @Override
    public void pegContactGroupServiceModifyGroupRequestSuccess() {
        // Modify-group outcomes feed their own adder, which getServerThroughput does not sum.
        pegContactGroupServiceModifyGroupRequestSuccess.incrementAndGet();
        pegContactGroupModifyServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceModifyGroupRequestFailed() {
        pegContactGroupServiceModifyGroupRequestFailed.incrementAndGet();
        pegContactGroupModifyServiceThroughput.increment();

    }

    @Override
    public void pegContactGroupServiceModifyGroupRequestInvalid() {
        pegContactGroupServiceModifyGroupRequestInvalid.incrementAndGet();
        pegContactGroupModifyServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceModifyGroupRequestUnAuthorized() {
        pegContactGroupServiceModifyGroupRequestUnAuthorized.incrementAndGet();
        pegContactGroupModifyServiceThroughput.increment();
    }

    /**
     * Only the sum and count are updated, with no histogram entry.
     */
    @Override
    public void pegContactGroupServiceModifyGroupRequestProcessTime(long processTime) {
        pegContactGroupServiceModifyGroupRequestResponseTime.add(processTime);
        // getAndIncrement and incrementAndGet have the same effect here because the returned value
        // is ignored.
        pegContactGroupServiceModifyGroupRequestResponseTimeCount.getAndIncrement();
    }

    @Override
    public void pegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold() {
        pegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Get-groups outcomes feed their own adder, which getServerThroughput does not sum.
     */
    @Override
    public void pegContactGroupServiceGetContactGroupsRequestSuccess() {
        pegContactGroupServiceGetContactGroupsRequestSuccess.incrementAndGet();
        pegContactGroupGetServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceGetContactGroupsRequestFailed() {
        pegContactGroupServiceGetContactGroupsRequestFailed.incrementAndGet();
        pegContactGroupGetServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceGetContactGroupsRequestInvalid() {
        pegContactGroupServiceGetContactGroupsRequestInvalid.incrementAndGet();
        pegContactGroupGetServiceThroughput.increment();
    }

     @Override
    public void pegContactGroupServiceGetContactGroupsRequestUnAuthorized() {
         pegContactGroupServiceGetContactGroupsRequestUnAuthorized.incrementAndGet();
         pegContactGroupGetServiceThroughput.increment();
    }

    /**
     * Unlike the other group process-time methods, this one also bins the value in the shared
     * histogram.
     */
    @Override
    public void pegContactGroupServiceGetContactGroupsRequestProcessTime(long processTime) {
        pegContactGroupServiceGetContactGroupsRequestResponseTime.add(processTime);
        pegContactGroupServiceGetContactGroupsRequestResponseTimeCount.getAndIncrement();
        pegBinMs(processTime, AcsServices.CONTACT_SERVICE_GROUP_GET_CONTACT.toString());
    }

    @Override
    public void pegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold() {
        pegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Add-group outcomes feed their own adder; resetThroughput clears it.
     */
    @Override
    public void pegContactGroupServiceAddGroupRequestSuccess() {
        pegContactGroupServiceAddGroupRequestSuccess.incrementAndGet();
        pegContactGroupAddServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceAddGroupRequestFailed() {
        pegContactGroupServiceAddGroupRequestFailed.incrementAndGet();
        pegContactGroupAddServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceAddGroupRequestInvalid() {
        pegContactGroupServiceAddGroupRequestInvalid.incrementAndGet();
        pegContactGroupAddServiceThroughput.increment();
    }


    @Override
    public void pegContactGroupServiceAddGroupRequestUnAuthorized() {
        pegContactGroupServiceAddGroupRequestUnAuthorized.incrementAndGet();
        pegContactGroupAddServiceThroughput.increment();
    }

    /**
     * The sum is added before the count, with no histogram entry.
     */
    @Override
    public void pegContactGroupServiceAddGroupRequestProcessTime(long processTime) {
        pegContactGroupServiceAddGroupRequestResponseTime.add(processTime);
        pegContactGroupServiceAddGroupRequestResponseTimeCount.getAndIncrement();
    }

    @Override
    public void pegContactGroupServiceAddGroupRequestProcessTimeAboveThreshold() {
        pegContactGroupServiceAddGroupRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Rename-group outcomes feed their own adder; resetThroughput clears it.
     */
    @Override
    public void pegContactGroupServiceRenameGroupRequestSuccess() {
        pegContactGroupServiceRenameGroupRequestSuccess.incrementAndGet();
        pegContactGroupRenameServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceRenameGroupRequestFailed() {
        pegContactGroupServiceRenameGroupRequestFailed.incrementAndGet();
        pegContactGroupRenameServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceRenameGroupRequestInvalid() {
        pegContactGroupServiceRenameGroupRequestInvalid.incrementAndGet();
        pegContactGroupRenameServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceRenameGroupRequestUnAuthorized() {
        pegContactGroupServiceRenameGroupRequestUnAuthorized.incrementAndGet();
        pegContactGroupRenameServiceThroughput.increment();
    }

    /**
     * The sum is added before the count, with no histogram entry.
     */
    @Override
    public void pegContactGroupServiceRenameGroupRequestProcessTime(long processTime) {
        pegContactGroupServiceRenameGroupRequestResponseTime.add(processTime);
        pegContactGroupServiceRenameGroupRequestResponseTimeCount.getAndIncrement();
    }

    @Override
    public void pegContactGroupServiceRenameGroupRequestProcessTimeAboveThreshold() {
        pegContactGroupServiceRenameGroupRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * Delete-group outcomes feed their own adder; resetThroughput clears it.
     */
    @Override
    public void pegContactGroupServiceDeleteGroupRequestSuccess() {
        pegContactGroupServiceDeleteGroupRequestSuccess.incrementAndGet();
        pegContactGroupDeleteServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceDeleteGroupRequestFailed() {
        pegContactGroupServiceDeleteGroupRequestFailed.incrementAndGet();
        pegContactGroupDeleteServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceDeleteGroupRequestInvalid() {
        pegContactGroupServiceDeleteGroupRequestInvalid.incrementAndGet();
        pegContactGroupDeleteServiceThroughput.increment();
    }

    @Override
    public void pegContactGroupServiceDeleteGroupRequestUnAuthorized() {
        pegContactGroupServiceDeleteGroupRequestUnAuthorized.incrementAndGet();
        pegContactGroupDeleteServiceThroughput.increment();
    }

    /**
     * The sum is added before the count, with no histogram entry.
     */
    @Override
    public void pegContactGroupServiceDeleteGroupRequestProcessTime(long processTime) {
        pegContactGroupServiceDeleteGroupRequestResponseTime.add(processTime);
        pegContactGroupServiceDeleteGroupRequestResponseTimeCount.getAndIncrement();
    }

    @Override
    public void pegContactGroupServiceDeleteGroupRequestProcessTimeAboveThreshold() {
        pegContactGroupServiceDeleteGroupRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of modify contact group requests - service is serving result.
     */
    public long getContactGroupServiceModifyGroupRequestSuccess() {
        return pegContactGroupServiceModifyGroupRequestSuccess.get();
    }

    /**
     * @return number of modify group requests - service cannot serve result due to an unexpected failure.
     */
    public long getPegContactGroupServiceModifyGroupRequestFailed() {
        return pegContactGroupServiceModifyGroupRequestFailed.get();
    }

    /**
     * @return number of modify group requests - client provided invalid parameters or other bad information.
     */
    public long getPegContactGroupServiceModifyGroupRequestInvalid() {
        return pegContactGroupServiceModifyGroupRequestInvalid.get();
    }

    /**
     * @return number of modify group requests - requester does not have the required permissions to perform the requested operation.
     */
    public long getPegContactGroupServiceModifyGroupRequestUnAuthorized() {
        return pegContactGroupServiceModifyGroupRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegContactGroupServiceModifyGroupRequestProcessTime() {
        // Milliseconds summed for modify group. Divide by
        // getPegContactGroupServiceModifyGroupRequestProcessTimeCount for the mean, for example
        // 500 ms over 10 requests is 50 ms.
        return pegContactGroupServiceModifyGroupRequestResponseTime.sum();
    }

    /**
     * @return the total number of modify group requests.
     */
    public long getPegContactGroupServiceModifyGroupRequestProcessTimeCount() {
        return pegContactGroupServiceModifyGroupRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of queries above threshold
     */
    public long getPegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold() {
        return pegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold.get();
    }

    /**
     * @return number of get contact group requests - service is serving result.
     */
    public long getpegContactGroupServiceGetContactGroupsRequestSuccess() {
        return pegContactGroupServiceGetContactGroupsRequestSuccess.get();
    }

    /**
     * @return number of get contact group requests - service cannot serve result due to an unexpected failure.
     */
    public long getpegContactGroupServiceGetContactGroupsRequestFailed() {
        return pegContactGroupServiceGetContactGroupsRequestFailed.get();
    }

    /**
     * @return number of get contact group requests - client provided invalid parameters or other bad information.
     */
    public long getpegContactGroupServiceGetContactGroupsRequestInvalid() {
        return pegContactGroupServiceGetContactGroupsRequestInvalid.get();
    }

    /**
     * @return number of get contact group requests - requester does not have the required permissions to perform the requested operation.
     */
    public long getpegContactGroupServiceGetContactGroupsRequestUnAuthorized() {
        return pegContactGroupServiceGetContactGroupsRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getpegContactGroupServiceGetContactGroupsRequestProcessTime() {
        // Milliseconds summed for get groups; pair with the matching count getter below.
        return pegContactGroupServiceGetContactGroupsRequestResponseTime.sum();
    }

    /**
     * @return the total number of get contact group requests.
     */
    public long getpegContactGroupServiceGetContactGroupsRequestProcessTimeCount() {
        return pegContactGroupServiceGetContactGroupsRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of queries above threshold
     */
    public long getpegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold() {
        return pegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold.get();
    }

    public long getContactGroupServiceAddGroupRequestSuccess() {
        return pegContactGroupServiceAddGroupRequestSuccess.get();
    }

    public long getPegContactGroupServiceAddGroupRequestFailed() {
        return pegContactGroupServiceAddGroupRequestFailed.get();
    }

    public long getPegContactGroupServiceAddGroupRequestInvalid() {
        return pegContactGroupServiceAddGroupRequestInvalid.get();
    }

    public long getPegContactGroupServiceAddGroupRequestUnAuthorized() {
        return pegContactGroupServiceAddGroupRequestUnAuthorized.get();
    }

    /**
     * Milliseconds summed since the last resetResponseTimes; pair with
     * getPegContactGroupServiceAddGroupRequestProcessTimeCount.
     */
    public long getPegContactGroupServiceAddGroupRequestProcessTime() {
        return pegContactGroupServiceAddGroupRequestResponseTime.sum();
    }

    public long getPegContactGroupServiceAddGroupRequestProcessTimeCount() {
        return pegContactGroupServiceAddGroupRequestResponseTimeCount.get();
    }

    public long getPegContactGroupServiceAddGroupRequestProcessTimeAboveThreshold() {
        return pegContactGroupServiceAddGroupRequestProcessTimeAboveThreshold.get();
    }

    public long getContactGroupServiceRenameGroupRequestSuccess() {
        return pegContactGroupServiceRenameGroupRequestSuccess.get();
    }

    public long getPegContactGroupServiceRenameGroupRequestFailed() {
        return pegContactGroupServiceRenameGroupRequestFailed.get();
    }

    public long getPegContactGroupServiceRenameGroupRequestInvalid() {
        return pegContactGroupServiceRenameGroupRequestInvalid.get();
    }

    public long getPegContactGroupServiceRenameGroupRequestUnAuthorized() {
        return pegContactGroupServiceRenameGroupRequestUnAuthorized.get();
    }

    /**
     * Milliseconds summed since the last resetResponseTimes; pair with
     * getPegContactGroupServiceRenameGroupRequestProcessTimeCount.
     */
    public long getPegContactGroupServiceRenameGroupRequestProcessTime() {
        return pegContactGroupServiceRenameGroupRequestResponseTime.sum();
    }

    public long getPegContactGroupServiceRenameGroupRequestProcessTimeCount() {
        return pegContactGroupServiceRenameGroupRequestResponseTimeCount.get();
    }

    public long getPegContactGroupServiceRenameGroupRequestProcessTimeAboveThreshold() {
        return pegContactGroupServiceRenameGroupRequestProcessTimeAboveThreshold.get();
    }

    public long getContactGroupServiceDeleteGroupRequestSuccess() {
        return pegContactGroupServiceDeleteGroupRequestSuccess.get();
    }

    public long getPegContactGroupServiceDeleteGroupRequestFailed() {
        return pegContactGroupServiceDeleteGroupRequestFailed.get();
    }

    public long getPegContactGroupServiceDeleteGroupRequestInvalid() {
        return pegContactGroupServiceDeleteGroupRequestInvalid.get();
    }

    public long getPegContactGroupServiceDeleteGroupRequestUnAuthorized() {
        return pegContactGroupServiceDeleteGroupRequestUnAuthorized.get();
    }

    /**
     * Milliseconds summed since the last resetResponseTimes; pair with
     * getPegContactGroupServiceDeleteGroupRequestProcessTimeCount.
     */
    public long getPegContactGroupServiceDeleteGroupRequestProcessTime() {
        return pegContactGroupServiceDeleteGroupRequestResponseTime.sum();
    }

    public long getPegContactGroupServiceDeleteGroupRequestProcessTimeCount() {
        return pegContactGroupServiceDeleteGroupRequestResponseTimeCount.get();
    }

    public long getPegContactGroupServiceDeleteGroupRequestProcessTimeAboveThreshold() {
        return pegContactGroupServiceDeleteGroupRequestProcessTimeAboveThreshold.get();
    }

    /**
     * Increment the number of successful cancel asynchronous search contact requests.
     */
    @Override
    public void pegContactServiceCancelAsyncSearchRequestSuccess() {
        // Cancel outcomes share the search throughput adder with synchronous and create-async
        // search.
        pegContactServiceCancelAsyncSearchRequestSuccess.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment unsuccessful cancel asynchronous search contact requests peg count.
     */
    @Override
    public void pegContactServiceCancelAsyncSearchRequestFailed() {
        pegContactServiceCancelAsyncSearchRequestFailed.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment invalid cancel asynchronous search contact requests peg count.
     */
    @Override
    public void pegContactServiceCancelAsyncSearchRequestInvalid() {
        pegContactServiceCancelAsyncSearchRequestInvalid.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Increment un-authorized cancel asynchronous search contact requests peg count.
     */
    @Override
    public void pegContactServiceCancelAsyncSearchRequestUnAuthorized() {
        pegContactServiceCancelAsyncSearchRequestUnAuthorized.incrementAndGet();
        pegContactServiceSearchThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries.
     * @param processTime Total processing time of this request in milliseconds
     */
    @Override
    public void pegContactServiceCancelAsyncSearchRequestProcessTime(long processTime) {
        // Only the sum and count are updated; cancel times do not reach the histogram.
        pegContactServiceCancelAsyncSearchRequestResponseTime.add(processTime);
        pegContactServiceCancelAsyncSearchRequestResponseTimeCount.getAndIncrement();
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold() {
        pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @param count the failure count to increment by
     * @return Result of the increment
     */
    public long addHTTPNotificationFailures(long count) {
        // Throughput rises by one per call whatever count is. A batch of 5 failures adds 5 to the
        // failure total but only 1 to throughput, and a count of 0 still adds 1. A negative count
        // lowers the failure total.
        pegHttpNotificationServiceThroughput.increment();
        // Returns the failure total after this addition, not the amount added.
        return httpEventingNotificationFailures.addAndGet(count);
    }
    
    /**
     * @param count the successes count to increment by
     * @return Result of the increment
     */
    public long addHTTPNotificationSuccesses(long count) {
        // Same rule as the failure variant: one unit of throughput per call, with count added to
        // the success total.
        pegHttpNotificationServiceThroughput.increment();
        // Returns the success total after this addition.
        return httpEventingNotificationSuccesses.addAndGet(count);
    }

    /**
     * @return incremented count
     */
    public long pegHTTPEventingMessageRetry() {
        // Each retry also counts as one unit of HTTP notification throughput, on top of the units
        // counted for successes and failures.
        pegHttpNotificationServiceThroughput.increment();
        // Returns the retry total including this retry.
        return httpEventingMessageRetries.incrementAndGet();
    }

    /**
     * @return current HTTP eventing notification successes
     */
    public long getHTTPEventingNotificationSuccesses() {
        return httpEventingNotificationSuccesses.get();
    }

    /**
     * @return current HTTP eventing notification failures
     */
    public long getHTTPEventingNotificationFailures() {
        return httpEventingNotificationFailures.get();
    }

    /**
     * @return current HTTP eventing message retries
     */
    public long getHTTPEventingMessageRetries() {
        return httpEventingMessageRetries.get();
    }

    public long getLongPoll() {
        return longPoll.get();
    }

    public long getLongPollWait() {
        return longPollWait.get();
    }

    /**
     * Counts only; no throughput or histogram update.
     */
    public void pegLongPoll() {
        longPoll.incrementAndGet();
    }

    public void pegLongPollWait() {
        longPollWait.incrementAndGet();
    }

    /**
     * Increment successful requests peg count
     */
    @Override
    public void pegUserServiceGetUserDetailsRequestSuccess() {
        // Get-user-details outcomes share the user service throughput adder with add-user-pref.
        pegUserServiceGetUserDetailsRequestSuccess.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Increment unsuccessful requests peg count
     */
    @Override
    public void pegUserServiceGetUserDetailsRequestFailed() {
        pegUserServiceGetUserDetailsRequestFailed.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Increment invalid requests peg count
     */
    @Override
    public void pegUserServiceGetUserDetailsRequestInvalid() {
        pegUserServiceGetUserDetailsRequestInvalid.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Increment user un-authorized requests peg count
     */
    @Override
    public void pegUserServiceGetUserDetailsRequestUnAuthorized() {
        pegUserServiceGetUserDetailsRequestUnAuthorized.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries
     *
     * @param processTime Total processing time of this request in milliseconds
     *
     */
    @Override
    public void pegUserServiceGetUserDetailsProcessTime(long processTime) {
        // The sum is added before the count.
        pegUserServiceGetUserDetailsRequestResponseTime.add(processTime);
        pegUserServiceGetUserDetailsRequestResponseTimeCount.getAndIncrement();
        // Get-user-details times also feed the shared histogram.
        pegBinMs(processTime, AcsServices.USER_SERVICE_GET_USERDETAILS.toString());
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegUserServiceGetUserDetailsProcessTimeAboveThreshold() {
        pegUserServiceGetUserDetailsProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of get user details requests - service is serving the result.
     */
    public long getPegUserServiceGetUserDetailsRequestSuccess() {
        return pegUserServiceGetUserDetailsRequestSuccess.get();
    }

    /**
     * @return number of get user details requests - service cannot serve the result.
     */
    public long getPegUserServiceGetUserDetailsRequestFailed() {
        return pegUserServiceGetUserDetailsRequestFailed.get();
    }

    /**
     * @return number of invalid get user details requests.
     */
    public long getPegUserServiceGetUserDetailsRequestInvalid() {
        return pegUserServiceGetUserDetailsRequestInvalid.get();
    }

    /**
     * @return number of UnAuthorized get user details requests.
     */
    public long getPegUserServiceGetUserDetailsRequestUnAuthorized() {
        return pegUserServiceGetUserDetailsRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegUserServiceGetUserDetailsProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegUserServiceGetUserDetailsProcessTimeCount.
        return pegUserServiceGetUserDetailsRequestResponseTime.sum();
    }

    /**
     * @return the total number of get User details requests.
     */
    public long getPegUserServiceGetUserDetailsProcessTimeCount() {
        return pegUserServiceGetUserDetailsRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of Get User details requests above threshold
     */
    public long getPegUserServiceGetUserDetailsProcessTimeAboveThreshold() {
        return pegUserServiceGetUserDetailsProcessTimeAboveThreshold.get();
    }

    /**
     * Increment successful requests peg count
     */
    @Override
    public void pegUserServiceAddUserPrefRequestSuccess() {
        // Add-user-pref outcomes share the user service throughput adder.
        pegUserServiceAddUserPrefRequestSuccess.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Increment unsuccessful requests peg count
     */
    @Override
    public void pegUserServiceAddUserPrefRequestFailed() {
        pegUserServiceAddUserPrefRequestFailed.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Increment invalid requests peg count
     */
    @Override
    public void pegUserServiceAddUserPrefRequestInvalid() {
        pegUserServiceAddUserPrefRequestInvalid.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Increment user un-authorized requests peg count
     */
    @Override
    public void pegUserServiceAddUserPrefRequestUnAuthorized() {
        pegUserServiceAddUserPrefRequestUnAuthorized.incrementAndGet();
        pegUserServiceThroughput.increment();
    }

    /**
     * Add processing time in ms to the sum of times for existing entries
     *
     * @param processTime the amount of time it took to process the request.
     *
     */
    @Override
    public void pegUserServiceAddUserPrefProcessTime(long processTime) {
        // The sum is added before the count.
        pegUserServiceAddUserPrefRequestResponseTime.add(processTime);
        pegUserServiceAddUserPrefRequestResponseTimeCount.getAndIncrement();
        // Add-user-pref times also feed the shared histogram.
        pegBinMs(processTime, AcsServices.USER_SERVICE_ADD_USERPREF.toString());
    }

    /**
     * Registers a request whose processing time exceeded the threshold.
     */
    @Override
    public void pegUserServiceAddUserPrefProcessTimeAboveThreshold() {
        pegUserServiceAddUserPrefProcessTimeAboveThreshold.incrementAndGet();
    }

    /**
     * @return number of add userpref requests - service is serving the result.
     */
    public long getPegUserServiceAddUserPrefRequestSuccess() {
        return pegUserServiceAddUserPrefRequestSuccess.get();
    }

    /**
     * @return number of add userpref requests - service cannot serve the result.
     */
    public long getPegUserServiceAddUserPrefRequestFailed() {
        return pegUserServiceAddUserPrefRequestFailed.get();
    }

    /**
     * @return number of invalid add userpref requests.
     */
    public long getPegUserServiceAddUserPrefRequestInvalid() {
        return pegUserServiceAddUserPrefRequestInvalid.get();
    }

    /**
     * @return number of UnAuthorized add userpref requests.
     */
    public long getPegUserServiceAddUserPrefRequestUnAuthorized() {
        return pegUserServiceAddUserPrefRequestUnAuthorized.get();
    }

    /**
     * @return The number of milliseconds it took to process the calls.
     */
    public long getPegUserServiceAddUserPrefProcessTime() {
        // Milliseconds summed since the last resetResponseTimes; pair with
        // getPegUserServiceAddUserPrefProcessTimeCount.
        return pegUserServiceAddUserPrefRequestResponseTime.sum();
    }

    /**
     * @return the total number of add userpref requests.
     */
    public long getPegUserServiceAddUserPrefProcessTimeCount() {
        return pegUserServiceAddUserPrefRequestResponseTimeCount.get();
    }

    /**
     * @return the total number of queries above threshold
     */
    public long getPegUserServiceAddUserPrefProcessTimeAboveThreshold() {
        return pegUserServiceAddUserPrefProcessTimeAboveThreshold.get();
    }

    @Override
    public void pegPictureServiceGetPictureRequestSuccess() {
        // Picture outcomes feed the picture throughput adder, which is part of
        // getServerThroughput.
        pegPictureServiceGetPictureRequestSuccess.incrementAndGet();
        pegPictureServiceThroughput.increment();
    }

    @Override
    public void pegPictureServiceGetPictureRequestFailed() {
        pegPictureServiceGetPictureRequestFailed.incrementAndGet();
        pegPictureServiceThroughput.increment();
    }

    @Override
    public void pegPictureServiceGetPictureRequestInvalid() {
        pegPictureServiceGetPictureRequestInvalid.incrementAndGet();
        pegPictureServiceThroughput.increment();
    }

    @Override
    public void pegPictureServiceGetPictureProcessTime(long processTime) {
        // The sum is added before the count, then the value is binned in the shared histogram.
        pegPictureServiceGetPictureRequestResponseTime.add(processTime);
        pegPictureServiceGetPictureRequestResponseTimeCount.getAndIncrement();
        pegBinMs(processTime, AcsServices.PICTURE_SERVICE_GET_PICTURE.toString());
    }

    @Override
    public void pegPictureServiceGetPictureProcessTimeAboveThreshold() {
        pegPictureServiceGetPictureProcessTimeAboveThreshold.incrementAndGet();
    }

    public long getPegPictureServiceGetPictureRequestSuccess() {
        return pegPictureServiceGetPictureRequestSuccess.get();
    }

    public long getPegPictureServiceGetPictureRequestFailed() {
        return pegPictureServiceGetPictureRequestFailed.get();
    }

    public long getPegPictureServiceGetPictureRequestInvalid() {
        return pegPictureServiceGetPictureRequestInvalid.get();
    }

    /**
     * Milliseconds summed since the last resetResponseTimes; pair with
     * getPegPictureServiceGetPictureProcessTimeCount.
     */
    public long getPegPictureServiceGetPictureProcessTime() {
        return pegPictureServiceGetPictureRequestResponseTime.sum();
    }

    public long getPegPictureServiceGetPictureProcessTimeCount() {
        return pegPictureServiceGetPictureRequestResponseTimeCount.get();
    }

    public long getPegPictureServiceGetPictureProcessTimeAboveThreshold() {
        return pegPictureServiceGetPictureProcessTimeAboveThreshold.get();
    }
    
    /**
     * Get total ACS throughput value
     * @return throughput for whole ACS system
     */
    @Override
    public long getServerThroughput() {
        // Only the ten adders named in this expression feed the total. Any other adder, such as
        // the contact group, authorize, code or token adders, does not contribute to it. A new
        // service counts toward server throughput only once its adder appears here. Each sum() is
        // read separately, so the total is not a single-instant snapshot while requests are being
        // pegged.
        return pegServiceDiscoveryThroughput.sum() + pegDirectoryServiceSearchThroughput.sum() + pegContactServiceThroughput.sum() +
               pegContactServiceSearchThroughput.sum() + pegPictureServiceThroughput.sum() + pegUserServiceThroughput.sum() +
               pegHttpNotificationServiceThroughput.sum() + pegAutoConfigServiceThroughput.sum() + pegWebDeploymentServiceThroughput.sum() +
               pegWebDeploymentDownloadServiceThroughput.sum();
    }
    
    /**
     * LongAdder.reset is exact only when no thread increments at the same moment. An increment
     * racing with the reset may survive or be lost, so a read of getServerThroughput followed by
     * this call can be off by the requests in flight. Only the adders named below are zeroed;
     * outcome counters are left as they are.
     */
    public void resetThroughput() {
        pegServiceDiscoveryThroughput.reset();
        pegDirectoryServiceSearchThroughput.reset();
        pegContactServiceThroughput.reset();
        pegContactServiceSearchThroughput.reset();
        pegPictureServiceThroughput.reset();
        pegUserServiceThroughput.reset();
        pegHttpNotificationServiceThroughput.reset();
        pegAutoConfigServiceThroughput.reset();
        pegWebDeploymentServiceThroughput.reset();
        pegWebDeploymentDownloadServiceThroughput.reset();
        pegContactGroupAddServiceThroughput.reset();
        pegContactGroupDeleteServiceThroughput.reset();
        pegContactGroupRenameServiceThroughput.reset();
    }

    /**
     * Each time sum is cleared together with its count, so a later sum divided by count covers one
     * interval. Each pair is not reset atomically. A request pegged between the two lines can
     * leave its time in the sum without a count, or a count without its time. Outcome counters,
     * above-threshold counters and histogram bins are not touched and stay cumulative.
     */
    public void resetResponseTimes() {
        // The holders reset their own sums and counts; what that covers is decided inside those
        // classes.
        autoCfgServicePerfPeg.resetResponseCounters();
        webDeploymentServicePerfPeg.resetResponseCounters();
        pegServiceDiscoveryRequestProcessTime.reset();
        // AtomicLong is cleared with set(0L), while the paired LongAdder uses reset().
        pegServiceDiscoveryRequestProcessTimeResponseTimeCount.set(0L);
        pegSearchRequestResponseTime.reset();
        pegSearchRequestResponseTimeCount.set(0L);
        pegContactServiceAddRequestResponseTime.reset();
        pegContactServiceAddRequestResponseTimeCount.set(0L);
        pegContactServiceUpdateRequestResponseTime.reset();
        pegContactServiceUpdateRequestResponseTimeCount.set(0L);
        pegContactServiceDeleteRequestResponseTime.reset();
        pegContactServiceDeleteRequestResponseTimeCount.set(0L);
        pegContactServiceGetContactsRequestResponseTime.reset();
        pegContactServiceGetContactsRequestResponseTimeCount.set(0L);
        pegContactServiceGetContactRequestResponseTime.reset();
        pegContactServiceGetContactRequestResponseTimeCount.set(0L);
        pegContactServiceSearchContactRequestResponseTime.reset();
        pegContactServiceSearchContactRequestResponseTimeCount.set(0L);
        pegContactServiceCreateAsyncSearchRequestResponseTime.reset();
        pegContactServiceCreateAsyncSearchRequestResponseTimeCount.set(0L);
        pegContactServiceCancelAsyncSearchRequestResponseTime.reset();
        pegContactServiceCancelAsyncSearchRequestResponseTimeCount.set(0L);
        pegPictureServiceGetPictureRequestResponseTime.reset();
        pegPictureServiceGetPictureRequestResponseTimeCount.set(0L);
        pegUserServiceGetUserDetailsRequestResponseTime.reset();
        pegUserServiceGetUserDetailsRequestResponseTimeCount.set(0L);
        pegUserServiceAddUserPrefRequestResponseTime.reset();
        pegUserServiceAddUserPrefRequestResponseTimeCount.set(0L);
        pegContactGroupServiceAddGroupRequestResponseTime.reset();
        pegContactGroupServiceAddGroupRequestResponseTimeCount.set(0L);
        pegContactGroupServiceDeleteGroupRequestResponseTime.reset();
        pegContactGroupServiceDeleteGroupRequestResponseTimeCount.set(0L);
        pegContactGroupServiceRenameGroupRequestResponseTime.reset();
        pegContactGroupServiceRenameGroupRequestResponseTimeCount.set(0L);
        pegContactGroupServiceModifyGroupRequestResponseTime.reset();
        pegContactGroupServiceModifyGroupRequestResponseTimeCount.set(0L);
        pegContactGroupServiceGetContactGroupsRequestResponseTime.reset();
        pegContactGroupServiceGetContactGroupsRequestResponseTimeCount.set(0L);
    }

    @Override
    public String toString() {
        // Each counter is read separately, so the string is not a consistent snapshot under load.
        // AtomicLong fields print their current value through their own toString.
        return "ACSPerfPeg [autoCfgServicePerfPeg=" + autoCfgServicePerfPeg + ", webDeploymentServicePerfPeg=" + webDeploymentServicePerfPeg
            + ", webDeploymentDownloadsPerfPeg=" + webDeploymentDownloadsPerfPeg + ", pegDirectorySearchRequestSuccess=" + pegDirectorySearchRequestSuccess
            + ", pegDirectorySearchRequestFailed=" + pegDirectorySearchRequestFailed + ", pegDirectorySearchRequestInvalid=" + pegDirectorySearchRequestInvalid
            + ", pegSearchRequestResponseTime=" + pegSearchRequestResponseTime.sum() + ", pegSearchRequestResponseTimeCount=" + pegSearchRequestResponseTimeCount
            + ", pegSearchRequestResponseTimeAboveThreshold=" + pegSearchRequestResponseTimeAboveThreshold + ", pegContactServiceAddRequestSuccess="
            + pegContactServiceAddRequestSuccess + ", pegContactServiceAddRequestFailed=" + pegContactServiceAddRequestFailed + ", pegContactServiceAddRequestInvalid="
            + pegContactServiceAddRequestInvalid + ", pegContactServiceAddRequestUnAuthorized=" + pegContactServiceAddRequestUnAuthorized
            + ", pegContactServiceAddRequestResponseTime=" + pegContactServiceAddRequestResponseTime.sum() + ", pegContactServiceAddRequestResponseTimeCount="
            + pegContactServiceAddRequestResponseTimeCount + ", pegContactServiceAddRequestProcessTimeAboveThreshold="
            + pegContactServiceAddRequestProcessTimeAboveThreshold + ", pegContactServiceUpdateRequestSuccess=" + pegContactServiceUpdateRequestSuccess
            + ", pegContactServiceUpdateRequestFailed=" + pegContactServiceUpdateRequestFailed + ", pegContactServiceUpdateRequestInvalid="
            + pegContactServiceUpdateRequestInvalid + ", pegContactServiceUpdateRequestUnAuthorized=" + pegContactServiceUpdateRequestUnAuthorized
            + ", pegContactServiceUpdateRequestResponseTime=" + pegContactServiceUpdateRequestResponseTime.sum() + ", pegContactServiceUpdateRequestResponseTimeCount="
            + pegContactServiceUpdateRequestResponseTimeCount + ", pegContactServiceUpdateRequestProcessTimeAboveThreshold="
            + pegContactServiceUpdateRequestProcessTimeAboveThreshold + ", pegContactServiceDeleteRequestSuccess=" + pegContactServiceDeleteRequestSuccess
            + ", pegContactServiceDeleteRequestFailed=" + pegContactServiceDeleteRequestFailed + ", pegContactServiceDeleteRequestInvalid="
            + pegContactServiceDeleteRequestInvalid + ", pegContactServiceDeleteRequestUnAuthorized=" + pegContactServiceDeleteRequestUnAuthorized
            + ", pegContactServiceDeleteRequestResponseTime=" + pegContactServiceDeleteRequestResponseTime.sum() + ", pegContactServiceDeleteRequestResponseTimeCount="
            + pegContactServiceDeleteRequestResponseTimeCount + ", pegContactServiceDeleteRequestProcessTimeAboveThreshold="
            + pegContactServiceDeleteRequestProcessTimeAboveThreshold + ", pegContactServiceGetContactsRequestSuccess=" + pegContactServiceGetContactsRequestSuccess
            + ", pegContactServiceGetContactsRequestFailure=" + pegContactServiceGetContactsRequestFailure + ", pegContactServiceGetContactsRequestUnAuthorized="
            + pegContactServiceGetContactsRequestUnAuthorized + ", pegContactServiceGetContactsRequestResponseTime=" + pegContactServiceGetContactsRequestResponseTime.sum()
            + ", pegContactServiceGetContactsRequestResponseTimeCount=" + pegContactServiceGetContactsRequestResponseTimeCount
            + ", pegContactServiceGetContactsRequestProcessTimeAboveThreshold=" + pegContactServiceGetContactsRequestProcessTimeAboveThreshold
            + ", pegContactServiceGetContactRequestSuccess=" + pegContactServiceGetContactRequestSuccess + ", pegContactServiceGetContactRequestFailure="
            + pegContactServiceGetContactRequestFailure + ", pegContactServiceGetContactRequestInvalid=" + pegContactServiceGetContactRequestInvalid
            + ", pegContactServiceGetContactRequestUnAuthorized=" + pegContactServiceGetContactRequestUnAuthorized + ", pegContactServiceGetContactRequestResponseTime="
            + pegContactServiceGetContactRequestResponseTime.sum() + ", pegContactServiceGetContactRequestResponseTimeCount="
            + pegContactServiceGetContactRequestResponseTimeCount + ", pegContactServiceGetContactRequestProcessTimeAboveThreshold="
            + pegContactServiceGetContactRequestProcessTimeAboveThreshold + ", pegContactServiceSearchContactRequestSuccess="
            + pegContactServiceSearchContactRequestSuccess + ", pegContactServiceSearchContactRequestFailure=" + pegContactServiceSearchContactRequestFailure
            + ", pegContactServiceSearchContactRequestInvalid=" + pegContactServiceSearchContactRequestInvalid + ", pegContactServiceSearchContactRequestResponseTime="
            + pegContactServiceSearchContactRequestResponseTime.sum() + ", pegContactServiceSearchContactRequestResponseTimeCount="
            + pegContactServiceSearchContactRequestResponseTimeCount + ", pegContactServiceSearchContactRequestProcessTimeAboveThreshold="
            + pegContactServiceSearchContactRequestProcessTimeAboveThreshold + ", pegContactServiceCreateAsyncSearchRequestSuccess="
            + pegContactServiceCreateAsyncSearchRequestSuccess + ", pegContactServiceCreateAsyncSearchRequestFailed=" + pegContactServiceCreateAsyncSearchRequestFailed
            + ", pegContactServiceCreateAsyncSearchRequestInvalid=" + pegContactServiceCreateAsyncSearchRequestInvalid
            + ", pegContactServiceCreateAsyncSearchRequestUnAuthorized=" + pegContactServiceCreateAsyncSearchRequestUnAuthorized
            + ", pegContactServiceCreateAsyncSearchRequestResponseTime=" + pegContactServiceCreateAsyncSearchRequestResponseTime.sum()
            + ", pegContactServiceCreateAsyncSearchRequestResponseTimeCount=" + pegContactServiceCreateAsyncSearchRequestResponseTimeCount
            + ", pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold=" + pegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold
            + ", pegContactServiceCancelAsyncSearchRequestSuccess=" + pegContactServiceCancelAsyncSearchRequestSuccess + ", pegContactServiceCancelAsyncSearchRequestFailed="
            + pegContactServiceCancelAsyncSearchRequestFailed + ", pegContactServiceCancelAsyncSearchRequestInvalid=" + pegContactServiceCancelAsyncSearchRequestInvalid
            + ", pegContactServiceCancelAsyncSearchRequestUnAuthorized=" + pegContactServiceCancelAsyncSearchRequestUnAuthorized
            + ", pegContactServiceCancelAsyncSearchRequestResponseTime=" + pegContactServiceCancelAsyncSearchRequestResponseTime.sum()
            + ", pegContactServiceCancelAsyncSearchRequestResponseTimeCount=" + pegContactServiceCancelAsyncSearchRequestResponseTimeCount
            + ", pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold=" + pegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold
            + ", pegContactGroupServiceModifyGroupRequestSuccess=" + pegContactGroupServiceModifyGroupRequestSuccess
            + ", pegContactGroupServiceModifyGroupRequestInvalid=" + pegContactGroupServiceModifyGroupRequestInvalid
            + ", pegContactGroupServiceModifyGroupRequestFailed=" + pegContactGroupServiceModifyGroupRequestFailed + ", pegContactGroupServiceModifyGroupRequestUnAuthorized="
            + pegContactGroupServiceModifyGroupRequestUnAuthorized + ", pegContactGroupServiceModifyGroupRequestResponseTime="
            + pegContactGroupServiceModifyGroupRequestResponseTime.sum() + ", pegContactGroupServiceModifyGroupRequestResponseTimeCount="
            + pegContactGroupServiceModifyGroupRequestResponseTimeCount + ", pegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold="
            + pegContactGroupServiceModifyGroupRequestProcessTimeAboveThreshold + ", pegContactGroupServiceGetContactGroupsRequestSuccess="
            + pegContactGroupServiceGetContactGroupsRequestSuccess + ", pegContactGroupServiceGetContactGroupsRequestInvalid="
            + pegContactGroupServiceGetContactGroupsRequestInvalid + ", pegContactGroupServiceGetContactGroupsRequestFailed="
            + pegContactGroupServiceGetContactGroupsRequestFailed + ", pegContactGroupServiceGetContactGroupsRequestUnAuthorized="
            + pegContactGroupServiceGetContactGroupsRequestUnAuthorized + ", pegContactGroupServiceGetContactGroupsRequestResponseTime="
            + pegContactGroupServiceGetContactGroupsRequestResponseTime + ", pegContactGroupServiceGetContactGroupsRequestResponseTimeCount="
            + pegContactGroupServiceGetContactGroupsRequestResponseTimeCount + ", pegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold="
            + pegContactGroupServiceGetContactGroupsRequestProcessTimeAboveThreshold + ", pegUserServiceGetUserDetailsRequestSuccess="
            + pegUserServiceGetUserDetailsRequestSuccess + ", pegUserServiceGetUserDetailsRequestFailed=" + pegUserServiceGetUserDetailsRequestFailed
            + ", pegUserServiceGetUserDetailsRequestInvalid=" + pegUserServiceGetUserDetailsRequestInvalid + ", pegUserServiceGetUserDetailsRequestUnAuthorized="
            + pegUserServiceGetUserDetailsRequestUnAuthorized + ", pegUserServiceGetUserDetailsRequestResponseTime=" + pegUserServiceGetUserDetailsRequestResponseTime.sum()
            + ", pegUserServiceGetUserDetailsRequestResponseTimeCount=" + pegUserServiceGetUserDetailsRequestResponseTimeCount
            + ", pegUserServiceGetUserDetailsProcessTimeAboveThreshold=" + pegUserServiceGetUserDetailsProcessTimeAboveThreshold + ", pegUserServiceAddUserPrefRequestSuccess="
            + pegUserServiceAddUserPrefRequestSuccess + ", pegUserServiceAddUserPrefRequestFailed=" + pegUserServiceAddUserPrefRequestFailed
            + ", pegUserServiceAddUserPrefRequestInvalid=" + pegUserServiceAddUserPrefRequestInvalid + ", pegUserServiceAddUserPrefRequestUnAuthorized="
            + pegUserServiceAddUserPrefRequestUnAuthorized + ", pegUserServiceAddUserPrefRequestResponseTime=" + pegUserServiceAddUserPrefRequestResponseTime.sum()
            + ", pegUserServiceAddUserPrefRequestResponseTimeCount=" + pegUserServiceAddUserPrefRequestResponseTimeCount
            + ", pegUserServiceAddUserPrefProcessTimeAboveThreshold=" + pegUserServiceAddUserPrefProcessTimeAboveThreshold + ", pegPictureServiceGetPictureRequestSuccess="
            + pegPictureServiceGetPictureRequestSuccess + ", pegPictureServiceGetPictureRequestFailed=" + pegPictureServiceGetPictureRequestFailed
            + ", pegPictureServiceGetPictureRequestInvalid=" + pegPictureServiceGetPictureRequestInvalid + ", pegPictureServiceGetPictureRequestResponseTime="
            + pegPictureServiceGetPictureRequestResponseTime.sum() + ", pegPictureServiceGetPictureRequestResponseTimeCount="
            + pegPictureServiceGetPictureRequestResponseTimeCount + ", pegPictureServiceGetPictureProcessTimeAboveThreshold="
            + pegPictureServiceGetPictureProcessTimeAboveThreshold + ", httpEventingNotificationSuccesses=" + httpEventingNotificationSuccesses
            + ", httpEventingNotificationFailures=" + httpEventingNotificationFailures + ", httpEventingMessageRetries=" + httpEventingMessageRetries
            + ", pegServiceDiscoveryRequestSuccess=" + pegServiceDiscoveryRequestSuccess + ", pegServiceDiscoveryRequestFailed=" + pegServiceDiscoveryRequestFailed
            + ", pegServiceDiscoveryRequestProcessTime=" + pegServiceDiscoveryRequestProcessTime.sum() + ", pegServiceDiscoveryRequestProcessTimeResponseTimeCount="
            + pegServiceDiscoveryRequestProcessTimeResponseTimeCount + ", pegServiceDiscoveryRequestProcessTimeProcessTimeAboveThreshold="
            + pegServiceDiscoveryRequestProcessTimeProcessTimeAboveThreshold + ", longPoll=" + longPoll + ", longPollWait=" + longPollWait + ", bin10ms=" + bin10ms + ", bin20ms="
            + bin20ms + ", bin50ms=" + bin50ms + ", bin100ms=" + bin100ms + ", bin200ms=" + bin200ms + ", bin500ms=" + bin500ms + ", bin1000ms=" + bin1000ms + ", binPlus="
            + binPlus + ", pegServiceDiscoveryThroughput=" + pegServiceDiscoveryThroughput.sum() + ", pegContactServiceThroughput=" + pegContactServiceThroughput.sum()
            + ", pegContactServiceSearchThroughput=" + pegContactServiceSearchThroughput.sum() + ", pegDirectoryServiceSearchThroughput=" + pegDirectoryServiceSearchThroughput.sum()
            + ", pegPictureServiceThroughput=" + pegPictureServiceThroughput.sum() + ", pegUserServiceThroughput=" + pegUserServiceThroughput.sum()
            + ", pegHttpNotificationServiceThroughput=" + pegHttpNotificationServiceThroughput.sum() + ", pegAutoConfigServiceThroughput=" + pegAutoConfigServiceThroughput.sum()
            + ", pegWebDeploymentServiceThroughput=" + pegWebDeploymentServiceThroughput.sum() + ", pegWebDeploymentDownloadServiceThroughput="
            + pegWebDeploymentDownloadServiceThroughput.sum() + ", pegContactGroupModifyServiceThroughput=" + pegContactGroupModifyServiceThroughput.sum()
            + ", pegContactGroupGetServiceThroughput=" + pegContactGroupGetServiceThroughput.sum() + "]";
    }

}
