package com.jaltatia.cas.cli;

import com.jaltatia.cas.server.services.OperationException;

/**
 * Interface to retrieve the performance measurements.
 */
public interface PerfMatrixRetriever {
    
    /**
     * Enumeration of supported special characters.
     */
    enum SpecialCharacter {
        NEW_LINE("\n"),
        SPACE(" "),
        /**
         * Sixty dashes, used as a horizontal rule in text reports.
         */
        DASH("------------------------------------------------------------"),
        COLON(":"),
        COMMA(",")
        ;
        
        private String character;
        
        private SpecialCharacter(final String character) {
            this.character = character;
        }
        
        /**
         * Returns the raw character, so a constant can be appended directly to a StringBuilder or
         * concatenated into text.
         */
        public String toString() {
            return this.character;
        }
    }
    
    /**
     * Enumeration of supported performance metrics.
     */
    enum PERF_METRICS_FILTERS {
        perProcessStats, 
        cpuStats,
        spacesLicenceInfoStats,
        nginxStats,
        osMemoryStats,
        sessionStats,
        usersCountStats
        ;
    }
    
    /**
     * Retrieve performance metrics.
     * @param parameters command arguments
     * @return performance metrics as text
     * @throws OperationException if error occurred during execution
     */
    String retrievePerfMatrix(String[] parameters) throws OperationException;

    /**
     * Get the retrieval name.
     * 
     * @return retrieval name
     */
    String getPerfMatrixRetrieverName();
    
}
