package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.common.dto.ServerConnectionDetails;

import java.util.List;

/**
 * This interface can be used to block or unblock servers based on their certificate revocation status.
 *
 */
public interface BlockUnblockBehaviour {

    /**
     * Receives the whole connection list of one server category, not only the host that triggered
     * the block.
     */
    void blockServer(List<ServerConnectionDetails> serverConnectionDetList);

    void unBlockServer(List<ServerConnectionDetails> serverConnectionDetList);

}
