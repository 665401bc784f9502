/*
 * Abstract base for configuration DAOs that records a last-modified time per setting scope in
 * acs.autocfg_settings_last_modified_data and tells a registered listener after each recorded
 * change. Subclasses call updateLastModifiedTime after their writes and supply the logger used in
 * error handling. getLastModifiedTimes reads back every recorded scope key with its time.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.dao.CfgUpdateListener;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.enums.SettingScope;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class CfgDAOImpl extends ACSAbstractCassandraDataStore {

    /**
     * Holds a single listener; a second addListener call replaces the first, and a null listener
     * disables notification.
     */
    CfgUpdateListener listener;

    public CfgDAOImpl(SessionFactory factory) {
        super(factory);
    }

    public void addListener(CfgUpdateListener listener){
        this.listener = listener;
    }

    void updateLastModifiedTime(SettingScope scope, Long time) throws CEException {
        // Records a scope-wide time, stored under the bare scope name.
        updateLastModifiedTime(scope,null,time);
    }

    void updateLastModifiedTime(SettingScope scope, String name, Long time) throws CEException {
        Insert insert = QueryBuilder.insertInto("acs", "autocfg_settings_last_modified_data");
        // The row key is the scope name, plus a space and the name when one is given: scope X with
        // name "foo" becomes "X foo". A later write for the same key replaces the stored time.
        insert.value("scope", scope.name() + (name != null ? ' ' + name : ""));
        insert.value("last_modified", time);
        try {
            executeBase(insert);
            // The listener is called only after the insert succeeds, and it receives the original
            // scope and name, which may be null.
            if (listener != null){
                listener.onUpdate(scope, name);
            }
        } catch (CommonDataStoreException e) {
            getLogger().logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while updating last modified time (" + time + " for "
                + scope + " settings data: " + insert.getQueryString()
                + ". Exception occurred: " + e + " " + (e.getCause() != null ? e.getCause() : ""), e);
        }
    }

    public Map<String,Long> getLastModifiedTimes() throws CEException {
        Statement select = QueryBuilder.select().from("acs", "autocfg_settings_last_modified_data");
        try {
            Map<String,Long> times = new HashMap<>();
            // Scans the whole table; keys are the combined scope strings exactly as
            // updateLastModifiedTime wrote them.
            executeBase(select).iterator().forEachRemaining(
                    row -> {
                    times.put(row.getString("scope"),row.getLong("last_modified"));
                    }
            );
            return times;
        } catch (CommonDataStoreException e) {
            getLogger().logException(e, e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001, "Error while retrieving last modified times for settings " +
                "data:" + select, e);
        }
    }

    protected abstract Logger getLogger();
}
