/*
 * Tests the push centre against the push server started by StubServers.pushServer(). The class
 * also holds helpers that the other push tests import statically: opening the centre, finding
 * shown texts, picking planner locations, setting the date and time dialog, and polling with
 * waitFor. These helpers act on the activity's main screen and idle the main looper after each
 * action, so posted work runs before the next check. The tests cover the section headings, the
 * pause switch and refresh, editing an abo and showing and deleting it, and the error shown when
 * the server no longer knows an abo.
 */
package app.push;

import static de.talnolor.main.StartTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import app.planner.actions.ConnectionRequestScreen;
import app.push.client.PushClient;
import app.screens.LocationSearchScreen;
import app.push.subscriptions.PushCenterScreen;
import app.push.subscriptions.PushSubscribeScreen;
import de.talnolor.app.StubServers;
import de.talnolor.app.TripSearchTest;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.data.TrackedJourney;
import de.talnolor.main.TalnolorApp;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;

import settings.PushAboStore;

/**
 * The push centre against the push server stand-in: opened from the navigation, its sections,
 * pause and refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PushCenterTest {

    /**
     * The device's alarms are kept for the process: a test leaves none behind, since each start
     * of the app sends them to the push server again when it is not registered there.
     */
    @After
    public void forgetAlarms() {
        PushAboStore.getInstance().clear();
    }

    /**
     * Starts the app and opens the push centre from the push entry of the navigation drawer.
     */
    static TalnolorApp openPushCenter() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.pushServer();
        shadowOf(Looper.getMainLooper()).idle();
        openFromDrawer(app);
        return app;
    }

    static void openFromDrawer(TalnolorApp app) {
        RecyclerView list = app.findViewById(de.talnolor.android.R.id.navigation_drawer_list);
        // measure(0, 0) is an unspecified measure, and the fixed 280 by 2000 layout gives the
        // drawer list room to lay out its rows. findViewHolderForAdapterPosition finds only rows
        // that are laid out.
        list.measure(0, 0);
        list.layout(0, 0, 280, 2000);
        // The position is found by equality with a freshly built entry for the push action, so
        // NavigationMenuEntry's equals decides the match. If the entry is absent, the position is
        // -1 and no view holder is found.
        int position = app.drawerManager.entryHolder.getEntries().indexOf(new NavigationMenuEntry(NavigationActionProvider.getAction("push"), false));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // It registers the device and loads the abos and channels when it opens.
        PushCenterScreen center = (PushCenterScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        // Boolean.FALSE.equals treats a refreshing value that is not yet set (null) as still
        // refreshing.
        waitFor(() -> Boolean.FALSE.equals(center.viewModel.refreshing.getValue()));
    }

    static Object screen(TalnolorApp app) {
        // The screen in the MAIN slot of the screen navigation; callers cast it to the screen they
        // expect.
        return app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    /** Picks the planner's start or target through the location search. */
    static void pick(TalnolorApp app, ConnectionRequestScreen planner, boolean start, String text, String name) {
        ConnectionRequestHeaderView header = planner.rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        (start ? header.startView : header.targetView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSearchScreen search = (LocationSearchScreen) screen(app);
        search.searchInput.setText(text);
        waitFor(() -> !search.searching);
        View decor = app.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        // Only the search screen's view is walked, and find matches substrings, so the first shown
        // view containing name is clicked.
        find(search.getView(), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition first and returns at once if it holds. Otherwise it sleeps 20 ms and
     * idles the main looper between checks, failing with "timed out" once 10000 ms have passed.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The user id that the device registered under at the stand-in. */
    static String userId(TalnolorApp app) {
        return PushRegistrationHandler.getInstance().getUserId(app);
    }

    @Test
    public void pushCenterOpensFromNavigationWithItsSections() {
        TalnolorApp app = openPushCenter();
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof PushCenterScreen);
        // The last heading is waited for first; all headings are then checked in one snapshot of
        // the shown texts.
        waitFor(() -> texts(app.getWindow().getDecorView()).contains("News alarms"));
        String texts = texts(app.getWindow().getDecorView());
        for (String section : new String[]{"Trip alarms", "Commuter alarms", "Reminders", "Regions", "Journey alarms", "News alarms"}) {
            // The whole text serves as the failure message, so a missing heading shows what was
            // displayed instead.
            assertTrue(texts, texts.contains(section));
        }
    }

    @Test
    public void pauseSwitchReachesTheServerAndRefreshListsItsAbos() throws Exception {
        TalnolorApp app = openPushCenter();
        View decor = app.getWindow().getDecorView();
        CompoundButton pause = decor.findViewById(de.talnolor.common.R.id.push_global_pause_switch);
        pause.performClick();
        PushClient client = new PushClient(app);
        waitFor(() -> {
            try {
                // An exception while fetching the user or reading "paused" counts as not yet, so
                // polling continues until paused is true or the time runs out.
                return client.getUser(userId(app)).getBoolean("paused");
            } catch (Exception e) {
                return false;
            }
        });

        // An abo that the server holds but the device does not yet: the refresh action lists it.
        client.putAbo(userId(app), TrackedJourney.fromJson(new JSONObject(
                "{\"type\":\"CONNECTION\",\"departure\":\"O=Central Station@\",\"arrival\":\"O=Airport@\"}")));
        // The abo was put at the server directly, without the app. clickMenuItem returns true when
        // the activity handles the refresh item.
        assertTrue(shadowOf(app).clickMenuItem(de.talnolor.common.R.id.menu_refresh));
        // The departure's name appears once the refresh has loaded the new abo.
        waitFor(() -> texts(decor).contains("Central Station"));
    }

    /** Sets the date of the date and time dialog that is open to tomorrow. */
    static void pickTomorrow() {
        // The picker is only set here and the dialog stays open; pickTime then confirms it.
        Calendar tomorrow = Calendar.getInstance();
        // add carries across month and year ends, so on the last day of a month tomorrow is the
        // 1st of the next month.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) TripSearchTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class)).updateDate(
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
    }

    /** Picks the time of the dialog that is open and confirms it. */
    static void pickTime(int hour, int minute) {
        // The latest dialog must be the androidx AlertDialog holding the time picker, or the cast
        // fails. Its positive button confirms the chosen hour and minute.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) TripSearchTest.find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView find(View view, String text) {
        // A view that is GONE or INVISIBLE ends the search in its branch, so text inside a hidden
        // parent is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by substring, so "Market" also matches a longer text containing it. A view
        // is checked before its children.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // Children are searched depth first in index order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editAnAboShowItsMessagesAndDeleteIt() throws Exception {
        TalnolorApp app = openPushCenter();
        View decor = app.getWindow().getDecorView();
        PushClient client = new PushClient(app);
        // register returns the user id the abo is put under at the server.
        String userId = PushRegistrationHandler.getInstance().register(app, client, null);
        client.putAbo(userId, TrackedJourney.fromJson(new JSONObject(
                "{\"type\":\"CONNECTION\",\"departure\":\"O=Market@\",\"arrival\":\"O=Harbour@\",\"leadTime\":15}")));
        shadowOf(app).clickMenuItem(de.talnolor.common.R.id.menu_refresh);
        waitFor(() -> find(decor, "Market") != null);

        find(decor, "Market").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof PushSubscribeScreen);
        // Lead time 30 minutes, Mondays and Fridays, cancellations; saved at the server.
        decor.findViewById(de.talnolor.common.R.id.push_subscribe_leadtime).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        // Item 4 of the lead-time dialog is expected to give the 30 minutes asserted below.
        decor.findViewById(de.talnolor.common.R.id.push_subscribe_repeat).performClick();
        ListView weekdays = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Weekday items 0 and 4 are toggled; the assertion below expects them as bits 1 and 16,
        // repeatDays 17.
        weekdays.performItemClick(null, 0, 0);
        weekdays.performItemClick(null, 4, 4);
        ((CompoundButton) find(decor, "Cancellations")).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        find(decor, "Save").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof PushCenterScreen);
        // This user has only the one abo, so the first entry is the edited one.
        JSONObject stored = client.getAbos(userId).get(0).toJson();
        assertEquals(30, stored.getInt("leadTime"));
        assertEquals(1 | 16, stored.getInt("repeatDays"));
        // The flags are compared as the serialized JSON array text.
        assertEquals("[\"CANCELLED\"]", stored.getJSONArray("monitorFlags").toString());

        // Its messages: the ones the server sent for setting it up and for the change.
        waitFor(() -> find(decor, "Market") != null);
        find(decor, "Market").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with item id 1; the messages awaited below show that
        // this item lists the abo's messages.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        waitFor(() -> find(decor, "Alarm changed") != null);
        assertNotNull(find(decor, "Alarm set up"));
        app.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Delete, confirmed: gone at the server and from the list.
        waitFor(() -> find(decor, "Market") != null);
        find(decor, "Market").performLongClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 3 asks for deletion, and the confirmation dialog's positive button then carries
        // it out.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(3));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(decor, "Market") == null);
        // After vanishing from the list, the abo must also be gone at the server.
        assertTrue(client.getAbos(userId).isEmpty());
    }

    @Test
    public void savingAnAboThatTheServerRefusesShowsThePushError() throws Exception {
        TalnolorApp app = openPushCenter();
        View decor = app.getWindow().getDecorView();
        PushClient client = new PushClient(app);
        String userId = PushRegistrationHandler.getInstance().register(app, client, null);
        // putAbo returns the stored abo, whose id is needed for the delete and for the expected
        // message.
        TrackedJourney abo = client.putAbo(userId, TrackedJourney.fromJson(new JSONObject(
                "{\"type\":\"CONNECTION\",\"departure\":\"O=Old Town@\",\"arrival\":\"O=Stadium@\"}")));
        shadowOf(app).clickMenuItem(de.talnolor.common.R.id.menu_refresh);
        waitFor(() -> find(decor, "Old Town") != null);
        // The server has dropped the abo meanwhile.
        client.deleteAbo(userId, abo.getId());

        // The list still shows the abo the server no longer holds, so saving it sends the server
        // an id it does not know.
        find(decor, "Old Town").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof PushSubscribeScreen);
        find(decor, "Save").performClick();
        // The dialog may exist before it is shown, so both its type and isShowing are waited for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(app.getString(de.talnolor.common.R.string.haf_error_push)));
        // The dialog must show both the app's push error text and the server's message naming the
        // abo's id.
        assertTrue(shown, shown.contains("Unknown abo " + abo.getId()));
    }
}
