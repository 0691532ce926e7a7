/*
 * Adapter for the emergency contact list. It shows one row per entry in contacts, fills the icon,
 * name and phone number, and gives each row's container a DispatchClickListener carrying that
 * contact, so a tap reaches the presenter.
 */
package app.emergencycontact;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.LayoutAdapter;

import callback.ContactClickCallback;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactAdapter extends LayoutAdapter {
    @NonNull
    public final List<EmergencyContact> contacts = new ArrayList<>();
    @Nullable
    public ContactClickCallback presenter;

    public EmergencyContactAdapter(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void bindView(@NonNull View view, int i) {
        EmergencyContact contact = contacts.get(i);

        View container = view.findViewById(R.id.emergency_contact_container);
        if (container != null) {
            // A new listener is created on every bind, so a reused view always carries the contact
            // for its current position. Layouts without the container get no click handling.
            container.setOnClickListener(new DispatchClickListener(this, contact));
        }

        ViewUtils.setImageDrawable(view.findViewById(R.id.emergency_contact_icon), contact.getDrawable());
        ViewUtils.setText(view.findViewById(R.id.emergency_contact_name), contact.getName());
        ViewUtils.setText(view.findViewById(R.id.emergency_contact_phonenumber), contact.getPhoneNumber());
    }
}
