/*
 * Builds each pager page in code from the NavigateItem at the same position in the model's items.
 * Built pages are kept by position in pages so updateTimes can refresh their countdowns. start
 * refreshes the times and observes the guidance progress, which moves the fragment's view pager.
 * Each stop list opens and closes through its item's expanded live data. That data is observed on
 * the fragment's view lifecycle and released in destroyItem. Taps on an alternatives link go to
 * alternativesListener when one is set.
 */
package calrotro.navigate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

import app.data.DateAndTime;
import app.data.ConnectionElement;
import app.data.ConnectionJourney;
import app.data.JourneyStops;
import app.navigate.card.NavigationProgress;
import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.MagicalTransitionLayout;
import de.talnolor.ui.view.StopTimeView;
import kidsconnection.ConnectionModel;
import navigateitems.NavigateItem;

/**
 * The pages of the kids navigation, one per section: the line, from where to where with the
 * times, how long until departure, the stop list (opened by the stops button) and, if there are
 * any, a link to alternative journeys. The page of the section being travelled is shown.
 */
public class NavigateAdapter extends PagerAdapter {
    public final KidsNavigateFragment fragment;
    public final ConnectionModel model;
    /**
     * Set by the owner. While it is null, taps on an alternatives link do nothing.
     */
    @Nullable
    public AlternativesCallback alternativesListener;
    /**
     * Holds only the pages the pager currently has instantiated: instantiateItem adds them and
     * destroyItem removes them, so updateTimes touches live pages only.
     */
    public final Map<Integer, View> pages = new HashMap<>();
    /**
     * Shows the page of the section that the guidance reached.
     */
    public final Observer<NavigationProgress> progressObserver = new Observer<NavigationProgress>() {
        @Override
        public void onChanged(NavigationProgress progress) {
            // Ignores progress before the guidance has started, a section index past the last page
            // (for example currentSection 3 with 3 pages), and the case where the pager view is
            // gone.
            if (progress != null && progress.started && progress.currentSection < getCount() && fragment.viewPager != null) {
                fragment.viewPager.setCurrentItem(progress.currentSection);
            }
        }
    };

