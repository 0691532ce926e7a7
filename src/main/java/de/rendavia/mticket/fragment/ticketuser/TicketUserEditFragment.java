/*
 * Edits a ticket user's first name, last name and birthday in three text fields filled from the
 * user's data map. Saving copies that map, removes the three attributes, and adds back only the
 * entries that are not empty, with the birthday converted to the stored format. It then stores the
 * user through TicketUserPeer, loads the stored row for a new user to get its id, delivers the
 * user as the result and pops the back stack.
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.p0.user.TicketUser;
import de.rendavia.mticket.ticketuser.storage.TicketUserPeer;
import de.tickeos.mobile.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Edits a ticket user (a new one without id, maybe with values entered in a form): first name,
 * last name and date of birth, stored through {@link TicketUserPeer} (the birthday as
 * "yyyy-MM-dd HH:mm:ss"). The stored user goes back to the screen that opened this one under
 * {@link #EXTRA_USER}.
 */
public class TicketUserEditFragment extends ActivityHost {

    public static final String EXTRA_USER = "ticket_user";

    public TicketUserEditFragment() {
    }

    /**
     * The user goes into the arguments, which survive the fragment being recreated.
     */
    public TicketUserEditFragment(TicketUser user) {
        initArguments().putParcelable(EXTRA_USER, user);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final TicketUser user = initArguments().getParcelable(EXTRA_USER);
        // Without a user, an empty map makes every get return null, so all fields start empty.
        HashMap<String, String> data = user != null ? user.getData() : new HashMap<String, String>();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText firstName = addEntry(layout, R.string.tickeos_ticketuser_first_name, data.get(TicketUser.Attribute.FIRST_NAME));
        final EditText lastName = addEntry(layout, R.string.tickeos_ticketuser_last_name, data.get(TicketUser.Attribute.LAST_NAME));
        String birthday = data.get(TicketUser.Attribute.BIRTHDAY);
        // Shows only the date part; for example, a stored "2001-02-03 00:00:00" appears as
        // "2001-02-03". A value of ten characters or fewer is shown unchanged.
        final EditText birthdayEntry = addEntry(layout, R.string.tickeos_ticketuser_birthday,
                birthday != null && birthday.length() > 10 ? birthday.substring(0, 10) : birthday);
        Button save = new Button(context);
        save.setText(R.string.tickeos_ticketuser_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works on a copy, so the user's other attributes are kept and the original map is
                // left unchanged. Removing the three attributes means a field the user cleared
                // drops that attribute.
                HashMap<String, String> values = user != null ? new HashMap<String, String>(user.getData()) : new HashMap<String, String>();
                values.remove(TicketUser.Attribute.FIRST_NAME);
                values.remove(TicketUser.Attribute.LAST_NAME);
                values.remove(TicketUser.Attribute.BIRTHDAY);
                putIfEntered(values, TicketUser.Attribute.FIRST_NAME, firstName);
                putIfEntered(values, TicketUser.Attribute.LAST_NAME, lastName);
                String birthday = birthdayEntry.getText().toString().trim();
                if (!birthday.isEmpty()) {
                    // Non-lenient parsing rejects a date such as "2001-02-30" instead of rolling
                    // it over into March. Locale.ENGLISH keeps the digits and the pattern
                    // independent of the device's locale.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    format.setLenient(false);
                    try {
                        // For example, "2001-02-03" is stored as "2001-02-03 00:00:00".
                        values.put(TicketUser.Attribute.BIRTHDAY, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(format.parse(birthday)));
                    } catch (ParseException e) {
                        // Nothing is stored and the screen stays open, so the user can correct the
                        // date.
                        birthdayEntry.setError(getString(R.string.validator_date_input));
                        return;
                    }
                }
                // A new user gets the id -1 and no icon; an existing user keeps its id and icon.
                TicketUser saved = new TicketUser(user != null ? user.getId() : -1L, values, user != null ? user.getIcon() : null);
                TicketUserPeer peer = new TicketUserPeer(context.getApplicationContext(), DatabaseProvider.getInstance(context));
                peer.insertOrReplace(Collections.singletonList(saved));
                // A negative id marks a new user, which only gets its real id from the stored row.
                if (saved.getId() < 0) {
                    // the row's id, given by the storage
                    saved = peer.findMatching(saved);
                }
                Intent result = new Intent();
                result.putExtra(EXTRA_USER, saved);
                // The result is delivered before the screen is popped, so the screen that opened
                // this one gets the saved user.
                deliverResult(Activity.RESULT_OK, result);
                getEosFragmentManager().popBackStack();
            }
        });
        layout.addView(save);
        return layout;
    }

    /**
     * The hint is a string resource id; a null value leaves the field empty.
     */
    private static EditText addEntry(LinearLayout layout, int hint, String value) {
        EditText entry = new EditText(layout.getContext());
        entry.setHint(hint);
        entry.setText(value);
        layout.addView(entry);
        return entry;
    }

    /**
     * Blank or whitespace-only input leaves the key out, because the caller has already removed
     * it.
     */
    private static void putIfEntered(HashMap<String, String> values, String key, EditText entry) {
        String value = entry.getText().toString().trim();
        if (!value.isEmpty()) {
            values.put(key, value);
        }
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.tickeos_title_ticketuser);
    }
}
