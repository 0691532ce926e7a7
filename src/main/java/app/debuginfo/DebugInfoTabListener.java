package app.debuginfo;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.DebugInfoActivity;

/**
 * Only tab selection does anything; the other two callbacks are empty.
 */
public final class DebugInfoTabListener implements TabLayout.c_2 {
    public final DebugInfoActivity activity;

    public DebugInfoTabListener(final DebugInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(final TabLayout.f_2 f_2) {
            
    }
    
    @Override
    public void b(final TabLayout.f_2 f) {
        // A null tab or a missing pager is ignored.
        if (f != null) {
            final DebugInfoActivity activity = this.activity;
            final ViewPager viewPager = activity.getViewPager();
            if (viewPager != null) {
                viewPager.setCurrentItem(f.d);
            }
        }
    }
    
    @Override
    public void c(final TabLayout.f_2 f_2) {
            
    }
}
