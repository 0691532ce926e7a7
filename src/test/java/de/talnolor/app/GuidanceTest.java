package de.talnolor.app;

import static de.talnolor.app.TripSearchTest.header;
import static de.talnolor.app.TripSearchTest.layOut;
import static de.talnolor.app.TripSearchTest.pick;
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
import java.util.List;

import app.connection.details.ConnectionDetailsScreen;
import app.data.Connection;
import app.navigate.NavigateScreen;
import app.navigate.card.JourneyCardFragment;
import app.planner.actions.ConnectionRequestScreen;
import app.request.StopSearchDispatcher;
import app.storage.reminder.ReminderStore;
import calrotro.navigate.KidsNavigateFragment;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tooltip.TooltipDialog;
import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import quickwalk.QuickWalkRequest;
import screen.BackDispatcher;
import screen.ToolbarButton;
import settings.PushAboStore;

/**
 * Route guidance from the start screen with the journey-planner and push stand-ins running: a
 * connection found now from Hauptbahnhof to Ostbahnhof (Bus 1 to Marktplatz, Tram 2 on), its
 * details' navigate action with the push and reminder options, and the cards following the
 * position set here as it moves along the stops to the destination; the kids navigation on the
 * same guidance with its tooltips.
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
        int reminders = ReminderStore.getInstance(app).getReminders().size();
        NavigateScreen screen = startGuidance(true);
        Connection connection = screen.connection;

        // The trip alarm of the navigation is registered, the reminder stored.
        ConnectionPushAbo abo = PushAboStore.getInstance().findAbo(connection);
        assertTrue(abo != null && abo.isNavigationAbo());
        assertEquals(reminders + 1, ReminderStore.getInstance(app).getReminders().size());

        // At Hauptbahnhof: the card of Bus 1, all its three stops ahead.
        assertEquals(0, screen.pager.getCurrentItem());
        assertTrue(head(screen, 0), head(screen, 0).startsWith("3 stops remaining ("));
        assertTrue(texts(card(screen, 0).getView()).containsAll(List.of("Marktplatz", "Bus 1", "Hauptbahnhof", "Kaiserstraße")));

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
        waitFor(() -> PushAboStore.getInstance().findAbo(connection) == null);
    }

    @Test
    public void kidsNavigationFollowsTheSameGuidanceWithItsTooltips() {
        NavigateScreen screen = startGuidance(false);
        menuAction(app, screen, "Kids view").runAction();
        idle();
        KidsNavigateFragment kids = (KidsNavigateFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        layout();
        assertEquals("To Ostbahnhof", kids.headerText.getText().toString());
        assertEquals(0, kids.viewPager.getCurrentItem());
        // The tooltip of the first page points at it and explains its stops button.
        TooltipDialog tooltip = (TooltipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tooltip.isShowing());
        assertEquals(List.of("Tap here to see all the stops of this ride."), texts(tooltip.tooltipView));
        assertEquals("navigate_stops@0", kids.getTooltipBuilder().currentTooltip.targetTag);

        // At Marktplatz the page of Tram 2 follows, with its own tooltip once it has settled.
        moveTo(50.1085, 8.6720);
        moveTo(50.1100, 8.6800);
        assertEquals(1, kids.viewPager.getCurrentItem());
        settle(kids);
        assertEquals("navigate_stops@1", kids.getTooltipBuilder().currentTooltip.targetTag);

        // Its stops button closes the tooltip and opens the stop list.
        View page = kids.viewPager.findViewWithTag("navigate_stops@1");
        page.findViewById(de.talnolor.common.R.id.kids_navigate_stops_button).performClick();
        idle();
        assertNull(kids.getTooltipBuilder().currentTooltip);
        assertTrue(texts(page).toString(), texts(page).contains("Marktplatz\nOstbahnhof\n"));

        // Back: the guidance with the card of Tram 2.
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertSame(screen, app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN));
        assertEquals(1, screen.pager.getCurrentItem());
        assertTrue(head(screen, 1), head(screen, 1).startsWith("2 stops remaining ("));
    }

    /** Starts the guidance from the details of a connection leaving now, with a reminder and, if asked, a push alarm. */
    private NavigateScreen startGuidance(boolean withPush) {
        ConnectionDetailsScreen details = details();
        waitFor(() -> details.pushAction.isVisible());
        menuAction(app, details, "Start navigation").runAction();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox push = dialog.findViewById(de.talnolor.common.R.id.check_push);
        CheckBox reminder = dialog.findViewById(de.talnolor.common.R.id.check_reminder);
        assertEquals(View.VISIBLE, push.getVisibility());
        push.setChecked(withPush);
        reminder.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof NavigateScreen);
        NavigateScreen screen = (NavigateScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> screen.navigation.started);
        return screen;
    }

    /** Finds the connections leaving now and opens the first one's details. */
    private ConnectionDetailsScreen details() {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        pick(app, planner, true, "haupt", "Hauptbahnhof");
        pick(app, planner, false, "ostb", "Ostbahnhof");
        header(planner).searchButton.performClick();
        idle();
        ConnectionScreenHelper overview = (ConnectionScreenHelper) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        waitFor(() -> !overview.loading);
        overview.listView.getChildAt(0).performClick();
        idle();
        return (ConnectionDetailsScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    /** Lets the pager's scroll run to its end, as the frames of a second do. */
    private static void settle(KidsNavigateFragment kids) {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            kids.viewPager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lays the window out at its size, as a frame does. */
    private void layout() {
        layOut(app);
        idle();
    }

    /** The screen's menu action with the title. */
    static ToolbarButton menuAction(Context context, BackDispatcher screen, String title) {
        for (ToolbarButton action : screen.getMenuActions()) {
            if (title.equals(context.getString(action.titleResId))) {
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
