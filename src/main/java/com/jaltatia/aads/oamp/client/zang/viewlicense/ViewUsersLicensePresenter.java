/*
 * Presenter for the licensed-users admin view. It fetches the user list from a remote service,
 * keeps a local copy for client-side search, tallies per-status counts for the display, and drives
 * the delete, deallocate, update, audit-scan and detail flows through dialogs and child
 * presenters. setView must run first, because it stores the display that every callback writes to
 * and starts the configuration check. The event bus must be set before that check answers, since a
 * configured result loads data and fires busy events. A one-minute timer reloads the list while
 * nothing is selected, and a successful delete or deallocate reloads it too.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.messages.ZangManagementMessages;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseService;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseServiceAsync;
import com.jaltatia.aads.oamp.client.requests.ZangConfigurationService;
import com.jaltatia.aads.oamp.client.requests.ZangConfigurationServiceAsync;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.view.ActionDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialogListener;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.WarningDialog;
import com.jaltatia.cas.ac.client.event.BusyEvent;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Label;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewUsersLicensePresenter extends Presenter implements Reflection {

	/**
	 * Assigned in setView; every RPC callback writes through it, so methods that touch it need
	 * setView to have run.
	 */
	private ViewUsersLicenseDisplay display;
	/**
	 * GWT.create on a service interface returns its async RPC proxy; both proxies are built in the
	 * no-argument constructor.
	 */
	private ViewUsersLicenseServiceAsync viewUsersLicenseService;
	private ZangConfigurationServiceAsync zangConfigurationService;
	private HandlerManager eventBus;

	/**
	 * These six status values are what getStatusOfOperations counts; a user with any other status
	 * adds to no counter.
	 */
	private static final String UPDATE_IN_PROGRESS = "UPDATE_IN_PROGRESS";
	private static final String UPDATE_FAILED = "UPDATE_FAILED";
	private static final String DELETE_IN_PROGRESS = "DELETE_IN_PROGRESS";
	private static final String DELETE_FAILED = "DELETE_FAILED";
	private static final String DEALLOCATE_IN_PROGRESS = "DEALLOCATE_IN_PROGRESS";
	private static final String DEALLOCATE_FAILED = "DEALLOCATE_FAILED";
	/**
	 * Service type compared case-insensitively: users with it block deallocation, and it is left
	 * out of the license choices offered for update.
	 */
	private static final String ESSENTIAL = "Essential";

	/**
	 * Only the public isZangConfigured(CaptionPanel) callback sets this flag; the private check
	 * leaves it alone. The refresh timer reloads only while it is true.
	 */
	private boolean isZangConfigured = false;
	/**
	 * Appended to the service type inside search, so typing either suffix finds users by who last
	 * changed the license.
	 */
	private static final String LICENSE_UPDATED_BY_AADS = "(aads)";
	private static final String LICENSE_UPDATED_BY_SPACES = "(spaces)";

	/**
	 * Cleared and refilled in place on every successful retrieve, so this list object stays the
	 * same across reloads; search filters over it.
	 */
	private List<SpacesLicensedUserDto> licensedUsers;
	/**
	 * Filled by addAll in getLicenses; being a set, repeated loads do not duplicate license names.
	 */
	private Set<String> listOfLicenses;
	
	/**
	 * Shared by the update, deallocate and details warnings; each listener hides whichever dialog
	 * this field holds when the choice arrives.
	 */
	private ActionDialog confirmSaveDialog = null;
	private ChoiceDialog confirmDialog = null;
	
	private Timer refreshTimer =null;
	
	/**
	 * Milliseconds before a success label is hidden: 5000 ms, five seconds.
	 */
	private int delay = 5000;
	
	public ViewUsersLicensePresenter() {
		viewUsersLicenseService = GWT.create(ViewUsersLicenseService.class);
		zangConfigurationService = GWT.create(ZangConfigurationService.class);
		licensedUsers = new ArrayList<SpacesLicensedUserDto>();
		listOfLicenses = new HashSet<>();
	}

	/**
	 * Takes the caller's list as the store that search reads and retrieveUsersInfo clears and
	 * refills.
	 */
	public ViewUsersLicensePresenter(List<SpacesLicensedUserDto> licensedUsers) {
		this.licensedUsers = licensedUsers;
	}

	@Override
	public void setView(Object view) {
		// Must be assigned before initView, which calls straight into the display.
		display = (ViewUsersLicenseDisplay) view;
		display.setPresenter(this);
		initView();
	}

	/**
	 * Starts the plain configuration check and the refresh timer; scheduleRepeating(1000*60) fires
	 * every 60,000 ms.
	 */
	private void initView() {
		display.initView();
		isZangConfigured();
		
		// Refresh the user list every minute while no user is selected
		refreshTimer = new Timer() {
			
			@Override
			public void run() {
				Set<SpacesLicensedUserDto> selectedUserInfo = display.getSelectedSet();
				// A null selection set also skips the refresh, as does any selected row, so an
				// in-progress selection is not wiped by a reload.
				if(isZangConfigured && selectedUserInfo != null
						&& selectedUserInfo.isEmpty()) {
					retrieveUsersInfo();
				}
			}
		};
		
		refreshTimer.scheduleRepeating(1000*60);
	}

	@Override
	public void go() {
		isZangConfigured(display.getCaptionPanel());
		display.resetSelectionModel();
	}

	public void retrieveUsersLicenseInfoFromDB() {
		
		getDataFromDB();
	}

	/**
	 * Only this path fires BusyEvent(true); both retrieveUsersInfo callbacks fire
	 * BusyEvent(false), so timer reloads, which call retrieveUsersInfo directly, just send the
	 * false event.
	 */
	private void getDataFromDB() {
		eventBus.fireEvent(new BusyEvent(true));
		retrieveUsersInfo();
	}

	/**
	 * On failure nothing happens and the displayed company name stays as it was.
	 */
	private void getCompanyName() {
		zangConfigurationService.getCompanyNames(new AdminAsyncCallback<String>(new AsyncCallback<String>() {
			
			@Override
			public void onSuccess(String companyName) {
				display.setCompanyName(companyName);
			}
			
			@Override
			public void onFailure(Throwable caught) {
			}
		}));
		
	}

	private void retrieveUsersInfo() {
		viewUsersLicenseService.retrieveUsersInfo(new AdminAsyncCallback<List<SpacesLicensedUserDto>>(
				new AsyncCallback<List<SpacesLicensedUserDto>>() {

					@Override
					public void onFailure(Throwable caught) {
						eventBus.fireEvent(new BusyEvent(false));
					}

					@Override
					public void onSuccess(List<SpacesLicensedUserDto> result) {
						eventBus.fireEvent(new BusyEvent(false));
						// Refilled before the display is updated so that a search run right after
						// the reload sees the new rows.
						licensedUsers.clear();
						licensedUsers.addAll(result);
						// The search box is reset because the rows shown next are the full list,
						// not a filtered one.
						display.resetSearchBox();
						// A fresh wrapper DTO carries the whole result list for updateInfoOnUI,
						// which takes a single DTO.
						SpacesLicensedUserDto dto = new SpacesLicensedUserDto();
						dto.setLicensedUserInfo(result);
						display.setUserinfo(result);
						display.updateInfoOnUI(dto);
						getStatusOfOperations(result);
					}
				}));
	}

	/**
	 * Example: statuses UPDATE_FAILED, UPDATE_IN_PROGRESS, DELETE_FAILED and one other value give
	 * updateTotal 2, deleteTotal 1, deallocateTotal 0, totalInProgress 1, totalFailed 2 and total
	 * 3; the fourth user is not counted.
	 */
	public void getStatusOfOperations(List<SpacesLicensedUserDto> result) {
		int updateInProgress = 0;
		int updateFailed = 0;
		int deleteInProgress = 0;
		int deleteFailed = 0;
		int deallocateInProgress = 0;
		int deallocateFailed = 0;

		for(SpacesLicensedUserDto userInfo : result) {

			switch (userInfo.getStatus()) {
			case UPDATE_IN_PROGRESS:
				updateInProgress++;
				break;
			case UPDATE_FAILED:
				updateFailed++;
				break;
			case DEALLOCATE_IN_PROGRESS:
				deallocateInProgress++;
				break;
			case DEALLOCATE_FAILED:
				deallocateFailed++;
				break;
			case DELETE_FAILED:
				deleteFailed++;
				break;
			case DELETE_IN_PROGRESS:
				deleteInProgress++;
				break;
			}
		}

		int updateTotal = updateInProgress+updateFailed;
		int deleteTotal = deleteInProgress+deleteFailed;
		int deallocateTotal = deallocateInProgress+deallocateFailed;

		int totalInProgress = updateInProgress + deleteInProgress + deallocateInProgress;
		int totalFailed = updateFailed + deleteFailed + deallocateFailed;

		// Equals the sum of the three per-operation totals, since both are built from the same six
		// counters.
		int total = totalInProgress + totalFailed;

		// Counts are pushed to the display as decimal strings; an empty list sets every field to
		// "0".
		display.setDeallocateInProgress(Integer.toString(deallocateInProgress));
		display.setDeallocateFailed(Integer.toString(deallocateFailed));
		display.setDeleteInProgress(Integer.toString(deleteInProgress));
		display.setDeleteFailed(Integer.toString(deleteFailed));
		display.setUpdateInProgress(Integer.toString(updateInProgress));
		display.setUpdateFailed(Integer.toString(updateFailed));
		display.setUpdateTotal(Integer.toString(updateTotal));
		display.setDeleteTotal(Integer.toString(deleteTotal));
		display.setDeallocateTotal(Integer.toString(deallocateTotal));
		display.setTotalInProgress(Integer.toString(totalInProgress));
		display.setTotalFailed(Integer.toString(totalFailed));
		display.setTotal(Integer.toString(total));

	}

	@Override
	public void setEventBus(HandlerManager eventBus) {
		this.eventBus = eventBus;
	}

	@Override
	public void setModel(Object model) {
	}

	/**
	 * A null or empty selection returns without a dialog. The deletion itself runs only after the
	 * user confirms.
	 */
	public void onDeleteButtonClicked(Set<SpacesLicensedUserDto> dto, Label statusOfLastOperation) {

		if(dto != null && !dto.isEmpty()) {
			ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
				
				@Override
				public void handleChoice(String choice) {
					if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
						deleteUsers(dto, statusOfLastOperation);
						
					}
					// Hidden on every choice, so Cancel just closes the dialog.
					confirmDialog.hide();
				}
			};
			
			StringBuilder confirmationDialogTextBuilder = new StringBuilder();
			// The LDAP note is added once, at most, as soon as any selected user has a group DN;
			// deletion is still allowed for such users.
			for(SpacesLicensedUserDto user : dto) {
				if(!ClientUtils.isStringNullOrEmpty(user.getGroupDn())) {
					confirmationDialogTextBuilder.append("Some of the selected users are part of LDAP group.\n");
					break;
				}
			}
				
			confirmationDialogTextBuilder.append("Are you sure you want to delete the users?. Click Ok to proceed");
			
			confirmDialog = new WarningDialog(
					choiceListener,
					GeneralMessages.INSTANCE.confirmationPopupTitle(),
					confirmationDialogTextBuilder.toString(),
					new String[] { AdminCoreMessages.INSTANCE.ok(),
							AdminCoreMessages.INSTANCE.cancel() });
			confirmDialog.setGlassEnabled(true);
			confirmDialog.center();
		} else {
			return;
		}
	}

	/**
	 * On success: reload with busy indicator, show a green status label, clear the selection, and
	 * hide the label after delay ms. On failure: only an error dialog, so selection and list stay
	 * as they were.
	 */
	private void deleteUsers(Set<SpacesLicensedUserDto> dto, Label statusOfLastOperation) {
		viewUsersLicenseService.deleteUsersInfo(dto, new AdminAsyncCallback<Void>(new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				new ErrorDialog("Failed to delete the users " + caught.getLocalizedMessage()).center();
			}

			@Override
			public void onSuccess(Void arg) {
				getDataFromDB();
				statusOfLastOperation.setText("Selected users have been successfully registered for deletion");
				statusOfLastOperation.getElement().getStyle().setColor("green");
				display.clearSelectionModel();
				Timer timer = new Timer() {
					@Override
					public void run() {
						statusOfLastOperation.setVisible(false); 
					}
				};
				timer.schedule(delay);
			}
		}));
	}

	/**
	 * Any selected user with a group DN blocks the whole update with a warning; otherwise the
	 * license names are fetched and the update view opens for the whole selection.
	 */
	public void onUpdateButtonClicked(Set<SpacesLicensedUserDto> dto) {
		boolean userBelongsToLdapGroup = false;
		
		for(SpacesLicensedUserDto user : dto) {
			if(!ClientUtils.isStringNullOrEmpty(user.getGroupDn())) {
				userBelongsToLdapGroup = true;
				break;
			}
		}
		
		if(userBelongsToLdapGroup) {
			StringBuilder warningMsg = new StringBuilder();
			warningMsg.append("Some of the selected users are part of LDAP group. Those users can't be updated. Please uncheck such users and try again");
			
			ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
				@Override
				public void handleChoice(String choice) {
					if (choice.equalsIgnoreCase(AdminCoreMessages.INSTANCE
							.ok())) {
						confirmSaveDialog.hide();
					}
				}
			};
//			 Warning Dialog
			confirmSaveDialog = new ActionDialog(choiceListener, "Update Warning ",
					"", new String[] { AdminCoreMessages.INSTANCE.ok()});
			confirmSaveDialog.appendText(warningMsg.toString());
			confirmSaveDialog.setGlassEnabled(true);
			confirmSaveDialog.center();
		} else {
			// Created before the RPC so the callback can hand it the view once the license list
			// arrives.
			UpdatedUsersLicensePresenter updateUsersPresenter = new UpdatedUsersLicensePresenter();
			updateUsersPresenter.setParentPresenter(this);
			
			viewUsersLicenseService.getLicenseInfo(new AdminAsyncCallback<List<String>>(new AsyncCallback<List<String>>() {

				@Override
				public void onFailure(Throwable caught) {
					new ErrorDialog("Failed to get the license Info  " + caught.getLocalizedMessage()).center();
				}

				@Override
				public void onSuccess(List<String> arg) {
					List<String> licenseForUpdate = new ArrayList<String>();
					for(String license : arg) {
						// Example: names Essential and Pro offer only Pro for update.
						if(!license.equalsIgnoreCase(ESSENTIAL)) {
							licenseForUpdate.add(license);
						}
					}
					UpdateUsersLicense updatedUsersLicense = new UpdateUsersLicense(dto, licenseForUpdate);
					updateUsersPresenter.setView(updatedUsersLicense);
				}
			}));
		}
	}

	/**
	 * Null or empty text returns the stored list itself rather than a new list. Otherwise a user
	 * matches when the lowercased text occurs in any of the listed fields.
	 */
	public List<SpacesLicensedUserDto> search(String searchText) {
		List<SpacesLicensedUserDto> searchList = new ArrayList<SpacesLicensedUserDto>();
		
		if(searchText != null && !searchText.isEmpty()) {
			for(SpacesLicensedUserDto dto : licensedUsers) {
				String email = dto.getPrimaryEmail() != null ? dto.getPrimaryEmail().toLowerCase() : "";
				String firstName = dto.getFirstName() != null ? dto.getFirstName().toLowerCase() : "";
				String lastName = dto.getLastName() != null ? dto.getLastName().toLowerCase() : "";
				String status = dto.getStatus() != null ? dto.getStatus().toLowerCase() : "";
				String groupDn = dto.getGroupDn() != null ? dto.getGroupDn().toLowerCase() : "";
				
				String license = dto.getServiceType() != null ? dto.getServiceType().toLowerCase() : "";
				
				// Example: service type "Essential" updated by aads gives "essential (aads)"; a
				// null flag gives "essential " with a trailing space.
				String licenseUpdatedBy = dto.isAadsUpdatedLicense() == null ? "" : 
					dto.isAadsUpdatedLicense() ? LICENSE_UPDATED_BY_AADS : LICENSE_UPDATED_BY_SPACES;
				
				license = license + " " + licenseUpdatedBy;
				
				String statusMessage = dto.getStatusMessage() != null ? dto.getStatusMessage().toLowerCase() : "";
				// Renders as "true" or "false", so searching for "true" matches users found in
				// LDAP.
				String fromLdap = String.valueOf(dto.isExistsInLdap());
				String edate = "";
				// An expiration of 0 means no date, so edate stays empty and cannot match.
				if(dto.getExpirationDate()!= 0) {
					Date date = new Date();
					int offset = date.getTimezoneOffset();
					offset *= -1;

					// getTimezoneOffset is UTC minus local in minutes, so it is negated before
					// use. For example, at UTC+2 the offset -120 becomes 120, subtracting 7,200,000 ms
					// from the stored time.
					Date localTime = new Date(dto.getExpirationDate() - offset * 60 * 1000);
					// toLocaleString formats by the browser's locale, so which text matches a date
					// depends on where the page runs.
					edate += localTime.toLocaleString();
					edate = edate.toLowerCase();
				}
				searchText = searchText.toLowerCase();
				
				// Each field is checked with contains, so a partial word such as "fail" matches
				// any status or message containing it.
				if(email.contains(searchText) || firstName.contains(searchText) || lastName.contains(searchText) || groupDn.contains(searchText) || status.contains(searchText) || license.contains(searchText) || statusMessage.contains(searchText) || edate.contains(searchText) || fromLdap.contains(searchText)) { 
					searchList.add(dto);
				}
			} 

			return searchList;
		}

		return licensedUsers;
	}

	/**
	 * The scan stops at the first user that hits any check, testing Essential, then trial, then
	 * group DN. Example: if the first user is in an LDAP group and the second has Essential, only
	 * the group flag is set.
	 */
	public void onDeAllocateButtonClicked(Set<SpacesLicensedUserDto> dto, Label statusOfLastOperation) {
		boolean userWithEssentialLicense = false;
		boolean hasTrailLicense = false;
		boolean userBelongsToLdapGroup = false;
		
		for(SpacesLicensedUserDto user : dto) {
			if((user.getServiceType() != null) && user.getServiceType().equalsIgnoreCase(ESSENTIAL)) {
				userWithEssentialLicense = true;
				break;
			}  else if(user.isTrialLicense()) {
				hasTrailLicense = true;
				break;
			}
			if(!ClientUtils.isStringNullOrEmpty(user.getGroupDn())) {
				userBelongsToLdapGroup = true;
				break;
			}
		}
		
		// Only a selection with none of the three conditions reaches the confirmation dialog;
		// otherwise a warning is shown and nothing is sent.
		if(!userWithEssentialLicense && !hasTrailLicense && !userBelongsToLdapGroup) {
			
			ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
				
				@Override
				public void handleChoice(String choice) {
					if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
						deallocateLicense(dto, statusOfLastOperation);
					}
					confirmDialog.hide();
				}
			};
			
			
			StringBuilder confirmationDialogTextBuilder = new StringBuilder();
			
			confirmationDialogTextBuilder.append("Are you sure you want to deallocate the license?. Click Ok to proceed");
			confirmDialog = new WarningDialog(
					choiceListener,
					GeneralMessages.INSTANCE.confirmationPopupTitle(),
					confirmationDialogTextBuilder.toString(),
					new String[] { AdminCoreMessages.INSTANCE.ok(),
							AdminCoreMessages.INSTANCE.cancel() });
			
			confirmDialog.setGlassEnabled(true);
			confirmDialog.center();
		} else {
			StringBuilder warningMsg = new StringBuilder();
			warningMsg.append("Some of the selected users ");
			// The Essential/trial text is chosen when either of those flags is set, ahead of the
			// LDAP text.
			if(userWithEssentialLicense || hasTrailLicense) {
				warningMsg.append("have Essential or Trial license.");
			} else if(userBelongsToLdapGroup) {
				warningMsg.append("are part of LDAP group.");
			}
			warningMsg.append("Those users can't be deallocated. Please uncheck such users and try again");
			
			ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
				@Override
				public void handleChoice(String choice) {
					if (choice.equalsIgnoreCase(AdminCoreMessages.INSTANCE
							.ok())) {
						confirmSaveDialog.hide();
					}
				}
			};
