/*
 * Holds the screen data for the message list of one push subscription. The constructor reads the
 * subscription id from the arguments, looks the subscription up in the store, fills the header
 * fields from it once and starts a first load. load fetches the user's messages for that id on a
 * background thread, sorts them newest first and posts them with a ready or error state.
 * markMessagesRead then records the newest message time per subscription id.
 */
package de.talnolor.ui.notification.viewmodel;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.activity.RequestException;
import app.connection.loader.ProgressCallback;
import app.messagelist.PushMessageRecyclerAdapter;
import app.push.client.PushClient;
import app.push.subscriptions.PushFlags;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.ConcurrencyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import settings.PushAboStore;

/**
 * Data of the message list of one push abo: the abo's head data and the messages the push server
 * sent for it. It is built from the screen's arguments (key ...PushMessageListScreen.aboId).
 */
public class PushMessageListViewModel extends AndroidViewModel {
    /**
     * Bundle key under which the screen passes the subscription id; a missing bundle or key leaves
     * both aboId and abo null.
     */
    public static final String ARG_ABO_ID = "de.talnolor.ui.notification.screen.PushMessageListScreen.aboId";
    /**
     * Values of screenState: load sets 0 at once, then posts 1 after a finished request or 2 after
     * a failed one.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_ERROR = 2;
    /**
     * Shared preferences file in which markMessagesRead keeps, per subscription id, the time of
     * the newest message seen.
     */
    private static final String PREFERENCES = "push_messages_read";

    public final String aboId;
    public final TrackedJourney abo;
    public String errorMessage;

    public final MutableLiveData<Integer> screenState = new MutableLiveData<>();
    public final MutableLiveData<String> contentDescription = new MutableLiveData<>();
    public final MutableLiveData<Drawable> typeImageDrawable = new MutableLiveData<>();
    public final MutableLiveData<String> departureText = new MutableLiveData<>();
    public final MutableLiveData<String> arrivalText = new MutableLiveData<>();
    public final MutableLiveData<String> subscriptionDescriptionText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isSubscriptionDescriptionVisible = new MutableLiveData<>(false);
    public final MutableLiveData<List<String>> incidentLevels = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isFlagFiltrationVisible = new MutableLiveData<>(false);
    public final MutableLiveData<List<Integer>> optionResIds = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isOptionFiltrationVisible = new MutableLiveData<>(false);
    public final MutableLiveData<String> statusLineText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isStatusLineVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isEmptyViewVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isDetailsButtonVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isAlternativesButtonVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isDividerVisible = new MutableLiveData<>(false);
    public final MutableLiveData<List<PushMessageRecyclerAdapter.Message>> messages = new MutableLiveData<>();

    /**
     * With no arguments or no id the header stays empty, yet the load still runs and ends in the
     * ready state with an empty list.
     */
    public PushMessageListViewModel(@NonNull Application application, Bundle arguments) {
        super(application);
        aboId = arguments != null ? arguments.getString(ARG_ABO_ID) : null;
        abo = aboId != null ? PushAboStore.getInstance().getAbo(aboId) : null;
        showAbo(application);
        load(application, null);
    }

