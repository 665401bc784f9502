/*
 * Gathers one performance sample per audit run and writes it as a pair of comma-separated lines,
 * one of column names and one of matching values. runAudit resets two shared builders, reads host
 * stats through PerfUtil, then calls the add helpers in a fixed order. Those helpers append
 * counters from the shared ACSPerfPeg, per-process stats, latency bins, nginx status and network
 * and disk maps. Every helper goes through addElement, which adds a comma to both builders
 * together so that column n of the label line matches column n of the value line.
 */
package com.jaltatia.acs.audit.perf;

import com.jaltatia.acs.constants.DConst;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.cli.NginxConnection;
import com.jaltatia.cas.cli.NginxRequest;
import com.jaltatia.cas.cli.NginxStatus;
import com.jaltatia.cas.cli.NginxStatusRetriever;
import com.jaltatia.cas.cli.NginxStatusRetrieverImpl;
import com.jaltatia.cas.cli.PerProcessStatsRetrieverImpl;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.perf.PerfUtil;
import com.jaltatia.cas.server.services.OperationException;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * This class is responsible for peg perf log
 */
public class ACSPerfLog extends AbstractAudit {
	/**
	 * Gets only the two sample lines. Start and end messages and errors go to LOGGER.
	 */
	private final static Logger PERFORMANCE_LOGGER = LoggerManager.getLogger("AADSPerformanceLog");
	private final static Logger LOGGER = LoggerManager.getLogger(ACSPerfLog.class.getName());
	/**
	 * Counters are only read here. Nothing in this class resets them.
	 */
	private final ACSPerfPeg acsPerfPeg;
	private final PerfUtil perfUtil = new PerfUtil();
	private final NginxStatusRetriever retriever = new NginxStatusRetrieverImpl();
	/**
	 * Both builders are null until runAudit assigns them, so addElement and every add helper must
	 * run inside runAudit. They carry state across all the helper calls of one run.
	 */
	private StringBuilder logLabel;
	private StringBuilder logValue;
	/**
	 * Static, so every instance of this class shares one retriever.
	 */
	private final static PerProcessStatsRetrieverImpl perProcessRetriever = new PerProcessStatsRetrieverImpl();
	/**
	 * 
	 * @param acsPerfPeg - {@link ACSPerfPeg} object
	 */
	public ACSPerfLog(ACSPerfPeg acsPerfPeg,AuditManager auditManager) {
		super("ACS Performance Log Auditor",auditManager);
		this.acsPerfPeg = acsPerfPeg;
	}

	/**
	 * 
	 * @param label
	 *            - label of the peg
	 * @param value
	 *            - value of the peg
	 */
	protected void addElement(final String label, final Object value) {
		// An empty label drops its value too, so the two lines stay the same length. A label may
		// itself hold several comma-joined names, such as the CPU block. The value must then hold
		// the same number of comma-joined parts, or later columns shift. A null value is appended
		// as the text "null".
		if (!label.isEmpty()) {
			// Only the label builder is checked, because both builders always grow together. For
			// example, the first call writes "UpTime" with no comma, and the next writes
			// ",UsableSpaceData".
			if (logLabel.length() != 0) {
				logLabel.append(",");
				logValue.append(",");
			}
			logLabel.append(label);
			logValue.append(value);
		}
	}

