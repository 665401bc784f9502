/*
 * Pairs a timestamp with a list of Person objects. Both fields are final and set by the
 * constructor. The list reference is stored and returned as is, so the caller and this object
 * share it.
 */
package com.jaltatia.acs.domain;

import java.util.List;

/**
 * User contact to hold List<Person> objects
 */
public class UserContact {

    private final long csUserTimeStamp;
    private final List<Person> listOfPersons;

    public UserContact(long csUserTimeStamp, List<Person> listOfPersons){
        this.csUserTimeStamp = csUserTimeStamp;
        this.listOfPersons = listOfPersons;
    }


    public long getCsUserTimeStamp() {
        return this.csUserTimeStamp;
    }

    public List<Person> getListOfPersons() {
        return this.listOfPersons;
    }

}
