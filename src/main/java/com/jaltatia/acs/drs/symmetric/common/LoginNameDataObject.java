/*
 * Immutable bundle of login names, an operation type and a DataSource. A null set is stored as
 * null but read back as an empty set.
 */
package com.jaltatia.acs.drs.symmetric.common;

import java.util.Collections;
import java.util.Set;

import javax.sql.DataSource;

public final class LoginNameDataObject {

    private Set<String> loginNameSet = null;
    private OperationType operationType;
    private DataSource dataSource;

    public LoginNameDataObject(Set<String> loginNameSet, OperationType operationType, DataSource dataSource) {
        // The read-only wrapper is a view, so later changes to the caller's set still show
        // through.
        this.loginNameSet = loginNameSet == null ? null : Collections.unmodifiableSet(loginNameSet);
        this.operationType = operationType;
        this.dataSource = dataSource;
    }

    public Set<String> getLoginNameSet() {
        return loginNameSet != null ? Collections.unmodifiableSet(loginNameSet) : Collections.<String>emptySet();
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

}
