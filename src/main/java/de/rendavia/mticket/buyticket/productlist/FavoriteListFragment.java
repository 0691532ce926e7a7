package de.rendavia.mticket.buyticket.productlist;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.buyticket.product.ProductClickHandler;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorites.FavoriteTable;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's saved favourites; a tap opens the favourite's product with its stored values.
 */
public class FavoriteListFragment extends ListFragment {

    private final List<BaseFavorite> favorites = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadline(getString(R.string.tickeos_dashboard_favorites));
        favorites.clear();
        List<String> names = new ArrayList<>();
        for (BaseFavorite favorite : new FavoriteTable(DatabaseProvider.getInstance(requireContext())).getAllFavorites()) {
            favorites.add(favorite);
            names.add(favorite.getFavoriteName());
        }
        setRows(names);
    }

    @Override
    public void onRowClicked(int position) {
        BaseFavorite favorite = favorites.get(position);
        CatalogItem product = ProductDao.loadProduct(requireContext(), favorite.getProductIdentifier());
        if (product != null) {
            ProductClickHandler.handleProductClick(product, favorite, null, (TickeosActivity) requireActivity(), null);
        }
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.tickeos_dashboard_favorites);
    }
}
