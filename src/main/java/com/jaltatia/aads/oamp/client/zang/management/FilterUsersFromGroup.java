/*
 * Modal dialog that lists one group's users in a sortable, paged table with checkboxes, letting
 * the user filter by text and choose which members to keep. The constructor seeds the
 * MultiSelectionModel from each user's selected flag and fills the ListDataProvider; initView then
 * builds the widgets, opens the dialog and sets up the table. Search text goes to the presenter,
 * and its matches replace the table rows through updateInfoOnUI, while selection state stays tied
 * to the full group list. Submit and cancel pass the selection model, the group list and the
 * dialog to the presenter, which closes the dialog.
 */
package com.jaltatia.aads.oamp.client.zang.management;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.jaltatia.cas.ac.client.components.entry.ExtendedTextBox;
import com.jaltatia.cas.ac.client.components.simplepager.CustomSimplePager;
import com.jaltatia.cas.ac.client.event.TextChangeEvent;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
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
import java.util.List;

public class FilterUsersFromGroup extends Composite implements FilterUsersFromGroupDisplay, Reflection{

	@UiTemplate("FilterUsersFromGroup.ui.xml")
	interface FilterUsersFromGroupUiBinder extends
	UiBinder<Widget, FilterUsersFromGroup> {
	}
	
	@UiField
	protected CellTable<StagingUsersDto> filterUsersFromGroupTable;
	
	@UiField
	protected Label selectedGroupLabel;
	
	@UiField
	protected Label selectedGroupName;
	
	@UiField
	protected ListBox paginationLimit;
	
	@UiField
	protected PushButton submitButton;
	
	@UiField
	protected PushButton cancelButton;
	
	@UiField
	protected ExtendedTextBox searchTextBox;

	@UiField
	protected Label searchLabel;
	
	@UiField
	protected Label usersPerPage;
	
	@UiField
	protected Label displayLabel;

	@UiField
	protected CustomSimplePager pager;
	
	private FilterUsersFromGroupPresenter presenter;
	
	/**
	 * One dialog per instance; initView shows it, and the presenter hides it on submit or cancel,
	 * receiving it as an argument.
	 */
	private DialogBox dp = new DialogBox();
	
	/**
	 * Fixed pixel offsets of the dialog's top-left corner, passed to setPopupPosition.
	 */
	private static final int POPUP_LEFT = 120;
	private static final int POPUP_TOP = 170; 
	
	/**
	 * Holds the checked state for every group user, not only the rows on screen, so a search that
	 * hides a row does not clear its check.
	 */
	MultiSelectionModel<StagingUsersDto> selectionModel = new MultiSelectionModel<StagingUsersDto>();
	
	/**
	 * Created in initTable over the provider's list object; that object is only cleared and
	 * refilled, never replaced, so the handler keeps sorting the rows that are shown.
	 */
	ColumnSortEvent.ListHandler<StagingUsersDto> columnSortHandler;
	
	ListDataProvider<StagingUsersDto> listDataProvider = new ListDataProvider<StagingUsersDto>();
	
	/**
	 * The caller's list itself, not a copy; the presenter later writes each user's selected flag
	 * back into these objects.
	 */
	private List<StagingUsersDto> groupUsers = new ArrayList<StagingUsersDto>();
	
	/**
	 * Reused carrier whose list supplies the table rows, both at construction and after each
	 * search.
	 */
	private StagingUsersDto userDto = new StagingUsersDto();
	
	private String groupName;
	
	/**
	 * Leaves groupUsers empty and groupName null, so the table starts with no rows.
	 */
	public FilterUsersFromGroup(){
	}
	
	public FilterUsersFromGroup(List<StagingUsersDto> groupUsers, String groupName){
		this.groupUsers = groupUsers;
		
		// Pre-checks the users the caller marked, e.g. a user whose isSelected() is true starts
		// ticked.
		for(StagingUsersDto user : groupUsers) {
			selectionModel.setSelected(user, user.isSelected());
		}
		
		this.groupName = groupName;
		
		userDto.setUsersInfoList(groupUsers);
		// Rows are loaded before initView attaches the table, and they appear once addDataDisplay
		// links the provider to it.
		listDataProvider.getList().clear();
		listDataProvider.getList().addAll(userDto.getList());
		listDataProvider.flush();
		listDataProvider.refresh();
	}
	
	@Override
	public void initView() {
		FilterUsersFromGroupUiBinder uiBinder = GWT
				.create(FilterUsersFromGroupUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));
	
		// show the view inside a modal dialog
		FlowPanel vp = new FlowPanel();
		vp.add(uiBinder.createAndBindUi(this));
		dp.setAnimationEnabled(true);
		// The glass panel dims the page behind the dialog.
		dp.setGlassEnabled(true);

		dp.setPopupPosition(FilterUsersFromGroup.POPUP_LEFT,
				FilterUsersFromGroup.POPUP_TOP);
		dp.show();
		dp.setWidget(vp);
		dp.setText("Filter Users From Group");
		
		selectedGroupName.setText(groupName);
		selectedGroupName.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
		initTable();
		
