package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import screen.BackDispatcher;
import ui.bindings.TabItem;

/**
 * Puts tabs and a view pager with the tab screens into a container of a screen's layout.
 */
public class TabbedViewPagerHelper {

    /** How the tabs are labelled. */
    public enum TabStyle {
        TEXT,
        ICON,
        TEXT_AND_ICON
    }

    public final BackDispatcher host;
    public final TabStyle tabStyle;
    public final String initialTab;
    public final int offscreenPageLimit;
    public final List<TabItem> tabs = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * @param host               the screen whose child screens are the tabs
     * @param tabStyle           the tab labels; null for text
     * @param initialTab         the key of the tab shown first; null for the first tab
     * @param offscreenPageLimit how many tabs beside the shown one stay created
     */
    public TabbedViewPagerHelper(BackDispatcher host, TabStyle tabStyle, String initialTab, int offscreenPageLimit) {
        this.host = host;
        this.tabStyle = tabStyle != null ? tabStyle : TabStyle.TEXT;
        this.initialTab = initialTab;
        this.offscreenPageLimit = offscreenPageLimit;
    }

    /**
     * Fills the container with the tab row and the pages. A single tab is shown without tab row.
     */
    public void bind(View root, @IdRes int containerId, List<TabItem> items) {
        tabs.clear();
        tabs.addAll(items);
        ViewGroup container = root.findViewById(containerId);
        LinearLayout layout = new LinearLayout(root.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(root.getContext());
        viewPager = new ViewPager(root.getContext());
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(Math.max(1, offscreenPageLimit));
        layout.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewPager.setAdapter(new FragmentPagerAdapter(host.getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).screen;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A tab has no icon, so its title labels it in every style.
                return host.getString(tabs.get(position).titleResId);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).key.equals(initialTab)) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        if (viewPager != null && index >= 0 && index < tabs.size()) {
            viewPager.setCurrentItem(index, false);
        }
    }
}
