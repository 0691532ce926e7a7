package app.screens;

import android.view.View;
import android.widget.TextView;

import app.data.Connection2;
import app.selection.SelectionCallback;
import app.selection.dialog.SelectionDialog;

import de.talnolor.utils.ViewUtils;

/**
 * Opens a selection dialog for the owner's value and applies the result.
 */
public final class DateTimeClickListener implements View.OnClickListener {
    public final TextView textView;
    public final View view;
    public final ConnectionOptionsView owner;
    @Override
    public final void onClick(View v) {
        ConnectionOptionsView owner = this.owner;
        SelectionCallback callback = new SelectionCallback() {
            @Override
            public final void onSelected(Connection2 connection, boolean flag) {
                DateTimeClickListener listener = DateTimeClickListener.this;
                listener.owner.setConnection(connection, listener.textView, listener.view);
            }
        };
        Connection2 current = owner.connection;
        // With no current value, the dialog starts from new Connection2(null, 1). The owner is
        // unchanged until a value is selected.
        SelectionDialog dialog = new SelectionDialog(owner.getContext(), callback, current == null ? new Connection2(null, 1) : current, false);
        dialog.configure(false, false);
        ViewUtils.setVisible(dialog.extraView, false);
        dialog.show();
    }

    public DateTimeClickListener(TextView textView, View view, ConnectionOptionsView owner, app.data.Connection2 conn) {
        this.textView = textView;
        this.view = view;
        this.owner = owner;
    }
}
