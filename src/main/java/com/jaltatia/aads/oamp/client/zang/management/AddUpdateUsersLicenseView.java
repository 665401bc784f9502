package com.jaltatia.aads.oamp.client.zang.management;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.GeneralResources;
import com.jaltatia.cas.ac.client.components.entry.ExtendedTextBox;
import com.jaltatia.cas.ac.client.components.simplepager.CustomSimplePager;
import com.jaltatia.cas.ac.client.event.TextChangeEvent;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.SelectionCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Button;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the display contract the presenter calls into; every public override below is reached
 * from the presenter or from the UiBinder handlers.
 */
public class AddUpdateUsersLicenseView extends Composite implements AddUpdateUsersLicenseDisplay,Reflection {

    interface AddUpdateUsersLicenseViewUiBinder extends UiBinder<Widget, AddUpdateUsersLicenseView> {

    }

    /**
     * Filters the rows already in the table on the client; unlike usersSearchBox, it never
     * triggers a remote lookup.
     */
    @UiField
    protected  ExtendedTextBox searchBox;
    @UiField
    protected CaptionPanel border;
    /**
     * Typed user or group name; its text is both the lookup query and, after a pick from
     * searchResults, the value the add and filter buttons send to the presenter.
     */
    @UiField
    protected ExtendedTextBox usersSearchBox;
    /**
     * Suggestion list filled by the presenter's search calls; it stays hidden until results arrive
     * and is hidden again once an entry is picked.
     */
    @UiField
    protected ListBox searchResults;
    /**
     * Each entry's value must be an integer string, because the change handler and updateInfoOnUI
     * parse it into the table page size.
     */
    @UiField
    protected ListBox paginationLimit;
    @UiField
    protected  ListBox listOfLicenses;
    @UiField
    protected  Label licenseLabel;
    @UiField
    protected ListBox listOfTimeZones;
    @UiField
    protected Label timezoneLabel;
    @UiField
    protected ListBox listOfLanguages;
    @UiField
    protected Label languageLabel;
    @UiField
    protected  ListBox searchCriteria;
    @UiField
    protected Label searchLabel;
    @UiField
    protected  Label displayLabel;
    @UiField
    protected Label usersPerPage;
    @UiField
    protected  CustomSimplePager pager;
    @UiField
    protected Button addButton;
    @UiField
    protected  Button filterButton;
    @UiField
    protected  PushButton assignButton;
    @UiField
    protected PushButton deleteButton;
    @UiField
    protected CellTable<StagingUsersDto> viewUsersLicenseTable;
    @UiField
    protected  Label companyId;
    @UiField
    protected  Label companyName;
    @UiField
    protected  Label toBeProcessed;
    @UiField
    protected  Label toBeProcessedCount;
    @UiField
    protected  Label inProgress;
    @UiField
    protected Label inProgressCount;
    @UiField
    protected Label failed;
    @UiField
    protected Label failedCount;
    @UiField
    protected  Label cancelledCount;
    @UiField
    protected Label cancelled;
    @UiField
    protected  Label descriptionLabel;
    @UiField
    protected Label searchEnterpriseUsersLabel;
    @UiField
    protected Label allocateLicenseLabel;
    @UiField
    protected Label licenseExpiryLabel;
    @UiField
    protected Label syncInProcessLabel;
    @UiField
    protected Image warningImage;
    @UiField
    protected Image warningImageForSync;
    @UiField
    protected  PushButton cancelButton;
    // string constants
    private static final String FAILED="FAILED";
    /**
     * Status values are compared case-insensitively throughout, so "failed" and "FAILED" are
     * treated alike.
     */
    private static final String TO_BE_PROCESSED="TO_BE_PROCESSED";
    private static final String IN_PROGRESS="IN_PROGRESS";
    /**
     * Shared by the checkbox column, the select-all header and the delete button, so whatever is
     * ticked in the table is exactly the set handed over for deletion.
     */
    MultiSelectionModel<StagingUsersDto> selectionModel = new MultiSelectionModel<StagingUsersDto>();
    /**
     * Feeds the table; its list is only ever cleared and refilled, never replaced, because
     * columnSortHandler keeps a reference to this same list.
     */
    ListDataProvider<StagingUsersDto> listDataProvider = new ListDataProvider<StagingUsersDto>();

    /**
     * Rendered instead of a live checkbox for non-admin users and for rows whose status blocks
     * selection, so those rows cannot be ticked.
     */
    private static final SafeHtml INPUT_UNCHECKED_DISABLED = SafeHtmlUtils.fromSafeConstant("<input type=\"checkbox\" disabled=\"disabled\"/>");

