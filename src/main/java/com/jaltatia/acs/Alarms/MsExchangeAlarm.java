package com.jaltatia.acs.Alarms;

import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.dawn.exchangeintegration.ews.EwsContext;
import com.jaltatia.dawn.exchangeintegration.ews.EwsExchangeIntegration;

import java.util.Date;

/**
 * The Alarm audit checks periodically Exchange Server status
 */
public class MsExchangeAlarm extends AbstractAudit {

	private static final Logger LOGGER = 
			LoggerManager.getLogger(MsExchangeAlarm.class.getName());
	private static final String ALARM_FILE = "alarms";
	private static final String MS_EXCHANGE_AUDIT_INITIAL_DELAY = "ms_exchange_audit_initial_delay";
	private static final String MS_EXCHANGE_AUDIT_INTERVAL = "ms_exchange_audit_interval";
	private static final int SIXTY = 60;
	private final Alarm alarm;
	private EwsExchangeIntegration ewsIface;

	/**
	 * Creates an instance of this task with the specified Alarm instance that
	 * will be used to report the alarms state
	 * @param alarm The Alarm interface to report the configured alarm state
	 */
	public MsExchangeAlarm(Alarm alarm,AuditManager auditManager) {
		super("Exchange connection alarm",auditManager);
		this.alarm = alarm;
	}
	
	@Override
	protected long getInitialDelay(Date date) {
		// Default is 1 when the property is absent from the alarms file; the unit is whatever
		// AbstractAudit uses for delays.
		return SecurityUtils.getIntProperty(ALARM_FILE,MS_EXCHANGE_AUDIT_INITIAL_DELAY,1);
	}
	

	@Override
	protected long getNextAuditDelay(Date date) throws AuditDelayException {
		// Default is 60 when the property is absent.
		return SecurityUtils.getIntProperty(ALARM_FILE,MS_EXCHANGE_AUDIT_INTERVAL,SIXTY);
	}

	/**
	 * This method will periodically check whether Ms Exchange Server status.
	 */
	@Override
	public void runAudit()  {
		boolean isConnected =false;
		try {
			// Uses the shared EwsContext interface on first run unless one was injected through
			// setEwsIface. If both are null, the call below throws NullPointerException and the
			// catch raises the alarm.
			if(null ==ewsIface){
				ewsIface = EwsContext.ewsIface;
			}
			isConnected = ewsIface.checkIfExchangeServerReachable();
			// A false result without an exception neither clears nor raises, so the alarm keeps
			// its previous state.
			if(isConnected){
				LOGGER.logBuilderFine("Exchange is reachable..clearing the alarm");
				alarm.clear("Successfully connected to Exchange Server");
			}
						 
		} catch (Exception e) {
			// Any exception from the lookup or the reachability check raises the alarm with the
			// cause attached.
			LOGGER.info("Inside exchange alarm raise");
			LOGGER.logBuilderFine("Failed to connect to Exchange Server");
			alarm.raise(e,"Error while connecting to Exchange Server.");
		}

	}
	/**
	 * This method returns ews iface.
	 * @return EwsExchangeIntegration 
	 */
	public EwsExchangeIntegration getEwsIface() {
		return ewsIface;
	}
	/**
	 * 
	 * @param ewsIface - set the ewsIface
	 */
	public void setEwsIface(EwsExchangeIntegration ewsIface) {
		this.ewsIface = ewsIface;
	}

}
