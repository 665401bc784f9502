package com.jaltatia.cas.security.data;

/**
 * The keys of the cluster as the configuration store and the local key file keep them: the master
 * key as encoded JSON and the two parts of the global symmetric key, each Base64 encoded.
 */
public class KeyHolder {

    private String globalMasterKey;
    private String globalSymmKeyOne;
    private String globalSymmKeyTwo;

    public String getGlobalMasterKey() {
        return globalMasterKey;
    }

    public void setGlobalMasterKey(String globalMasterKey) {
        this.globalMasterKey = globalMasterKey;
    }

    public String getGlobalSymmKeyOne() {
        return globalSymmKeyOne;
    }

    public void setGlobalSymmKeyOne(String globalSymmKeyOne) {
        this.globalSymmKeyOne = globalSymmKeyOne;
    }

    public String getGlobalSymmKeyTwo() {
        return globalSymmKeyTwo;
    }

    public void setGlobalSymmKeyTwo(String globalSymmKeyTwo) {
        this.globalSymmKeyTwo = globalSymmKeyTwo;
    }
}
