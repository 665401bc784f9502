/*
 * Carries a keyspace and table name with its partition key names, plus a record count set after
 * construction and shown by toString.
 */
package com.jaltatia.acs.datalayer.common;

/**
 * Simple class to hold information specific to a particular record
 */
public class AADSCassandraDataInfo {
	private String keySpaceName;
	private String tableName;
	private final String[] partitionKeyName;
	private long recordCount;

	public AADSCassandraDataInfo(String ksName, String tName, String... partitionKeyName) {
		this.keySpaceName = ksName;
		this.tableName = tName;
		// Copied here and again in the getter, so callers cannot change the stored key names.
		this.partitionKeyName = partitionKeyName.clone();
	}

	public String getKeySpaceName() {
		return keySpaceName;
	}

	public String getTableName() {
		return tableName;
	}

	public String[] getPartitionKeyName() {
		return partitionKeyName.clone();
	}

	public long getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	@Override
	public String toString() {
		// For example ks, users and a count of 5 give ks,users:5.
		return keySpaceName + "," + tableName + ":" + recordCount;
	}
}
