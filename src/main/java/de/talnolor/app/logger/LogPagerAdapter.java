/*
 * Supplies the two pages of a log entry's detail pager. getItem creates a new PageFragment for
 * each position and passes it only a "response" flag. Each page then reads the entry itself by
 * observing the hosting activity's view model, so it shows whatever entry is set there and follows
 * later changes. A page must be hosted by a LogDetailsActivity, because it casts requireActivity()
 * to that type.
 */
package de.talnolor.app.logger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The request page (0) and the response page (1) of a log entry.
 */
public final class LogPagerAdapter extends FragmentPagerAdapter {

    /**
     * Shows the request or the response of the activity's entry.
     */
    public static final class PageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            boolean response = requireArguments().getBoolean("response");
            ScrollView scroll = new ScrollView(requireContext());
            TextView text = new TextView(requireContext());
            text.setTextIsSelectable(true);
            scroll.addView(text);
            // Observing with the view's lifecycle ends updates when the view is destroyed. A null
            // entry clears the text.
            LogDetailsActivity.viewModelOf((LogDetailsActivity) requireActivity()).entry.observe(getViewLifecycleOwner(),
                    entry -> text.setText(entry == null ? "" : response ? entry.response : entry.request));
            return scroll;
        }
    }

    public LogPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the visible page is resumed; the other page stays started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment page = new PageFragment();
        Bundle arguments = new Bundle();
        // The flag is true only for position 1; with a count of 2, position 0 is always the
        // request page.
        arguments.putBoolean("response", position == 1);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
