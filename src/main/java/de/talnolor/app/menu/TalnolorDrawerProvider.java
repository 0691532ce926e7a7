package de.talnolor.app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dispatch.DispatchTask;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.AppUtils;

/**
 * The navigation entries of the drawer, with the title shown above them.
 */
public class TalnolorDrawerProvider extends NavigationMenuProvider {

    /**
     * Updates the push entry when the push state changes (local broadcast
     * "de.talnolor.notification.NotificationAction.UPDATE_UI").
     */
    public static final class PushMessageUpdater extends BroadcastReceiver {
        public final TalnolorDrawerProvider provider;

        public PushMessageUpdater(TalnolorDrawerProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils.runOnUiThread(new DispatchTask(this, context));
        }
    }

    public String title;

    /**
     * The drawer the entries are shown in; null until the activity sets it.
     */
    public DrawerLayout drawerLayout;
    public boolean drawerDisabled;
    /**
     * Whether a disabled drawer still opens by swiping.
     */
    public boolean swipeWhenDisabled;

    public TalnolorDrawerProvider(Context context, Menu menu, String[] tags) {
        super(context, menu, tags);
    }

    public void setActiveItem(String tag) {
        onItemSelected(null, tag);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    public void setDrawerEnabled(boolean enabled) {
        drawerDisabled = !enabled;
        updateLockMode();
    }

    public void setSwipeWhenDisabled(boolean swipe) {
        swipeWhenDisabled = swipe;
        updateLockMode();
    }

    private void updateLockMode() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(!drawerDisabled || swipeWhenDisabled
                    ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Shows the push entry only while push is available.
     */
    public void updatePushMessageStatus(Context context) {
        MenuItem item = findItem("push");
        if (item != null) {
            item.setVisible(MainConfig.instance.isPushAvailable());
        }
    }
}
