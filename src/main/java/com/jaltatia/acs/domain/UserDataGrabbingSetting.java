package com.jaltatia.acs.domain;

import java.io.Serializable;
import java.sql.Timestamp;

public class UserDataGrabbingSetting implements Serializable {

	private static final long serialVersionUID = 2889374932653351825L;
	private long providerID;
	private int dataType;
	private boolean enabled;
	private Timestamp lastFetchTime;

	/**
	 * Leaves every field at its default, and lastFetchTime stays null.
	 */
	public UserDataGrabbingSetting() {}
	
	/**
	 * lastFetchTime stays null here, so toString and getLastFetchTime throw until setLastFetchTime
	 * is called.
	 */
	public UserDataGrabbingSetting(long providerID,int dataType,boolean enabled){
		this.providerID = providerID;
		this.dataType = dataType;
		this.enabled = enabled;
	}
	
	@Override
	public String toString() {
		// The format is providerID:dataType:enabled:lastFetchTime, for example "5:2:true:"
		// followed by the timestamp text.
		return getProviderID() +":"+ getDataType() +":" + isEnabled() +":" + getLastFetchTime();
	}
	
	/**
	 * @param providerID the providerID to set
	 */
	public void setProviderID(long providerID) {
		this.providerID = providerID;
	}
	/**
	 * @return the providerID
	 */
	public long getProviderID() {
		return providerID;
	}
	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	/**
	 * @return the dataType
	 */
	public int getDataType() {
		return dataType;
	}
	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * @param lastFetchTime the lastFetchTime to set
	 */
	public void setLastFetchTime(Timestamp lastFetchTime) {
		this.lastFetchTime = (Timestamp)lastFetchTime.clone();
	}
	/**
	 * @return the lastFetchTime
	 */
	public Timestamp getLastFetchTime() {
		// Returns a copy; throws NullPointerException while the field is null.
		return (Timestamp)lastFetchTime.clone();
	}
}
