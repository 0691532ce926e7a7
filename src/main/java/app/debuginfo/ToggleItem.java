/*
 * Tree node for a switch row of view type 3, labelled s. checkedProvider supplies the switch's
 * current state, and checkedListener, which wraps onCheckedChange in a ToggleCheckedListener,
 * receives each new state.
 */
package app.debuginfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import android.widget.CompoundButton;

import app.connection.details.TreeAdapter;

public final class ToggleItem extends TreeAdapter.TreeNode {
    public final Function0<Boolean> checkedProvider;
    public final CompoundButton.OnCheckedChangeListener checkedListener;

    public ToggleItem(final String s, final Function1<? super Boolean, Unit> onCheckedChange, final Function0<Boolean> checkedProvider) {
        super(3, s);
        this.checkedProvider = checkedProvider;
        this.checkedListener = new ToggleCheckedListener(onCheckedChange);
    }
}
