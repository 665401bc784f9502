package com.jaltatia.acs.datalayer.common;

import com.jaltatia.acs.webdeployment.data.Item;

import java.io.Serializable;

/**
 * An appcast item of a client type, with the flag telling whether its download URL was given by
 * the administrator instead of being built by the server.
 */
public class ManagedItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Item item;
    private String type;
    private Boolean customDownloadUrl;

    public ManagedItem() {
    }

    public ManagedItem(Item item, String type) {
        this.item = item;
        this.type = type;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean isCustomDownloadUrl() {
        return customDownloadUrl;
    }

    public void setCustomDownloadUrl(Boolean customDownloadUrl) {
        this.customDownloadUrl = customDownloadUrl;
    }
}
