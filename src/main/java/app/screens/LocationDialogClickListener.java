/*
 * Click handler that closes the location options dialog and then opens a location info dialog for
 * the same location and connection, built with the anchor view's context.
 */
package app.screens;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.data.DateAndTime;
import de.talnolor.data.Location;

public final class LocationDialogClickListener implements View.OnClickListener {

    public final View anchorView;
    public final LocationOptionsDialog parentDialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        parentDialog.dismiss();
        Context context = anchorView.getContext();
        LocationOptionsDialog optionsDialog = parentDialog;
        Location location = optionsDialog.location;
        DateAndTime connection = optionsDialog.connection;
        // The location and connection come from the parent dialog's fields; the info dialog is
        // shown only when LocationInfoDialog produced one.
        Dialog infoDialog = new LocationInfoDialog(context, null, location, connection).dialog;
        if (infoDialog != null) {
            infoDialog.show();
        }
    }

    public LocationDialogClickListener(View view, LocationOptionsDialog dialog, DateAndTime connection) {
        this.parentDialog = dialog;
        this.anchorView = view;
    }
}
