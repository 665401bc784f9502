/*
 * Fetches nginx stub status by running curl against a local HTTPS endpoint and turns the text
 * reply into an NginxStatus. getNginxStatus calls executeCmd and then parseNginxStatus, and
 * retrievePerfMatrix renders the result with toString. IOException and an empty reply are wrapped
 * as OperationException in getNginxStatus. Number and index errors are wrapped as
 * OperationException inside parseNginxStatus.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;

public class NginxStatusRetrieverImpl extends NginxStatusRetriever {

	private static final String PROTOCOL = "https://";
	private static final String LOCAL_HOST = "127.0.0.1";
	
	/**
	 * The port comes from the com.jaltatia.acs.nginx.stub.port system property, read once at class
	 * load, and defaults to 8445.
	 */
	private static final int NGINX_STUB_PORT = Integer
			.getInteger("com.jaltatia.acs.nginx.stub.port", 8445);
	private static final String URL = "/nginx_status";
	
	// curl -k  https://127.0.0.1:8445/nginx_status
	private static final String NGINX_STATUS_COMMAND = "curl -k " + PROTOCOL
			+ LOCAL_HOST + SpecialCharacter.COLON.toString() + NGINX_STUB_PORT
			+ URL;

	@Override
	public NginxStatus getNginxStatus() throws OperationException {

		String nginxStatusInString = "";
		try {
			nginxStatusInString = executeCmd(NGINX_STATUS_COMMAND);
			return parseNginxStatus(nginxStatusInString);
		} catch (IOException | IllegalArgumentException e) {
			throw new OperationException(e);
		}
	}

	/**
	 * Runtime.exec splits the command on whitespace, and only standard output is read. Lines are
	 * joined with no separator, so tokens stay apart only through spaces already in the reply. The
	 * process is destroyed once output ends or reading fails.
	 */
	public String executeCmd(String command) throws IOException {

		Process process = Runtime.getRuntime().exec(command);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				process.getInputStream()))) {
			StringBuilder cmdOutput = new StringBuilder();
			String line = null;
			while (true) {
				line = in.readLine();
				if (line != null) {
					cmdOutput.append(line);
				} else {
					break;
				}
			}
			return cmdOutput.toString();
		} finally {
			process.destroy();
		}
	}

	/**
	 * Retrieve Nginx Status and each status is split like
	 * "Active connections: 2 server accepts handled requests 203 199 166" into
	 * chunks and extract required details from each chunk based on split index.
	 * 
	 * @return the Nginx Status.
	 * @throws OperationException
	 */
	private NginxStatus parseNginxStatus(String nginxStatusInString) throws OperationException {

		NginxStatus nginxStatus = null;
		if (StringUtils.isEmpty(nginxStatusInString)) {
			throw new IllegalArgumentException("nginx response is empty");
		}
		// Example: "Active connections: 2 server accepts handled requests 203 199 166 Reading: 0
		// Writing: 1 Waiting: 1" splits so that index 2 is 2, indices 7, 8 and 9 are 203, 199 and
		// 166, and indices 11, 13 and 15 are the reading, writing and waiting counts. Rejected
		// becomes 203 − 199 = 4. Any shift in this layout causes a NumberFormatException or an
		// out-of-bounds index, which the catch reports as OperationException.
		String[] chunks = nginxStatusInString.split(SpecialCharacter.SPACE
				.toString());
		try {
			NginxConnection connection = new NginxConnection(Long
					.parseLong(chunks[2].trim()), Long
					.parseLong(chunks[7].trim()), Long
					.parseLong(chunks[8].trim()), Long
					.parseLong(chunks[7].trim())
					- Long.parseLong(chunks[8].trim()));
			NginxRequest request = new NginxRequest(Long
					.parseLong(chunks[9].trim()), Long
					.parseLong(chunks[11].trim()), Long
					.parseLong(chunks[13].trim()), Long
					.parseLong(chunks[15].trim()));
			nginxStatus = new NginxStatus(connection, request);
			return nginxStatus;
		} catch (Exception e) {
			throw new OperationException("Unable to parse the nginx status "+nginxStatusInString, e);
		}
	}

	@Override
	public String retrievePerfMatrix(String[] args) throws OperationException {
		return this.getNginxStatus().toString();
	}

}
