package de.talnolor.main;

import android.content.Intent;
import android.os.Bundle;

import app.data.ShortcutTypeConverter;
import app.planner.RouteRequestBuilder;
import app.shortcut.ShortcutController;
import app.shortcut.StartupShortcutTask;
import app.shortcut.UpdateShortcutTask;
import app.stationtable.StationTableRequestStore;
import app.wellalin.request.WellaLinRequestFragment;

import de.talnolor.app.AppContext;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;

import quickwalk.QuickWalkRequest;
import requests.RequestState;
import screen.StationTableRequest;

/**
 * The launcher activity; it is the main activity under the name that the launcher and the
 * home-screen shortcuts start. A shortcut's intent (see app.shortcut.ShortcutIntentBuilder) opens
 * the request it carries.
 */
public class TalnolorApp extends AppContext {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StartupShortcutTask(this, new ShortcutController(this).database).execute();
        if (savedInstanceState == null) {
            openShortcutRequest(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openShortcutRequest(intent);
    }

    /**
     * Opens the request of a shortcut intent: a departure board request (source 1) on the station
     * table, a trip request (source 2) on the planner; "search" starts the search at once, "time"
     * searches for now. The use of a dynamic shortcut counts for its candidate.
     */
    public void openShortcutRequest(Intent intent) {
        final String requestData = intent != null ? intent.getStringExtra("de.talnolor.android.requestdata") : null;
        RequestState request = RequestState.parse(requestData);
        if (request == null) {
            return;
        }
        boolean search = intent.getBooleanExtra("de.talnolor.android.search", false);
        boolean now = intent.getBooleanExtra("de.talnolor.android.time", false);
        final String dynamicKey = intent.getStringExtra("de.talnolor.android.dynamicshortcut.key");
        String dynamicType = intent.getStringExtra("de.talnolor.android.dynamicshortcut.type");
        if (dynamicKey != null && dynamicType != null) {
            new UpdateShortcutTask(this, new ShortcutController(this).database, ShortcutTypeConverter.stringToEnum(dynamicType),
                    () -> dynamicKey, () -> requestData).execute();
        }

        int source = intent.getIntExtra("de.talnolor.android.source", 0);
        if (source == 1 && request instanceof StationTableRequest) {
            StationTableRequestStore store = StationTableRequestStore.instance;
            store.setRequestParams((StationTableRequest) request);
            store.setDeparture(((StationTableRequest) request).departure);
            if (now) {
                store.setDateTime(null);
            }
            WellaLinRequestFragment screen = new WellaLinRequestFragment();
            Bundle args = new Bundle();
            args.putBoolean("ARG_STATION_TABLE_START_SEARCH", search);
            screen.setArguments(args);
            screen.root = true;
            screenNavigation.showScreen(screen, StationTable.INSTANCE, 12);
        } else if (source == 2 && request instanceof QuickWalkRequest) {
            QuickWalkRequest trip = (QuickWalkRequest) request;
            // A take-me-there destination's request has no start: it leads from the current position.
            if (trip.start == null) {
                trip.start = HomeModuleOneFieldSearchView.getCurrentPosition(this);
            }
            if (now) {
                trip.setRequestTime(null, false);
            }
            RouteRequestBuilder.Builder builder = new RouteRequestBuilder.Builder();
            builder.request = trip;
            builder.options.startImmediately = search;
            builder.start(screenNavigation, true);
        }
    }
}
