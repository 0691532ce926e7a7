package app.connection.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actions2.ArgsActionRunner;
import app.activity.ActionRunnable;
import app.activity.RequestException;
import app.activity.ScreenCallback;
import app.connection.request.ConnectionRequest;
import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionElement;
import app.data.ConnectionJourney;
import app.data.JourneyStops;
import app.data.ConnectionList;
import app.data.PaymentFieldHost;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import app.presenter.ConnectionPresenter;
import app.push.abo.AboRequestListener;
import app.push.abo.ConnectionPushHelper;
import app.push.subscriptions.PushActionTask;
import app.push.subscriptions.ScreenResultListener;
import app.planner.actions.ConnectionDetailsAction;
import app.planner.actions.ConnectionDetailsTask;
import app.storage.reminder.ReminderStore;
import app.tariff.TariffViewModel;
import banner.NavigationBannerHelper;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Journey;
import de.talnolor.tariff.TariffUtils;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;
import mapstate.MapConnectionState;

import app.actions.ScreenActionTask;
import guidance.GuidedNavigationManager;
import navigation.NavigationManager;
import navigation.PendingAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import pushmodel.PushSubscribeViewModel;
import quickwalk.QuickWalkRequest;
import scope.ScreenContextHelper;
import screen.BackDispatcher;
import settings.PushAboStore;
import storage.ConnectionStorage;
import app.data.ConnectionTimeUtils;
import app.push.subscriptions.PushMessageListFragment;
import app.screens.JourneyDetailsScreen;

/**
 * The details of one connection: its sections one below the other (a ride opens its journey), a
 * note text, its fares, pull to refresh, the map of the connection in their place, and the menu
 * actions for the push alarm, the reminder and storing the connection.
 */
public class ConnectionDetailsScreen extends BackDispatcher {
    public static final int REQUEST_CODE = 0;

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
    public DateAndTime loadedAt = new DateAndTime();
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

