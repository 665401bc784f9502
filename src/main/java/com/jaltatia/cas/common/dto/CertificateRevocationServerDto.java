/*
 * Mutable holder of one server's revocation check result, filled through setters and read back
 * through getters. Only certStatus starts out non-null, as an empty HashSet, so statuses can be
 * added to it without a setter call. The other object fields stay null until they are set.
 */
package com.jaltatia.cas.common.dto;

import com.jaltatia.cas.common.CertRevocationServerCommunicationStatus;
import com.jaltatia.cas.common.ServerCertificateRevocationStatus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The certificate revocation status of one server.
 */
public class CertificateRevocationServerDto {

    private String server;
    private String serverFqdn;
    private boolean certNotValid;
    /**
     * As a set it holds each status at most once; for example, adding REVOKED for two checks
     * leaves a single REVOKED entry.
     */
    private Set<ServerCertificateRevocationStatus> certStatus = new HashSet<>();
    private CertRevocationServerCommunicationStatus serverCommStatus;
    private List<RevocationCertificateAndCrlDetailsDto> serverCertCRLDet;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServerFqdn() {
        return serverFqdn;
    }

    public void setServerFqdn(String serverFqdn) {
        this.serverFqdn = serverFqdn;
    }

    public boolean isCertNotValid() {
        return certNotValid;
    }

    public void setCertNotValid(boolean certNotValid) {
        this.certNotValid = certNotValid;
    }

    public Set<ServerCertificateRevocationStatus> getCertStatus() {
        return certStatus;
    }

    /**
     * Replaces the initial set with the given one, which is kept as passed; a null argument makes
     * getCertStatus return null.
     */
    public void setCertStatus(Set<ServerCertificateRevocationStatus> certStatus) {
        this.certStatus = certStatus;
    }

    public CertRevocationServerCommunicationStatus getServerCommStatus() {
        return serverCommStatus;
    }

    public void setServerCommStatus(CertRevocationServerCommunicationStatus serverCommStatus) {
        this.serverCommStatus = serverCommStatus;
    }

    public List<RevocationCertificateAndCrlDetailsDto> getServerCertCRLDet() {
        return serverCertCRLDet;
    }

    public void setServerCertCRLDet(List<RevocationCertificateAndCrlDetailsDto> serverCertCRLDet) {
        this.serverCertCRLDet = serverCertCRLDet;
    }
}
