/*
 * Holds four nginx request counters and renders them as a labelled text block. total is taken from
 * the server's cumulative request count. reading, writing and waiting are the current per-state
 * connection counts, all supplied by NginxStatusRetrieverImpl. Unlike NginxConnection, the block
 * ends with a DASH line, which closes the combined report that NginxStatus builds.
 */
package com.jaltatia.cas.cli;

import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.DASH;
import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.NEW_LINE;

/**
 * Nginx request status: total, reading, writing and waiting requests.
 */
public class NginxRequest {

	// Nginx request status constants
	private static final String NGINX_REQUEST_HEADER = "Nginx request details";
	/**
	 * These labels are tab-aligned rather than space-padded, so the column lines up only as well
	 * as the terminal's tab stops allow.
	 */
	private static final String NGINX_REQUEST_TOTAL = "Total \t: ";
	private static final String NGINX_REQUEST_READING = "Reading\t: ";
	private static final String NGINX_REQUEST_WRITING = "Writing\t: ";
	private static final String NGINX_REQUEST_WAITING = "Waiting\t: ";

	
	private long total;
	private long reading;
	private long writing;
	private long waiting;
	public NginxRequest(long total, long reading, long writing, long waiting) {
		this.total = total;
		this.reading = reading;
		this.writing = writing;
		this.waiting = waiting;
	}
	
	public long getTotal() {
		return this.total;
	}
	public long getReading() {
		return this.reading;
	}
	public long getWriting() {
		return this.writing;
	}
	public long getWaiting() {
		return this.waiting;
	}	

	/**
	 * The final DASH line is the last line of the whole nginx report.
	 */
	@Override
	public String toString() {
		StringBuilder formatedStatus = new StringBuilder();
		formatedStatus.append(DASH).append(
				NEW_LINE);
		formatedStatus.append(NGINX_REQUEST_HEADER).append(
				NEW_LINE);
		formatedStatus.append(DASH).append(
				NEW_LINE);
		formatedStatus.append(NGINX_REQUEST_TOTAL)
				.append(this.total).append(NEW_LINE);
		formatedStatus.append(NGINX_REQUEST_READING)
		.append(this.reading).append(NEW_LINE);
		formatedStatus.append(NGINX_REQUEST_WRITING)
	   .append(this.writing).append(NEW_LINE);
		formatedStatus.append(NGINX_REQUEST_WAITING)
	    .append(this.waiting).append(NEW_LINE);
		formatedStatus.append(DASH).append(
				NEW_LINE);
		return formatedStatus.toString();
	}
	
	}
