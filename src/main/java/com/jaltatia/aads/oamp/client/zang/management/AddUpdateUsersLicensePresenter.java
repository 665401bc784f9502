/*
 * Drives a GWT admin page where directory users are staged for license assignment, either one at a
 * time from an LDAP search or as a whole group. Each staged user gets a license, timezone and
 * language, and the staged list is then submitted to a server-side staging table. Every server
 * call goes through the two async RPC services, and most calls wrap the work in BusyEvent
 * true/false on the event bus. A row with a null or empty status is a local addition that has not
 * been submitted; a row with a status came from the server. The refresh, duplicate checks and
 * leave-page check all depend on that split. setView must run first: it binds the display, loads
 * data once the configuration check passes, and starts a repeating refresh timer.
 */
package com.jaltatia.aads.oamp.client.zang.management;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.jaltatia.aads.oamp.client.messages.ZangManagementMessages;
import com.jaltatia.aads.oamp.client.requests.AddUpdateUsersLicenseService;
import com.jaltatia.aads.oamp.client.requests.AddUpdateUsersLicenseServiceAsync;
import com.jaltatia.aads.oamp.client.requests.ZangConfigurationService;
import com.jaltatia.aads.oamp.client.requests.ZangConfigurationServiceAsync;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.view.ActionDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialogListener;
import com.jaltatia.cas.ac.client.components.view.ConfirmDialog;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialogListener;
import com.jaltatia.cas.ac.client.components.view.WarningDialog;
import com.jaltatia.cas.ac.client.event.BusyEvent;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.OptionElement;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Add/update users License Presenter class
 * 
 */
