package app.screens;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;

import storage.CacheStore;
import storage.Preferences;

/**
 * Dialog letting the user choose whether to set a push subscription and a reminder.
 */
public class NavigateOptionsDialog {

    public final Activity activity;
    public final Context context;
    public AlertDialog dialog;
    public CheckBox pushCheckBox;
    public CheckBox reminderCheckBox;
    public final NavigateOptionsCallback callback;
    public Preferences preferences;

    /**
     * Creates the dialog with one checkbox for push and one for the reminder.
     */
    public NavigateOptionsDialog(Activity activity, Context context, @StringRes int title, boolean showPush, boolean showReminder, NavigateOptionsCallback callback) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;
        // Uses the same "ConnectionDetails" store and keys that NavigateOptionsListener writes to.
        preferences = CacheStore.open("ConnectionDetails");
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title);

        ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.haf_dialog_navigate_options, null);
        pushCheckBox = layout.findViewById(de.talnolor.common.R.id.check_push);
        reminderCheckBox = layout.findViewById(de.talnolor.common.R.id.check_reminder);

        // A hidden checkbox still gets its stored state, but the listener ignores it when its
        // option is not shown.
        if (pushCheckBox != null) {
            if (!showPush) {
                pushCheckBox.setVisibility(View.GONE);
            }
            pushCheckBox.setChecked(getOptionFlag("NavigateOptionPush"));
        }

        if (reminderCheckBox != null) {
            if (!showReminder) {
                reminderCheckBox.setVisibility(View.GONE);
            }
            reminderCheckBox.setChecked(getOptionFlag("NavigateOptionReminder"));
        }

        builder.setView(layout);

        // Only the positive button stores and applies choices. Cancel changes nothing.
        builder.setPositiveButton(R.string.haf_ok, new NavigateOptionsListener(this, showPush, showReminder));
        builder.setNegativeButton(R.string.haf_cancel, null);

        // The dialog is only created here. Showing it is up to the caller.
        dialog = builder.create();
    }

    /**
     * Returns the stored flag of the given option.
     *
     * @param option the key of the option
     * @return the stored value, true if nothing is stored
     */
    public final boolean getOptionFlag(String option) {
        // Missing keys default to true. Any stored value other than "true" (case-insensitive)
        // reads as false.
        if (preferences.contains(option)) {
            return Boolean.parseBoolean(preferences.get(option));
        }
        //if nothing has been set default is true
        return true;
    }

    public interface NavigateOptionsCallback {
    }

}
