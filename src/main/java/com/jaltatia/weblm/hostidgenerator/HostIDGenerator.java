package com.jaltatia.weblm.hostidgenerator;

import java.io.IOException;

public class HostIDGenerator {

	public static void main(String[] args) {
		/* Get the Platform-Specific Host ID. Command line args need not be passed */
		System.out.println("Generating Host ID ...");
		String hostid = null;

		try {
			hostid = HostIdResolver.resolveHostId();
			// INVALID_ENVIRONMENT is the resolver's value for an OS family other than unix or
			// windows, and it is compared case-insensitively.
			if ("INVALID_ENVIRONMENT".equalsIgnoreCase(hostid)) {
				System.err.println(
						"ERROR : The environment that you are running in is not supported.");
				System.exit(1);
			}
			System.out.println();
			System.out.println("Host ID : " + hostid);
			System.out.println();
		} catch (Exception e) {
			// Failures go to standard output and main returns normally, so the exit status stays
			// 0, unlike the unsupported-environment case.
			System.out.println("ERROR :  Failed to generate Host ID.");
			System.out.println(e.getMessage());
		}
	}

	/*
	 * Returns the host ID of this system.
	 */

	public static String getHostID() throws IOException, InterruptedException {
		return HostIdResolver.resolveHostId();

	}

}
