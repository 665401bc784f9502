/*
 * Serializable record of one license entry: a service type, an expiration date held as a long, and
 * an available license count kept as a String, with no parsing or checks.
 */
package com.jaltatia.aads.oamp.client.common;

import java.io.Serializable;

public class SpacesLicenseInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceType;
	private long expirationDate;
	private String availableLicenseCount;

	/**
	 * Leaves both Strings null and expirationDate 0 until setters run.
	 */
	public SpacesLicenseInformation() {
	}

	/**
	 * Stores the three values as given; null Strings are kept.
	 */
	public SpacesLicenseInformation(String serviceType, long expirationDate, String availableLicenseCount) {
		this.serviceType = serviceType;
		this.expirationDate = expirationDate;
		this.availableLicenseCount = availableLicenseCount;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getAvailableLicenseCount() {
		return availableLicenseCount;
	}

	public void setAvailableLicenseCount(String availableLicenseCount) {
		this.availableLicenseCount = availableLicenseCount;
	}

	@Override
	public String toString() {
		return "SpacesLicenseInformation [serviceType=" + serviceType + ", expirationDate=" + expirationDate
				+ ", availableLicenseCount=" + availableLicenseCount + "]";
	}

}
