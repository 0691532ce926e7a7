package app.emergency;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.talnolor.utils.UiUtils;

/**
 * Carries out the calls and messages of the emergency contact list and tells the user when that
 * is not possible.
 */
public class EmergencyCallHandler implements EmergencyContactAdapter.Listener {

    public final Context context;
    /**
     * The text a message starts with: where the user is (see EmergencyLocationViewModel).
     */
    @Nullable
    public CharSequence message;

    public EmergencyCallHandler(Context context) {
        this.context = context;
    }

    public void showMessage(@StringRes int message) {
        UiUtils.showToast(context, context.getString(message));
    }

    /**
     * Opens the messaging app for the number, with the message; returns false when no app can
     * send messages.
     */
    public boolean sendSms(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (message != null) {
            intent.putExtra("sms_body", message.toString());
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
