/*
 * Binds a list of emergency contacts to rows showing each contact's icon and name. Every bind
 * builds a fresh entry for the contact, copies the adapter's SMS flag into it and points its
 * callback back at this adapter through ContactAdapterOwner. The SMS button gets a
 * PaymentFieldHost and the call button a ContactActionListener, both holding that entry, so a call
 * click travels from entry to adapter to the adapter's listener.
 */
package app.emergency;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.adapter.SimpleListAdapter;
import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.utils.ReadOnlyList;

public class EmergencyContactAdapter extends SimpleListAdapter {

    /**
     * Null means an empty list: getItemCount then returns 0.
     */
    public ReadOnlyList<EmergencyContact> contacts;
    public Listener listener;
    /**
     * Copied into each entry at bind time, so a change shows only on rows bound again.
     */
    public boolean smsEnabled;

    public EmergencyContactAdapter() {
        super(R.layout.haf_view_get_help_contact);
    }

    @Override
    public void bindView(@NonNull View convertView, int position) {
        // A new entry is created on every bind instead of being kept with the row view.
        EmergencyContactEntry viewHolder = new EmergencyContactEntry(contacts.get(position));
        viewHolder.smsEnabled = smsEnabled;
        viewHolder.callback = new ContactAdapterOwner(this);
        ((ImageView) convertView.findViewById(de.talnolor.common.R.id.emergency_contact_icon)).setImageDrawable(viewHolder.contact.getDrawable());
        ((TextView) convertView.findViewById(de.talnolor.common.R.id.emergency_contact_name)).setText(viewHolder.contact.getName());

        View smsAction = convertView.findViewById(de.talnolor.common.R.id.emergency_contact_button_sms);
        // The SMS button and its icon both follow the flag, so a disabled row neither reacts nor
        // looks active.
        smsAction.setEnabled(viewHolder.smsEnabled);
        smsAction.setOnClickListener(new PaymentFieldHost(viewHolder));

        View smsIcon = convertView.findViewById(de.talnolor.common.R.id.emergency_contact_icon_sms);
        smsIcon.setEnabled(viewHolder.smsEnabled);

        convertView.findViewById(de.talnolor.common.R.id.emergency_contact_button_call).setOnClickListener(new ContactActionListener(viewHolder));
    }

    @Override
    public int getItemCount() {
        ReadOnlyList<EmergencyContact> contacts = this.contacts;
        return contacts == null ? 0 : contacts.size();
    }

    public interface Listener {
    }
}
