/*
 * Shows one page of a station's departure or arrival board. The screen owns a ViewModel of
 * LiveData values. load fetches a page on a background thread through loadBoard, records pageTime,
 * and posts the entries and message. The observers set up in onCreateView redraw the title, list,
 * message and progress bar from those values. The earlier and later buttons and the refresh menu
 * action all call load with a start time taken from pageTime or from the shown entries. Loading
 * needs a request with a location; without one the screen stays empty.
 */
package nearby;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.actions.ScreenActionTask;
import app.activity.RequestException;
import app.data.DateAndTime;
import app.drawer.DispatchingObserver;
import app.screens.JourneyDetailsScreen;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StringUtils;
import kotlin.Pair;
import screen.BackDispatcher;
import requests.RequestState;
import screen.StationTableRequest;

/**
 * Result screen of a station table request: the departures or arrivals at the station from the
 * request's time on, loaded from the journey-planner server, with refresh and earlier and later
 * pages. A tap on an entry opens its journey details.
 */
public class LocationScreen extends BackDispatcher {
    /**
     * Entries asked for by one board request.
     */
    public static final int BOARD_SIZE = 10;
    /**
     * How far an earlier page starts before the first shown entry.
     */
    public static final int EARLIER_MINUTES = 60;

    /**
     * Held by the screen object itself, so the loaded page stays while that object lives, even
     * when its view is rebuilt.
     */
    public final ViewModel viewModel = new ViewModel();
    @Nullable
    public StationTableRequest request;
    public boolean offline;
    @Nullable
    public TextView titleView;
    @Nullable
    public TextView messageView;
    @Nullable
    public LinearLayout entryList;
    /**
     * The time the shown page starts at.
     */
    @Nullable
    public DateAndTime pageTime;

    /**
     * Refresh reloads from the current page start; while pageTime is still null, load falls back
     * to the current time.
     */
    public LocationScreen() {
        addMenuAction(new RefreshMenuAction(5, () -> load(pageTime)));
    }

