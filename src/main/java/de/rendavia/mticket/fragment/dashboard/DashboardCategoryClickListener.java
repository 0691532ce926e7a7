/*
 * Opens the product list for one category when its dashboard entry is tapped. It first records a
 * list-item tracking event. It then packs a show-product-list action and the category into a
 * Bundle and hands the Bundle to the library's action forwarding through the hosting activity.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.os.Bundle;
import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.tracking.Tracker;
import de.rendavia.mticket.common.GsonProvider;
import de.tickeos.mobile.android.R;

public class DashboardCategoryClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final Category category;

    public DashboardCategoryClickListener(DashboardFragment fragment, Category category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        final Tracker t = Tracker.getInstance();
        t.trackListItemEvent(fragment.getString(R.string.tickeos_tracking_dashboard_listitem_category), null);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("de.rendavia.mticket.TickeosLibrary.ACTION", TickeosLibrary.LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
        // The category is carried as JSON text produced by the shared Gson instance, not as an
        // object.
        bundle.putString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", GsonProvider.getGson().toJson(category));
        // The hosting activity is cast to TickeosActivity, so this listener only works on a
        // dashboard inside one.
        TickeosLibraryInternal.forwardAction((TickeosActivity) fragment.getActivity(), bundle, false);
    }
}
