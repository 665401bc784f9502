/*
 * Connects the menu, the browser history and the page presenters. A menu selection only pushes a
 * history token, the history handler calls navigate, and navigate calls open, which fills the
 * content area. start() must run first, since it sets the static instance that forceNavigation
 * uses, fills the page and menu maps and registers the handlers. One event bus is shared by the
 * header and every presenter, and it carries BusyEvent and RestartEvent to the header labels.
 */
package com.jaltatia.cas.ac.client.main;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.InfoDialogBox;
import com.jaltatia.cas.ac.client.event.BusyEvent;
import com.jaltatia.cas.ac.client.event.RestartEvent;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.nav.NavigationData;
import com.jaltatia.cas.ac.client.nav.NavigationItem;
import com.jaltatia.cas.ac.client.nav.PresenterData;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.ReflectionFactory;

/**
 * Builds the console (header, menu, page area) and opens the page whose key is the history token.
 * A page's presenter and view are created on its first visit and kept for later visits; go() runs
 * on every visit. Before another page opens, the current presenter is asked okToleave().
 */
public class MainAppController {

    /**
     * Null until start() runs; forceNavigation calls through it, so it must not be used before
     * then.
     */
    private static MainAppController instance;

    private final HandlerManager eventBus = new HandlerManager(null);
    private final ReflectionFactory factory = GWT.create(ReflectionFactory.class);
    private final NavigationData navigationData = GWT.create(NavigationData.class);
    /**
     * Keyed by history token. toTreeItem puts in only items that have PresenterData, and only the
     * first such item found for each key.
     */
    private final Map<String, NavigationItem> pages = new HashMap<String, NavigationItem>();
    private final Map<String, TreeItem> menuItems = new HashMap<String, TreeItem>();
    /**
     * Filled on the first visit of each key and never cleared, so each page keeps the same
     * presenter and view object across visits.
     */
    private final Map<String, Presenter> presenters = new HashMap<String, Presenter>();
    private final Map<String, Widget> views = new HashMap<String, Widget>();
    private final SimplePanel content = new SimplePanel();
    private final Label busyLabel = new Label(AdminCoreMessages.INSTANCE.busy());
    private final Label restartLabel = new Label();
    private final Tree menu = new Tree();
    /**
     * Null when the open token has no page or its creation failed; navigate then skips asking
     * okToleave.
     */
    private Presenter currentPresenter;
    private String currentKey;

    /**
     * These flags read the session that AdminApp received; before the server answers they read its
     * default object.
     */
    public static boolean hasOpenLdap() {
        return AdminApp.getSession().isOpenLdap();
    }

    public static boolean isSecurityAdmin() {
        return AdminApp.getSession().isSecurityAdmin();
    }

    public static boolean isCertMgmtEnabled() {
        return AdminApp.getSession().isCertMgmtEnabled();
    }

    public static boolean isAuraDecoupled() {
        return AdminApp.getSession().isAuraDecoupled();
    }

    public static boolean isOAuthEnabled() {
        return AdminApp.getSession().isOAuthEnabled();
    }

    /**
     * Opens the page of the token without asking the current page (the user has already agreed
     * to leave it).
     */
    public static void forceNavigation(String token) {
        // open runs directly, so okToleave is not asked again. The false flag keeps the history
        // change from firing the handler, which would otherwise call navigate a second time.
        instance.open(token);
        History.newItem(token, false);
    }

