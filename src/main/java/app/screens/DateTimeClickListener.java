package app.screens;

import android.view.View;
import android.widget.TextView;

import app.data.DateAndTime;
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
            public final void onSelected(DateAndTime time, boolean flag) {
                DateTimeClickListener listener = DateTimeClickListener.this;
                listener.owner.setRequestTime(time, listener.textView, listener.view);
            }
        };
        DateAndTime current = owner.requestTime;
        // With no current value, the dialog starts from new DateAndTime(null, 1). The owner is
        // unchanged until a value is selected.
        SelectionDialog dialog = new SelectionDialog(owner.getContext(), callback, current == null ? new DateAndTime(null, 1) : current, false);
        dialog.configure(false, false);
        ViewUtils.setVisible(dialog.extraView, false);
        dialog.show();
    }

    public DateTimeClickListener(TextView textView, View view, ConnectionOptionsView owner, app.data.DateAndTime requestTime) {
        this.textView = textView;
        this.view = view;
        this.owner = owner;
    }
}