    /**
     * The constant SELECT_DISABLED_TAG.
     */
    private static final SafeHtml SELECT_DISABLED_TAG = SafeHtmlUtils.fromSafeConstant("<select tabindex=\"-1\" disabled>");

    /**
     * The constant SELECT_CLOSING_TAG.
     */
    private static final SafeHtml SELECT_CLOSING_TAG = SafeHtmlUtils.fromSafeConstant("</select>");

    /**
     * Its templates escape the license text put into the option markup of the read-only license
     * drop-down.
     */
    private OptionTemplate optionTemplate = GWT.create(OptionTemplate.class);
    /**
     * Created in initUsersLicenseTable over listDataProvider's list; each sortable column,
     * including every rebuilt license column, registers its comparator here.
     */
    ColumnSortEvent.ListHandler<StagingUsersDto> columnSortHandler ;
    /**
     * Holds the list the select-all header and its updater iterate; setExistingData points it at
     * usersInfoList and onChangeSearchBox points it at the filtered rows.
     */
    StagingUsersDto usersLicenseInfo = new StagingUsersDto();
    /**
     * Working set of staged rows; the getters hand out this same list object, so changes made by
     * callers are seen here and by the action buttons.
     */
    List<StagingUsersDto> usersInfoList = new ArrayList<StagingUsersDto>();
    private static final String CANCELLED = "CANCELLED";
    private AddUpdateUsersLicensePresenter presenter;
    private SelectionCell categoryCell;
    /**
     * Options for the license drop-down column; it is read when a license cell is created, so
     * changing it only takes effect after reDrawLicenseColumn rebuilds the column.
     */
    private List<String> licensesList = new ArrayList<String>();
    private Column<StagingUsersDto, String> categoryColumn;
    /**
     * Starts false, so delete, cancel and assign stay disabled until setIsZangConfigured(true) is
     * called and the matching enable method runs again.
     */
    private boolean isConfigured = false;
    /**
     * Only consulted by the select-all updater, which keeps the delete button disabled while it is
     * true.
     */
    private boolean isOtherSyncInProgress = false;
    /**
     * Matched case-insensitively against the searchCriteria text to choose between user lookup and
     * group lookup.
     */
    private static final String USER="User";
    private static final String GROUP="Group";


