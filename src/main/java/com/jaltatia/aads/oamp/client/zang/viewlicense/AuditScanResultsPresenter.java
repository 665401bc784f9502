/*
 * Keeps the records from a license audit scan and drives the results view through
 * AuditScanResultsDisplay. setView must run first: it binds the view, registers this presenter
 * with it and initializes it, and every later method that touches the display relies on that
 * binding. The cached records are loaded through setLicensedUsers, filtered by search and given
 * per-record audit actions by updateAadsOrSpacesView. submitAudit sends the selected records to
 * the asynchronous license service and, on success, trims them from the cache and pushes the rest
 * back to the view.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.messages.AddUpdateUsersLicenseMessages;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseService;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseServiceAsync;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.SuccessDialog;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DialogBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AuditScanResultsPresenter extends Presenter implements Reflection {

    private AuditScanResultsDisplay display;

    private ViewUsersLicensePresenter viewUsersLicensePresenter;

    /**
     * Returns a new list, so adding or removing entries does not touch the cache, though the
     * records themselves are shared.
     */
    public List<SpacesLicensedUserDto> getLicensedUsers() {
        return new ArrayList<>(licensedUsers);
    }

    /**
     * Copies the incoming list so later changes to the caller's list do not alter the cache.
     */
    public void setLicensedUsers(List<SpacesLicensedUserDto> licensedUsers) {
        this.licensedUsers = new ArrayList<>(licensedUsers);
    }

    /**
     * RPC proxy created by GWT deferred binding; in this class only submitAudit calls it.
     */
    private ViewUsersLicenseServiceAsync viewUsersLicenseService = (ViewUsersLicenseServiceAsync) GWT
            .create(ViewUsersLicenseService.class);

    private HandlerManager eventBus;
    /**
     * Starts empty so search and updateAadsOrSpacesView return an empty result before any list is
     * set.
     */
    private List<SpacesLicensedUserDto> licensedUsers = new ArrayList<>();

    protected ChoiceDialog viewConfirmationDialog;

    /**
     * Action texts that updateAadsOrSpacesView writes into records, followed by the mismatch-type
     * codes it compares against, ignoring case.
     */
    private static final String AUDIT_ACTION_FOR_NON_LDAP_USER_DELETE = "Non LDAP user will not be deleted from Spaces";
    private static final String AUDIT_ACTION_FOR_NON_LDAP_USER_ADD = "Non LDAP user will not be added to Spaces";
    private static final String AUDIT_ACTION_FOR_LDAP_USER_DELETE = "LDAP user will be deleted from Spaces";
    private static final String AUDIT_ACTION_FOR_LDAP_USER_ADD = "User will be created in AADS";
    private static final String USER_NOT_IN_AADS = "USER_NOT_IN_AADS";
    private static final String USER_NOT_IN_SPACES = "USER_NOT_IN_SPACES";
    private static final String LICENSE_MISMATCH = "LICENSE_MISMATCH";
    private static final String AUDIT_ACTION_FOR_NON_LDAP_USER_LICENSE_MISMATCH = "Non LDAP user's license will not be updated";

    @Override
    public void go() {
    }

    @Override
    public void setView(Object view) {
        // The cast throws ClassCastException if the view does not implement
        // AuditScanResultsDisplay.
        this.display = (AuditScanResultsDisplay) view;
        display.setPresenter(this);
        initView();
    }

    private void initView() {
        display.initView();
    }

    @Override
    public void setEventBus(HandlerManager eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void setModel(Object model) {

    }

    public void setParentPresenter(ViewUsersLicensePresenter parentPresenter) {
        this.viewUsersLicensePresenter = parentPresenter;
    }

    /**
     * Hides the dialog before redrawing the view underneath it.
     */
    public void cancelButtonClicked(DialogBox dialog) {
        dialog.hide();
        display.refreshView();
    }

    /**
     * Returns records where the lower-cased query is a substring of any of eight fields: email,
     * first and last name, status, service type, mismatch type, audit action, or the LDAP flag.
     * For example, "Smi" becomes "smi" and matches last name "Smith", while "true" matches every
     * record that exists in LDAP.
     */
    public List<SpacesLicensedUserDto> search(String nameOrEmail) {
        List<SpacesLicensedUserDto> searchList = new ArrayList<>();
        // A null or empty query returns the cached list itself rather than a copy, so changing the
        // result changes the cache.
        if (ClientUtils.isStringNullOrEmpty(nameOrEmail)) {
            return licensedUsers;
        } else {
            nameOrEmail = nameOrEmail.toLowerCase();
            for (SpacesLicensedUserDto dto : licensedUsers) {
                String email = dto.getPrimaryEmail().toLowerCase();
                String firstName = dto.getFirstName().toLowerCase();
                String lastName = dto.getLastName().toLowerCase();
                String status = dto.getStatus();
                String license = dto.getServiceType().toLowerCase();
                String auditMismatchType = dto.getAuditMismatchType().toLowerCase();
                // The flag becomes "true" or "false", so this field is never empty and always
                // takes part in matching.
                String fromLDAP = String.valueOf(dto.isExistsInLdap()).toLowerCase();
                String auditAction = dto.getAuditAction().toLowerCase();

                if ((!ClientUtils.isStringNullOrEmpty(email) && email.contains(nameOrEmail))
                        || (!ClientUtils.isStringNullOrEmpty(firstName) && firstName.contains(nameOrEmail))
                        || (!ClientUtils.isStringNullOrEmpty(lastName) && lastName.contains(nameOrEmail))
                        || (!ClientUtils.isStringNullOrEmpty(status) && status.toLowerCase().contains(nameOrEmail))
                        || (!ClientUtils.isStringNullOrEmpty(license) && license.contains(nameOrEmail))
                        || (!ClientUtils.isStringNullOrEmpty(auditMismatchType) && auditMismatchType
                                .contains(nameOrEmail))
                        || (!ClientUtils.isStringNullOrEmpty(fromLDAP) && fromLDAP.contains(nameOrEmail))
                        || (!ClientUtils.isStringNullOrEmpty(auditAction) && auditAction.contains(nameOrEmail))) {

                    searchList.add(dto);
                }
            }
        }
        return searchList;
    }

    /**
     * Sets each record's audit action in place, for the AADS view when the flag is true and the
     * Spaces view otherwise, then returns the cached list itself. For example, a USER_NOT_IN_AADS
     * record that is not in LDAP gets the non-LDAP delete text in the AADS view but the
     * create-in-AADS text in the Spaces view.
     */
    public List<SpacesLicensedUserDto> updateAadsOrSpacesView(boolean isAadsView) {

        for (SpacesLicensedUserDto dto : licensedUsers) {
            if (dto.getAuditMismatchType().equalsIgnoreCase(USER_NOT_IN_AADS)) {
                if (isAadsView) {
                    dto.setAuditAction(dto.isExistsInLdap() ? AUDIT_ACTION_FOR_LDAP_USER_DELETE
                            : AUDIT_ACTION_FOR_NON_LDAP_USER_DELETE);
                } else {
                    dto.setAuditAction(AUDIT_ACTION_FOR_LDAP_USER_ADD);
                }
            } else if (dto.getAuditMismatchType().equalsIgnoreCase(USER_NOT_IN_SPACES) && isAadsView
                    && !dto.isExistsInLdap()) {
                dto.setAuditAction(AUDIT_ACTION_FOR_NON_LDAP_USER_ADD);
            } else if (dto.getAuditMismatchDataType().equalsIgnoreCase(LICENSE_MISMATCH)) {
                if (!dto.isExistsInLdap()) {
                    dto.setAuditAction(AUDIT_ACTION_FOR_NON_LDAP_USER_LICENSE_MISMATCH);
                }
            }
        }
        return licensedUsers;
    }

    /**
     * An empty set sends no request and shows no dialog; the view flag is passed to the service
     * unchanged, and the callback is wrapped in AdminAsyncCallback.
     */
    public void submitAudit(Set<SpacesLicensedUserDto> submittedRecords, boolean isSpacesView) {

        if (submittedRecords.size() > 0) {
            viewUsersLicenseService.submitAuditOperations(submittedRecords, isSpacesView,
                    new AdminAsyncCallback(new AsyncCallback<Void>() {
                        @Override
                        public void onFailure(Throwable caught) {
                            // The exception's message is appended to the localized audit error
                            // text.
                            new ErrorDialog(AddUpdateUsersLicenseMessages.INSTANCE.auditException()
                                    + caught.getMessage()).center();
                        }

                        @Override
                        public void onSuccess(Void result) {
                            // update the info and deselect all records from grid
                            licensedUsers.removeAll(submittedRecords);
                            // After the submitted records are removed from the cache, the
                            // remaining ones are wrapped in a new DTO because updateInfoOnUI takes
                            // a single SpacesLicensedUserDto.
                            SpacesLicensedUserDto userInfo = new SpacesLicensedUserDto();
                            userInfo.setLicensedUserInfo(licensedUsers);
                            display.updateInfoOnUI(userInfo);
                            display.clearSelectionModel();

                            // The success dialog appears only after the view has been updated and
                            // its selection cleared.
                            new SuccessDialog(AddUpdateUsersLicenseMessages.INSTANCE.successMessageAuditSubmission())
                                    .center();
                        }
                    }));
        }
    }
}
