package adapter;

import androidx.annotation.LayoutRes;

import app.adapter.SimpleListAdapter;

/**
 * A RecyclerView adapter whose rows use the layout given by the caller.
 */
public abstract class LayoutAdapter extends SimpleListAdapter {

    public LayoutAdapter(@LayoutRes int itemLayoutId) {
        super(itemLayoutId);
    }
}
