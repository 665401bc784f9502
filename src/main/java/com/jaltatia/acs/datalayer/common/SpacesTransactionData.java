/*
 * Holds one transaction's id, operation type, company, batch id, status and timestamp, with
 * systemId always fixed to the SYSTEM_ID constant. The shorter constructor delegates to the longer
 * one with a timestamp of 0. Every field is final except batchId, which setBatchId can change
 * after construction.
 */
package com.jaltatia.acs.datalayer.common;

public class SpacesTransactionData {
	public static final String SYSTEM_ID = "SpacesTranID";
	private final String systemId;	// always "SpacesTranID"
	private final String transactionId;
	private final SpacesUserOperationType operationType; // ADD, UPDATE, and DELETE
	private final String companyId;
	/**
	 * The only non-final field, so it is the only value setBatchId can change after construction.
	 */
	private long batchId;
	private final SpacesTransactionStatus status;
	private final long updatedTimestamp;
	
	public SpacesTransactionData(String transactionId, SpacesUserOperationType operationType, String companyId, long batchId,
			SpacesTransactionStatus status) {
		// A getUpdatedTimestamp of 0 can therefore come from this constructor as well as from a
		// caller that passed 0 explicitly.
		this(transactionId, operationType, companyId, batchId, status, 0L);
	}
	
	public SpacesTransactionData(String transactionId, SpacesUserOperationType operationType, String companyId, long batchId,
			SpacesTransactionStatus status, long updatedTimestamp) {
		super();
		this.systemId = SYSTEM_ID;
		this.transactionId = transactionId;
		this.operationType = operationType;
		this.companyId = companyId;
		this.batchId = batchId;
		this.status = status;
		this.updatedTimestamp = updatedTimestamp;
	}
	
	public long getBatchId() {
		return batchId;
	}
	
	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}
	
	public String getSystemId() {
		return systemId;
	}
	
	public String getTransactionId() {
		return transactionId;
	}
	
	public SpacesUserOperationType getOperationType() {
		return operationType;
	}
	
	public String getCompanyId() {
		return companyId;
	}
	
	public SpacesTransactionStatus getStatus() {
		return status;
	}	
	
	public long getUpdatedTimestamp() {
		return updatedTimestamp;
	}
	
	@Override
	public String toString() {
		return "SpacesTransactionData [systemId=" + systemId + ", transactionId=" + transactionId + ", operationType="
				+ operationType + ", companyId=" + companyId + ", batchId=" + batchId + ", status=" + status
				+ ", updatedTimestamp=" + updatedTimestamp + "]";
	}
}
