package products;

import android.content.Context;

import androidx.annotation.Nullable;

import app.list.ListSection;

/**
 * A list entry showing a product or another item of a list (a route, a channel). It can be
 * selected; clicks go to the listeners.
 */
public class ProductViewItem implements ListSection.Item {

    /**
     * Told when the product of the entry is clicked.
     */
    public interface Listener {
        void onProductClicked(Product product);
    }

    /**
     * Told when the entry is clicked, with its data.
     */
    public interface ClickListener {
        void onProductClick(Object data);
    }

    @Nullable
    public final Context context;
    @Nullable
    public Object data;
    @Nullable
    public Product product;
    public boolean selected;
    @Nullable
    public Listener listener;
    @Nullable
    public ClickListener clickListener;

    public ProductViewItem() {
        this(null, null);
    }

    public ProductViewItem(@Nullable Context context, @Nullable Object data) {
        this.context = context;
        this.data = data;
        if (data instanceof Product) {
            this.product = (Product) data;
        }
    }
}
