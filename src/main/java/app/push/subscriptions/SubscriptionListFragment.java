/*
 * Shows the user's push subscriptions as expandable sections in one tree-backed RecyclerView:
 * single trip, interval, reminder, region, journey and news alarms. onCreate gets the view models
 * and builds the sections. onCreateView wires the list, the global pause switch and swipe refresh,
 * and subscribes observers to PushViewModel's LiveData. Each section's listener turns clicks into
 * subscribe, edit, delete, details or add actions, and expanding a section clears the others. The
 * chosen item is kept in pushViewModel.selectedItem, and onResume and onPause register and drop
 * the broadcast receiver stored in PushViewModel.
 */
package app.push.subscriptions;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.abo.AboSubscribeCallback;
import app.actions.DeleteRssAction;
import app.actions2.ArgsActionRunner;
import app.activity.AppFeatures;
import app.connection.details.TreeAdapter;
import app.connection.loader.ConnectionLoader;
import app.connection.loader.ProgressCallback;
import app.data.Connection;
import app.data.ConnectionList;
import app.delegate.CallbackDelegate;
import app.events.PushEventObserver;
import app.information.InformationFragmentCallback;
import app.interaction.StopActionsAdapter;
import app.journey.JourneyCallback;
import app.journeyactions.DeleteJourneyAction;
import app.listeners.ListenerWrapper;
import app.loader.LoaderCallbackAdapter;
import app.news.NewsAlarmScreen;
import app.news.RssAlarmScreen;
import app.planner.RouteRequestBuilder;
import app.planner.actions.CombinedRequestResultFragment;
import app.push.client.CancelCallback;
import app.progressui.ShowProgressAction;
import app.push.data.TripItem;
import products.ProductViewItem;
import app.push.list.Section;
import app.push.list.SectionAdapter;
import app.push.model.AboManager;
import app.push.model.ActivityViewModel;
import app.push.model.PauseStateMapper;
import app.push.model.PushViewModel;
import pushmodel.PushSubscribeViewModel;
import app.refresh.RefreshListener;
import app.reminder.ReminderItem;
import app.connection.request.ConnectionRequest;
import rss.RssChannelWithItems;
import app.screen.MultiScreenCallback;
import app.ui.ActionRunnable;
import scope.ScreenContextHelper;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.menu.navigationactions.News;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;
import de.talnolor.utils.livedata.TextResource;
import de.talnolor.utils.material.SwipeRefreshLayoutUtils;

import java.util.Comparator;
import java.util.List;

public class SubscriptionListFragment extends ToastHandlerScreen {

	public static final int DEFAULT_REQUEST_CODE = 0;

	/**
	 * The comparator toggleSection uses to place a section among the root's children.
	 */
	public final Comparator<TreeAdapter.TreeNode> sortOrder = ItemKeyComparator.INSTANCE;

	public SectionAdapter subscriptionAdapter; // erzeugt die Darstellung der einzelnen Items im Baum

	public TreeAdapter.TreeNode subscriptionGroup; // Root

	public RecyclerView subscriptionsList;

	public View rootView;

	public SwitchMaterial pauseSwitch;

	public SwipeRefreshLayout refreshLayout;

	/**
	 * The six sections are created in onCreate. Creating them does not attach them to
	 * subscriptionGroup; toggleSection adds a section there or removes it.
	 */
	public Section<TripItem> singleAlarmSection;

	public Section<TripItem> intervalAlarmSection;

	public Section<ReminderItem> reminderSection;

	public Section<TripItem> regionSection;

	public Section<TripItem> journeySection;

	public Section<RssChannelWithItems> rssSection;

	public ActivityViewModel activityViewModel;

	public PushViewModel pushViewModel;

	public PushSubscribeViewModel alarmViewModel;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// This view model comes from the activity's provider, so it is shared with everything else
		// that asks the same activity for it. The two view models below are scoped through
		// ScreenContextHelper instead.
		activityViewModel = new ViewModelProvider(requireActivity()).get(ActivityViewModel.class);
		pushViewModel = ScreenContextHelper.viewModelProvider(this).get(PushViewModel.class);
		alarmViewModel = ScreenContextHelper.viewModelProvider(this).get(PushSubscribeViewModel.class);
		super.onCreate(savedInstanceState);