public class AddUpdateUsersLicensePresenter extends Presenter implements
		Reflection {

	/**
	 * The view this presenter drives. It is assigned only in setView, and the callbacks use it
	 * without a null check, so setView must come before any other public call.
	 */
	private AddUpdateUsersLicenseDisplay display;
	/**
	 * Async proxy for staging, LDAP search, license, timezone, language and cancel calls.
	 */
	private AddUpdateUsersLicenseServiceAsync addUsersLicenseService;
	/**
	 * Async proxy for the configuration check and the company name.
	 */
	private ZangConfigurationServiceAsync zangConfigurationService;
	/**
	 * Bus for BusyEvent. It is filled only by setEventBus, so that call must come before any
	 * method that fires a busy event, or the fire throws NullPointerException.
	 */
	private HandlerManager eventBus;
	/**
	 * Server rows appended by each successful retrieveUsersInfo and returned by getSubmittedData.
	 */
	private List<StagingUsersDto> usersLicenses;
	/**
	 * Result of the latest LDAP user search, keyed by the text shown in the search list.
	 * getLdapInfo looks the chosen entry up here, so only entries from the most recent search can
	 * be added.
	 */
	private Map<String, StagingUsersDto> ldapUsersInfo;
	/**
	 * Unsaved table rows collected by checkIfSomeUsersAreAdded. The leave-page listener removes
	 * them from the table.
	 */
	List<StagingUsersDto> somethingChanged;
	/**
	 * Repeating timer created in initView. It reloads the table only while isZangConfigured is
	 * true.
	 */
	private Timer refreshTimer = null;
	/**
	 * Cached members of the group opened in the filter window. While this list is non-empty, group
	 * adds use only the members flagged selected instead of fetching the whole group. It is
	 * cleared once those users reach the table.
	 */
	private List<StagingUsersDto> selectedGroupUsers;

	/**
	 * Status values tallied by setCount, compared ignoring case. Any other status, including the
	 * empty status of unsaved rows, falls into none of the four counts.
	 */
	private static final String TO_BE_PROCESSED = "TO_BE_PROCESSED";
	private static final String IN_PROGRESS = "IN_PROGRESS";
	private static final String FAILED = "FAILED";
	private static final String CANCELLED = "CANCELLED";
	protected static final CharSequence ESSENTIAL = "Essential";
	/**
	 * Dialogs are kept in fields so that listeners built before a dialog exists can still hide it.
	 * confirmSaveDialog is shared by the assign, duplicate and cancel flows, and each new dialog
	 * replaces the previous reference.
	 */
	private ConfirmDialog confirmSaveDialog = null;
	private ActionDialog invalidEmailDialog = null;
	/**
	 * Set by both configuration checks. Until one of them succeeds with true, every refresh tick
	 * does nothing.
	 */
	private boolean isZangConfigured = false;
	private ChoiceDialog confirmDialog = null;
	private ActionDialog cancelActionDialog = null;
	/**
	 * Created on the first okToleave that finds changes, then reused for every later call.
	 */
	private OkToLeaveDialog confirmLeave = null;
	/**
	 * Copy of the timezones last loaded or set; getTimezones hands out a further copy.
	 */
	private String[] timezones = {};
	/**
	 * Held as a TreeMap so the stored languages stay sorted by key.
	 */
	private Map<String, String> languageList = new TreeMap<String, String>();
	/**
	 * Shared by the registered-group, already-added and registered-user warnings. Each warning
	 * replaces the reference, and its OK handler hides whichever dialog the field holds at that
	 * moment.
	 */
	private ActionDialog checkUserIsAdded = null;

	/**
	 * GWT.create builds the RPC proxies for both service interfaces. The collections start empty
	 * so checks and callbacks can add to them before any load has finished.
	 */
	public AddUpdateUsersLicensePresenter() {
		this.addUsersLicenseService = (AddUpdateUsersLicenseServiceAsync) GWT
				.create(AddUpdateUsersLicenseService.class);
		this.zangConfigurationService = (ZangConfigurationServiceAsync) GWT
				.create(ZangConfigurationService.class);
		this.ldapUsersInfo = new HashMap<String, StagingUsersDto>();
		this.usersLicenses = new ArrayList<StagingUsersDto>();
		this.somethingChanged = new ArrayList<StagingUsersDto>();
		this.selectedGroupUsers = new ArrayList<StagingUsersDto>();
	}

	@Override
	public void setView(Object view) {
		// The cast requires the view to implement AddUpdateUsersLicenseDisplay. Otherwise it
		// throws ClassCastException before anything is bound.
		this.display = (AddUpdateUsersLicenseDisplay) view;
		display.setPresenter(this);
		// initView starts both the configuration check and the refresh timer, so both begin as
		// soon as a view is attached.
		initView();
	}

	/**
	 * The view is initialised before the asynchronous configuration check is sent. The timer is
	 * scheduled at once; until the check returns true, each tick skips the reload because the flag
	 * is still false.
	 */
	private void initView() {
		display.initView();
		isZangConfigured();
		refreshTimer = new Timer() {
			@Override
			public void run() {
				if (isZangConfigured) {
					addUsersLicenseService
							.retrieveUsersInfo(new AdminAsyncCallback<List<StagingUsersDto>>(
									new AsyncCallback<List<StagingUsersDto>>() {
										// A failed background refresh is ignored. The table keeps
										// its current rows until the next tick.
										@Override
										public void onFailure(Throwable caught) {
										}

										@Override
										public void onSuccess(
												List<StagingUsersDto> usersLicenseDto) {
											// Counts are taken from the server rows only, because
											// the local unsaved rows are appended afterwards.
											setCount(usersLicenseDto);
											List<StagingUsersDto> existingUsers = display
													.getUsersInfo();
											List<StagingUsersDto> toBeAddedUsers = new ArrayList<StagingUsersDto>();
											// Rows with no status exist only in the view. Carrying
											// them over into the reloaded list keeps a refresh
											// from dropping users that were added but not yet
											// submitted.
											for (StagingUsersDto user : existingUsers) {
												if (ClientUtils
														.isStringNullOrEmpty(user
																.getStatus())) {
													toBeAddedUsers.add(user);
												}
											}

											usersLicenseDto
													.addAll(toBeAddedUsers);

											StagingUsersDto infoToBeUpdated = new StagingUsersDto();
											// updateInfoOnUI takes a StagingUsersDto holder, so
											// the merged list is wrapped in a new one.
											infoToBeUpdated
													.setUsersInfoList(usersLicenseDto);

											display.updateInfoOnUI(infoToBeUpdated);
											display.setExistingData(usersLicenseDto);
											display.resetSearchBox();
										}

									}));
				}

			}
		};

		// refresh every two minutes
		refreshTimer.scheduleRepeating(120000);
	}

	public void go() {
		// This is the panel variant of the configuration check. It enables or disables the widgets
		// inside the view's caption panel, then loads licenses, rows, license expiry and the
		// company name.
		isZangConfigured(display.getCaptionPanel());
	}

	@Override
	public void setEventBus(HandlerManager bus) {
		this.eventBus = bus;
	}

	/**
	 * Takes no model; all data arrives through the RPC services.
	 */
	@Override
	public void setModel(Object model) {

	}

	/**
	 * Get the company/tenant name
	 */
	private void getCompanyName() {
		// Failures show an error dialog. No busy event surrounds this call.
		zangConfigurationService
				.getCompanyNames(new AdminAsyncCallback<String>(
						new AsyncCallback<String>() {

							@Override
							public void onFailure(Throwable caught) {
								new ErrorDialog("Failed to get the company name "
										+ caught.getLocalizedMessage()).center();
							}

							@Override
							public void onSuccess(String companyName) {
								display.setCompanyName(companyName);
							}

						}));
	}

	/**
	 * Get data from DB
	 */
	public void getDataFromDB() {
		// Busy is turned on here, and retrieveUsersInfo turns it off in both of its callbacks.
		// Callers such as saveUsersInfo can therefore chain a reload without pairing the events
		// themselves.
		eventBus.fireEvent(new BusyEvent(true));
		retrieveUsersInfo();
	}

	/**
	 * Get data from DB
	 */
	private void retrieveUsersInfo() {
		// Passes only the server rows to the view, with none of the local unsaved rows merged in,
		// unlike the timer refresh. It also appends those rows to usersLicenses.
		addUsersLicenseService
				.retrieveUsersInfo(new AdminAsyncCallback<List<StagingUsersDto>>(
						new AsyncCallback<List<StagingUsersDto>>() {
							@Override
							public void onFailure(Throwable caught) {
								eventBus.fireEvent(new BusyEvent(false));
							}

							@Override
							public void onSuccess(
									List<StagingUsersDto> usersLicenseDto) {
								usersLicenses.addAll(usersLicenseDto);
								StagingUsersDto userLicensedto = new StagingUsersDto();
								userLicensedto.setUsersInfoList(usersLicenseDto);
								display.updateInfoOnUI(userLicensedto);
								display.setExistingData(usersLicenseDto);
								setCount(usersLicenseDto);
								eventBus.fireEvent(new BusyEvent(false));
							}

						}));
	}

	/**
	 * Return submitted users info
	 * 
	 * @return submitted users info
	 */
	public List<StagingUsersDto> getSubmittedData() {
		return usersLicenses;
	}

	/**
	 * Search LDAP users based on the text in search box and set the users
	 * 
	 * @param searchText
	 *            - search text
	 */
	public void searchLdapUsers(String searchText, final ListBox searchResults) {
		// The search result replaces ldapUsersInfo, which getLdapInfo reads when one entry is
		// chosen. Busy stays on until either callback clears it.
		eventBus.fireEvent(new BusyEvent(true));
		addUsersLicenseService
				.searchLdapUsersWithInfo(
						searchText,
						new AdminAsyncCallback<Map<String, StagingUsersDto>>(
								new AsyncCallback<Map<String, StagingUsersDto>>() {

									@Override
									public void onFailure(Throwable caught) {
										eventBus.fireEvent(new BusyEvent(false));
										new ErrorDialog(
												"Failed to get Ldap Users "
														+ caught.getLocalizedMessage())
												.center();
									}

									@Override
									public void onSuccess(
											Map<String, StagingUsersDto> usersInfo) {
										List<String> users = new ArrayList<String>();
										ldapUsersInfo = usersInfo;
										// i counts entries in map iteration order, and the list
										// items are added in that same order. The recorded indexes
										// therefore point at the matching option elements when
										// they are coloured.
										int i = 0;
										List<Integer> emptyEmail = new ArrayList<Integer>();
										for (Map.Entry<String, StagingUsersDto> entry : ldapUsersInfo
												.entrySet()) {
											String userEmail = entry.getKey();
											StagingUsersDto info = entry
													.getValue();
											// Users with no email are still listed, but coloured
											// red; getLdapInfo refuses to add them.
											if (info.getEmail() == null
													|| info.getEmail()
															.isEmpty()) {
												emptyEmail.add(i);
											}
											users.add(userEmail);
											i++;

										}
										// An empty result only hides the list. Its earlier items
										// are not cleared.
										if (!users.isEmpty()) {
											searchResults.clear();
											searchResults.setVisible(true);
											for (String user : users) {
												searchResults.addItem(user);
											}
											SelectElement selectElement = SelectElement
													.as(searchResults
															.getElement());
											NodeList<OptionElement> options = selectElement
													.getOptions();
											for (int j : emptyEmail) {
												options.getItem(j).getStyle()
														.setColor("#FF0000");
											}

											// Shows at most 25 rows at once. For example, 40
											// results show 25 rows, while 7 results show exactly
											// 7.
											if (users.size() >= 25) {
												searchResults
														.setVisibleItemCount(25);
											} else {
												searchResults
														.setVisibleItemCount(users
																.size());
											}
										} else {
											searchResults.setVisible(false);

										}
										eventBus.fireEvent(new BusyEvent(false));
									}
								}));
	}

	/**
	 * Search groups in the configured group path and set the results
	 * 
	 * @param searchText
	 *            - Text to be searched
	 * @param searchResults
	 *            - list box showing the found groups
	 */
	public void searchGroups(String searchText, final ListBox searchResults) {
		eventBus.fireEvent(new BusyEvent(true));
		addUsersLicenseService
				.searchLdapGroups(
						searchText,
						new AdminAsyncCallback<List<String>>(
								new AsyncCallback<List<String>>() {

									@Override
									public void onFailure(Throwable caught) {
										eventBus.fireEvent(new BusyEvent(false));
										new ErrorDialog(
												"Failed to get the groups  "
														+ caught.getLocalizedMessage())
												.center();
									}

									@Override
									public void onSuccess(
											List<String> groupsInfo) {
										// A null result and an empty result are both treated as no
										// match, and the list is hidden.
										if (groupsInfo != null
												&& !groupsInfo.isEmpty()) {
											searchResults.clear();
											searchResults.setVisible(true);
											for (String group : groupsInfo) {
												searchResults.addItem(group);
											}
											if (groupsInfo.size() >= 25) {
												searchResults
														.setVisibleItemCount(25);
											} else {
												searchResults
														.setVisibleItemCount(groupsInfo
																.size());
											}
										} else {
											searchResults.setVisible(false);
										}
										eventBus.fireEvent(new BusyEvent(false));
									}

								}));
	}

	/**
	 * Get users from the selected group and add them to the table
	 * 
	 * 
	 * @param groupName
	 *            - group name
	 * @param usersInfoList
	 *            - All users info
	 * @param license
	 *            - selected license
	 * @param usersLicenseInfo
	 *            - All users detail
	 */
	public void getUsersFromGroup(final String groupName,
			final List<StagingUsersDto> usersInfoList, final String license,
			final StagingUsersDto usersLicenseInfo, final String timezone,
			final String language) {

		// Busy stays on through the whole callback chain. It is cleared when the group is already
		// registered, on any failure, or when the merge at the end of the chain finishes.
		eventBus.fireEvent(new BusyEvent(true));

		// The list text is expected in the form 'name (dn)'. For 'Sales (cn=Sales,ou=Groups)',
		// splitting on '(' gives 'cn=Sales,ou=Groups)' at index 1, and splitting that on ')'
		// leaves 'cn=Sales,ou=Groups'. Text without '(' throws ArrayIndexOutOfBoundsException
		// here.
		String[] groupNameAndDn = groupName.split("[(]");
		String[] groupDn = groupNameAndDn[1].split("[)]");
		final String groupDistinguishedName = groupDn[0];
		// check if already registered
		addUsersLicenseService
				.checkIfGroupIsAlreadyRegistered(
						groupDistinguishedName,
						new AdminAsyncCallback<Boolean>(
								new AsyncCallback<Boolean>() {
									@Override
									public void onFailure(Throwable caught) {
										new ErrorDialog(
												"Failed to get the users of the group "
														+ caught.getLocalizedMessage())
												.center();
										eventBus.fireEvent(new BusyEvent(false));
									}

									@Override
									public void onSuccess(Boolean isRegistered) {

										// A group already registered for auto assign is refused as
										// a whole, and none of its members are added.
										if (isRegistered) {
											eventBus.fireEvent(new BusyEvent(
													false));
											StringBuilder warningMsg = new StringBuilder();
											warningMsg
													.append(groupDistinguishedName
															+ " group is already registered for auto assign.");
											warningMsg.append("\n");
											warningMsg.append("\n");
											warningMsg
													.append("This group cannot be added again.");
											ChoiceDialogListener listener = new ChoiceDialogListener() {

												@Override
												public void handleChoice(
														String choice) {
													if (choice
															.equalsIgnoreCase(AdminCoreMessages.INSTANCE
																	.ok())) {
														// OK resets the view through refreshView before
														// hiding the shared dialog.
														display.refreshView();
														checkUserIsAdded.hide();
													}

												}
											};

											checkUserIsAdded = new ActionDialog(
													listener,
													"Registered Group", "",
													new String[] { AdminCoreMessages.INSTANCE
															.ok() });
											checkUserIsAdded
													.appendText(warningMsg
															.toString());
											checkUserIsAdded
													.setGlassEnabled(true);
											checkUserIsAdded.center();

										} else {
											// An unregistered group goes on either to the member
											// fetch or to the filtered selection.
											addGroupUsersToTable(
													groupDistinguishedName,
													usersInfoList, license,
													usersLicenseInfo, timezone,
													language);
										}
									}
								}));

	}

	/**
	 * Chooses where the members come from. With no filtered selection, the whole group is fetched
	 * from the directory. Otherwise only the cached members with isSelected true are used, with no
	 * server call. Both paths end in findAlreadyAssignedUsers.
	 */
	private void addGroupUsersToTable(
			final String groupDistinguishedName,
			final List<StagingUsersDto> usersInfoList,
			final String license,
			final StagingUsersDto usersLicenseInfo,
			final String timezone,
			final String language) {
		if (selectedGroupUsers.isEmpty()) {
			addUsersLicenseService
					.getDirectoryLdapGroupUsers(
							groupDistinguishedName,
							new AdminAsyncCallback<List<StagingUsersDto>>(
									new AsyncCallback<List<StagingUsersDto>>() {

										@Override
										public void onFailure(Throwable caught) {
											new ErrorDialog(
													"Failed to get the users of the group "
															+ caught.getLocalizedMessage())
													.center();
											eventBus.fireEvent(new BusyEvent(
													false));
										}

										@Override
										public void onSuccess(
												List<StagingUsersDto> groupUsersInfo) {
											findAlreadyAssignedUsers(
													groupUsersInfo,
													usersInfoList,
													license,
													usersLicenseInfo,
													timezone,
													language);
										}
									}));
		} else {
			// Members whose isSelected is false are dropped here. If none are selected, an empty
			// list flows on and nothing is added to the table.
			List<StagingUsersDto> selectedUsers = new ArrayList<StagingUsersDto>();
			for (StagingUsersDto user : selectedGroupUsers) {
				if (user.isSelected()) {
					selectedUsers.add(user);
				}
			}
			findAlreadyAssignedUsers(
					selectedUsers,
					usersInfoList,
					license,
					usersLicenseInfo,
					timezone,
					language);
		}
	}

	/**
	 * 
	 * Find all the auto assigned users to avoid adding users who are already
	 * present in the registered group table
	 * 
	 * @param groupUsersInfo
	 *            - users of the selected group
	 * @param usersInfoList
	 *            - Users info list
	 * @param license
	 *            - selected license
	 * @param usersLicenseInfo
	 *            - Object which holds users info to display in the table
	 */
	private void findAlreadyAssignedUsers(
			final List<StagingUsersDto> groupUsersInfo,
			final List<StagingUsersDto> usersInfoList,
			final String license,
			final StagingUsersDto usersLicenseInfo,
			final String timezone,
			final String language) {
		// Fetches the emails of every member of the registered auto-assign groups, then passes
		// them to the merge step. A failure ends the chain with busy turned off.
		addUsersLicenseService
				.getAllAutoAssignedGroupUsers(new AdminAsyncCallback<Set<String>>(
						new AsyncCallback<Set<String>>() {

							@Override
							public void onFailure(Throwable caught) {
								eventBus.fireEvent(new BusyEvent(false));
								new ErrorDialog(
										"Failed to get the users of auto assigned groups "
												+ caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(
									Set<String> autoAssignedUsers) {
								removeExistingAndSetUsersInfo(groupUsersInfo,
										usersInfoList, license,
										usersLicenseInfo, timezone, language,
										autoAssignedUsers);
							}

						}));
	}

	/**
	 * Set users info to table after checking already added or assigned users.
	 * 
	 * @param groupUsersInfo
	 *            - users of the selected group
	 * @param usersInfoList
	 *            - Users info list
	 * @param license
	 *            - selected license
	 * @param usersLicenseInfo
	 *            - Object which holds users info to display in the table
	 */
	private void removeExistingAndSetUsersInfo(
			final List<StagingUsersDto> groupUsersInfo,
			final List<StagingUsersDto> usersInfoList,
			final String license,
			final StagingUsersDto usersLicenseInfo,
			final String timezone,
			final String language,
			final Set<String> autoAssignedUsers) {

		// Reloads the server rows so the duplicate check compares against the current staging
		// table, not against what the view last showed.
		addUsersLicenseService
				.retrieveUsersInfo(new AdminAsyncCallback<List<StagingUsersDto>>(
						new AsyncCallback<List<StagingUsersDto>>() {

							@Override
							public void onFailure(Throwable caught) {
								eventBus.fireEvent(new BusyEvent(false));
								new ErrorDialog(
										"Failed to get the user's and their license information "
												+ caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(
									List<StagingUsersDto> usersFromDB) {
								List<String> alreadyAssignedUsers = new ArrayList<String>();
								List<StagingUsersDto> newInfo = new ArrayList<StagingUsersDto>();

								// The map is keyed by email and filled from the server rows plus
								// the unsaved table rows. An email seen twice just overwrites its
								// entry, which does not matter because only presence is tested.
								Map<String, StagingUsersDto> usersInTableMap = new HashMap<String, StagingUsersDto>();
								for (StagingUsersDto userInProcess : usersFromDB) {
									usersInTableMap.put(
											userInProcess.getEmail(),
											userInProcess);
								}
								for (StagingUsersDto userInTable : usersInfoList) {
									if (ClientUtils
											.isStringNullOrEmpty(userInTable
													.getStatus())) {
										usersInTableMap.put(
												userInTable.getEmail(),
												userInTable);
									}
								}
								// Each member ends up in exactly one list. Auto-assigned members
								// and members already present are reported; the rest are stamped
								// and added. For example, with members a, b and c, where a is
								// auto-assigned and b is already staged, only c is added.
								for (StagingUsersDto userDetails : groupUsersInfo) {
									boolean isAssigned = false;
									String email = userDetails.getEmail();
									if (autoAssignedUsers.contains(email)) {
										alreadyAssignedUsers.add(email);
										isAssigned = true;
									}
									if (!isAssigned) {
										if (usersInTableMap.get(email) == null) {
											userDetails.setLicense(license);
											// The empty status marks the row as local and unsaved.
											// The refresh timer, the leave check and later
											// duplicate checks all rely on that marker.
											userDetails.setStatus("");
											userDetails.setTimezone(timezone);
											userDetails.setLanguage(language);
											newInfo.add(userDetails);
										} else {
											alreadyAssignedUsers.add(email);
										}
									}

								}
								// On success, busy ends here, before any warning dialog appears.
								eventBus.fireEvent(new BusyEvent(false));
								// usersInfoList is the caller's list and is changed in place. The
								// new rows are in it even before the table is redrawn.
								usersInfoList.addAll(newInfo);

								if (!alreadyAssignedUsers.isEmpty()) {
									StringBuilder warningMsg = new StringBuilder();
									warningMsg
											.append("Following users of this group are already present in the registered groups or already added to staging table : ");
									int i = 1;
									// With 7 duplicates, i reaches 5 after the fifth email, so '
									// +2 more users.' is appended and the loop stops. With 3
									// duplicates, all three are listed, each followed by a comma.
									String listOfEmails = "";
									// list at most five addresses
									for (String email : alreadyAssignedUsers) {
										listOfEmails += email + ", ";
										if (i == 5) {
											listOfEmails += " +"
													+ (alreadyAssignedUsers
															.size() - i)
													+ " more users.";
											break;
										}
										i++;
									}

									warningMsg.append("\n");
									warningMsg.append(listOfEmails);
									warningMsg.append("\n");
									warningMsg.append("\n");
									warningMsg
											.append("Please note that those users won't be added again.");
									ChoiceDialogListener listener = new ChoiceDialogListener() {

										@Override
										public void handleChoice(String choice) {
											if (choice
													.equalsIgnoreCase(AdminCoreMessages.INSTANCE
															.ok())) {
												// The table is redrawn only after OK. The filtered
												// selection is then cleared, so the next group add
												// fetches the whole group again.
												usersLicenseInfo
														.setUsersInfoList(usersInfoList);
												display.updateInfoOnUI(usersLicenseInfo);
												display.refreshView();
												selectedGroupUsers.clear();
												checkUserIsAdded.hide();
											}
										}

									};

									checkUserIsAdded = new ActionDialog(
											listener,
											"Verify Users",
											"",
											new String[] { AdminCoreMessages.INSTANCE.ok() });
									checkUserIsAdded.appendText(warningMsg
											.toString());
									checkUserIsAdded.setGlassEnabled(true);
									checkUserIsAdded
											.setTextBoxHeight("150px");
									checkUserIsAdded.center();
								} else {
									// With no duplicates, the rows show straight away and the
									// filtered selection is cleared in the same way.
									usersLicenseInfo
											.setUsersInfoList(usersInfoList);
									display.updateInfoOnUI(usersLicenseInfo);
									selectedGroupUsers.clear();
									display.refreshView();
								}

							}
						}));

	}

	/**
	 * Search the added users in staging table
	 * 
	 * @param searchText
	 *            - text to search
	 * @param usersInfoList
	 *            - users detail list
	 */
	public List<StagingUsersDto> search(
			String searchText,
			List<StagingUsersDto> usersInfoList) {
		// A row matches when the search text appears, ignoring case, in its email, names, group
		// DN, status, license or status message. Null fields count as empty text. An empty search
		// text matches every row, since every string contains the empty string.
		List<StagingUsersDto> searchList = new ArrayList<StagingUsersDto>();
		for (StagingUsersDto dto : usersInfoList) {
			String email = (dto.getEmail() != null) ? dto.getEmail()
					.toLowerCase() : "";
			String firstName = (dto.getFirstName() != null) ? dto
					.getFirstName().toLowerCase() : "";
			String lastName = (dto.getLastName() != null) ? dto.getLastName()
					.toLowerCase() : "";
			String status = (dto.getStatus() != null) ? dto.getStatus()
					.toLowerCase() : "";
			String groupDn = (dto.getGroupDn() != null) ? dto.getGroupDn()
					.toLowerCase() : "";
			String license = (dto.getLicense() != null) ? dto.getLicense()
					.toLowerCase() : "";
			String statusMessage = (dto.getStatusMessage() != null) ? dto
					.getStatusMessage().toLowerCase() : "";
			// Lowering searchText inside the loop yields the same value on each pass. A null
			// searchText throws NullPointerException at this point.
			searchText = searchText.toLowerCase();
			if (email.contains(searchText) || firstName.contains(searchText)
					|| lastName.contains(searchText)
					|| groupDn.contains(searchText)
					|| status.contains(searchText)
					|| license.contains(searchText)
					|| statusMessage.contains(searchText)) {
				searchList.add(dto);
			}
		}
		return searchList;
	}

	/**
	 * Check for any user info added to the table then save the users
	 */
	public void onClickAssignButton(final List<StagingUsersDto> usersInfoList) {
		// A null or empty list does nothing at all, not even a busy event.
		if (usersInfoList != null && usersInfoList.size() > 0) {
			eventBus.fireEvent(new BusyEvent(true));
			// The server returns only the rows with valid emails. Comparing the sizes then picks
			// one of three outcomes: none valid, some dropped, or all kept.
			addUsersLicenseService
					.removeInvalidEmails(
							usersInfoList,
							new AdminAsyncCallback<List<StagingUsersDto>>(
									new AsyncCallback<List<StagingUsersDto>>() {

										@Override
										public void onFailure(Throwable caught) {
											eventBus.fireEvent(new BusyEvent(
													false));
										}

										@Override
										public void onSuccess(
												final List<StagingUsersDto> userstoBeSubmitted) {
											// No valid email at all means nothing is saved. OK
											// clears busy and reloads the table from the server.
											if (userstoBeSubmitted.isEmpty()) {
												StringBuilder warningMsg = new StringBuilder();
												warningMsg
														.append("Email Address of users selected for assigning license is not valid.");
												ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

													@Override
													public void handleChoice(
															String choice) {
														if (choice
																.equalsIgnoreCase(AdminCoreMessages.INSTANCE
																		.ok())) {
															eventBus.fireEvent(new BusyEvent(
																	false));
															getDataFromDB();
															invalidEmailDialog
																	.hide();
														}
													}
												};

												invalidEmailDialog = new ActionDialog(
														choiceListener,
														"Invalid Email Address",
														"",
														new String[] { AdminCoreMessages.INSTANCE
																.ok() });
												invalidEmailDialog
														.appendText(warningMsg
																.toString());
												invalidEmailDialog
														.setTextBoxHeight("30px");
												invalidEmailDialog
														.setGlassEnabled(true);
												invalidEmailDialog.center();
											} else if (usersInfoList.size() != userstoBeSubmitted
													.size()) {
												StringBuilder warningMsg = new StringBuilder();
												warningMsg
														.append("Some of the users have invalid email address.Those users won't be registered for assigning license");
												ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

													@Override
													public void handleChoice(
															String choice) {
														if (choice
																.equalsIgnoreCase(AdminCoreMessages.INSTANCE
																		.ok())) {
															saveUsersInfo(userstoBeSubmitted);
														} else {
															confirmSaveDialog
																	.hide();
														}
													}
												};
												confirmSaveDialog = new ConfirmDialog(
														choiceListener,
														warningMsg.toString());
												confirmSaveDialog
														.setGlassEnabled(true);
												confirmSaveDialog.center();
											} else {
												// Every row passed the check, so the caller's
												// original list is saved as is.
												saveUsersInfo(usersInfoList);
											}
										}

									}));
		}
	}

	/**
	 * Open confirmation dialog on click of delete button
	 */
	public void onClickZangDeleteButton(final List<StagingUsersDto> newDto,
			final List<StagingUsersDto> usersTobeReAdded) {

		// The listener reads confirmDialog, which is assigned after the listener is created. This
		// works because handleChoice runs only once the dialog is shown. Here the OK match is
		// case-sensitive, and the dialog closes on either choice.
		ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

			@Override
			public void handleChoice(String choice) {
				if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
					deleteUsers(newDto, usersTobeReAdded);
				}
				confirmDialog.hide();
			}
		};

		StringBuilder confirmationDialogTextBuilder = new StringBuilder();
		confirmationDialogTextBuilder
				.append("All the selected users will be deleted. Please click OK to confirm or CANCEL to go back.");

		confirmDialog = new WarningDialog(choiceListener,
				GeneralMessages.INSTANCE.confirmationPopupTitle(),
				confirmationDialogTextBuilder.toString(),
				new String[] { AdminCoreMessages.INSTANCE.ok(),
						AdminCoreMessages.INSTANCE.cancel() });

		confirmDialog.setGlassEnabled(true);
		confirmDialog.center();

	}

	/**
	 * Get timezones from DB
	 */
	public void getTimeZonesFromDB() {
		// The server array is copied into timezones, while the view receives the array as
		// returned.
		eventBus.fireEvent(new BusyEvent(true));
		addUsersLicenseService
				.getTimeZones(new AdminAsyncCallback<String[]>(
						new AsyncCallback<String[]>() {
							@Override
							public void onFailure(Throwable caught) {
								eventBus.fireEvent(new BusyEvent(false));
								new ErrorDialog("Failed get timezones "
										+ caught.getLocalizedMessage()).center();
							}

							@Override
							public void onSuccess(String[] timeZones) {
								eventBus.fireEvent(new BusyEvent(false));
								timezones = new String[timeZones.length];
								System.arraycopy(timeZones, 0, timezones, 0,
										timeZones.length);
								display.setTimeZones(timeZones);
							}
						}));
	}

	/**
	 * Get languages from DB
	 */
	public void getLanguagesFromDB() {
		// setLanguageList stores a sorted copy; the view receives the map as returned.
		eventBus.fireEvent(new BusyEvent(true));
		addUsersLicenseService
				.getLanguages(new AdminAsyncCallback<Map<String, String>>(
						new AsyncCallback<Map<String, String>>() {
							@Override
							public void onFailure(Throwable caught) {
								eventBus.fireEvent(new BusyEvent(false));
								new ErrorDialog("Failed get languages "
										+ caught.getLocalizedMessage()).center();
							}

							@Override
							public void onSuccess(
									Map<String, String> listOfLanguages) {
								eventBus.fireEvent(new BusyEvent(false));
								setLanguageList(listOfLanguages);
								display.setLanguages(listOfLanguages);
							}
						}));
	}

	/**
	 * Delete selected users
	 * 
	 * @param newDto
	 *            - selected users detail list
	 * @param usersTobeAdded
	 *            - users to add back to the table
	 */
	private void deleteUsers(final List<StagingUsersDto> newDto,
			final List<StagingUsersDto> usersTobeAdded) {
		// newDto is sent for deletion, and the reply is the remaining staged list. usersTobeAdded
		// is appended to that reply before the redraw so those rows stay visible.
		eventBus.fireEvent(new BusyEvent(true));
		addUsersLicenseService
				.deleteUsersFromZangStaging(
						newDto,
						new AdminAsyncCallback<List<StagingUsersDto>>(
								new AsyncCallback<List<StagingUsersDto>>() {

									@Override
									public void onFailure(Throwable caught) {
										eventBus.fireEvent(new BusyEvent(false));
										new ErrorDialog(
												"Failed to delete the users "
														+ caught.getLocalizedMessage())
												.center();
									}

									@Override
									public void onSuccess(
											List<StagingUsersDto> usersLicenseDto) {
										if (usersTobeAdded != null
												&& !usersTobeAdded.isEmpty()) {
											usersLicenseDto
													.addAll(usersTobeAdded);
										}
										StagingUsersDto infoToBeUpdated = new StagingUsersDto();
										infoToBeUpdated
												.setUsersInfoList(usersLicenseDto);
										// The selection model is cleared and delete is disabled,
										// so no earlier selection carries over into the redrawn
										// table.
										display.clearSelectionModel();
										display.updateInfoOnUI(infoToBeUpdated);
										display.setExistingData(usersLicenseDto);
										display.resetSearchBox();
										display.enableDeleteButton(false);
										setCount(usersLicenseDto);
										eventBus.fireEvent(new BusyEvent(false));
									}

								}));
	}

	/**
	 * Set the count of users based on status
	 * 
	 * @param usersLicenseDto
	 *            - All users information
	 */
	private void setCount(List<StagingUsersDto> usersLicenseDto) {
		// Tallies rows per status, then sets the buttons. Assign is enabled first, then disabled
		// again, with cancel enabled, if any row is to be processed or in progress. Two
		// in-progress rows, for example, disable assign. Only failed and cancelled rows leave
		// assign enabled and cancel unchanged.
		int toBeProcessedCount = 0;
		int inProgressCount = 0;
		int failedCount = 0;
		int cancelledCount = 0;
		for (StagingUsersDto dto : usersLicenseDto) {
			// getStatus is called without a null check, so each row passed here needs a non-null
			// status. The empty status of local rows matches no branch.
			if (dto.getStatus().equalsIgnoreCase(TO_BE_PROCESSED)) {
				toBeProcessedCount++;
			} else if (dto.getStatus().equalsIgnoreCase(IN_PROGRESS)) {
				inProgressCount++;
			} else if (dto.getStatus().equalsIgnoreCase(FAILED)) {
				failedCount++;
			} else if (dto.getStatus().equalsIgnoreCase(CANCELLED)) {
				cancelledCount++;
			}
		}
		display.enableAssignButton(true);
		if (toBeProcessedCount > 0 || inProgressCount > 0) {
			display.enableAssignButton(false);
			display.enableCancelButton(true);
		}
		display.setInProgressCount(Integer.toString(inProgressCount));
		display.setToBeProcessedCount(Integer.toString(toBeProcessedCount));
		display.setFailedCount(Integer.toString(failedCount));
		display.setCancelledCount(Integer.toString(cancelledCount));
	}

	/**
	 * Save users detail in DB
	 * 
	 * @param userstoBeSubmitted
	 *            - users to be saved
	 */
	public void saveUsersInfo(List<StagingUsersDto> userstoBeSubmitted) {
		// Does not turn busy on itself; the assign flow has already done so. On success, busy is
		// cleared and getDataFromDB turns it on again for the reload.
		addUsersLicenseService
				.saveUsersToZangStaging(
						userstoBeSubmitted,
						new AdminAsyncCallback<Void>(new AsyncCallback<Void>() {

							@Override
							public void onFailure(Throwable caught) {
								eventBus.fireEvent(new BusyEvent(false));
								new ErrorDialog(
										"Failed to assign license to the users "
												+ caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(Void result) {
								eventBus.fireEvent(new BusyEvent(false));
								getDataFromDB();
								display.resetSearchBox();
							}
						}));
	}

	/**
	 * Get the selected user info from LDAP and add user to table.
	 * 
	 * @param searchText
	 *            - LDAP users search result
	 * @param license
	 *            - selected license
	 * @param usersInfoList
	 *            - User's detail
	 * @param usersLicenseInfo
	 *            - user's detail to update to UI
	 * @param timezone
	 *            - selected timezone
	 * @param language
	 *            - selected language
	 */
	public void getLdapInfo(
			final String searchText,
			final String license,
			final List<StagingUsersDto> usersInfoList,
			final StagingUsersDto usersLicenseInfo,
			final String timezone,
			final String language) {
		
		// searchText is the chosen list entry. It must be a key from the latest search, because
		// ldapUsersInfo holds only that search's results.
		final StagingUsersDto userInfo = ldapUsersInfo
				.get(searchText);
		// A user without an email is refused locally, with no server call and no busy state.
		if (ClientUtils.isStringNullOrEmpty(userInfo.getEmail())) {
			StringBuilder warningMsg = new StringBuilder();
			warningMsg
					.append("This user cannot be added as the email address is empty.");
			WarningDialog warningDialog = new WarningDialog(
					AdminCoreMessages.INSTANCE.choiceDialogWarningTitle(),
					warningMsg.toString());
			warningDialog.setWidth("400px");
			warningDialog.setHeight("200px");
			warningDialog.getMsgWidget().setPixelSize(400, 200);
			warningDialog.setGlassEnabled(true);
			warningDialog.center();
			display.refreshView();
		} else {
			eventBus.fireEvent(new BusyEvent(true));
			// The map goes from member email to the DN of the auto-assign group the member belongs
			// to, so the warning can name that group.
			addUsersLicenseService
					.getAutoAssignUsersMap(new AdminAsyncCallback<Map<String, String>>(
							new AsyncCallback<Map<String, String>>() {

								@Override
								public void onFailure(Throwable caught) {
									eventBus.fireEvent(new BusyEvent(false));
									new ErrorDialog(
											"Failed to get the users of auto assigned groups "
													+ caught.getLocalizedMessage())
											.center();
								}

								@Override
								public void onSuccess(
										Map<String, String> autoAssignedUsers) {
									removeExistingAndSetUsersInfo(userInfo,
											usersInfoList, license,
											usersLicenseInfo, timezone,
											language, autoAssignedUsers);
								}

							}));
		}
	}

	/**
	 * Set users info to table after checking already added or assigned users.
	 * 
	 * @param userInfo
	 *            - Selected user info
	 * @param usersInfoList
	 *            - Users info list
	 * @param license
	 *            - selected license
	 * @param usersLicenseInfo
	 *            - Object which holds users info to display in the table
	 */
	private void removeExistingAndSetUsersInfo(
			final StagingUsersDto userInfo,
			final List<StagingUsersDto> usersInfoList,
			final String license,
			final StagingUsersDto usersLicenseInfo,
			final String timezone,
			final String language,
			final Map<String, String> autoAssignedUsers) {

		// Same merge as the group version, but for a single user. The auto-assign lookup is a map
		// here, so the refusal can name the registered group.
		addUsersLicenseService
				.retrieveUsersInfo(new AdminAsyncCallback<List<StagingUsersDto>>(
						new AsyncCallback<List<StagingUsersDto>>() {

							@Override
							public void onFailure(Throwable caught) {
								eventBus.fireEvent(new BusyEvent(false));
								new ErrorDialog(
										"Failed to get the user's and their license information "
												+ caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(
									List<StagingUsersDto> usersFromDB) {
								boolean isRegisteredUser = false;
								boolean isAssigned = false;
								String registeredGroupDn = null;
								// Keys are the emails of the server rows plus the unsaved table
								// rows, exactly as in the group merge.
								Map<String, StagingUsersDto> usersInTableMap = new HashMap<String, StagingUsersDto>();
								for (StagingUsersDto userInProcess : usersFromDB) {
									usersInTableMap.put(
											userInProcess.getEmail(),
											userInProcess);
								}
								for (StagingUsersDto userInTable : usersInfoList) {
									if (ClientUtils
											.isStringNullOrEmpty(userInTable
													.getStatus())) {
										usersInTableMap.put(
												userInTable.getEmail(),
												userInTable);
									}
								}
								StringBuilder warningMsg = new StringBuilder();

								// Auto-assign membership is checked first. Only a user outside
								// every registered group is then tested against the table.
								if (autoAssignedUsers.get(userInfo.getEmail()) != null) {
									registeredGroupDn = autoAssignedUsers
											.get(userInfo.getEmail());
									isRegisteredUser = true;
									warningMsg
											.append(userInfo.getEmail()
													+ " is already a user of auto assigned group - "
													+ registeredGroupDn);
									warningMsg.append("\n");
									warningMsg.append("\n");
									warningMsg
											.append("This user cannot be added again.");
								}
								if (!isRegisteredUser) {
									// An email absent from both the server rows and the unsaved
									// rows is stamped with the chosen license, timezone, language
									// and an empty status. It is then appended to the caller's
									// list.
									if (usersInTableMap.get(userInfo.getEmail()) == null) {
										List<StagingUsersDto> newInfo = new ArrayList<StagingUsersDto>();
										userInfo.setLicense(license);
										userInfo.setStatus("");
										userInfo.setTimezone(timezone);
										userInfo.setLanguage(language);
										newInfo.add(userInfo);
										usersInfoList.addAll(newInfo);

									} else {
										isAssigned = true;
										warningMsg
												.append(userInfo.getEmail()
														+ " is already added to the table ");
										warningMsg.append("\n");
										warningMsg.append("\n");
										warningMsg
												.append("This user cannot be added again.");
									}
								}
								// Either refusal shows a single dialog; otherwise the table is
								// redrawn with the new row. Busy is cleared afterwards in both
								// cases.
								if (isRegisteredUser || isAssigned) {
									ChoiceDialogListener listener = new ChoiceDialogListener() {

										@Override
										public void handleChoice(String choice) {
											if (choice
													.equalsIgnoreCase(AdminCoreMessages.INSTANCE
															.ok())) {
												display.refreshView();
												checkUserIsAdded.hide();
											}
										}
									};

									checkUserIsAdded = new ActionDialog(
											listener, "Registered User", "",
											new String[] { AdminCoreMessages.INSTANCE.ok() });
									checkUserIsAdded.appendText(warningMsg
											.toString());
									checkUserIsAdded.setGlassEnabled(true);
									checkUserIsAdded.center();
								} else {
									usersLicenseInfo
											.setUsersInfoList(usersInfoList);
									display.updateInfoOnUI(usersLicenseInfo);
									display.refreshView();
								}
								eventBus.fireEvent(new BusyEvent(false));
							}

						}));

	}

	/**
	 * Warn about users that have already been submitted before updating the
	 * table
	 * 
	 * @param newUsersInfoList
	 * @param allUsersInfoList
	 * @param usersLicenseInfo
	 */
	public void removeDuplicates(
			final List<StagingUsersDto> newUsersInfoList,
			final List<StagingUsersDto> allUsersInfoList,
			final StagingUsersDto usersLicenseInfo) {
		// Compares newUsersInfoList with the server rows by email, and never reports null or empty
		// emails. allUsersInfoList is expected to already contain the new rows, because the cancel
		// choice removes them from it.
		addUsersLicenseService
				.retrieveUsersInfo(new AdminAsyncCallback<List<StagingUsersDto>>(
						new AsyncCallback<List<StagingUsersDto>>() {

							@Override
							public void onFailure(Throwable caught) {
								new ErrorDialog(
										"Failed to get the user's and their license information "
												+ caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(
									List<StagingUsersDto> usersLicenseDto) {

								List<String> alreadyAssignedUsers = new ArrayList<String>();
								if (usersLicenseDto != null
										&& !usersLicenseDto.isEmpty()) {
									Map<String, StagingUsersDto> usersFromDBMap = new HashMap<String, StagingUsersDto>();
									for (StagingUsersDto dto : usersLicenseDto) {
										usersFromDBMap.put(dto.getEmail(), dto);
									}
									for (StagingUsersDto dto : newUsersInfoList) {
										String email = dto.getEmail();
										if (email != null && !email.isEmpty()) {
											if (usersFromDBMap.get(email) != null) {
												alreadyAssignedUsers.add(dto.getEmail());
											}
										}
									}
								}

								// The reported emails are written with List.toString, giving the
								// bracketed, comma-separated form.
								if (!alreadyAssignedUsers.isEmpty()) {
									StringBuilder warningMsg = new StringBuilder();
									warningMsg
											.append("These users have already been submitted.");
									warningMsg.append("\n");
									warningMsg.append(alreadyAssignedUsers
											.toString());
									warningMsg.append("\n");
									warningMsg
											.append("By proceeding license will be overwritten for these users ");

									ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

										@Override
										public void handleChoice(String choice) {
											// OK shows all rows, including those already
											// submitted. Any other choice removes the new rows
											// from allUsersInfoList with removeAll, which matches
											// elements through equals, and only refreshes the view
											// without calling updateInfoOnUI.
											if (choice
													.equalsIgnoreCase(AdminCoreMessages.INSTANCE
															.ok())) {
												usersLicenseInfo
														.setUsersInfoList(allUsersInfoList);
												display.updateInfoOnUI(usersLicenseInfo);
												display.refreshView();
											} else {
												display.refreshView();
												allUsersInfoList
														.removeAll(newUsersInfoList);
											}
										}
									};
									confirmSaveDialog = new ConfirmDialog(
											choiceListener,
											warningMsg.toString());
									confirmSaveDialog.setGlassEnabled(true);
									confirmSaveDialog.center();
								} else {
									usersLicenseInfo
											.setUsersInfoList(allUsersInfoList);
									display.updateInfoOnUI(usersLicenseInfo);
									display.refreshView();
								}
							}
						}));
	}

	/**
	 * Check if user has added any users and is going to some other page
	 * 
	 * @return true if it is ok to leave the page
	 */
	public boolean okToleave() {
		// Returning false holds the navigation while the leave dialog is shown, so any pending
		// change blocks leaving until that dialog's listener runs.
		if (somethingChanged()) {
			if (confirmLeave == null) {
				OkToLeaveDialogListener listener = new OkToLeaveDialogListener() {

					@Override
					public void leaving() {
						// On leaving, the unsaved rows gathered in somethingChanged are removed
						// from the view's list, and the table is redrawn without them.
						display.refreshView();
						StagingUsersDto newDto = new StagingUsersDto();
						List<StagingUsersDto> usersInfo = display
								.getUsersInfo();
						usersInfo.removeAll(somethingChanged);
						newDto.setUsersInfoList(usersInfo);
						display.updateInfoOnUI(newDto);
					}

				};
				confirmLeave = new OkToLeaveDialog(listener);
			}
			confirmLeave.show("ADD_UPDATE_USERS_LICENSE",
					History.getToken());
			return false;
		}
		return true;
	}

	/**
	 * To check users are added and user might move to other page without saving
	 * or clearing the values
	 * 
	 * @return true if something has changed
	 */
	public boolean somethingChanged() {
		// checkIfSomeUsersAreAdded runs first, and because of short-circuit evaluation it is the
		// only condition checked when it finds unsaved rows. The other conditions treat any list
		// selection past index 0, or any search text, as a change.
		if (checkIfSomeUsersAreAdded() || display.getUserOrGroup() > 0
				|| !display.getSearchText().isEmpty()
				|| display.getSelectedLicense() > 0
				|| display.getSelectedTimezone() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * To check if users are added to the table but not submitted
	 * 
	 * @return true if some users are added but not submitted
	 */
	public boolean checkIfSomeUsersAreAdded() {
		// As a side effect, every unsaved row is recorded in somethingChanged, which the leave
		// listener depends on. That list is added to on each call and never reset here.
		List<StagingUsersDto> userInfo = display.getUsersInfo();
		boolean isChanged = false;
		for (StagingUsersDto info : userInfo) {
			if (ClientUtils.isStringNullOrEmpty(info.getStatus())) {
				somethingChanged.add(info);
				isChanged = true;
			}
		}
		return isChanged;
	}

	/**
	 * check if zang is configured or not and enable/disable widgets
	 */
	public void isZangConfigured(final CaptionPanel viewUserLicensePanel) {
		// Unlike the no-argument check, this one also switches the panel's widgets. When Zang is
		// not configured, all are disabled. For non-admins, all are disabled except the auditor
		// widgets. For admins, all are enabled with cancel and delete off. Licenses, expiry and
		// the company name load in every case.
		zangConfigurationService
				.isZangConfigured(new AdminAsyncCallback<Boolean>(
						new AsyncCallback<Boolean>() {

							@Override
							public void onFailure(Throwable caught) {
								new ErrorDialog(caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(Boolean isConfigured) {
								display.setIsZangConfigured(isConfigured);
								if (!isConfigured) {
									isZangConfigured = false;
									ClientUtils
											.disableWidgets(viewUserLicensePanel
													.iterator());
								} else {
									isZangConfigured = true;
									if (!AdminApp.isAdmin()) {
										ClientUtils
												.disableWidgets(viewUserLicensePanel
														.iterator());
										display.enableAuditorWidgets();
									} else {
										ClientUtils
												.enableWidgets(viewUserLicensePanel
														.iterator());
										display.enableCancelButton(false);
										display.enableDeleteButton(false);
									}
								}
								// The license column is redrawn first, and retrieveUsersInfo runs
								// only inside this success callback. A failed license fetch
								// therefore leaves the table unloaded.
								addUsersLicenseService
										.getLicenses(new AdminAsyncCallback<List<String>>(
												new AsyncCallback<List<String>>() {

													@Override
													public void onFailure(
															Throwable caught) {
														new ErrorDialog(
																"Failed to get the license list "
																		+ caught.getLocalizedMessage())
																.center();
													}

													@Override
													public void onSuccess(
															List<String> licenses) {
														display.reDrawLicenseColumn(licenses);
														retrieveUsersInfo();
													}

												}));

								getLicenseExpiry(display.getExpiryLabel(),
										display.getLicenseListBox());
								getCompanyName();
							}

						}));
	}

	/**
	 * Check if Zang is configured and, if so, load the license and users data
	 */
	private void isZangConfigured() {
		// Used by initView. It loads data only when Zang is configured and leaves widgets alone.
		// getDataFromDB wraps that load in the busy state.
		zangConfigurationService
				.isZangConfigured(new AdminAsyncCallback<Boolean>(
						new AsyncCallback<Boolean>() {

							@Override
							public void onFailure(Throwable caught) {
								new ErrorDialog(caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(Boolean isConfigured) {
								display.setIsZangConfigured(isConfigured);
								if (isConfigured) {
									isZangConfigured = true;
									getLicenseExpiry(display.getExpiryLabel(),
											display.getLicenseListBox());
									getDataFromDB();
									getCompanyName();
								}

							}

						}));
	}

	/**
	 * Get the license expiry dates, fill the license list box and show a
	 * warning for expired or soon expiring licenses
	 * 
	 * @param licenseExpiry
	 *            - label for the expiry warning
	 * @param licenseListBox
	 *            - list box of licenses
	 */
	public void getLicenseExpiry(final Label licenseExpiry,
			final ListBox licenseListBox) {
		// Keys are license labels, and values are expiry times in milliseconds, with 0 meaning no
		// expiry.
		addUsersLicenseService
				.getLicenseExpiryDate(new AdminAsyncCallback<Map<String, Long>>(
						new AsyncCallback<Map<String, Long>>() {
							@Override
							public void onFailure(Throwable caught) {
								new ErrorDialog(
										"Failed to get license expiry date "
												+ caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(
									Map<String, Long> licenseExpiryMap) {
								StringBuilder builder = new StringBuilder();
								licenseListBox.clear();
								for (Map.Entry<String, Long> entry : licenseExpiryMap
										.entrySet()) {
									licenseListBox.addItem(entry.getKey());
								}
								// The map is walked twice in the same order: first to add the
								// options, then to colour them. i therefore stays aligned with the
								// option index.
								int i = 0;
								SelectElement selectElement = SelectElement
										.as(licenseListBox.getElement());
								NodeList<OptionElement> options = selectElement
										.getOptions();
								for (Map.Entry<String, Long> entry : licenseExpiryMap
										.entrySet()) {
									long expirationTime = entry.getValue();
									// A zero value is treated as no expiry and shown green.
									if (expirationTime != 0) {
										Date date = new Date();
										// getTimezoneOffset is in minutes and is positive west of
										// UTC. Negating it and multiplying by 60000 shifts the
										// stored time to local time. At UTC+5:30, the offset -330
										// becomes 330, which adds 19,800,000 ms.
										int offset = date.getTimezoneOffset();
										offset = offset * -1;
										long localExpirationTime = expirationTime
												+ (offset * 60 * 1000);
										long currentTime = date.getTime();
										Date expirationDate = new Date(
												localExpirationTime);
										long diff = localExpirationTime
												- currentTime;
										// diff is now seconds left. Below 0 means expired; from 0
										// up to the limit means about to expire. With 10 days
										// left, diff is 864,000, which is within 2,678,400, so the
										// option turns red.
										diff = diff / 1000L;
										// 31 days in seconds
										long aboutToExpireTime = 2678400L;
										// Only the first space-separated word of the key is named
										// in the warning, so a key such as 'Essential 50' is
										// reported as Essential.
										String[] licenseAndCount = entry
												.getKey().split(" ");
										String licenseName = licenseAndCount[0];
										if (diff < 0) {
											builder.append(licenseName
													+ " license has been expired on "
													+ expirationDate
															.toLocaleString()
													+ ". ");
											options.getItem(i).getStyle()
													.setColor("#FF0000");
										} else if (diff <= aboutToExpireTime) {
											builder.append(licenseName
													+ " license is about to expire on "
													+ expirationDate
															.toLocaleString()
													+ ". ");
											options.getItem(i).getStyle()
													.setColor("#FF0000");
										} else {
											options.getItem(i).getStyle()
													.setColor("#32CD32");
										}
									} else {
										options.getItem(i).getStyle()
												.setColor("#32CD32");
									}
									i++;
								}

								String warningText = builder.toString();
								// The label text changes only when there is a warning. With none,
								// the label keeps its old text and only the warning image is
								// hidden.
								if (!ClientUtils.isStringNullOrEmpty(warningText)) {
									licenseExpiry.setText(warningText);
									display.setWarningImage(true);
								} else {
									display.setWarningImage(false);
								}
							}
						}));

	}

	/**
	 * Open confirmation pop up on click of cancel button. Upon confirmation,
	 * cancel the processing of submitted users and refresh the table.
	 */
	public void onClickCancelButton(final List<StagingUsersDto> usersToBeReAdded) {
		// Asks for confirmation first, and only OK calls the cancel service. Any other choice does
		// nothing here, and no busy event wraps the call.
		StringBuilder warningMsg = new StringBuilder();

		warningMsg
				.append("Please note: There is some time delay between the processing of users and their status correctly reflecting on the UI.");
		warningMsg.append("\n");
		warningMsg
				.append("In progress operations in Spaces will not be cancelled, but processing of submitted users will be abandoned in AADS.");
		warningMsg.append("\n");
		warningMsg
				.append("Click OK to proceed.");

		ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

			@Override
			public void handleChoice(String choice) {
				if (choice.equalsIgnoreCase(AdminCoreMessages.INSTANCE.ok())) {
					addUsersLicenseService
							.cancel(new AdminAsyncCallback<List<StagingUsersDto>>(
									new AsyncCallback<List<StagingUsersDto>>() {

										@Override
										public void onFailure(Throwable caught) {
											new ErrorDialog(
													"Failed to cancel the users "
															+ caught.getLocalizedMessage())
													.center();
										}

										@Override
										public void onSuccess(
												List<StagingUsersDto> usersLicenseDto) {
											// The service reply holds the staged rows.
											// usersToBeReAdded is appended so the rows the caller
											// passed in stay in the table.
											if (usersToBeReAdded != null
													&& !usersToBeReAdded
															.isEmpty()) {
												usersLicenseDto
														.addAll(usersToBeReAdded);
											}
											StagingUsersDto infoToBeUpdated = new StagingUsersDto();
											infoToBeUpdated
													.setUsersInfoList(usersLicenseDto);
											display.updateInfoOnUI(infoToBeUpdated);
											display.setExistingData(usersLicenseDto);
											display.resetSearchBox();
											// Cancel is disabled before setCount, which enables it
											// again if any row remains to be processed or in
											// progress.
											display.enableCancelButton(false);
											setCount(usersLicenseDto);
											StringBuilder warningMsg = new StringBuilder();
											warningMsg
													.append("Cancellation has been done.");
											warningMsg.append("\n");
											warningMsg
													.append("Please run an audit from 'View and Manage' page to check if there are any discrepancies caused by performing the cancellation.");
											ChoiceDialogListener listener = new ChoiceDialogListener() {

												@Override
												public void handleChoice(
														String choice) {
													if (choice
															.equalsIgnoreCase(AdminCoreMessages.INSTANCE
																	.ok())) {
														cancelActionDialog.hide();
													}
												}
											};

											cancelActionDialog = new ActionDialog(
													listener,
													"Cancel Action ", "",
													new String[] { AdminCoreMessages.INSTANCE
															.ok() });
											cancelActionDialog
													.appendText(warningMsg
															.toString());
											cancelActionDialog
													.setGlassEnabled(true);
											cancelActionDialog.center();
										}

									}));
				}
			}
		};

		confirmSaveDialog = new ConfirmDialog(choiceListener,
				warningMsg.toString());
		confirmSaveDialog.setGlassEnabled(true);
		confirmSaveDialog.center();
	}

	public String[] getTimezones() {
		// Returns a copy, so callers cannot change the stored array.
		String[] tz = new String[timezones.length];
		System.arraycopy(timezones, 0, tz, 0, timezones.length);
		return tz;
	}

	/**
	 * @param timeZones
	 *            The timeZones to set
	 */

	public void setTimezones(String[] timeZones) {
		// Stores a copy of the given array rather than the array itself.
		timezones = new String[timeZones.length];
		System.arraycopy(timeZones, 0, timezones, 0, timeZones.length);
	}

	/**
	 * Get Language list
	 * 
	 * @return - Map of languages
	 */
	public Map<String, String> getLanguageList() {
		// Returns a HashMap copy, so the sorted key order of the stored TreeMap is not kept.
		return new HashMap<String, String>(languageList);
	}

	/**
	 * Set Language list
	 * 
	 * @param languageList
	 *            - Language list
	 */
	public void setLanguageList(Map<String, String> languageList) {
		// Copies into a TreeMap so the stored languages are sorted by key.
		this.languageList = new TreeMap<String, String>(languageList);
	}

	/**
	 * Get the license names and set them on the view
	 */
	public void getLicenseNames() {
		// Fills the view's license list. The configuration check, by contrast, redraws the table's
		// license column.
		addUsersLicenseService
				.getLicenses(new AdminAsyncCallback<List<String>>(
						new AsyncCallback<List<String>>() {

							@Override
							public void onFailure(Throwable caught) {
								new ErrorDialog(
										"Failed to get the license list "
												+ caught.getLocalizedMessage())
										.center();
							}

							@Override
							public void onSuccess(List<String> licenses) {
								display.setLicensesList(licenses);
							}

						}));
	}

	/**
	 * Check if any user's LDAP sync is in progress
	 * 
	 * @param syncInProcessLabel
	 */
	public void isLADPSyncInProcess(final Label syncInProcessLabel) {
		// A sync in progress blocks both assign and delete, and a failed status check also
		// disables assign.
		addUsersLicenseService
				.anyLDAPSyncIsInProgress(new AdminAsyncCallback<Boolean>(
						new AsyncCallback<Boolean>() {

							@Override
							public void onFailure(Throwable caught) {
								new ErrorDialog(
										"Failed to get LADP Sync Status"
												+ caught.getLocalizedMessage())
										.center();
								display.enableAssignButton(false);
							}

							@Override
							public void onSuccess(Boolean status) {
								display.setIsOtherSyncInProgress(status);
								if (status) {
									display.setWarningImageForSync(true);
									syncInProcessLabel
											.setText(ZangManagementMessages.INSTANCE
													.ongoingSyncWarningMessage());
									display.enableAssignButton(false);
									display.enableDeleteButton(false);
								} else {
									// With no sync, the warning goes away, but assign and delete
									// are not re-enabled here.
									display.setWarningImageForSync(false);
									syncInProcessLabel.setText("");
								}
							}
						}));
	}
	
	public void onClickFilterButton(final String groupName) {

		// Uses the same 'name (dn)' parsing as getUsersFromGroup. The members are fetched from the
		// directory only while the cache is empty; otherwise the window opens on the cached list.
		String[] groupNameAndDn = groupName.split("[(]");
		String[] groupDn = groupNameAndDn[1].split("[)]");
		final String groupDistinguishedName = groupDn[0];
		if (selectedGroupUsers.isEmpty()) {
			addUsersLicenseService
					.getDirectoryLdapGroupUsers(
							groupDistinguishedName,
							new AdminAsyncCallback<List<StagingUsersDto>>(
									new AsyncCallback<List<StagingUsersDto>>() {

										@Override
										public void onFailure(Throwable caught) {
											new ErrorDialog(
													"Failed to get the users of the group "
															+ caught.getLocalizedMessage())
													.center();
											eventBus.fireEvent(new BusyEvent(
													false));
										}

										@Override
										public void onSuccess(
												List<StagingUsersDto> groupUsersInfo) {
											// The returned list replaces the cache. Later
											// selection flags and clearSelectedUsers therefore act
											// on this same list.
											selectedGroupUsers = groupUsersInfo;
											openFilterWindow(groupDistinguishedName);
										}
									}));
		} else {
			openFilterWindow(groupDistinguishedName);
		}

	}

	private void openFilterWindow(String groupDistinguishedName){
		// A new filter presenter is linked back to this one, and the window is given the cached
		// members and the group DN.
		FilterUsersFromGroupPresenter filterUsersFromGroupPresenter = new FilterUsersFromGroupPresenter();
		filterUsersFromGroupPresenter.setParentPresenter(this);
		FilterUsersFromGroup filterUsersFromGroup = new FilterUsersFromGroup(
				selectedGroupUsers, groupDistinguishedName);
		filterUsersFromGroupPresenter.setView(filterUsersFromGroup);
	}
	
	public void setSelectedGroupUsers(List<StagingUsersDto> groupUsers) {
		// Replaces the cached members and updates the filter button through the view. The next
		// group add then uses only the members flagged selected.
		this.selectedGroupUsers = groupUsers;
		display.setFilterButtonColor();
	}
	
	public void clearSelectedUsers(){
		// Empties the cache in place, so the next filter or group add fetches the whole group
		// again.
		this.selectedGroupUsers.clear();
	}
}
