/*
 * Shows a header row of the debug info lists: its title view gets the node's data as text.
 */
package app.debuginfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.connection.details.TreeAdapter;

import de.talnolor.android.R;

public final class HeaderItemViewHolder extends TreeAdapter.NodeViewHolder {

    public final TextView title;

    public HeaderItemViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.text_debug_info_title);
    }

    @Override
    public void bind(@NonNull TreeAdapter.TreeNode node) {
        // String.valueOf turns a null title into the text "null".
        title.setText(String.valueOf(node.data));
    }
}
