/*
 * Shows licensed users in a paged, sortable GWT cell table with checkbox selection, plus labels
 * for update, delete and de-allocate operation counts. The presenter must be set before initView,
 * which binds the UI, builds the table and asks the presenter about sync state and configuration.
 * setUserinfo fills userInfo, which the select-all header and its updater walk. updateInfoOnUI
 * copies a DTO's list into listDataProvider, which is the list the table shows and the sort
 * handler sorts. The single selectionModel is shared by the checkbox column, the header and the
 * button handlers, and the header's getValue also decides whether the update, delete and
 * de-allocate buttons are enabled.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.GeneralResources;
import com.jaltatia.cas.ac.client.components.entry.ExtendedTextBox;
import com.jaltatia.cas.ac.client.components.simplepager.CustomSimplePager;
import com.jaltatia.cas.ac.client.event.TextChangeEvent;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style.FontWeight;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.ColumnSortEvent.ListHandler;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.DefaultSelectionEventManager;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.MultiSelectionModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewUsersLicense extends Composite implements ViewUsersLicenseDisplay,Reflection {
	interface ViewUsersLicenseUiBinder extends UiBinder<Widget, ViewUsersLicense> {
	}

	@UiField
	protected CaptionPanel viewUsersLicensePanel;
	@UiField
	protected ListBox paginationLimit;
	@UiField
	protected PushButton updateButton;
	@UiField
	protected PushButton deleteButton;
	@UiField
	protected PushButton deAllocateButton;
	@UiField
	protected PushButton runAuditScan;
	@UiField
	protected ExtendedTextBox searchTextBox;
	@UiField
	protected Label searchLabel;
	@UiField
	protected Label displayLabel;
	@UiField
	protected Label usersPerPage;
	@UiField
	protected CustomSimplePager pager;
	@UiField
	protected Label operation;
	@UiField
	protected Label inProgress;
	@UiField
	protected Label failed;
	@UiField
	protected Label operationTotal;
	@UiField
	protected Label updateOperation;
	@UiField
	protected Label updateInProgress;
	@UiField
	protected Label updateFailed;
	@UiField
	protected Label updateTotal;
	@UiField
	protected Label deleteOperation;
	@UiField
	protected Label deleteInProgress;
	@UiField
	protected Label deleteFailed;
	@UiField
	protected Label deleteTotal;
	@UiField
	protected Label deallocateOperation;
	@UiField
	protected Label deallocateInProgress;
	@UiField
	protected Label deallocateFailed;
	@UiField
	protected Label deallocateTotal;
	@UiField
	protected Label total;
	@UiField
	protected Label totalInProgress;
	@UiField
	protected Label totalFailed;
	@UiField
	protected Label totalAllOperations;
	@UiField
	protected Label statusOfLastOperation;
	@UiField
	protected CellTable<SpacesLicensedUserDto> viewUsersLicenseTable;
	@UiField
	protected Label companyNameLabel;
	@UiField
	protected Label companyName;
	@UiField
	protected Label descriptionLabel;
	@UiField
	protected Label operationDescripLabel;
	@UiField
	protected Label warningMessageLabel;
	@UiField
	protected Image warningImage;
	
	@UiField
	protected Label completeUserInfoLabel;
	/**
	 * Holds the list the select-all header and its updater iterate; setUserinfo and
	 * onChangeSearchBox replace its contents, while the table itself reads listDataProvider.
	 */
	SpacesLicensedUserDto userInfo = new SpacesLicensedUserDto();
	
	/**
	 * Not final because resetSelectionModel swaps it; the column and header code read this field
	 * on every call, so they follow the new model.
	 */
	MultiSelectionModel<SpacesLicensedUserDto> selectionModel = new MultiSelectionModel<>();

	/**
	 * Its inner list is handed to columnSortHandler, so updateInfoOnUI changes that list in place
	 * instead of replacing it, keeping sorting attached to the shown rows.
	 */
	ListDataProvider<SpacesLicensedUserDto> listDataProvider = new ListDataProvider<SpacesLicensedUserDto>();;
	ListHandler<SpacesLicensedUserDto> columnSortHandler;
	private ViewUsersLicensePresenter presenter;
	/**
	 * setLicenses appends to this list without clearing it, so repeated calls accumulate entries.
	 */
	private List<String> listOfLicenses = new ArrayList<>();
	/**
	 * The checkbox column compares these status values with equalsIgnoreCase, while FAILED is
	 * matched with a case-sensitive contains.
	 */
	private static final String UPDATE_IN_PROGRESS = "UPDATE_IN_PROGRESS";
	private static final String DEALLOCATE_IN_PROGRESS = "DEALLOCATE_IN_PROGRESS";
	private static final String DELETE_IN_PROGRESS = "DELETE_IN_PROGRESS";
	private static final String FAILED = "FAILED";
	private static final String UPDATE_CANCELLED = "UPDATE_CANCELLED";
	private static final String EMPTY = "";
	private static final String LICENSE_UPDATED_BY_AADS = "(AADS)";
	private static final String LICENSE_UPDATED_BY_SPACES = "(Spaces)";


	List<SpacesLicensedUserDto> usersInfoList = new ArrayList<>();
	/**
	 * Stays false until setIsZangConfigured is called; while false, every enable method here
	 * leaves its button disabled.
	 */
	private boolean isConfigured = false;
	/**
	 * Markup for a checkbox that can't be clicked, used for rows and headers that must not change
	 * the selection.
	 */
	private static final SafeHtml INPUT_UNCHECKED_DISABLED = SafeHtmlUtils
			.fromSafeConstant("<input type=\"checkbox\" disabled=\"disabled\"/>");
	
	@Override
	public void initView() {
		// UiBinder must create and bind the widgets before any @UiField below is touched, or those
		// fields are still null.
		ViewUsersLicenseUiBinder uiBinder = GWT.create(ViewUsersLicenseUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));

		descriptionLabel.getElement().getStyle().setFontSize(12.5, Unit.PX);
		completeUserInfoLabel.getElement().getStyle().setFontSize(12.5, Unit.PX);
		operationDescripLabel.getElement().getStyle().setFontSize(12.5, Unit.PX);
		// Calls into the presenter, so setPresenter must come first or this throws a
		// NullPointerException.
		presenter.checkSyncRunning(warningMessageLabel);
		warningMessageLabel.getElement().getStyle().setColor("red");
		warningMessageLabel.getElement().getStyle().setFontSize(12.5, Unit.PX);
		warningMessageLabel.getElement().getStyle().setFontWeight(FontWeight.BOLD);
		// Buttons start disabled; the select-all header's getValue turns them on once rows are
		// selected.
		enableButtons(false);
		initUsersLicenseTable();
		paginationLimit.addChangeHandler(new ChangeHandler() {
			
			@Override
			public void onChange(ChangeEvent event) {
				// The list box values must parse as integers, otherwise Integer.parseInt throws
				// NumberFormatException.
				int limit = Integer.parseInt(paginationLimit.getValue(paginationLimit.getSelectedIndex()));
				viewUsersLicenseTable.setPageSize(limit);
			}
		});
		
		
		viewUsersLicenseTable.addDomHandler(new DoubleClickHandler() {
		    public void onDoubleClick(DoubleClickEvent event) {
		      CellTable<SpacesLicensedUserDto> grid = (CellTable<SpacesLicensedUserDto>) event.getSource();
		      // The keyboard-selected row and getVisibleItem both index from the start of the
		      // current page, so the double-clicked row maps to the right item on any page.
		      int row = grid.getKeyboardSelectedRow();
		      SpacesLicensedUserDto item = grid.getVisibleItem(row);
		      presenter.showUpdatedUserInfo(item);
		    }
		  }, DoubleClickEvent.getType());
		
		presenter.isZangConfigured(viewUsersLicensePanel);
		// Non-admins get every widget in the panel disabled, then enableAuditorWidgets turns
		// pagination and search back on so they can still browse.
		if (!AdminApp.isAdmin()) {
			ClientUtils.disableWidgets(viewUsersLicensePanel.iterator());
			enableAuditorWidgets();
		}
	}

	/**
	 * Enables the update, delete and de-allocate Buttons.
	 * 
	 * @param isEnabled whether the buttons should be enabled; they stay disabled
	 *                  unless the service is configured and the user is an admin
	 */
	private void enableButtons(boolean isEnabled) {
		// All three conditions must hold; for example a configured view with a selection still
		// stays disabled for a non-admin.
		boolean enableButton = isConfigured && AdminApp.isAdmin() && isEnabled;
		updateButton.setEnabled(enableButton);
		deleteButton.setEnabled(enableButton);
		deAllocateButton.setEnabled(enableButton);
	}

	private void initUsersLicenseTable() {
		// The checkbox manager makes clicks in the checkbox column toggle selection rather than
		// replacing it.
		viewUsersLicenseTable.setSelectionModel(selectionModel, DefaultSelectionEventManager.<SpacesLicensedUserDto> createCheckboxManager());

		// clicking the header will also trigger sorting.
		columnSortHandler = new ColumnSortEvent.ListHandler<>(listDataProvider.getList());
		viewUsersLicenseTable.addColumnSortHandler(columnSortHandler);

		// users checkbox
		Column<SpacesLicensedUserDto, Boolean> checkBoxColumn = new Column<SpacesLicensedUserDto, Boolean>(new CheckboxCell(true, false)) {
			@Override
			public Boolean getValue(SpacesLicensedUserDto object) {				
				return selectionModel.isSelected(object);

			}

			@Override
			public void render(com.google.gwt.cell.client.Cell.Context context, SpacesLicensedUserDto value, com.google.gwt.safehtml.shared.SafeHtmlBuilder sb) {

				// A row can't be selected when it is not in LDAP, the user is not an admin, or its
				// status is an in-progress or cancelled state; a status such as
				// "update_in_progress" also matches because of equalsIgnoreCase.
				if (!value.isExistsInLdap() || !AdminApp.isAdmin()	|| UPDATE_IN_PROGRESS.equalsIgnoreCase(value.getStatus())|| DELETE_IN_PROGRESS.equalsIgnoreCase(value.getStatus())|| DEALLOCATE_IN_PROGRESS.equalsIgnoreCase(value.getStatus())|| UPDATE_CANCELLED.equalsIgnoreCase(value.getStatus())) {
					sb.append(INPUT_UNCHECKED_DISABLED);

				} else {
					super.render(context, value, sb);
				}
			}
		};

		// Unlike the row cells, the header cell handles its own selection, and its clicks reach
		// the updater below.
		CheckboxCell selectAllHeaderCB = new CheckboxCell(true, true);

		Header<Boolean> selectAllHeader = new Header<Boolean>(selectAllHeaderCB) {

			@Override
			public Boolean getValue() {
				// count is the number of rows select-all may pick; selectedCount is every selected
				// row in the list, whether countable or not.
				int count = 0;
				int selectedCount = 0;
				if(userInfo.getLicensedUserInfoList() != null){
					for (SpacesLicensedUserDto dto : userInfo.getLicensedUserInfoList()) {
						// Because && binds tighter than ||, a row counts when it is in LDAP with
						// no status, or when its status contains FAILED whether or not it is in
						// LDAP.
						if (dto.isExistsInLdap() && ClientUtils.isStringNullOrEmpty(dto.getStatus())  || dto.getStatus() != null && dto.getStatus().contains(FAILED)) {
							count++;
							
						}
						if (selectionModel.isSelected(dto)) {
							selectedCount++;
						}

					}
				}

				boolean enable = (selectedCount > 0);
				// This runs on each header render, so button enabling is refreshed whenever the
				// table redraws.
				presenter.checkSyncRunning(warningMessageLabel);
				// A non-empty warning text with at least one selection keeps the buttons disabled
				// and restyles the warning; with nothing selected the buttons are simply disabled.
				if(warningMessageLabel.getText().isEmpty() || !enable) {
					enableButtons(enable);
				} else {
					warningMessageLabel.getElement().getStyle().setColor("red");
					warningMessageLabel.getElement().getStyle().setFontSize(12.5, Unit.PX);
					warningMessageLabel.getElement().getStyle().setFontWeight(FontWeight.BOLD);
					enableButtons(false);
				}
				
				
				// Without this guard an empty list would give 0 == 0 and draw the header as
				// checked.
				if (count == 0) {
					 return false;
				}
					
				// For example, with 3 countable rows all selected the header is checked; if a
				// non-countable row is also selected, 4 != 3 and it shows unchecked.
				boolean value = (selectedCount == count);
				
				
				return value;
			}

			@Override
            public void render(com.google.gwt.cell.client.Cell.Context context, SafeHtmlBuilder sb) {
				// Non-admins see a disabled header box, so they can't bulk-select.
				if (!AdminApp.isAdmin()) {
					sb.append(INPUT_UNCHECKED_DISABLED);
				} else {
					super.render(context, sb);
				}
            }

		};
		selectAllHeader.setUpdater(new ValueUpdater<Boolean>() {
			@Override
			public void update(Boolean value) {
				// Only rows matching the same rule as getValue are selected or deselected; other
				// rows keep their current selection.
				int count = 0;
				if (userInfo.getLicensedUserInfoList() != null) {
					for (SpacesLicensedUserDto dto : userInfo.getLicensedUserInfoList()) {
						if (dto.isExistsInLdap() && ClientUtils.isStringNullOrEmpty(dto.getStatus())  || dto.getStatus() != null && dto.getStatus().contains(FAILED)) {
							selectionModel.setSelected(dto, value);
							count++;
						}
					} 
				}
				// Unchecking the header, or checking it when no row qualifies, disables the action
				// buttons.
				boolean enable = value && count > 0;
				enableButtons(enable);
			}
		});

		viewUsersLicenseTable.addColumn(checkBoxColumn, selectAllHeader);
		// end users checkbox------------------

		// first name
		TextColumn<SpacesLicensedUserDto> firstName = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {
				return object.getFirstName();
			}
		};
		firstName.setSortable(true);

		// Null or empty values sort before non-empty ones; two empties are equal; others compare
		// case-insensitively, so "alice" and "Alice" give 0 and "" versus "bob" gives -1.
		columnSortHandler.setComparator(firstName, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				int cmp = 0;
				if (isEmpty(o1.getFirstName())) {
					if (isNotEmpty(o2.getFirstName())) {
						cmp = -1;
					} else {
						cmp = 0;
					}

				} else if (isEmpty(o2.getFirstName())) {
					cmp = 1;
				} else {
					cmp = o1.getFirstName().compareToIgnoreCase(o2.getFirstName());
				}

				return cmp;
			}
		});
		viewUsersLicenseTable.addColumn(firstName, "FirstName");

		// end firstName-----------------------------------

		// last Name
		TextColumn<SpacesLicensedUserDto> lastName = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {
				return object.getLastName();
			}
		};
		lastName.setSortable(true);

		// Uses the same empty-first, case-insensitive ordering as the first name column.
		columnSortHandler.setComparator(lastName, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				int cmp = 0;
				if (isEmpty(o1.getLastName())) {
					if (isNotEmpty(o2.getLastName())) {
						cmp = -1;
					} else {
						cmp = 0;
					}

				} else if (isEmpty(o2.getLastName())) {
					cmp = 1;
				} else {
					cmp = o1.getLastName().compareToIgnoreCase(o2.getLastName());
				}

				return cmp;

			}
		});
		viewUsersLicenseTable.addColumn(lastName, "LastName");

		// end Last Name-----------------------------------

		// primary email
		TextColumn<SpacesLicensedUserDto> userEmail = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {
				return object.getPrimaryEmail();
			}
		};
		userEmail.setSortable(true);

		// Same empty-first, case-insensitive ordering, applied to the primary email.
		columnSortHandler.setComparator(userEmail, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				int cmp = 0;
				if (isEmpty(o1.getPrimaryEmail())) {
					if (isNotEmpty(o2.getPrimaryEmail())) {
						cmp = -1;
					} else {
						cmp = 0;
					}

				} else if (isEmpty(o2.getPrimaryEmail())) {
					cmp = 1;
				} else {
					cmp = o1.getPrimaryEmail().compareToIgnoreCase(o2.getPrimaryEmail());
				}

				return cmp;
			}
		});
		viewUsersLicenseTable.addColumn(userEmail, "Email");

		// end primary email-------------------------------

		// Group DN
		
		TextColumn<SpacesLicensedUserDto> groupDn = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {
				return object.getGroupDn();
			}
		};
		groupDn.setSortable(true);

		// Same empty-first, case-insensitive ordering, applied to the group DN.
		columnSortHandler.setComparator(groupDn, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				int cmp = 0;
				if (isEmpty(o1.getGroupDn())) {
					if (isNotEmpty(o2.getGroupDn())) {
						cmp = -1;
					} else {
						cmp = 0;
					}

				} else if (isEmpty(o2.getGroupDn())) {
					cmp = 1;
				} else {
					cmp = o1.getGroupDn().compareToIgnoreCase(o2.getGroupDn());
				}

				return cmp;

			}
		});
		viewUsersLicenseTable.addColumn(groupDn, "Registered GroupDN");

		// end group DN-------------------------------------

		// assigned license Name

		TextColumn<SpacesLicensedUserDto> licenseName = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {
				
				// A null flag leaves the suffix empty; for service type "Pro" and flag true the
				// cell reads "Pro (AADS)", and with a null flag it reads "Pro " with a trailing
				// space.
				String licenseUpdatedBy = object.isAadsUpdatedLicense() == null  ? EMPTY : object.isAadsUpdatedLicense() ? LICENSE_UPDATED_BY_AADS : LICENSE_UPDATED_BY_SPACES;
				return object.getServiceType() + " " + licenseUpdatedBy;
			}
		};
		licenseName.setSortable(true);

		columnSortHandler.setComparator(licenseName, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				// Builds the same text the column shows, so the sort order matches what the user
				// reads.
				String licenseUpdatedByO1 = o1.isAadsUpdatedLicense() == null  ? EMPTY : o1.isAadsUpdatedLicense() ? LICENSE_UPDATED_BY_AADS : LICENSE_UPDATED_BY_SPACES;
				String licenseUpdatedByO2 = o2.isAadsUpdatedLicense() == null  ? EMPTY : o2.isAadsUpdatedLicense() ? LICENSE_UPDATED_BY_AADS : LICENSE_UPDATED_BY_SPACES;
				String serviceTypeWithLicenseUpdatedBy1 = o1.getServiceType() +" "+ licenseUpdatedByO1;
				String serviceTypeWithLicenseUpdatedBy2 = o2.getServiceType() +" "+ licenseUpdatedByO2;
				
				int cmp = 0;
				if (isEmpty(serviceTypeWithLicenseUpdatedBy1)) {
					if (isNotEmpty(serviceTypeWithLicenseUpdatedBy2)) {
						cmp = -1;
					} else {
						cmp = 0;
					}

				} else if (isEmpty(serviceTypeWithLicenseUpdatedBy2)) {
					cmp = 1;
				} else {
					cmp = serviceTypeWithLicenseUpdatedBy1.compareToIgnoreCase(serviceTypeWithLicenseUpdatedBy2);
				}

				return cmp;
			}
		});
		viewUsersLicenseTable.addColumn(licenseName, "License Assigned on Spaces (Updated By)");

		// end assigned license Name----------------------------------------

		// from LDAP

		TextColumn<SpacesLicensedUserDto> fromLdap = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {
				// Turns the boolean into "True" or "False" by uppercasing the first letter of
				// "true" or "false".
				String fromLdapStr = String.valueOf(object.isExistsInLdap());
				
				return Character.toUpperCase(fromLdapStr.charAt(0)) + fromLdapStr.substring(1);
			}
		};
		fromLdap.setSortable(true);

		columnSortHandler.setComparator(fromLdap, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				// Ascending order puts rows not in LDAP before rows in LDAP.
				return Boolean.compare(o1.isExistsInLdap(), o2.isExistsInLdap());
			}
		});
		viewUsersLicenseTable.addColumn(fromLdap, "From LDAP");

		// end FromLDAP-----------------------------------------------------

		// Expiry date
		TextColumn<SpacesLicensedUserDto> expiry = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {
				// A zero expiration is treated as no date and shown as an empty cell.
				if (object.getExpirationDate() != 0) {

					// shift the expiration time by the browser's timezone offset
					Date date = new Date();
					// getTimezoneOffset returns UTC minus local time in minutes, for example -120
					// at UTC+2. Negating it gives 120, which subtracts 7,200,000 ms from the stored time.
					int offset = date.getTimezoneOffset();
					offset *= -1;

					Date localTime = new Date(object.getExpirationDate() - (offset * 60 * 1000));

					// toLocaleString formats with the browser's locale settings.
					return localTime.toLocaleString();
				}
				return "";
			}
		};
		// This column gets no comparator and is not marked sortable, so its header does not sort.
		viewUsersLicenseTable.addColumn(expiry, "Expiration Date");
		// end expiration date----------------------------

		// Status
		TextColumn<SpacesLicensedUserDto> statusOfUser = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {

				return object.getStatus();
			}
		};
		statusOfUser.setSortable(true);

		columnSortHandler.setComparator(statusOfUser, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				int cmp = 0;
				if (isEmpty(o1.getStatus())) {
					if (isNotEmpty(o2.getStatus())) {
						cmp = -1;
					} else {
						cmp = 0;
					}

				} else if (isEmpty(o2.getStatus())) {
					cmp = 1;
				} else {
					cmp = o1.getStatus().compareToIgnoreCase(o2.getStatus());
				}

				return cmp;
			}
		});
		viewUsersLicenseTable.addColumn(statusOfUser, "Status");

		// end status col ---------------------  

		// StatusMessage
		TextColumn<SpacesLicensedUserDto> statusMessage = new TextColumn<SpacesLicensedUserDto>() {
			@Override
			public String getValue(SpacesLicensedUserDto object) {

				return object.getStatusMessage();
			}
		};
		statusMessage.setSortable(true);

		columnSortHandler.setComparator(statusMessage, new Comparator<SpacesLicensedUserDto>() {

			@Override
			public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
				int cmp = 0;
				if (isEmpty(o1.getStatusMessage())) {
					if (isNotEmpty(o2.getStatusMessage())) {
						cmp = -1;
					} else {
						cmp = 0;
					}

				} else if (isEmpty(o2.getStatusMessage())) {
					cmp = 1;
				} else {
					cmp = o1.getStatusMessage().compareToIgnoreCase(o2.getStatusMessage());
				}

				return cmp;
			}
		});

		viewUsersLicenseTable.addColumn(statusMessage, "Status Message");

		// end status message---------------------------------------

		viewUsersLicenseTable.setWidth("100%", true);

		// The fixed widths add up to 45 percent, and the columns without a set width share the
		// remaining 55 percent of the fixed-layout table.
		viewUsersLicenseTable.setColumnWidth(checkBoxColumn, 4.0, Unit.PCT);
		viewUsersLicenseTable.setColumnWidth(firstName, 13.0, Unit.PCT);
		viewUsersLicenseTable.setColumnWidth(lastName, 13.0, Unit.PCT);
		viewUsersLicenseTable.setColumnWidth(groupDn, 15.0, Unit.PCT);
		// Index 2 is the last name column, counting the checkbox column as 0; pushing it sets an
		// ascending initial sort.
		viewUsersLicenseTable.getColumnSortList().push(viewUsersLicenseTable.getColumn(2));
		// The list is still empty here; this records the sort so later firings in updateInfoOnUI
		// reuse it.
		ColumnSortEvent.fire(viewUsersLicenseTable, viewUsersLicenseTable.getColumnSortList());
		// Attaching the display last means the table only starts reading data once the columns and
		// sorting are in place.
		listDataProvider.addDataDisplay(viewUsersLicenseTable);

	}

	@Override
	public void setPresenter(ViewUsersLicensePresenter presenter) {
		this.presenter = presenter;
	}

	@UiHandler("searchTextBox")
	public void onChangeSearchBox(TextChangeEvent textChangeEvent) {
		String searchText = searchTextBox.getValue();
		// A null result keeps userInfo's previous list, and the table is redrawn either way.
		List<SpacesLicensedUserDto> searchList = presenter.search(searchText);
		if (searchList != null) {
			userInfo.setLicensedUserInfo(searchList);
		}
		updateInfoOnUI(userInfo);
	}

	@UiHandler("deleteButton")
	public void deleteButtonClicked(ClickEvent event) {
		
		// The presenter receives the selection model's current set together with the label used to
		// report the last operation.
		Set<SpacesLicensedUserDto> dto = selectionModel.getSelectedSet();

		presenter.onDeleteButtonClicked(dto, statusOfLastOperation);

	}

	@UiHandler("updateButton")
	public void updateButtonClicked(ClickEvent event) {

		// The presenter gets the selection model's set, not the new HashSet created on the
		// previous line.
		Set<SpacesLicensedUserDto> dto = new HashSet<>();

		dto = selectionModel.getSelectedSet();
		presenter.onUpdateButtonClicked(dto);

	}

	@UiHandler("deAllocateButton")
	public void deAllocateButtonClicked(ClickEvent event) {

		Set<SpacesLicensedUserDto> dto = selectionModel.getSelectedSet();

		presenter.onDeAllocateButtonClicked(dto, statusOfLastOperation);
	}
	
	@UiHandler("runAuditScan")
	public void runAuditScanButtonClicked(ClickEvent event) {
		presenter.onRunAuditScanButtonClicked();
	}

	@Override
	public void updateInfoOnUI(SpacesLicensedUserDto dto) {
		// Clearing and refilling keeps the same list object that columnSortHandler sorts; flush
		// pushes the change to the table at once.
		listDataProvider.getList().clear();
		listDataProvider.getList().addAll(dto.getLicensedUserInfoList());
		listDataProvider.flush();
		listDataProvider.refresh();
		// Re-firing the recorded sort reorders the new rows to match the current sort column and
		// direction.
		ColumnSortEvent.fire(viewUsersLicenseTable, viewUsersLicenseTable.getColumnSortList());
		// Page size is read again from the list box so a refreshed table keeps the user's chosen
		// page length.
		int limit = Integer.parseInt(paginationLimit.getValue(paginationLimit.getSelectedIndex()));
		viewUsersLicenseTable.setPageSize(limit);
		pager.setDisplay(viewUsersLicenseTable);
	}

	@Override
	public void setUserinfo(List<SpacesLicensedUserDto> dto) {

		// The argument's elements are copied into usersInfoList, replacing earlier contents,
		// before it is handed to userInfo.
		usersInfoList.clear();
		usersInfoList.addAll(dto);
		userInfo.setLicensedUserInfo(usersInfoList);
	}

	private boolean isEmpty(final String str) {
		return str == null || str.isEmpty();
	}

	@Override
	public void enableAuditorWidgets() {
		paginationLimit.setEnabled(true);
		searchTextBox.setEnabled(true);
	}
	
	private boolean isNotEmpty(final String str) {
		return !(isEmpty(str));
	}

	

	@Override
	public void setLicenses(List<String> arg) {
		listOfLicenses.addAll(arg);
	}

	@Override
	public void setUpdateInProgress(String count) {
		updateInProgress.setText(count);

	}

	@Override
	public void setUpdateFailed(String count) {
		updateFailed.setText(count);

	}

	@Override
	public void setUpdateTotal(String count) {
		updateTotal.setText(count);

	}

	@Override
	public void setDeleteInProgress(String count) {
		deleteInProgress.setText(count);

	}

	@Override
	public void setDeleteFailed(String count) {
		deleteFailed.setText(count);

	}

	@Override
	public void setDeleteTotal(String count) {
		deleteTotal.setText(count);

	}

	@Override
	public void setDeallocateInProgress(String count) {
		deallocateInProgress.setText(count);

	}

	@Override
	public void setDeallocateFailed(String count) {
		deallocateFailed.setText(count);

	}

	@Override
	public void setDeallocateTotal(String count) {
		deallocateTotal.setText(count);

	}

	@Override
	public void setTotalInProgress(String count) {
		totalInProgress.setText(count);

	}

	@Override
	public void setTotalFailed(String count) {
		totalFailed.setText(count);

	}

	@Override
	public void setTotal(String count) {
		totalAllOperations.setText(count);
	}

	@Override
	public Set<SpacesLicensedUserDto> getSelectedSet() {
		return selectionModel.getSelectedSet();
	}

	@Override
	public void setPreviousSelectedSet(Set<SpacesLicensedUserDto> dto) {

		// MultiSelectionModel without a key provider uses the items as keys, so restoring works
		// only for DTOs equal to those in the table.
		for (SpacesLicensedUserDto user : dto) {
			selectionModel.setSelected(user, true);
		}
	}

	@Override
	public void clearSelectionModel() {

		selectionModel.clear();
	}

	@Override
	public CaptionPanel getCaptionPanel() {
		return viewUsersLicensePanel;
	}

	@Override
	public void resetSelectionModel() {
		
		// Drops all earlier selections; the table must be given the new model as well, or it would
		// keep drawing from the old one.
		selectionModel = new MultiSelectionModel<>();
		viewUsersLicenseTable.setSelectionModel(selectionModel, DefaultSelectionEventManager.<SpacesLicensedUserDto> createCheckboxManager());
	}

	@Override
	public void setCompanyName(String name) {
		companyName.setText(name);
		companyName.getElement().getStyle().setFontWeight(FontWeight.BOLD);
	}

	@Override
	public void resetSearchBox() {
		searchTextBox.setText("");
		
	}

	@Override
	public void setIsZangConfigured(boolean isConfigured) {
		this.isConfigured = isConfigured;
		
	}

	@Override
	public void setWarningImage(boolean isVisible) {
		// The icon is set on every call, so visibility can be toggled without any prior setup.
		warningImage.setResource(GeneralResources.INSTANCE.warnIconSmall());
		warningImage.setVisible(isVisible);
		
	}

	@Override
	public void enableUpdateButton(boolean enable) {
		// Same gate as enableButtons, but applied to the update button alone.
		boolean enableButton = isConfigured && AdminApp.isAdmin() && enable;
		updateButton.setEnabled(enableButton);		
	}

	@Override
	public void enableDeleteButton(boolean enable) {
		boolean enableButton = isConfigured && AdminApp.isAdmin() && enable;
		deleteButton.setEnabled(enableButton);
		
	}

	@Override
	public void enableDeAllocateButton(boolean enable) {
		boolean enableButton = isConfigured && AdminApp.isAdmin() && enable;
		deAllocateButton.setEnabled(enableButton);
	}

	@Override
	public void enableAuditScanButton(boolean enable) {
		// The audit scan button is controlled only here; enableButtons never touches it.
		boolean enableButton = isConfigured && AdminApp.isAdmin() && enable;
		runAuditScan.setEnabled(enableButton);
		
	}
}
