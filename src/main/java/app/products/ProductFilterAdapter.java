/*
 * Flattens the entries of several product filter groups into one RecyclerView list. Each row is a
 * CheckedTextView carrying the theme's multiple-choice check mark. setGroups replaces the whole
 * list and redraws every row. Each holder binds its text and checked state from a ProductViewItem,
 * and hands its clicks to a ContactActionListener that gets the holder, whose getItem resolves the
 * row's current item.
 */
package app.products;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.emergency.ContactActionListener;
import app.list.ListSection;

import java.util.ArrayList;
import java.util.List;

import products.ProductViewItem;

/**
 * The product filter entries of several groups in one list; a click toggles an entry.
 */
public class ProductFilterAdapter extends RecyclerView.Adapter<ProductFilterAdapter.ViewHolder> {

    /**
     * Asked to scroll to a clicked row.
     */
    public interface ScrollCallback {
    }

    /**
     * Holds the items of all groups in group order, and adapter positions index straight into this
     * list.
     */
    public final List<ListSection.Item> items = new ArrayList<>();
    @Nullable
    public ScrollCallback scrollCallback;

    public void setGroups(List<ProductFilterGroup> groups) {
        // Clearing first makes repeated calls replace the list instead of appending to it, and an
        // empty list of groups leaves the adapter empty.
        items.clear();
        for (ProductFilterGroup group : groups) {
            items.addAll(group.items);
        }
        // This redraws every row because no finer change is worked out.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ProductFilterAdapter outer = ProductFilterAdapter.this;
        public final CheckedTextView textView;

        public ViewHolder(@NonNull CheckedTextView itemView) {
            super(itemView);
            this.textView = itemView;
            itemView.setOnClickListener(new ContactActionListener(this));
        }

        @Nullable
        public ListSection.Item getItem() {
            // While the holder is unbound, getAdapterPosition returns NO_POSITION (-1), so the
            // range check gives null instead of throwing; for example, -1 gives null and 2 with
            // three items gives items.get(2).
            int position = getAdapterPosition();
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView view = new CheckedTextView(parent.getContext());
        TypedValue checkMark = new TypedValue();
        // With resolveRefs true, resourceId holds the drawable id of the theme's multiple-choice
        // indicator.
        parent.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, checkMark, true);
        view.setCheckMarkDrawable(checkMark.resourceId);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListSection.Item item = items.get(position);
        // Only ProductViewItem rows get text and a check state set here.
        if (item instanceof ProductViewItem) {
            ProductViewItem productItem = (ProductViewItem) item;
            // Without a product the row shows the item's data as text; String.valueOf turns null
            // data into the text "null".
            holder.textView.setText(productItem.product != null ? productItem.product.name : String.valueOf(productItem.data));
            holder.textView.setChecked(productItem.selected);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