    private void showAbo(Context context) {
        // Without a stored subscription every header field keeps its initial value: null, or false
        // for the visibility flags.
        if (abo == null) {
            return;
        }
        contentDescription.setValue(abo.getPartDescription());
        int icon;
        // Types are checked in this order; anything that is not a connection, journey or interval
        // subscription is handled as a region subscription, showing only the region name.
        if (abo instanceof ConnectionPushAbo) {
            ConnectionPushAbo connectionAbo = (ConnectionPushAbo) abo;
            // Departure and arrival read as time plus name; a missing location gives an empty
            // name, so only the time may show.
            departureText.setValue(describe(context, connectionAbo.getDepartureLocation() != null ? connectionAbo.getDepartureLocation().getName() : null, connectionAbo.getDepartureTime()));
            arrivalText.setValue(describe(context, connectionAbo.getArrivalLocation() != null ? connectionAbo.getArrivalLocation().getName() : null, connectionAbo.getArrivalTime()));
            icon = android.R.drawable.ic_menu_directions;
        } else if (abo instanceof JourneyPushAbo) {
            JourneyPushAbo journeyAbo = (JourneyPushAbo) abo;
            // Journey times are objects and are turned into milliseconds before formatting; the
            // journey name line is shown only when that name is non-empty.
            departureText.setValue(describe(context, journeyAbo.getJourneyDepartureLocation() != null ? journeyAbo.getJourneyDepartureLocation().getName() : null, journeyAbo.getJourneyDepartureTime().getMillis()));
            arrivalText.setValue(describe(context, journeyAbo.getJourneyArrivalLocation() != null ? journeyAbo.getJourneyArrivalLocation().getName() : null, journeyAbo.getJourneyArrivalTime().getMillis()));
            subscriptionDescriptionText.setValue(journeyAbo.getJourneyName());
            isSubscriptionDescriptionVisible.setValue(!TextUtils.isEmpty(journeyAbo.getJourneyName()));
            icon = android.R.drawable.ic_menu_recent_history;
        } else if (abo instanceof IntervalPushAbo) {
            IntervalPushAbo intervalAbo = (IntervalPushAbo) abo;
            departureText.setValue(intervalAbo.getDepartureLocation() != null ? intervalAbo.getDepartureLocation().getName() : "");
            arrivalText.setValue(intervalAbo.getArrivalLocation() != null ? intervalAbo.getArrivalLocation().getName() : "");
            icon = android.R.drawable.ic_menu_recent_history;
        } else {
            departureText.setValue(((RegionPushAbo) abo).getRegionName());
            icon = android.R.drawable.ic_dialog_map;
        }
        typeImageDrawable.setValue(ContextCompat.getDrawable(context, icon));

        List<String> labels = new ArrayList<>();
        // Collects the label of each option whose flags all appear among the monitored flags;
        // options without flags are skipped, as containsAll of an empty set is always true. E.g.
        // {A, B} matches monitored {A, B, C}, {A, D} does not.
        for (PushFlags.Option option : PushFlags.getOptions()) {
            if (!option.flags.isEmpty() && abo.getMonitorFlags().containsAll(option.flags)) {
                labels.add(option.label);
            }
        }
        incidentLevels.setValue(labels);
        isFlagFiltrationVisible.setValue(!labels.isEmpty());
        optionResIds.setValue(new ArrayList<Integer>());

        // The status line shows the status enum's name and is visible only when the status is not
        // ACTIVE.
        boolean active = abo.getStatus() == TrackedJourney.Status.ACTIVE;
        statusLineText.setValue(abo.getStatus().name());
        isStatusLineVisible.setValue(!active);
        // Details button and divider belong to connection and journey subscriptions; alternatives
        // are offered for connection subscriptions alone.
        boolean connectionAbo = abo instanceof ConnectionPushAbo || abo instanceof JourneyPushAbo;
        isDetailsButtonVisible.setValue(connectionAbo);
        isAlternativesButtonVisible.setValue(abo instanceof ConnectionPushAbo);
        isDividerVisible.setValue(connectionAbo);
    }

    /**
     * Returns the name, or an empty string for null, prefixed by the time and a space when time is
     * positive; e.g. time 0 gives just the name.
     */
    private static String describe(Context context, String name, long time) {
        String text = name != null ? name : "";
        if (time > 0) {
            text = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME) + " " + text;
        }
        return text;
    }

    /**
     * Loads the messages of the abo from the push server on a background thread.
     *
     * @param callback told about the progress, may be null
     */
    public void load(Context context, final ProgressCallback callback) {
        final Context appContext = context.getApplicationContext();
        // setValue needs the main thread, so load must be called from it; the callback's onStart
        // runs there too.
        screenState.setValue(STATE_LOADING);
        if (callback != null) {
            callback.onStart();
        }
        ConcurrencyUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String userId = PushRegistrationHandler.getInstance().getUserId(appContext);
                List<PushMessageRecyclerAdapter.Message> list = new ArrayList<>();
                try {
                    // Without a subscription id or a registered user no request is made and the
                    // empty list is posted as a normal ready result.
                    if (aboId != null && !TextUtils.isEmpty(userId)) {
                        JSONArray array = new PushClient(appContext).getMessages(userId, aboId);
                        for (int i = 0; i < array.length(); i++) {
                            list.add(PushMessageRecyclerAdapter.Message.fromJson(array.getJSONObject(i)));
                        }
                        // Sorts newest first by comparing b to a; times 100 and 300 end up as 300,
                        // 100. markMessagesRead relies on the newest message being first.
                        Collections.sort(list, new Comparator<PushMessageRecyclerAdapter.Message>() {
                            @Override
                            public int compare(PushMessageRecyclerAdapter.Message a, PushMessageRecyclerAdapter.Message b) {
                                return Long.compare(b.time, a.time);
                            }
                        });
                    }
                    // postValue is used because this runs off the main thread; observers get the
                    // values later on the main thread.
                    messages.postValue(list);
                    isEmptyViewVisible.postValue(list.isEmpty());
                    screenState.postValue(STATE_READY);
                    if (callback != null) {
                        callback.onDone();
                    }
                } catch (RequestException | JSONException e) {
                    // On failure messages keeps its previous value, while the empty view is shown
                    // and the state becomes error.
                    errorMessage = e.getMessage();
                    isEmptyViewVisible.postValue(true);
                    screenState.postValue(STATE_ERROR);
                    if (callback != null) {
                        callback.onError(errorMessage);
                    }
                }
            }
        });
    }

    /**
     * Remembers that the messages shown so far have been seen.
     */
    public void markMessagesRead(Context context) {
        // Does nothing before a load has posted a non-empty list; getValue may still be null while
        // the posted list has not arrived.
        List<PushMessageRecyclerAdapter.Message> list = messages.getValue();
        if (aboId == null || list == null || list.isEmpty()) {
            return;
        }
        // Stores the first, that is newest, message time under the subscription id; apply writes
        // asynchronously.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putLong(aboId, list.get(0).time).apply();
    }
}
