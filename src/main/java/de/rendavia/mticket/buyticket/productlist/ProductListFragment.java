package de.rendavia.mticket.buyticket.productlist;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list: all saleable products of the stored catalog. A tap opens the product.
 */
public class ProductListFragment extends ListFragment {

    private final List<CatalogItem> products = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadline(getString(R.string.headline_product));
        products.clear();
        List<String> names = new ArrayList<>();
        for (Object item : new ProductDao(DatabaseProvider.getInstance(requireContext())).getAll()) {
            CatalogItem product = (CatalogItem) item;
            if (!product.isHidden()) {
                products.add(product);
                names.add(product.getName());
            }
        }
        setRows(names);
    }

    @Override
    public void onRowClicked(int position) {
        CatalogItem product = products.get(position);
        getEosFragmentManager().showFragment(new ProductFragment(product.getProductIdentifier(), null), null, 0, null, true,
                "ProductFragment", -1);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_product);
    }
}
