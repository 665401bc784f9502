/*
 * Declares counter hooks for directory search requests: three outcomes, an above-threshold peg and
 * a processing-time sample.
 */
package com.jaltatia.acs.audit.perf;

public interface DirectoryServicePerfPeg
{

    void pegDirectorySearchRequestSuccess();

    void pegDirectorySearchRequestFailed();

    void pegDirectorySearchRequestInvalid();

    void pegSearchRequestProcessTimeAboveThreshold();

    void pegSearchRequestProcessTime(long processTime);

}
