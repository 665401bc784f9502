/*
 * Shows audit scan results in a glass-backed dialog holding a sortable, paged table of
 * SpacesLicensedUserDto rows with checkbox selection, and passes user actions to an
 * AuditScanResultsPresenter. The list-taking constructor stores the rows. initView then binds the
 * UiBinder template, opens the dialog, builds the columns and loads the rows through
 * updateInfoOnUI. Switching the view list box or typing in the search box asks the presenter for a
 * new row list and sends it through updateInfoOnUI, which replaces the shared provider contents,
 * re-sorts and resets the page size. setPresenter must run before any of these events fire, since
 * every handler calls the presenter.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.entry.ExtendedTextBox;
import com.jaltatia.cas.ac.client.components.simplepager.CustomSimplePager;
import com.jaltatia.cas.ac.client.event.TextChangeEvent;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.DefaultSelectionEventManager;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.MultiSelectionModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Class AuditScanResultsView.
 */
public class AuditScanResultsView extends Composite implements AuditScanResultsDisplay ,Reflection {

    /** The view users license table. */
    @UiField
    protected CellTable<SpacesLicensedUserDto> viewUsersLicenseTable;

    /** The pagination limit. */
    @UiField
    protected ListBox paginationLimit;
    
    /** The aads or spaces view. */
    @UiField
    protected ListBox aadsOrSpacesView;
    
    /** The submit audit. */
    @UiField
    protected PushButton submitAudit;
    
    /** The cancel audit. */
    @UiField
    protected PushButton cancelAudit;

    /**
     * Bound from the template; typing in it raises the TextChangeEvent handled by
     * onChangeSearchBox.
     */
    @UiField
    protected ExtendedTextBox searchTextBox;

    @UiField
    protected Label searchLabel, usersPerPage, displayLabel, actionForUsersNotInAads;

    /**
     * The pager.
     */
    @UiField protected CustomSimplePager pager;

    /**
     * Presenter instance for the view.
     */
    private AuditScanResultsPresenter presenter;

    /** The dp. */
    private DialogBox dp = new DialogBox();

    /** The Constant POPUP_LEFT. */
    private static final int POPUP_LEFT = 120;
    
    /** The Constant POPUP_TOP. */
    private static final int POPUP_TOP  = 170;

    /** The selection model. */
    MultiSelectionModel<SpacesLicensedUserDto> selectionModel = new MultiSelectionModel<SpacesLicensedUserDto>();
    
    /** The column sort handler. */
    ColumnSortEvent.ListHandler<SpacesLicensedUserDto> columnSortHandler;

    /** The list data provider. */
    ListDataProvider<SpacesLicensedUserDto> listDataProvider = new ListDataProvider<SpacesLicensedUserDto>();

    /** The users info list. */
    List<SpacesLicensedUserDto> usersInfoList = new ArrayList<SpacesLicensedUserDto>();

    /** The Constant UPDATE_IN_PROGRESS. */
    private static final String UPDATE_IN_PROGRESS = "UPDATE_IN_PROGRESS";
    
    /** The Constant DEALLOCATE_IN_PROGRESS. */
    private static final String DEALLOCATE_IN_PROGRESS = "DEALLOCATE_IN_PROGRESS";
    
    /** The Constant DELETE_IN_PROGRESS. */
    private static final String DELETE_IN_PROGRESS = "DELETE_IN_PROGRESS";
    
    /** The Constant FAILED. */
    private static final String FAILED = "FAILED";
    
    /** The Constant UPDATE_CANCELLED. */
    private static final String UPDATE_CANCELLED = "UPDATE_CANCELLED";
	
	/** The Constant INPUT_UNCHECKED_DISABLED. */
	private static final SafeHtml INPUT_UNCHECKED_DISABLED                       = SafeHtmlUtils.fromSafeConstant("<input type=\"checkbox\" disabled=\"disabled\"/>");


    
    /** The Constant USER_NOT_IN_AADS. */
    private static final String USER_NOT_IN_AADS = "USER_NOT_IN_AADS";
    
