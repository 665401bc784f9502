/*
 * Drives the contact integrity screen: when a view arrives through setView, the presenter
 * registers itself on it, has it build its widgets, and then reacts to the view's button
 * callbacks. Submit sends the user list text to the asynchronous contact integrity RPC service and
 * shows a dialog with the submitted count and any skipped users. Cancel clears the text, and
 * download opens the conflicting contacts servlet. The event bus and model passed in are ignored.
 */
package com.jaltatia.aads.oamp.client.contactintegrity;

import com.jaltatia.aads.oamp.client.common.ContactIntegrityDto;
import com.jaltatia.aads.oamp.client.messages.ContactIntegrityMessages;
import com.jaltatia.aads.oamp.client.requests.ContactIntegrityService;
import com.jaltatia.aads.oamp.client.requests.ContactIntegrityServiceAsync;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.logging.Logger;

public class ContactIntegrityPresenter extends Presenter implements Reflection {
	// Logger
	private static final Logger LOGGER = Logger.getLogger(ContactIntegrityPresenter.class.getName());
	
	//Display view to work with
	private ContactIntegrityDisplay display;

	// Contact integrity async RPC service
	private ContactIntegrityServiceAsync contactIntegrityService = (ContactIntegrityServiceAsync) GWT
			.create(ContactIntegrityService.class);

	/**
	 * Clears the user list text area
	 */
	@Override
	public void go() {
		this.display.clearTextArea();
		
	}
	
	@Override
	public void setView(Object v) {
		// The cast requires the view object to implement ContactIntegrityDisplay, or a
		// ClassCastException is thrown.
		this.display = (ContactIntegrityDisplay) v;
		// The view must hold the presenter before any button is clicked, because its click
		// handlers call straight into it.
		this.display.setPresenter(this);
		// Builds the widgets here, so go, which clears the text area, relies on setView having run
		// first.
		init();
	}

	@Override
	public void setEventBus(HandlerManager eb) {
	}
	
	@Override
	public void setModel(Object m)
	  {
	//NOP
	  }

	private void init() {
		this.display.initView();
	}

	/**
	 * Handles the Submit button clicked flow triggered from the ContactIntegrityView
	 */
	public void onSubmitButtonClicked() {
		// The view trims the text, so input of only spaces or newlines counts as empty and takes
		// the zero-count branch below.
		String userListText = display.getUserList();
		if (!ClientUtils.isStringNullOrEmpty(userListText)) {
			contactIntegrityService.submitUsersForContactIntegrity(userListText,new AdminAsyncCallback<ContactIntegrityDto>(new AsyncCallback<ContactIntegrityDto>() {
						public void onFailure(Throwable caught) {
							new ErrorDialog(ContactIntegrityMessages.INSTANCE.errorMsg() + caught.getLocalizedMessage()).center();
						}
	
						public void onSuccess(ContactIntegrityDto result) {
							// A null result gets the same zero-count dialog as empty input.
							if(result!=null){
								StringBuilder sb = new StringBuilder();
								sb.append(ContactIntegrityMessages.INSTANCE.successMsg(result.getSubmittedUserCount()));
								// show skipped users list if any
								if(!result.getSkippedUsersList().isEmpty()){
									// The skipped users go after a blank line and a heading,
									// appended in the list's string form.
									sb.append("\n\n").append(ContactIntegrityMessages.INSTANCE.skippedUsersMsg()).append("\n").append(result.getSkippedUsersList());
								}
								ChoiceDialog dialog = new ChoiceDialog(null, ContactIntegrityMessages.INSTANCE.submitButtonText(), sb.toString(),false, new String[] { AdminCoreMessages.INSTANCE.ok() });
								// The message area is enlarged so that a long skipped users list
								// fits.
								dialog.getMsgWidget().setSize("500px", "125px");
								dialog.center();
							}else {
								// no users submitted
								new ChoiceDialog(null,ContactIntegrityMessages.INSTANCE.submitButtonText(), ContactIntegrityMessages.INSTANCE.successMsg(0),false, new String[] { AdminCoreMessages.INSTANCE.ok() }).center();
							}
						}
					}));
			 
		}
		else {
			// no users submitted
			new ChoiceDialog(null,ContactIntegrityMessages.INSTANCE.submitButtonText(), ContactIntegrityMessages.INSTANCE.successMsg(0),false, new String[] { AdminCoreMessages.INSTANCE.ok() }).center();
		}
	}
	

	/**
	 * Handles the Cancel button clicked flow triggered from the ContactIntegrityView
	 */
	public void onCancelButtonClicked() {
		this.display.clearTextArea();
	}
	/**
	 * Opens the conflicting contacts download servlet.
	 */
	public void onDownloadButtonClicked() {
		// Builds a URL relative to the module base, ending in a bare query mark with no
		// parameters.
		final String url = GWT.getModuleBaseURL() + "conflictingContactsDownload?";
		// The "_parent" target opens the download in the parent browsing context rather than a new
		// window.
		Window.open(url, "_parent", "");
	}
}
