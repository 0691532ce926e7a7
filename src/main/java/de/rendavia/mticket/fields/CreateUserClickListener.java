package de.rendavia.mticket.fields;

import android.content.DialogInterface;

import de.rendavia.mticket.p0.user.TicketUser;

/**
 * The create button of the unknown ticket user dialog: opens the edit screen of a new ticket user
 * with the values entered in the form.
 */
public class CreateUserClickListener implements DialogInterface.OnClickListener {

    private final TicketUserField field;
    private final TicketUser user;

    public CreateUserClickListener(TicketUserField field, TicketUser user) {
        this.field = field;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TicketUserField.launchUserEdit(field, user);
    }
}
