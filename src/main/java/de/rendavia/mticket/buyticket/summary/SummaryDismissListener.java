/*
 * Dialog button handler that leaves the purchase flow: it dismisses the dialog first and then
 * calls cancelSummary on the fragment given to the constructor.
 */
package de.rendavia.mticket.buyticket.summary;

import android.content.DialogInterface;

/**
 * ClickListener for opting out of purchase process
 */
@SuppressWarnings("WeakerAccess")
public class SummaryDismissListener implements DialogInterface.OnClickListener {
    public final SummaryFragment fragment;

    public SummaryDismissListener(SummaryFragment summaryFragment) {
        fragment = summaryFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        fragment.cancelSummary();
    }
}
