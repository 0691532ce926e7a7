/*
 * Process-wide listener for purchase and ticket download events that shows a purchase confirmation
 * dialog and starts the follow-up ticket download. When a purchase finishes it may show the
 * dialog, then starts either a ticket sync or a template download, depending on the active
 * backend. The dialog is dismissed when all ticket downloads finish or when removeListeners
 * detaches the instance. The context is held weakly and must be an Activity when the dialog is
 * shown.
 */
package de.rendavia.mticket.resubmit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;

public final class PurchaseDialogListener implements TickeosLibraryPurchaseEventListener,
        TickeosLibraryTicketDownloadEventListener {

    /**
     * Held weakly so that the singleton does not keep an Activity alive; setContext replaces it.
     */
    private WeakReference<Context> contextRef;

    private static PurchaseDialogListener instance;

    /**
     * The last dialog created by showConfirmation; onAllTicketDownloadsFinished and
     * removeListeners dismiss it.
     */
    private AlertDialog dialog;

    private PurchaseDialogListener(final Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance with
     * its old context, so callers that switch Activity should call setContext.
     */
    public static PurchaseDialogListener getInstance(final Context context) {
        if (instance == null) {
            instance = new PurchaseDialogListener(context);
        }
        return instance;
    }

    @Override
    public void onTicketDownloadStarted(final String ticketId) {
    }

    @Override
    public void onTicketDownloadFinished(final String ticketId) {
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        // Closes the confirmation once the downloads are done; does nothing when no dialog is
        // showing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onTicketDownloadFailed(final String ticketId, final int errorCode) {
    }

    @Override
    public void onPurchaseFinished(final boolean succes, final boolean isPartial) {
        // The dialog is shown only when the backend's shouldShowConfirmation returns false.
        if (!BackendRegistry.getActiveBackend().shouldShowConfirmation()) {
            showConfirmation(succes, isPartial);
        }
        // The ticket sync or template download runs whether or not the dialog was shown.
        if (BackendRegistry.getActiveBackend().useManifestSync()) {
            TickeosLibraryInternal.startTicketSync(contextRef.get(), true, false, true);
        } else {
            TickeosLibrary.downloadTicketTemplates(contextRef.get());
        }
    }

    @Override
    public void onPurchaseInterrupted() {
        // An interrupted purchase still triggers a ticket sync, with the same flags as after a
        // finished purchase.
        TickeosLibraryInternal.startTicketSync(contextRef.get(), true, false, true);
    }

    public void removeListeners() {
        TickeosLibrary.removePurchaseEventListener(this);
        TickeosLibrary.removeTicketDownloadEventListener(this);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public void setContext(final Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @SuppressLint("InflateParams")
    private void showConfirmation(final boolean isSuccess, final boolean isTheseCredits) {
        Context context = contextRef.get();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.dialog_purchase_Confirmation_title));
        // The credit message is used only when the purchase failed and isTheseCredits (the
        // isPartial flag) is true. For example, isSuccess false with the flag true gives the
        // credit text; every other combination gives the standard text.
        if (isSuccess || !isTheseCredits) {
            builder.setMessage(context.getResources().getString(R.string.dialog_purchase_Confirmation_message));
        } else {
            builder.setMessage(context.getResources().getString(R.string.dialog_credit_purchase_Confirmation_message));
        }
        builder.setIcon(R.drawable.tickeos_ic_badge_check_mask);
        builder.setPositiveButton("ok", (dialogInterface, i) -> dismissClick(dialogInterface, i));

        dialog = builder.create();

        // The context is cast to Activity; the dialog is still built, but it is not shown if that
        // Activity is finishing.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * dismiss the dialog when button is clicked.
     *
     * @param dialog the dialog
     * @param which  the index of a button
     */
    private static void dismissClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
