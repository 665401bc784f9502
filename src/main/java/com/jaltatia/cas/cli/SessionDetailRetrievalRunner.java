/*
 * Command-line handler that prints session attributes returned by a SessionDetailRetriever.
 * runCommand insists on exactly three argument elements and passes them all to the retriever. Each
 * returned attribute is printed as "name  =>  value" between ruled headings. Retriever failures
 * return exit code 1.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.server.services.OperationException;

import java.io.PrintStream;
import java.util.Arrays;

/** 
 * Runner to get detail of sessions matching the filtering criteria provided.
 * <p> It takes two parameters based on which the filtering is performed.
 */
public class SessionDetailRetrievalRunner implements CommandRunner {

    private final static Logger LOGGER = LoggerManager.getLogger(SessionDetailRetrievalRunner.class.getName());

    private static final String COMMAND = "sessionDetail";
    
    private SessionDetailRetriever retriever;
    
    public SessionDetailRetrievalRunner(final SessionDetailRetriever retriever) {
        super();
        this.retriever = retriever;
    }

    @Override
    public String getCommandString() {
        return COMMAND;
    }

    @Override
    public int runCommand(final String[] args, final PrintStream outputStream, final PrintStream errorStream)
            throws CommandFormatException {
        LOGGER.logBuilderInfo("Runnning " +getClass().getName() +  "with arguments "+ Arrays.toString(args));
        // The whole array, including the leading element, goes to the retriever, which interprets
        // the two filter words.
        if (args.length != 3) {
            throw new CommandFormatException("Wrong number of arguments");
        }
        try {
            outputStream.println("              Session Details                 ");
            outputStream.println("----------------------------------------------");
            // Drops entries whose attribute equals the inValidSessionTobeRemoved name, ignoring
            // case, so that internal marker never appears in the listing. Values are printed with
            // string concatenation, so a null value shows as "null".
            retriever.getSessionDetail(args).stream()
            .filter(detail -> !detail.getAttribute()
                    .equalsIgnoreCase(SessionDetailRetrieverImpl.SESSION_ATTRIBUTE.inValidSessionTobeRemoved.name()))
            .forEach(detail -> outputStream.println(detail.getAttribute() + "  =>  " 
                    + detail.getAttributeValue()));
            outputStream.println("----------------------------------------------");
            return 0;
        } catch (OperationException e) {
            // The heading lines are already written when an error occurs, so a failure leaves a
            // partial header on the output stream.
            errorStream.println("Failed to fetch session details "+ e);
            return 1;
        }
    
    }

    @Override
    public void printUsage(final PrintStream stream) {
        stream.print(getCommandString());
        stream.println("[<all|context>] [<context|attribute>]");

    }

}
