/*
 * Takes the clicked row's content description as the text to show, so rows must carry their full
 * text there. The dialog has only an OK button, which closes it.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.ui.view.CustomListView;

/**
 * A click on an entry of a message list shows the entry's full text.
 */
public class ListItemClickListener implements CustomListView.OnItemClickListener {

    public final Context context;

    public ListItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
        CharSequence text = view.getContentDescription();
        // Rows whose description is null or empty open no dialog.
        if (text == null || text.length() == 0) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
