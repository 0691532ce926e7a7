/*
 * Explains to the user, in a single dialog, why location, contacts or storage permissions are
 * needed. It only covers permissions that are still denied and for which Android reports that a
 * rationale should be shown. shouldShowRationale and showRationale each rebuild that list from the
 * result map they are given. However the dialog is closed, it tells the requester to go ahead with
 * the request.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityRationale implements RationaleHandler
{
    public Activity activity;
    
    public ActivityRationale(final Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Keeps each key that is not granted in the map and for which ActivityCompat reports a
     * rationale is due. The result follows the map's iteration order and is empty when nothing
     * qualifies.
     */
    public final List<String> getPermissionsNeedingRationale(final PermissionResultMap permissionResultMap) {
        final ArrayList<String> list = new ArrayList<String>();
        for (final String s : permissionResultMap.keySet()) {
            if (!permissionResultMap.isGranted(s) && ActivityCompat.shouldShowRequestPermissionRationale(this.activity, s)) {
                list.add(s);
            }
        }
        return list;
    }
    
    /**
     * Wraps the text in bold and adds a colon and a space. For example, "Location" becomes a bold
     * "Location:" followed by a space, so the section body can follow on the same line.
     */
    public final CharSequence formatTitle(final CharSequence charSequence) {
        return Html.fromHtml("<b>" + ((Object)charSequence) + ":</b> ");
    }
    
    @Override
    public boolean shouldShowRationale(final PermissionResultMap permissionResultMap) {
        return !this.getPermissionsNeedingRationale(permissionResultMap).isEmpty();
    }
    
    @Override
    public void showRationale(final PermissionResultMap permissionResultMap, final PermissionRequester permissionRequester) {
        final List<String> permissions = this.getPermissionsNeedingRationale(permissionResultMap);
        // The OK button has no click listener of its own; closing the dialog by any means, the
        // button included, fires the dismiss listener, which reports acceptance to the requester.
        final AlertDialog.Builder setTitle = new AlertDialog.Builder(this.activity).setPositiveButton(de.talnolor.android.R.string.haf_ok, (DialogInterface.OnClickListener)null).setOnDismissListener((DialogInterface.OnDismissListener)new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                permissionRequester.onRationaleAnswer(true);
            }
        }).setTitle(de.talnolor.common.R.string.haf_permission_appstart_rationale_title);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Sections are added in a fixed order (location, contacts, storage) whatever the list
        // order is. Permissions outside these groups add no text, so the message can be empty.
        if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            spannableStringBuilder.append(this.formatTitle(this.activity.getText(de.talnolor.android.R.string.haf_permission_location_rationale_title)));
            spannableStringBuilder.append(this.activity.getText(de.talnolor.android.R.string.haf_permission_location_rationale));
        }
        if (permissions.contains("android.permission.READ_CONTACTS")) {
            // The blank-line separator only goes between sections, so the first section present
            // has no leading gap.
            if (spannableStringBuilder.length() > 0) {
                spannableStringBuilder.append(Html.fromHtml("<br><br>"));
            }
            spannableStringBuilder.append(this.formatTitle(this.activity.getText(de.talnolor.common.R.string.haf_permission_contacts_rationale_title)));
            spannableStringBuilder.append(this.activity.getText(de.talnolor.common.R.string.haf_permission_contacts_rationale));
        }
        // Either storage permission triggers the single storage section, so listing both still
        // adds it only once.
        if (permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE") || permissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
            if (spannableStringBuilder.length() > 0) {
                spannableStringBuilder.append(Html.fromHtml("<br><br>"));
            }
            spannableStringBuilder.append(this.formatTitle(this.activity.getText(de.talnolor.common.R.string.haf_permission_external_storage_rationale_title)));
            spannableStringBuilder.append(this.activity.getText(de.talnolor.common.R.string.haf_permission_external_storage_plandata_rationale));
        }
        setTitle.setMessage((CharSequence)spannableStringBuilder);
        setTitle.create().show();
    }
}