    /** The Constant USER_NOT_IN_SPACES. */
    private static final String USER_NOT_IN_SPACES = "USER_NOT_IN_SPACES";
    
    /**
     * Compared case-insensitively against the selected value of aadsOrSpacesView, both in the
     * view-switch handler and on submit.
     */
    private static final String DELETE_FROM_SPACES = "DELETE from SPACES";

    /**
     * Matched against a row's audit mismatch data type, while the two USER_NOT_IN constants are
     * matched against its audit mismatch type.
     */
    private static final String LICENSE_MISMATCH = "LICENSE_MISMATCH";
    /**
     * Only consulted on submit, where it narrows which rows outside LDAP are skipped in that view.
     */
    private static final String ADD_ON_AADS = "Add on AADS";
   

    /**
     * Instantiates a new audit scan results view.
     */
    public  AuditScanResultsView() {

    }
    
    /**
     * Instantiates a new audit scan results view.
     *
     * @param users the users
     */
    public  AuditScanResultsView(List<SpacesLicensedUserDto> users) {
        
        // Kept as the full row list; the select-all header counts and toggles rows from this list,
        // not from the displayed page or search result.
        usersInfoList = users;
        SpacesLicensedUserDto userInfo = new SpacesLicensedUserDto();
        // A fresh provider is created before initView runs, so the sort handler built later in
        // initUsersLicenseTable wraps this provider's list.
        listDataProvider = new ListDataProvider<SpacesLicensedUserDto>();
        userInfo.setLicensedUserInfo(usersInfoList);
        // The rows pass through a SpacesLicensedUserDto wrapper and are copied out again with
        // getLicensedUserInfoList, the same route every later reload uses.
        listDataProvider.getList().addAll(userInfo.getLicensedUserInfoList());
        listDataProvider.flush();
        listDataProvider.refresh();
        
    }
    
    
    /**
     * Inits the view.
     */
    @Override
    public void initView() {
        
        // createAndBindUi fills every @UiField, so no bound widget may be touched before this
        // call.
        AuditScanResultsViewUiBinder uiBinder = GWT.create(AuditScanResultsViewUiBinder.class);
        FlowPanel vp = new FlowPanel();
        vp.add(uiBinder.createAndBindUi(this));
        dp.setAnimationEnabled(true);
        dp.setGlassEnabled(true);
        // Places the dialog at fixed pixel offsets from the top-left of the browser window.
        dp.setPopupPosition(POPUP_LEFT, POPUP_TOP);
        dp.show();
        dp.setWidget(vp);
        dp.setText("Audit SCAN Results");

        // Must run before updateInfoOnUI below, which fires a sort event on the table and attaches
        // the pager to it.
        initUsersLicenseTable();
        paginationLimit.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                // The selected list box value is parsed as the page size, so every option value
                // must be an integer string or parseInt throws NumberFormatException.
                int limit = Integer.parseInt(AuditScanResultsView.this.paginationLimit.getValue(AuditScanResultsView.this.paginationLimit.getSelectedIndex()));
                AuditScanResultsView.this.viewUsersLicenseTable.setPageSize(limit);

            }
        });

        aadsOrSpacesView.addChangeHandler(new ChangeHandler() {
            
            @Override
            public void onChange(ChangeEvent event) {
                // The selected value picks which row set the presenter returns: true only for the
                // delete-from-spaces option, false for any other option.
                String viewSelection = AuditScanResultsView.this.aadsOrSpacesView.getValue(AuditScanResultsView.this.aadsOrSpacesView.getSelectedIndex()); 
                List<SpacesLicensedUserDto> updatedList = new ArrayList<SpacesLicensedUserDto>();
                
                if(viewSelection.equalsIgnoreCase(DELETE_FROM_SPACES)){
                    updatedList = AuditScanResultsView.this.presenter.updateAadsOrSpacesView(true);
                }else{
                    updatedList = AuditScanResultsView.this.presenter.updateAadsOrSpacesView(false);
                    
                }
                // The presenter's list is wrapped the same way as at construction so
                // updateInfoOnUI can unwrap it.
                SpacesLicensedUserDto userInfo = new SpacesLicensedUserDto();

                userInfo.setLicensedUserInfo(updatedList);
                AuditScanResultsView.this.updateInfoOnUI(userInfo);
            }
        });
        
        // Loads the constructor's rows; with the no-argument constructor usersInfoList is an empty
        // list and the table starts empty.
        SpacesLicensedUserDto userInfo = new SpacesLicensedUserDto();
        userInfo.setLicensedUserInfo(usersInfoList);
        updateInfoOnUI(userInfo);
        
    }


    /**
     * Replaces the table rows in place. The sort handler holds the list returned by getList(), so
     * that list is cleared and refilled rather than swapped. Firing a sort event reapplies the
     * current column sort to the new rows, and the page size is read from the list box again. An
     * empty dto list leaves an empty table.
     */
    @Override
    public void updateInfoOnUI(SpacesLicensedUserDto dto) {
        listDataProvider.getList().clear();
        listDataProvider.getList().addAll(dto.getLicensedUserInfoList());
        listDataProvider.flush();
        listDataProvider.refresh();
        ColumnSortEvent.fire(viewUsersLicenseTable, viewUsersLicenseTable.getColumnSortList());
        int limit = Integer.parseInt(paginationLimit.getValue(AuditScanResultsView.this.paginationLimit.getSelectedIndex()));
        viewUsersLicenseTable.setPageSize(limit);
        pager.setDisplay(viewUsersLicenseTable);
        

    }
    
    /* (non-Javadoc)
     * @see com.jaltatia.aads.oamp.client.zang.viewlicense.AuditScanResultsDisplay#clearSelectionModel()
     */
    @Override
    public void clearSelectionModel() {

        // Unchecks every row. Afterwards the header reports false whenever at least one row is
        // eligible, because the selected count drops to zero.
        this.selectionModel.clear();

    }
    
    /**
     * Inits the users license table.
     */
    private void initUsersLicenseTable() {

            // The checkbox manager toggles selection only through clicks on the checkbox column,
            // and this model is shared by the row cells, the select-all header and
            // clearSelectionModel.
            viewUsersLicenseTable.setSelectionModel(selectionModel, DefaultSelectionEventManager.<SpacesLicensedUserDto> createCheckboxManager());

            columnSortHandler =  new ColumnSortEvent.ListHandler<SpacesLicensedUserDto>(listDataProvider.getList());

            viewUsersLicenseTable.addColumnSortHandler(columnSortHandler);

            // dependsOnSelection is true and handlesSelection is false, so the cell redraws when
            // selection changes and leaves the click to the selection event manager.
            Column<SpacesLicensedUserDto, Boolean> checkBoxColumn = new Column<SpacesLicensedUserDto, Boolean>(new CheckboxCell(true, false)) {
                @Override
                public Boolean getValue(SpacesLicensedUserDto object) {
                    return selectionModel.isSelected(object);
                }

               // Only admins get an enabled checkbox, and only for users with no operation pending
               @Override
				public void render(Cell.Context context, SpacesLicensedUserDto value, SafeHtmlBuilder sb) {
            	   // Each constant is on the left of equalsIgnoreCase, so a null status fails
            	   // every test and an admin gets an enabled checkbox for that row.
            	   if (AdminApp.isAdmin() && 
	            		  !UPDATE_IN_PROGRESS.equalsIgnoreCase(value.getStatus())
		                  && !DELETE_IN_PROGRESS.equalsIgnoreCase(value.getStatus())
		                  && !DEALLOCATE_IN_PROGRESS.equalsIgnoreCase(value.getStatus())
		                  && !UPDATE_CANCELLED.equalsIgnoreCase(value.getStatus())) {
                
	                super.render(context, value, sb);

	               } 
            	   else {
	                // Rows that fail the test get a static disabled, unchecked box, so the
	                // selection model's state for them is not shown.
	                sb.append(INPUT_UNCHECKED_DISABLED);
               }
            }

                
            };

            // Unlike the row cell, this cell handles selection itself, so a header click reaches
            // the updater below.
            CheckboxCell selectAllHeaderCB = new CheckboxCell(true, true);
            Header<Boolean> selectAllHeader = new Header<Boolean>(selectAllHeaderCB) {

                @Override
                public Boolean getValue() {
                    // count is the number of eligible rows: status null or empty, or containing
                    // FAILED (case-sensitive). selectedCount counts every selected row, eligible
                    // or not. Example: four rows, three eligible and one in progress; selecting
                    // the three gives 3 == 3, so the header shows checked.
                    int count = 0;
                    int selectedCount = 0;
                    
                    for(SpacesLicensedUserDto dto : usersInfoList){
                            if (ClientUtils.isStringNullOrEmpty(dto.getStatus())||dto.getStatus().contains(FAILED)) {
                            count++;
                        }
                        if(selectionModel.isSelected(dto)){
                            selectedCount++;
                        }       
                    }
                    
                    // With no eligible rows the header stays unchecked, even though 0 == 0 would
                    // otherwise report true.
                    if(count == 0){
                        return false;
                    }else{
                        return selectedCount == count;
                    }
                }
            };

            // Applies the header's new checked state to every eligible row of the full list,
            // including rows hidden by paging or a search filter.
            selectAllHeader.setUpdater(new ValueUpdater<Boolean>() {
                @Override public void update(Boolean value) {
                    for (SpacesLicensedUserDto dto : usersInfoList) {
                            if (ClientUtils.isStringNullOrEmpty(dto.getStatus())||dto.getStatus().contains(FAILED)) {
                            selectionModel.setSelected(dto, value);
                        }
                    }
                }
            });

            // This is column 0, so the name columns that follow sit at indexes 1 and 2.
            viewUsersLicenseTable.addColumn(checkBoxColumn,selectAllHeader);

            TextColumn<SpacesLicensedUserDto> firstName = new TextColumn<SpacesLicensedUserDto>() {
                @Override
                public String getValue(SpacesLicensedUserDto object) {
                    return object.getFirstName();
                }
            };

            // Make the column sortable.
            firstName.setSortable(true);
            columnSortHandler.setComparator(firstName, new Comparator<SpacesLicensedUserDto>() {

                @Override
                public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
                    // String.compareTo orders by character code, so sorting is case-sensitive:
                    // "Zoe" sorts before "adam" because 'Z' (90) is below 'a' (97).
                    return o1.getFirstName().compareTo(o2.getFirstName());
                }
            });
            viewUsersLicenseTable.addColumn(firstName, "FirstName");
            
            TextColumn<SpacesLicensedUserDto> lastName = new TextColumn<SpacesLicensedUserDto>() {
                @Override
                public String getValue(SpacesLicensedUserDto object) {
                    return object.getLastName();
                }
            };

            // Make the column sortable.
            lastName.setSortable(true);
            columnSortHandler.setComparator(lastName, new Comparator<SpacesLicensedUserDto>() {

                @Override
                public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
                    return o1.getLastName().compareTo(o2.getLastName());
                }
            });
            viewUsersLicenseTable.addColumn(lastName, "LastName");

            TextColumn<SpacesLicensedUserDto> userEmail = new TextColumn<SpacesLicensedUserDto>() {
                @Override
                public String getValue(SpacesLicensedUserDto object) {
                    return object.getPrimaryEmail();
                }
            };

            // Make the column sortable.
            userEmail.setSortable(true);
            columnSortHandler.setComparator(userEmail, new Comparator<SpacesLicensedUserDto>() {

                @Override
                public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
                    return o1.getPrimaryEmail().compareTo(o2.getPrimaryEmail());
                }
            });
            viewUsersLicenseTable.addColumn(userEmail, "Email");


            TextColumn<SpacesLicensedUserDto> fromLdap = new TextColumn<SpacesLicensedUserDto>() {
                @Override
				public String getValue(SpacesLicensedUserDto object) {
					
                    // String.valueOf gives "true" or "false", and the first letter is upper-cased
                    // to show "True" or "False".
                    String fromLdapStr = String.valueOf(object.isExistsInLdap());
                   return Character.toUpperCase(fromLdapStr.charAt(0)) + fromLdapStr.substring(1);
                }
            };

            // Make the column sortable.
            fromLdap.setSortable(true);
            columnSortHandler.setComparator(fromLdap, new Comparator<SpacesLicensedUserDto>() {

                @Override
                public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
                    // Boolean.compare ranks false below true, so an ascending sort lists rows
                    // outside LDAP first.
                    return Boolean.compare(o1.isExistsInLdap(),o2.isExistsInLdap());
                }
            });
            viewUsersLicenseTable.addColumn(fromLdap, "From LDAP");

            TextColumn<SpacesLicensedUserDto> licenseName = new TextColumn<SpacesLicensedUserDto>() {
                @Override
                public String getValue(SpacesLicensedUserDto object) {
                    return object.getServiceType();
                }
            };

            // Make the column sortable.
            licenseName.setSortable(true);
            columnSortHandler.setComparator(licenseName, new Comparator<SpacesLicensedUserDto>() {

                @Override
                public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
                    // Sorts on the raw service type string with the same case-sensitive ordering
                    // as the name columns.
                    return o1.getServiceType().compareTo(o2.getServiceType());
                }
            });
            viewUsersLicenseTable.addColumn(licenseName, "License");
            
            TextColumn<SpacesLicensedUserDto> auditMismatchCategory = new TextColumn<SpacesLicensedUserDto>() {
                @Override
                public String getValue(SpacesLicensedUserDto object) {
                    return object.getAuditMismatchDataType();
                }
            };

            // Make the column sortable.
            auditMismatchCategory.setSortable(true);
            columnSortHandler.setComparator(auditMismatchCategory, new Comparator<SpacesLicensedUserDto>() {

                @Override
                public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
                    // Orders by the data type shown in the column, the same field the submit
                    // filter checks against LICENSE_MISMATCH.
                    return o1.getAuditMismatchDataType().compareTo(o2.getAuditMismatchDataType());
                }
            });
            viewUsersLicenseTable.addColumn(auditMismatchCategory, "Data Mismatch");


            TextColumn<SpacesLicensedUserDto> auditAction = new TextColumn<SpacesLicensedUserDto>() {
                @Override
                public String getValue(SpacesLicensedUserDto object) {
                    return object.getAuditAction();
                }
            };

            // Make the column sortable.
            auditAction.setSortable(true);
            columnSortHandler.setComparator(auditAction, new Comparator<SpacesLicensedUserDto>() {

                @Override
                public int compare(SpacesLicensedUserDto o1, SpacesLicensedUserDto o2) {
                    return o1.getAuditAction().compareTo(o2.getAuditAction());
                }
            });
            viewUsersLicenseTable.addColumn(auditAction, "Post Submit Action");

            // Index 2 is the LastName column (0 is the checkbox, 1 FirstName), pushed as the
            // initial sort, ascending by default.
            viewUsersLicenseTable.getColumnSortList().push(viewUsersLicenseTable.getColumn(2));
            // Sorts any rows the constructor already placed in the provider before the table is
            // connected to it.
            ColumnSortEvent.fire(viewUsersLicenseTable, viewUsersLicenseTable.getColumnSortList());
            // Connecting the provider last means the table's first draw already shows sorted rows.
            listDataProvider.addDataDisplay(viewUsersLicenseTable);


    }

    
   
  
    
    
    
    /**
     * Sets the presenter.
     *
     * @param presenter The <code>AuditScanResultsPresenter</code>
     */
    @Override
    public void setPresenter(AuditScanResultsPresenter presenter) {
        this.presenter = presenter;
    }

   
   
    @UiTemplate("AuditScanResultsView.ui.xml")
    interface AuditScanResultsViewUiBinder extends UiBinder<Widget, AuditScanResultsView> {
    }
    
    
   /**
    * *
    * Submits the Audits.
    *
    * @param event the event
    */
   @UiHandler("submitAudit")
   public void onClickSubmitAudit(ClickEvent event) {
       // Stays null when the presenter holds no licensed users, and in that case nothing is
       // submitted.
       Set<SpacesLicensedUserDto> dto= null;
       if(presenter.getLicensedUsers().size() > 0) {
           String aadsSpaceView = aadsOrSpacesView.getValue(aadsOrSpacesView.getSelectedIndex());
              dto = new HashSet<SpacesLicensedUserDto>();
              // Builds the submit set from the presenter's licensed users; the checkbox selection
              // model is not consulted here.
              for(SpacesLicensedUserDto userDto: presenter.getLicensedUsers()){
                  // Users not in LDAP that match the selected mismatch categories are skipped
                  if(!userDto.isExistsInLdap() && (userDto.getAuditMismatchDataType().equalsIgnoreCase(LICENSE_MISMATCH)||(aadsSpaceView.equalsIgnoreCase(DELETE_FROM_SPACES) && (userDto.getAuditMismatchType().equalsIgnoreCase(USER_NOT_IN_SPACES) || userDto.getAuditMismatchType().equalsIgnoreCase(USER_NOT_IN_AADS)  ))||(aadsSpaceView.equalsIgnoreCase(ADD_ON_AADS) && (userDto.getAuditMismatchType().equalsIgnoreCase(USER_NOT_IN_SPACES) )) )){
                      // Only rows outside LDAP can be skipped. Example: a row outside LDAP with
                      // mismatch type USER_NOT_IN_AADS and a non-license data type is kept in the
                      // Add on AADS view, where only USER_NOT_IN_SPACES is skipped, but dropped in
                      // the DELETE from SPACES view, where both types are skipped.
                      continue;
                  }
                  dto.add(userDto);
              }
          // The boolean passed to submitAudit is false for the delete-from-spaces view and true
          // for any other selection.
          if(aadsSpaceView.equalsIgnoreCase(DELETE_FROM_SPACES))
              presenter.submitAudit(dto, false);
          else
              presenter.submitAudit(dto, true);
          }
   }
   
  
   
   
   /**
    * *
    * Cancel the Audits.
    *
    * @param event the event
    */
   @UiHandler("cancelAudit") 
   public void onClickcancelAudit(ClickEvent event) {
           // Hands the dialog box this view opened in initView to the presenter's cancel handling.
           presenter.cancelButtonClicked(dp);  
   }

    /**
     * on change with search.
     *
     */
    @UiHandler("searchTextBox")
    public void onChangeSearchBox(TextChangeEvent textChangeEvent){

        // Filtering is done by the presenter; the view only shows the returned rows, re-sorted and
        // re-paged by updateInfoOnUI.
        String searchText = searchTextBox.getValue();
        List<SpacesLicensedUserDto> searchList = presenter.search(searchText);
        SpacesLicensedUserDto userInfo = new SpacesLicensedUserDto();
        userInfo.setLicensedUserInfo(searchList);
        updateInfoOnUI(userInfo);
    }

    @Override
    public void refreshView() {
        
    }

}
