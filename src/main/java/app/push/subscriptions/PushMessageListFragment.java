/*
 * Shows the messages received for one push subscription. newInstance stores the subscription's id
 * and a numeric type code as string arguments. onAttach reads them back, gets the fragment-scoped
 * PushMessageListViewModel through a factory given the same bundle, builds a PushNavigator for its
 * abo and picks the title from the type. onCreateView then binds the header, filter descriptions,
 * status line, buttons and the message list to the view model's LiveData, onPause starts
 * background pause work, and onResume reports a type-dependent screen name. Every later step reads
 * the view model set in onAttach.
 */
package app.push.subscriptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.DispatchingObserver;
import app.emergency.ContactActionListener;
import app.emergencycontact.ActionClickListener;
import app.emergencycontact.FlagDescriptionObserver;
import app.messagelist.PushMessageRecyclerAdapter;
import app.notification.MessageListPauseBlock;
import app.notification.PushNavigator;
import app.observers.ScreenStateObserver;
import app.options.OptionDescriptionObserver;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.livedata.BindingUtils;
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Shows a list of push messages sent for a push abo.
 */
public class PushMessageListFragment extends ToastHandlerScreen {

    // types of push abos
    public static final int TYPE_NONE = 0;
    /**
     * Type codes are stored in the arguments as decimal strings. Only TYPE_CONNECTION and
     * TYPE_REGION change the title and tracking name; TYPE_JOURNEY and TYPE_OTHER get the generic
     * ones.
     */
    private static final int TYPE_CONNECTION = 1;
    private static final int TYPE_REGION = 2;
    private static final int TYPE_JOURNEY = 3;
    private static final int TYPE_OTHER = 4;

    /**
     * Set in onAttach; the view bindings, onPause and getSubscription all read it, so they only
     * work after attach.
     */
    public PushMessageListViewModel viewModel;
    /** Reloads the messages; the view model itself. */
    public PushMessageListViewModel messageLoader;
    /**
     * Built once per attach from the view model's abo; item actions in the message list open
     * details through it.
     */
    public PushNavigator pushNavigator;
    /**
     * Stays TYPE_NONE until onAttach parses the argument; TYPE_NONE selects the generic title and
     * screen name.
     */
    public int aboType = TYPE_NONE;

    /**
     * Kept as fields because both are looked up early in onCreateView and then get visibility
     * bindings and click listeners at its end.
     */
    public Button detailsButton;
    public Button alternativesButton;
    @Nullable
    public View rootView;

    /**
     * Creates a new message list fragment to view messages belonging to the
     * given push abo.
     *
     * @param abo The push abo whose messages are shown.
     * @return The created fragment instance.
     */
    public static PushMessageListFragment newInstance(@NonNull TrackedJourney abo) {
        int aboType;
        // The first matching instanceof check wins; for example an IntervalPushAbo yields 2, which
        // is stored as the string "2" and parsed back in onAttach.
        if (abo instanceof ConnectionPushAbo) {
            aboType = TYPE_CONNECTION;
        } else if (abo instanceof IntervalPushAbo) {
            aboType = TYPE_REGION;
        } else if (abo instanceof JourneyPushAbo) {
            aboType = TYPE_JOURNEY;
        } else {
            aboType = TYPE_OTHER;
        }

        PushMessageListFragment fragment = new PushMessageListFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read in onAttach. The whole bundle is also handed to the
        // view model factory there.
        args.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", abo.getId());
        args.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType",
                Integer.toString(aboType));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        String pushAboId = null;
        Bundle args = getArguments();
        if (args != null) {
            pushAboId = args.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId");
            // Integer.parseInt throws NumberFormatException if the type argument is missing or not
            // a decimal number, so the arguments must be built by newInstance.
            aboType = Integer.parseInt(
                    args.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType"));
        }

        // A fragment with no arguments or no id fails here at attach time, before any view binds
        // to a missing view model.
        if (pushAboId == null) {
            throw new IllegalArgumentException(
                    "aboId must be supplied as a fragment argument");
        } else {
            // Because the provider is scoped to this fragment, a later attach gets the same view
            // model back while the fragment's store survives, so loaded state is reused.
            ViewModelProvider viewModelProvider =
                    new ViewModelProvider(this, new BundledAndroidViewModelFactory(requireActivity().getApplication(), getArguments()));
            viewModel = viewModelProvider.get(PushMessageListViewModel.class);
            messageLoader = viewModel;
            pushNavigator = new PushNavigator(viewModel.abo);
        }

        // Example: type 1 gives the connection title, type 2 the interval title, and types 0, 3 or
        // 4 the generic push message text.
        setTitle(aboType == TYPE_CONNECTION
                ? R.string.haf_title_push_messages_connection
                : (aboType == TYPE_REGION
                        ? R.string.haf_title_push_messages_intervall
                        : R.string.haf_text_push_messages));

        // Set last, so it marks that the arguments, view model, navigator and title are all in
        // place.
        initialized = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Depends on viewModel from onAttach, which the fragment lifecycle always runs before
        // onCreateView.
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_message_list,
                container, false);

