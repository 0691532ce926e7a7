package de.rendavia.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launch messages: the manifest sync stores the backend's messages, and the shop's host shows the
 * launch message through the first-commit message group.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMessagesTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        ShopTestSupport.clearShopState();
    }

    @Test
    public void launchMessageOfTheBackendIsShownUntilClosed() throws Exception {
        ActivityController<TickeosActivity> shop = ShopTestSupport.openDashboard();

        ShopTestSupport.runEnqueuedJob(shop.get(), ManifestSyncService.class);
        ShopTestSupport.waitFor("the launch dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("Welcome to the ticket shop", shown.getTitle().toString());
        assertEquals("Buy your tickets here and keep them on your phone.", shown.getMessage().toString());

        // "Close" is the message's cancel action: the dialog goes and the message stays away in
        // this session, also when the shop comes to the front again or is opened again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.waitFor("the dialog to close", () -> !dialog.isShowing());
        ShadowAlertDialog.reset();
        shop.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TickeosLibrary.showDashboard(host);
        Robolectric.buildActivity(TickeosActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ShopTestSupport.finishBackgroundTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
