/*
 * Handles the reply to the form post that executeHtmlFormRequest sends. A plain successful reply
 * is treated as a failure: it shows an unknown-error dialog, tracks the error, and stores a
 * critical log entry with the form URL and the raw response. A 301 or 302 redirect continues the
 * flow by passing the Location URL to submitFormUrl. Other HTTP errors show a dialog for their
 * status and track it. When the task finishes, the fragment's submit UI is restored.
 */
package de.rendavia.mticket.buyticket.payment;

import auth.AuthHandler;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.dao.DatabaseLogger;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.logging.GelfLogEntry;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.net.MalformedURLException;
import java.net.URL;

public class PaymentSaveCallback extends AsyncRequest {

    private final PaymentParameterFragment fragment;


    public PaymentSaveCallback(PaymentParameterFragment fragment,
                               AuthHandler authHandler,
                               ErrorListener errorListener) {
        super(null, null);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object savedData) {
        // The response body is expected as a String and goes into the stored log entry unchanged.
        String result = (String) savedData;
        String errorText = fragment.getString(R.string.error_unknown_error_occured);
        DialogFactory.createDialog(fragment.getContext()).setMessage(errorText).create().show();

        Tracker.getInstance()
                .trackErrorEvent("global", errorText);

        // The entry's title carries the payment method id, and its message holds the form URL and
        // the response. DatabaseLogger then stores it in the local database.
        BaseGelfMessage entry = new GelfLogEntry(GelfLogEntry.LogLevel.LEVEL_CRITICAL,
                "Fehler beim Speichern des Payments " + PaymentParameterFragment.getPayment(fragment).getId(),
                fragment.getContext());
        entry.setMessage("Url:" + PaymentParameterFragment.getPayment(fragment).getForm().getUrl()
                + "\nResponse: " + result);

        DatabaseLogger logger = new DatabaseLogger(DatabaseProvider.getInstance(fragment.getContext()));
        logger.insert(entry);
    }

    @Override
    public void onTaskFinished() {
        // Enables the button again and removes the progress bar and window flag through
        // onPaymentAborted.
        fragment.onPaymentAborted();
    }

    @Override
    public void handleHttpError(HttpResponse response) {
        int statusCode = response.getStatus().getStatusCode();

        // 301 and 302 redirect to the url whose query is sent to the backend
        if (statusCode == 301
                || statusCode == 302) {
            // The Location header names the URL whose query is sent on. If it cannot be parsed as
            // a URL, the error is only logged and no backend request follows.
            String location = response.getHeader("Location");
            URL mobileUrl = null;
            try {
                mobileUrl = new URL(location);
                PaymentParameterFragment.submitFormUrl(fragment, mobileUrl);
            } catch (MalformedURLException malformedError) {
                LogCat.e("PaymentParameterFragment", "executeHtmlFormRequest: " + malformedError.getMessage());
            }

        } else {
            // Any other status shows a dialog for that status and tracks the matching error
            // message.
            DialogFactory.createDialog(fragment.getContext(), response.getStatus())
                    .create()
                    .show();

            Tracker.getInstance()
                    .trackErrorEvent("global", DialogFactory.getErrorMessage(fragment.getActivity(), response.getStatus(), null).toString());
        }
    }
}
