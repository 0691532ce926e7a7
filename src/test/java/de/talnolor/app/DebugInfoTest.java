/*
 * Checks under Robolectric the debug info screens: the About screen's password gate and the four
 * tabs of DebugInfoActivity, with the details of a logged request. Started activities are read
 * from Robolectric's shadows as intents and built by hand, and views are laid out at a fixed 400
 * by 2000 pixels so RecyclerViews bind their rows. Texts are compared as one newline-joined
 * string. cleanUp removes the tracking flag and every boolean debug override after each test, so
 * later tests see the default settings.
 */
package de.talnolor.app;

import static de.talnolor.app.TripSearchTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import androidx.fragment.app.Fragment;

import app.debuginfo.BuildInfoFragment;
import app.debuginfo.DebugPrefsKt;
import app.debuginfo.DebugSettingsFragment;
import app.debuginfo.LicensesFragment;
import app.debuginfo.LogsAdapter;
import app.planner.actions.ConnectionRequestScreen;
import de.talnolor.android.R;
import de.talnolor.app.debug.DebugInfoActivity;
import de.talnolor.app.logger.LogDetailsActivity;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.logging.LogRepository;
import screens.AppInfoScreen;
import storage.CacheStore;

/**
 * The debug info: reached from About behind the log password, with its logs, settings, build and
 * licence tabs, and a logged request's details.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoTest {

    @Test
    public void aboutOpensDebugInfoOnlyWithTheLogPassword() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
        // Runs the "settings" navigation action directly, then taps the About button on the
        // settings screen.
        NavigationActionProvider.getAction("settings").execute(app, app.screenNavigation);
        idle();
        app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN).requireView().findViewById(de.talnolor.common.R.id.button_settings_about).performClick();
        idle();
        // The About screen's root view is the tap target.
        View version = ((AppInfoScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN)).requireView();

        // The first tap asks; a wrong number is not kept, and the next taps open nothing.
        version.performClick();
        // This number does not match the configured password, so nothing is started.
        enterPassword("1234");
        version.performClick();
        version.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Every third tap asks again.
        version.performClick();
        // The right password, read from MainConfig with an empty default.
        enterPassword(MainConfig.instance.getString("LOG_SCREEN_PASSWORD", ""));
        version.performClick();
        // With the right password kept, the next tap starts DebugInfoActivity.
        assertEquals(DebugInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsShowLogsSettingsBuildAndLicencesAndALogEntryItsDetails() throws Exception {
        DebugInfoActivity debug = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        idle();
        TabLayout tabs = debug.findViewById(R.id.tabs_debug_info);
        ViewPager pager = debug.getViewPager();
        // Logs, settings, build and licences.
        assertEquals(4, tabs.getTabCount());

        // Logs: the switch turns logging on; a tracked hit's request is then logged.
        SwitchMaterial logging = debug.findViewById(de.talnolor.common.R.id.check_logs);
        logging.performClick();
        // Logging is on once the switch is tapped.
        assertTrue(LogRepository.isLoggingEnabled(debug));
        String receiver = StubServers.usageReceiver();
        // Turning on the tracking setting lets Webbug send; cleanUp removes it again.
        CacheStore.getStore("AppSettings").put("tracking", "1");
        Webbug.startSession(debug);
        Webbug.trackEvent("debug-check");
        List<LogsAdapter.LogEntry> entries = null;
        // The hit is logged off the main thread, so the loop polls up to 100 times at 50 ms, about
        // five seconds, idling the looper each time so the LiveData update lands; it stops as soon
        // as an entry exists.
        for (int i = 0; i < 100 && (entries == null || entries.isEmpty()); i++) {
            Thread.sleep(50);
            idle();
            entries = LogRepository.Companion.getInstance().entries.getValue();
        }
        RecyclerView logs = debug.findViewById(de.talnolor.common.R.id.list_logs);
        // Without a layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(logs);
        // The logged value is the receiver prefix followed by the event name.
        assertEquals(receiver + "debug-check", ((TextView) logs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_debug_info_value)).getText().toString());
        logs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap only records the details intent, which the next line builds into an activity.
        Intent details = shadowOf(debug).getNextStartedActivity();
        LogDetailsActivity detailsActivity = Robolectric.buildActivity(LogDetailsActivity.class, details).setup().get();
        idle();
        // The first details tab shows the request line.
        assertTrue(texts(detailsActivity.findViewById(R.id.pager_log_details_view)).contains("GET " + receiver + "debug-check"));
        ((TabLayout) detailsActivity.findViewById(R.id.tabs_log_details)).getTabAt(1).select();
        idle();
        assertEquals(1, ((ViewPager) detailsActivity.findViewById(R.id.pager_log_details_view)).getCurrentItem());
        // The second tab shows the response status.
        assertTrue(texts(detailsActivity.findViewById(R.id.pager_log_details_view)).contains("200 OK"));

        // A trip search's Request tab shows the headers and the body sent.
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        StubServers.journeyPlanner();
        idle();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        TripSearchTest.pick(app, planner, true, "haupt", "Hauptbahnhof");
        TripSearchTest.pick(app, planner, false, "ostb", "Ostbahnhof");
        TripSearchTest.header(planner).searchButton.performClick();
        LogsAdapter adapter = (LogsAdapter) logs.getAdapter();
        // Waits for a logged request whose body names the TripSearch method.
        TripSearchTest.waitFor(() -> adapter.entries.stream().anyMatch(entry -> entry.request.contains("\"meth\":\"TripSearch\"")));
        layout(logs);
        // Taps the row of the first such entry, found by its index in the adapter.
        logs.findViewHolderForAdapterPosition(adapter.entries.indexOf(adapter.entries.stream()
                .filter(entry -> entry.request.contains("\"meth\":\"TripSearch\"")).findFirst().get())).itemView.performClick();
        LogDetailsActivity trip = Robolectric.buildActivity(LogDetailsActivity.class, shadowOf(debug).getNextStartedActivity()).setup().get();
        idle();
        String request = texts(trip.findViewById(R.id.pager_log_details_view));
        // The request tab starts with the POST line to BASE_URL, followed by the Content-Type
        // header.
        assertTrue(request, request.contains("POST " + MainConfig.instance.getString("BASE_URL", "") + "\nContent-Type: application/json; charset=utf-8\n"));
        // The body holds the departure location and the forward flag.
        assertTrue(request, request.contains("\"depLoc\"") && request.contains("\"outFrwd\":true"));

        // Settings: a switch stores the override and says that it needs a restart.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView switches = (RecyclerView) fragment(debug, DebugSettingsFragment.class).requireView();
        layout(switches);
        SwitchMaterial first = (SwitchMaterial) switches.findViewHolderForAdapterPosition(0).itemView;
        // The first switch row is labelled with the first boolean key from MainConfig.
        String key = MainConfig.instance.getBooleanKeys().get(0);
        assertEquals(key, first.getText().toString());
        first.performClick();
        // Tapping it stores "1" as the override for that key.
        assertEquals("1", DebugPrefsKt.getPrefValue(key));
        assertEquals(debug.getString(de.talnolor.common.R.string.haf_debug_changes_need_restart), ShadowToast.getTextOfLatestToast());

        tabs.getTabAt(2).select();
        idle();
        String build = texts(fragment(debug, BuildInfoFragment.class).requireView());
        assertTrue(build, build.contains("TALNOLOR App") && build.contains("VERSION_NAME"));

        tabs.getTabAt(3).select();
        idle();
        String licences = texts(fragment(debug, LicensesFragment.class).requireView());
        // The licences include Gson and show no raw anchor markup.
        assertTrue(licences.contains("Gson") && !licences.contains("<a href"));
    }

    @After
    public void cleanUp() {
        // Ends the tracking session and removes the settings the test changed, so other tests
        // start without them.
        Webbug.forceEndSession();
        CacheStore.getStore("AppSettings").remove("tracking");
        for (String key : MainConfig.instance.getBooleanKeys()) {
            CacheStore.getStore("DEBUG").remove(key);
        }
    }

    /**
     * Returns the first fragment of the type among the activity's fragments, after laying out its
     * view; if there is none, the test fails.
     */
    private static Fragment fragment(DebugInfoActivity debug, Class<? extends Fragment> type) {
        for (Fragment fragment : debug.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                layout(fragment.requireView());
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void enterPassword(String password) {
        // The dialog is the last one shown; the first EditText in its window takes the password,
        // and the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void layout(View view) {
        // Exact specs give a 400 by 2000 pixel size whatever the content asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 2000);
    }

    /**
     * Unlike BoardTest.texts, this skips a whole subtree when its root is not visible, keeps
     * EditTexts and empty texts, and puts a newline after each text.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
