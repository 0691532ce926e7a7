/*
 * Shows the catalog's visible products as a list of names under the product headline and opens a
 * tapped product through ProductClickHandler. The names and the products are collected in one loop
 * in the same order, so a row's position picks its product. When no visible product is stored, the
 * DataFragment given to the constructor, if any, is asked to refresh.
 */
package de.rendavia.mticket.buyticket.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.buyticket.product.ProductClickHandler;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.fragment.data.DataFragment;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The buy screen: the saleable products of the catalog. Opened from the options menu; a tap on a
 * product opens it as the product list does.
 */
public class BuyTicketBaseFragment extends ListFragment {

    public static final String TAG = "BuyTicketFragment";

    private DataFragment dataFragment;
    /**
     * Kept in step with the rows set in onCreate: entry i is the product shown in row i.
     */
    private final List<CatalogItem> products = new ArrayList<>();

    public BuyTicketBaseFragment() {
    }

    public BuyTicketBaseFragment(DataFragment dataFragment) {
        this.dataFragment = dataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadline(getString(R.string.headline_product));
        List<String> names = new ArrayList<>();
        for (Object item : new ProductDao(DatabaseProvider.getInstance(requireContext())).getAll()) {
            CatalogItem product = (CatalogItem) item;
            if (!product.isHidden()) {
                products.add(product);
                names.add(product.getName());
            }
        }
        setRows(names);
        // The no-argument constructor leaves dataFragment null, so an empty list then stays empty
        // without a refresh.
        if (names.isEmpty() && dataFragment != null) {
            dataFragment.refresh();
        }
    }

    @Override
    public void onRowClicked(int position) {
        ProductClickHandler.handleProductClick(products.get(position), null, null, (TickeosActivity) requireActivity(), null);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_product);
    }
}
