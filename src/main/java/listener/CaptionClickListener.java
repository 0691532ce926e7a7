/*
 * Each click flips the expanded flag of the tree node bound to the caption's holder, then redraws
 * the holder's expand indicator to match the new flag.
 */
package listener;

import android.view.View;

import app.connection.details.TreeAdapter;
import de.talnolor.tariff.TariffListAdapter;

/**
 * Opens or closes the fare set of a tariff list caption.
 */
public class CaptionClickListener implements View.OnClickListener {

    public final TariffListAdapter.CaptionViewHolder holder;

    public CaptionClickListener(TariffListAdapter.CaptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        TreeAdapter.TreeNode node = holder.getBoundNode();
        // A holder with no bound node ignores the click.
        if (node != null) {
            node.setExpanded(!node.expanded);
            holder.updateExpandIndicator(holder.expandIndicator, node.expanded);
        }
    }
}
