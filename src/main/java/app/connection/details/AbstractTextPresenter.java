/*
 * Base list adapter that holds a context and a connection list for its subclasses, each of which
 * must accept text through setText.
 */
package app.connection.details;

import android.content.Context;

import app.data.ConnectionList;

/**
 * Defines a method to handle text updates.
 */
public abstract class AbstractTextPresenter extends BaseListAdapter {

    public Context context;
    public ConnectionList dataProvider;

    public AbstractTextPresenter(Context context, ConnectionList dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

	abstract public void setText(CharSequence text);

}
