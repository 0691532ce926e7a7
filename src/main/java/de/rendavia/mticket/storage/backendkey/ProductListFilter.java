/*
 * Predicate for removeAll that answers true when a ticket's product identifier matches none of the
 * catalog items it was built with. TopSellerUpdater applies it after pruning that catalog list, so
 * tickets whose products were pruned are removed as well.
 */
package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ProductListFilter extends Lambda implements Function1 {

    private final List productList;

    public ProductListFilter(List list) {
        super(1);
        this.productList = list;
    }

    /**
     * Rebuilds the identifier list from productList on every call, so each ticket costs a pass
     * over all items; matching uses contains, hence the identifiers' equals, and an empty
     * productList makes every ticket answer true.
     */
    public final boolean isNotInProductList(BaseTicketMeta ticket) {
        Intrinsics.checkNotNullParameter(ticket, "baseTicketMeta");
        Iterable iterable = this.productList;
        Intrinsics.checkNotNullExpressionValue(iterable, "productList");
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            CatalogItem item = (CatalogItem) it.next();
            Intrinsics.checkNotNullExpressionValue(item, "it");
            arrayList.add(item.getProductIdentifier());
        }
        return !arrayList.contains(ticket.getProductIdentifier());
    }

    @Override
    public Object invoke(Object obj) {
        return Boolean.valueOf(
                isNotInProductList((BaseTicketMeta) obj));
    }
}
