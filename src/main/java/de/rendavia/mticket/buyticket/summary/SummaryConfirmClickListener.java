package de.rendavia.mticket.buyticket.summary;

import android.view.View;

import de.rendavia.mticket.tracking.Tracker;

/**
 * {@link View.OnClickListener} implementation to confirm and send the order
 */
@SuppressWarnings("WeakerAccess")
public class SummaryConfirmClickListener implements View.OnClickListener {

    public final SummaryFragment fragment;
    public final SummaryButtonLabels buttonLabels;

    /**
     * Constructor to set data
     *
     * @param _fragment     the summary fragment
     * @param buttonLabels  labels whose tracking label is reported on click
     */
    public SummaryConfirmClickListener(final SummaryFragment _fragment, final SummaryButtonLabels buttonLabels) {
        fragment = _fragment;
        this.buttonLabels = buttonLabels;
    }

    /**
     * Tracks the click, clears the current focus and confirms the purchase
     */
    @Override
    public void onClick(final View v) {
        // Reports whatever tracking label the last update call set on the shared labels object.
        Tracker.getInstance().trackButtonEvent(buttonLabels.getTrackingLabel());
        // Removes focus from the focused view, if any, before the purchase is confirmed.
        View view = fragment.getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        SummaryFragment.confirmPurchase(fragment);
    }

}
