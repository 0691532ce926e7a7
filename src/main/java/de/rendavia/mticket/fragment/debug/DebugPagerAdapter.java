/*
 * Gives the debug screen's pager exactly one page, an AppInfoFragment titled from the app info
 * string. The constructor's context is kept only to look up that title.
 */
package de.rendavia.mticket.fragment.debug;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.tickeos.mobile.android.R;

/**
 * The pages of the shop's debug screen: the app info.
 */
public class DebugPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public DebugPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new AppInfoFragment; position is ignored since getCount allows only
        // position 0.
        return new AppInfoFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(R.string.tickeos_app_info);
    }
}
