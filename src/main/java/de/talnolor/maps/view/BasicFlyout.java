/*
 * Wraps a sliding-up panel that is inflated from a layout holding placeholder stubs for header,
 * content and footer. Each setter swaps its stub for the given view at the same index and with the
 * stub's layout params, so each stub can be filled once per inflation. removeAllViews removes any
 * content fragment and inflates the layout again, which restores the stubs and rebinds the panel
 * listener and touch listener. Panel states are mapped onto the flyout's own states, and a
 * listener hears about settled state changes.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.talnolor.android.R;
import de.talnolor.maps.manager.FlyoutManager;
import de.talnolor.utils.ViewUtils;

import app.activity.FeatureFlags;

public class BasicFlyout extends RelativeLayout {

    /**
     * Notified when the panel reaches a state other than dragging or hidden.
     */
    public interface FlyoutStateListener {
        void onStateChanged();
    }

    /**
     * Kept so that initViews can attach it to the blank area again after each new inflation.
     */
    private View.OnTouchListener touchListener;
    /**
     * Replaced on every initViews; any earlier instance belongs to the discarded inflation.
     */
    private SlidingUpPanelLayout slidingPanel;
    private PanelStateListener panelListener;
    private FlyoutStateListener flyoutStateListener;
    private View animationBase;

    // kept to remove the content fragment in removeAllViews
    private FragmentManager fragmentManager;
    private Fragment contentFragment;

    /**
     * Decides whether setHeaderView shows the drag handle, so it must be set before the header is.
     */
    private boolean expandable = true;

    public BasicFlyout(Context context) {
        super(context);
        initViews();
    }

    public BasicFlyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BasicFlyout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        if (slidingPanel != null) {
            // Detach from the old panel before a new one is inflated, so the old panel no longer
            // reports state changes; in the constructors the panel is still null and this is
            // skipped.
            if (panelListener != null) {
                slidingPanel.removePanelSlideListener(panelListener);
            }
        }

        inflate(getContext(), R.layout.haf_view_flyout, this);

        slidingPanel = findViewById(de.talnolor.common.R.id.view_flyout_slider);
        panelListener = new PanelStateListener();
        slidingPanel.addPanelSlideListener(panelListener);

        // Apply the current touch listener to the blank area of the flyout.
        findViewById(de.talnolor.common.R.id.view_flyout_blank).setOnTouchListener(touchListener);
        animationBase = findViewById(de.talnolor.common.R.id.view_flyout_animationbase);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();

        if (contentFragment != null && fragmentManager != null) {
            // commitNow removes the fragment at once, before the layout is inflated again.
            fragmentManager.beginTransaction().remove(contentFragment).commitNowAllowingStateLoss();
            // content fragments that are DialogFragments are dismissed allowing state loss
            if (contentFragment instanceof DialogFragment) {
                ((DialogFragment) contentFragment).dismissAllowingStateLoss();
            }
            // Both references are cleared only when both were set.
            contentFragment = null;
            fragmentManager = null;
        }
        // Re-inflate the flyout so that its stubs are available again.
        initViews();
    }

    public final void setHeaderView(View headerView) {
        if (headerView != null) {

            /* Sets the sliding panel height to cover the header and the drag handle only. */

            // Get screen's dimension to use proper layout parameters...
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            // The header is measured at the full display width and at most the display height, so
            // its measured height is known before it is laid out.
            display.getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;

            // ...and measure the view
            headerView.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));

            View dragHandle = findViewById(de.talnolor.common.R.id.view_flyout_handle);
            // When the handle is left GONE here, it adds nothing to the panel height below.
            ViewUtils.setVisible(dragHandle, expandable);
            int dragHandleHeight = 0;
            if (dragHandle != null && dragHandle.getVisibility() != View.GONE && dragHandle.getLayoutParams() != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dragHandle.getLayoutParams();
                // The handle's height and its vertical margins add up: height 24 with margins 8
                // and 8 gives 40.
                dragHandleHeight = params.height + params.topMargin;
                dragHandleHeight += params.bottomMargin;
            }

            // Collapsed height covers header plus handle: a 120 px header with a 40 px handle
            // gives a 160 px panel.
            slidingPanel.setPanelHeight(headerView.getMeasuredHeight() + dragHandleHeight);
            slidingPanel.setDragView(headerView);

            headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_transparent));

            // The stub exists only until the first call; afterwards this lookup finds nothing
            // until removeAllViews inflates the layout again.
            ViewStub headerStub = findViewById(de.talnolor.common.R.id.stub_flyout_dragview);
            ViewGroup parent = (ViewGroup) headerStub.getParent();
            int index = parent.indexOfChild(headerStub);
            parent.removeView(headerStub);
            parent.addView(headerView, index, headerStub.getLayoutParams());
        }
    }

    public final void setContentView(View content, boolean scrollable) {
        if (content != null) {
            // View content hides the fragment container; setContentFragment does the opposite.
            findViewById(de.talnolor.common.R.id.fragment_flyout_content).setVisibility(GONE);
            findViewById(de.talnolor.common.R.id.scroller_flyout_content).setVisibility(VISIBLE);
            findViewById(de.talnolor.common.R.id.view_flyout_divider).setVisibility(VISIBLE);

            content.setBackgroundColor(ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_bg_neutral));

            // The scrollable flag only chooses which stub the content replaces.
            ViewStub contentStub = findViewById(scrollable ? de.talnolor.common.R.id.stub_flyout_scrollable_content : de.talnolor.common.R.id.stub_flyout_content);
            ViewGroup contentParent = (ViewGroup) contentStub.getParent();
            int indexOfContentStub = contentParent.indexOfChild(contentStub);
            contentParent.removeView(contentStub);
            contentParent.addView(content, indexOfContentStub, contentStub.getLayoutParams());
        }
    }

    public final void setContentFragment(Fragment fragment, FragmentManager fm) {
        // Stored even when null, which clears the fragment that removeAllViews would remove.
        contentFragment = fragment;
        fragmentManager = fm; // kept for removeAllViews

        if (fragment != null) {
            findViewById(de.talnolor.common.R.id.fragment_flyout_content).setVisibility(VISIBLE);
            findViewById(de.talnolor.common.R.id.scroller_flyout_content).setVisibility(GONE);
            findViewById(de.talnolor.common.R.id.view_flyout_divider).setVisibility(VISIBLE);

            // Committed now so the fragment's view is in place when this method returns.
            fm.beginTransaction().replace(de.talnolor.common.R.id.fragment_flyout_content, fragment).commitNowAllowingStateLoss();
        }
    }

    public final void setFooterView(View footer) {
        if (footer != null) {
            // The footer takes the stub's id before the swap; it is not attached yet, so the
            // lookup below still finds the stub, and getContentHeight later finds the footer by
            // the same id.
            footer.setId(de.talnolor.common.R.id.stub_flyout_footer);
            footer.setBackgroundColor(ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_bg_neutral));

            ViewStub footerStub = findViewById(de.talnolor.common.R.id.stub_flyout_footer);
            ViewGroup footerParent = (ViewGroup) footerStub.getParent();
            int indexOfFooter = footerParent.indexOfChild(footerStub);
            footerParent.removeView(footerStub);

            footerParent.addView(footer, indexOfFooter, footerStub.getLayoutParams());
        } else {
            // With no footer, the divider above it is hidden as well.
            View bottomDivider = findViewById(de.talnolor.common.R.id.divider_bottom);

            if (bottomDivider != null) {
                bottomDivider.setVisibility(GONE);
            }
        }
    }

    /**
     * @return the current state (CLOSED, OPENED or EXPANDED) of the flyout
     */
    public FlyoutManager.FlyoutState getFlyoutState() {
        switch (slidingPanel.getPanelState()) {
            case EXPANDED:
            // ANCHORED counts as expanded.
            case ANCHORED:
                return FlyoutManager.FlyoutState.EXPANDED;
            case COLLAPSED:
                return FlyoutManager.FlyoutState.OPENED;
            case HIDDEN:
            // Any other state, including DRAGGING, reports CLOSED.
            default:
                return FlyoutManager.FlyoutState.CLOSED;
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // The listener is applied to the blank area inside the flyout, not to the flyout itself.
        findViewById(de.talnolor.common.R.id.view_flyout_blank).setOnTouchListener(onTouchListener);
        touchListener = onTouchListener;
    }

    public void setOnFlyoutStateChangedListener(FlyoutStateListener flyoutStateListener) {
        this.flyoutStateListener = flyoutStateListener;
    }

    public void expand() {
        if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            // Only changes the state when the panel is not already expanded.
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public void collapse() {
        // Only collapses from EXPANDED; an anchored or hidden panel stays as it is.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * @return the height of the animation base plus the height of the footer
     */
    public int getContentHeight() {
        // The footer is found by the stub's id; if no footer was set, that id belongs to the stub
        // itself.
        return animationBase.getHeight() + findViewById(de.talnolor.common.R.id.stub_flyout_footer).getHeight();
    }

    public void setAnimationBaseMargin(int top, int bottom, int left, int right) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) animationBase.getLayoutParams();
        // Arguments arrive as top, bottom, left, right in dp and are reordered here into
        // setMargins' left, top, right, bottom, each converted to pixels.
        params.setMargins(
                FeatureFlags.dpToPx(getContext(), left),
                FeatureFlags.dpToPx(getContext(), top),
                FeatureFlags.dpToPx(getContext(), right),
                FeatureFlags.dpToPx(getContext(), bottom)
        );
        animationBase.setLayoutParams(params);
        animationBase.requestLayout();
    }

    public void setHasExpandableContent(boolean expandable) {
        this.expandable = expandable;
    }

    private class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            // DRAGGING and HIDDEN are filtered out, so the listener hears only about settled
            // visible states.
            if (BasicFlyout.this.flyoutStateListener != null && newState != SlidingUpPanelLayout.PanelState.DRAGGING && newState != SlidingUpPanelLayout.PanelState.HIDDEN) {
                BasicFlyout.this.flyoutStateListener.onStateChanged();
            }
        }
    }
}
