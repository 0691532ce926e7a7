/*
 * Shows the stored emergency contacts in a list with an add button below it, and edits them
 * through a dialog. The list follows the contact store's live data for the view's lifetime: each
 * emission replaces the adapter's rows, and DiffUtil sends only the differences to the adapter.
 * The dialog buttons write straight to the store and never touch the adapter, so in this code the
 * list shows a change only once the store's live data reports it.
 */
package app.emergencycontact;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ContactClickCallback;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.EmergencyContactStore;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;
import java.util.List;

import screen.BackDispatcher;

/**
 * The user's emergency contacts: a click edits a contact (or deletes it), the add button creates
 * one.
 */
public class EmergencyContactsScreen extends BackDispatcher {

    /**
     * Edits a contact, or creates one when given null.
     */
    public class ContactEditor {
        /**
         * Holds the dialog shown by the latest open call; null before the first call.
         */
        @Nullable
        public AlertDialog dialog;

        /**
         * Builds a vertical form with a name field and a phone-type number field, filled from the
         * contact when one is edited.
         */
        public void open(@Nullable final EmergencyContact contact) {
            LinearLayout content = new LinearLayout(requireContext());
            content.setOrientation(LinearLayout.VERTICAL);
            final EditText name = new EditText(requireContext());
            name.setHint(R.string.haf_emergency_contact_name);
            final EditText number = new EditText(requireContext());
            number.setHint(R.string.haf_emergency_contact_number);
            number.setInputType(InputType.TYPE_CLASS_PHONE);
            if (contact != null) {
                name.setText(contact.getName());
                number.setText(contact.getPhoneNumber());
            }
            content.addView(name);
            content.addView(number);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setTitle(contact != null ? R.string.haf_emergency_contact_edit : R.string.haf_emergency_contact_add)
                    .setView(content)
                    .setPositiveButton(R.string.haf_ok, (dialog, which) -> {
                        EmergencyContactStore store = EmergencyContactStore.getInstance();
                        // An edited contact keeps its uid, while a new one takes a fresh id from
                        // the store. The fields are saved as typed, empty text included, with no
                        // check.
                        long uid = contact != null ? contact.uid : store.newId();
                        store.save(new EmergencyContact(uid, name.getText().toString(), number.getText().toString()));
                    })
                    .setNegativeButton(R.string.haf_cancel, null);
            // Delete is offered only for an existing contact, as the neutral button.
            if (contact != null) {
                builder.setNeutralButton(R.string.haf_delete, (dialog, which) -> EmergencyContactStore.getInstance().delete(contact));
            }
            dialog = builder.show();
        }
    }

    public final ContactEditor contactEditor = new ContactEditor();
    /**
     * Each row is inflated from the get-help contact layout.
     */
    public final EmergencyContactAdapter adapter = new EmergencyContactAdapter(de.talnolor.android.R.layout.haf_view_get_help_contact);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showsToolbar = true;
        setTitle(R.string.haf_emergency_contacts_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Row clicks go to a ContactClickCallback bound to this screen.
        adapter.presenter = new ContactClickCallback(this);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take the space left above the add button, so the
        // button stays at the bottom however long the list is.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button add = new Button(requireContext());
        add.setText(R.string.haf_emergency_contact_add);
        add.setOnClickListener(new ActionClickListener(this));
        root.addView(add);
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed and
        // a new view registers its own observer.
        EmergencyContactStore.getInstance().getContacts().observe(getViewLifecycleOwner(), contacts -> {
            // The current rows are copied before the adapter's list is cleared, because DiffUtil
            // compares old against new; without the copy both sides would be the same list. For
            // example, old [A, B] and new [A, B, C] dispatch one insertion at position 2 if the
            // diff callback finds A and B unchanged.
            List<EmergencyContact> old = new ArrayList<>(adapter.contacts);
            adapter.contacts.clear();
            adapter.contacts.addAll(contacts);
            // Only the rows that changed are bound again.
            DiffUtil.calculateDiff(new EmergencyContactDiffCallback(old, adapter.contacts)).dispatchUpdatesTo(adapter);
        });
        return root;
    }
}
