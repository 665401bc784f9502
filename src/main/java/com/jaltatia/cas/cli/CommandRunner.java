package com.jaltatia.cas.cli;

import java.io.PrintStream;

/**
 * Interface for CommandRunner implementations. Each command has its own
 * implementation of the CommandRunner.
 */
public interface CommandRunner {

    /**
     * Return the command that this runner handles. Must be unique among
     * other implementations.
     * @return the String command.
     */
    String getCommandString();
    
    /**
     * Runs a command. If an exception occurs, the error will be printed to the
     * errorStream; this method will return a non-zero value for the return 
     * code.
     * 
     * @param arguments The arguments for the command.
     * @param outputStream The standard stream for results.
     * @param errorStream The error stream for reporting exceptions.
     * 
     * @return The status of the run. Implementations must return 0 to indicate
     * success. Return a nonzero value to indicate failure. 
     * 
     * @throws CommandFormatException if the command is improperly formatted.
     */
    int runCommand(String[] arguments, PrintStream outputStream, 
            PrintStream errorStream) throws CommandFormatException;
    
    /**
     * Print the generic format for this command.
     * @param stream The stream to print to.
     */
    void printUsage(PrintStream stream);
}
