/*
 * Adapter whose rows are already text, so textOf returns each item as it is; it starts with an
 * empty list.
 */
package app.connectionoverview;

import android.content.Context;

import java.util.ArrayList;

import app.adapter.TextRowAdapter;

/**
 * The rows of a connection overview.
 */
public class ConnectionOverviewAdapter extends TextRowAdapter<CharSequence> {
    public final Context context;

    public ConnectionOverviewAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
    }

    @Override
    protected CharSequence textOf(CharSequence item) {
        return item;
    }
}
