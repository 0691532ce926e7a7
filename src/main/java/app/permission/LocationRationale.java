/*
 * Decides whether to explain the fine location permission and shows a dialog with one button that
 * explains it. The decision ignores the result map. It depends only on whether the context is an
 * Activity and whether Android reports a rationale is due for fine location. Closing the dialog
 * always tells the requester to go ahead.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public class LocationRationale implements RationaleHandler {
    public Context context;

    public LocationRationale(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldShowRationale(PermissionResultMap permissionCheckResultMap) {
        // A context that is not an Activity gives false, so the requester skips the dialog and
        // asks for the missing permissions directly.
        Context context = this.context;
        return context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void showRationale(PermissionResultMap permissionCheckResultMap, final PermissionRequester permissionRequester) {
        // The dialog is built in a runnable handed to AppUtils.runOnUiThread rather than in the
        // calling code. Dismissing it by any means, including the OK button, reports acceptance,
        // and the requester then asks for the missing permissions.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(LocationRationale.this.context).setTitle(R.string.haf_permission_location_rationale_title).setMessage(R.string.haf_permission_location_rationale).setPositiveButton(R.string.haf_ok, (DialogInterface.OnClickListener) null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        permissionRequester.onRationaleAnswer(true);
                    }
                }).show();
            }
        });
    }
}