//			 Warning Dialog
			confirmSaveDialog = new ActionDialog(choiceListener, "Deallocate Warning ",
					"", new String[] { AdminCoreMessages.INSTANCE.ok()});
			confirmSaveDialog.appendText(warningMsg.toString());
			confirmSaveDialog.setGlassEnabled(true);
			confirmSaveDialog.center();
		}
	}

	/**
	 * The child presenter is built before the call so the success callback can give it the results
	 * and a new view; the busy indicator is cleared on both outcomes.
	 */
	public void onRunAuditScanButtonClicked() {
		
		// Show the user audit scan results view
		
		final AuditScanResultsPresenter auditScanResultsPresenter = new AuditScanResultsPresenter();
		auditScanResultsPresenter.setParentPresenter(this);
		
		eventBus.fireEvent(new BusyEvent(true));
		viewUsersLicenseService.runAuditScan(new AdminAsyncCallback<List<SpacesLicensedUserDto>>(new AsyncCallback<List<SpacesLicensedUserDto>>() {

			@Override
			public void onFailure(Throwable caught) {
				eventBus.fireEvent(new BusyEvent(false));
				new ErrorDialog(caught.getLocalizedMessage()).center();
			}

			@Override
			public void onSuccess(List<SpacesLicensedUserDto> results) {
				eventBus.fireEvent(new BusyEvent(false));
				auditScanResultsPresenter.setLicensedUsers(results);
				AuditScanResultsView auditScanResultsView = new AuditScanResultsView(results);
				auditScanResultsPresenter.setView(auditScanResultsView);
			}
		}));
	}

	/**
	 * Mirrors deleteUsers: on success, reload, green label, cleared selection and a delayed hide;
	 * on failure, only an error dialog.
	 */
	private void deallocateLicense(Set<SpacesLicensedUserDto> dto, Label statusOfLastOperation) {
		viewUsersLicenseService.deAllocateUsersInfo(dto, new AdminAsyncCallback<Void>(new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				new ErrorDialog("Failed to deallocate the license " + caught.getLocalizedMessage()).center();
			}

			@Override
			public void onSuccess(Void arg) {
				getDataFromDB();
				statusOfLastOperation.setText("Selected users have been successfully registered for deallocation");
				statusOfLastOperation.getElement().getStyle().setColor("green");
				display.clearSelectionModel();
				Timer timer = new Timer() {
					@Override
					public void run() {
						statusOfLastOperation.setVisible(false); 
					}
				};
				timer.schedule(delay);
			}
		}));
	}

	public void clearSelectionModel() {
		display.clearSelectionModel();
	}

	/**
	 * On failure nothing changes, so both the license set and the display keep their previous
	 * values.
	 */
	public void getLicenses() {
		viewUsersLicenseService.getLicenseInfo(new AdminAsyncCallback<List<String>>(new AsyncCallback<List<String>>() {

			@Override
			public void onFailure(Throwable caught) {
			}

			@Override
			public void onSuccess(List<String> arg) {
			    listOfLicenses.addAll(arg);
			    display.setLicenses(arg);
			}
		}));
	}

	/**
	 * Besides setting the flag, disables every panel widget when not configured. When configured,
	 * admins get all widgets enabled, while other users get all widgets disabled and then the
	 * auditor widgets re-enabled. Users, licenses and company name load whatever the result.
	 */
	public void isZangConfigured(final CaptionPanel viewUserLicensePanel) {
		zangConfigurationService.isZangConfigured(new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
				new ErrorDialog(caught.getLocalizedMessage()).center();
			}

			@Override
			public void onSuccess(Boolean isConfigured) {
				display.setIsZangConfigured(isConfigured);
				
				if(!isConfigured) {
					isZangConfigured = false;
					// With the flag false, the refresh timer stops reloading until a later check
					// finds the service configured.
					ClientUtils.disableWidgets(viewUserLicensePanel.iterator());
				} else {
					isZangConfigured = true;
					if (!AdminApp.isAdmin()) {
						ClientUtils.disableWidgets(viewUserLicensePanel.iterator());
						display.enableAuditorWidgets();
					} else {
						ClientUtils.enableWidgets(viewUserLicensePanel.iterator());
					}
					
				}
				
				// Called directly, so no BusyEvent(true) precedes this load.
				retrieveUsersInfo();
				getLicenses();
				getCompanyName();
				
			}
		}));
				
			
	}

	/**
	 * Loads data only when configured, and goes through getDataFromDB so the busy indicator shows;
	 * it never touches the configured flag or any widget state.
	 */
	private void isZangConfigured() {
		zangConfigurationService.isZangConfigured(new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
				new ErrorDialog(caught.getLocalizedMessage()).center();
			}

			@Override
			public void onSuccess(Boolean isConfigured) {
				display.setIsZangConfigured(isConfigured);
				
				if(isConfigured) {
					getDataFromDB();
					getLicenses();
					getCompanyName();
				}
			}
		}));
			
	}

	/**
	 * Shows the DTO's toString text in an OK-only dialog stored in the shared dialog field.
	 */
	public void onClickDetailsButton(SpacesLicensedUserDto object) {
		StringBuilder warningMsg = new StringBuilder();
		warningMsg.append(object.toString());
		
		ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
			@Override
			public void handleChoice(String choice) {
				if (choice.equalsIgnoreCase(AdminCoreMessages.INSTANCE
						.ok())) {
					confirmSaveDialog.hide();
				}
			}
		};
		confirmSaveDialog = new ActionDialog(choiceListener, "User Details ",
				"", new String[] { AdminCoreMessages.INSTANCE.ok()});
		confirmSaveDialog.appendText(warningMsg.toString());
		confirmSaveDialog.setGlassEnabled(true);
		confirmSaveDialog.center();
		
	}

	/**
	 * The view is attached to its presenter before getUpdatedInfoForUser runs, so the view can
	 * reach the presenter while loading.
	 */
	public void showUpdatedUserInfo(SpacesLicensedUserDto item) {
		UserDetailsView userDetailsView = new UserDetailsView();
		UserDetailsPresenter userDetailsPresenter = new UserDetailsPresenter();
		userDetailsPresenter.setView(userDetailsView);
		userDetailsPresenter.setParentPresenter(this);
		userDetailsView.getUpdatedInfoForUser(item);
	}

	/**
	 * On failure, the update, delete, deallocate and audit-scan buttons are all disabled. On
	 * success, only the audit-scan button, the warning image and the message change: a sync blocks
	 * the scan and shows the warning, no sync clears the message.
	 */
	public void checkSyncRunning(final Label warningMessage) {
		viewUsersLicenseService.checkIfAnySyncRunning(new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
				new ErrorDialog("Failed to check if audits are running. " + caught.getLocalizedMessage()).center();
				display.enableUpdateButton(false);
				display.enableDeleteButton(false);
				display.enableDeAllocateButton(false);
				display.enableAuditScanButton(false);
			}

			@Override
			public void onSuccess(Boolean isTrue) {
				display.enableAuditScanButton(!isTrue);
				display.setWarningImage(isTrue);
				warningMessage.setText(isTrue ? ZangManagementMessages.INSTANCE.ongoingSyncWarningMessage() : "");
			}
		}));
	}
}
