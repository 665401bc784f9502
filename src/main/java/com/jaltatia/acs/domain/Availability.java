/*
 * Serializable holder of an optional Long id and a text field that the constructor sets to a fixed
 * greeting; print writes the toString text to the class logger.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.Serializable;

public class Availability implements Serializable {
    private static final long serialVersionUID = -9121126103095073590L;

    private Long id;
    private String temp = null;
    private static final Logger LOGGER = LoggerManager.getLogger(Availability.class.getName());

    public Availability() {
        temp = "Hi There!";
    }

    /**
     * Passes the full toString text, trailing line separator included, to LOGGER.finest; whether
     * it appears depends on how that logger is configured.
     */
    public void print() {
        LOGGER.finest(this.toString());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String result = "";
        // Uses the platform line separator, for example "\n" on Linux, so the text ends
        // differently per system; a null temp prints as "null".
        String newLine = System.getProperty("line.separator");

        result += "Availability:" + temp + newLine;

        return result;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the temp
     */
    public String getTemp() {
        return temp;
    }

    /**
     * @param temp the temp to set
     */
    public void setTemp(String temp) {
        this.temp = temp;
    }
}
