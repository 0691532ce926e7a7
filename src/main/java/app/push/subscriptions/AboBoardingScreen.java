/*
 * Lets the user pick a start and end stop of a journey held in a scope-shared
 * AboBoardingViewModel, then turns that choice into a JourneyPushAbo. onCreate reads the scope
 * name from the arguments and registers a ScreenResultListener under the key
 * "AboBoardingAboBoarding.subscriptionComplete". onCreateView binds the view model's journey and
 * stop names to the views and wires the buttons. subscribeAbo builds the abo from the selected
 * stop indices and stores it in the same scope's PushSubscribeViewModel. It then opens
 * PushSubscribeScreen with that same result key, so a completion result makes the listener
 * navigate back. createStopAdapter wraps stop pairs in LocationArrayAdapter, which shows each
 * location's name.
 */
package app.push.subscriptions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.AppFeatures;
import app.activity.LiveDataObserver;
import app.data.DateAndTime;
import app.data.JourneyStops;
import app.emergencycontact.ActionClickListener;
import app.ui.handlers.ClickHandler;
import buttons.ButtonSummaryObserver;
import clicks.ArrivalStopClickListener;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.data.TrackedJourney;
import de.talnolor.ui.view.ComplexButton;
import observers.ChangeObserver;
import pushdata.PushChannels;
import scope.ScreenContextHelper;
import screen.BackDispatcher;
import common.ValuePair;
import viewmodel.AboBoardingViewModel;
import pushmodel.PushSubscribeViewModel;

import java.util.List;

public class AboBoardingScreen extends BackDispatcher {
    /**
     * Set to 0 in the static initializer below.
     */
    public static final int REQUEST_CODE;

    public AboBoardingViewModel viewModel;

    public String scopeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The scope name selects which set of scoped view models this screen shares with the
            // screens around it; onCreateView and subscribeAbo both look up their view models with
            // it.
            scopeName = arguments.getString("ScopedViewModels.scopeName");
        }

        // Missing arguments and a missing key both end here, so the screen cannot be created
        // without a scope.
        if (scopeName == null) {
            throw new IllegalArgumentException("viewmodelscope needs to be provided");
        }

        // The key is the same string passed to PushSubscribeScreen in subscribeAbo, which is how
        // the completion result finds its way back to this screen.
        FragmentResultManager.INSTANCE.registerListener("AboBoardingAboBoarding.subscriptionComplete", this, new ScreenResultListener(this));
        this.setTitle(R.string.haf_deprecated_aboboarding);

        toolbarEnabled = true;
    }

    @Override
    public boolean showsDialogOnTablets() {
        return true;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup container, @androidx.annotation.Nullable android.os.Bundle savedInstanceState) {

        // viewModel is assigned here rather than in onCreate, so subscribeAbo depends on the view
        // having been created first.
        viewModel = ScreenContextHelper.forScope(requireActivity(), this, scopeName).get(AboBoardingViewModel.class);

        ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_abo_boarding_selection, container, false);

        final TextView trainName = view.findViewById(R.id.abo_train_name);

        viewModel.journey.observe(getViewLifecycleOwner(), new LiveDataObserver(trainName));

        view.findViewById(R.id.abo_button).setOnClickListener(new ActionClickListener(this));

        ComplexButton startStationButton = view.findViewById(R.id.abo_ab_button);
        // The start-stop button stays visible but is disabled when the feature flag is set; the
        // default is false, so it is enabled unless configured otherwise.
        if (AppFeatures.instance.getBoolean("PUSH_ABO_BOARDING_NO_START", false)) {
            startStationButton.setEnabled(false);
        }
        viewModel.departureStopName.observe(getViewLifecycleOwner(), new ChangeObserver(startStationButton));
        startStationButton.setOnClickListener(new ClickHandler(this));

        ComplexButton endStationBtn = view.findViewById(R.id.abo_an_button);
        viewModel.arrivalStopName.observe(getViewLifecycleOwner(), new ButtonSummaryObserver(endStationBtn));

        endStationBtn.setOnClickListener(new ArrivalStopClickListener(this));

        return view;
    }


    public final void subscribeAbo(ComponentActivity activity, ViewSwitcher viewSwitcher) {

        JourneyPushAbo abo;

        Journey journey = viewModel.journey.getValue();
        // Both stop indices must already be set; unboxing a null Integer here throws
        // NullPointerException.
        int fromStopIndex = viewModel.departureStopIndex.getValue();
        int toStopIndex = viewModel.arrivalStopIndex.getValue();

        JourneyStops stops = journey.getAllStops();

        Stop startStop = stops.getStop(fromStopIndex);
        Stop endStop = stops.getStop(toStopIndex);

        // Departure time is the stop list's date combined with the start stop's departure time.
        DateAndTime departTime = (stops.getDate().atTime(startStop.getDepartureTime()));
        abo = new JourneyPushAbo(journey);
        abo.setJourneyDepartureLocation(startStop.getLocation());
        abo.setJourneyDepartureTime(departTime);
        // A negative arrival time at the end stop makes that stop's departure time serve as the
        // arrival time instead; a value of 0 or more is used directly.
        if (endStop.getArrivalTime() >= 0) {
            abo.setJourneyArrivalTime(stops.getDate().atTime(endStop.getArrivalTime()));
        } else {
            abo.setJourneyArrivalTime(stops.getDate().atTime(endStop.getDepartureTime()));
        }
        abo.setJourneyArrivalLocation(endStop.getLocation());

        abo.setStatus(TrackedJourney.Status.ACTIVE);
        abo.setSubscribedChannelIds(PushChannels.getSubscribedChannelIds(activity));
        // Lead time, initial delay and monitor flags come from resource defaults, not from user
        // input on this screen.
        abo.setNotifyLeadTime(activity.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(activity.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        abo.addMonitorFlags(activity.getResources().getString(R.string.haf_push_monitorflags_flags_journey_default));

        // Stored in this scope's PushSubscribeViewModel before the subscribe screen is shown.
        ScreenContextHelper.forScope(activity, this, scopeName)
                .get(PushSubscribeViewModel.class).setAbo(abo, true);

        // The result key passed here matches the one registered in onCreate, so completion on the
        // subscribe screen pops this screen.
        viewSwitcher.showScreen(PushSubscribeScreen.newInstance(scopeName, "AboBoardingAboBoarding.subscriptionComplete"), null, 7);
    }


    /**
     * Adds each pair in list order; an empty list yields an empty adapter.
     */
    public final ArrayAdapter<ValuePair<Location, Integer>> createStopAdapter(List<ValuePair<Location, Integer>> stops) {
        ArrayAdapter<ValuePair<Location, Integer>> adapter = new LocationArrayAdapter(this.requireContext());
        for (ValuePair<Location, Integer> stop : stops) {
            adapter.add(stop);
        }
        return adapter;
    }

    static {
        REQUEST_CODE = 0;
    }

    /**
     * Passes resource id 0 to the superclass because getView inflates its own row layout.
     */
    public static class LocationArrayAdapter extends ArrayAdapter<ValuePair<Location, Integer>> {

        public LocationArrayAdapter(@NonNull Context context) {
            super(context, 0);
        }


        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView view;
            // A recycled view is reused only when it is a TextView; anything else, including null,
            // gets a fresh simple_list_item_1 row.
            if (convertView instanceof TextView) {
                view = (TextView) convertView;
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                view = (TextView) layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            // Only the location's name from the pair's first element is shown; the Integer in the
            // second element is not displayed.
            view.setText(getItem(position).first.getName());
            return view;
        }
    }

}
