/*
 * Form that collects a password and a ZIP or CSV file and posts them as multipart data to the
 * module's uploadBulkImport path. initView must run before any getter since it creates the bound
 * widgets; it also disables the panel for non-admins and wires submit handlers that validate
 * through the presenter and report failures in the status label. The upload button sets the form
 * target and hands the form and label to the presenter, which submits.
 */
package com.jaltatia.aads.oamp.client.bulkimport;

import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.Widget;

public class BulkImportView extends Composite implements BulkImportDisplay, Reflection {
	
	@UiField
	protected CaptionPanel bulkImportPanel;
	
	@UiField
	protected FileUpload fileUpload;
	
	@UiField
	protected Label password;
	
	@UiField
	protected PasswordTextBox passwordTextBox;
	
	@UiField
	protected Label selectFile;
	
	@UiField
	protected Button upload;
	
	@UiField
	protected FormPanel form;
	
	@UiField
	protected Button cancel;
	
	@UiField
	protected Label fileUploadStatus;
	
	interface BulkImportViewUiBinder extends UiBinder<Widget, BulkImportView> {
		
	}
	
	private BulkImportPresenter presenter;
	private HandlerManager eventBus;
	private static final String IN_PROGRESS = "In Progress";
	private static final String FAILED = "Failed";
	

	@Override
	public void initView() {
		// Fills every @UiField from the template; until then the getters return null.
		BulkImportViewUiBinder uiBinder = GWT.create(BulkImportViewUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));
		
		// check if non admin user logged in.
		if (!AdminApp.isAdmin()) {
			// Non-admins get the widgets in bulkImportPanel disabled; the handlers below are still
			// attached.
			ClientUtils.disableWidgets(bulkImportPanel.iterator());			
		}
		
		form.addSubmitHandler(new FormPanel.SubmitHandler() {
		      public void onSubmit(FormPanel.SubmitEvent event) {
		        
		        // Set again at submit time, so the post goes multipart to the same target however
		        // the submit starts; file contents are only sent with multipart encoding.
		        form.setAction(GWT.getModuleBaseURL() +"uploadBulkImport");
		        form.setEncoding(FormPanel.ENCODING_MULTIPART);
		        form.setMethod(FormPanel.METHOD_POST);
		        fileUpload.ensureDebugId("uploadFile");
		        final String fileName = fileUpload.getFilename();
		        // The file field is sent under the chosen file's name and the password under
		        // "password".
		        fileUpload.setName(fileName);
		        passwordTextBox.setName("password");
		        
				// When validate passes, the label turns red "In Progress" before the post;
				// otherwise the form is cleared and the submit cancelled, so nothing is sent.
				if(presenter.validate()) {
					fileUploadStatus.setText(IN_PROGRESS);
					fileUploadStatus.getElement().getStyle().setColor("red");
				}else {
					form.reset();
					event.cancel();
					
				}  
		      }
		    });
		
		form.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			
			@Override
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				String results = event.getResults();
				Element label = DOM.createLabel();
				label.setInnerHTML(event.getResults());
				// An "InProgress" body only resets the form; any other body, stripped of markup
				// via innerText, shows as red "Failed: ...".
				if(results.contains("InProgress")) {
			    	 form.reset();
			     }else {
			    	 fileUploadStatus.setText(FAILED+": "+label.getInnerText());
			    	 fileUploadStatus.getElement().getStyle().setColor("red");
			    	 form.reset();
			     }
				
			}
		});

		
		
	}
	

	@Override
	public void setPresenter(BulkImportPresenter presenter) {
		this.presenter = presenter;

	}
	
	@UiHandler("upload")
	public void onClickUpload(ClickEvent event) {
		// The target must be set before the presenter calls submit.
		form.setAction(GWT.getModuleBaseURL() +"uploadBulkImport");
        form.setEncoding(FormPanel.ENCODING_MULTIPART);
        form.setMethod(FormPanel.METHOD_POST);
        fileUpload.ensureDebugId("uploadFile");
        presenter.onUploadButtonClicked(form, fileUploadStatus);
	}
	
	@UiHandler("cancel")
	public void onClickCancel(ClickEvent event) {
		// Clears the chosen file and password only; the status label stays as it is.
		form.reset();
	}

	@Override
	public Label getFileUploadStatus() {
		return fileUploadStatus;
	}


	@Override
	public FormPanel getFormPanel() {
		return form;
	}

	@Override
	public void disableFields() {
		fileUpload.setEnabled(false);
		passwordTextBox.setEnabled(false);
		upload.setEnabled(false);
		cancel.setEnabled(false);
		
	}

	@Override
	public void enableFields() {
		fileUpload.setEnabled(true);
		passwordTextBox.setEnabled(true);
		upload.setEnabled(true);
		cancel.setEnabled(true);
		
	}

	@Override
	public PasswordTextBox getPasswordTextBox() {
		return passwordTextBox;
	}


	@Override
	public FileUpload getFileUpload() {
		return fileUpload;
	}
	
	

}
