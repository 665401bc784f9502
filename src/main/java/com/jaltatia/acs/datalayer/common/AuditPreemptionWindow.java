/*
 * Tracks one identity over a window with a fixed start time. The count starts at one and rises
 * with each incrementPreEmptionCount call, and the stop time stays 0 until setStopTime is called.
 */
package com.jaltatia.acs.datalayer.common;

public class AuditPreemptionWindow {
	
	private final String identity;
	private final long startTime;
	/**
	 * Not final, unlike startTime, and zero until it is set.
	 */
	private long stopTime;
	private int preEmptionCount;
	
	public AuditPreemptionWindow(String identity, long startTime){
		// Starts at 1, so two later increments give 3.
		preEmptionCount = 1;
		this.identity= identity;
		this.startTime = startTime;
	}
	public String getIdentity() {
		return identity;
	}
	public int getPreEmptionCount() {
		return preEmptionCount;
	}
	public long getStartTime() {
		return startTime;
	}
	public long getStopTime() {
		return stopTime;
	}

	public void incrementPreEmptionCount(){
		preEmptionCount++;
	}
	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
		
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("AuditPreemptionWindow[ ").append(" identity: ")
		.append(identity).append(" start time : ").append(startTime)
		.append(" stop time : ").append(stopTime).append(" preEmptionCount : ")
        .append(preEmptionCount).append(" ]");
		
		return builder.toString();
	}

}
