/*
 * Outcomes the audit endpoint reports; FAILED is set only from its background task.
 */
package com.jaltatia.cas.certificate.revocation.service.common;

public enum CertificateRevocationAuditStatus {
	ALREADY_RUNNING,
	COMPLETED,
	FAILED,
	STARTED,
	UNKNOWN
}
