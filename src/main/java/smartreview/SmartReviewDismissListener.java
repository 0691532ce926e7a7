/*
 * Forwards the dismissal of the dialog to the review handler, so closing it by any route ends the
 * review prompt.
 */
package smartreview;

import android.content.DialogInterface;

import review.SmartReviewHandler;

/**
 * Closing the review dialog ends the review prompt.
 */
public class SmartReviewDismissListener implements DialogInterface.OnDismissListener {

    public final SmartReviewHandler handler;

    public SmartReviewDismissListener(SmartReviewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.onDismissed();
    }
}
