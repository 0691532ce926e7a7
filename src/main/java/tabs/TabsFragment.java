package tabs;

import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.activity.DispatchTask;

import de.talnolor.utils.AppUtils;

import screen.BackDispatcher;

/**
 * A screen with pages on tabs.
 */
public abstract class TabsFragment extends BackDispatcher {

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Once the pager is laid out, replays the selection of the first page to the page-change
     * listener.
     */
    public static final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final TabsFragment fragment;

        public LayoutReadyListener(TabsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGlobalLayout() {
            fragment.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            AppUtils.runOnUiThread(new DispatchTask(this));
        }
    }
}
