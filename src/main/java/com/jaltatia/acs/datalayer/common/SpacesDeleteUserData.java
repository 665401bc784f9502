/*
 * Represents one user-deletion entry made of company id, user id, operation status and batch id.
 * Equality and hashing use all four values, so two entries for the same user in different batches
 * or statuses count as distinct. Natural ordering looks at the company id alone.
 */
package com.jaltatia.acs.datalayer.common;

/**
 * Holds Company_ID, user ID, status and batch ID of a user deletion entry.
 */
public class SpacesDeleteUserData implements Comparable<SpacesDeleteUserData>{
	
	private String company_Id;
	private String zang_User_Id;
	private SpacesUserOperationStatus status;
	private long batchId;
	
	public SpacesDeleteUserData(){
		;
	}
	
	/**
	 * The batch id goes through setBatchId rather than a direct field write; the other three
	 * values are stored as given.
	 */
	public SpacesDeleteUserData(String company_Id, String zang_User_Id, SpacesUserOperationStatus status, long batchId){
		this.company_Id = company_Id;
		this.zang_User_Id = zang_User_Id;
		this.status = status;
		setBatchId(batchId);
	}

	public String getCompany_Id() {
		return company_Id;
	}

	public void setCompany_Id(String company_Id) {
		this.company_Id = company_Id;
	}

	public String getZang_User_Id() {
		return zang_User_Id;
	}

	public void setZang_User_Id(String zang_User_Id) {
		this.zang_User_Id = zang_User_Id;
	}

	public SpacesUserOperationStatus getStatus() {
		return status;
	}

	public void setStatus(SpacesUserOperationStatus status) {
		this.status = status;
	}

	public long getBatchId() {
		return batchId;
	}

	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit batch id into an int by XOR of its high and low halves; for batchId 5
		// this gives 5, and result becomes 31 * 1 + 5 = 36.
		result = prime * result + (int)(getBatchId() ^ (getBatchId() >>> 32));
		result = prime * result + ((company_Id == null) ? 0 : company_Id.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + ((zang_User_Id == null) ? 0 : zang_User_Id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SpacesDeleteUserData other = (SpacesDeleteUserData)obj;
		if (getBatchId() != other.getBatchId())
			return false;
		if (company_Id == null) {
			if (other.company_Id != null)
				return false;
		} else if (!company_Id.equals(other.company_Id))
			return false;
		if (status != other.status)
			return false;
		if (zang_User_Id == null) {
			if (other.zang_User_Id != null)
				return false;
		} else if (!zang_User_Id.equals(other.zang_User_Id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SpacesDeleteUserData [company_Id=" + company_Id + ", zang_User_Id=" + zang_User_Id + ", status="
				+ status + ", batchId=" + getBatchId() + "]";
	}
	
	@Override
	public int compareTo(SpacesDeleteUserData that) {
		// Orders by company id only, so entries of one company compare as 0 whatever their user or
		// batch; both company ids must be non-null or a NullPointerException is thrown.
		return this.getCompany_Id().compareTo(that.getCompany_Id());
	}

}
