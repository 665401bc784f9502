package com.jaltatia.weblm.hostidgenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import lombok.SneakyThrows;

public class HostIdHelper {

	/* Host ID reported by the system's hostid command; null until prepare() found one. */
	private static String unixHostId;

	/*
	 Reads the UNIX host ID (the 32-bit value printed by the hostid command as 8 hex digits).
	 When the command fails or prints anything else, no UNIX host ID is available.
	 */
	public static synchronized void prepare() throws IOException, InterruptedException {
		unixHostId = null;
		Process p;
		try {
			p = new ProcessBuilder("hostid").redirectErrorStream(true).start();
		} catch (IOException e) {
			/* The command is not installed: the caller falls back to the MAC address */
			return;
		}
		String line;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			line = reader.readLine();
		}
		if (p.waitFor() == 0 && line != null && line.trim().matches("[0-9a-fA-F]{8}")) {
			unixHostId = line.trim().toUpperCase();
		}
	}

	public static synchronized boolean isUnixHostIdAvailable() {
		return unixHostId != null;
	}

	public static synchronized String getUnixHostId() {
		return unixHostId;
	}

	/*
	 Builds an identifier from the IP address and the system UUID: the MD5 digest of both,
	 as upper-case hex digits.
	 */
	@SneakyThrows
	public static StringBuilder generate(String ipAddress, String uuid) {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] hash = digest.digest((ipAddress + uuid).getBytes(StandardCharsets.UTF_8));
		StringBuilder buffer = new StringBuilder();
		for (byte b : hash) {
			buffer.append(String.format("%02X", b));
		}
		return buffer;
	}
}
