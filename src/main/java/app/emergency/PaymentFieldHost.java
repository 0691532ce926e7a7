/*
 * Handles a tap on an emergency contact row's SMS button by having the list's listener open a
 * messaging app for the contact's number, with a toast when none can.
 */
package app.emergency;

import android.view.View;

/**
 * The SMS button of an emergency contact row: opens the messaging app for the contact.
 */
public class PaymentFieldHost implements View.OnClickListener {

    public final EmergencyContactEntry entry;

    public PaymentFieldHost(EmergencyContactEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        EmergencyContactEntry.Callback callback = entry.callback;
        // Taps are ignored while the row has no callback or SMS is off for it.
        if (callback == null || !entry.smsEnabled) {
            return;
        }
        // The callback is cast to ContactAdapterOwner to reach its owner's listener; only an
        // EmergencyCallHandler listener is served.
        EmergencyContactAdapter.Listener listener = ((ContactAdapterOwner) callback).owner.listener;
        if (listener instanceof EmergencyCallHandler) {
            EmergencyCallHandler handler = (EmergencyCallHandler) listener;
            if (!handler.sendSms(entry.contact.getPhoneNumber())) {
                handler.showMessage(de.talnolor.common.R.string.haf_emergency_no_phone_app);
            }
        }
    }
}
