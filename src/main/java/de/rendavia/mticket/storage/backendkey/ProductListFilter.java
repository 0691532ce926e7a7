package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import xh.l_2;

import yh.m_2;

public final class ProductListFilter extends m_2 implements l_2 {

    /**
     * Catalog items whose identifiers decide which tickets remain.
     */
    private final List productList;

    public ProductListFilter(List list) {
        super(1);
        this.productList = list;
    }

    /**
     * Rebuilds the identifier list on every call, so a call costs O(catalog size). The match
     * relies on ProductIdentifier equality.
     */
    public final boolean isNotInProductList(BaseTicketMeta ticket) {
        yh.l_2.e(ticket, "baseTicketMeta");
        Iterable iterable = this.productList;
        yh.l_2.d(iterable, "productList");
        ArrayList arrayList = new ArrayList(oh.m_2.y(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            CatalogItem item = (CatalogItem) it.next();
            yh.l_2.d(item, "it");
            arrayList.add(item.getProductIdentifier());
        }
        // True when the ticket's product matches none of the catalog items.
        return !arrayList.contains(ticket.getProductIdentifier());
    }

    @Override
    public Object invoke(Object obj) {
        return Boolean.valueOf(
                isNotInProductList((BaseTicketMeta) obj));
    }
}
