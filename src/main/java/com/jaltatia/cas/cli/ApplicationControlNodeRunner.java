package com.jaltatia.cas.cli;

import com.jaltatia.cas.cluster.admin.ClusterConstants;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.PrintStream;

/**
* starts or stops the application interface
 */
public class ApplicationControlNodeRunner
    implements CommandRunner {
    private static final Logger LOGGER = LoggerManager
            .getLogger(ApplicationControlNodeRunner.class.getName());
    
    private final ApplicationServiceControl appController;

    public ApplicationControlNodeRunner(final ApplicationServiceControl appController) {
        super();
        this.appController = appController;
    }

    /**
     * Stops the application interface
     *
     * @param out
     *            The print stream of the calling function for output on sucess
     *            or failure
     *
     * @param errorStream
     *            The print stream of the calling function for errors on error
     * @return 0 if successful, otherwise 1
     */
    public int stopApp(PrintStream out, PrintStream errorStream) {
        LOGGER.info("Stopping application interface");
        // Already stopped counts as success. It returns 0 without calling the controller, so
        // repeated stops are harmless.
        if (!appController.isApplicationActive()) {
            out.println(ClusterConstants.LOCAL_IP_ADDRESS + " already stopped.");
            return 0;
        }

        return appController.stopApplication() ? 0 : 1;
    }

    /**
     * Starts the application interface
     *
     * @param out
     *            The print stream of the calling function. CLI success or
     *            failure messages are printed here
     *
     * @param errorStream
     *            The print stream of the calling function for errors on error
     *
     * @return 0 if successful, otherwise 1
     */
    public int startApp(PrintStream out, PrintStream errorStream) {
        LOGGER.info("Starting application interface");
        // The same applies to start: an already active application returns 0 without a new start
        // attempt.
        if (appController.isApplicationActive()) {
            out.println(ClusterConstants.LOCAL_IP_ADDRESS + " already started.");
            return 0;
        }
        // This is printed before the attempt, so it appears even when startApplication fails and 1
        // is returned.
        out.println("Start " + ClusterConstants.LOCAL_IP_ADDRESS);

        return appController.startApplication() ? 0 : 1;
    }

    @Override
    public String getCommandString() {
        return "applicationInterface";
    }

    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        stream.println(" <start|stop>");
    }

    @Override
    public int runCommand(String[] args, PrintStream out, PrintStream error)
            throws CommandFormatException {
        if (args.length != 2) {
            throw new CommandFormatException("Wrong number of arguments");
        }

        int returnCode;
        // Unlike the keyspace options, start and stop match case-sensitively, so "Start" is
        // rejected and usage is printed.
        if (args[1].equals("start")) {
            returnCode = startApp(out, error);
        } else if (args[1].equals("stop")) {
            returnCode = stopApp(out, error);
        } else {
            throw new CommandFormatException("Bad argument " + args[1]);
        }

        return returnCode;
    }

}
