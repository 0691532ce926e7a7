package smartreview;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.reviews.view.SmartReviewView;

/**
 * Closes the review dialog once the review view hides itself (the user rated, gave feedback or
 * declined).
 */
public class SmartReviewStateListener implements SmartReviewView.ReviewListener {

    public final AlertDialog dialog;

    public SmartReviewStateListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateVisibility(int visibility) {
        if (visibility == View.GONE) {
            dialog.dismiss();
        }
    }
}
