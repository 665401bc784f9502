package com.jaltatia.cas.common.dto;

import java.util.List;

/**
 * The CRL results of one certificate of a server.
 */
public class RevocationCertificateAndCrlDetailsDto {

    private List<RevocationCRLDetailsDto> crlDPList;

    public List<RevocationCRLDetailsDto> getCrlDPList() {
        return crlDPList;
    }

    public void setCrlDPList(List<RevocationCRLDetailsDto> crlDPList) {
        this.crlDPList = crlDPList;
    }
}