    public NavigateAdapter(KidsNavigateFragment fragment, ConnectionModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    public NavigateItem getNavigateItem(int position) {
        // Positions index the model's items directly, so a position out of range throws.
        return model.items.get(position);
    }

    /**
     * Brings the shown times up to date and follows the guidance: the page of the section being
     * travelled is shown. Called when the screen starts.
     */
    public void start() {
        updateTimes();
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. Calling start
        // again with the same observer and owner registers nothing new.
        fragment.viewModel.getState().progress.observe(fragment, progressObserver);
    }

    public void updateTimes() {
        for (Map.Entry<Integer, View> page : pages.entrySet()) {
            // The tag is set in instantiateItem, and pages without it are skipped.
            TextView countdown = page.getValue().findViewWithTag("countdown");
            if (countdown != null) {
                countdown.setText(getCountdownText(countdown.getContext(), getNavigateItem(page.getKey())));
            }
        }
    }

    @Override
    public int getCount() {
        return model.items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        NavigateItem item = getNavigateItem(position);
        ConnectionElement section = item.section;

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setTag(item.tooltipText);
        // Converts 16 dp to pixels, for example 32 px at density 2.0. The cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);

        TextView signet = new TextView(context);
        signet.setId(R.id.signet_text);
        // Only ConnectionJourney sections carry a journey. Any other section, or a journey that is
        // null, shows the walking text.
        Journey journey = section instanceof ConnectionJourney ? ((ConnectionJourney) section).getJourney() : null;
        signet.setText(journey != null ? journey.getName() : context.getString(R.string.haf_kids_navigate_walk));
        page.addView(signet);

        Stop departure = section.getDepartureStop();
        Stop arrival = section.getArrivalStop();
        TextView route = new TextView(context);
        // A missing stop, or a time below zero, is passed to the route text as an empty string.
        route.setText(context.getString(R.string.haf_kids_navigate_route,
                departure != null ? departure.getLocation().getName() : "",
                departure != null && departure.getDepartureTime() >= 0 ? StopTimeView.formatTime(departure.getDepartureTime()) : "",
                arrival != null ? arrival.getLocation().getName() : "",
                arrival != null && arrival.getArrivalTime() >= 0 ? StopTimeView.formatTime(arrival.getArrivalTime()) : ""));
        page.addView(route);

        TextView countdown = new TextView(context);
        // The tag lets updateTimes find this view again later.
        countdown.setTag("countdown");
        countdown.setText(getCountdownText(context, item));
        page.addView(countdown);

        // Only sections that list their stops get the stops button, the indicator and the
        // collapsible list.
        if (section instanceof JourneyStops) {
            JourneyStops stops = (JourneyStops) section;
            LinearLayout stopsRow = new LinearLayout(context);
            stopsRow.setOrientation(LinearLayout.HORIZONTAL);
            Button stopsButton = new Button(context);
            stopsButton.setId(R.id.kids_navigate_stops_button);
            stopsButton.setText(context.getString(R.string.haf_kids_navigate_stops, stops.getStopCount()));
            ImageView expandIndicator = new ImageView(context);
            expandIndicator.setId(R.id.kids_navigate_expand_indicator);
            expandIndicator.setImageResource(R.drawable.haf_ic_expand_inv);
            stopsRow.addView(stopsButton);
            stopsRow.addView(expandIndicator);
            page.addView(stopsRow);

            TextView stopList = new TextView(context);
            StringBuilder names = new StringBuilder();
            // Null stops are skipped, and every name ends with a newline, so the text ends with a
            // line break.
            for (int i = 0; i < stops.getStopCount(); i++) {
                Stop stop = stops.getStop(i);
                if (stop != null) {
                    names.append(stop.getLocation().getName()).append('\n');
                }
            }
            stopList.setText(names);
            // Layout 1 (collapsed) shows nothing, layout 2 (expanded) the stop list.
            MagicalTransitionLayout stopsLayout = new MagicalTransitionLayout(context);
            stopsLayout.addView(new View(context));
            stopsLayout.addView(stopList);
            page.addView(stopsLayout);
            // Both observers are tied to the view lifecycle owner, which lets destroyItem drop
            // them together. The first switches the layout and the second swaps the indicator
            // icon.
            item.expanded.observe(fragment.getViewLifecycleOwner(), new ExpandedObserver<Boolean>(stopsLayout));
            item.expanded.observe(fragment.getViewLifecycleOwner(), open ->
                    expandIndicator.setImageResource(open ? R.drawable.haf_ic_collapse_inv : R.drawable.haf_ic_expand_inv));
            // The button and the indicator share this toggle. What is shown follows item.expanded,
            // not the click itself.
            View.OnClickListener toggle = v -> item.onSelected();
            stopsButton.setOnClickListener(toggle);
            expandIndicator.setOnClickListener(toggle);
        }

        if (item.getAlternatives() != null) {
            TextView alternativesText = new TextView(context);
            alternativesText.setId(R.id.kids_navigate_alternatives_text);
            alternativesText.setText(R.string.haf_kids_navigate_alternatives);
            // The listener field is read at tap time, so a listener set after the page was built
            // is still used.
            alternativesText.setOnClickListener(v -> {
                if (alternativesListener != null) {
                    alternativesListener.showAlternatives(item);
                }
            });
            page.addView(alternativesText);
        }

        container.addView(page);
        // Stored after the page is added to the container, so later updateTimes calls refresh its
        // countdown.
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
        // removeObservers with this owner drops every observer of the item's expanded data tied to
        // the view lifecycle, not only the two added in instantiateItem.
        getNavigateItem(position).expanded.removeObservers(fragment.getViewLifecycleOwner());
    }

    /**
     * "in N min" until the section departs, empty once it has departed or without a time.
     */
    public final String getCountdownText(Context context, NavigateItem item) {
        Stop departure = item.section.getDepartureStop();
        DateAndTime date = model.connection.getDate();
        if (departure == null || date == null) {
            return "";
        }
        // The realtime departure wins when it is zero or more. For example, planned 600 with
        // realtime 605 gives 605, while a realtime of -1 falls back to 600.
        int time = departure.getRtDepartureTime() >= 0 ? departure.getRtDepartureTime() : departure.getDepartureTime();
        if (time < 0) {
            return "";
        }
        // Sets the stop's time on the connection date and counts the minutes from now. A negative
        // count gives an empty text, and the count is cast to int for the format.
        long minutes = date.atTime(time).minutesSince(new DateAndTime());
        return minutes >= 0 ? context.getString(R.string.haf_kids_navigate_countdown, (int) minutes) : "";
    }

    /**
     * Shows the alternatives of a page.
     */
    public interface AlternativesCallback {
        void showAlternatives(@NonNull NavigateItem result);
    }
}
