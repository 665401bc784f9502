/*
 * Builds a CertificateItemDto summary with subject, issuer and validity dates from a certificate
 * chain, using only the first certificate, which must be X.509.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.dto.CertificateItemDto;
import com.jaltatia.cas.ssl.CASCertificateException;
import com.jaltatia.cas.ssl.CertificateUtil;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

class JavaKeyStoreUtils {
	private JavaKeyStoreUtils() {
	}

	static CertificateItemDto fillCertificateItem(Certificate[] cert) throws CASCertificateException {
		// A null or empty chain is not an error and yields an empty DTO, while a first certificate
		// that is not X.509 throws.
		if (cert != null && cert.length > 0) {
			if (cert[0] instanceof X509Certificate) {
				X509Certificate certificate = (X509Certificate) cert[0];
				return fillCertificateItem(certificate);
			} else
				throw new CASCertificateException("Not expected certificate format");
		}
		return new CertificateItemDto();
	}

	static CertificateItemDto fillCertificateItem(X509Certificate cert) {
		CertificateItemDto result = new CertificateItemDto();
		// Subject and issuer names from getName are passed through getSubjectInReverseOrder before
		// they are stored.
		result.setSubject(CertificateUtil.getSubjectInReverseOrder(cert.getSubjectX500Principal().getName()));
		result.setIssuer(CertificateUtil.getSubjectInReverseOrder(cert.getIssuerX500Principal().getName()));
		result.setValidFrom(cert.getNotBefore());
		result.setValidTo(cert.getNotAfter());
		return result;
	}

}
