/*
 * Holds a snapshot of system memory and swap figures in megabytes and formats them as a labelled
 * report. Values arrive only through the constructor and are read through getters; there are no
 * setters. toString writes a DASH line, the header, another DASH line, the eleven figures in a
 * fixed order and a closing DASH line.
 */
package com.jaltatia.cas.cli;

import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.DASH;
import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.NEW_LINE;

/**
 * OS memory and swap statistics, in MB.
 */
public class OSMemory {

	/**
	 * The fields are boxed Doubles and may hold null; StringBuilder.append then prints "null" on
	 * that line of the report.
	 */
	private Double memTotal;
	private Double memFree;
	private Double swapUsed;
	private Double swapTotal;
	private Double swapFree;
	private Double buffers;
	private Double cached;
	private Double memAvailable;
	private Double swapCached;
	private Double active;
	private Double inactive;

	//Memory usage header constants
	private static final String MEMORY_USAGE_HEADER = "Total System Memory Statistics (MB)";
	/**
	 * Labels are padded to one width so the values align in a column.
	 */
	private static final String TOTAL_MEMORY = "Total Memory     : ";
	private static final String FREE_MEMORY = "Free Memory      : ";
	private static final String SWAP_USED = "Swap Used        : ";
	private static final String SWAP_TOTAL = "Total Swap       : ";
	private static final String SWAP_FREE = "Free Swap        : ";
	private static final String BUFFERS = "Buffers          : ";
	private static final String CACHED = "Cached           : ";
	private static final String MEM_AVAILABLE = "Available Memory : ";
	private static final String SWAPCACHED = "Swap Cached      : ";
	private static final String ACTIVE = "Active           : ";
	private static final String INACTIVE = "Inactive         : " ;

	/**
	 * The parameter order differs from both the field order and the report order: buffers, cached
	 * and memAvailable come before swapTotal and swapFree. OSMemoryUsageRetrieverImpl fills these
	 * parameters by position from indices 0 to 10, so reordering either side assigns values to the
	 * wrong fields without any error.
	 */
	public OSMemory(Double memTotal, Double memFree, Double swapUsed, Double buffers, Double cached,
			Double memAvailable, Double swapTotal, Double swapFree, Double swapCached, Double active,
			Double inactive) {
		this.memTotal = memTotal;
		this.memFree = memFree;
		this.swapUsed = swapUsed;
		this.swapTotal = swapTotal;
		this.swapFree = swapFree;
		this.buffers = buffers;
		this.cached = cached;
		this.memAvailable = memAvailable;
		this.swapCached = swapCached;
		this.active = active;
		this.inactive = inactive;
	}
	
	
	public Double getMemTotal(){
		return this.memTotal;
	}
	
	
	
	public Double getMemFree(){
	  return this.memFree;
	}

	public Double getSwapUsed(){
		return this.swapUsed;
	}
	public Double getSwapTotal(){
		return this.swapTotal;
	}
	
	public Double getSwapFree(){
		return this.swapFree;
	}

	public Double getBuffers(){
		return this.buffers;
	}
	public Double getCached(){
		 return this.cached;
	}
	
	public Double getMemAvailable(){
		return this.memAvailable;
	}


	public Double getSwapCached() {
		return this.swapCached;
	}


	public Double getActive() {
		return this.active;
	}


	public Double getInactive() {
		return this.inactive;
	}
	/**
	 * Values print with Double's default formatting, such as 2000.0, and carry no unit because the
	 * header states MB.
	 */
	@Override
	public String toString() {
		StringBuilder formatedStatus = new StringBuilder();
		formatedStatus.append(DASH).append(
				NEW_LINE);
		formatedStatus.append(MEMORY_USAGE_HEADER).append(
				NEW_LINE);
		formatedStatus.append(DASH).append(
				NEW_LINE);
		formatedStatus.append(TOTAL_MEMORY).append(this.memTotal).append(NEW_LINE);
		formatedStatus.append(FREE_MEMORY).append(this.memFree).append(NEW_LINE);
		formatedStatus.append(SWAP_USED).append(this.swapUsed).append(NEW_LINE);
		formatedStatus.append(SWAP_TOTAL).append(this.swapTotal).append(NEW_LINE);
		formatedStatus.append(SWAP_FREE).append(this.swapFree).append(NEW_LINE);
		formatedStatus.append(BUFFERS).append(this.buffers).append(NEW_LINE);
		formatedStatus.append(CACHED).append(this.cached).append(NEW_LINE);
		formatedStatus.append(MEM_AVAILABLE).append(this.memAvailable).append(NEW_LINE);
		formatedStatus.append(SWAPCACHED).append(this.swapCached).append(NEW_LINE);
		formatedStatus.append(ACTIVE).append(this.active).append(NEW_LINE);
		formatedStatus.append(INACTIVE).append(this.inactive).append(NEW_LINE);
		formatedStatus.append(DASH).append(
				NEW_LINE);
		return formatedStatus.toString();
	}



}
