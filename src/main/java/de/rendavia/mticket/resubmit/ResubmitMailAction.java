/*
 * Dialog click handler that asks the server to resend a registration mail for the logged-in user.
 * create maps an action string to a handler. onClick reads the stored username, wraps it in
 * ResubmitMailParams and sends a ResubmitMailRequest asynchronously with a ResubmitCallback.
 */
package de.rendavia.mticket.resubmit;

import android.content.Context;
import android.content.DialogInterface;

import async.AsyncRequest;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.model.mail.ResubmitMailParams;
import de.rendavia.mticket.request.mail.ResubmitMailRequest;
import de.rendavia.mticket.session.SessionManager;

public abstract class ResubmitMailAction implements DialogInterface.OnClickListener {

    private final Context context;

    public ResubmitMailAction(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Convenience method to construct an instance of a ResubmitMailAction, depending on the
     * provided action value.
     *
     * @param context context
     * @param action  action
     * @return the matching mail action or null
     */
    public static ResubmitMailAction create(final Context context, final String action) {
        // Only this exact action string yields a handler; null or any other value returns null, so
        // callers must check the result.
        if ("resubmit-registration-mail".equals(action)) {
            return new DefaultResubmitMailAction(context);
        }

        return null;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Relies on this being a DefaultResubmitMailAction, the only subclass that create returns.
        final DefaultResubmitMailAction action = (DefaultResubmitMailAction) this;
        try {
            final String username = SessionManager.getUsername(action.getContext());
            final ResubmitMailParams resubmitMailParams = new ResubmitMailParams(username);

            final ResubmitMailRequest resubmitMailRequest = new ResubmitMailRequest(action.getContext(),
                    resubmitMailParams);
            new AsyncRequest<>(new ResubmitCallback(action)).execute(resubmitMailRequest);
        } catch (final NoUsernameException e) {
            LogCat.e("ResubmitMailAction", "onClick: no username");
        }
    }
}
