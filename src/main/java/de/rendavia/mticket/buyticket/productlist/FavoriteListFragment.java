/*
 * Shows the stored favourites in a RecyclerView built in code, and reloads them from the database
 * each time the fragment resumes. onResume fills the favorites list and a map from product
 * identifier to catalog item, then tells the adapter to redraw. The adapter reads both collections
 * on every bind. A row tap looks up the product in that map and passes it, together with the
 * favourite, to ProductClickHandler. A long tap opens a rename dialog with the row's current
 * position. The static accessors give code outside the fragment the same list and adapter the
 * fragment uses.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.buyticket.product.ProductClickHandler;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.FavoriteTable;
import de.rendavia.mticket.favorites.ProductDao;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's saved favourites; a tap opens the favourite's product with its stored values, a
 * long tap renames the favourite.
 */
public class FavoriteListFragment extends ActivityHost {

    /**
     * Filled only in onResume. The adapter's item count and positions follow this list's order, so
     * it must be replaced before notifyDataSetChanged is called.
     */
    private final List<BaseFavorite> favorites = new ArrayList<>();
    /**
     * The favourites' products, read with the favourites; a favourite whose product is gone has
     * none.
     */
    private final Map<ProductIdentifier, CatalogItem> products = new HashMap<>();
    private final FavoritesAdapter favoritesAdapter = new FavoritesAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is this RecyclerView. Without the vertical LinearLayoutManager no rows
        // would be laid out.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(favoritesAdapter);
        return list;
    }

    /**
     * The favourites and their products are read again each time the list is shown, e.g. after one
     * was saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes do not append the same favourites again.
        favorites.clear();
        favorites.addAll(new FavoriteTable(DatabaseProvider.getInstance(requireContext())).getAllFavorites());
        // Identifiers are collected in favourite order and can repeat when two favourites share a
        // product; the map returned by the DAO holds each key only once.
        List<ProductIdentifier> identifiers = new ArrayList<>();
        for (BaseFavorite favorite : favorites) {
            identifiers.add(favorite.getProductIdentifier());
        }
        // A favourite whose product is not found gets no entry here, so products.get later returns
        // null for it.
        products.clear();
        products.putAll(new ProductDao(DatabaseProvider.getInstance(requireContext())).mapByIdentifiers(identifiers));
        // Redraws every row, because both collections were replaced.
        favoritesAdapter.notifyDataSetChanged();
    }

    private void openFavorite(BaseFavorite favorite) {
        // If the favourite's product is missing, the tap does nothing.
        CatalogItem product = products.get(favorite.getProductIdentifier());
        if (product != null) {
            ProductClickHandler.handleProductClick(product, favorite, null, (TickeosActivity) requireActivity(), null);
        }
    }

    private void showRenameDialog(BaseFavorite favorite, int position) {
        // Prefilled with the current name, so the user edits it rather than retyping it.
        EditText nameInput = new EditText(requireContext());
        nameInput.setText(favorite.getFavoriteName());
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.fav_prod_save_title)
                .setView(nameInput)
                .setPositiveButton(R.string.dialog_set, new FavoriteRenameListener(this, favorite, nameInput, position))
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        // Set after create() because the listener needs the built dialog.
        nameInput.setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));
        dialog.show();
    }

    /**
     * Titles the screen when it is shown alone; as a tab of the product list the list's title
     * stays.
     */
    @Override
    public void setupNavigation() {
        // getParentFragment() is null only when this fragment is added directly to an activity
        // rather than nested inside another fragment.
        if (getParentFragment() == null) {
            getNavigationController().setTitle(R.string.tickeos_dashboard_favorites);
        }
    }

    public static void saveFavorite(FavoriteListFragment fragment, BaseFavorite favorite) {
        // Only starts the write from the fragment's context. The shown list is reloaded by a later
        // onResume, not here.
        new SaveFavoriteTask(fragment.requireContext()).execute(favorite);
    }

    public static List<BaseFavorite> getFavorites(FavoriteListFragment fragment) {
        return fragment.favorites;
    }

    public static RecyclerView.Adapter<?> getFavoritesAdapter(FavoriteListFragment fragment) {
        return fragment.favoritesAdapter;
    }

    /**
     * One row per favourite: its name above the product's name.
     */
    private class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return favorites.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Rows
            // reuse the product list row layout.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_productlist_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final BaseFavorite favorite = favorites.get(position);
            // Null when the favourite's product is gone; the description is then set to null.
            CatalogItem product = products.get(favorite.getProductIdentifier());
            ((TextView) holder.itemView.findViewById(R.id.tickeos_product_list_entry_name)).setText(favorite.getFavoriteName());
            ((TextView) holder.itemView.findViewById(R.id.tickeos_product_list_entry_description))
                    .setText(product != null ? product.getName() : null);
            // The price view is hidden on every bind, so a recycled row never shows it.
            holder.itemView.findViewById(R.id.tickeos_product_list_entry_price).setVisibility(View.GONE);
            // The favourite is captured at bind time, so a tap opens the favourite this row was
            // last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFavorite(favorite);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read when the click happens, not at bind time, so it still
                    // matches after rows move. It can be RecyclerView.NO_POSITION (-1) while the
                    // adapter is updating.
                    showRenameDialog(favorite, holder.getBindingAdapterPosition());
                    return true;
                }
            });
        }
    }
}