        detailsButton = rootView.findViewById(R.id.btn_push_msg_details);
        alternativesButton = rootView.findViewById(R.id.btn_push_msg_alternatives);

        // Observers registered directly here use the view lifecycle owner. They stop when the view
        // is destroyed and do not pile up when the view is recreated.
        viewModel.screenState.observe(getViewLifecycleOwner(), new ScreenStateObserver(this));

        View header = rootView.findViewById(R.id.container_push_msg_header);
        LiveData<String> contentDescription = viewModel.contentDescription;
        // Each optional view is bound only if the layout contains it; a missing view is skipped
        // without error.
        if (header != null) {
            BindingUtils.bindContentDescription(header, this, contentDescription);
        }

        final ImageView typeImage = rootView.findViewById(R.id.image_push_msg_subscr_type);
        LiveData<Drawable> typeImageDrawable = viewModel.typeImageDrawable;
        if (typeImage != null) {
            BindingUtils.bindDrawable(typeImage, this, typeImageDrawable);
        }

        TextView departure = rootView.findViewById(R.id.text_push_msg_departure);
        LiveData departureText = viewModel.departureText;
        if (departure != null) {
            BindingUtils.bindText(departure, this, departureText);
        }

        TextView arrival = rootView.findViewById(R.id.text_push_msg_arrival);
        LiveData arrivalText = viewModel.arrivalText;
        if (arrival != null) {
            BindingUtils.bindText(arrival, this, arrivalText);
        }

        TextView subscriptionDescription = rootView.findViewById(R.id.text_push_msg_sub);
        LiveData subscriptionDescriptionText = viewModel.subscriptionDescriptionText;
        if (subscriptionDescription != null) {
            BindingUtils.bindText(subscriptionDescription, this, subscriptionDescriptionText);
        }
        LiveData<Boolean> isSubscriptionDescriptionVisible = viewModel.isSubscriptionDescriptionVisible;
        if (subscriptionDescription != null) {
            BindingUtils.bindVisibleOrGone(subscriptionDescription, this,
                    isSubscriptionDescriptionVisible);
        }

        OptionDescriptionView flagDescription = rootView.findViewById(R.id.flag_description);
        LiveData incidentLevels = viewModel.incidentLevels;
        LiveData<Boolean> isFlagFiltrationVisible = viewModel.isFlagFiltrationVisible;
        // The observers write incident levels and option ids into their description views, and
        // separate bindings show or hide each whole view.
        incidentLevels.observe(getViewLifecycleOwner(), new FlagDescriptionObserver(flagDescription));
        BindingUtils.bindVisibleOrGone(flagDescription, this, isFlagFiltrationVisible);

        OptionDescriptionView optionDescription = rootView.findViewById(R.id.options_description);
        LiveData optionResIds = viewModel.optionResIds;
        LiveData<Boolean> isOptionFiltrationVisible = viewModel.isOptionFiltrationVisible;
        optionResIds.observe(getViewLifecycleOwner(), new OptionDescriptionObserver(optionDescription, 1));
        BindingUtils.bindVisibleOrGone(optionDescription, this, isOptionFiltrationVisible);

