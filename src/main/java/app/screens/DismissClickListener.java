/*
 * Click handler that closes the location options dialog it was built with whenever the view it is
 * attached to is clicked.
 */
package app.screens;

import android.view.View;

import app.data.DateAndTime;

public final class DismissClickListener implements View.OnClickListener {

    public final LocationOptionsDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(LocationOptionsDialog dialog, DateAndTime connection) {
        this.dialog = dialog;
    }
}
