package de.talnolor.app;

import static de.talnolor.app.TripSearchTest.find;
import static de.talnolor.app.TripSearchTest.texts;
import static de.talnolor.app.TripSearchTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.connection.details.ConnectionDetailsScreen;
import app.data.Connection;
import app.navigate.NavigateScreen;
import app.navigate.card.JourneyCardFragment;
import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import app.screens.LocationSearchScreen;
import app.storage.reminder.ReminderStore;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import quickwalk.QuickWalkRequest;
import screen.ToolbarButton;
import settings.AppSettingsProvider;

/**
 * Route guidance from the start screen with the journey-planner and push stand-ins running: a
 * connection found now from Hauptbahnhof to Ostbahnhof (Bus 1 to Marktplatz, Tram 2 on), its
 * details' navigate action with the push and reminder options, and the cards following the
 * position set here as it moves along the stops to the destination.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuidanceTest {

    private TalnolorApp app;

    @Before
    public void start() {
        StopSearchDispatcher.setRequest(new QuickWalkRequest(null, null, null));
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        StubServers.pushServer();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(50.1070, 8.6650);
    }

    @Test
    public void guidanceFromTheDetailsFollowsThePositionThroughTheSections() {
        ConnectionDetailsScreen details = details();
        Connection connection = details.connection;
        waitFor(() -> details.pushAction.isVisible());
        menuAction(details, "Start navigation").runAction();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox push = dialog.findViewById(de.talnolor.common.R.id.check_push);
        CheckBox reminder = dialog.findViewById(de.talnolor.common.R.id.check_reminder);
        assertEquals(View.VISIBLE, push.getVisibility());
        assertTrue(push.isChecked() && reminder.isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof NavigateScreen);
        NavigateScreen screen = (NavigateScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> screen.navigation.started);

        // The trip alarm of the navigation is registered, the reminder stored.
        ConnectionPushAbo abo = AppSettingsProvider.getInstance().findAbo(connection);
        assertTrue(abo != null && abo.isNavigationAbo());
        assertEquals(1, ReminderStore.getInstance(app).getReminders().size());

        // At Hauptbahnhof: the card of Bus 1, all its three stops ahead.
        assertEquals(0, screen.pager.getCurrentItem());
        assertTrue(head(screen, 0), head(screen, 0).startsWith("3 stops remaining ("));
        assertTrue(texts(card(screen, 0).getView()).containsAll(java.util.List.of("Marktplatz", "Bus 1", "Hauptbahnhof", "Kaiserstraße")));

        moveTo(50.1085, 8.6720);
        assertTrue(head(screen, 0), head(screen, 0).startsWith("2 stops remaining ("));

        // At Marktplatz the ride ends: the card of Tram 2 follows.
        moveTo(50.1100, 8.6800);
        assertEquals(1, screen.pager.getCurrentItem());
        assertEquals(1, screen.navigation.currentSectionIndex);
        assertTrue(head(screen, 1), head(screen, 1).startsWith("2 stops remaining ("));
        assertTrue(head(screen, 0), head(screen, 0).startsWith("Ride 2 stops ("));
        assertNull(card(screen, 0).model.lineColor.getValue());

        // Ostbahnhof, the destination: the navigation ends and takes its trip alarm along.
        moveTo(50.1090, 8.6950);
        assertFalse(screen.navigation.started);
        waitFor(() -> AppSettingsProvider.getInstance().findAbo(connection) == null);
    }

    /** Finds the connections leaving now and opens the first one's details. */
    private ConnectionDetailsScreen details() {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        pick(planner, true, "haupt", "Hauptbahnhof");
        pick(planner, false, "ostb", "Ostbahnhof");
        header(planner).searchButton.performClick();
        idle();
        ConnectionScreenHelper overview = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> !overview.loading);
        overview.listView.getChildAt(0).performClick();
        idle();
        return (ConnectionDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    private void pick(ConnectionRequestScreen planner, boolean start, String text, String name) {
        (start ? header(planner).startView : header(planner).targetView).performClick();
        idle();
        LocationSearchScreen search = (LocationSearchScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        search.searchInput.setText(text);
        waitFor(() -> !search.searching);
        View decor = app.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        find(search.getView(), name).performClick();
        idle();
    }

    private static ConnectionRequestHeaderView header(ConnectionRequestScreen planner) {
        return planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
    }

    private ToolbarButton menuAction(ConnectionDetailsScreen screen, String title) {
        for (ToolbarButton action : screen.getMenuActions()) {
            if (title.equals(app.getString(action.titleResId))) {
                return action;
            }
        }
        throw new AssertionError(title);
    }

    private static JourneyCardFragment card(NavigateScreen screen, int section) {
        for (Fragment fragment : screen.getChildFragmentManager().getFragments()) {
            if (fragment instanceof JourneyCardFragment && ((JourneyCardFragment) fragment).model.sectionIndexOffset == section) {
                return (JourneyCardFragment) fragment;
            }
        }
        throw new AssertionError("no card for section " + section);
    }

    private static String head(NavigateScreen screen, int section) {
        return card(screen, section).headText.getText().toString();
    }

    /** Sets the device position, a second after the last one (the guidance takes one a second). */
    private void moveTo(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        position.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        shadowOf(manager).simulateLocation(position);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
