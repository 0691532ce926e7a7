/*
 * Binds a text field in a debug info row to the node's data.
 */
package app.debuginfo;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.connection.details.TreeAdapter;

import de.talnolor.android.R;

/**
 * An input row (type 4): a text field showing the node's value.
 */
public final class InputItemViewHolder extends TreeAdapter.NodeViewHolder {

    public final EditText input;

    public InputItemViewHolder(@NonNull View itemView) {
        super(itemView);
        input = itemView.findViewById(R.id.input_debug_info);
    }

    @Override
    public void bind(@NonNull TreeAdapter.TreeNode node) {
        // Each new bind replaces whatever was typed, and no listener here writes edits back to the
        // node.
        input.setText(String.valueOf(node.data));
    }
}
