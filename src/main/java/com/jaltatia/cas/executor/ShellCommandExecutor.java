/*
 * Runs one external command through Apache Commons Exec and keeps its stdout and stderr in memory
 * so they can be read back as lines. execute builds the command line, attaches a timeout watchdog
 * and fresh capture buffers, and returns the exit code. getCommandOutput and getErrorOutput then
 * decode those buffers, so they report the most recent execute and return empty lists before the
 * first one.
 */
package com.jaltatia.cas.executor;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.Executor;
import org.apache.commons.exec.PumpStreamHandler;

public class ShellCommandExecutor {
	private final String command;
	private final String[] arguments;
	private final Executor executor;
	/**
	 * Timeout in milliseconds for execute(), read from a system property, default 30000.
	 */
	private final static long DEFAULT_TIMEOUT = Long.getLong("com.jaltatia.shell.command.timeout", 30000);
	private final static Logger LOGGER = LoggerManager.getLogger(ShellCommandExecutor.class.getName());
	private ByteArrayOutputStream outputStream;
	private ByteArrayOutputStream errorStream;

	public ShellCommandExecutor(String command) {
		this(command, new DefaultExecutor());
	}

	public ShellCommandExecutor(String command, String... arguments) {
		this(command, new DefaultExecutor(), arguments);
	}

	/**
	 * Lets a caller supply its own Executor; the public constructors pass a DefaultExecutor.
	 */
	protected ShellCommandExecutor(String command, Executor executor, String... arguments) {
		this.command = command;
		this.executor = executor;
		this.arguments = arguments;
	}

	public String getCommand() {
		return command;
	}

	public String[] getArguments() {
		return Arrays.copyOf(arguments, arguments.length);
	}

	public int execute() throws IOException {
		return execute(DEFAULT_TIMEOUT);
	}

	public int execute(long timeout) throws IOException {
		LOGGER.logBuilderFine(">>>>>> ", command, " ", arguments, " timeout: ", timeout);

		executor.setWatchdog(new ExecuteWatchdog(timeout));
		CommandLine commandLine = new CommandLine(command);
		for (final String argument : arguments) {
			commandLine.addArgument(argument);
		}
		outputStream = new ByteArrayOutputStream();
		errorStream = new ByteArrayOutputStream();
		executor.setStreamHandler(new PumpStreamHandler(outputStream, errorStream));
		// A null exit value set turns off exit-code checking, so a non-zero exit code is returned
		// instead of raising ExecuteException.
		executor.setExitValues(null);
		return executor.execute(commandLine);
	}

	public List<String> getCommandOutput() throws IOException {
		if (outputStream == null) {
			return Collections.<String>emptyList();
		}
		return retrieveOutput(outputStream.toByteArray());
	}

	public List<String> getErrorOutput() throws IOException {
		if (errorStream == null) {
			return Collections.<String>emptyList();
		}
		return retrieveOutput(errorStream.toByteArray());
	}

	private List<String> retrieveOutput(byte[] array) throws IOException {
		// Bytes are decoded with the platform default charset and split by readLine, which accepts
		// \n, \r or \r\n line ends.
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(new ByteArrayInputStream(array), Charset.defaultCharset()));
		List<String> outputList = new ArrayList<>();
		String line = null;
		while ((line = reader.readLine()) != null) {
			outputList.add(line);
		}
		return outputList;
	}
}
