/*
 * Holds the settings for one named audit: an enabled flag, a batch size, a maximum running time in
 * hours, start and end hours, and whether manual runs are allowed. There is no constructor and no
 * checks, so fields not set through setters read as 0, false or null. toString joins all seven
 * fields on one line.
 */
package com.jaltatia.acs.domain;

public class AuditConfiguration {
	private String auditName;
	/**
	 * The getter isEnabled and setter setEnabled follow JavaBeans naming, so bean tools see a
	 * property called enabled.
	 */
	private boolean isEnabled;
	private int batchSize;
	private int maxRunningHours;
	private int startHour;
	private int endHour;
	private boolean manualRunEnabled;

	public String getAuditName() {
		return auditName;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public int getMaxRunningHours() {
		return maxRunningHours;
	}

	public int getStartHour() {
		return startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public boolean isManualRunEnabled() {
		return manualRunEnabled;
	}

	public void setAuditName(String auditName) {
		this.auditName = auditName;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void setMaxRunningHours(int maxRunningHours) {
		this.maxRunningHours = maxRunningHours;
	}

	public void setManualRunEnabled(boolean manualRunEnabled) {
		this.manualRunEnabled = manualRunEnabled;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// StringBuilder appends a null auditName as the text null, so toString works before any
		// setter runs.
		builder.append("AuditConfiguration [ ").append("auditName : ").append(this.auditName).append(" isenabled : ")
				.append(this.isEnabled).append(" batchSize : ").append(this.batchSize).append(" maxRunningHours : ")
				.append(this.maxRunningHours).append(" startHour : ").append(this.startHour).append(" endHour : ")
				.append(this.endHour).append(" manualRunEnabled : ").append(this.manualRunEnabled).append(" ]");
		return builder.toString();
	}
}
