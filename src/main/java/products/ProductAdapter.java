/*
 * Shows list items as plain text rows, each with the product name or, failing that, the item's
 * data. The adapter keeps its own item list, and a row's holder looks up its current item by
 * position for click handling.
 */
package products;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.emergencycontact.ActionClickListener;
import app.list.ListSection;
import app.ui.handlers.ClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of products; a click on a row goes to the row's listeners.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    public final List<ListSection.Item> items = new ArrayList<>();

    /**
     * Replaces the whole content in one step and redraws every row, because there is no per-item
     * change tracking.
     */
    public void setItems(List<? extends ListSection.Item> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }

        @Nullable
        public ListSection.Item getItem() {
            // The position can be out of range, for example while the row is being removed; then
            // getItem returns null instead of throwing.
            int position = getAdapterPosition();
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    /**
     * A row whose click is told to the product's click listener.
     */
    public class ProductViewHolder extends ViewHolder {
        public ProductViewHolder(@NonNull TextView itemView) {
            super(itemView);
            itemView.setOnClickListener(new ClickHandler(this));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        ViewHolder holder = new ViewHolder(view);
        // Each row created here gets an ActionClickListener that works with the holder.
        view.setOnClickListener(new ActionClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListSection.Item item = items.get(position);
        if (item instanceof ProductViewItem) {
            ProductViewItem productItem = (ProductViewItem) item;
            // A product row shows the product name; without a product, it shows the data as text
            // through String.valueOf.
            holder.textView.setText(productItem.product != null ? productItem.product.name : String.valueOf(productItem.data));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
