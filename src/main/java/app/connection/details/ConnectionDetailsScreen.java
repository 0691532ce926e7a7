package app.connection.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actions2.ArgsActionRunner;
import app.activity.ActionRunnable;
import app.activity.RequestException;
import app.activity.ScreenCallback;
import app.connection.request.ConnectionRequest;
import app.data.Connection;
import app.data.Connection2;
import app.data.ConnectionElement;
import app.data.JourneyStops;
import app.data.ConnectionList;
import app.data.PaymentFieldHost;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import app.presenter.ConnectionPresenter;
import app.push.abo.AboRequestListener;
import app.push.abo.ConnectionPushHelper;
import app.push.subscriptions.PushActionTask;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.ScreenResultListener;
import app.storage.reminder.ReminderStore;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffUtils;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

import app.actions.ScreenActionTask;
import guidance.GuidedNavigationManager;
import navigation.NavigationManager;
import navigation.PendingAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import pushmodel.PushSubscribeViewModel;
import quickwalk.QuickWalkRequest;
import scope.ScreenContextHelper;
import screen.BackDispatcher;
import settings.AppSettingsProvider;
import storage.ConnectionStorage;
import app.data.ConnectionTimeUtils;
import app.push.subscriptions.PushMessageListFragment;

/**
 * The details of one connection: its sections one below the other, a note text, pull to refresh,
 * and the menu actions for the push alarm, the reminder and storing the connection.
 */
public class ConnectionDetailsScreen extends BackDispatcher {
    public static final int REQUEST_CODE = 0;
    public static final int DISMISS_CODE = 0;

    public Connection connection;
    @Nullable
    public QuickWalkRequest requestParams;
    @Nullable
    public ConnectionRequest request;
    @Nullable
    public ConnectionList connectionList;
    public ConnectionPushHelper pushHelper;
    @Nullable
    public PaymentFieldHost paymentFieldHost;
    public boolean fromHome;
    @Nullable
    public Presenter presenter;
    public NavigationManager navigation;
    public ReminderStore reminderStore;
    public final ScreenOptions options = new ScreenOptions();

    /** When the connection shown was loaded. */
    public Connection2 connectionData = new Connection2();
    public boolean reloading;
    public boolean expanded;
    /** The note below the sections follows the offline flag of the connection. */
    public final MutableLiveData<Boolean> offlineNote = new MutableLiveData<>(false);

    public View rootView;
    public View contentView;
    public ViewGroup contentLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView noteView;
    public ScrollHelper scrollHelper;
    public int scrollPosition;

    public SimpleMenuAction pushAction;
    public SimpleMenuAction reminderAction;
    public SimpleMenuAction storeAction;
    public final ReloadCallback reloadCallback = new ReloadCallback(this);

