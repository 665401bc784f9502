package com.jaltatia.acs.enums;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds one static set shared by every caller. Its order is insertion order, so the order of the
 * add calls sets the precedence.
 */
public final class SourcePrecedence {
    private static final int SIZE_10 = 10;
    private SourcePrecedence() {
    }

    // Stores source of source-precedence , source_precedence like USER, AURA, DIRECTORY, EXCHANGE.
    private static Set<ContactSource> sourcePrecedence = new LinkedHashSet<>(SIZE_10);
    
    // Adds a source to the source-precedence.
    public static void addSourcePrecedence(ContactSource source) {
        // Adding a source that is already present is ignored and keeps its earlier position.
        sourcePrecedence.add(source);
    }
    
    // Get source of source-precedence
    public static Set<ContactSource> getSourcePrecedence( ) {
      // Returns the live set, so changes made by a caller affect everyone.
      return sourcePrecedence;
    }
    
    // Adding source precedence from property file into Enum 
    public static void setSourcePrecedenceFromPropertyFile(String source) {
        // An unknown name throws IllegalArgumentException and a null throws NullPointerException.
        // Any other ContactSource falls to default and is not added.
        ContactSource contactSource  = ContactSource.valueOf(source);
        switch(contactSource) {
            case AURA:
                sourcePrecedence.add(ContactSource.AURA);
                break;
            case DIRECTORY:
                sourcePrecedence.add(ContactSource.DIRECTORY);
                break;
            case EXCHANGE:
                sourcePrecedence.add(ContactSource.EXCHANGE);
                break;
            case USER:
                sourcePrecedence.add(ContactSource.USER);
                break;
            default:
                break;
        }
    }
}