    void start() {
        instance = this;
        List<NavigationItem> items = navigationData.getNavigationList();
        // toTreeItem fills pages and menuItems while it builds the tree, so both maps are complete
        // before the first token is handled below.
        for (NavigationItem item : items) {
            menu.addItem(toTreeItem(item));
        }
        // Menu clicks, back and forward, and typed URLs all reach navigate the same way, through
        // the history handler. A parent item pushes its own key, which opens the child page
        // registered under that key.
        menu.addSelectionHandler(event -> {
            NavigationItem item = (NavigationItem) event.getSelectedItem().getUserObject();
            History.newItem(item.getKey());
        });

        HorizontalPanel header = new HorizontalPanel();
        header.setStyleName("adminHeader");
        header.setSpacing(6);
        header.add(new Label(GeneralMessages.INSTANCE.consoleTitle()));
        header.add(new Label(AdminApp.getSession().getUserName()));
        header.add(restartLabel);
        header.add(busyLabel);
        busyLabel.setVisible(false);
        restartLabel.setStyleName("adminRestartText");

        // The header label follows each BusyEvent, so the last event decides whether it shows.
        eventBus.addHandler(BusyEvent.TYPE, event -> busyLabel.setVisible(event.isBusy()));
        eventBus.addHandler(RestartEvent.TYPE, event -> {
            // Stored for pages to read, so they can stop polling once a restart has begun. A
            // persistent message stays in the header until the next persistent one replaces it,
            // while each other message shows a new dialog.
            SessionProperties.setRestartInProgress(event.isRestartInProgress());
            if (event.isPersistent()) {
                restartLabel.setText(event.getMessage());
            } else {
                new InfoDialogBox(GeneralMessages.INSTANCE.warningPopupTitle(), event.getMessage()).center();
            }
        });

        DockLayoutPanel layout = new DockLayoutPanel(Unit.PX);
        layout.addNorth(header, 40);
        ScrollPanel menuScroll = new ScrollPanel(menu);
        menuScroll.setStyleName("adminMenu");
        layout.addWest(menuScroll, 300);
        ScrollPanel contentScroll = new ScrollPanel(content);
        contentScroll.setStyleName("adminContent");
        layout.add(contentScroll);
        RootLayoutPanel.get().add(layout);

        History.addValueChangeHandler(event -> navigate(event.getValue()));
        // With no token, the default key is pushed, which fires the handler. Otherwise
        // fireCurrentHistoryState sends the token already in the URL through navigate, so a
        // bookmarked page opens.
        String token = History.getToken();
        if (token == null || token.isEmpty()) {
            History.newItem(navigationData.getDefaultItem());
        } else {
            History.fireCurrentHistoryState();
        }
    }

    private TreeItem toTreeItem(NavigationItem item) {
        TreeItem treeItem = new TreeItem();
        treeItem.setText(item.getLabel());
        treeItem.setUserObject(item);
        // Parents share their key with their first page, so the first item holding a page wins.
        if (!pages.containsKey(item.getKey()) && item.getPresenterData() != null) {
            pages.put(item.getKey(), item);
            menuItems.put(item.getKey(), treeItem);
        }
        // The walk is depth-first and checks each parent before its children. For example, a
        // parent keyed Cluster_Nodes without PresenterData fails the check, so its child with the
        // same key and PresenterData is registered instead.
        for (NavigationItem child : item.getChildren()) {
            treeItem.addItem(toTreeItem(child));
        }
        // Every branch starts expanded.
        treeItem.setState(true);
        return treeItem;
    }

    private void navigate(String token) {
        // A token equal to the open key does nothing, so go() is not rerun for the page already
        // shown.
        if (token.equals(currentKey)) {
            return;
        }
        if (currentPresenter != null && !currentPresenter.okToleave()) {
            // The page asks the user; its dialog goes on with forceNavigation or back to it.
            menu.setSelectedItem(menuItems.get(currentKey), false);
            return;
        }
        open(token);
    }

    private void open(String token) {
        currentKey = token;
        // Cleared before any early return, so an unknown token or a failed creation leaves no
        // presenter to ask okToleave on the next navigation.
        currentPresenter = null;
        menu.setSelectedItem(menuItems.get(token), false);
        NavigationItem item = pages.get(token);
        // An unknown key still becomes currentKey but shows an empty content area.
        if (item == null) {
            content.setWidget(null);
            return;
        }
        Presenter presenter = presenters.get(token);
        if (presenter == null) {
            PresenterData data = item.getPresenterData();
            Object created = factory.newInstance(data.getPresenterClass());
            Object view = factory.newInstance(data.getViewClass());
            // Both objects are checked before the casts. On a mismatch an error dialog shows and
            // nothing is cached, so the next visit tries to create them again.
            if (!(created instanceof Presenter) || !(view instanceof IsWidget)) {
                new ErrorDialog(GeneralMessages.INSTANCE.serverExceptionConsultLogs()).center();
                content.setWidget(null);
                return;
            }
            presenter = (Presenter) created;
            // The bus and view are set once, at creation, before the first go().
            presenter.setEventBus(eventBus);
            presenter.setView(view);
            presenters.put(token, presenter);
            views.put(token, ((IsWidget) view).asWidget());
        }
        currentPresenter = presenter;
        // The kept view is shown again, and go() runs on each visit, the first one included.
        content.setWidget(views.get(token));
        presenter.go();
    }
}
