/*
 * Shows the view model's current connection as swipeable pages, with a dot indicator and a header
 * bound to the view model's title. onCreateView must run first, because it builds the
 * NavigateAdapter that onStart starts and sets the rootView that onResume uses. While the fragment
 * is started, a Timer hands an UpdateTimerRunnable to the UI thread once a minute. After each
 * resume, the first completed layout replays the current page into TooltipPageListener. That
 * listener then shows the selected item's tooltip and wires the item's views, so tapping them
 * removes the tooltip and either selects the item or opens the alternatives dialog through
 * AlternativesListener.
 */
package calrotro.navigate;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.CalendarUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;
import de.talnolor.utils.livedata.TextResource;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.activity.AppInstance;
import actions.MobilityMapAction;
import app.screen.KidsBaseScreen;
import kidsmodel.KidsResources;
import kidsmodel.KidsViewModel;
import kidsconnection.ConnectionModel;
import tooltip.TooltipBuilder;
import navigateitems.NavigateItem;
import tasks.UpdateTimerRunnable;

/**
 * Kids app screen that shows a connection in a swipeable view pager and explains its elements with tooltips.
 */
public class KidsNavigateFragment extends KidsBaseScreen {

    public static final int INITIAL_PAGE = 0;

    /**
     * Holds the connection and title LiveData; the connection must already be set when the view is
     * created.
     */
    public final KidsViewModel viewModel;
    public final KidsResources resources;

    /**
     * View pager showing the pages of the connection.
     */
    public ViewPager viewPager;
    /**
     * Kept as a field so LayoutReadyListener can replay the starting page into it directly.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    public View rootView;
    public TextView headerText;

    /**
     * Exists only between onStart and onStop; a cancelled Timer cannot schedule again, so each
     * start creates a new one.
     */
    public Timer updateTimer;

    /**
     * Rebuilt on every onCreateView from the connection value at that moment.
     */
    public NavigateAdapter adapter;

    /**
     * Shared with the adapter and with OptionClickListener, which reaches it through
     * TooltipPageListener.getFragment().
     */
    public AlternativesListener alternativesListener;

