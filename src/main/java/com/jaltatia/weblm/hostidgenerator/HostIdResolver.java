package com.jaltatia.weblm.hostidgenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;

import lombok.SneakyThrows;

public class HostIdResolver {

	public static String resolveHostId() throws IOException, InterruptedException {
		String osFamily = getOsFamily();
		// This value is returned unchanged when the OS family is neither unix nor windows.
		// getOsFamily reports unrecognised systems as "linux", so they end up here.
		String platformHostId = "INVALID_ENVIRONMENT";
		if ("unix".equalsIgnoreCase(osFamily)) {
			/*  UNIX/Linux - use the helper's host ID if available, else build it from the MAC address */
			HostIdHelper.prepare();
			if (HostIdHelper.isUnixHostIdAvailable()) {
				platformHostId = HostIdHelper.getUnixHostId();
			}
			else {
				platformHostId = getMacHostId();
			}
		} else if ("windows".equalsIgnoreCase(osFamily)) {
			/*  Windows - Build Host ID using IP Address and UUID (read via WMIC) */
			platformHostId = buildHostId(true);
		}
		return platformHostId;
	}

	/* Determines the OS family from the os.name system property.
	 Linux is treated as UNIX; anything unrecognised falls back to "linux".
	 */
	private static String getOsFamily() {
		// Matching is by substring on the lowercased name, so "Windows 10" maps to windows and
		// "Linux" to unix.
		String os = System.getProperty("os.name").toLowerCase();

		if (os.indexOf("windows") > -1) {
			return "windows";
		} else if (os.indexOf("unix") > -1) {
			return "unix";
		} else if (os.indexOf("linux") > -1) {
			return "unix";
		} else {
			return "linux";
		}
	}

	/*
	 Handles building a unique identifier: from IP address and UUID on Windows,
	 from the MAC address otherwise.
	 isWindows specifies if the building is for Windows or UNIX.
	 */
	@SneakyThrows
	private static String buildHostId(boolean isWindows) {
		String hostId = "";

		/* Get Host ID based upon platform (UNIX / Windows) */
		try {
			if (isWindows) {
				/* Code for Windows hostId*/
				hostId = getIpUuidHostId();
			} else {
				hostId = getMacHostId();
			}
		} catch (Exception e) {
			/* Use the error message as the return argument */
			throw new Exception("Error creating Host ID for this system. "
					+ e.getMessage());
		}

		return hostId;
	}

	@SneakyThrows
	private static String getMacHostId() {
		String hostId = "";

		/* Getting MAC address of the interface bound to the local host address. */
		try {
			byte[] mac = NetworkInterface.getByInetAddress(InetAddress.getLocalHost())
						.getHardwareAddress();
			if (mac == null) {
				throw new Exception("Received 'null' MAC Address.");
			}

			/* Build Host ID based upon info from interface */
			StringBuilder buffer = new StringBuilder();
			for (int x = 0; x < mac.length; x++) {
				// Each byte becomes two uppercase hex digits, so a 6-byte MAC gives a 12-character
				// ID such as 001A2B3C4D5E.
				buffer.append(String.format("%02X%s", mac[x], (x < mac.length - 1) ? "" : ""));
			}
			hostId = buffer.toString();
		} catch (Exception e) {
			throw new Exception("Error fetching MAC address(es) of the system. "
					+ e.getMessage());
		}

		return hostId;
	}

	private static String getIpUuidHostId() {
		String hostId = "";
		try {
			/*
		    Get the IP address of the system
			 */
			String ipAddress = getLocalIpAddress();
			if (ipAddress == null || ipAddress.isEmpty())
				throw new Exception("Error fetching the system IP Address.");

			/*
		    Get the UUID of the system.
			 */
			String uuid = getSystemUuid();
			if(uuid == null || uuid.isEmpty())
				throw new Exception("Error fetching the system UUID.");

			/*
		    Build Host ID based upon IP and UUID and prefix it with "V".
		    Maximum length of the Host ID should be truncated to 12 characters (1 + 11)
			 */
			hostId = HostIdHelper.generate(ipAddress, uuid).toString().substring(0, 11);
			hostId = "V" + hostId;

			/* Complete host ID should be in UPPERCASE. */
			hostId = hostId.toUpperCase();

		} catch (Exception e) {
			/* Errors are only logged; an empty host ID is returned */
			e.printStackTrace();
		}
		// This is empty when the IP address, the UUID or the generated value could not be
		// obtained, because the catch only logs the error.
		return hostId;
	}

	@SneakyThrows
	private static String getSystemUuid() {
		String uuid = "";

		try {
			/*
			Code is currently written only for the Windows platform.
			 */
			Process p = Runtime.getRuntime().exec("wmic CSPRODUCT GET UUID /VALUE");
			// waitFor blocks until wmic exits, and the output is read only when the exit code is
			// 0.
			if (p.waitFor() == 0) {/* If wmic was run successfully */
				StringBuilder result = new StringBuilder();
				String line = "";
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						p.getInputStream()));

				while ((line = reader.readLine()) != null) {
					result.append(line);
				}

				// The /VALUE output is a "UUID=<value>" pair. Lines are appended without
				// separators, so splitting on "=" leaves the key and its value as neighbouring
				// elements.
				String cleaner[] = result.toString().split("=");
				for (int i = 0; i < cleaner.length; i++) {
					if ("UUID".equalsIgnoreCase(cleaner[i])) {
						return cleaner[i + 1];
					}
				}

				/* Fall back to the last line read. */
				if (line == null || line.isEmpty())
					throw new Exception("Error fetching the system UUID.");
				else
					uuid = line;
			} else
				throw new Exception("Error fetching the system UUID.");
		} catch (Exception e) {
			throw e;
		}
		return uuid;
	}

	/*
	Returns the local IP address of the system, or "123" in case the local
	host cannot be resolved.
	 */
	public static String getLocalIpAddress() {
		String ipAddress = "123";

		try {
			ipAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return ipAddress;
	}
}
