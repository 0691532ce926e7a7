package app.push.client;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import push.PushPreferences;

/**
 * The user accepted the push agreement: push is switched on and the waiting action runs.
 */
public final class AgreementAcceptListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Handler handler;
    public final Runnable action;

    public AgreementAcceptListener(Context context, Handler handler, Runnable action) {
        this.context = context;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushPreferences.setPushEnabled(context, true);
        dialog.dismiss();
        handler.post(action);
    }
}
