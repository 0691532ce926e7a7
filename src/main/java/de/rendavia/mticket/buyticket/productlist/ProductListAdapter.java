/*
 * Feeds a RecyclerView a mixed list of category rows and product rows and turns row clicks into
 * navigation. getItemViewType maps each ListItem to a type code, onCreateViewHolder inflates a
 * matching holder, and onBindViewHolder hands the item to the holder's bind with the adapter
 * itself as click target. Holders install click listeners that call back into onItemClicked, which
 * casts its collaborators to ProductListFragment and either opens a category or starts product
 * handling. The animateFromLeft flag picks the slide-in direction for every bind until a click
 * resets it.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ProductClickHandler;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;
import de.tickeos.mobile.android.R;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * This Adapter handles the list logic of products and categories.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProductClickTarget {

    /**
     * Must be a ProductListFragment when a product row is clicked, because onItemClicked casts it
     * to reach the activity and string resources.
     */
    private final ProductListHost callbacks;
    /**
     * Null until setItems or clearItems runs, and getItemCount reports 0 while it is null;
     * setItems stores the caller's list itself, not a copy.
     */
    private List<ListItem> items;
    /**
     * Read on every bind: true slides rows in from the left, false from the right; onItemClicked
     * resets it to false.
     */
    private boolean animateFromLeft = false;
    /**
     * Cast to ProductListFragment in onItemClicked to call showCategory, so it must be that
     * fragment whenever rows are clicked.
     */
    private ProductListCallbacks selectionHandler;

    public ProductListAdapter(ProductListHost callbacks, ProductListCallbacks selectionHandler) {
        this.callbacks = callbacks;
        this.selectionHandler = selectionHandler;
    }

    public void setAnimateFromLeft(boolean animateFromLeft) {
        this.animateFromLeft = animateFromLeft;
    }

    @Override
    public int getItemCount() {
        if(items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The codes must agree with onCreateViewHolder: 1 for a category, 0 for a product, -1 for
        // anything else, which gets a blank placeholder row.
        ListItem listItem = items.get(position);
        if(listItem instanceof CategoryGroup) {
            return 1;
        } else if(listItem instanceof ProductItem) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ListItem item = items.get(position);
        // Holders from onCreateViewHolder all implement ViewHolderBinder; any other holder type is
        // skipped here but still animated.
        if(viewHolder instanceof ViewHolderBinder) {
            ((ViewHolderBinder)viewHolder).bind(this, item);
        }
        View itemView = viewHolder.itemView;
        // The animation
        if (animateFromLeft) {
            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(),
                    R.anim.list_element_slide_in_left));
        } else {
            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(),
                    R.anim.list_element_slide_in_right));
        }
        // Hides the divider on the last row only, e.g. with 5 items position 4 gets INVISIBLE;
        // other rows are set VISIBLE explicitly because a recycled holder may still carry the
        // hidden state. Rows without a divider view are left alone.
        if (getItemCount()-1 == position && viewHolder.itemView.findViewById(R.id.tickeos_divider) != null ) {
            viewHolder.itemView.findViewById(R.id.tickeos_divider).setVisibility(View.INVISIBLE);
        } else if (viewHolder.itemView.findViewById(R.id.tickeos_divider) != null) {
            viewHolder.itemView.findViewById(R.id.tickeos_divider).setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        if(itemType == 0) {
            // The product row layout is resolved by name in the app's package at runtime;
            // getIdentifier returns 0 when no such layout exists, so that layout must be present
            // for product rows to inflate.
            view = layoutInflater.inflate(viewGroup.getResources().getIdentifier("fragment_productlist_row", "layout", viewGroup.getContext().getPackageName()), viewGroup, false);
            return new ProductViewHolder(view);
        } else if(itemType == 1) {
            view = layoutInflater.inflate(R.layout.fragment_productlist_category_row_button, viewGroup, false);
            return new CategoryViewHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.empty_layout, viewGroup, false);
            return new EmptyViewHolder(view);
        }

    }

    /**
     * Keeps the given list by reference, so a later clearItems also empties the caller's list; the
     * whole list is redrawn.
     */
    public void setItems(@NonNull List<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Empties the current list in place, or installs an immutable empty list when none was
        // set, so items is non-null afterwards.
        if(items != null) {
            items.clear();
        } else {
            items = Collections.emptyList();
        }
        notifyDataSetChanged();
    }

    public void onItemClicked(ListItem listItem) {
        // Resetting the direction first makes rows shown after the click slide in from the right.
        animateFromLeft = false;
        // Categories open via showCategory with the group's category and false; products first
        // call showCategory with null and true, then start product handling.
        if(listItem instanceof CategoryGroup) {
            ((ProductListFragment) selectionHandler).showCategory(((CategoryGroup) listItem).getCategory(), false);
        } else if(listItem instanceof ProductItem) {
            ((ProductListFragment) selectionHandler).showCategory(null, true);
            Fragment fragment = (ProductListFragment) callbacks;
            TickeosActivity activity = (TickeosActivity) fragment.getActivity();
            // Product handling is skipped when the fragment has no activity; the showCategory call
            // above has already run by then.
            if (activity != null) {
                String trackingLabel = fragment.getString(R.string.tickeos_tracking_product_list_listitem_product);
                ProductClickHandler.handleProductClick(((ProductItem) listItem).getProduct(), null, null, activity, trackingLabel);
            }
        }
    }

    /**
     * Binding contract between adapter and holders; the target passed in is the adapter, which
     * holders cast back to ProductListAdapter in their click listeners.
     */
    public interface ViewHolderBinder {
        void bind(ProductClickTarget target, ListItem item);
    }

    /**
     * Holder for item types the adapter does not know; it shows an empty layout, binds nothing and
     * sets no click handling.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ProductClickTarget target, ListItem item) {

        }
    }

    /**
     * Holds the name, description and price views of a product row, looked up once when the row
     * view is inflated.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        /**
         * Points to the same view as the base class field, assigned in the constructor and used by
         * bind for the context and click listener.
         */
        public View itemView;
        public TextView nameText;
        public TextView descriptionText;
        public TextView priceText;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tickeos_product_list_entry_name);
            descriptionText = itemView.findViewById(R.id.tickeos_product_list_entry_description);
            priceText = itemView.findViewById(R.id.tickeos_product_list_entry_price);
        }

        @Override
        public void bind(ProductClickTarget target, ListItem item) {
            // These defaults leave an empty name, a hidden description and empty price text when
            // the item carries no catalog product.
            String productName = "";
            String productDescription = "";
            String productPrice = "";

            // Callers must pass a ProductItem; this holder is created only for view type 0.
            ProductItem productItem = (ProductItem) item;
            CatalogItem content = productItem.getProduct();

            // A ProductItem without a catalog product is logged as an error and bound with the
            // empty defaults instead of failing.
            if (content != null) {
                CatalogItem product = productItem.getProduct();

                // name
                productName = product.getName();
                productDescription = product.getDescription();

                // price
                if (BackendRegistry.getActiveBackend().isPriceDisplayEnabled()
                        && product.getStartingPrice() != null
                        && product.getCurrency() != null) {
                    // The starting price is converted to BigDecimal before currency formatting,
                    // and the formatted amount is inserted into the starting-price string
                    // resource.
                    String price_front = AppUtils.formatCurrency(new BigDecimal(product.getStartingPrice()), product.getCurrency());
                    productPrice = itemView.getContext().getString(R.string.tickeos_product_price_starting, price_front);
                    priceText.setVisibility(View.VISIBLE);
                } else {
                    priceText.setText("");
                    priceText.setVisibility(View.GONE);
                }

            } else {
                LogCat.e("ProductListRecyclerViewAdapter.ProductViewHolder",
                        "There ain't no content without a matching product identifier. " +
                                "Compare product_identifier of categories part in ProductResponse " +
                                "and identifier of products part in ProductResponse.");
            }

            nameText.setText(productName);
            // isGraphic needs at least one printable non-whitespace character, so a description of
            // only spaces is hidden just like a null one.
            if (productDescription != null && TextUtils.isGraphic(productDescription)) {
                descriptionText.setText(productDescription);
                descriptionText.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setVisibility(View.GONE);
            }

            priceText.setText(productPrice);

            // The listener is replaced on every bind and captures this item, so a recycled holder
            // always reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProductListAdapter) target).onItemClicked(item);
                }
            });
        }
    }

    /**
     * Holds the name and optional description views of a category row; created only for view type
     * 1.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private View itemView;
        private TextView nameText;
        private TextView descriptionText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameText = itemView.findViewById(R.id.tickeos_product_list_entry_name);
            this.descriptionText = itemView.findViewById(R.id.tickeos_category_discription_text);
        }

        @Override
        public void bind(ProductClickTarget target, ListItem item) {
            Category category;
            // Callers must pass a CategoryGroup, matching view type 1.
            category = ((CategoryGroup) item).getCategory();
            nameText.setText(category.getName());
            // Unlike product rows, only a null or empty description is hidden here; a description
            // of spaces is shown.
            if (category.getDescription() != null && !category.getDescription().equals("")) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(category.getDescription());
            } else {
                descriptionText.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProductListAdapter) target).onItemClicked(item);
                }
            });
        }
    }
}
