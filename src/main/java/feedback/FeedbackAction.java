/*
 * Records the feedback button press, then shows the review view in a dialog.
 */
package feedback;

import app.screens.SettingsFragment;

import smartreview.SmartReviewTrigger;
import smartreview.SmartReviewDismissListener;
import smartreview.SmartReviewStateListener;

import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;

import de.talnolor.reviews.view.SmartReviewView;

import review.SmartReviewHandler;

/**
 * Settings entry: asks for feedback with the review dialog.
 */
public class FeedbackAction implements Runnable {

    public final SettingsFragment fragment;

    public FeedbackAction(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.trackButtonPressed("feedback");
        // requireContext() throws if the fragment is no longer attached, so this must run while
        // the settings screen is shown.
        SmartReviewHandler handler = new SmartReviewHandler(new SmartReviewTrigger(fragment.requireContext()));
        // Inflated with no parent, because the dialog becomes its container through setView.
        SmartReviewView view = (SmartReviewView) LayoutInflater.from(fragment.requireContext()).inflate(de.talnolor.android.R.layout.haf_view_smart_review_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext()).setView(view)
                .setOnDismissListener(new SmartReviewDismissListener(handler))
                .create();
        // Set after create() because the state listener needs the finished dialog; the dismiss
        // listener already has the handler.
        view.setStateChangedListener(new SmartReviewStateListener(dialog));
        dialog.show();
    }
}
