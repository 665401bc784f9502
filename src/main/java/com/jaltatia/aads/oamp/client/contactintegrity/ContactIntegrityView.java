/*
 * Widget side of the contact integrity display, built from the ContactIntegrityView.ui.xml
 * template when initView runs rather than in a constructor. The submit, cancel and download
 * handlers pass each click on to the presenter. The presenter then reads and clears the user list
 * text area through the display methods. When the user is not an admin, initView disables the
 * widgets in both caption panels.
 */
package com.jaltatia.aads.oamp.client.contactintegrity;

import com.jaltatia.aads.oamp.client.messages.ContactIntegrityMessages;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;

/**
 * View for submitting users for contact integrity checks and downloading conflicting contacts.
 */
public class ContactIntegrityView extends Composite implements ContactIntegrityDisplay, Reflection {

	@UiField
	protected  TextArea userListTextArea;
	
	@UiField
	protected PushButton submitButton;
	
	@UiField
	protected PushButton cancelButton;
	
	@UiField
	protected Label topLabel;
	
	@UiField
	protected CaptionPanel contactIntegrityPanel;
	
	@UiField
	protected CaptionPanel conflictingContactsDownloadPanel;
	
	@UiField
	protected Label descripLabel;
	
	@UiField
	protected PushButton downloadButton;
	
	@UiField
	protected  Label removeContactsLabel;
	
	private ContactIntegrityPresenter presenter;

	@Override
	public void initView() {
		// UiBinder fills every @UiField field during createAndBindUi, so the widget calls that
		// follow must stay after this line.
		ContactIntegrityUiBinder uiBinder = (ContactIntegrityUiBinder) GWT.create(ContactIntegrityUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));
		userListTextArea.setSize("300px","100px");
		topLabel.setText(ContactIntegrityMessages.INSTANCE.labelText());
		descripLabel.setText(ContactIntegrityMessages.INSTANCE.descripLabelText());
		removeContactsLabel.setText(ContactIntegrityMessages.INSTANCE.removeContactsLabelText());
		// For non-admin users, every widget inside both caption panels is disabled, which covers
		// the text area and all three buttons.
		if (!AdminApp.isAdmin()) {
			ClientUtils.disableWidgets(contactIntegrityPanel.iterator());
			ClientUtils.disableWidgets(conflictingContactsDownloadPanel.iterator());
		}
	}
	
	@UiHandler("submitButton")
	public void submitButtonClicked(ClickEvent event) 
	{
		// Relies on setPresenter having been called, which the presenter's setView does before the
		// widgets exist.
		presenter.onSubmitButtonClicked();
	}
	
	@UiHandler("cancelButton")
	public void cancelButtonClicked(ClickEvent event) 
	{
		presenter.onCancelButtonClicked();
	}
	
	@Override
	public void setPresenter(ContactIntegrityPresenter contactIntegrityPresenter) {
		this.presenter=contactIntegrityPresenter;

	}
	
	@UiHandler("downloadButton")
    public void onClickDownloadButton(ClickEvent event)
    {
        presenter.onDownloadButtonClicked();
    }
  
	@Override
	public String getUserList() {
		// Trimming means a text area holding only whitespace yields an empty string.
		return userListTextArea.getText().trim();
	}

	@Override
	public void setUserListTextArea(String userList) {
		userListTextArea.setText(userList);
	}

	@Override
	public void clearTextArea() {
		userListTextArea.setText("");
	}
	

	@UiTemplate("ContactIntegrityView.ui.xml")
	interface ContactIntegrityUiBinder extends UiBinder<Widget, ContactIntegrityView> {
	}
	
	
	

	
}
