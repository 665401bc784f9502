/*
 * Pairs one NginxConnection with one NginxRequest. toString puts the connection block first, so
 * the request block's closing DASH line ends the combined report.
 */
package com.jaltatia.cas.cli;

public class NginxStatus {
	private final NginxConnection connectionDetail;
	private final NginxRequest requestDetail;
	public NginxStatus(NginxConnection connectionDetail, NginxRequest requestDetail) {
		this.connectionDetail = connectionDetail;
		this.requestDetail = requestDetail;
	}

	public NginxConnection getConnectionDetail() {
		return this.connectionDetail;
	}
	
	public NginxRequest getRequestDetail() {
		return this.requestDetail;
	}
	@Override
	public String toString() {
		   return this.connectionDetail.toString() + this.requestDetail.toString();
	}
}