        TextView statusLine = rootView.findViewById(R.id.text_push_msg_status);
        LiveData statusLineText = viewModel.statusLineText;
        if (statusLine != null) {
            BindingUtils.bindText(statusLine, this, statusLineText);
        }
        LiveData<Boolean> isStatusLineVisible = viewModel.isStatusLineVisible;
        if (statusLine != null) {
            BindingUtils.bindVisibleOrGone(statusLine, this, isStatusLineVisible);
        }

        View emptyView = rootView.findViewById(R.id.text_push_messages_empty);
        LiveData<Boolean> isEmptyViewVisible = viewModel.isEmptyViewVisible;
        if (emptyView != null) {
            BindingUtils.bindVisibleOrGone(emptyView, this, isEmptyViewVisible);
        }

        LiveData<Boolean> isDetailsButtonVisible = viewModel.isDetailsButtonVisible;
        if (detailsButton != null) {
            BindingUtils.bindVisibleOrGone(detailsButton, this, isDetailsButtonVisible);
        }

        LiveData<Boolean> isAlternativesButtonVisible = viewModel.isAlternativesButtonVisible;
        if (alternativesButton != null) {
            BindingUtils.bindVisibleOrGone(alternativesButton, this, isAlternativesButtonVisible);
        }

        View divider = rootView.findViewById(R.id.divider_push_msg_buttons);
        LiveData<Boolean> isDividerVisible = viewModel.isDividerVisible;
        if (divider != null) {
            BindingUtils.bindVisibleOrGone(divider, this, isDividerVisible);
        }

        // Item actions from the adapter come back through the inner PushMessageAdapterListener,
        // which calls requireActivity and so needs this fragment attached.
        PushMessageRecyclerAdapter adapter = new PushMessageRecyclerAdapter(
                new PushMessageAdapterListener());
        viewModel.messages.observe(getViewLifecycleOwner(), new DispatchingObserver(adapter));

        final RecyclerView messageList = rootView.findViewById(R.id.list_push_messages);
        messageList.setAdapter(adapter);

        detailsButton.setOnClickListener(new ContactActionListener(this));
        alternativesButton.setOnClickListener(new ActionClickListener(this));

        return rootView;
    }

    /**
     * Starts the view model's pause work in its coroutine scope.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The context is taken now, while the fragment is attached, because requireContext throws
        // if called after detach, and the block may run later.
        Context context = requireContext();
        // Launched in the view model's scope on the IO dispatcher. The work keeps running after
        // the fragment pauses or loses its view, and it is cancelled only when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new MessageListPauseBlock(viewModel, context, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName;
        // Example: a ConnectionPushAbo reports "pushcenter-tripalarm-messages", while a
        // JourneyPushAbo falls through to "pushcenter-messages".
        if (aboType == TYPE_CONNECTION) {
            screenName = "pushcenter-tripalarm-messages";
        } else if (aboType == TYPE_REGION) {
            screenName = "pushcenter-commuteralarm-messages";
        } else {
            screenName = "pushcenter-messages";
        }

        Webbug.trackScreen(requireActivity(), screenName);
    }

    /**
     * The abo whose messages are shown.
     */
    public TrackedJourney getSubscription() {
        // Throws NullPointerException if called before onAttach has set viewModel.
        return viewModel.abo;
    }

    /**
     * Handles an action on a push message item.
     */
    public class PushMessageAdapterListener implements PushMessageRecyclerAdapter.ItemActionListener {

        @Override
        public void onItemAction(Object target) {
            // The target is not passed on. The navigator was built for this fragment's abo, and
            // requireActivity throws if the fragment is detached when the action arrives.
            PushMessageListFragment.this.pushNavigator.showDetails(PushMessageListFragment.this.requireActivity(),
                    PushMessageListFragment.this.getNavigation());
        }

    }

}
