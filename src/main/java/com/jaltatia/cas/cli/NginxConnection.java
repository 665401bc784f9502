/*
 * Holds four nginx connection counters and renders them as a text block for the performance
 * metrics CLI. The values are plain mutable longs, set by the constructor or by the setters, and
 * nothing checks their sign or whether they agree with each other. toString writes a DASH line, a
 * header, another DASH line and one labelled line per counter. It adds no closing line, because
 * NginxStatus appends the request block after it and that block ends the report.
 */
package com.jaltatia.cas.cli;

import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.DASH;
import static com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter.NEW_LINE;

/**
 * Nginx connection status: active, accepted, handled and rejected connections.
 */
public class NginxConnection {

	// Nginx connection status constants
	private static final String NGINX_CONNECTION_HEADER = "Nginx connection details";
	/**
	 * Labels are space-padded to one width so the values line up in a column.
	 */
	private static final String NGINX_CONNECTION_ACTIVE = "Active   : ";
	private static final String NGINX_CONNECTION_ACCEPTED = "Accepted : ";
	private static final String NGINX_CONNECTION_HANDLED = "Handled  : ";
	private static final String NGINX_CONNECTION_REJECTED = "Rejected : ";
	
	private long active;
	private long accepted;
	private long handled;
	private long rejected;
	/**
	 * The fourth argument is stored as the rejected count; NginxStatusRetrieverImpl passes
	 * accepted minus handled here.
	 */
	public NginxConnection(long active, long accepted, long handled, long reject) {
		this.active = active;
		this.accepted = accepted;
		this.handled = handled;
		this.rejected = reject;
	}
	
	public long getActiveConnection() {
		return this.active;
	}
	public long getAcceptedConnection() {
		return this.accepted;
	}
	public long getHandledConnection() {
		return this.handled;
	}
	public long getRejected() {
		return this.rejected;
	}
	
	public void setActive(long active) {
		this.active = active;
	}	
	public void setAccepted(long accepted) {
		this.accepted = accepted;
	}
	public void setHandled(long handled) {
		this.handled = handled;
	}	
	public void setRejected(long rejected) {
		this.rejected = rejected;
	}
	/**
	 * Output stops after the rejected line, with no trailing DASH line.
	 */
	@Override
	public String toString() {
		StringBuilder formatedStatus = new StringBuilder();
		formatedStatus.append(DASH).append(
				NEW_LINE);
		formatedStatus.append(NGINX_CONNECTION_HEADER).append(
				NEW_LINE);
		formatedStatus.append(DASH).append(
				NEW_LINE);
		formatedStatus.append(NGINX_CONNECTION_ACTIVE)
				.append(this.active).append(NEW_LINE);
		formatedStatus.append(NGINX_CONNECTION_ACCEPTED)
		.append(this.accepted).append(NEW_LINE);
		formatedStatus.append(NGINX_CONNECTION_HANDLED)
	   .append(this.handled).append(NEW_LINE);
		formatedStatus.append(NGINX_CONNECTION_REJECTED)
	    .append(this.rejected).append(NEW_LINE);
		return formatedStatus.toString();
	}
}