    public KidsNavigateFragment(KidsViewModel viewModel, KidsResources resources) {
        this.viewModel = viewModel;
        this.resources = resources;

        screenFlag = true;

        // The mobility map action is added only when this config flag is true; it defaults to
        // false.
        if (AppInstance.config.getBoolean("CALROTRO_MAP_ENABLED", false)) {
            addSimpleMenuAction(R.string.haf_action_kids_mobility_map, de.talnolor.android.R.drawable.haf_action_mobility_map, 0, new MobilityMapAction(this, viewModel, resources));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(getString(R.string.haf_kids_navigate_screen_title));
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_app_navigate, container, false);

        viewPager = rootView.findViewById(R.id.navigation_swipe);
        CirclePageIndicator pageIndicator = rootView.findViewById(R.id.navigation_page_indicator);

        headerText = rootView.findViewById(R.id.calrotro_navigate_text_tmt_header);

        // Fails fast, because ConnectionModel is built from this value and a missing connection
        // has no pages to show.
        if (viewModel.getState().connection.getValue() == null) {
            throw new IllegalStateException("connection must not be null");
        }
        adapter = new NavigateAdapter(this, new ConnectionModel(requireContext(), viewModel.getState().connection.getValue()));
        viewPager.setAdapter(adapter);
        // The indicator is attached after the adapter is set, so it sees the real page count.
        pageIndicator.setViewPager(viewPager);

        alternativesListener = new AlternativesListener();
        // Set after construction, so the adapter has no alternatives callback until this line
        // runs.
        adapter.alternativesListener = alternativesListener;

        pageChangeListener = new TooltipPageListener();
        viewPager.addOnPageChangeListener(pageChangeListener);

        LiveData<TextResource> title = viewModel.getState().title;
        // The header view may be absent from the layout; then the title is simply not bound.
        if (headerText != null) {
            BindingUtils.bindTextResource(headerText, this, title);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // A new listener is added on every resume; each one removes itself after its first
        // callback, so resumes do not pile up listeners.
        super.onResume();
        /* post to UI queue to run it after layout operations are completed */
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        updateTimer = new Timer();
        // The first run waits the delay from CalendarUtils.getMillisTilNextFullMinute(), then
        // repeats every 60 * 1000 = 60000 ms.
        updateTimer.schedule(new UpdateTimerTask(), CalendarUtils.getMillisTilNextFullMinute(), 60 * 1000);
        // Needs the adapter from onCreateView; onStart would throw a NullPointerException if the
        // view was never created.
        adapter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the repeating task; clearing the field lets the next onStart create a fresh Timer.
        updateTimer.cancel();
        updateTimer = null;
    }

    /**
     * Timer task that runs an update on the UI thread at every full minute.
     */
    public class UpdateTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so view work is passed to the UI
            // thread.
            AppUtils.runOnUiThread(new UpdateTimerRunnable(KidsNavigateFragment.this));
        }
    }

    /**
     * Listener that waits for layout operations to complete and enables the user
     * to access operations on components where the size is known (e.g. on the ViewPagers
     * visible items).
     */
    public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            /* Remove listener to avoid duplicate runs */
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            /* viewPager may not be set */
            if (viewPager != null) {
                /* Post the runnable to allow Android to do all the UI work first. ViewPager reports
                 * selection only when the page changes, so the current page and the idle state are
                 * replayed for the tooltip listener to see the starting page. */
                viewPager.post(() -> {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                        pageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                    }
                });
            }

        }
    }

    /**
     * Records the selected page and the scroll state, and shows that page's tooltip once the pager
     * is idle on a known page.
     */
    public class TooltipPageListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * -1 means nothing selected or reported yet; the tooltip logic skips any negative page.
         */
        public int selectedPage = -1;
        public int scrollState = -1;

        public KidsNavigateFragment getFragment() {
            return KidsNavigateFragment.this;
        }

        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            // Serializes tooltip handling on this listener. The replay posted by
            // LayoutReadyListener and the pager's own callbacks both enter here.
            synchronized (this) {
                TooltipBuilder tooltipBuilder = getTooltipBuilder();
                // Acts only when a tooltip builder exists, a page is known and scrolling has
                // settled. This avoids showing tooltips mid-swipe.
                if (tooltipBuilder != null && selectedPage >= 0 && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    NavigateItem item = adapter.getNavigateItem(selectedPage);

                    String tooltipText = item.tooltipText;
                    if (tooltipText != null) {
                        // The tooltip type is the text before the first "@". For example, "x@y"
                        // gives type "x". The text must contain "@", because indexOf returns -1
                        // otherwise and substring then throws.
                        String tooltipType =
                                tooltipText.substring(0, tooltipText.indexOf("@"));

                        // A visible tooltip is dismissed and queued ones are cleared, so only this
                        // page's tooltip remains.
                        if (tooltipBuilder.currentTooltip != null) {
                            tooltipBuilder.dismiss();
                            tooltipBuilder.tooltipQueue.clear();
                        }
                        tooltipBuilder.addTooltip(tooltipType, 2, null, 0, tooltipText, 0);
                        tooltipBuilder.show();

                        // For the stops tooltip, the view tagged with the full tooltip text gets
                        // click handlers that remove the tooltip and select the item.
                        if (tooltipType.equals(getString(de.talnolor.android.R.string.haf_tooltip_navigate_stops_key))) {
                            View tmtElement = findVisibleViewByTag(tooltipText);
                            if (tmtElement != null) {
                                // One listener instance is shared by the expand indicator and the
                                // stops button; either child may be missing.
                                View.OnClickListener tooltipDismisser = new NavigateClickListener(this, tooltipType, item);
                                View expandIndicator =
                                        tmtElement.findViewById(R.id.kids_navigate_expand_indicator);
                                View stopsList = tmtElement.findViewById(R.id.kids_navigate_stops_button);
                                if (expandIndicator != null) {
                                    expandIndicator.setOnClickListener(tooltipDismisser);
                                }
                                if (stopsList != null) {
                                    stopsList.setOnClickListener(tooltipDismisser);
                                }
                            }
                        } else if (tooltipType.equals(getString(de.talnolor.android.R.string.haf_tooltip_navigate_alternatives_key))) {
                            // For the alternatives tooltip, the alternatives text and icon get
                            // handlers that remove the tooltip and open the alternatives dialog.
                            View tmtElement = findVisibleViewByTag(tooltipText);
                            if (tmtElement != null) {
                                View.OnClickListener tooltipDismisser = new OptionClickListener(this, tooltipType, item);
                                View alternativesText =
                                        tmtElement.findViewById(R.id.kids_navigate_alternatives_text);
                                View alternativesIcon = tmtElement.findViewById(de.talnolor.android.R.id.signet_text);
                                if (alternativesText != null) {
                                    alternativesText.setOnClickListener(tooltipDismisser);
                                }
                                if (alternativesIcon != null) {
                                    alternativesIcon.setOnClickListener(tooltipDismisser);
                                }
                            }
                        }
                    } else {
                        // A page without tooltip text dismisses any tooltip left over from the
                        // previous page.
                        tooltipBuilder.dismiss();
                    }
                }
            }
        }

        @Nullable
        public final View findVisibleViewByTag(@Nullable String tag) {
            if (viewPager == null || tag == null) {
                return null;
            }

            Rect rect = new Rect();
            List<View> elements = ViewUtils.findViewsByTag(viewPager, tag);
            for (View element : elements) {
                if (element.getGlobalVisibleRect(rect)) {
                    return element;
                }
            }

            return null;
        }
    }

    /**
     * Listener which displays the alternative journey options in a separate dialog.
     */
    public class AlternativesListener implements NavigateAdapter.AlternativesCallback {

        @Override
        public void showAlternatives(@NonNull NavigateItem result) {
            // A null list returns without a dialog; an empty list still opens a dialog with no
            // rows.
            List<Journey> alternatives = result.getAlternatives();
            if (alternatives == null) {
                return;
            }

            // The layout's root must be a RecyclerView. rootView only supplies layout parameters,
            // because attachToRoot is false.
            RecyclerView dialogLayout = (RecyclerView) LayoutInflater.from(getContext())
                    .inflate(de.talnolor.android.R.layout.haf_dialog_alternative_journeys, (ViewGroup) rootView, false);
            dialogLayout.setAdapter(new AlternativesAdapter(alternatives));

            // The OK button has no listener, so it only closes the dialog.
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.haf_kids_navigate_dialog_title_alternatives)
                    .setView(dialogLayout)
                    .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                    .show();
        }
    }
}
