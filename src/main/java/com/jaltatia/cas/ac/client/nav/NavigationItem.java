package com.jaltatia.cas.ac.client.nav;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the console menu: its label, its key (the history token that opens it) and, for a
 * page, the presenter and view to create. Entries without PresenterData only group their
 * children.
 */
public class NavigationItem {

    private final String label;
    private final String key;
    private final PresenterData presenterData;
    private final List<NavigationItem> children = new ArrayList<NavigationItem>();

    public NavigationItem(String label, String key) {
        this(label, key, null);
    }

    public NavigationItem(String label, String key, PresenterData presenterData) {
        this.label = label;
        this.key = key;
        this.presenterData = presenterData;
    }

    public void addChildItem(NavigationItem child) {
        children.add(child);
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public PresenterData getPresenterData() {
        return presenterData;
    }

    public List<NavigationItem> getChildren() {
        return children;
    }
}
