package app.debuginfo;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.connection.details.TreeAdapter;

import de.talnolor.android.R;

/**
 * A {@link ToggleItem}: the switch shows its current state and reports changes.
 */
public final class SwitchItemViewHolder extends TreeAdapter.NodeViewHolder {

    public final SwitchMaterial toggle;

    public SwitchItemViewHolder(@NonNull View itemView) {
        super(itemView);
        toggle = itemView.findViewById(R.id.switch_debug_info);
    }

    @Override
    public void bind(@NonNull TreeAdapter.TreeNode node) {
        ToggleItem item = (ToggleItem) node;
        // The state is set before the listener, so binding writes nothing back.
        toggle.setOnCheckedChangeListener(null);
        toggle.setText(String.valueOf(item.data));
        toggle.setChecked(item.checkedProvider.invoke());
        toggle.setOnCheckedChangeListener(item.checkedListener);
    }
}
