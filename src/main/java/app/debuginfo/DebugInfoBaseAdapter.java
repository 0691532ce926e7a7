/*
 * Tree adapter shared by the debug tabs that picks a row layout from the node's view type. Type 1
 * inflates a header row with a HeaderItemViewHolder, and every other type falls back to the plain
 * row with a NormalItemViewHolder. Subclasses handle extra types and call this method for the
 * rest.
 */
package app.debuginfo;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;

import app.connection.details.TreeAdapter;

public class DebugInfoBaseAdapter extends TreeAdapter<TreeAdapter.NodeViewHolder> {
    @Override
    public TreeAdapter.NodeViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        TreeAdapter.NodeViewHolder holder;
        if (viewType == 1) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while
            // the parent still supplies the layout params.
            final View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_debug_info_header_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(headerView, "LayoutInflater.from(pare\u2026ader_item, parent, false)");
            holder = new HeaderItemViewHolder(headerView);
        }
        else {
            // Unknown types, including 0, land here instead of failing.
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_debug_info_normal_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(pare\u2026rmal_item, parent, false)");
            holder = new NormalItemViewHolder(itemView);
        }
        return holder;
    }
}
