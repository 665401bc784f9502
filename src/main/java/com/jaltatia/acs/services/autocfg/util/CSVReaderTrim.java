/*
 * Extends the opencsv reader with two row readers: one returns every field trimmed, the other
 * keeps only the first three non-empty fields of a row.
 */
package com.jaltatia.acs.services.autocfg.util;

import au.com.bytecode.opencsv.CSVReader;

import com.jaltatia.cas.common.CommonUtils;

import java.io.IOException;
import java.io.Reader;

public class CSVReaderTrim extends CSVReader {

    public CSVReaderTrim(Reader reader, char separator, char quotechar) {
        super(reader, separator, quotechar);
    }

    @Override
    public String[] readNext() throws IOException {
        String[] entries = super.readNext();
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null) {
                    entries[i] = entries[i].trim();
                }
            }
        }
        return entries;
    }

    public String[] readNextNotEmpty() throws IOException {
        String[] entries = super.readNext();
        if (entries != null) {
            // The first three non-empty fields are kept and trimmed. Fewer leave null slots, and
            // later fields are neither copied nor checked. Example: ["SET","","name","v"] gives
            // ["SET","name","v"].
            int size = 3;
            int j = 0;
            String[] result = new String[size];
            for (int i = 0; i < entries.length; i++) {
                if (!CommonUtils.isStringNullOrEmpty(entries[i]) && j < size) {
                    // A kept field with a line break yields null, the same value that marks end of
                    // input.
                    if (entries[i].contains("\n")) {
                        return null;
                    } else {
                        result[j++] = entries[i].trim();
                    }
                }
            }
            return result;
        }
        return null;
    }
}
