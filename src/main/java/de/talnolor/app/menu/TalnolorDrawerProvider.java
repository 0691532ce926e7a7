package de.talnolor.app.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dispatch.DispatchTask;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.utils.AppUtils;

/**
 * The navigation entries of the drawer; the toolbar shows the title of the active entry, or the
 * title set by {@link #setTitle}.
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
     * The visible entries, as the drawer's list shows them.
     */
    public final MutableLiveData<List<NavigationMenuEntry>> menuEntries = new MutableLiveData<>();
    public final DrawerEntryHolder entryHolder;
    public String activeTag;
    public Activity activity;
    public ActionBarDrawerToggle toggle;
    private PushMessageUpdater pushMessageUpdater;

    /**
     * The drawer the entries are shown in; null until the activity sets it.
     */
    public DrawerLayout drawerLayout;
    /**
     * Whether the app keeps the drawer closed; then the toolbar shows the up arrow instead.
     */
    public boolean drawerDisabled;
    public boolean drawerEnabled = true;
    /**
     * Whether a disabled drawer still opens by swiping.
     */
    public boolean swipeWhenDisabled;

    public TalnolorDrawerProvider(Context context, Menu menu, String[] tags) {
        super(context, menu, tags);
        entryHolder = new DrawerEntryHolder(menuEntries);
        updateEntries();
    }

    /**
     * Shows the entries in the drawer's list and lets the toolbar's navigation button open the
     * drawer; a choice runs the entry's action in {@code viewSwitcher}.
     */
    public void attach(AppCompatActivity activity, DrawerLayout drawerLayout, Toolbar toolbar, RecyclerView list, ViewSwitcher viewSwitcher) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TalnolorDrawerAdapter(activity, viewSwitcher, entryHolder));
        toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, de.talnolor.android.R.string.haf_nav_drawer_open, de.talnolor.android.R.string.haf_nav_drawer_close);
        // Below the top level the button shows the up arrow and goes back.
        toggle.setHomeAsUpIndicator(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toggle.setToolbarNavigationClickListener(view -> activity.onSupportNavigateUp());
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        updateLockMode();
        if (pushMessageUpdater != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(pushMessageUpdater);
        }
        pushMessageUpdater = new PushMessageUpdater(this);
        LocalBroadcastManager.getInstance(activity).registerReceiver(pushMessageUpdater,
                new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        updatePushMessageStatus(activity);
    }

    /**
     * Checks the entry of the action with this tag; a new action shows its title until a screen
     * sets one.
     */
    public void setActiveItem(String tag) {
        if (!tag.equals(activeTag)) {
            activeTag = tag;
            setTitle(null);
        }
        onItemSelected(null, tag);
    }

    /**
     * Shows the title in the toolbar; without one, the title of the active entry.
     */
    public void setTitle(String title) {
        this.title = title;
        if (activity == null) {
            return;
        }
        NavigationAction action = entries.get(activeTag);
        if (title != null && !title.isEmpty()) {
            activity.setTitle(title);
        } else if (action != null) {
            activity.setTitle(action.getTitle());
        }
    }

    /**
     * The entries whose menu items are visible, in menu order.
     */
    public void updateEntries() {
        List<NavigationMenuEntry> list = new ArrayList<>();
        for (Map.Entry<String, NavigationAction> entry : entries.entrySet()) {
            MenuItem item = findItem(entry.getKey());
            if (item != null && item.isVisible()) {
                list.add(new NavigationMenuEntry(entry.getValue(), false));
            }
        }
        menuEntries.setValue(list);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    /**
     * An enabled drawer opens from the toolbar's navigation button; otherwise that button goes
     * back.
     */
    public void setDrawerEnabled(boolean enabled) {
        drawerEnabled = enabled;
        if (toggle != null) {
            toggle.setDrawerIndicatorEnabled(enabled);
        }
        updateLockMode();
    }

    public void setSwipeWhenDisabled(boolean swipe) {
        swipeWhenDisabled = swipe;
        updateLockMode();
    }

    private void updateLockMode() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(drawerEnabled && !drawerDisabled || swipeWhenDisabled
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
        updateEntries();
    }
}
