/*
 * Keeps the parent's rule for when a location rationale is due, but shows a dialog with a
 * different message string. The dialog is built on the UI thread. Once it is dismissed by any
 * means, it tells the requester to continue with the request.
 */
package app.permission;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

public class KidsLocationRationale extends LocationRationale
{
    /**
     * Holds the same context as the parent's field; the dialog here is built from this copy.
     */
    public Context context;
    
    public KidsLocationRationale(final Context context) {
        super(context);
        this.context = context;
    }
    
    @Override
    public void showRationale(final PermissionResultMap permissionResultMap, final PermissionRequester permissionRequester) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the message string differs from the parent's dialog; the title, the OK
                // button without a listener, and the dismiss callback reporting acceptance all
                // match it.
                new AlertDialog.Builder(KidsLocationRationale.this.context).setTitle(R.string.haf_permission_location_rationale_title).setMessage(de.talnolor.common.R.string.haf_kids_location_permission).setPositiveButton(R.string.haf_ok, (DialogInterface.OnClickListener)null).setOnDismissListener((DialogInterface.OnDismissListener)new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {
                        permissionRequester.onRationaleAnswer(true);
                    }
                }).show();
            }
        });
    }
}
