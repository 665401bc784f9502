/*
 * Common contract for alias-based certificate stores: reporting the store type, listing entries,
 * fetching or deleting by alias, finding the alias that already holds a given certificate, and
 * naming the backing files.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.security.keystore.configuration.StoreType;
import com.jaltatia.cas.security.keystore.dto.KeystoreItemDto;
import com.jaltatia.cas.ssl.CASCertificateException;

import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

public interface StoreManager {
    StoreType getStoreType();

    List<KeystoreItemDto> getCertificateList() throws CASCertificateException;

    Certificate[] getCertificate(String alias) throws CASCertificateException;

    void deleteCertificate(String alias) throws CASCertificateException;

    Map<String, String> getCertificateFiles();

    String findDuplicates(Certificate cert) throws CASCertificateException;
}
