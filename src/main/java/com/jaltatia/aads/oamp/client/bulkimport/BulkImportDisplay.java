/*
 * Contract between the bulk import presenter and its view: the presenter calls initView and
 * setPresenter, reads the status label, form, password box and file picker, and toggles field
 * enablement.
 */
package com.jaltatia.aads.oamp.client.bulkimport;

import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;

public interface BulkImportDisplay {
	
	public void initView();
	
	public void setPresenter(BulkImportPresenter presenter);
	
	public Label getFileUploadStatus();
	
	public FormPanel getFormPanel();
	
	public void disableFields();
	
	public void enableFields();
	
	public PasswordTextBox getPasswordTextBox();
	
	public FileUpload getFileUpload();
}
