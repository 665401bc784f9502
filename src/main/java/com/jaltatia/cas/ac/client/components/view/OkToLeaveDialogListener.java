package com.jaltatia.cas.ac.client.components.view;

/**
 * Told when the user confirms leaving a page that has unsaved changes.
 */
public interface OkToLeaveDialogListener {
    void leaving();
}
