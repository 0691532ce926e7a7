/*
 * Shows the details of one stored log entry in two tabs, with a menu that shares it in full or
 * compact form. onCreate inflates the layout and then wires three things: it starts observing the
 * entry named by the intent's timestamp extra, fills the tab strip and gives the pager its
 * adapter, and then links pager and tabs in both directions. Views are looked up through a small
 * id cache, and the view model is created lazily on first use.
 */
package de.talnolor.app.logger;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.android.R;
import de.talnolor.utils.logging.LogRepository;

import java.util.HashMap;

public final class LogDetailsActivity extends AppCompatActivity {
    /**
     * Raw map from boxed view id to View, created on the first lookup; a null result is stored but
     * read back as a miss, so it is looked up again next time.
     */
    private HashMap viewCache;
    /**
     * Nothing is built until getViewModel is first called; after that the same instance is
     * returned for the activity's lifetime.
     */
    private final Lazy<LogDetailsViewModel> viewModelLazy = LazyKt.lazy(new LogViewModelFactory(this));

    public static final LogDetailsViewModel viewModelOf(LogDetailsActivity activity) {
        return activity.getViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the three setup calls, because each of them resolves views
        // through findCachedView.
        this.setContentView(R.layout.haf_activity_log_details);
        this.observeLogEntry();
        this.setupTabs();
        this.setupPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        (new MenuInflater(this)).inflate(R.menu.haf_logs_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item gives a null id, which matches neither share entry and falls through to the
        // superclass.
        Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
        // The second argument to share selects the compact form: the plain share entry passes
        // false and the compact entry passes true.
        return itemId != null && itemId == de.talnolor.common.R.id.menu_logs_share
                ? this.getViewModel().share(this, false)
                : (itemId != null && itemId == de.talnolor.common.R.id.menu_logs_share_compact
                ? this.getViewModel().share(this, true)
                : super.onOptionsItemSelected(item));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //We don't want animations
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //We don't want animations
        overridePendingTransition(0, 0);
    }

    private final void observeLogEntry() {
        // Without the timestamp extra nothing is observed, so the screen stays empty.
        if (this.getIntent().hasExtra("logEntryTimestamp")) {
            String timeStamp = this.getIntent().getStringExtra("logEntryTimestamp");
            // Observed with this activity as lifecycle owner, so delivery is tied to the
            // activity's lifecycle.
            LogRepository.Companion.getInstance().getLogEntry(this, timeStamp).observe(this, new LogEntryObserver(this));
        }

    }

    private final void setupTabs() {
        TabLayout requestTabs = (TabLayout)this.findCachedView(R.id.tabs_log_details);
        if (requestTabs != null) {
            // The request tab is added first and the response tab second, so they sit at positions
            // 0 and 1; the pager listener selects tabs by these positions.
            requestTabs.addTab(((TabLayout)this.findCachedView(R.id.tabs_log_details)).newTab().setText(de.talnolor.common.R.string.haf_log_request_title));
        }
        TabLayout responseTabs = (TabLayout)this.findCachedView(R.id.tabs_log_details);
        if (responseTabs != null) {
            responseTabs.addTab(((TabLayout)this.findCachedView(R.id.tabs_log_details)).newTab().setText(de.talnolor.common.R.string.haf_log_response_title));
        }
        TabLayout tabs = (TabLayout)this.findCachedView(R.id.tabs_log_details);
        if (tabs != null) {
            tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        ViewPager pager = (ViewPager)this.findCachedView(R.id.pager_log_details_view);
        if (pager != null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            pager.setAdapter(new LogPagerAdapter(fragmentManager));
        }
    }

    private final void setupPager() {
        ViewPager pager = (ViewPager)this.findCachedView(R.id.pager_log_details_view);
        if (pager != null) {
            // Swiping the pager moves the tab selection; the tab listener below handles the other
            // direction.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener((TabLayout)this.findCachedView(R.id.tabs_log_details)));
        }
        TabLayout tabs = (TabLayout)this.findCachedView(R.id.tabs_log_details);
        if (tabs != null) {
            tabs.addOnTabSelectedListener(new TabSelectedListener(this));
        }
    }

    private final LogDetailsViewModel getViewModel() {
        return this.viewModelLazy.getValue();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The boxed id is the key, so repeated calls for one id reuse the view found the first
        // time.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
