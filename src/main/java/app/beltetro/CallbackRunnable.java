/*
 * Carries one of two deferred UI actions, chosen by kind, which the constructor sets: reporting a
 * payment Result to the page (kind 0) or closing a progress dialog with a toast and refreshing a
 * connection screen (kind 1). The four Object fields change meaning with kind, so each
 * constructor's argument order must match the casts in run.
 */
package app.beltetro;

import android.app.ProgressDialog;
import android.content.Context;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.utils.Result;
import de.talnolor.utils.ResultKt;
import de.talnolor.utils.UiUtils;

import java.util.Objects;

import app.planner.actions.ProgressDialogCallback;
import app.util.BelteTroUtils;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object resultOrDialog;
    public final Object keyOrContext;
    public final Object keyOrText;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BelteTroBridge bridge = (BelteTroBridge) this.owner;
                Result result = (Result) this.resultOrDialog;
                String referenceKey = (String) this.keyOrContext;
                String paymentServiceKey = (String) this.keyOrText;
                Objects.requireNonNull(bridge);
                // A failure becomes javascript:onPaymentError(referenceKey, paymentServiceKey,
                // message), for example with the message "Invalid payload", and each argument is
                // converted by toJsString. A success passes the result value to onPaymentProcessed
                // instead, and any other Result subtype is dropped without notice.
                if (result instanceof Result.Failure) {
                    bridge.jsCallback.accept("javascript:onPaymentError(" + BelteTroUtils.toJsString(referenceKey) + "," + BelteTroUtils.toJsString(paymentServiceKey) + "," + BelteTroUtils.toJsString(((Result.Failure) result).getException().getMessage()) + ")");
                    return;
                } else if (result instanceof Result.Success) {
                    bridge.jsCallback.accept("javascript:onPaymentProcessed(" + BelteTroUtils.toJsString(referenceKey) + "," + BelteTroUtils.toJsString(paymentServiceKey) + "," + BelteTroUtils.toJsString(ResultKt.getOrNull(result)) + ")");
                    return;
                } else {
                    return;
                }
            default:
                ProgressDialogCallback callback = (ProgressDialogCallback) this.owner;
                ProgressDialog progressDialog = (ProgressDialog) this.resultOrDialog;
                Context context = (Context) this.keyOrContext;
                CharSequence text = (CharSequence) this.keyOrText;
                Objects.requireNonNull(callback);
                // The dialog is dismissed before the toast appears and the callback's screen is
                // refreshed.
                progressDialog.dismiss();
                UiUtils.showToast(context, text);
                ConnectionScreenHelper.refresh(callback.screen);
                return;
        }
    }

    public CallbackRunnable(ProgressDialogCallback callback, ProgressDialog progressDialog, Context context, CharSequence text) {
        this.kind = 1;
        this.owner = callback;
        this.resultOrDialog = progressDialog;
        this.keyOrContext = context;
        this.keyOrText = text;
    }

    public CallbackRunnable(BelteTroBridge bridge, Result result, String referenceKey, String paymentServiceKey) {
        this.kind = 0;
        this.owner = bridge;
        this.resultOrDialog = result;
        this.keyOrContext = referenceKey;
        this.keyOrText = paymentServiceKey;
    }
}
