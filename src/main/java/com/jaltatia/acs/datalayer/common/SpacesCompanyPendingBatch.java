package com.jaltatia.acs.datalayer.common;

/**
 * This class identifies a Batch ID that is in progress in relation to particular company ID.
 */
public class SpacesCompanyPendingBatch{
	
 
	/**
	 * Both fields are final and there are no setters, so an instance never changes after
	 * construction.
	 */
	private final String companyId;
	private final long batchId;

	public SpacesCompanyPendingBatch(String companyId, long batchId){
		this.companyId = companyId;
		this.batchId = batchId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public long getBatchId() {
		return batchId;
	}

	@Override
	public String toString() {
	    return "SpacesCompanyPendingBatch [companyId =" + companyId + ", " + "batchId =" + batchId + "]";
	}
}
