/*
 * Builds the start screen as one flat list of text rows from several sources: recent ticket
 * titles, personal top sellers found in the product database, the category groups of the stored
 * category tree, and fixed entries that the active backend enables. Each source fills its own
 * list. updateRows joins them in that order into the ListFragment rows and fills rowClicks in
 * parallel, so a click at position n runs the listener at index n. Loading starts on resume and
 * again when a ticket or product sync finishes. setHasTickets, showRecentTickets and
 * showTicketGroups return early once the fragment is no longer added, and otherwise update their
 * part.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.async.read.DashboardCallback;
import de.rendavia.mticket.async.read.DashboardGroupCallback;
import de.rendavia.mticket.async.read.DashboardTicketListCallback;
import de.rendavia.mticket.async.read.HasTicketsTask;
import de.rendavia.mticket.async.read.LoadRecentTicketsTask;
import de.rendavia.mticket.async.read.LoadTicketGroupsTask;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The shop's start screen: the most recent tickets, the customer's personal top sellers, the
 * product categories and the entries to the favourites, the voucher, the journey planner and the
 * web shop, as far as the backend offers them. It loads again after a ticket or product sync.
 */
public class DashboardFragment extends ListFragment implements DashboardCallback, DashboardGroupCallback, DashboardTicketListCallback,
        TickeosLibraryProductSyncEventListener, TickeosLibraryTicketSyncEventListener {

    /**
     * Number of recent tickets LoadRecentTicketsTask is asked for.
     */
    private static final int RECENT_TICKETS = 3;

    /**
     * Each source keeps its rows separately so it can be replaced alone. topSellerRows and
     * topSellerClicks always have equal length, because showTicketGroups adds to both together.
     */
    private final List<CharSequence> ticketRows = new ArrayList<>();
    private final List<CharSequence> topSellerRows = new ArrayList<>();
    private final List<View.OnClickListener> topSellerClicks = new ArrayList<>();
    /**
     * Index-aligned with the rows last passed to setRows; onRowClicked relies on that.
     */
    private final List<View.OnClickListener> rowClicks = new ArrayList<>();
    /**
     * The product categories of the catalog's tree, read by each load (after a resume, a product
     * or a ticket sync).
     */
    private List<ListItem> categories = new ArrayList<>();
    private boolean hasTickets;

    /**
     * The screen the favourites list is opened from.
     */
    public static ActivityHost favoritesHost(DashboardFragment fragment) {
        // Each of these three methods returns the fragment unchanged, typed as ActivityHost.
        return fragment;
    }

    /**
     * The screen the voucher screen is opened from.
     */
    public static ActivityHost voucherHost(DashboardFragment fragment) {
        return fragment;
    }

    /**
     * The screen the browser purchase is opened from.
     */
    public static ActivityHost purchaseHost(DashboardFragment fragment) {
        return fragment;
    }

    /**
     * A click on a ticket opens the ticket list.
     */
    public static void handleClick(DashboardFragment fragment, View view) {
        // Forwards only when the host activity is a TickeosActivity; otherwise the click does
        // nothing. The view is not used, so every ticket row opens the same ticket list.
        if (fragment.getActivity() instanceof TickeosActivity) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(TickeosLibrary.DATA_ACTION, TickeosLibrary.LibraryAction.SHOW_TICKET_LIST_SCREEN);
            TickeosLibraryInternal.forwardAction((TickeosActivity) fragment.getActivity(), bundle, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are registered only while resumed and removed in onPause, so a sync that
        // finishes in the background triggers no load; the load below on the next resume catches
        // up.
        TickeosLibraryInternal.addTicketSyncListener(this);
        TickeosLibraryInternal.addProductSyncListener(this);
        load();
    }

    @Override
    public void onPause() {
        TickeosLibraryInternal.removeTicketSyncListener(this);
        TickeosLibraryInternal.removeProductSyncListener(this);
        super.onPause();
    }

    @Override
    public void onProductSyncFinished() {
        load();
    }

    /**
     * A failed sync keeps the rows from the last load.
     */
    @Override
    public void onProductSyncFailed(int statusCode) {
    }

    @Override
    public void onTicketSyncFinished(boolean hasNewTickets) {
        load();
    }

    @Override
    public void onTicketSyncFailed(HttpResponseStatus status) {
    }

    /**
     * Progress of the ticket meta download does not change the dashboard; only a finished sync
     * reloads it.
     */
    @Override
    public void onTicketMetaDownloadStarted(int ticketCount) {
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> purchaseIds) {
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus status, List<String> purchaseIds) {
    }

    @Override
    public void onTicketMetaDownloadStopped() {
    }

    private void load() {
        // Read before the tasks start, whose results show the rows again.
        String tree = MobileShopPrefs.getString(requireContext(), MobileShopPrefKey.CATEGORIES_TREE, "[]");
        // Categories are replaced on each load, so a product sync that changed the stored tree
        // shows up on the next load.
        categories = GsonProvider.getGson().fromJson(tree, StaticProductData.class).getDetails();
        // The tasks get the application context, which outlives this fragment's activity.
        Context context = requireContext().getApplicationContext();
        new HasTicketsTask(this, context).execute();
        new LoadRecentTicketsTask(this, context, RECENT_TICKETS).execute();
        // Top sellers are requested only when the backend enables them; otherwise topSellerRows
        // stays as it was.
        if (BackendRegistry.getActiveBackend().isTopSellerEnabled()) {
            new LoadTicketGroupsTask(this, context).execute();
        }
        // Shows the new categories at once, together with the ticket and top seller rows of the
        // previous load, before the tasks report back.
        updateRows();
    }

    public void setHasTickets(boolean hasTickets) {
        // Results can arrive after the fragment was detached, when getString would throw, so they
        // are dropped.
        if (!isAdded()) {
            return;
        }
        this.hasTickets = hasTickets;
        setHeadline(getString(hasTickets ? R.string.tickeos_menu_purchases : R.string.headline_product));
    }

    public void showRecentTickets(List<BaseTicketMeta> metas) {
        if (!isAdded()) {
            return;
        }
        // Replaces the previous ticket rows; an empty list removes them all.
        ticketRows.clear();
        for (BaseTicketMeta meta : metas) {
            ticketRows.add(meta.getTitle());
        }
        updateRows();
    }

    /**
     * Shows the top sellers whose product is in the catalog; a click opens the product.
     */
    public void showTicketGroups(List<PersonalTopSeller> groups) {
        if (!isAdded()) {
            return;
        }
        topSellerRows.clear();
        topSellerClicks.clear();
        // Collects all identifiers so the products are fetched in one mapByIdentifiers call rather
        // than one by one.
        List<ProductIdentifier> identifiers = new ArrayList<>();
        for (PersonalTopSeller topSeller : groups) {
            identifiers.add(topSeller.getProductIdentifier());
        }
        Map<ProductIdentifier, CatalogItem> products = new ProductDao(DatabaseProvider.getInstance(requireContext()))
                .mapByIdentifiers(identifiers);
        // Iterates the given list, not the map, so the top sellers keep their order. Any top
        // seller whose product is not in the catalog gets no row and no listener.
        for (PersonalTopSeller topSeller : groups) {
            CatalogItem product = products.get(topSeller.getProductIdentifier());
            if (product != null) {
                ProductItem item = new ProductItem(product.getProductIdentifier());
                item.setProduct(product);
                topSellerRows.add(topSeller.getPersonalTopSellerName());
                topSellerClicks.add(new DashboardProductClickListener(this, item));
            }
        }
        updateRows();
    }

    @Override
    public void onRowClicked(int position) {
        // The position must come from the rows built by updateRows. The fragment's root view is
        // passed on, not the tapped row.
        rowClicks.get(position).onClick(getView());
    }

    /**
     * Builds rows and rowClicks together, one listener per row, so their indices match. With 2
     * tickets, 1 top seller and 3 category groups, position 5 is the last category and position 6
     * is the first enabled fixed entry.
     */
    private void updateRows() {
        List<CharSequence> rows = new ArrayList<>();
        // Cleared first so old listeners never mix with the new rows.
        rowClicks.clear();
        for (CharSequence ticket : ticketRows) {
            rows.add(ticket);
            rowClicks.add(view -> handleClick(this, view));
        }
        rows.addAll(topSellerRows);
        rowClicks.addAll(topSellerClicks);
        for (ListItem item : categories) {
            // Only CategoryGroup items become rows; other ListItem kinds in the tree are skipped.
            if (item instanceof CategoryGroup) {
                rows.add(((CategoryGroup) item).getCategory().getName());
                rowClicks.add(new DashboardCategoryClickListener(this, ((CategoryGroup) item).getCategory()));
            }
        }
        Backend backend = BackendRegistry.getActiveBackend();
        if (backend.isFavoritesEnabled()) {
            rows.add(getString(R.string.tickeos_dashboard_favorites));
            rowClicks.add(new DashboardFavoritesClickListener(this));
        }
        if (backend.hasProductVoucher()) {
            rows.add(getString(R.string.tickeos_dashboard_voucher));
            rowClicks.add(new DashboardVoucherClickListener(this));
        }
        // The journey planner entry also needs an intent from the library; without one the row is
        // left out even when the backend allows it.
        if (backend.hasJumpToJourneyPlannerOnDashboard() && TickeosLibraryInternal.getJourneyPlannerIntent() != null) {
            rows.add(getString(R.string.tickeos_dashboard_journey_planner));
            rowClicks.add(new DashboardLaunchClickListener(this));
        }
        if (backend.hasWebViewProductListRoute()) {
            rows.add(getString(R.string.tickeos_dashboard_web_shop));
            rowClicks.add(new DashboardPurchaseClickListener(this));
        }
        // Rows are set only after rowClicks is complete, so every shown row has its listener.
        setRows(rows);
    }
}
