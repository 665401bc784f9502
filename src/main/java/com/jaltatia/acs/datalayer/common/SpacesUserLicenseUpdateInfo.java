/*
 * Describes one user's pending license change. Company, user and old license id are fixed at
 * construction. Allocated product and service types, expiration, status and timestamp are filled
 * in afterwards through setters. Instances order by company id alone.
 */
package com.jaltatia.acs.datalayer.common;

public class SpacesUserLicenseUpdateInfo implements Comparable<SpacesUserLicenseUpdateInfo> {
	private final String companyId;
	private final String userId;
	private final String oldLicenseId;
	/**
	 * This and every field below stay null or 0 until their setters run, so status is null on a
	 * fresh instance.
	 */
	private String allocatedProductType;
	private String allocatedServiceType;
	private String serviceTypeExpiration;
	private SpacesUserOperationStatus status;
	private long updatedTimestamp;
	
	public SpacesUserLicenseUpdateInfo(String companyId, String userId, String oldLicenseId) {
		super();
		this.companyId = companyId;
		this.userId = userId;
		this.oldLicenseId = oldLicenseId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getUserId() {
		return userId;
	}

	public String getOldLicenseId() {
		return oldLicenseId;
	}

	public String getAllocatedProductType() {
		return allocatedProductType;
	}

	public void setAllocatedProductType(String allocatedProductType) {
		this.allocatedProductType = allocatedProductType;
	}

	public String getAllocatedServiceType() {
		return allocatedServiceType;
	}

	public void setAllocatedServiceType(String allocatedServiceType) {
		this.allocatedServiceType = allocatedServiceType;
	}

	public String getServiceTypeExpiration() {
		return serviceTypeExpiration;
	}

	public void setServiceTypeExpiration(String serviceTypeExpiration) {
		this.serviceTypeExpiration = serviceTypeExpiration;
	}

	public SpacesUserOperationStatus getStatus() {
		return status;
	}

	public void setStatus(SpacesUserOperationStatus status) {
		this.status = status;
	}

	public long getUpdatedTimestamp() {
		return updatedTimestamp;
	}

	public void setUpdatedTimestamp(long updatedTimestamp) {
		this.updatedTimestamp = updatedTimestamp;
	}
	
	@Override
	public String toString() {
		return "SpacesUserLicenseUpdateInfo [companyId=" + companyId + ", userId=" + userId + ", oldLicenseId="
				+ oldLicenseId + ", allocatedProductType=" + allocatedProductType + ", allocatedServiceType="
				+ allocatedServiceType + ", serviceTypeExpiration=" + serviceTypeExpiration + ", status=" + status
				+ ", updatedTimestamp=" + updatedTimestamp + "]";
	}	

	@Override
	public int compareTo(SpacesUserLicenseUpdateInfo obj) {
		// Compares company ids only, by String order, which is case sensitive ("acme" vs "Acme"
		// gives 'a' 97 minus 'A' 65 = 32, so "Acme" sorts first). Two users of one company compare
		// as 0, so a sorted set or map keyed on this class would keep only one of them. A null
		// company id on either side throws NullPointerException.
		return getCompanyId().compareTo(obj.getCompanyId());
	}
}