    public ConnectionDetailsScreen() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.haf_title_connection_details);
        reminderStore = ReminderStore.getInstance(requireContext());
        if (pushHelper == null && connection != null) {
            pushHelper = new ConnectionPushHelper(connection, requestParams);
            pushHelper.prepare();
        }
        if (navigation == null) {
            navigation = new GuidedNavigationManager(requireContext(), connection, requestParams);
        }
        // The push setup opened by createSubscription reports its end under this key.
        FragmentResultManager.INSTANCE.registerListener("connDetailSubscriptionComplete", this, new ScreenResultListener(this));
        pushAction = addSimpleMenuAction(R.string.haf_push_add_trip_alarm, 10, new PushClickAction(this));
        pushAction.setVisible(false);
        reminderAction = addSimpleMenuAction(R.string.haf_push_add_reminder, 11, new ActionRunnable(this));
        storeAction = addSimpleMenuAction(R.string.haf_push_save, 12, new StoreAction(this));
        storeAction.setVisible(false);
        addSimpleMenuAction(R.string.haf_navigate_start, 13, new NavigateAction(this));
        if (request != null) {
            // A partial search of a section shows its connection here.
            request.addListener(reloadCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.removeListener(reloadCallback);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        FrameLayout root = new FrameLayout(context);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        NestedScrollView scrollView = new NestedScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout sections = new LinearLayout(context);
        sections.setOrientation(LinearLayout.VERTICAL);
        contentLayout = sections;
        noteView = new TextView(context);
        column.addView(sections);
        column.addView(noteView);
        scrollView.addView(column);
        swipeRefreshLayout.addView(scrollView);
        root.addView(swipeRefreshLayout);
        ProgressBar overlay = new ProgressBar(context);
        overlay.setId(R.id.overlay);
        overlay.setVisibility(View.GONE);
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        scrollHelper = new ScrollHelper(scrollView);
        rootView = root;
        contentView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout();
        offlineNote.setValue(options.offlineMode);
        offlineNote.observe(getViewLifecycleOwner(), new ViewObserver(this, noteView));
        scrollHelper.restorePosition(scrollPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whether push and storing are offered is worked out off the UI thread.
        new Thread(new ScreenActionTask(new OptionsLoader(this))).start();
        refreshSubscriptionState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scrollHelper != null) {
            scrollPosition = scrollHelper.getPosition();
        }
    }

    /**
     * Shows the connection anew: one section line per section.
     */
    public void refreshLayout() {
        if (contentLayout == null || connection == null) {
            return;
        }
        contentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(contentLayout.getContext());
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConnectionElement section = connection.getSection(i);
            StyledLineResourceProvider lineStyle = StyledLineResourceProvider.forDetails(contentLayout.getContext(), section);
            addStop(inflater, section.getDepartureStop(), lineStyle, false, true);
            ProductLineView line = new ProductLineView(contentLayout.getContext(), null);
            line.setSection(section, connection);
            if (presenter != null) {
                line.setPartialSearchListener(new PartialSearch(this, connection, i));
            }
            line.setExpanded(expanded);
            contentLayout.addView(line);
            // A ride shows the stops it passes, then its arrival.
            if (section instanceof JourneyStops) {
                JourneyStops stops = (JourneyStops) section;
                for (int stop = 1; stop < stops.getStopCount() - 1; stop++) {
                    addStop(inflater, stops.getStop(stop), lineStyle, true, true);
                }
            }
            addStop(inflater, section.getArrivalStop(), lineStyle, true, false);
        }
    }

    private void addStop(LayoutInflater inflater, Stop stop, StyledLineResourceProvider lineStyle, boolean upperLine, boolean lowerLine) {
        StopLineView stopView = (StopLineView) inflater.inflate(de.talnolor.android.R.layout.haf_view_journey_stop, contentLayout, false);
        stopView.setStop(stop, lineStyle, upperLine, lowerLine, !upperLine, null, false, null, null, null);
        contentLayout.addView(stopView);
    }

    /**
     * Asks the server for the connection again; the result arrives in {@link ReloadCallback}.
     */
    public void refresh() {
        if (reloading || connection == null) {
            return;
        }
        reloading = true;
        AppUtils.runOnUiThread(new PendingAction(this, true));
        ConnectionRequest reload = new ConnectionRequest(requireContext(), requestParams);
        reload.setListener(reloadCallback);
        reload.refresh(connection);
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
        pushHelper = new ConnectionPushHelper(connection, requestParams);
        pushHelper.prepare();
    }

    public void setNavigation(NavigationManager navigation) {
        this.navigation = navigation;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = Boolean.TRUE.equals(expanded);
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View child = contentLayout.getChildAt(i);
                if (child instanceof ProductLineView) {
                    ((ProductLineView) child).setExpanded(this.expanded);
                }
            }
        }
    }

    /**
     * What the navigation shows for this screen: the screen itself.
     */
    public ViewSwitcher.ViewAction provideContent() {
        return new ViewSwitcher.ViewAction.ShowView(this);
    }

    /**
     * A connection is expired once its departure has passed.
     */
    public boolean isExpired(Connection connection) {
        return connection != null && new Connection2().getMinutesSince(ConnectionTimeUtils.getDeparture(connection)) > 0;
    }

    public boolean isReminderExpired(Connection connection) {
        return isExpired(connection);
    }

    /**
     * Subscriptions are off for connections the server marked as not subscribable.
     */
    public boolean isSubscriptionDisabled() {
        return connection == null || connection.getSubscriptionState() == TalnolorDataTypes.SubscriptionState.NO;
    }

    public void setPushOptionVisible(boolean visible) {
        if (pushAction != null) {
            pushAction.setVisible(visible);
        }
    }

    public void setOptionButtons(boolean pushAvailable, boolean storable) {
        setPushOptionVisible(pushAvailable);
        if (storeAction != null) {
            storeAction.setVisible(storable);
        }
    }

    /**
     * Works out off the UI thread whether a push alarm can be set for the connection.
     */
    public void refreshSubscriptionState() {
        if (navigation != null) {
            new Thread(new PushActionTask(this, navigation)).start();
        }
    }

    public void updateSubscription(String aboId) {
        if (pushHelper != null) {
            pushHelper.subscribed = aboId != null;
        }
        refreshSubscriptionState();
    }

    /**
     * Back from the push setup: the subscription may have changed.
     */
    public void handleScreenResult() {
        refreshSubscriptionState();
    }

    /**
     * Shows the messages of the subscription, or with none lets the user set one up.
     */
    public void showSubscription(@Nullable ConnectionPushAbo subscription) {
        if (subscription != null) {
            ((ScreenNavigation) getViewSwitcher()).showScreen(PushMessageListFragment.newInstance(subscription), 7);
        } else if (isSubscriptionDisabled()) {
            UiUtils.showToast(requireContext(), R.string.haf_connection_subscription_disabled);
        } else if (isExpired(connection)) {
            UiUtils.showToast(requireContext(), R.string.haf_navigation_reminder_expiration_message);
        } else {
            createSubscription();
        }
    }

    /**
     * The user confirmed setting the push alarm.
     */
    public void onDialogConfirmed() {
        createSubscription();
    }

    /**
     * Opens the push setup of a new push alarm of the connection, with the default lead time,
     * delay and monitor flags (as ConnectionDetailsTask kind 1 does); saving it there stores it at
     * the push server.
     */
    public void createSubscription() {
        if (pushHelper == null) {
            setConnection(connection);
        }
        ConnectionPushAbo abo = pushHelper.abo;
        abo.setNotifyLeadTime(getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        abo.addMonitorFlags(getString(R.string.haf_push_monitorflags_flags_journey_default));
        String scopeName = ScreenContextHelper.getScopeName(this);
        ScreenContextHelper.forScope(requireActivity(), this, scopeName).get(PushSubscribeViewModel.class).setAbo(abo, true);
        ((ScreenNavigation) getViewSwitcher()).navigateTo(PushSubscribeScreen.newInstance(scopeName, "connDetailSubscriptionComplete"), 7);
    }

    public void openExternalLink(ExternalLink link) {
        TariffUtils.openExternalLink(requireActivity(), link, connection, "externallink-pressed");
    }

    /**
     * The options of the screen: whether the connection was loaded offline.
     */
    public static class ScreenOptions {
        public boolean offlineMode;
    }

    /**
     * Keeps and restores the scroll position of the details.
     */
    public static class ScrollHelper {
        public final NestedScrollView scrollView;

        public ScrollHelper(NestedScrollView scrollView) {
            this.scrollView = scrollView;
        }

        public int getPosition() {
            return scrollView.getScrollY();
        }

        public void restorePosition(final int position) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, position);
                }
            });
        }
    }

    /**
     * Checks which options the connection offers; see ScreenActionTask kind 9.
     */
    public static class OptionsLoader {
        public final ConnectionDetailsScreen this$0;

        public OptionsLoader(ConnectionDetailsScreen screen) {
            this.this$0 = screen;
        }
    }

    /**
     * Reports a failed push request of the screen; see ArgsActionRunner kind 7.
     */
    public static class AboCallback {
        public final ConnectionDetailsScreen outer;

        public AboCallback(ConnectionDetailsScreen outer) {
            this.outer = outer;
        }
    }

    /**
     * Takes the reloaded search and shows the connection from it again.
     */
    public static class ReloadCallback implements ConnectionRequest.Listener {
        public final ConnectionDetailsScreen outer;

        public ReloadCallback(ConnectionDetailsScreen outer) {
            this.outer = outer;
        }

        @Override
        public void onResult(ConnectionRequest request, ConnectionList result) {
            Connection found = null;
            if (result != null) {
                for (Connection candidate : result.connections) {
                    if (candidate.getId() != null && candidate.getId().equals(outer.connection.getId())) {
                        found = candidate;
                        break;
                    }
                }
                if (found == null) {
                    found = result.getFirst();
                }
            }
            if (found != null) {
                AppUtils.runOnUiThread(new ArgsActionRunner(this, result, found));
            } else {
                outer.reloading = false;
            }
            AppUtils.runOnUiThread(new PendingAction(outer, false));
        }

        @Override
        public void onError(ConnectionRequest request, RequestException error) {
            outer.reloading = false;
            AppUtils.runOnUiThread(new PendingAction(outer, false));
            UiUtils.showToast(outer.getContext(), error.errorMessage);
        }
    }

    /**
     * Makes a details screen for a connection.
     */
    public static class Builder {
        public final Connection connection;
        public ConnectionPushHelper pushHelper;
        public QuickWalkRequest requestParams;
        public PaymentFieldHost paymentFieldHost;
        public boolean fromHome;
        public ConnectionList connectionList;
        public ConnectionRequest request;

        public Builder(Connection connection) {
            this.connection = connection;
        }

        public ConnectionDetailsScreen build() {
            return build(new ConnectionDetailsScreen());
        }

        public ConnectionDetailsScreen build(ConnectionDetailsScreen screen) {
            screen.connection = connection;
            screen.pushHelper = pushHelper;
            screen.requestParams = requestParams != null ? requestParams
                    : request != null ? request.requestParams
                    : connectionList != null ? connectionList.getRequest() : null;
            screen.paymentFieldHost = paymentFieldHost;
            screen.fromHome = fromHome;
            screen.connectionList = connectionList;
            screen.request = request;
            if (request != null) {
                screen.presenter = new ConnectionPresenter(request);
            }
            return screen;
        }
    }

    /**
     * Receives the push subscription of the connection; see ScreenCallback kind 1.
     */
    public static class PushSubscriptionCallback {
        public final ConnectionDetailsScreen owner;

        public PushSubscriptionCallback(ConnectionDetailsScreen owner) {
            this.owner = owner;
        }
    }

    /**
     * Asks for earlier or later connections for one section.
     */
    public static class PartialSearch implements ProductLineView.PartialSearchListener {
        public final ConnectionDetailsScreen outer;
        public final Connection connection;
        public final int sectionIndex;

        public PartialSearch(ConnectionDetailsScreen outer, Connection connection, int sectionIndex) {
            this.outer = outer;
            this.connection = connection;
            this.sectionIndex = sectionIndex;
        }
    }

    /**
     * Runs the searches of the screen; see {@link ConnectionPresenter}.
     */
    public static class Presenter {
    }

    /**
     * One entry of an option list dialog: its title and what choosing it does.
     */
    public static class DialogOption {
        public final String title;
        public final Runnable action;

        public DialogOption(String title, Runnable action) {
            this.title = title;
            this.action = action;
        }
    }

    /**
     * Reports a push alarm that was set up; see PushActionTask kind 6.
     */
    public static class PushSetupListener {
        public final ConnectionDetailsScreen screen;

        public PushSetupListener(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }
    }

    /**
     * Follows the registration of the push alarm of the connection with a progress dialog.
     */
    public static class SetConnectionCallback implements AboRequestListener {
        public final ConnectionDetailsScreen screen;
        public final ProgressDialog dialog;

        public SetConnectionCallback(ConnectionDetailsScreen screen, ProgressDialog dialog) {
            this.screen = screen;
            this.dialog = dialog;
        }

        @Override
        public void onStart() {
            AppUtils.runOnUiThread(new app.ui.ActionRunnable(this, dialog));
        }

        @Override
        public void onSuccess() {
            AppUtils.runOnUiThread(new PushActionTask(new PushSetupListener(screen), dialog));
        }

        @Override
        public void onError(CharSequence errorMessage) {
            AppUtils.runOnUiThread(new ArgsActionRunner(new AboCallback(screen), dialog, errorMessage));
        }
    }

    /**
     * The push menu action: shows the subscription of the connection or sets one up.
     */
    public static class PushClickAction implements Runnable {
        public final ConnectionDetailsScreen screen;

        public PushClickAction(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            new ScreenCallback(new PushSubscriptionCallback(screen)).invoke(AppSettingsProvider.getInstance().findAbo(screen.connection));
        }
    }

    /**
     * The store menu action: keeps the connection in the stored connections.
     */
    public static class StoreAction implements Runnable {
        public final ConnectionDetailsScreen screen;

        public StoreAction(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            ConnectionStorage.getInstance(screen.requireContext()).store(screen.connection);
            screen.storeAction.setVisible(false);
        }
    }
}
