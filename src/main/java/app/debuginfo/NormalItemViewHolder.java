/*
 * Binds the two text views of a debug info row. LogsAdapter also fills them directly, with an
 * entry's time and URL, without calling bind.
 */
package app.debuginfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.connection.details.TreeAdapter;

import de.talnolor.android.R;

/**
 * A row with a name and, for a {@link ValueItem}, its value.
 */
public final class NormalItemViewHolder extends TreeAdapter.NodeViewHolder {

    public final TextView name;
    public final TextView value;

    public NormalItemViewHolder(@NonNull View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.text_debug_info_title);
        value = itemView.findViewById(R.id.text_debug_info_value);
    }

    @Override
    public void bind(@NonNull TreeAdapter.TreeNode node) {
        name.setText(String.valueOf(node.data));
        // Other nodes get an empty value, so a recycled row does not keep the value of the item it
        // showed before.
        value.setText(node instanceof ValueItem ? ((ValueItem) node).value : "");
    }
}
