package com.jaltatia.cas.cli;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches command line arguments to the registered command runners.
 */
public class CliTool {

    private static final Logger LOGGER = LoggerManager
            .getLogger(CliTool.class.getName());
    /**
     * The map is keyed by command string, so a runner added under an existing string replaces the
     * earlier one.
     */
    private final Map<String, CommandRunner> commandMap = new HashMap<String, CommandRunner>();
    private final String scriptName;

    public CliTool(String scriptName) {
        super();
        this.scriptName = scriptName;
    }

    public final void addRunner(CommandRunner commandRunner) {
        commandMap.put(commandRunner.getCommandString(), commandRunner);
    }

    public int runCommand(String[] args, PrintStream outputStream,
            PrintStream errorStream) {
        // This stays 1 when the arguments are rejected or a runtime exception occurs.
        int result = 1;
        try {
            if (args.length == 0) {
                throw new CommandFormatException("Not enough arguments");
            }

            CommandRunner commandRunner = commandMap.get(args[0]);
            if (commandRunner == null) {
                throw new CommandFormatException("Command not recognized");
            }

            // The full args array is passed on, so runners see their own name at args[0] and count
            // it in their length checks.
            result = commandRunner.runCommand(args, outputStream, errorStream);
        } catch (CommandFormatException e) {
            LOGGER.logBuilderError("Incorrect input arguments - ", e);
            outputStream.println("Usage:");
            // Usage goes to outputStream, in HashMap order rather than registration order.
            for (CommandRunner runner : commandMap.values()) {
                outputStream.print(scriptName);
                outputStream.print(" ");
                runner.printUsage(outputStream);
            }
        } catch (RuntimeException e) {
            LOGGER.logException(e, "Runtime exception executing command ", e,
                    " args ", Arrays.asList(args));
            errorStream.print("Unexpected error executing command:");
            errorStream.println(e);
        }
        return result;
    }
}
