/*
 * Drives the main activity's navigation drawer under Robolectric. The first test reads the
 * drawer's entries from a launched activity and compares their tags with the NAVIGATION_DRAWER
 * setting. It then opens each row through the toolbar button, clicks it, and checks the screen
 * that becomes current. The second test changes PUSH_MODES and sends the UI-update broadcast to
 * make the push entry appear. The helpers launch and idle the activity, finish a drawer slide by
 * advancing the looper clock and reading the scroller, and find the toolbar's navigation button by
 * its drawable.
 */
package de.talnolor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.navigation.TaggedScreen;
import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.main.TalnolorApp;

/**
 * The navigation drawer of the main activity: the toolbar button opens it, it lists the actions
 * of NAVIGATION_DRAWER, and each row opens the screen of its action.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void drawerListsEveryActionAndEachRowOpensItsScreen() {
        // PUSH_MODES is set before launch because the push entry is listed only when it is 1, as
        // the second test shows, so push counts among the entries compared below.
        MainConfig.VALUES.values.setProperty("PUSH_MODES", "1");
        TalnolorApp app = launch();
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
        RecyclerView list = app.findViewById(R.id.navigation_drawer_list);

        List<String> tags = new ArrayList<>();
        // Tags are collected in the holder's order, so the comparison with NAVIGATION_DRAWER
        // checks order as well as content.
        for (NavigationMenuEntry entry : app.drawerManager.entryHolder.getEntries()) {
            tags.add(entry.action.getTag());
        }
        assertEquals(Arrays.asList(MainConfig.instance.getStringArray("NAVIGATION_DRAWER", "")), tags);

        for (int i = 0; i < tags.size(); i++) {
            // Below the top level (a screen opened another) the button goes back first.
            if (!app.drawerManager.drawerEnabled) {
                navigationButton(app.findViewById(R.id.toolbar)).performClick();
                settle(drawer);
                assertTrue(app.drawerManager.drawerEnabled);
            }
            // The same button now opens the drawer, and it must be fully open before its rows are
            // looked up.
            navigationButton(app.findViewById(R.id.toolbar)).performClick();
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(list));
            // Measuring and laying the list out in a 280 by 2000 area creates the view holder for
            // position i; without a layout pass findViewHolderForAdapterPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 280, 2000);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The expected row text comes from the action's title resource, not from a literal, so
            // it follows translations.
            TaggedScreen action = (TaggedScreen) NavigationActionProvider.getAction(tags.get(i));
            assertEquals(app.getString(action.getTitle()), ((TextView) row.findViewById(R.id.drawer_item_text)).getText().toString());

            row.performClick();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(list));
            // assertSame requires navigation to keep the very action instance that the provider
            // returns for the tag.
            assertSame(action, app.screenNavigation.currentAction);
            // The action's screen starts a new stack (a screen may open another on top of it).
            assertEquals(tags.get(i), action.createScreen(app).getClass(), app.screenNavigation.backStack.get(0).screen.getClass());
        }
        // After the loop the last row clicked was the last NAVIGATION_DRAWER entry, so this title
        // check holds only while that entry opens settings.
        assertEquals(app.getString(de.talnolor.common.R.string.haf_nav_title_settings), app.getTitle().toString());
    }

    @Test
    public void pushEntryFollowsPushAvailability() {
        MainConfig.VALUES.values.setProperty("PUSH_MODES", "0");
        TalnolorApp app = launch();
        // contains compares with equals, so this check and the one after the broadcast depend on
        // how NavigationMenuEntry defines equality for a new entry.
        assertFalse(app.drawerManager.entryHolder.getEntries().contains(new NavigationMenuEntry(NavigationActionProvider.getAction("push"), false)));

        MainConfig.VALUES.values.setProperty("PUSH_MODES", "1");
        // The broadcast makes the drawer re-read push availability, and idling lets the main
        // looper deliver it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.drawerManager.entryHolder.getEntries().contains(new NavigationMenuEntry(NavigationActionProvider.getAction("push"), false)));
    }

    private static TalnolorApp launch() {
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those steps posted.
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /**
     * Lets the drawer's slide end: the time passes and its scroller is read once more.
     */
    private static void settle(DrawerLayout drawer) {
        // Two seconds of looper time let the drawer's timed slide run out; computeScroll then
        // applies the scroller's final position, and the last idle runs what that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The button is recognized as the ImageButton whose drawable is the toolbar's
            // navigation icon.
            if (toolbar.getChildAt(i) instanceof ImageButton && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                return toolbar.getChildAt(i);
            }
        }
        // Throwing AssertionError fails the test here instead of returning null to a later click.
        throw new AssertionError("the toolbar has no navigation button");
    }
}