		// Results posted under this key are delivered to BundleCallback, which is given this
		// fragment.
		FragmentResultManager.INSTANCE.registerListener("pushSubscriptionListScreen.subscriptionComplete", this, new BundleCallback(this));

		// Root of the tree that the adapter renders; the sections become its children.
		subscriptionGroup = new TreeAdapter.TreeNode(0, null);
		// Each section gets a header text, an add-entry label, a callback object and its listener.
		// Trip, interval and reminder sections use their own listener classes.
		singleAlarmSection = new Section<>(requireContext().getString(R.string.haf_header_single_push), requireContext().getString(R.string.haf_push_add_trip_alarm), new InformationFragmentCallback(this), new TripSectionListener(), 0);
		intervalAlarmSection = new Section<>(requireContext().getString(R.string.haf_header_interval_push), requireContext().getString(R.string.haf_push_add_commuter_alarm), new StopActionsAdapter(this), new CommuterSectionListener(), 1);
		reminderSection = new Section<>(requireContext().getString(R.string.haf_header_reminder), requireContext().getString(R.string.haf_push_add_reminder), new ListenerWrapper(this), new ReminderSectionListener(), 2);
		// The region section gets null where the other sections pass an add label.
		regionSection = new Section<>(requireContext().getString(R.string.haf_header_regions), null, new JourneyCallback(this), new RegionSectionListener(), 3);
		journeySection = new Section<>(requireContext().getString(R.string.haf_header_journey_push), requireContext().getString(R.string.haf_push_add_journey_alarm), new JourneyCallback(this), new JourneySectionListener(), 4);
		rssSection = new Section<>(requireContext().getString(R.string.haf_header_rss_push), requireContext().getString(R.string.haf_push_add_rss_push), new MultiScreenCallback(this), new NewsSectionListener(), 5);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_subscriptions, container, false);
		pauseSwitch = rootView.findViewById(R.id.push_global_pause_switch);
		// The switch is visible only when the setting is false. Because the default is true, the
		// switch stays hidden when the setting is missing.
		ViewUtils.setVisible(pauseSwitch, !AppFeatures.settings.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true));

		refreshLayout = rootView.findViewById(R.id.swipe_refresh);
		// Swipe refresh follows the app-wide pull-to-refresh setting; the colors are applied
		// either way.
		refreshLayout.setEnabled(AppFeatures.settings.isPullToRefreshEnabled());
		SwipeRefreshLayoutUtils.setSwipeRefreshColors(refreshLayout);

		// set up RecyclerView
		subscriptionsList = rootView.findViewById(R.id.list_subscriptions);

		// PushTabsObserver serves two LiveData sources, told apart by the second argument: 0 here
		// for the activity state, and 1 for the subscription items below.
		activityViewModel.activityState.observe(getViewLifecycleOwner(), new PushTabsObserver(this, 0));

		// set up Adapter
		subscriptionAdapter = new SectionAdapter(new CallbackDelegate(subscriptionsList));
		subscriptionsList.setAdapter(subscriptionAdapter);
		subscriptionAdapter.setRoot(subscriptionGroup, false);
		// The observer reads subscriptionsList from this fragment when items are inserted at
		// position 0, so the field must already be assigned.
		subscriptionAdapter.registerAdapterDataObserver(new ScrollToTopObserver(this));

		// The per-section item lists are observed with flag 1. Several of the same observer
		// classes are reused below with flag 0 for the loading, error, progress and refresh
		// states.
		pushViewModel.subscriptionItems.observe(getViewLifecycleOwner(), new PushTabsObserver(this, 1));
		pushViewModel.regionItems.observe(getViewLifecycleOwner(), new FlagOrListObserver(this, 1));
		pushViewModel.intervalItems.observe(getViewLifecycleOwner(), new FlagOrListObserverB(this, 1));
		pushViewModel.singleItems.observe(getViewLifecycleOwner(), new FlagOrListObserverC(this, 1));
		pushViewModel.reminderItems.observe(getViewLifecycleOwner(), new FlagOrListObserverD(this, 1));
		pushViewModel.journeyItems.observe(getViewLifecycleOwner(), new PushListObserver(this, 1));
		pushViewModel.rssItems.observe(getViewLifecycleOwner(), new ScopedObserver(this, 1));
		pushViewModel.pushEvents.observe(getViewLifecycleOwner(), new PushEventObserver(this));
		// The interval section is attached only while the value is exactly TRUE; false or null
		// removes it from the root.
		pushViewModel.intervalVisible.observe(getViewLifecycleOwner(), value -> toggleSection(value == Boolean.TRUE, intervalAlarmSection));
		pushViewModel.loadingState.observe(getViewLifecycleOwner(), new FlagOrListObserver(this, 0));
		pushViewModel.errorState.observe(getViewLifecycleOwner(), new FlagOrListObserverB(this, 0));
		pushViewModel.progressState.observe(getViewLifecycleOwner(), new FlagOrListObserverC(this, 0));
		pushViewModel.refreshState.observe(getViewLifecycleOwner(), new FlagOrListObserverD(this, 0));
		pushViewModel.refreshing.observe(getViewLifecycleOwner(), new PushListObserver(this, 0));

		// The switch label follows pauseMessage, which PauseStateMapper derives from
		// globalPauseActive.
		LiveData<TextResource> pauseMessage = Transformations.map(pushViewModel.globalPauseActive, PauseStateMapper.INSTANCE);
		if (pauseSwitch != null) {
			BindingUtils.bindTextResource(pauseSwitch, getViewLifecycleOwner(), pauseMessage);
		}

		MutableLiveData<Boolean> globalPauseActive = pushViewModel.globalPauseActive;
		if (pauseSwitch != null) {
			// The switch's checked state is bound to the same MutableLiveData that drives the
			// label.
			BindingUtils.bindCompoundButton(pauseSwitch, getViewLifecycleOwner(), globalPauseActive);
		}

		// globalPauseActive also gets a ScopedObserver with flag 0; the rss items use that class
		// with flag 1.
		pushViewModel.globalPauseActive.observe(getViewLifecycleOwner(), new ScopedObserver(this, 0));

		View noSubscriptions = rootView.findViewById(R.id.push_text_no_subscriptions);
		if (noSubscriptions != null) {
			// The empty-state text is shown or gone as noSubscriptionsVisible changes.
			BindingUtils.bindVisibleOrGone(noSubscriptions, getViewLifecycleOwner(), pushViewModel.noSubscriptionsVisible);
		}

		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		PushViewModel viewModel = this.pushViewModel;
		// Unregisters the receiver that onResume stored in the view model. Nulling the field
		// afterwards means a second onPause without a resume in between unregisters nothing.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication());
		BroadcastReceiver receiver = viewModel.receiver;
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
		viewModel.receiver = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		PushViewModel viewModel = this.pushViewModel;
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication());
		// Each resume creates a new receiver for the UPDATE_UI action. It is stored in the view
		// model so that onPause can unregister this same instance.
		BroadcastReceiver receiver = viewModel.createReceiver();
		broadcastManager.registerReceiver(receiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
		viewModel.receiver = receiver;
		Webbug.trackScreen(requireActivity(), "pushcenter-main");
		// The screen is tracked, and then the view model is marked active.
		pushViewModel.setActive(true);
	}

	/**
	 * Every item found in the adapter (matched with indexOf, so by equals) is redrawn; items not
	 * in the adapter are skipped. Each selected item overwrites selectedItem in turn, so the last
	 * selected one wins. Example: A, B (selected) and C (selected) leave C as selectedItem.
	 */
	public void refreshItems(List<ProductViewItem> items) {
		for (ProductViewItem item : items) {
			SectionAdapter adapter = subscriptionAdapter;
			int pos = adapter.items.indexOf(item);
			if (pos >= 0) {
				adapter.notifyItemChanged(pos);
			}
			if (item.selected) {
				pushViewModel.selectedItem = item;
			}
		}
	}

	/**
	 * Clears each section that is not the given one, comparing by reference. Example: expanding
	 * journeySection clears the single, interval, region and reminder sections. rssSection is not
	 * among the sections checked, so it is never cleared here.
	 */
	public static void clearOtherSections(SubscriptionListFragment subscriptionListFragment, Section activeSection) {
		if (subscriptionListFragment.singleAlarmSection != activeSection) {
			subscriptionListFragment.singleAlarmSection.clear();
		}
		if (subscriptionListFragment.intervalAlarmSection != activeSection) {
			subscriptionListFragment.intervalAlarmSection.clear();
		}
		if (subscriptionListFragment.regionSection != activeSection) {
			subscriptionListFragment.regionSection.clear();
		}
		if (subscriptionListFragment.journeySection != activeSection) {
			subscriptionListFragment.journeySection.clear();
		}
		if (subscriptionListFragment.reminderSection != activeSection) {
			subscriptionListFragment.reminderSection.clear();
		}
	}

	/**
	 * Shared behavior of the trip-based sections (journey, region, interval and single trip).
	 * Every item is cast to TripItem, and any other type throws ClassCastException. Subclasses
	 * supply onPrimaryClick, and two of them also replace onAddClick.
	 */
	public abstract class BaseSectionListener implements Section.Listener {

		@Override
		public void onItemClick(Object item) {
			TrackedJourney trackedJourney = ((TripItem) item).getJourney();
			AboManager aboManager = new AboManager(trackedJourney, null);
			// AboSubscribeCallback receives this listener itself, not the fragment, together with
			// the manager that started the subscription.
			aboManager.subscribe(requireContext(), new AboSubscribeCallback(this, aboManager));
		}

		@Override
		public void onEditClick(Object item) {
			// Edit runs PushSubscriptionRunnable with mode 1; the region section's primary click
			// uses the same runnable with mode 0.
			runAsync(new PushSubscriptionRunnable(SubscriptionListFragment.this, ((TripItem) item).getJourney(), 1));
		}

		@Override
		public void onDetailsClick(Object item) {
			TrackedJourney trackedJourney = ((TripItem) item).getJourney();
			AboManager aboManager = new AboManager(trackedJourney, null);
			aboManager.showSubscribeScreen(requireActivity(), getViewSwitcher());
		}

		@Override
		public void onDeleteClick(Object item) {
			TrackedJourney trackedJourney = ((TripItem) item).getJourney();
			String msg = requireActivity().getString(R.string.haf_text_push_delete_abo);
			// Deletion is posted to the handler with the confirmation text and the journey;
			// DeleteJourneyAction performs it.
			handler.post(new DeleteJourneyAction(SubscriptionListFragment.this, msg, trackedJourney));
		}

		@Override
		public void onAddClick() {
			// The default add action starts a new route request on the view switcher.
			new RouteRequestBuilder.Builder().start(getViewSwitcher(), false);
		}

		@Override
		public void onSelectionCleared(Section section) {
			// Clearing a selection in any section clears the one shared selection in the view
			// model.
			pushViewModel.selectedItem = null;
		}

		@Override
		public void onExpand(Section section) {
			clearOtherSections(SubscriptionListFragment.this, section);
		}

		@Override
		public void onItemsUpdated(List items) {
			refreshItems(items);
		}
	}

	/**
	 * The listener for the RSS section; items are RssChannelWithItems. Primary, item and edit
	 * clicks do nothing.
	 */
	public class NewsSectionListener implements Section.Listener {

		@Override
		public void onPrimaryClick(Object item) {
		}

		@Override
		public void onSelectionCleared(Section section) {
			pushViewModel.selectedItem = null;
		}

		@Override
		public void onItemClick(Object item) {
		}

		@Override
		public void onDeleteClick(Object item) {
			String msg = getString(R.string.haf_text_push_delete_abo);
			RssChannel rssChannel = ((RssChannelWithItems) item).channel;
			handler.post(new DeleteRssAction(SubscriptionListFragment.this, msg, rssChannel));
		}

		@Override
		public void onEditClick(Object item) {
		}

		@Override
		public void onDetailsClick(Object item) {
			RssChannel channel = ((RssChannelWithItems) item).channel;
			// Details open the alarm screen for this channel's id.
			RssAlarmScreen rssAlarmScreen = RssAlarmScreen.Factory.create(channel.getId());
			((ScreenNavigation) getViewSwitcher()).showScreen(rssAlarmScreen, null, 7);
		}

		@Override
		public void onAddClick() {
			Webbug.trackEvent("pushcenter-newsalarm-add-pressed");
			// Adding opens a new NewsAlarmScreen under the News navigation entry; the click is
			// tracked first.
			NewsAlarmScreen newsAlarmScreen = new NewsAlarmScreen();
			((ScreenNavigation) getViewSwitcher()).showScreen(newsAlarmScreen, News.INSTANCE, 12);
		}

		@Override
		public void onExpand(Section section) {
			clearOtherSections(SubscriptionListFragment.this, section);
		}

		@Override
		public void onItemsUpdated(List items) {
			refreshItems(items);
		}
	}

	/**
	 * The listener for the reminder section; items are cast to ReminderItem. Item and edit clicks
	 * do nothing.
	 */
	public class ReminderSectionListener implements Section.Listener {

		@Override
		public void onPrimaryClick(Object item) {
			ReminderItem reminderItem = (ReminderItem) item;
			// The primary click runs AboSubscriptionRunnable with mode 0 for the reminder.
			runAsync(new AboSubscriptionRunnable(SubscriptionListFragment.this, reminderItem, 0));
		}

		@Override
		public void onItemClick(Object item) {

		}

		@Override
		public void onDeleteClick(Object item) {
			String msg = requireContext().getString(R.string.haf_text_push_delete_reminder);
			// Deletion is posted with the reminder-specific confirmation text; ArgsActionRunner
			// gets the reminder item.
			handler.post(new ArgsActionRunner(SubscriptionListFragment.this, msg, (ReminderItem) item));
		}

		@Override
		public void onEditClick(Object item) {
		}

		@Override
		public void onDetailsClick(Object item) {
			ReminderItem reminderItem = (ReminderItem) item;
			// Details load the reminder's connection. The loader is wrapped for the progress
			// action posted to the handler and then started. ConnectionLoadCallback ends the
			// progress and shows the result or a toast.
			ConnectionLoader connectionLoader = new ConnectionLoader(requireContext(), reminderItem);
			handler.post(new ShowProgressAction(SubscriptionListFragment.this,
					requireContext(),
					getResources().getString(R.string.haf_push_load_connection),
					new LoaderCallbackAdapter(connectionLoader)));
			connectionLoader.load(new ConnectionLoadCallback());
		}

		@Override
		public void onAddClick() {
			Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed");
			// Adding a reminder is tracked and then starts a new route request, the same as the
			// default trip action.
			new RouteRequestBuilder.Builder().start(getViewSwitcher(), false);
		}

		@Override
		public void onSelectionCleared(Section section) {
			pushViewModel.selectedItem = null;
		}

		@Override
		public void onExpand(Section section) {
			clearOtherSections(SubscriptionListFragment.this, section);
		}

		@Override
		public void onItemsUpdated(List list) {
			refreshItems(list);
		}
	}

	public class JourneySectionListener extends BaseSectionListener {

		@Override
		public void onPrimaryClick(Object item) {
			// Journey items run PushSubscriptionTask with mode 1, the same as single trip items.
			TrackedJourney trackedJourney = ((TripItem) item).getJourney();
			runAsync(new PushSubscriptionTask(SubscriptionListFragment.this, trackedJourney, 1));
		}
	}

	public class RegionSectionListener extends BaseSectionListener {

		@Override
		public void onPrimaryClick(Object item) {
			// Region items use PushSubscriptionRunnable with mode 0, not PushSubscriptionTask.
			TrackedJourney trackedJourney = ((TripItem) item).getJourney();
			runAsync(new PushSubscriptionRunnable(SubscriptionListFragment.this, trackedJourney, 0));
		}
	}

	public class CommuterSectionListener extends BaseSectionListener {

		@Override
		public void onPrimaryClick(Object item) {
			// Interval items run PushSubscriptionTask with mode 0, which is how they differ from
			// journey and single trip items.
			TrackedJourney trackedJourney = ((TripItem) item).getJourney();
			runAsync(new PushSubscriptionTask(SubscriptionListFragment.this, trackedJourney, 0));
		}

		@Override
		public void onAddClick() {
			// The event is tracked before the planner opens with its results below, whose interval
			// button sets up the alarm.
			Webbug.trackEvent("pushcenter-commuteralarm-add-pressed");
			getViewSwitcher().showWithState(new CombinedRequestResultFragment(new ConnectionScreenHelper()), ConnectionSearch.INSTANCE, 7);
		}
	}

	public class TripSectionListener extends BaseSectionListener {

		@Override
		public void onPrimaryClick(Object item) {
			TrackedJourney trackedJourney = ((TripItem) item).getJourney();
			runAsync(new PushSubscriptionTask(SubscriptionListFragment.this, trackedJourney, 1));
		}

		@Override
		public void onAddClick() {
			Webbug.trackEvent("pushcenter-tripalarm-add-pressed");
			super.onAddClick();
		}
	}

	/**
	 * Replaces the section's items and passes along the view model's current selection, which may
	 * be null.
	 */
	public final <T> void setSectionItems(Section<T> section, List<T> listToSet) {
		ProductViewItem selectedItem = pushViewModel.selectedItem;
		section.setItems(listToSet, selectedItem);
	}

	// adds the section to the root node or removes it from there
	public final void toggleSection(boolean active, Section<?> section) {
		if (active) {
			TreeAdapter.TreeNode group = this.subscriptionGroup;
			Comparator<TreeAdapter.TreeNode> comparator = sortOrder;
			// Adding is synchronized on the root node, and the comparator decides where the
			// section lands among the children.
			synchronized (group) {
				group.addChild(section, 0, comparator);
			}
		} else {
			TreeAdapter.TreeNode group = this.subscriptionGroup;
			List<TreeAdapter.TreeNode> children = group.children;
			// Observers are notified only when the section was really a child. Turning off a
			// section that is absent, or a root with no child list, changes nothing.
			if (children != null && children.remove(section)) {
				group.notifyObservers();
			}
		}
	}

	/**
	 * Receives the result of a reminder's connection load. Both outcomes call postUpdate first.
	 */
	public class ConnectionLoadCallback implements ConnectionLoader.Callback {

		@Override
		public void onLoadFailed() {
			postUpdate();
			showToast(getResources().getString(R.string.haf_push_load_failed));
		}

		@Override
		public void onLoaded(@NonNull Connection connection, @NonNull ConnectionList connectionList, @NonNull ConnectionRequest request) {
			postUpdate();
			ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
			builder.connectionList = connectionList;
			// On success, the details screen is built from the loaded connection, its list and the
			// request, and is shown under the Push navigation entry.
			builder.request = request;
			ConnectionDetailsScreen connectionDetailsScreen = builder.build();
			((ScreenNavigation) getViewSwitcher()).showScreen(connectionDetailsScreen, Push.INSTANCE, 7);
		}
	}

	/**
	 * Progress callback that posts an ActionRunnable for itself on start. Done, error and cancel
	 * all call postUpdate; an error also shows its message as a toast.
	 */
	public class ProgressDialogCallback implements ProgressCallback, DialogInterface.OnCancelListener {

		public final CancelCallback cancelAction;

		public ProgressDialogCallback(@Nullable CancelCallback cancelAction) {
			this.cancelAction = cancelAction;
		}

		@Override
		public void onStart() {
			handler.post(new ActionRunnable(SubscriptionListFragment.this, this));
		}

		@Override
		public void onDone() {
			postUpdate();
		}

		@Override
		public void onError(CharSequence message) {
			postUpdate();
			UiUtils.showToast(getContext(), message);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancelAction may be null, and then cancelling only calls postUpdate.
			if (cancelAction != null) {
				cancelAction.cancel();
			}
			postUpdate();
		}
	}

	/**
	 * Its body is the same as ProgressDialogCallback's: the start runnable is posted, and every
	 * outcome ends in postUpdate, with the nullable cancelAction run on cancel.
	 */
	public class ProgressDialogCallbackWithParent implements ProgressCallback, DialogInterface.OnCancelListener {

		public final CancelCallback cancelAction;

		public ProgressDialogCallbackWithParent(@Nullable CancelCallback cancelAction) {
			this.cancelAction = cancelAction;
		}

		@Override
		public void onStart() {
			handler.post(new ActionRunnable(SubscriptionListFragment.this, this));
		}

		@Override
		public void onDone() {
			postUpdate();
		}

		@Override
		public void onError(CharSequence message) {
			postUpdate();
			UiUtils.showToast(getContext(), message);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			if (cancelAction != null) {
				cancelAction.cancel();
			}
			postUpdate();
		}

	}
}