    public LocationScreen(@Nullable StationTableRequest request, boolean offline) {
        this();
        this.request = request;
        this.offline = offline;
        // The location is set here so the title can show before any board arrives.
        if (request != null) {
            viewModel.location.setValue(request.location);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_nav_title_timetable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads only when no page is held yet, so a screen that already has entries keeps them
        // instead of asking the server again.
        if (viewModel.entries.getValue() == null && request != null) {
            load(request.dateTime);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is built in code, top to bottom: title, earlier button, progress bar,
        // message, entry list and later button, all inside one ScrollView.
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(requireContext());
        root.addView(titleView);
        Button earlierButton = new Button(requireContext());
        earlierButton.setText(R.string.haf_stationtable_earlier);
        earlierButton.setOnClickListener(v -> loadEarlier());
        root.addView(earlierButton);
        ProgressBar progress = new ProgressBar(requireContext());
        root.addView(progress);
        messageView = new TextView(requireContext());
        root.addView(messageView);
        entryList = new LinearLayout(requireContext());
        entryList.setOrientation(LinearLayout.VERTICAL);
        root.addView(entryList);
        Button laterButton = new Button(requireContext());
        laterButton.setText(R.string.haf_stationtable_later);
        laterButton.setOnClickListener(v -> loadLater());
        root.addView(laterButton);
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(root);
        // A null value counts as hidden, and progressVisible starts false, so the bar only shows
        // once load sets it.
        viewModel.progressVisible.observe(getViewLifecycleOwner(), visible -> progress.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE));
        viewModel.location.observe(getViewLifecycleOwner(), new DispatchingObserver(this));
        // A null message hides the text view, which is the case while a non-empty board is shown.
        viewModel.message.observe(getViewLifecycleOwner(), message -> {
            messageView.setText(message);
            messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
        });
        viewModel.entries.observe(getViewLifecycleOwner(), this::showEntries);
        // Sets the title once from the current location value, since the view was just created.
        onLocationChanged();
        return scrollView;
    }

    /**
     * Shows the station of the request.
     */
    public void onLocationChanged() {
        Location location = viewModel.location.getValue();
        if (titleView != null) {
            titleView.setText(location != null ? location.getName() : null);
        }
    }

    /**
     * One row a board entry: time, line and direction; a tap opens the journey details.
     */
    public void showEntries(@Nullable List<Pair<Journey, Stop>> entries) {
        if (entryList == null) {
            return;
        }
        // Old rows are removed first, so a null list leaves the board empty and a new list
        // replaces the rows rather than appending to them.
        entryList.removeAllViews();
        if (entries == null) {
            return;
        }
        // 8 dp converted to pixels; at a density of 2.0 this gives 16 pixels.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (Pair<Journey, Stop> entry : entries) {
            Journey journey = entry.getFirst();
            Stop stop = entry.getSecond();
            // The departure time is used unless it is negative, in which case the arrival time is
            // used.
            int time = stop.getDepartureTime() >= 0 ? stop.getDepartureTime() : stop.getArrivalTime();
            TextView row = new TextView(requireContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText(getString(R.string.haf_stationtable_entry, StringUtils.getStopTime(requireContext(), time, false), journey.getName(), journey.getDestination()));
            // Each row captures its own journey and stop, so a tap opens the details of that
            // entry.
            row.setOnClickListener(v -> getViewSwitcher().showScreen(new JourneyDetailsScreen(journey, stop), 7));
            entryList.addView(row);
        }
    }

    /**
     * The page that starts an hour before the first shown entry.
     */
    public void loadEarlier() {
        // Starts EARLIER_MINUTES before the shown page start, or before now when nothing has
        // loaded; a page starting at 14:30 asks from 13:30.
        DateAndTime time = new DateAndTime(pageTime != null ? pageTime : new DateAndTime());
        time.addMinutes(-EARLIER_MINUTES);
        load(time);
    }

    /**
     * The page that starts a minute after the last shown entry.
     */
    public void loadLater() {
        List<Pair<Journey, Stop>> entries = viewModel.entries.getValue();
        // Without shown entries or a loaded page there is no end to continue from, so nothing
        // happens.
        if (entries == null || entries.isEmpty() || pageTime == null) {
            return;
        }
        Pair<Journey, Stop> last = entries.get(entries.size() - 1);
        // Takes the last entry's time, chosen as in showEntries. The next page asks from one after
        // it on the journey's date, and reloads from pageTime when that date is null.
        int minutes = last.getSecond().getDepartureTime() >= 0 ? last.getSecond().getDepartureTime() : last.getSecond().getArrivalTime();
        load(last.getFirst().getDate() != null ? last.getFirst().getDate().atTime(minutes + 1) : pageTime);
    }

    /**
     * Loads the board from the given time (now for null) in the background; an empty board or an
     * error shows its message instead of the entries.
     */
    public void load(@Nullable DateAndTime time) {
        // Also called from the menu and the buttons; without a request location there is nothing
        // to ask for.
        if (request == null || request.location == null) {
            return;
        }
        final DateAndTime start = time != null ? time : new DateAndTime();
        // The request is read once here, so the background task uses the request that was current
        // at the call.
        final StationTableRequest boardRequest = request;
        // requireContext means load must run while the screen is attached; the worker uses the
        // application context for the server call and the texts.
        final Context context = requireContext().getApplicationContext();
        viewModel.progressVisible.setValue(Boolean.TRUE);
        runAsync(() -> {
            try {
                List<Pair<Journey, Stop>> entries = loadBoard(context, boardRequest.location, boardRequest.departure, boardRequest, start, BOARD_SIZE);
                // pageTime changes only after a successful fetch; a failed one keeps the previous
                // page start for refresh and earlier.
                pageTime = start;
                // An empty board shows the no-departures or no-arrivals text, picked by the
                // request's direction; any entries clear the message.
                viewModel.message.postValue(entries.isEmpty() ? context.getString(boardRequest.departure ? R.string.haf_stationtable_no_departures : R.string.haf_stationtable_no_arrivals) : null);
                viewModel.entries.postValue(entries);
            } catch (RequestException e) {
                // On a request error the message becomes the error text, and an empty list
                // replaces the old entries.
                viewModel.message.postValue(e.errorMessage);
                viewModel.entries.postValue(new ArrayList<>());
            }
            // Runs after both the success branch and the error branch.
            AppUtils.runOnUiThread(new ScreenActionTask(this));
        });
    }

    /**
     * Asks the server for the first departures (arrivals) at the station from the time on, of the
     * lines that the filters' line filter and products (see HciMapping.addFilters) let through.
     */
    @WorkerThread
    @NonNull
    public static List<Pair<Journey, Stop>> loadBoard(@NonNull Context context, @NonNull Location station, boolean departure,
                                                      @Nullable RequestState filters, @NonNull DateAndTime time, int count) throws RequestException {
        // The request names the station, the start date and time, the direction as DEP or ARR and
        // the maximum number of journeys, and then gets the filter settings added.
        JsonObject req = new JsonObject();
        req.add("stbLoc", HciMapping.toRequestLocation(station));
        req.addProperty("date", HciMapping.toRequestDate(time));
        req.addProperty("time", HciMapping.toRequestTime(time));
        req.addProperty("type", departure ? "DEP" : "ARR");
        req.addProperty("maxJny", count);
        HciMapping.addFilters(req, filters);
        // The response body is cast to the station board result type of the STATION_BOARD call.
        HCIServiceResult_StationBoard result = (HCIServiceResult_StationBoard) new HciRequestClient(context).request(HCIServiceMethod.STATION_BOARD, req).getRes();
        List<Pair<Journey, Stop>> entries = new ArrayList<>();
        // Each journey becomes a pair of the journey and its stop at this station, in the order
        // the server sends them.
        for (HCIJourney hciJourney : result.getJnyL()) {
            entries.add(new Pair<>(HciMapping.toBoardJourney(hciJourney), HciMapping.toBoardStop(hciJourney, station, departure)));
        }
        return entries;
    }

    /**
     * The state of the screen.
     */
    public static class ViewModel {
        public final MutableLiveData<Location> location = new MutableLiveData<>();
        public final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>(false);
        /**
         * Null until the first load finishes; onCreate uses that to decide whether to load.
         */
        public final MutableLiveData<List<Pair<Journey, Stop>>> entries = new MutableLiveData<>();
        /**
         * The text shown instead of entries: no entries, or the error; null while there are entries.
         */
        public final MutableLiveData<String> message = new MutableLiveData<>();
    }
}
