/*
 * Supplies a view pager with two pages, products then favorites, creating a new fragment for a
 * page when asked and giving each page an uppercase title. The page order lives in the tabs list
 * filled in the constructor; getItem and getPageTitle both index into it and switch on the enum
 * constant. An unhandled constant raises an IllegalStateException whose message lists the tab, the
 * configured tabs, the known tabs and all enum values.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A PagerAdapter that returns a fragment corresponding to one of the sections
 * (tabs).
 */

public class ProductTabsAdapter extends FragmentPagerAdapter {

    /**
     * Page order: index 0 is PRODUCTS and index 1 is FAVORITES; getCount is its size, and a
     * position outside it throws from get.
     */
    private final ArrayList<ProductListTab> tabs = new ArrayList<>();
    private final Context context;
    private final Bundle arguments;

    public ProductTabsAdapter(Context context, FragmentManager fm, Bundle arguments) {
        super(fm);
        this.context = context;
        this.arguments = arguments;
        tabs.add(ProductListTab.PRODUCTS);
        tabs.add(ProductListTab.FAVORITES);
    }

    private IllegalStateException createIllegalTabException(ProductListTab tab) {
        return new IllegalStateException(
                "tab=" + describeTab(tab)
                        + " tabs=" + describeTabs(tabs)
                        + " known=" + describeTabs(Arrays.asList(new ProductListTab[]{ProductListTab.PRODUCTS,
                        ProductListTab.FAVORITES}))
                        + " enumValues=" + describeTabs(Arrays.asList(ProductListTab.values()))
        );
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment
        // for the given page.
        ProductListTab productListTab = tabs.get(position);

        switch (productListTab) {
            case PRODUCTS:
                ProductListFragment fragmentFirst = new ProductListFragment();
                // Only the products page receives the constructor's Bundle; the favorites fragment
                // is created without arguments.
                fragmentFirst.setArguments(arguments);
                return fragmentFirst;
            case FAVORITES:
                FavoriteListFragment fragmentSecond = new FavoriteListFragment();
                return fragmentSecond;
            default:
                throw createIllegalTabException(productListTab);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ProductListTab productListTab = tabs.get(position);
        switch (productListTab) {
            case PRODUCTS:
                // Titles are uppercased with German casing rules whatever the device locale is.
                return context.getString(R.string.tab_name_products).toUpperCase(Locale.GERMANY);
            case FAVORITES:
                return context.getString(R.string.tab_name_favorites).toUpperCase(Locale.GERMANY);
            default:
                throw createIllegalTabException(productListTab);
        }
    }

    /**
     * Builds e.g. "[Tab@…{PRODUCTS(0)}, Tab@…{FAVORITES(1)}]"; a separator is added once the
     * builder holds more than the opening bracket, and an empty list gives "[]".
     */
    private static String describeTabs(List<ProductListTab> tabs) {
        StringBuilder result = new StringBuilder("[");
        for (ProductListTab tab : tabs) {
            if (result.length() > 1) {
                result.append(", ");
            }
            result.append(describeTab(tab));
        }
        return result.append("]").toString();
    }

    /**
     * Adds the identity hash so the message shows which object instance was seen; a null tab
     * prints as "null".
     */
    private static String describeTab(ProductListTab tab) {
        if (tab == null) {
            return "null";
        }
        return "Tab@" + System.identityHashCode(tab)
                + "{" + tab.toString() + "(" + tab.getValue() + ")}";
    }

}
