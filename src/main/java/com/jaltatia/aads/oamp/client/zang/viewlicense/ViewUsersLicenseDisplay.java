package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.google.gwt.user.client.ui.CaptionPanel;

import java.util.List;
import java.util.Set;

/**
 * The Interface 'ViewUsersLicenseDisplay' which defines contract as an abstraction for view users license .
 */
public interface ViewUsersLicenseDisplay
{
    /**
     * Method to initialise the view.
     */
    public void initView();
    
    /**
     * Method to set the presenter instance for this view.
     * @param viewUsersLicensePresenter presenter for this view.
     */
    public void setPresenter(ViewUsersLicensePresenter viewUsersLicensePresenter);
    
    /**
     * Method to dispaly the specific user information.
     * @param dto the user
     */
    public void updateInfoOnUI(SpacesLicensedUserDto dto);
    
    /**
     *
     * Method to display the list of usres in the table.
     * @param updatedList list of user objects
     */
    public void setUserinfo(List<SpacesLicensedUserDto> updatedList);
    
    /**
     * Method to set the license information for users.
     * @param licenseNames list of licenses
     */
    public void setLicenses(List<String> licenseNames);
    
    /**
     * Method to set number of users in Delete-In-Progress Category.
     * @param numInProgress - num in progress
     */
    public void setDeleteInProgress(String numInProgress);
    
    /**
     * Method to set number of users in Delete category.
     * @param numDelete - number for Delete category
     */
    public void setDeleteTotal(String numDelete);
    
    /**
     * Method to set number of users in DeAllocate-In-Progress Category.
     * @param numInProgress - number for DeAllocate-In-Progress category
     */
    public void setDeallocateInProgress(String numInProgress);
    
    /**
     * Method to set number of users in De Allocate Failed Category.
     * @param numFailed - number for De Allocate Failed category
     */
    public void setDeallocateFailed(String numFailed);
    
    /**
     * Method to set number of users in De Allocate category.
     * @param numDealloc - number for De Allocate category
     */
    public void setDeallocateTotal(String numDealloc);
    
    /**
     * Method to set number of users in Delete Failed category.
     * @param numFailed - number for Delete Failed Category
     */
    public void setDeleteFailed(String numFailed);

    /**
     * Method to set number of users in Update category.
     * @param numUpdate number of users that have been updated.
     */
    public void setUpdateTotal(String numUpdate);

    
    
    /**
     * Method to set number of users in Update-Failed category.
     * @param numFailed - number for Failed to update category
     */
    public void setUpdateFailed(String numFailed);

    /**
     * Method to sert number of users in Update-In-Progress category
     * @param numInProgress - number In Progress compnent
     */
    public void setUpdateInProgress(String numInProgress);
    
    /**
     * Method to put the total number of users in Total-In-Progress category.
     * @param numInProgress number of users in total.
     */
    public void setTotalInProgress(String numInProgress);
    
    /**
     * Method to put the total number of users in Total-Failed category.
     * @param numFailed number of failed users
     */
    public void setTotalFailed(String numFailed);
    
    /**
     * Method to put Total number of  users in Total category.
     * @param numAll the number of users.
     */
    public void setTotal(String numAll);
    
    /**
     * Method to get selected users.
     * @return the selected users from the table
     */
    Set<SpacesLicensedUserDto> getSelectedSet();
    
    /**
     * Method to set the selected users in the previous page to the sleectionModel.
     * @param selectedSet the users already selected from previous page.
     */
    public void setPreviousSelectedSet(Set<SpacesLicensedUserDto> selectedSet);
    
    /**
     * Method to clear the selectionModel.
     */
    public void clearSelectionModel();
    
    /**
     * Method to get the caption panel.
     * @return the caption panel on the widget.
     */
    public CaptionPanel getCaptionPanel();
    
    /**
     * Method to reset selection model.
     */
    public void resetSelectionModel();
    
    /**
     * Method to set the Company Name to be shown on the UI.
     * @param companyName the company name to be shown.
     */
    public void setCompanyName(String companyName);
    
    /**
     * Method to enable auditor role widgets.
     */
    public void enableAuditorWidgets();
    
    /**
     * Method to reset the search box.
     */
    public void resetSearchBox();
    
    /**
     * Method to set the isZangConfigured booelan.
     * @param isZangConfigured boolean value.
     */
    public void setIsZangConfigured(boolean isZangConfigured);
    
    /**
     * Method to enable/disable warning image.
     * @param val the value representing if the image should be diasbled of enabled.
     */
    public void setWarningImage(boolean val);
    
    /**
     * Method to enable or disable update button.
     * @param val boolean value.
     */
    public void enableUpdateButton(boolean val);
    
    /**
     * Method to enable or disable delete button.
     * @param val boolean value.
     */
    public void enableDeleteButton(boolean val);
    
    /**
     * Method to enable or disable DeAllocate button.
     * @param val boolean value.
     */
    public void enableDeAllocateButton(boolean val);
    
    /**
     * Method to enable or disable Auditscan button.
     * @param val boolean value.
     */
    public void enableAuditScanButton(boolean val);

}
