/*
 * Declares counter hooks for service discovery requests: success, failure, processing time and
 * above-threshold.
 */
package com.jaltatia.acs.audit.perf;

public interface ServiceDiscoveryPerfPeg
{

    void pegServiceDiscoveryRequestSuccess();

    void pegServiceDiscoveryRequestFailed();

    void pegServiceDiscoveryRequestProcessTime(long processTime);

    void pegServiceDiscoveryRequestProcessTimeAboveThreshold();


}
