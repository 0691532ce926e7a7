/*
 * Recomputes the personal top-seller table from stored tickets. refreshTopSellers loads all
 * tickets, lets filterByProducts discard those without a top-seller action or whose catalog
 * product is hidden, outside the category tree or outside its sale window, then sums a decreasing
 * weight per top-seller hash. The resulting single entry per hash replaces the whole table
 * content, and a change broadcast follows. filterByProducts mutates and returns the very list it
 * is given.
 */
package de.rendavia.mticket.storage.backendkey;

import android.content.Context;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.favorites.PersonalTopSellerTable;
import de.rendavia.mticket.favorites.ProductDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TopSellerUpdater {

    public static final TopSellerUpdater INSTANCE = new TopSellerUpdater();

    private TopSellerUpdater() {
    }

    public static final void refreshTopSellers(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        TicketRepository ticketRepository = new TicketRepository(DatabaseProvider.getInstance(context));
        List<BaseTicketMeta> ticketList = ticketRepository.getAllTickets();

        DatabaseTable topSeller = new PersonalTopSellerTable(DatabaseProvider.getInstance(context));
        ProductDao productDao = new ProductDao(DatabaseProvider.getInstance(context));

        // A missing category-tree preference falls back to an empty JSON object, so parsing still
        // gets JSON input.
        String json = MobileShopPrefs.getString(context, MobileShopPrefKey.CATEGORIES_TREE, "{}");
        StaticProductData productTree = GsonProvider.getGson().fromJson(json, StaticProductData.class);

        Intrinsics.checkNotNullExpressionValue(productTree, "GsonUtils.getGson().from\u2026ointResponse::class.java)");

        List<ListItem> categoryTree = productTree.getDetails();

        List<BaseTicketMeta> filteredTickets = INSTANCE.filterByProducts(ticketList, productDao, categoryTree);

        Backend backend = BackendRegistry.getActiveBackend();
        Intrinsics.checkNotNullExpressionValue(backend, "BackendManager.getActiveBackend()");
        String backendKey = backend.getIdentifier();
        Intrinsics.checkNotNullExpressionValue(backendKey, "BackendManager.getActiveBackend().key");

        Intrinsics.checkNotNullParameter(filteredTickets, "ticketList");

        // The n-th ticket (n starting at 2) adds 1/n to the weight of its top-seller hash
        HashMap actionWeightHashMap = new HashMap();
        BigDecimal weightNumerator = new BigDecimal("1");
        int weightDenominator = 2;

        for (BaseTicketMeta ticket : filteredTickets) {
            // getTopSellerNextAction is non-null here because filterByProducts has already removed
            // tickets where it is null.
            String action = ticket.getTopSellerNextAction().getTopSellerHash();
            BigDecimal weightAddend = new BigDecimal(weightDenominator);
            // A fresh entry is built from every ticket, so for a repeated hash the stored entry
            // carries the latest ticket in list order together with the summed weight.
            PersonalTopSeller ts = new PersonalTopSeller(ticket, backendKey, action);
            if (actionWeightHashMap.containsKey(action)) {
                PersonalTopSeller nts = (PersonalTopSeller) actionWeightHashMap.get(action);
                BigDecimal weightTotal = null;
                // If the earlier entry has no weight, weightTotal stays null and the new entry
                // gets a null weight.
                if (nts != null && nts.getPersonalTopSellerWeight() != null) {
                    BigDecimal weight = nts.getPersonalTopSellerWeight();
                    // Scale 10, rounding half up, so 1/3 becomes 0.3333333333.
                    weightTotal = weight.add(weightNumerator.divide(weightAddend, 10, BigDecimal.ROUND_HALF_UP));
                }
                ts.setPersonalTopSellerWeight(weightTotal);
                actionWeightHashMap.remove(action);
            } else {
                ts.setPersonalTopSellerWeight(weightNumerator.divide(weightAddend, 10, BigDecimal.ROUND_HALF_UP));
            }

            // The denominator advances for every ticket, not per hash: tickets A, B, A give A 1/2
            // + 1/4 = 0.75 and B 0.3333333333, so tickets earlier in list order weigh more.
            weightDenominator++;
            actionWeightHashMap.put(action, ts);
        }

        ArrayList topSellerArrayList = new ArrayList(actionWeightHashMap.size());
        // HashMap iteration order is unspecified, so the inserted rows follow no particular order.
        for (Object o1 : actionWeightHashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o1;
            topSellerArrayList.add((PersonalTopSeller) entry.getValue());
        }

        // All rows are deleted before the recomputed entries are inserted, then listeners are
        // notified; with no remaining tickets the table ends up empty.
        topSeller.deleteAll();
        topSeller.insertAll(topSellerArrayList);
        PersonalTopSellerTable.sendChangeBroadcast(context);
    }

    /**
     * Steps run in order: drop tickets lacking a top-seller action, fetch catalog items for the
     * remaining product identifiers, prune items that fail SaleWindowFilter, then drop tickets
     * whose product no longer has an item.
     */
    private final List<BaseTicketMeta> filterByProducts(List<BaseTicketMeta> tickets, ProductDao productDao, List<? extends ListItem> categoryTree) {
        CollectionsKt.removeAll(tickets, NoTopSellerFilter.INSTANCE);

        ArrayList<ProductIdentifier> tempTicketIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tickets, 10));
        for (BaseTicketMeta ticket : tickets) {
            tempTicketIds.add(ticket.getProductIdentifier());
        }

        List<CatalogItem> productList = productDao.findByIdentifiers(tempTicketIds);

        // One server-time reading is shared by all sale-window checks, so every item is judged at
        // the same instant.
        final long now = ServerClock.getServerMillis();

        Intrinsics.checkNotNullExpressionValue(productList, "productList");
        CollectionsKt.removeAll(productList, new SaleWindowFilter(now, categoryTree));

        CollectionsKt.removeAll(tickets, new ProductListFilter(productList));

        return tickets;
    }
}