	/**
	 * this method will add to string builder latency pegs
	 */
	private void addLatency() {
		// Latency histogram columns, from the 10 ms bin up to binPlus. The call order here is the
		// column order.
		addElement("bin10Ms", acsPerfPeg.getBin10ms());
		addElement("bin20Ms", acsPerfPeg.getBin20ms());
		addElement("bin50Ms", acsPerfPeg.getBin50ms());
		addElement("bin100Ms", acsPerfPeg.getBin100ms());
		addElement("bin200Ms", acsPerfPeg.getBin200ms());
		addElement("bin500Ms", acsPerfPeg.getBin500ms());
		addElement("bin1000Ms", acsPerfPeg.getBin1000ms());
		addElement("binPlus", acsPerfPeg.getBinPlus());
	}

	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		// Returns a fixed delay of 60 each time and ignores the date. The initial delay comes from
		// AbstractAudit.
		return 60L;
	}

	/**
	 * This method logs ACS Performance pegs to Performance Log
	 */
	@Override
	protected void runAudit() {
		LOGGER.info("AADS Performance Audit run starts");
		// Fresh builders each run, so the output of an earlier run is not repeated.
		logLabel = new StringBuilder();
		logValue = new StringBuilder();
		// All raw host data is read before anything is appended, so the reads finish before the
		// lines are assembled.
		String cpuData = perfUtil.readStatFile();
		String memoryData = perfUtil.readMeminfoFile();
		Map<String,String> netData = perfUtil.readNetDevFile();
		// File.getUsableSpace and getTotalSpace return 0 when the path does not name a partition.
		// Those columns then log 0 rather than failing.
		File dirFile = new File(DConst.DATASTORE_DIR);
		Map<String,String> diskData = perfUtil.readDiskStatsFile();

		// The order of the calls from here on fixes the column order of both lines. Moving one
		// call moves its column in every later log entry.
		addElement("UpTime", perfUtil.getUptime());
		addElement("UsableSpaceData", dirFile.getUsableSpace());
		addElement("TotalSpaceData",dirFile.getTotalSpace());
		addElement("LoadAverage", perfUtil.getLoadAverage());
		addContactResourcePegs();
		addUserResourcePegs();
		addPictureResourcePegs();
		addElement("directorySearchRequestSuccesses", acsPerfPeg.getDirectorySearchRequestSuccess());
		addElement("directorySearchRequestInvalid",acsPerfPeg.getDirectorySearchRequestInvalid());
		addElement("directorySearchRequestFailures",acsPerfPeg.getDirectorySearchRequestFailed());
		addElement("directorySearchResponseTimeAboveThreshold", acsPerfPeg.getSearchRequestResponseTimeAboveThreshold());
		addElement("autoConfigurationRequestSuccesses",acsPerfPeg.getAutoCfgServiceRequestSuccess());
		addElement("autoConfigurationRequestInvalid",acsPerfPeg.getAutoCfgServiceRequestInvalid());
		addElement("autoConfigurationRequestFailures",acsPerfPeg.getAutoCfgServiceRequestFailed());
		addElement("webDeploymentRequestSuccesses",acsPerfPeg.getWebDeploymentServiceRequestSuccess());
		addElement("webDeploymentRequestFailures",acsPerfPeg.getWebDeploymentServiceRequestFailed());
		addElement("webDeploymentResponseTimeAboveThreshold",acsPerfPeg.getWebDeploymentServiceProcessTimeAboveThreshold());
		addElement("webDeploymentDownloadsRequestSuccesses",acsPerfPeg.getWebDeploymentDownloadsRequestSuccess());
		addElement("webDeploymentDownloadsRequestFailures",acsPerfPeg.getWebDeploymentDownloadsRequestFailed());
		addElement("httpEventingNotificationSuccesses",
				acsPerfPeg.getHTTPEventingNotificationSuccesses());
		addElement("httpEventingNotificationFailures",
				acsPerfPeg.getHTTPEventingNotificationFailures());
		addElement("httpEventingMessageRetries",
				acsPerfPeg.getHTTPEventingMessageRetries());
		// Five names in one element. cpuData needs five comma-separated values to keep the columns
		// after it aligned. The same holds for the eleven memory names on the next line.
		addElement("CPU_User,CPU_Nice,CPU_System,CPU_Idle,CPU_IO",cpuData);
		addElement("memTotal,memFree,swapUsed,buffers,cached,memAvailable,swapTotal,swapFree,swapCached,active,inactive",memoryData);
		addPerProcessDetails();
		addLatency();
		addNginxConnectionAndRequestDetails();
		// The network and disk columns come last. Their number and order follow the maps' contents
		// and iteration, so the header line can differ between runs. Each run writes its own
		// header, though.
		for(Map.Entry<String, String> entry:netData.entrySet()){
			addElement(entry.getKey(), entry.getValue());
		}
		for(Map.Entry<String, String> entry:diskData.entrySet()){
			addElement(entry.getKey(), entry.getValue());
		}
		// The labels are written before the values, so a reader pairs each values line with the
		// line just before it.
		PERFORMANCE_LOGGER.info(logLabel);
		PERFORMANCE_LOGGER.info(logValue);
		LOGGER.info("AADS Performance Audit run ends");
	}

	private void addNginxConnectionAndRequestDetails() {
		NginxStatus stat=null;
		try {
			stat = retriever.getNginxStatus();
		} catch (OperationException e) {
			LOGGER.error("Unable to add nginx connection and request data",e);
			// Seven names with seven zeros in one element, so the nginx columns keep their
			// positions when the status read fails.
			addElement("NginxActiveConnection,NginxAcceptedConnection,NginxHandledConnection,NginxTotalRequest,NginxReadingRequest,NginxWritingRequest,NginxWaitingRequest", "0,0,0,0,0,0,0");
		}
		// stat stays null after an exception. The zero fallback has already been added then, so
		// this block is skipped. A null return without an exception adds no nginx columns at all.
		if(stat!=null){
			// The connection and request details are used without a null check.
			NginxConnection conn = stat.getConnectionDetail();
			NginxRequest request = stat.getRequestDetail();
			addElement("NginxActiveConnection", conn.getActiveConnection());
			addElement("NginxAcceptedConnection", conn.getAcceptedConnection());
			addElement("NginxHandledConnection", conn.getHandledConnection());
			addElement("NginxTotalRequest", request.getTotal());
			addElement("NginxReadingRequest", request.getReading());
			addElement("NginxWritingRequest", request.getWriting());
			addElement("NginxWaitingRequest", request.getWaiting());
		}
	}

	private void addPerProcessDetails() {
		StringBuilder values = new StringBuilder();
		// The labels are fetched outside the try block, so the header is known even if the values
		// fail.
		final String labels = perProcessRetriever.getLabelsForLogFile();
		try {
			values.append(perProcessRetriever.getValuesForLogFile());
		} catch (OperationException e) {
			LOGGER.error("Unable to retrieve per process memory and cpu data ",e);
			// Appends 18 commas. After the last comma is deleted, 17 commas remain, which is 18
			// empty fields.
			for (int i = 0;i<18;i++) {
				values.append(",");
			}
			values.deleteCharAt(values.length()-1);

		}
		// If the labels are empty, the whole per-process block is skipped, fallback included.
		addElement(labels, values.toString());
	}

	/**
	 * Ten user-service columns: five outcomes each for the get-details and add-preference
	 * requests.
	 */
	private void addUserResourcePegs() {
		addElement("UserServiceGetUserDetailsRequestSuccess",acsPerfPeg.getPegUserServiceGetUserDetailsRequestSuccess());
		addElement("UserServiceGetUserDetailsRequestFailed",acsPerfPeg.getPegUserServiceGetUserDetailsRequestFailed());
		addElement("UserServiceGetUserDetailsRequestInvalid",acsPerfPeg.getPegUserServiceGetUserDetailsRequestInvalid());
		addElement("UserServiceGetUserDetailsRequestUnAuthorized",acsPerfPeg.getPegUserServiceGetUserDetailsRequestUnAuthorized());
		addElement("UserServiceGetUserDetailsProcessTimeAboveThreshold",acsPerfPeg.getPegUserServiceGetUserDetailsProcessTimeAboveThreshold());
		addElement("UserServiceAddUserPrefRequestSuccess",acsPerfPeg.getPegUserServiceAddUserPrefRequestSuccess());
		addElement("UserServiceAddUserPrefRequestFailed",acsPerfPeg.getPegUserServiceAddUserPrefRequestFailed());
		addElement("UserServiceAddUserPrefRequestInvalid",acsPerfPeg.getPegUserServiceAddUserPrefRequestInvalid());
		addElement("UserServiceAddUserPrefRequestUnAuthorized",acsPerfPeg.getPegUserServiceAddUserPrefRequestUnAuthorized());
		addElement("UserServiceAddUserPrefProcessTimeAboveThreshold",acsPerfPeg.getPegUserServiceAddUserPrefProcessTimeAboveThreshold());
	}

	/**
	 * Four picture-service columns. Unlike the other services, there is no UnAuthorized column.
	 */
	private void addPictureResourcePegs(){
		addElement("PictureServiceGetPictureRequestSuccess",acsPerfPeg.getPegPictureServiceGetPictureRequestSuccess());
		addElement("PictureServiceGetPictureRequestFailed",acsPerfPeg.getPegPictureServiceGetPictureRequestFailed());
		addElement("PictureServiceGetPictureRequestInvalid",acsPerfPeg.getPegPictureServiceGetPictureRequestInvalid());
		addElement("PictureServiceGetPictureProcessTimeAboveThreshold",acsPerfPeg.getPegPictureServiceGetPictureProcessTimeAboveThreshold());
	}

	/**
	 * Contact-service columns for each operation. Some labels ending in Failed read getters named
	 * Failure. GetContacts has no Invalid column. The two long-poll counters are also added at the
	 * end here, so they follow the contact columns.
	 */
	private void addContactResourcePegs(){
		addElement("ContactServiceAddRequestSuccess",acsPerfPeg.getPegContactServiceAddRequestSuccess());
		addElement("ContactServiceAddRequestFailed",acsPerfPeg.getPegContactServiceAddRequestFailed());
		addElement("ContactServiceAddRequestInvalid",acsPerfPeg.getPegContactServiceAddRequestInvalid());
		addElement("ContactServiceAddRequestUnAuthorized",acsPerfPeg.getPegContactServiceAddRequestUnAuthorized());
		addElement("ContactServiceAddRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceAddRequestProcessTimeAboveThreshold());
		addElement("ContactServiceUpdateRequestSuccess",acsPerfPeg.getPegContactServiceUpdateRequestSuccess());
		addElement("ContactServiceUpdateRequestFailed",acsPerfPeg.getPegContactServiceUpdateRequestFailed());
		addElement("ContactServiceUpdateRequestInvalid",acsPerfPeg.getPegContactServiceUpdateRequestInvalid());
		addElement("ContactServiceUpdateRequestUnAuthorized",acsPerfPeg.getPegContactServiceUpdateRequestUnAuthorized());
		addElement("ContactServiceUpdateRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceUpdateRequestProcessTimeAboveThreshold());
		addElement("ContactServiceDeleteRequestSuccess",acsPerfPeg.getPegContactServiceDeleteRequestSuccess());
		addElement("ContactServiceDeleteRequestFailed",acsPerfPeg.getPegContactServiceDeleteRequestFailed());
		addElement("ContactServiceDeleteRequestInvalid",acsPerfPeg.getPegContactServiceDeleteRequestInvalid());
		addElement("ContactServiceDeleteRequestUnAuthorized",acsPerfPeg.getPegContactServiceDeleteRequestUnAuthorized());
		addElement("ContactServiceDeleteRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceDeleteRequestProcessTimeAboveThreshold());
		addElement("ContactServiceGetContactsRequestSuccess",acsPerfPeg.getPegContactServiceGetContactsRequestSuccess());
		addElement("ContactServiceGetContactsRequestFailed",acsPerfPeg.getPegContactServiceGetContactsRequestFailure());
		addElement("ContactServiceGetContactsRequestUnAuthorized",acsPerfPeg.getPegContactServiceGetContactsRequestUnAuthorized());
		addElement("ContactServiceGetContactsRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceGetContactsRequestProcessTimeAboveThreshold());
		addElement("ContactServiceGetContactRequestSuccess",acsPerfPeg.getPegContactServiceGetContactRequestSuccess());
		addElement("ContactServiceGetContactRequestFailed",acsPerfPeg.getPegContactServiceGetContactRequestFailure());
		addElement("ContactServiceGetContactRequestInvalid",acsPerfPeg.getPegContactServiceGetContactRequestInvalid());
		addElement("ContactServiceGetContactRequestUnAuthorized",acsPerfPeg.getPegContactServiceGetContactRequestUnAuthorized());
		addElement("ContactServiceGetContactRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceGetContactRequestProcessTimeAboveThreshold());
		addElement("ContactServiceSearchRequestSuccess",acsPerfPeg.getPegContactServiceSearchContactRequestSuccess());
		addElement("ContactServiceSearchRequestFailed",acsPerfPeg.getPegContactServiceSearchContactRequestFailure());
		addElement("ContactServiceSearchRequestInvalid",acsPerfPeg.getPegContactServiceSearchContactRequestInvalid());
		addElement("ContactServiceSearchRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceSearchContactRequestProcessTimeAboveThreshold());
		addElement("ContactServiceCreateAsyncSearchRequestSuccess",acsPerfPeg.getPegContactServiceCreateAsyncSearchRequestSuccess());
		addElement("ContactServiceCreateAsyncSearchRequestFailed",acsPerfPeg.getPegContactServiceCreateAsyncSearchRequestFailed());
		addElement("ContactServiceCreateAsyncSearchRequestInvalid",acsPerfPeg.getPegContactServiceCreateAsyncSearchRequestInvalid());
		addElement("ContactServiceCreateAsyncSearchRequestUnAuthorized",acsPerfPeg.getPegContactServiceCreateAsyncSearchRequestUnAuthorized());
		addElement("ContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceCreateAsyncSearchRequestProcessTimeAboveThreshold());
		addElement("ContactServiceCancelAsyncSearchRequestSuccess",acsPerfPeg.getPegContactServiceCancelAsyncSearchRequestSuccess());
		addElement("ContactServiceCancelAsyncSearchRequestFailed",acsPerfPeg.getPegContactServiceCancelAsyncSearchRequestFailed());
		addElement("ContactServiceCancelAsyncSearchRequestInvalid",acsPerfPeg.getPegContactServiceCancelAsyncSearchRequestInvalid());
		addElement("ContactServiceCancelAsyncSearchRequestUnAuthorized",acsPerfPeg.getPegContactServiceCancelAsyncSearchRequestUnAuthorized());
		addElement("ContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold",acsPerfPeg.getPegContactServiceCancelAsyncSearchRequestProcessTimeAboveThreshold());
		addElement("LongPoll",acsPerfPeg.getLongPoll());
		addElement("LongPollWait",acsPerfPeg.getLongPollWait());
	}
}
