/*
 * Reads memory figures through PerfUtil as one comma-separated string, converts each to MB and
 * builds an OSMemory from the first eleven. Both read errors and parse errors surface as
 * OperationException.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.perf.PerfUtil;
import com.jaltatia.cas.server.services.OperationException;

import java.util.Locale;

/**
 * Retrieves the OS memory usage on the Application server and stores it in the 
 * OSMemory data structure. The memory usage details are stored in '/proc/meminfo' file on Linux platform
 */
public class OSMemoryUsageRetrieverImpl extends OSMemoryUsageRetriever {

	private final PerfUtil perfUtil;
	/**
	 * This is a divisor, not a size: each raw value is divided by 1024.
	 */
	private static final int MB = 1024;
	public OSMemoryUsageRetrieverImpl(PerfUtil perfUtil)
	{
		this.perfUtil = perfUtil;
	}

	@Override
	public String retrievePerfMatrix(String[] args) throws OperationException {
		return this.getOSMemoryUsage().toString();
	}

	@Override
	public OSMemory getOSMemoryUsage() throws OperationException {
		return readOSMeminfoFile();
	}

	public OSMemory readOSMeminfoFile() throws OperationException {
		String[] osValues = null;
		try{
			String retVal = perfUtil.readMeminfoFile();
			// A null or empty reply leaves osValues null. mapToOsValues then fails on its length
			// and reports "Unable to parse" rather than a read error.
			if (!CommonUtils.isStringNullOrEmpty(retVal)) {
				osValues  = retVal.split(",");
			}		
		}catch(Exception e){
			throw new OperationException("Error in reading /proc/meminfo file", e);
		}
		return mapToOsValues(osValues);
	}

	private OSMemory mapToOsValues(String[] osValues) throws OperationException {
		Double[] osValuesInMb;
		try{
			osValuesInMb = new Double[osValues.length];
			for(int i=0;i<osValues.length;i++) {
				// Rounds to one decimal with String.format under Locale.ROOT, so the decimal point
				// is always '.', which Double.parseDouble needs. For example, 1536 becomes 1.5 and
				// 1000 becomes 1.0.
				osValuesInMb[i] = Double.parseDouble(String.format(Locale.ROOT, "%.1f",Double.parseDouble(osValues[i])/MB));
			}
		} catch (Exception e) {
			throw new OperationException("Unable to parse the OSMemory usage", e);
		}

		// This indexing lies outside the try, so fewer than eleven values raise
		// ArrayIndexOutOfBoundsException instead of OperationException. Values past index 10 are
		// parsed but not used.
		return new OSMemory(osValuesInMb[0], 
							osValuesInMb[1], 
							osValuesInMb[2], 
							osValuesInMb[3],
							osValuesInMb[4],
							osValuesInMb[5],
							osValuesInMb[6],
							osValuesInMb[7],
							osValuesInMb[8],
							osValuesInMb[9],
							osValuesInMb[10]);
	}	

}
