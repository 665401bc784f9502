package com.jaltatia.acs.Alarms;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.OptionsMethod;

/**
 * The Alarm audit checks periodically PPM Server status
 */
public class PpmAlarm extends AbstractAudit {

	private static final Logger LOGGER = LoggerManager.getLogger(PpmAlarm.class.getName());
	private static final String PPM_PROP_FILE = "smgr";
	private static final String PPM_URL = "PPM_URL";
	private static final String ALARM_FILE = "alarms";
	private static final String PPM_AUDIT_INITIAL_DELAY = "ppm_audit_initial_delay";
	private static final String PPM_AUDIT_INTERVAL = "ppm_audit_interval";
	private static final int SIXTY = 60;
	private final Alarm alarm;
	private HttpClient httpClient;

	/**
	 * Creates an instance of this task with the specified Alarm instance that
	 * will be used to report the alarms state
	 * @param alarm The Alarm interface to report the configured alarm state
	 */
	public PpmAlarm(Alarm alarm,AuditManager auditManager) {
		super("PPM connection alarm",auditManager);
		this.alarm = alarm;
	}
	
	@Override
	protected long getInitialDelay(Date date) {
		// Default is 1 when the property is absent from the alarms file.
		return SecurityUtils.getIntProperty(ALARM_FILE,PPM_AUDIT_INITIAL_DELAY,1);
	}
	

	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		// Default is 60 when the property is absent.
		return SecurityUtils.getIntProperty(ALARM_FILE,PPM_AUDIT_INTERVAL,SIXTY);
	}

	/**
	 * This method will call PPM connection status check private method.
	 */
	@Override
	public void runAudit()  {
		LOGGER.logBuilderFine("Checking PPM web service status");
		checkPpmWebServiceStatus();
	}

	/**
	 * This method periodically checks the status of the PPM web service.
	 */
	private void checkPpmWebServiceStatus() {
		// One HttpClient is created on the first run and reused on later runs, unless one was
		// injected through setHttpClient.
		if (null == getHttpClient()) {
			httpClient = new HttpClient();
		}
		// The URL is read again on every run, so a changed property is used on the next check.
		String ppmUrl = SecurityUtils.getProperty(PPM_PROP_FILE, PPM_URL);
		LOGGER.logBuilderFine("Ppm Url: " + ppmUrl);
		// A missing or empty URL skips the check entirely and leaves the alarm state unchanged.
		if(ppmUrl!=null && !ppmUrl.isEmpty()){
			OptionsMethod optionsMethod = new OptionsMethod(ppmUrl);
			try {
				final int responseStatus = httpClient.executeMethod(optionsMethod);
				LOGGER.logBuilderFine("PPM Connction status: " + responseStatus);
				// Only status 200 clears. Any other status, such as 404 or 503, raises the alarm.
				if (responseStatus == DConst.SERVER_200OK) {
					alarm.clear(EventCodes.PPM_CONN_ALARM_CLEAR);
				} else {
					alarm.raise(new IOException("PPM connection status " + responseStatus),
							"Unexpected status in PPM connection: " + responseStatus);
				}
			} catch (HttpException e) {
				// Protocol and I/O failures both raise the alarm with the cause attached.
				LOGGER.logBuilderError("HTTPException in PPM connection ", e);
				alarm.raise(e, "HTTPException in PPM connection");
			} catch (IOException e) {
				LOGGER.logBuilderError("IOException in PPM connection ", e);
				alarm.raise(e, "IOException in PPM connection");
			} finally {
				// Releasing in every path returns the connection to the reused client before the
				// next run.
				optionsMethod.releaseConnection();
			}
		}else{
			LOGGER.logBuilderFine("PPM_URL is not configured in properties file");
		}

	}
	
	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

}
