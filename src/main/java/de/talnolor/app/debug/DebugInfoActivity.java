/*
 * Builds the debug info screen from a view pager, whose pages come from the pager adapter, and a
 * row of four tabs. The two are wired both ways: the tab listener receives this activity, and the
 * pager reports page changes back to the tabs. The pager is kept in a field and returned by
 * getViewPager; it stays null until onCreate has run.
 */
package de.talnolor.app.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.debuginfo.DebugInfoPagerAdapter;
import app.debuginfo.DebugInfoTabListener;

import de.talnolor.android.R;

/**
 * The debug info: tabs for the logs, the debug settings, the build info and the licences.
 */
public class DebugInfoActivity extends AppCompatActivity {

    public ViewPager viewPager;

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_activity_debug_info);
        viewPager = findViewById(R.id.pager_debug_info);
        viewPager.setAdapter(new DebugInfoPagerAdapter(getSupportFragmentManager(), 1, this));
        TabLayout tabs = findViewById(R.id.tabs_debug_info);
        // Tabs are added in this order, so position 0 is the logs tab and position 3 the licences
        // tab.
        for (int title : new int[]{R.string.haf_debug_tab_logs, R.string.haf_debug_tab_settings, R.string.haf_debug_tab_build, R.string.haf_debug_tab_licenses}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new DebugInfoTabListener(this));
        // When the pager is swiped, this listener selects the tab at the new page's position,
        // which keeps the tab row in step with the pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
    }
}
