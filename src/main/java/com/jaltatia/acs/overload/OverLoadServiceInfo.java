/*
 * Serializable pair of a service identifier and a long threshold, both set once in the constructor
 * and read only through getters.
 */
package com.jaltatia.acs.overload;

import com.jaltatia.acs.enums.AcsServices;

import java.io.Serializable;

public class OverLoadServiceInfo implements Serializable{
	
	/**
	 * A fixed serialVersionUID lets serialized instances read back across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
    private long thresholdVal;
	private AcsServices acsServices;
    
    public OverLoadServiceInfo(long thresholdVal, AcsServices acsService){
    	this.thresholdVal = thresholdVal;
    	acsServices = acsService;
    }
    
	public AcsServices getAcsServices() {
		return acsServices;
	}
	
	public long getThresholdVal() {
		return thresholdVal;
	}

	@Override
	public String toString() {
		return "OverLoadServiceInfo [thresholdVal=" + thresholdVal
				+ ", acsServices=" + acsServices + "]";
	}

}
