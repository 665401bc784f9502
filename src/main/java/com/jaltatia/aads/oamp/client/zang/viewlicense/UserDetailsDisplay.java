package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.common.SpacesUserLicenseInfo;

import java.util.List;

/**
 * This class is used to dispaly UserDetails.
 */
public interface UserDetailsDisplay
{
    
    /**
     * Method to initilize the View.
     */
    void initView();
    
    /**
     * Method to set the presenter for this view.
     * @param presenter
     */
    void setPresenter(UserDetailsPresenter presenter);
    
    /**
     * Method to display updated info for a user stored on Zang server.
     * @param dto
     * @param info
     */
    void showUpdatedInfo(SpacesLicensedUserDto dto, List<SpacesUserLicenseInfo> info);
    
}
