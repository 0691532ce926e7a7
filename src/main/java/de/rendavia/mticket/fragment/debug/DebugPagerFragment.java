/*
 * Hosts a swipeable pager of debug pages, which DebugPagerAdapter supplies through the child
 * fragment manager. setupNavigation titles the screen with the information headline and shows and
 * updates the navigation bar, and onStop resets that navigation. No authentication is required to
 * open it.
 */
package de.rendavia.mticket.fragment.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.ActivityHost;
import de.tickeos.mobile.android.R;

public class DebugPagerFragment extends ActivityHost {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_debug_pager, container, false);
        final ViewPager viewPager = v.findViewById(R.id.tickeos_debug_pager);
        // Using the child fragment manager ties the pages' lifecycle to this fragment instead of
        // to the activity.
        final DebugPagerAdapter adapter = new DebugPagerAdapter(getActivity(), getChildFragmentManager());
        // Keeps one page on each side of the current one alive, and 1 is also the smallest limit
        // ViewPager accepts.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void setupNavigation() {
        // Setup Navigation
        getNavigationController().setTitle(getString(R.string.headline_information));
        getNavigationController().showNavigation();
        getNavigationController().updateNavigation();
    }

    @Override
    public void onStop() {
        getNavigationController().resetNavigation();
        super.onStop();
    }
}
