/*
 * Supplies the four pages of the debug info screen by position: logs, debug settings, build info
 * and licenses. getItem builds a new fragment on each call, and FragmentPagerAdapter calls it only
 * when no fragment exists yet for that position.
 */
package app.debuginfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugInfoPagerAdapter extends FragmentPagerAdapter {

    public DebugInfoPagerAdapter(final FragmentManager fragmentManager, final int n, final DebugInfoActivity debugInfoActivity) {
        super(fragmentManager, n);
    }

    @Override
    public Fragment getItem(final int n) {
        if (n == 0) {
            return new LogsFragment();
        }
        if (n == 1) {
            return new DebugSettingsFragment();
        }
        if (n == 2) {
            return new BuildInfoFragment();
        }
        // Every position other than 0 to 2 yields licenses, so position 3 is the last page.
        return new LicensesFragment();
    }

    @Override
    public int getCount() {
        // Must match the number of distinct pages in getItem and the number of tabs.
        return 4;
    }
}