		// Changing the page-size list box parses its selected value, e.g. "50" gives a page size
		// of 50; a value that is not a whole number throws NumberFormatException.
		paginationLimit.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				int limit = Integer.parseInt(paginationLimit
						.getValue(paginationLimit.getSelectedIndex()));
				filterUsersFromGroupTable.setPageSize(limit);
			}
		});
	}
	
	private void initTable() {
		// The checkbox manager makes clicks in the checkbox column toggle selection, which is why
		// that column's cell is built with handlesSelection false and only renders the model's
		// state.
		filterUsersFromGroupTable.setSelectionModel(
				selectionModel, DefaultSelectionEventManager
						.<StagingUsersDto> createCheckboxManager());
		columnSortHandler = new ColumnSortEvent.ListHandler<StagingUsersDto>(
				listDataProvider.getList());
		filterUsersFromGroupTable.addColumnSortHandler(columnSortHandler);
		
		Column<StagingUsersDto, Boolean> checkBoxColumn = new Column<StagingUsersDto, Boolean>(
				new CheckboxCell(true, false)) {
			@Override
			public Boolean getValue(StagingUsersDto object) {
				return selectionModel.isSelected(object);
			}
		};
		
		// The header box shows checked only when the group is non-empty and every group member is
		// selected, judged over groupUsers rather than the filtered rows. Ticking or clearing it
		// applies to all members, including rows hidden by the current search.
		CheckboxCell selectAllHeaderCB = new CheckboxCell(true, true);
		Header<Boolean> selectAllHeader = new Header<Boolean>(selectAllHeaderCB) {
			@Override
			public Boolean getValue() {
				if (groupUsers.isEmpty())
					return false;
				
				for (StagingUsersDto dto : groupUsers) {
					if (!selectionModel.isSelected(dto))
						return false;
				}
				return true;
			}
		};
		selectAllHeader.setUpdater(new ValueUpdater<Boolean>() {
			public void update(Boolean value) {
				for (StagingUsersDto dto : groupUsers) {
					selectionModel.setSelected(dto, value);
				}
			}
		});
		filterUsersFromGroupTable.addColumn(checkBoxColumn, selectAllHeader);
		
		TextColumn<StagingUsersDto> firstName = new TextColumn<StagingUsersDto>() {
			@Override
			public String getValue(StagingUsersDto object) {
				return object.getFirstName();
			}
		};
		// Each sortable column registers a comparator on the shared handler, all built on
		// compareText, so clicking a header sorts the provider's list in place.
		firstName.setSortable(true);
		columnSortHandler.setComparator(firstName, new Comparator<StagingUsersDto>() {
	        public int compare(StagingUsersDto o1, StagingUsersDto o2) {
	        	return compareText(o1.getFirstName(), o2.getFirstName());
	        }
	    });
		filterUsersFromGroupTable.addColumn(firstName, "FirstName");
		
		TextColumn<StagingUsersDto> lastName = new TextColumn<StagingUsersDto>() {
			@Override
			public String getValue(StagingUsersDto object) {
				return object.getLastName();
			}
		};
		lastName.setSortable(true);
		columnSortHandler.setComparator(lastName, new Comparator<StagingUsersDto>() {
	        public int compare(StagingUsersDto o1, StagingUsersDto o2) {
	        	return compareText(o1.getLastName(), o2.getLastName());
	        }
	    });
		filterUsersFromGroupTable.addColumn(lastName, "LastName");
		
		TextColumn<StagingUsersDto> userEmail = new TextColumn<StagingUsersDto>() {
			@Override
			public String getValue(StagingUsersDto object) {
				return object.getEmail();
			}
		};
		userEmail.setSortable(true);
		columnSortHandler.setComparator(userEmail, new Comparator<StagingUsersDto>() {
	        public int compare(StagingUsersDto o1, StagingUsersDto o2) {
	        	return compareText(o1.getEmail(), o2.getEmail());
	        }
	    });
		filterUsersFromGroupTable.addColumn(userEmail, "Email");
		// The table is linked to the provider only after all columns exist; then the page size is
		// read from the list box's current choice and the pager is bound.
		listDataProvider.addDataDisplay(filterUsersFromGroupTable);
		
		int limit = Integer.parseInt(paginationLimit
				.getValue(paginationLimit.getSelectedIndex()));
		filterUsersFromGroupTable.setPageSize(limit);
		pager.setDisplay(filterUsersFromGroupTable);
	}
	
	/**
	 * Orders with nulls first, and two nulls compare equal, e.g. (null, "Ann") gives -1. Non-null
	 * values use String.compareTo, which is case-sensitive, so "Zoe" sorts before "adam".
	 */
	private static int compareText(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareTo(b);
	}
	
	@Override
	public void setPresenter(FilterUsersFromGroupPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void updateInfoOnUI(StagingUsersDto dto) {
		// replace the rows, then re-apply the current sort
		listDataProvider.getList().clear();
		listDataProvider.getList().addAll(dto.getList());
		listDataProvider.flush();
		listDataProvider.refresh();
		// Re-sorts the new rows by the table's current sort list; when no column has been sorted
		// yet, the event carries no column and nothing is reordered.
		ColumnSortEvent.fire(filterUsersFromGroupTable, filterUsersFromGroupTable.getColumnSortList());
		
		// The page size and pager are applied again every time the rows are replaced.
		int limit = Integer.parseInt(paginationLimit
				.getValue(paginationLimit.getSelectedIndex()));
		filterUsersFromGroupTable.setPageSize(limit);
		pager.setDisplay(filterUsersFromGroupTable);
	}

	@UiHandler("submitButton")
	public void onClickSubmitButton(ClickEvent event) {
		// The presenter gets the whole group list, not just the visible rows, and reads each
		// user's check from the selection model.
		presenter.onClickSubmitButton(selectionModel, groupUsers, dp);
	}
	
	@UiHandler("cancelButton")
	public void onClickCancelButton(ClickEvent event) {
		presenter.onClickCancelButton(dp);
	}
	
	@UiHandler("searchTextBox")
	public void onChangeSearchBox(TextChangeEvent textChangeEvent) {
		// Each change filters the full group list from scratch, so deleting characters brings rows
		// back; the matches reach the table through userDto.
		String searchText = searchTextBox.getValue();
		List<StagingUsersDto> searchList = presenter.search(searchText, groupUsers);
		userDto.setUsersInfoList(searchList);
		updateInfoOnUI(userDto);
	}
}
