package app.emergency;

import androidx.annotation.Nullable;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * One bound row of the emergency contact list.
 */
public class EmergencyContactEntry {

    /**
     * Receives the row's actions.
     */
    public interface Callback {
    }

    public final EmergencyContact contact;
    public boolean smsEnabled;
    @Nullable
    public Callback callback;

    public EmergencyContactEntry(EmergencyContact contact) {
        this.contact = contact;
    }
}
