/*
 * Presenter for the group-user filter dialog. setView casts the view, registers itself and has the
 * view build its widgets, and the view's button and search handlers then call back into it. On
 * submit it copies the selection state onto the group users and passes the list to the parent
 * AddUpdateUsersLicensePresenter, which must be set through setParentPresenter first.
 */
package com.jaltatia.aads.oamp.client.zang.management;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.view.client.MultiSelectionModel;

import java.util.ArrayList;
import java.util.List;

public class FilterUsersFromGroupPresenter extends Presenter implements Reflection {

	private AddUpdateUsersLicensePresenter parentPresenter;
	
	private FilterUsersFromGroupDisplay display;
	
	@Override
	public void go() {
		
	}

	@Override
	public void setView(Object v) {
		this.display = (FilterUsersFromGroupDisplay) v;
		display.setPresenter(this);
		initView();
	}
	
	public void initView() {
		display.initView();
	}

	@Override
	public void setEventBus(HandlerManager eb) {
		
	}

	@Override
	public void setModel(Object m) {
		
	}

	public void setParentPresenter(AddUpdateUsersLicensePresenter parent) {
		parentPresenter = parent;
	}
	
	/**
	 * Writes each user's checked state from the selection model onto the user object, so a user
	 * who was checked and then hidden by a search stays selected. The parent receives the full
	 * list, and only then does the dialog close.
	 */
	public void onClickSubmitButton(MultiSelectionModel<StagingUsersDto> selectionModel, List<StagingUsersDto> groupUsers, DialogBox dp) {
		for (StagingUsersDto user : groupUsers) {
			boolean selected = selectionModel.isSelected(user);
			user.setSelected(selected);
		}
		parentPresenter.setSelectedGroupUsers(groupUsers);
		dp.hide();
	}
	
	public void onClickCancelButton(DialogBox dp) {
		dp.hide();
	}
	
	/**
	 * Case-insensitive substring match over email, first name and last name, with null fields
	 * counted as empty, e.g. "ann" matches a first name "Joanna". Empty text matches every user,
	 * since any string contains the empty string, and matches keep the order of groupUsers.
	 */
	public List<StagingUsersDto> search(String searchText, List<StagingUsersDto> groupUsers) {
		List<StagingUsersDto> searchList = new ArrayList<StagingUsersDto>();
		String email="", firstName="", lastName="";
		// fields are compared in lower case, so the search text is too
		String lowerSearchText = searchText != null ? searchText.toLowerCase() : searchText;
		for (StagingUsersDto dto : groupUsers) {
			
			email = dto.getEmail()!=null ? dto.getEmail().toLowerCase() : "";
			firstName = dto.getFirstName()!=null ? dto.getFirstName().toLowerCase() : "";
			lastName = dto.getLastName()!=null ? dto.getLastName().toLowerCase() : "";
			
			if (email.contains(lowerSearchText) || firstName.contains(lowerSearchText) || lastName.contains(lowerSearchText)) {
				searchList.add(dto);
			}
		}
		return searchList;
	}
}
