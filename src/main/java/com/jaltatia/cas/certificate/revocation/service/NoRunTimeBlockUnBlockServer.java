package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.common.dto.ServerConnectionDetails;

import java.util.List;

/**
 * Block/unblock behaviour that does nothing at run time, whatever the certificate revocation status is.
 *
 */
public class NoRunTimeBlockUnBlockServer implements BlockUnblockBehaviour {

    /**
     * doActualVerify checks for this type, so categories using it never trigger a runtime block.
     */
    @Override
    public void blockServer(List<ServerConnectionDetails> serverConnectionDetList) {
    }

    @Override
    public void unBlockServer(List<ServerConnectionDetails> serverConnectionDetList) {
    }
}
