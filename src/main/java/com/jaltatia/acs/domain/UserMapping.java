/*
 * Mutable link between a user id and a cs user id, with two long times: the last DRS sync and the
 * last update on the SM. Getters and setters are plain, and each field is 0 until set.
 */
package com.jaltatia.acs.domain;

public class UserMapping {

	private long userId;
	private long csUserId;
	private long lastDrsSyncTm;
	private long lastUpdatedTimeOnSm;
	
	public long getCSUserId(){
		return csUserId;
	}
	
	/**
	 * The field is named lastDrsSyncTm, but JavaBeans-based tools see this property by its
	 * accessor name, lastDrsSyncTime.
	 */
	public long getLastDrsSyncTime(){
		return lastDrsSyncTm;
	}
	
	public long getLastUpdatedTimeOnSM(){
		return lastUpdatedTimeOnSm;
	}
	
	
	public long getUserId(){
		return userId;
	}
	
	public void setCSUserId(long csUserId){
		this.csUserId = csUserId;
	}
	
	public void setLastDrsSyncTime(long lastDrsSyncTm){
		this.lastDrsSyncTm = lastDrsSyncTm;
	}
	
	public void setLastUpdatedTimeOnSM(long lastUpdatedTimeOnSm){
		this.lastUpdatedTimeOnSm = lastUpdatedTimeOnSm;
	}
	
	public void setUserId(long userId){
		this.userId  = userId;
	}		
}
