/*
 * Decides how a failed purchase request is answered. handleError reports the start to the
 * callback, then either shows a non-cancelable retry dialog or passes the status on as unhandled.
 * Choosing retry runs retryPurchase, which marks the handler as retrying and clears the confirmed
 * flag. It then asks the callback to resend the purchase once the backend's retry delay since the
 * buy started has passed, either at once or through a delayed RetryPurchaseRunnable. The retrying
 * flag is never reset, so every later error on the same handler goes straight to the dialog.
 */
package de.rendavia.mticket.purchaseerror;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.p0.buy.BuyRequest;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

public class PurchaseErrorHandler {

    private final PurchaseErrorCallback callback;
    private final CartContextProvider fragmentContext;
    private final Context context;

    /**
     * The last dialog built by showRetryDialog, read by isDialogShowing.
     */
    private AlertDialog dialog;

    // set once a retry has been started; later errors always show the retry dialog
    private boolean retrying = false;

    public PurchaseErrorHandler(final Context context,
                                final CartContextProvider fragmentContext,
                                final PurchaseErrorCallback callback) {
        this.context = context;
        this.fragmentContext = fragmentContext;
        this.callback = callback;
    }

    /**
     * These static accessors let RetryPurchaseRunnable reach the callback and cart context after
     * the delay.
     */
    public static PurchaseErrorCallback getCallback(final PurchaseErrorHandler handler) {
        return handler.callback;
    }

    public static CartContextProvider getFragmentContext(final PurchaseErrorHandler handler) {
        return handler.fragmentContext;
    }

    public void handleError(final HttpResponseStatus responseStatus, final BuyRequest buyRequest) {
        // Runs for every error, before any dialog or unhandled report.
        if (callback != null) callback.onStartingErrorHandling();

        if (retrying) {
            showRetryDialog(buyRequest);
        } else {
            switch (responseStatus.getStatusCode()) {
                // Status codes 1, 3 and 500 count as retryable; any other code goes to
                // onUnhandledError with the full status.
                case 1:
                case 3:
                case 500:
                    showRetryDialog(buyRequest);
                    break;
                default:
                    if (callback != null) callback.onUnhandledError(responseStatus);
                    break;
            }
        }
    }

    private void showRetryDialog(BuyRequest buyRequest) {
        String title = context.getString(R.string.error_network_unreachable_title);
        String message = context.getString(R.string.error_network_buy_timeout);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.error_network_buy_timeout_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                retryPurchase(PurchaseErrorHandler.this, buyRequest);
            }
        });
        builder.setNegativeButton(R.string.error_network_buy_timeout_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        callback.onPurchaseCanceled();
                    }
                });
        // The dialog is not cancelable, so the back key does not close it and the user must pick
        // retry or cancel.
        builder.setCancelable(false);
        dialog = builder.show();
        // Each time the dialog is shown, its message is also sent as a global error event.
        Tracker.getInstance().trackErrorEvent("global", message);
    }

    public static void retryPurchase(final PurchaseErrorHandler handler, final BuyRequest buyRequest) {
        LogCat.i("PurchaseErrorHandler", "retryPurchase()");
        handler.retrying = true;

        handler.callback.onPrePurchaseRetry();
        final long buyStarted = buyRequest.getBuyStarted();

        // Resets the stored purchase confirmation before the request is sent again.
        SessionManager.setPurchaseConfirmed(handler.context, false);

        // Retries only once buyStarted plus the backend's retry delay has passed. Example: buy
        // started at 10000 ms, delay 5000 ms, now 12000 ms; the retry is not yet due, so it is
        // posted with 15000 - 12000 = 3000 ms.
        if (System.currentTimeMillis() > (buyStarted + BackendRegistry.getActiveBackend().getRetryDelay())) {
            handler.callback.onExecutePurchaseRetry(handler.fragmentContext, buyRequest);

        } else {
            final long retryDelayTime =
                    (buyStarted + BackendRegistry.getActiveBackend().getRetryDelay()) - System.currentTimeMillis();

            // A Handler made without a Looper argument posts to the calling thread's looper, so
            // this path needs a thread with a Looper, such as the main thread that runs the dialog
            // click.
            final Handler retryHandler = new Handler();
            retryHandler.postDelayed(new RetryPurchaseRunnable(handler, buyRequest),
                    retryDelayTime);
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
