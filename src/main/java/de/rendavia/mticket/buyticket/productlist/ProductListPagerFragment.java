package de.rendavia.mticket.buyticket.productlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.rendavia.mticket.ActivityHost;
import de.tickeos.mobile.android.R;

/**
 * Product list of backends with product favourites: the products and the favourites, each on a
 * tab (ProductTabsAdapter). The arguments (e.g. a category to open) go to the products tab.
 */
public class ProductListPagerFragment extends ActivityHost {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productlist_pager, container, false);
        ViewPager pager = view.findViewById(R.id.tickeos_productlist_pager);
        pager.setAdapter(new ProductTabsAdapter(inflater.getContext(), getChildFragmentManager(), getArguments()));
        TabLayout tabs = view.findViewById(R.id.tickeos_productlist_tabs);
        tabs.setupWithViewPager(pager);
        return view;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_product);
    }
}
