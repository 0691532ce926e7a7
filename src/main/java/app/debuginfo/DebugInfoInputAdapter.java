/*
 * Extends the debug tree adapter with editable rows. View type 3 gets a switch row and type 4 a
 * text input row, each with its own view holder. Every other type is resolved by
 * DebugInfoBaseAdapter, so a tree that mixes headers, values and toggles can share one adapter.
 */
package app.debuginfo;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;

import app.connection.details.TreeAdapter;

public final class DebugInfoInputAdapter extends DebugInfoBaseAdapter {
    @Override
    public TreeAdapter.NodeViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Type 3 is the type ToggleItem passes to its node constructor.
        if (viewType == 3) {
            final View switchView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_debug_info_switch_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(switchView, "LayoutInflater.from(pare\u2026itch_item, parent, false)");
            return new SwitchItemViewHolder(switchView);
        }
        if (viewType == 4) {
            final View inputView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_debug_info_input_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inputView, "LayoutInflater.from(pare\u2026nput_item, parent, false)");
            return new InputItemViewHolder(inputView);
        }
        // Delegating keeps headers and plain rows identical to those on the read-only tabs.
        return super.onCreateViewHolder(viewGroup, viewType);
    }
}
