package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.common.SpacesUserLicenseInfo;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseService;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseServiceAsync;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DialogBox;

import java.util.List;

/**
 * The class used for getting updated information for a user.
 */
public class UserDetailsPresenter extends Presenter implements Reflection
{

    private UserDetailsDisplay display;
    
    private ViewUsersLicensePresenter viewUsersLicensePresenter;

    /**
     * The object for service layer to perform the operations over DB.
     */
    private ViewUsersLicenseServiceAsync viewUsersLicenseService = GWT.create(ViewUsersLicenseService.class);
    
    /**
     * The class constructor.
     */
    public UserDetailsPresenter()
    {
    }
    
    @Override
    public void go()
    {
    }

    @Override
    public void setView(Object view)
    {
        // The presenter is attached before the view is initialised, so handlers in the view can
        // reach it.
        this.display = (UserDetailsDisplay)view;        
        this.display.setPresenter(this);
        this.initView();
    }

    /**
     * Method to initialize view.
     */
    private void initView()
    {
        this.display.initView();
    }
    
    @Override
    public void setEventBus(HandlerManager eventBus)
    {
    }

    @Override
    public void setModel(Object model)
    {
    }
    
    /**
     * Method to get updated info for a user.
     * @param dto
     */
    public void getUpdatedInfo(final SpacesLicensedUserDto dto)
    {
        // The user is looked up by Zang user id and company id. The reply is shown together with
        // the dto passed in, not a copy from the server.
        viewUsersLicenseService.getUpdatedDataFromSpaces(dto.getZangUserId(), dto.getCompanyId(), new AdminAsyncCallback<List<SpacesUserLicenseInfo>>(new AsyncCallback<List<SpacesUserLicenseInfo>>()
        {

            @Override
            public void onFailure(Throwable caught)
            {               
                // On failure the popup keeps whatever it already shows.
                new ErrorDialog("Failed to get updated info" + " " + caught.getLocalizedMessage()).center();
                
            }

            @Override
            public void onSuccess(List<SpacesUserLicenseInfo> arg)
            {
                display.showUpdatedInfo(dto, arg);                
            }
        }));
    }
    
    /**
     * Sets the parent presenter object.
     *
     * @param viewUsersLicensePresenter the new parent presenter
     */
    public void setParentPresenter(ViewUsersLicensePresenter viewUsersLicensePresenter)
    {
        this.viewUsersLicensePresenter = viewUsersLicensePresenter;
    }
    
    /**
     * This method is called on click of Ok Button of user details panel.
     *
     * @param dp the dp
     */
    public void refreshData(DialogBox dp)
    {
        // Closes the popup, then reloads the license table. setParentPresenter must have been
        // called first.
        dp.hide();
        this.viewUsersLicensePresenter.retrieveUsersLicenseInfoFromDB();        
    }
}
