/*
 * Declares counter hooks for authorize, code and token requests, each with success, failed and
 * invalid pegs, a processing-time sample and an above-threshold peg. It also declares readers for
 * the accumulated time and the sample count of each request type.
 */
package com.jaltatia.acs.audit.perf;

public interface OAuthServicePerfPeg
{

    void pegAuthorizeRequestProcessTime(long processTime);

    void pegAuthorizeRequestProcessTimeAboveThreshold();

    void pegCodeRequestProcessTime(long processTime);

    void pegCodeRequestProcessTimeAboveThreshold();

    void pegTokenRequestProcessTime(long processTime);

    void pegTokenRequestProcessTimeAboveThreshold();

    void pegCodeRequestSuccess();

    void pegCodeRequestFailed();

    void pegCodeRequestInvalid();

    void pegAuthorizeRequestInvalid();

    void pegAuthorizeRequestSuccess();

    void pegAuthorizeRequestFailed();

    void pegTokenRequestInvalid();

    void pegTokenRequestSuccess();

    void pegTokenRequestFailed();

    /**
     * Total time for each request type; divide it by the matching count getter below to get a
     * mean.
     */
    long getAuthorizeRequestProcessTime();

    long getCodeRequestProcessTime();

    long getTokenRequestProcessTime();

    long getPegAuthServiceRequestProcessTimeCount();

    long getPegCodeServiceRequestProcessTimeCount();

    long getPegTokenServiceRequestProcessTimeCount();

}
