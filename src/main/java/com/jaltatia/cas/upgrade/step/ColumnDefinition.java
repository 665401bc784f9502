/*
 * Holds a column name and its Cassandra DataType for use in CQL text. A name that matches a
 * reserved word in the keywords set, currently only DEFAULT, is stored wrapped in double quotes.
 * getName and toShortString therefore return the quoted form.
 */
package com.jaltatia.cas.upgrade.step;

import com.datastax.driver.core.DataType;

import java.util.HashSet;
import java.util.Set;

public class ColumnDefinition {

    private final String name;
    private final DataType type;

    /**
     * Reserved words are stored in upper case; isKeyWord tries the name in upper, lower and given
     * case.
     */
    private final static Set<String> keywords = new HashSet<>();

    static {
        keywords.add("DEFAULT");
    }

    public ColumnDefinition(String name) {
        // Columns given without a type are treated as text.
        this(name, DataType.text());
    }

    public ColumnDefinition(String name, DataType type) {
        // "default" becomes "\"default\"": the original letter case is kept inside the quotes.
        this.name = isKeyWord(name) ? "\"" + name + "\"" : name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public DataType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "column name: " + name + " of type " + type;
    }

    /**
     * Gives the name followed by the type's string form, the shape of a column entry in a table
     * definition.
     */
    public String toShortString() {
        return name + " " + type;
    }

    private boolean isKeyWord(String column) {
        if (keywords.contains(column.toUpperCase()) ||
                keywords.contains(column.toLowerCase()) ||
                keywords.contains(column)) {
            return true;
        }
        else {
            return false;
        }
    }
}
