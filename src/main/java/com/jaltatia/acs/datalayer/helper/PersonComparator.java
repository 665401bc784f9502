package com.jaltatia.acs.datalayer.helper;

import com.jaltatia.acs.domain.Person;
import com.google.common.collect.ComparisonChain;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator class to compare two person objects.
 */
public class PersonComparator implements Comparator<Person>, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Extensive comparison of two persons. It compares the personIDs and if they
     * are equal it checks the contactSrc comparison of two objects.
     */
    @Override
    public int compare(final Person p1, final Person p2) {
        // Orders by person ID and compares contact source only when the IDs are equal. Neither
        // person may be null.
        return ComparisonChain
                              .start()
                              .compare(p1.getPersonID(), p2.getPersonID())
                              .compare(p1.getContactSrc(), p2.getContactSrc())
                              .result();

    }
}
