/*
 * Maps a value passed to invoke into a result, with kind choosing one of two mappings. Kind 0
 * takes a chosen Location, selects it in the dialog fragment and closes the dialog; kind 1 formats
 * the departure time of the stored connection for a history item view.
 */
package app.actions2;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.AlertDialogFragment;
import de.talnolor.data.Location;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.utils.StringUtils;

import app.data.Connection;

import nh.t_2;

import xh.l_2;

public final class ResultMapper implements l_2 {

    /**
     * Selects the mapping that {@link #invoke(Object)} performs.
     */
    public final int kind;
    public final Object owner;
    /**
     * Holds the AlertDialog for kind 0 and the Connection for kind 1.
     */
    public final Object dialogOrItem;

    public ResultMapper(AlertDialogFragment owner, AlertDialog dialog) {
        this.kind = 0;
        this.owner = owner;
        this.dialogOrItem = dialog;
    }

    public ResultMapper(ConnectionHistoryItemView owner, Connection connection) {
        this.kind = 1;
        this.owner = owner;
        this.dialogOrItem = connection;
    }

    @Override
    public final Object invoke(Object source) {
        switch (this.kind) {
            case 0:
                AlertDialogFragment alertDialogFragment =
                        ((AlertDialogFragment) this.owner);

                AlertDialog dialog = ((AlertDialog) this.dialogOrItem);
                Location location = (Location) source;

                // The location is selected before the dialog closes.
                alertDialogFragment.selectLocation(null, location);
                dialog.dismiss();
                return t_2.a;
            case 1:
                ConnectionHistoryItemView connectionHistoryItemView =
                        ((ConnectionHistoryItemView) this.owner);

                Connection connection = (Connection) this.dialogOrItem;
                TextView textView = (TextView) source;
                // The time comes from the stored connection's departure stop, so the argument
                // passed to invoke does not change the result.
                return StringUtils.getStopTime(
                        connectionHistoryItemView.getContext(),
                        connection.getDepartureStop().getDepartureTime(),
                        true);
        }
        // Needed so every path returns a value; constructors set only kinds 0 and 1, and both
        // return above.
        return null;
    }
}
