/*
 * Drives the bulk import screen: setView stores the view, gives it this presenter and runs init,
 * which builds the view, shows the upload status fetched from the server, then refetches it every
 * 20 seconds. An upload click validates the password and file, submits the form or resets it, and
 * attaches one submit-complete handler that shows any failure text from the response. The status
 * label is written by the first fetch, the timer and the upload path, so whichever runs last sets
 * its text and colour.
 */
package com.jaltatia.aads.oamp.client.bulkimport;

import com.jaltatia.aads.oamp.client.requests.BulkImportService;
import com.jaltatia.aads.oamp.client.requests.BulkImportServiceAsync;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Label;

public class BulkImportPresenter extends Presenter implements Reflection {
	private BulkImportDisplay display;
	private HandlerManager eventBus;
	private static final String ZIP = ".zip";
	private static final String CSV = ".csv";
	private static final String SUCCESS = "Success";
	private static final String FAILED = "Failed";
	private static final String IN_PROGRESS = "In Progress";
	private Timer refreshTimer = null;
	/**
	 * Kept so the next click removes the old submit-complete handler before adding a new one;
	 * otherwise handlers would pile up, one per click.
	 */
	private HandlerRegistration submitCompleteRegistration = null;
	private BulkImportServiceAsync bulkImportService = GWT.create(BulkImportService.class);

	public BulkImportPresenter() {
	}

	@Override
	public void go() {
		
	}

	@Override
	public void setView(Object v) {
		// setPresenter runs before init so the submit handler wired in initView has a presenter to
		// validate with.
		display = (BulkImportDisplay) v;
		display.setPresenter(this);
		init();

	}

	private void init() {
		display.initView();
		// Fetch upload status from database
		bulkImportService.getUploadStatusFromDB(new AdminAsyncCallback<>(new AsyncCallback<String>() {
			@Override
			public void onFailure(Throwable caught) {
				
			}

			@Override
			public void onSuccess(String uploadStatus) {
				// "InProgress" in any case gives red "In Progress" and "SUCCESSFUL" gives green
				// "Success"; null fails both equalsIgnoreCase checks and falls to the else branch.
				if("InProgress".equalsIgnoreCase(uploadStatus)) {
					display.getFileUploadStatus().setText(IN_PROGRESS);
					display.getFileUploadStatus().getElement().getStyle().setColor("red");
				}else if("SUCCESSFUL".equalsIgnoreCase(uploadStatus)) {
					display.getFileUploadStatus().setText(SUCCESS);
					display.getFileUploadStatus().getElement().getStyle().setColor("green");
				}else {
					// When ClientUtils.isStringNullOrEmpty holds, the label shows one space and
					// keeps its old colour; other text such as "bad header" shows as red "Failed
					// : bad header".
					if (ClientUtils.isStringNullOrEmpty(uploadStatus)) {
						display.getFileUploadStatus().setText(" ");
					} else {
						display.getFileUploadStatus().setText(FAILED+"  : "+ uploadStatus);
						display.getFileUploadStatus().getElement().getStyle().setColor("red");
					}
				}
			
				
			}
		}));
		
		/**
		 * Below timer to continuously check the fileUploadStatus from DB.
		 */
		refreshTimer = new Timer() {

			@Override
			public void run() {
				bulkImportService.getUploadStatusFromDB(new AdminAsyncCallback<>(new AsyncCallback<String>() {
					@Override
					public void onFailure(Throwable caught) {
					}

					@Override
					public void onSuccess(String uploadStatus) {
						if("InProgress".equalsIgnoreCase(uploadStatus)) {
							display.getFileUploadStatus().setText(IN_PROGRESS);
							display.getFileUploadStatus().getElement().getStyle().setColor("red");
						}else if("SUCCESSFUL".equalsIgnoreCase(uploadStatus)) {
							display.getFileUploadStatus().setText(SUCCESS);
							display.getFileUploadStatus().getElement().getStyle().setColor("green");
						}else {
							if (ClientUtils.isStringNullOrEmpty(uploadStatus)) {
								display.getFileUploadStatus().setText(" ");
							} else {
								display.getFileUploadStatus().setText(FAILED+" : "+ uploadStatus);
								display.getFileUploadStatus().getElement().getStyle().setColor("red");
							}
						}
					}
				}));
			}

		};
		/**
		 * Scheduling the timer every 20 seconds
		 */
		refreshTimer.scheduleRepeating(20000);
	}

	@Override
	public void setEventBus(HandlerManager eb) {
		this.eventBus = eb;
	}

	
	public void onUploadButtonClicked(final FormPanel formPanel, final Label fileUploadStatus) {
		if (validate()) {
			formPanel.submit();
		}else {
			formPanel.reset();
		}
		
		if (submitCompleteRegistration != null) {
			submitCompleteRegistration.removeHandler();
		}
		submitCompleteRegistration = formPanel.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			
			@Override
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				String results = event.getResults();
				 // Parsing the response as HTML in a detached label and reading innerText strips
				 // markup, so "<pre>Bad file</pre>" shows as "Failed: Bad file"; a body containing
				 // "InProgress" only resets the form.
				 Element label = DOM.createLabel();
			     label.setInnerHTML(event.getResults());
			     if(results.contains("InProgress")) {
			    	 formPanel.reset();
			     }else {
			    	 fileUploadStatus.setText("Failed: "+label.getInnerText());
			    	 fileUploadStatus.getElement().getStyle().setColor("red");
			    	 formPanel.reset();
			     }
			}
		});
	}

	@Override
	public void setModel(Object m) {

	}
	
	
	/**
	 *  Validation for uploading Bulk import ZIP/CSV
	 *  return true or false
	 */
	public boolean validate() {
		// Messages accumulate, password first: an empty password with "users.txt" shows both
		// messages in one centred ErrorDialog and returns false.
		String errors = "";
		final String fileName = display.getFileUpload().getFilename();
		final String password = display.getPasswordTextBox().getText();
		if(ClientUtils.isStringNullOrEmpty(password)){
			errors="Password cannot be empty. ";
		}
		if(ClientUtils.isStringNullOrEmpty(fileName)){
			errors += "File cannot be empty. Please select file";
		}else if(!(fileName.toLowerCase().endsWith(ZIP)) && !(fileName.toLowerCase().endsWith(CSV))){
			errors += "The selected file is not a valid file type. Please select a ZIP file or CSV file";
		}
		if (!"".equals(errors)) {
			ErrorDialog errorDialog = new ErrorDialog(errors);
			errorDialog.center();
			return false;
		}
		return true;
	}

}
