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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ContactClickCallback;

import de.talnolor.emergencycontact.storage.EmergencyContactStore;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import screen.BackDispatcher;

/**
 * The user's emergency contacts: a click edits a contact, the add button creates one.
 */
public class EmergencyContactsScreen extends BackDispatcher {

    /**
     * Edits a contact, or creates one when given null.
     */
    public class ContactEditor {
        public void open(@Nullable final EmergencyContact contact) {
            LinearLayout content = new LinearLayout(requireContext());
            content.setOrientation(LinearLayout.VERTICAL);
            final EditText name = new EditText(requireContext());
            final EditText number = new EditText(requireContext());
            number.setInputType(InputType.TYPE_CLASS_PHONE);
            if (contact != null) {
                name.setText(contact.getName());
                number.setText(contact.getPhoneNumber());
            }
            content.addView(name);
            content.addView(number);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        EmergencyContactStore store = EmergencyContactStore.getInstance();
                        long id = contact != null ? contact.id : store.newId();
                        store.save(new EmergencyContact(id, name.getText().toString(), number.getText().toString()));
                    })
                    .setNegativeButton(android.R.string.cancel, null);
            if (contact != null) {
                builder.setNeutralButton(de.talnolor.common.R.string.haf_delete, (dialog, which) -> EmergencyContactStore.getInstance().delete(contact));
            }
            builder.show();
        }
    }

    public final ContactEditor contactEditor = new ContactEditor();
    public final EmergencyContactAdapter adapter = new EmergencyContactAdapter(de.talnolor.android.R.layout.haf_view_get_help_contact);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.presenter = new ContactClickCallback(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button add = new Button(requireContext());
        add.setText(android.R.string.ok);
        add.setOnClickListener(new ActionClickListener(this));
        root.addView(add);
        EmergencyContactStore.getInstance().getContacts().observe(getViewLifecycleOwner(), contacts -> {
            adapter.contacts.clear();
            adapter.contacts.addAll(contacts);
            adapter.notifyDataSetChanged();
        });
        return root;
    }
}
