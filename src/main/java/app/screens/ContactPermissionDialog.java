/*
 * Shows an alert dialog with the contacts explanation text. OK asks the hosting activity for
 * READ_CONTACTS, so the answer reaches the activity's permission result callback with
 * REQUEST_CODE. Cancel only closes the dialog.
 */
package app.screens;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Explains why the app wants to read the contacts and asks for the permission.
 */
public class ContactPermissionDialog extends DialogFragment {

    /**
     * Lets the activity's permission result callback tell this request apart from others.
     */
    public static final int REQUEST_CODE = 4711;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(de.talnolor.common.R.string.haf_contacts_permission_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