    /** The sections' container, hidden while the map shows, and the buttons below it. */
    public View mapContainer;
    public View footerView;
    public Button mapButton;
    /** The map of the connection, created when first shown. */
    @Nullable
    public MapScreen mapFragment;
    @Nullable
    public MapConnectionState mapState;
    public boolean mapVisible;
    /** Set when the map is removed, until the sections have faded in again; map presses wait. */
    public boolean closed;
    /** An error shown in place of the connection; none is. */
    @Nullable
    public View errorView;
    /** The scope of the push setup that a new push alarm of the connection opens. */
    public String connectionId;
    /** The push alarm of the connection, if one is set. */
    @Nullable
    public ConnectionPushAbo existingSubscription;
    /** The fares of the connection, and the button that opens their page. */
    public TariffViewModel tariffViewModel;
    public RecyclerView tariffList;
    public Button tariffButton;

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
        tariffViewModel = new TariffViewModel(requireActivity().getApplication());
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
        tariffList = new RecyclerView(context);
        tariffList.setLayoutManager(new LinearLayoutManager(context));
        tariffList.setNestedScrollingEnabled(false);
        column.addView(sections);
        column.addView(noteView);
        column.addView(tariffList);
        scrollView.addView(column);
        swipeRefreshLayout.addView(scrollView);
        mapContainer = swipeRefreshLayout;
        FrameLayout body = new FrameLayout(context);
        FrameLayout map = new FrameLayout(context);
        map.setId(R.id.connection_details_map);
        body.addView(map);
        body.addView(swipeRefreshLayout);
        ViewUtils.setVisible(swipeRefreshLayout, !mapVisible);
        mapButton = new Button(context);
        mapButton.setText(mapVisible ? R.string.haf_show_list : R.string.haf_show_map);
        mapButton.setOnClickListener(v -> new ConnectionDetailsTask(this, 0).run());
        tariffButton = new Button(context);
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mapButton);
        footer.addView(tariffButton);
        footerView = footer;
        LinearLayout screen = new LinearLayout(context);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(footer);
        root.addView(screen);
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
        tariffViewModel.tariffs.observe(getViewLifecycleOwner(), new ViewObserver(this, tariffList));
        tariffViewModel.tariffButtonAction.observe(getViewLifecycleOwner(), new ViewObserver(this, tariffButton));
        tariffViewModel.tariffButtonText.observe(getViewLifecycleOwner(), text -> {
            tariffButton.setText(text);
            ViewUtils.setVisible(tariffButton, text != null);
        });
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
        tariffViewModel.setTariffs(connection.tariff);
        tariffViewModel.tariffButtonAction.setValue(connection.tariffLink);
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
            if (section instanceof ConnectionJourney) {
                // A tap on a ride shows its journey, with all its stops.
                final Journey journey = ((ConnectionJourney) section).getJourney();
                final Stop departure = section.getDepartureStop();
                line.setOnClickListener(v -> getViewSwitcher().showScreen(new JourneyDetailsScreen(journey, departure), 7));
            }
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
     * Shows the connection on a map in place of its sections; the map is created the first time.
     */
    public void showMap(boolean animate) {
        if (mapFragment == null) {
            mapFragment = new MapScreen();
            mapFragment.setArguments(MapScreen.Companion.createArguments("default", 0, true, MainConfig.INSTANCE.isMapFeatureEnabled(), null));
        }
        Webbug.trackScreen(requireActivity(), "map", new Webbug.Param("type", "connectiondetails"));
        attachSubView(mapFragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out);
        }
        transaction.replace(R.id.connection_details_map, mapFragment).commit();
        mapState = MapViewModel.forScreen(requireActivity(), mapFragment).showConnection(connection, null, mapState, true, true, animate);
        mapContainer.setVisibility(View.GONE);
        mapButton.setText(R.string.haf_show_list);
        mapVisible = true;
        // The map takes the screen, without the navigation banner.
        NavigationBannerHelper.updateBanner(requireActivity(), false);
    }

    /**
     * Takes the connection off the map and removes the map; the sections fade in again.
     */
    public void hideMap() {
        mapVisible = false;
        if (mapState != null) {
            mapState.remove();
            mapState = null;
        }
        mapButton.setText(R.string.haf_show_map);
        new ConnectionDetailsAction(this, 0).run();
    }

    /**
     * The sections are back once they have faded in: map presses count again.
     */
    public class ContainerAnimationListener implements Animation.AnimationListener {
        @Nullable
        public final Runnable then;

        public ContainerAnimationListener(@Nullable Runnable then) {
            this.then = then;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            closed = false;
            mapButton.setEnabled(true);
            if (then != null) {
                then.run();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Shows or hides the buttons below the sections once their animation ends.
     */
    public class ViewAnimationListener implements Animation.AnimationListener {
        public final boolean visible;

        public ViewAnimationListener(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ViewUtils.setVisible(footerView, visible);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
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
        return connection != null && new DateAndTime().getMinutesSince(ConnectionTimeUtils.getDeparture(connection)) > 0;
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
        existingSubscription = PushAboStore.getInstance().findAbo(connection);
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
     * delay and monitor flags (ConnectionDetailsTask kind 1 opens it in the scope connectionId);
     * saving it there stores it at the push server.
     */
    public void createSubscription() {
        if (pushHelper == null) {
            setConnection(connection);
        }
        ConnectionPushAbo abo = pushHelper.abo;
        abo.setNotifyLeadTime(getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        abo.addMonitorFlags(getString(R.string.haf_push_monitorflags_flags_journey_default));
        connectionId = ScreenContextHelper.getScopeName(this);
        ScreenContextHelper.forScope(requireActivity(), this, connectionId).get(PushSubscribeViewModel.class).setAbo(abo, true);
        new ConnectionDetailsTask(this, 1).run();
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
        public final ConnectionDetailsScreen screen;

        public OptionsLoader(ConnectionDetailsScreen screen) {
            this.screen = screen;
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
            new ScreenCallback(new PushSubscriptionCallback(screen)).invoke(PushAboStore.getInstance().findAbo(screen.connection));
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
