/*
 * Contract a results view implements so its presenter can initialize it, refresh it, repopulate
 * the grid and clear the grid's selection.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;

public interface AuditScanResultsDisplay {
    void initView();

    void setPresenter(AuditScanResultsPresenter presenter);

    void refreshView();

    void updateInfoOnUI(final SpacesLicensedUserDto userInfo);

    void clearSelectionModel();
}
