package app.debuginfo;

import android.widget.CompoundButton;

import app.connection.details.TreeAdapter;

/**
 * Type 3 routes this node to DebugInfoInputAdapter's switch holder.
 */
public final class ToggleItem extends TreeAdapter.TreeNode {
    /**
     * Supplies the current checked state. The listener forwards changes to the callback.
     */
    public final xh.a_2<Boolean> checkedProvider;
    public final CompoundButton.OnCheckedChangeListener checkedListener;

    public ToggleItem(final String s, final xh.l_2<? super Boolean, nh.t_2> onCheckedChange, final xh.a_2<Boolean> checkedProvider) {
        super(3, s);
        this.checkedProvider = checkedProvider;
        this.checkedListener = new ToggleCheckedListener(onCheckedChange);
    }
}
