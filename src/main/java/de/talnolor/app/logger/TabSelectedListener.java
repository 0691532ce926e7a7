/*
 * Moves the log details pager to the selected tab's position, so tab 0 shows the request page and
 * tab 1 the response page. Unselecting or reselecting a tab does nothing.
 */
package de.talnolor.app.logger;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.android.R;

/**
 * Shows the page of the selected tab.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final LogDetailsActivity activity;

    public TabSelectedListener(LogDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager is looked up in the activity's view cache on each selection; if it is not
        // found, the selection changes no page.
        ViewPager pager = (ViewPager) activity.findCachedView(R.id.pager_log_details_view);
        if (pager != null) {
            pager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
