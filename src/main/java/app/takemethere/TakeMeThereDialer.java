/*
 * Lays out one view per stored take-me-there destination in a horizontal row, built when the
 * dialer is made and rebuilt by refresh. Clicks on the views are handled by a
 * ContactActionListener given the dialer; the listener field may be left unset.
 */
package app.takemethere;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.emergency.ContactActionListener;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.ui.view.DialTakeMeThereItemView;

/**
 * A row of buttons, one per take-me-there destination; choosing one tells the listener.
 */
public class TakeMeThereDialer extends LinearLayout {

    public interface Listener {
        void onItemSelected(TakeMeThereItem item);
    }

    @Nullable
    public Listener listener;

    public TakeMeThereDialer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        refresh();
    }

    /**
     * Rebuilds the buttons from the stored destinations.
     */
    public void refresh() {
        // Old views are cleared first, so calling again adds no duplicates; null items from the
        // store get no view.
        removeAllViews();
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        for (int i = 0; i < store.getItemCount(); i++) {
            TakeMeThereItem item = store.getItem(i);
            if (item != null) {
                DialTakeMeThereItemView view = new DialTakeMeThereItemView(getContext(), item);
                view.setOnClickListener(new ContactActionListener(this));
                addView(view);
            }
        }
    }
}
