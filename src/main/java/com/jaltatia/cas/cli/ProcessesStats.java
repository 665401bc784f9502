/*
 * Gathers per-process rows in insertion order and renders them as a text report. The report has a
 * dashed rule, a headline, another rule, a tab-separated column header, one line per process, and
 * a closing rule. The closing rule has no trailing newline.
 */
package com.jaltatia.cas.cli;

import com.jaltatia.cas.cli.PerfMatrixRetriever.SpecialCharacter;

import java.util.ArrayList;
import java.util.List;

/**
 * To store per process data and format it as a string.
 *
 */
public class ProcessesStats {

    private ArrayList<PerProcessStats> stats;

    private static final String DELIMITER = "\t";
    private static final String HEADLINE = "Application Processes Statistics";
    /**
     * Two tabs follow "Process", which keeps the columns aligned for longer process names. The row
     * format in toString repeats that double tab.
     */
    private static final String COLUMN_HEAD = "PID" + DELIMITER +
            "Process" + DELIMITER + DELIMITER + "Memory Used(MB)" +
            DELIMITER + "%Memory" + DELIMITER + "%CPU";

    public ProcessesStats() {
        stats = new ArrayList<PerProcessStats>();
    }
    
    public void addElement(PerProcessStats data) {
        stats.add(data);
    }

    /**
     * Returns the list of process stats.
     * @return list of stats
     */
    public List<PerProcessStats> getStats() {
        // Returns the backing list itself, so elements added later through addElement show up in a
        // list obtained earlier.
        return stats;
    }
    
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append(SpecialCharacter.DASH).append(SpecialCharacter.NEW_LINE).append(HEADLINE).
        append(SpecialCharacter.NEW_LINE).append(SpecialCharacter.DASH).
        append(SpecialCharacter.NEW_LINE).append(COLUMN_HEAD).append(SpecialCharacter.NEW_LINE);
        // Columns are written in the same order as COLUMN_HEAD: PID, name, memory used, memory
        // percent, CPU percent.
        for (PerProcessStats data : stats) {
            result.append(data.getPid()).append(DELIMITER).append(data.getProcessName()).
            append(DELIMITER).append(DELIMITER).
            append(data.getMemUsed()).append(DELIMITER).append(data.getMemPercent()).
            append(DELIMITER).append(data.getCpuPercent()).append(SpecialCharacter.NEW_LINE);
        }
        result.append(SpecialCharacter.DASH);
        return result.toString();
    }
}
