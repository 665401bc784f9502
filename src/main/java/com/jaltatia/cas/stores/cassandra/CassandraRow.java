/*
 * Declares typed readers for the columns of one row, each taking a default value and each able to
 * throw CommonDataStoreException. Method names follow CQL type names: varint maps to BigInteger,
 * bigint to long and decimal to BigDecimal, while the date reader returns java.util.Date.
 */
package com.jaltatia.cas.stores.cassandra;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.Date;
import java.util.UUID;

public interface CassandraRow {
	
	String getStringColumn(String columnName, String defaultValue) throws  CommonDataStoreException ;

	int getIntColumn(String columnName, int i) throws CommonDataStoreException ;

	boolean getBooleanColumn(String columnName, boolean defaultValue) throws CommonDataStoreException ;

	BigInteger getVarintColumn(String columnName, BigInteger defaultValue) throws CommonDataStoreException ;

	/**
	 * bigint is CQL's 64-bit integer, hence a long here, while arbitrary-precision varint uses
	 * BigInteger.
	 */
	long getBigintColumn(String columnName, long defaultValue) throws CommonDataStoreException ;

	Date getDateColumn(String columnName, Date defaultValue) throws CommonDataStoreException ;

	float getFloatColumn(String columnName, float defaultValue) throws CommonDataStoreException ;

	double getDoubleColumn(String columnName, double defaultValue) throws CommonDataStoreException ;

	BigDecimal getDecimalColumn(String columnName, BigDecimal defaultValue) throws CommonDataStoreException ;

	UUID getUUIDColumn(String columnName, UUID defaultValue) throws CommonDataStoreException ;

	InetAddress getInetColumn(String columnName, InetAddress defaultValue) throws CommonDataStoreException ;

}