    @Override
    public void initView(){
        // createAndBindUi must run before anything below, because it fills every @UiField;
        // touching a widget earlier would hit null.
        AddUpdateUsersLicenseViewUiBinder uiBinder = GWT.create(AddUpdateUsersLicenseViewUiBinder.class);
        initWidget(uiBinder.createAndBindUi(this));
        // The license list arrives through setLicenseInfo and setLicensesList, so listOfLicenses
        // may still be empty right after this call.
        presenter.getLicenseNames();
        filterButton.setVisible(false);
        descriptionLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
        searchEnterpriseUsersLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
        allocateLicenseLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
        licenseExpiryLabel.getElement().getStyle().setColor("red");
        licenseExpiryLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
        licenseExpiryLabel.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
        // The presenter writes into syncInProcessLabel; the styling that follows makes any text it
        // gets show as a bold red warning.
        presenter.isLADPSyncInProcess(syncInProcessLabel);
        syncInProcessLabel.getElement().getStyle().setColor("red");
        syncInProcessLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
        syncInProcessLabel.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
        searchResults.setVisible(false);
        presenter.getTimeZonesFromDB();
        cancelButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Appended without the blank first entry that setTimeZones adds, so until setTimeZones
        // runs, index 0 is a real zone, yet the add handler still treats index 0 as no zone.
        String[] timezones =presenter.getTimezones();
        for(int i=0;i<timezones.length;i++){
            listOfTimeZones.addItem(timezones[i]);
        }

        presenter.getLanguagesFromDB();

        // Map keys are the visible language names and map values become the option values read by
        // the add handler.
        for(String key:presenter.getLanguageList().keySet()){
            listOfLanguages.addItem(key,presenter.getLanguageList().get(key));
        }

        paginationLimit.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                // A non-numeric option value would throw NumberFormatException here; for example
                // an option valued "25" gives 25 rows per page.
                int limit = Integer.parseInt(paginationLimit.getValue(paginationLimit.getSelectedIndex()));
                viewUsersLicenseTable.setPageSize(limit);
            }
        });

        searchCriteria.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                // Switching between user and group throws away the current query and suggestions,
                // because a name picked under one mode means nothing in the other.
                usersSearchBox.setText("");
                searchResults.clear();
                searchResults.setVisible(false);
                String userOrGroup =searchCriteria.getItemText(searchCriteria.getSelectedIndex());
                // Only the user case hides the filter button; in group mode it stays hidden until
                // a group is picked in onSelectUserOrGroup.
                if(userOrGroup.equalsIgnoreCase(USER)) {
                    filterButton.setVisible(false);
                }
            }
        });

        addButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {

                String userOrGroup =searchCriteria.getItemText(searchCriteria.getSelectedIndex());

                String searchText=usersSearchBox.getValue();

                // Throws if no license is selected, because getItemText is given index -1.
                String licenseInfo = listOfLicenses.getItemText(listOfLicenses.getSelectedIndex());
                // Splitting on a space or an open bracket keeps only the leading word; for example
                // "Essential (Unlimited)" splits into "Essential", "" and "Unlimited)", so
                // licenseName is "Essential".
                String license[] = licenseInfo.split("[ (]");
                String licenseName = license[0];
                String selectedTimezone=null;
                // Index 0 is read as no time zone and sent as null, matching the blank first entry
                // that setTimeZones inserts.
                if(listOfTimeZones.getSelectedIndex()>0)
                    selectedTimezone = listOfTimeZones.getItemText(listOfTimeZones.getSelectedIndex());

                String language  =listOfLanguages.getValue( listOfLanguages.getSelectedIndex());
                // The presenter receives the shared usersInfoList and usersLicenseInfo so it can
                // add the found rows to the working set; any other criteria text sends nothing.
                if(userOrGroup.equalsIgnoreCase(USER)) {
                    presenter.getLdapInfo(searchText,licenseName,usersInfoList,usersLicenseInfo,selectedTimezone,language);
                } else if(userOrGroup.equalsIgnoreCase(GROUP)) {
                    presenter.getUsersFromGroup(searchText,usersInfoList,licenseName,usersLicenseInfo,selectedTimezone,language);
                }
            }
        });

        searchResults.addKeyDownHandler(new KeyDownHandler() {
            @Override
            public void onKeyDown(KeyDownEvent event) {
                // Copies the highlighted suggestion into the search box on every key press, so
                // arrowing through the list previews each entry; key code 13 (Enter) also closes
                // the list.
                String selectedItem = searchResults.getItemText(searchResults.getSelectedIndex());
                usersSearchBox.setText(selectedItem);
                if(event.getNativeKeyCode() == 13) {
                    searchResults.setVisible(false);
                }
            }
        });

        // Key-up repeats the copy, so the box shows the entry the key moved to rather than the one
        // highlighted before the key took effect.
        searchResults.addKeyUpHandler(new KeyUpHandler() {
            @Override
            public void onKeyUp(KeyUpEvent event) {
                String selectedItem = searchResults.getItemText(searchResults.getSelectedIndex());
                usersSearchBox.setText(selectedItem);
            }

        });

        // The table is built after the handlers and before the admin check, so the permission
        // rules below apply to a fully built widget tree.
        initUsersLicenseTable();
        presenter.isZangConfigured(border);
        // Non-admins get every widget inside border disabled, then enableAuditorWidgets turns
        // paging and the local filter back on so they can still browse.
        if (!AdminApp.isAdmin()) {
            ClientUtils.disableWidgets(border.iterator());
            enableAuditorWidgets();
        } else {
            // Enables assign only if isConfigured is already true at this point; otherwise
            // enableAssignButton leaves it disabled.
            enableAssignButton(true);
        }
        deleteButton.setTitle("This button can be used to delete selected unsubmitted,failed,cancelled users");
        assignButton.setTitle("This button can be used to assign the users and re-assign cancelled,failed users");
        cancelButton.setTitle("This button can be used to cancel the users");
    }

    @Override
    public void enableAuditorWidgets() {
        paginationLimit.setEnabled(true);
        searchBox.setEnabled(true);
    }

    @UiHandler("usersSearchBox")
    public void onChangeUsersSearchBox(TextChangeEvent textChangeEvent) {
        String userOrGroup =searchCriteria.getItemText(searchCriteria.getSelectedIndex());
        String searchText=usersSearchBox.getValue();
        if(ClientUtils.isStringNullOrEmpty(searchText)) {
            searchResults.clear();
            searchResults.setVisible(false);
            filterButton.setVisible(false);
        } else {
            if(usersSearchBox.getEnterKey() || searchText.length()>=5 ) {
                if(userOrGroup.equalsIgnoreCase(USER)) {
                    presenter.searchLdapUsers(searchText,searchResults);
                } else if (userOrGroup.equalsIgnoreCase(GROUP)) {
                    presenter.searchGroups(searchText,searchResults);
                }
            }
        }
    }

    @UiHandler("searchResults")
    public void onSelectUserOrGroup(ClickEvent event) {

        String selectedString=searchResults.getItemText(searchResults.getSelectedIndex());
        usersSearchBox.setText(selectedString);
        searchResults.setVisible(false);
        String userOrGroup = searchCriteria.getItemText(searchCriteria.getSelectedIndex());
        if(userOrGroup.equalsIgnoreCase(GROUP)) {
            filterButton.setVisible(true);
            // Clears the green set by setFilterButtonColor so a newly picked group starts
            // unmarked.
            filterButton.getElement().getStyle().clearBackgroundColor();
            presenter.clearSelectedUsers();
        } else {
            filterButton.setVisible(false);
        }

    }


    @UiHandler("searchBox")
    public void onChangeSearchBox(TextChangeEvent textChangeEvent) {
        String searchText = searchBox.getValue();
        List<StagingUsersDto> searchList = presenter.search(searchText, usersInfoList);
        usersLicenseInfo.setUsersInfoList(searchList);
        updateInfoOnUI(usersLicenseInfo);
    }


    @UiHandler("assignButton")
    public void onClickAssignButton(ClickEvent event) {
        List<StagingUsersDto> usersTobeAssigned = new ArrayList<StagingUsersDto>();
        for( StagingUsersDto usersSubmitted : usersInfoList) {
            String status =  usersSubmitted.getStatus();
            if(ClientUtils.isStringNullOrEmpty(status) || status.equalsIgnoreCase(FAILED) || status.equalsIgnoreCase(CANCELLED)) {
                usersTobeAssigned.add(usersSubmitted);
            }
        }

        presenter.onClickAssignButton(usersTobeAssigned);
        // Safe to clear after the call because usersTobeAssigned is a separate list; the working
        // set is emptied so it can be reloaded through setExistingData.
        usersInfoList.clear();
    }

    @UiHandler("deleteButton")
    public void onClickDeleteButton(ClickEvent event) {
        Set<StagingUsersDto> selected=selectionModel.getSelectedSet();
        List<StagingUsersDto> usersToBeDeleted = new ArrayList<StagingUsersDto>();
        List<StagingUsersDto> usersToBeReAdded = new ArrayList<StagingUsersDto>();
        if(selected != null && !selected.isEmpty()) {
            for( StagingUsersDto userInfo : usersInfoList) {
                if(ClientUtils.isStringNullOrEmpty(userInfo.getStatus()) && !selected.contains(userInfo)) {
                    usersToBeReAdded.add(userInfo);
                }
            }

            usersToBeDeleted.addAll(selected);
            presenter.onClickZangDeleteButton(usersToBeDeleted,usersToBeReAdded);
        }
    }

    @UiHandler("cancelButton")
    public void onClickCancelButton(ClickEvent event) {
        List<StagingUsersDto> usersToBeReAdded = new ArrayList<StagingUsersDto>();
        for( StagingUsersDto userInfo : usersInfoList) {
            if(ClientUtils.isStringNullOrEmpty(userInfo.getStatus())) {
                usersToBeReAdded.add(userInfo);
            }
        }
        presenter.onClickCancelButton(usersToBeReAdded);
    }

    private void  initUsersLicenseTable() {
        // The checkbox manager means a click on a row checkbox toggles selection without changing
        // the selection of other rows.
        viewUsersLicenseTable.setSelectionModel(selectionModel, DefaultSelectionEventManager.<StagingUsersDto>createCheckboxManager());
        columnSortHandler = new ColumnSortEvent.ListHandler<StagingUsersDto>(listDataProvider.getList());
        viewUsersLicenseTable.addColumnSortHandler(columnSortHandler);

        // CheckboxCell(true, false) takes its checked state from the selection model and leaves
        // the toggling to the selection event manager set above.
        Column<StagingUsersDto, Boolean> checkBoxColumn =
                new Column<StagingUsersDto, Boolean>(
                        new CheckboxCell(true, false)) {
                    @Override
                    public Boolean getValue(StagingUsersDto object) {
                        return selectionModel.isSelected(object);
                    }

                    @Override
                    public void render(Cell.Context context, StagingUsersDto value, SafeHtmlBuilder sb) {
                        // Rows can be ticked only by an admin and only when their status is blank,
                        // FAILED or CANCELLED, the same rule assign and select-all use.
                        if (!AdminApp.isAdmin()) {
                            sb.append(INPUT_UNCHECKED_DISABLED);
                        } else {
                            String status = value.getStatus();
                            if (ClientUtils.isStringNullOrEmpty(status) || status.equalsIgnoreCase(FAILED) || status.equalsIgnoreCase(CANCELLED)) {
                                super.render(context, value, sb);
                            } else {
                                sb.append(INPUT_UNCHECKED_DISABLED);
                            }
                        }
                    }
                };

        CheckboxCell selectAllHeaderCB = new CheckboxCell(true, true);
        // Its getValue does more than report state: each redraw also recounts the selection,
        // toggles the delete button and refreshes the sync warning.
        Header<Boolean> selectAllHeader = new Header<Boolean>(selectAllHeaderCB) {
            @Override
            public Boolean getValue() {
                // count is the number of selectable rows and selectedCount the number of ticked
                // rows; the header shows checked only when they match and count is above zero, so
                // 3 of 3 ticks it, 2 of 3 leaves it clear, and no selectable rows leaves it clear.
                int count = 0;
                int selectedCount = 0;
                for (StagingUsersDto dto : usersLicenseInfo.getList()) {
                    String status = dto.getStatus();
                    if (ClientUtils.isStringNullOrEmpty(status) || status.equalsIgnoreCase(CANCELLED) || status.equalsIgnoreCase(FAILED)) {
                        count++;
                    }
                    if (selectionModel.isSelected(dto)) {
                        selectedCount++;
                    }
                }
                boolean enable = selectedCount > 0;
                enableDeleteButton(enable);
                // While the presenter has put sync text on the label, any selection disables the
                // assign button and restyles the warning.
                presenter.isLADPSyncInProcess(syncInProcessLabel);
                if(enable && !syncInProcessLabel.getText().isEmpty()) {
                    syncInProcessLabel.getElement().getStyle().setColor("red");
                    syncInProcessLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
                    syncInProcessLabel.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
                    assignButton.setEnabled(false);
                }
                if (count == 0) {
                    return false;
                } else {
                    return selectedCount == count;
                }
            }

            @Override
            public void render(Cell.Context context, SafeHtmlBuilder sb) {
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
                // Ticks or clears only selectable rows, so IN_PROGRESS and TO_BE_PROCESSED rows
                // are never swept in by select-all.
                int count = 0;
                for (StagingUsersDto dto : usersLicenseInfo.getList()) {
                    String status = dto.getStatus();
                    if (ClientUtils.isStringNullOrEmpty(status) || status.equalsIgnoreCase(CANCELLED) || status.equalsIgnoreCase(FAILED)) {
                        selectionModel.setSelected(dto, value);
                        count++;
                    }
                }
                // Delete is enabled only when ticking (not clearing), at least one row was
                // selectable and no other sync is in progress, and enableDeleteButton then also
                // requires configured admin status.
                boolean enable = value && count > 0;
                enableDeleteButton(enable && !isOtherSyncInProgress);
            }
        });

        viewUsersLicenseTable.addColumn(checkBoxColumn, selectAllHeader);

        // Column order fixes the indices: checkbox 0, first name 1, last name 2, email 3, group DN
        // 4, license 5; reDrawLicenseColumn depends on the license sitting at index 5.
        TextColumn<StagingUsersDto> firstName = new TextColumn<StagingUsersDto>() {
            @Override
            public String getValue(StagingUsersDto object) {
                return object.getFirstName();
            }
        };
        firstName.setSortable(true);
        columnSortHandler.setComparator(firstName, new Comparator<StagingUsersDto>() {
            @Override
            public int compare(StagingUsersDto o1, StagingUsersDto o2) {
                // Null or empty names sort before any real name and tie with each other; real
                // names compare ignoring case, so null precedes "adam" and "adam" precedes "Bob".
                int cmp = 0;
                if (isEmpty(o1.getFirstName())) {
                    if (isNotEmpty(o2.getFirstName())) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                } else {
                    if (isEmpty(o2.getFirstName())) {
                        cmp = 1;
                    } else {
                        cmp = o1.getFirstName().compareToIgnoreCase(o2.getFirstName());
                    }
                }
                return cmp;
            }
        });

        viewUsersLicenseTable.addColumn(firstName, "FirstName");

        TextColumn<StagingUsersDto> lastName = new TextColumn<StagingUsersDto>() {
            @Override
            public String getValue(StagingUsersDto object) {
                return object.getLastName();
            }
        };
        lastName.setSortable(true);
        columnSortHandler.setComparator(lastName, new Comparator<StagingUsersDto>() {
            @Override
            public int compare(StagingUsersDto o1, StagingUsersDto o2) {
                // Same ordering rule as the first-name comparator, applied to the last name.
                int cmp = 0;
                if (isEmpty(o1.getLastName())) {
                    if (isNotEmpty(o2.getLastName())) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                } else {

                    if (isEmpty(o2.getLastName())) {
                        cmp = 1;
                    } else {
                        cmp = o1.getLastName().compareToIgnoreCase(o2.getLastName());
                    }
                }
                return cmp;
            }
        });
        viewUsersLicenseTable.addColumn(lastName, "LastName");


        TextColumn<StagingUsersDto> userEmail = new TextColumn<StagingUsersDto>() {
            @Override
            public String getValue(StagingUsersDto object) {
                return object.getEmail();
            }
        };
        userEmail.setSortable(true);
        columnSortHandler.setComparator(userEmail, new Comparator<StagingUsersDto>() {
            @Override
            public int compare(StagingUsersDto o1, StagingUsersDto o2) {
                // Same ordering rule as the name comparators, applied to the email address.
                int cmp = 0;
                if (isEmpty(o1.getEmail())) {
                    if (isNotEmpty(o2.getEmail())) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                } else {

                    if (isEmpty(o2.getEmail())) {
                        cmp = 1;
                    } else {
                        cmp = o1.getEmail().compareToIgnoreCase(o2.getEmail());
                    }
                }
                return cmp;
            }
        });
        viewUsersLicenseTable.addColumn(userEmail, "Email");


        TextColumn<StagingUsersDto> groupDn = new TextColumn<StagingUsersDto>() {
            @Override
            public String getValue(StagingUsersDto object) {
                return object.getGroupDn();
            }
        };
        groupDn.setSortable(true);
        columnSortHandler.setComparator(groupDn, new Comparator<StagingUsersDto>() {
            @Override
            public int compare(StagingUsersDto o1, StagingUsersDto o2) {
                // Same ordering rule again; group rows carry a DN and so sort after directly added
                // users, which have none.
                int cmp = 0;
                if (isEmpty(o1.getGroupDn())) {
                    if (isNotEmpty(o2.getGroupDn())) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                } else {

                    if (isEmpty(o2.getGroupDn())) {
                        cmp = 1;
                    } else {
                        cmp = o1.getGroupDn().compareToIgnoreCase(o2.getGroupDn());
                    }
                }
                return cmp;
            }
        });
        viewUsersLicenseTable.addColumn(groupDn, "Registered GroupDN");


        // This cell is replaced at once by setCategoryCell, which builds its own from licensesList
        // and stores it in categoryCell.
        categoryCell = new SelectionCell(licensesList);
        Column<StagingUsersDto, String> column = setCategoryCell();
        viewUsersLicenseTable.addColumn(column, "Assigned License");


        TextColumn<StagingUsersDto> statusOfUser = new TextColumn<StagingUsersDto>() {
            @Override
            public String getValue(StagingUsersDto object) {
                return object.getStatus();
            }
        };
        statusOfUser.setSortable(true);
        columnSortHandler.setComparator(statusOfUser, new Comparator<StagingUsersDto>() {
            @Override
            public int compare(StagingUsersDto o1, StagingUsersDto o2) {
                // Blank status, meaning not yet submitted, sorts first, and the other statuses
                // follow alphabetically ignoring case.
                int cmp = 0;
                if (isEmpty(o1.getStatus())) {
                    if (isNotEmpty(o2.getStatus())) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                } else {
                    if (isEmpty(o2.getStatus())) {
                        cmp = 1;
                    } else {
                        cmp = o1.getStatus().compareToIgnoreCase(o2.getStatus());
                    }
                }
                return cmp;
            }
        });

        viewUsersLicenseTable.addColumn(statusOfUser, "Status");
        TextColumn<StagingUsersDto> statusMessage = new TextColumn<StagingUsersDto>() {
            @Override
            public String getValue(StagingUsersDto object) {
                return object.getStatusMessage();
            }
        };
        statusMessage.setSortable(true);
        columnSortHandler.setComparator(statusMessage, new Comparator<StagingUsersDto>() {
            @Override
            public int compare(StagingUsersDto o1, StagingUsersDto o2) {
                // Same ordering rule as the status comparator, applied to the status message.
                int cmp = 0;
                if (isEmpty(o1.getStatusMessage())) {
                    if (isNotEmpty(o2.getStatusMessage())) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                } else {
                    if (isEmpty(o2.getStatusMessage())) {
                        cmp = 1;
                    } else {
                        cmp = o1.getStatusMessage().compareToIgnoreCase(o2.getStatusMessage());
                    }
                }
                return cmp;
            }
        });
        viewUsersLicenseTable.addColumn(statusMessage, "Status Message");

        viewUsersLicenseTable.setWidth("100%", true);
        // The checkbox column is pinned at 4% and the rest share the remaining width under the
        // fixed table layout.
        viewUsersLicenseTable.setColumnWidth(checkBoxColumn, 4.0, Style.Unit.PCT);
        // Registering the table last means it first renders after every column and the sort
        // handler are in place.
        listDataProvider.addDataDisplay(viewUsersLicenseTable);
    }

    @Override
    public void updateInfoOnUI(StagingUsersDto dto) {
        listDataProvider.getList().clear();
        listDataProvider.getList().addAll(dto.getList());
        listDataProvider.flush();
        listDataProvider.refresh();
        ColumnSortEvent.fire(viewUsersLicenseTable, viewUsersLicenseTable.getColumnSortList());

        // The page size is applied again on each update so the table follows the current
        // pagination choice; a non-numeric value would throw here.
        int limit = Integer.parseInt(paginationLimit.getValue(paginationLimit.getSelectedIndex()));
        viewUsersLicenseTable.setPageSize(limit);
        pager.setDisplay(viewUsersLicenseTable);
    }


    @Override
    public List<StagingUsersDto> getExistingDataFromTable() {
        return usersInfoList;
    }

    @Override
    public void setPresenter(AddUpdateUsersLicensePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setExistingData(List<StagingUsersDto> usersLicenseDto) {
        usersInfoList.clear();
        usersInfoList.addAll(usersLicenseDto);
        usersLicenseInfo.setUsersInfoList(usersInfoList);
    }

    @Override
    public int getSelectedTimezone() {
        return listOfTimeZones.getSelectedIndex();
    }

    @Override
    public int getSelectedLanguage() {
        return listOfLanguages.getSelectedIndex();
    }

    @Override
    public int getUserOrGroup() {
        return searchCriteria.getSelectedIndex();
    }

    @Override
    public String getSearchText() {

       return usersSearchBox.getText();
    }

    @Override
    public int getSelectedLicense() {
        return  listOfLicenses.getSelectedIndex();
    }

	@Override
	public List<StagingUsersDto> getUsersInfo() {
		return usersInfoList;
	}

    @Override
    public void refreshView() {
        usersSearchBox.setText("");
        listOfLicenses.setSelectedIndex(0);
        listOfTimeZones.setSelectedIndex(0);
        searchCriteria.setSelectedIndex(0);
        filterButton.setVisible(false);
    }

    @Override
    public void setCompanyName(String name) {
        companyName.setText(name);
        companyName.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
    }

    @Override
    public void setLicenseInfo(List<String> license) {
        listOfLicenses.clear();
        for(String licenseInfo:license) {
            if (licenseInfo.contains("Essential")) {
                listOfLicenses.addItem("Essential (Unlimited)");
            } else {
                listOfLicenses.addItem(licenseInfo);
            }
        }
    }

    @Override
    public void setTimeZones(String[] timezones) {
        listOfTimeZones.clear();
        addEmptyOptionForTimeZone();
        for(String timezone : timezones)

            listOfTimeZones.addItem(timezone);


    }

    void addEmptyOptionForTimeZone(){
        listOfTimeZones.addItem("");
    }

    @Override
    public void setLanguages(Map<String, String> languages) {
        listOfLanguages.clear();
        int i = 0;
        int count=0;
        for(String key:languages.keySet()) {
            listOfLanguages.addItem(key,languages.get(key));
            if(key.contains("English")) {
                count = i;
            }
            i++;
        }
        listOfLanguages.setSelectedIndex(count);
    }

    @Override
    public void setInProgressCount(String count) {
        inProgressCount.setText(count);
        inProgressCount.getElement().getStyle().setColor("green");
        inProgressCount.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
    }

    @Override
    public void setToBeProcessedCount(String count) {
        toBeProcessedCount.setText(count);
        toBeProcessedCount.getElement().getStyle().setColor("orange");
        toBeProcessedCount.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
    }

    @Override
    public void setFailedCount(String count) {
        failedCount.setText(count);
        failedCount.getElement().getStyle().setColor("red");
        failedCount.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
    }

    /**
     * Treats null and "" alike, so the comparators never call a method on a null string.
     */
    private boolean isEmpty(final String str) {
        return (str == null || str.isEmpty());
    }

    private boolean isNotEmpty(final String str) {
        return !isEmpty(str);
    }

    @Override
    public CaptionPanel getCaptionPanel() {
        return border;
    }


    @Override
    public Label getExpiryLabel() {
        return licenseExpiryLabel;
    }

    @Override
    public ListBox getLicenseListBox() {
        return listOfLicenses;
    }

    @Override
    public void setWarningImage(boolean isVisible) {
        warningImage.setResource(GeneralResources.INSTANCE.warnIconSmall());
        warningImage.setVisible(isVisible);
    }

    @Override
    public void setWarningImageForSync(boolean isVisible) {
        warningImageForSync.setResource(GeneralResources.INSTANCE.warnIconSmall());
        warningImageForSync.setVisible(isVisible);
    }

    @Override
    public void enableCancelButton(boolean enable) {
        boolean enableButton = isConfigured && AdminApp.isAdmin()?enable:false;
        cancelButton.setEnabled(enableButton);
    }

    @Override
    public void setCancelledCount(String count) {
        cancelledCount.setText(count);
        cancelledCount.getElement().getStyle().setColor("red");
        cancelledCount.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
    }

    @Override
    public void enableAssignButton(boolean enable) {
        boolean enableButton = isConfigured && AdminApp.isAdmin()?enable:false;
        assignButton.setEnabled(enableButton);
    }

    @Override
    public void setLicensesList(List<String> licenses) {
        if(licenses != null) {
            this.licensesList.clear();
            this.licensesList.addAll(licenses);
        }
    }

    @Override
    public void reDrawLicenseColumn(List<String> licenses) {
        if(licenses != null) {
            this.licensesList.clear();
            this.licensesList.addAll(licenses);
        }
        viewUsersLicenseTable.removeColumn(5);
        Column<StagingUsersDto, String> column = setCategoryCell();
        viewUsersLicenseTable.insertColumn(5, column, "Assigned License");
    }

    /**
     * Builds a fresh license column from the current licensesList and records it in categoryCell
     * and categoryColumn; each call also registers a comparator for the new column.
     */
    private Column<StagingUsersDto, String>  setCategoryCell(){
        categoryCell = new SelectionCell(licensesList) ;
        categoryColumn =
                new Column<StagingUsersDto, String>(categoryCell) {
                    @Override
                    public String getValue(StagingUsersDto object) {
                        return object.getLicense();
                    }

                    @Override
                    public void render(Cell.Context context, StagingUsersDto value, SafeHtmlBuilder sb) {
                        // Group rows and rows that are queued or in progress get a disabled
                        // drop-down showing only their current license, so it cannot be changed
                        // there; other rows get the editable list.
                        if ((value.getGroupDn() !=null && !value.getGroupDn().isEmpty() )||(value.getStatus() != null && (value.getStatus().equalsIgnoreCase(IN_PROGRESS) || value.getStatus().equalsIgnoreCase(TO_BE_PROCESSED)))) {
                            sb.append(SELECT_DISABLED_TAG);
                            sb.append(optionTemplate.selected(value.getLicense()));
                            sb.append(SELECT_CLOSING_TAG);
                        } else {
                            super.render(context, value, sb);
                        }
                    }
                };


        // Writes the picked license onto the row object itself; nothing is sent until the rows are
        // handed to the presenter by a button handler.
        categoryColumn.setFieldUpdater(new FieldUpdater<StagingUsersDto, String>() {
            @Override
            public void update(int index, StagingUsersDto object, String value) {
                object.setLicense(value);
            }
        });


        categoryColumn.setSortable(true);

        columnSortHandler.setComparator(categoryColumn, new Comparator<StagingUsersDto>() {
            @Override
            public int compare(StagingUsersDto o1, StagingUsersDto o2) {
                int cmp = 0;
                if (isEmpty(o1.getLicense())) {
                    if (isNotEmpty(o2.getLicense())) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                } else {
                    if (isEmpty(o2.getLicense())) {
                        cmp = 1;
                    } else {
                        cmp = o1.getLicense().compareToIgnoreCase(o2.getLicense());
                    }
                }
                return cmp;
            }
        });

        return categoryColumn;
    }

    /**
     * Both templates put the license text in as the value and as the visible label; only selected
     * is used, to draw the read-only license drop-down.
     */
    interface OptionTemplate extends SafeHtmlTemplates {
        @Template("<option value=\"{0}\">{0}</option>")
        SafeHtml deselected(String license);

        @Template("<option value=\"{0}\" selected=\"selected\">{0}</option>")
        SafeHtml selected(String value);
    }

    @Override
    public void clearSelectionModel() {
        selectionModel.clear();
    }

    @Override
    public void resetSearchBox() {
        searchBox.setText("");
    }

    @Override
    public void enableDeleteButton(final boolean enable) {
        boolean enableButton = isConfigured && AdminApp.isAdmin()?enable:false;
        deleteButton.setEnabled(enableButton);
    }

    @Override
    public void setIsZangConfigured(boolean isConfigured) {
       this.isConfigured = isConfigured;
    }

    @Override
    public void setIsOtherSyncInProgress(boolean isOtherSyncInProgress) {
        this.isOtherSyncInProgress = isOtherSyncInProgress;
    }

    @UiHandler("filterButton")
    public void onClickFilterButton(ClickEvent event) {
        String groupDn = usersSearchBox.getValue();
        presenter.onClickFilterButton(groupDn);

    }

    @Override
    public void setFilterButtonColor() {
        filterButton.getElement().getStyle().setBackgroundColor("#90EE90");
    }
}
