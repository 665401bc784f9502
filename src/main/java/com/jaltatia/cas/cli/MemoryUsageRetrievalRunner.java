/*
 * Prints memory figures fetched through a MemoryUsageRetriever in a unit chosen by the user.
 * runCommand maps the optional unit argument to a MEMORY_SIZE name, defaulting to MB when none is
 * given, and retrieveMemoryUsage prints one table per returned detail. Each byte count is divided
 * by the unit's factor from the static sizeValueMap, which is keyed by MEMORY_SIZE names.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.server.services.OperationException;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Memory usage retrieval runner.
 */
public class MemoryUsageRetrievalRunner implements CommandRunner {
    //----------Constants--------------------------------------------------
    private static final Logger LOGGER =
            LoggerManager.getLogger(MemoryUsageRetrievalRunner.class.getName());

    private static final String COMMAND = "memoryUsage";
    private MemoryUsageRetriever memRetriever;

    /**
     * Each factor is built from the previous one, so the puts must stay in this order; values run
     * from 1 for Byte to 1024^5 = 1,125,899,906,842,624 for PB, all within long range.
     */
    private static Map<String, Long> sizeValueMap = new HashMap<String, Long>();
    static {
        final long kilo = 1024L;
        sizeValueMap.put(MEMORY_SIZE.Byte.name(), 1L);
        sizeValueMap.put(MEMORY_SIZE.KB.name(), kilo);
        sizeValueMap.put(MEMORY_SIZE.MB.name(), sizeValueMap.get(MEMORY_SIZE.KB.name()) * kilo);
        sizeValueMap.put(MEMORY_SIZE.GB.name(), sizeValueMap.get(MEMORY_SIZE.MB.name()) * kilo);
        sizeValueMap.put(MEMORY_SIZE.TB.name(), sizeValueMap.get(MEMORY_SIZE.GB.name()) * kilo);
        sizeValueMap.put(MEMORY_SIZE.PB.name(), sizeValueMap.get(MEMORY_SIZE.TB.name()) * kilo);
    }

    private enum MEMORY {
        Initial, Used, Commited, Max
    }

    private enum MEMORY_SIZE {
        Byte, KB, MB, GB, TB, PB
    }


    public MemoryUsageRetrievalRunner(MemoryUsageRetriever memRetriever) {
        this.memRetriever = memRetriever;
    }

    /**
     * {@inheritDoc}
     * @see com.jaltatia.cas.cli.CommandRunner#getCommandString()
     */
    @Override
    public String getCommandString() {
        return COMMAND;
    }

    /**
     * {@inheritDoc}
     * @see com.jaltatia.cas.cli.CommandRunner#runCommand(java.lang.String[], java.io.PrintStream, java.io.PrintStream)
     */
    @Override
    public int runCommand(String[] args, PrintStream out, PrintStream error) throws CommandFormatException {
        String unit;
        // A missing second argument makes args[1] throw ArrayIndexOutOfBoundsException, which
        // falls back to MB; arguments after the unit are ignored.
        try {
            // valueOf is case-sensitive, so "mb" is rejected as a bad argument while "MB" is
            // accepted.
            unit =  MEMORY_SIZE.valueOf(args[1]).name();
        }
        catch(IllegalArgumentException e) {
            //user entered invalid size of memory.
            throw new CommandFormatException("Bad argument "+ args[1]);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            //user has not provided any argument, set size to MegaByte
            unit = MEMORY_SIZE.MB.name();
        }
        LOGGER.logBuilderFine("Running " + MemoryUsageRetrievalRunner.class.getName() + " to fetch memory usage of the node");
        return retrieveMemoryUsage(unit, out, error);
    }

    /**
     * {@inheritDoc}
     * @see com.jaltatia.cas.cli.CommandRunner#printUsage(java.io.PrintStream)
     */
    @Override
    public void printUsage(PrintStream stream) {
        stream.print(getCommandString());
        stream.println("[" + MEMORY_SIZE.Byte.name() +
                " | " +
                MEMORY_SIZE.KB.name() +
                " | " +
                MEMORY_SIZE.MB.name() +
                " | " +
                MEMORY_SIZE.GB.name() +
                " | " +
                MEMORY_SIZE.TB.name() +
                " | " +
                MEMORY_SIZE.PB.name() + 
                "]");
    }

    private int retrieveMemoryUsage(String unit, PrintStream out, PrintStream error) {
        try {
            List<MemoryUsageDetail> details =  memRetriever.getMemoryUsage();
            out.println("             Utilization : Memory in " + unit);

            for(MemoryUsageDetail detail : details) {
                out.println("Memory type : " + detail.getType());
                // Column order must match the values row below: init, used, committed, max.
                out.println("   " + MEMORY.Initial.name() + "   |   " + MEMORY.Used.name() + "   |   " + MEMORY.Commited.name() + "   |   " + MEMORY.Max.name() + "  ");
                out.println("------------------------------------------------------");
                // Values are truncated by integer division, e.g. 1,572,864 bytes in MB is
                // 1,572,864 / 1,048,576 = 1, and anything under one unit prints as 0.
                out.println("   " + convert(detail.getInit(), unit) + "   |   " +
                            convert(detail.getUsed(), unit) + "   |   " +
                            convert(detail.getCommitted(), unit) + "   |   " +
                            convert(detail.getMax(), unit));
                out.println("------------------------------------------------------");
            }
        }
        catch(OperationException e) {
            // Only the retriever call can throw OperationException, and it runs before any
            // printing, so a failure leaves the output stream untouched.
            error.println("FAILED to get the memory usage of the node" + e);
            return 1;
        }
        return 0;
    }

    private long convert(long size, String intoUnit) {
        // The unit must be one of the map's keys; runCommand ensures this by passing only
        // MEMORY_SIZE names.
        return (size / sizeValueMap.get(intoUnit));
    }
}
