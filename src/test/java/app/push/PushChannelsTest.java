/*
 * Drives the push centre's channels screen and the news alarm screen through Robolectric, then
 * checks the push server through a separate PushClient built on the same app. The helpers imported
 * from PushCenterTest open the centre, find views by their text and poll until a condition holds.
 * Each test switches or edits something in the UI and then waits until the server reflects it.
 * Every server-side check that follows a UI action is polled through waitFor rather than asserted
 * once; the last check of each test is made only after the UI has settled.
 */
package app.push;

import static app.push.PushCenterTest.find;
import static app.push.PushCenterTest.openPushCenter;
import static app.push.PushCenterTest.userId;
import static app.push.PushCenterTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.navigation.TaggedScreen;
import app.news.NewsAlarmScreen;
import app.push.client.PushClient;
import app.push.subscriptions.PushCenterScreen;
import app.push.subscriptions.PushChannelsFragment;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.main.TalnolorApp;
import screen.ToolbarButton;

/**
 * The channels of the push centre against the push server stand-in: the own channel's name, a
 * region channel (a region alarm) and a news channel (a news alarm).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PushChannelsTest {

    /**
     * Looks the channel up by id in the server's channel list and treats flags equal to 1 as
     * subscribed; any other flags value counts as not subscribed. A missing id throws
     * AssertionError instead of returning false. That is an Error, not an Exception, so the catch
     * blocks in the polling lambdas below do not swallow it, and an unknown channel fails the test
     * at once.
     */
    private static boolean subscribed(PushClient client, String channelId) throws Exception {
        JSONArray channels = client.getChannels();
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("id").equals(channelId)) {
                return channels.getJSONObject(i).getInt("flags") == 1;
            }
        }
        throw new AssertionError("no channel " + channelId);
    }

    /**
     * Clicks each toolbar action of the push centre whose title is the manage-region-channels
     * string and asserts that the click was handled. The cast requires the push centre to be the
     * main screen already. If no action matches, nothing is clicked and the waitFor for the
     * channels fragment fails.
     */
    private static void openChannels(TalnolorApp app) {
        PushCenterScreen center = (PushCenterScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        for (ToolbarButton action : center.menuActions) {
            if (action.getTitleResId() == de.talnolor.common.R.string.haf_push_manage_region_channels) {
                assertTrue(shadowOf(app).clickMenuItem(action.getItemId()));
            }
        }
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof PushChannelsFragment);
        // Drains the main looper once the fragment is the main screen, before the caller looks up
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownChannelNameAndRegionChannelReachTheServer() throws Exception {
        TalnolorApp app = openPushCenter();
        View decor = app.getWindow().getDecorView();
        PushClient client = new PushClient(app);
        openChannels(app);

        // find returns null until the region switches are listed, and the cast on the next line
        // needs the view to exist.
        waitFor(() -> find(decor, "North district") != null);
        ((CompoundButton) find(decor, "North district")).setChecked(true);
        // Any Exception from the server lookup counts as not yet subscribed, so polling goes on
        // until flags is 1 or waitFor gives up.
        waitFor(() -> {
            try {
                return subscribed(client, "region-north");
            } catch (Exception e) {
                return false;
            }
        });
        // The cast doubles as a type check: the user's first abo must be a RegionPushAbo for the
        // region id to be read.
        TrackedJourney region = client.getAbos(userId(app)).get(0);
        assertEquals("region-north", ((RegionPushAbo) region).getRegionId());

        ((EditText) decor.findViewById(de.talnolor.common.R.id.push_edit_own_channel)).setText("Night riders");
        decor.findViewById(de.talnolor.common.R.id.push_channels_save).performClick();
        // The name property is read from the server only after saving has switched the main screen
        // back to the push centre.
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof PushCenterScreen);
        assertEquals("Night riders", client.getUser(userId(app)).getJSONObject("properties").getString("name"));
        // Waits for the centre to list the region again before openChannels searches its toolbar
        // actions.
        waitFor(() -> find(decor, "North district") != null);

        openChannels(app);
        // A freshly opened channels screen fills the field from the saved name, so this proves the
        // name persisted and was not just left in the old view.
        assertEquals("Night riders", ((EditText) decor.findViewById(de.talnolor.common.R.id.push_edit_own_channel)).getText().toString());
    }

    @Test
    public void newsAlarmIsListedAndDeleted() throws Exception {
        TalnolorApp app = openPushCenter();
        View decor = app.getWindow().getDecorView();
        PushClient client = new PushClient(app);
        // Both the add button and a user id must be present before the click.
        waitFor(() -> find(decor, "Add news alarm") != null && userId(app) != null);
        find(decor, "Add news alarm").performClick();
        waitFor(() -> app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof NewsAlarmScreen);
        waitFor(() -> find(decor, "Service news") != null);
        // The news alarm screen does not list region channels.
        assertNull(find(decor, "North district"));
        ((CompoundButton) find(decor, "Service news")).setChecked(true);
        waitFor(() -> {
            try {
                return subscribed(client, "news-service");
            } catch (Exception e) {
                return false;
            }
        });
        // The news alarms opened a stack of their own: back in the push centre, the alarm is listed.
        app.screenNavigation.navigate((TaggedScreen) NavigationActionProvider.getAction("push"));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> find(decor, "Service news") != null);

        // The long click opens the alarm's popup menu. The shadow then calls its listener directly
        // with the item whose id is 3, which brings up a confirmation dialog; its positive button
        // removes the alarm.
        find(decor, "Service news").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(3));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server is checked once, without polling, only after the list has dropped the alarm.
        waitFor(() -> find(decor, "Service news") == null);
        assertFalse(subscribed(client, "news-service"));
    }
}
