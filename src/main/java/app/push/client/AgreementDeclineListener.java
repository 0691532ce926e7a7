/*
 * A dialog button handler that stores push as switched off in the push preferences and dismisses
 * the dialog, without running any pending action.
 */
package app.push.client;

import android.content.Context;
import android.content.DialogInterface;

import push.PushPreferences;

/**
 * The user declined the push agreement: push stays off.
 */
public final class AgreementDeclineListener implements DialogInterface.OnClickListener {
    public final Context context;

    public AgreementDeclineListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushPreferences.setPushEnabled(context, false);
        dialog.dismiss();
    }
}
