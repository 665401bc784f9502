/*
 * Exposes one reading: the server throughput value an implementation reports.
 */
package com.jaltatia.acs.audit.perf;

public interface OverloadPerfPeg {

  long getServerThroughput();

}
