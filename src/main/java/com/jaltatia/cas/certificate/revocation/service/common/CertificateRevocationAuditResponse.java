/*
 * Response body of the audit endpoint, holding only the status it reports; the status stays null
 * until the endpoint sets one.
 */
package com.jaltatia.cas.certificate.revocation.service.common;

public class CertificateRevocationAuditResponse {

	private CertificateRevocationAuditStatus status;

	public CertificateRevocationAuditStatus getStatus() {
		return status;
	}

	public void setStatus(CertificateRevocationAuditStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "CertificateRevocationAuditResponse [status=" + status + "]";
	}

}
