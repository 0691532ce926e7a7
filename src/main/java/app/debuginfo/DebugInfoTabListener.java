/*
 * Keeps the debug screen's ViewPager in step with its tab bar. Selecting a tab moves the pager to
 * the page at the same index, so the tab order must follow the positions used by
 * DebugInfoPagerAdapter. Reselecting or leaving a tab does nothing.
 */
package app.debuginfo;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugInfoTabListener implements TabLayout.OnTabSelectedListener {
    public final DebugInfoActivity activity;

    public DebugInfoTabListener(final DebugInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTabReselected(final TabLayout.Tab f_2) {
            
    }
    
    @Override
    public void onTabSelected(final TabLayout.Tab f) {
        // A null tab, or a pager that is not yet available, is ignored rather than throwing.
        if (f != null) {
            final DebugInfoActivity activity = this.activity;
            final ViewPager viewPager = activity.getViewPager();
            if (viewPager != null) {
                viewPager.setCurrentItem(f.getPosition());
            }
        }
    }
    
    @Override
    public void onTabUnselected(final TabLayout.Tab f_2) {
            
    }
}
