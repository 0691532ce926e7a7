/*
 * Predicate for Kotlin's removeAll that answers true for a ticket whose top-seller next action is
 * null, so such tickets are dropped; it keeps no state and is shared through INSTANCE.
 */
package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class NoTopSellerFilter extends Lambda implements Function1 {

    public static final NoTopSellerFilter INSTANCE = new NoTopSellerFilter();

    public NoTopSellerFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        BaseTicketMeta it = (BaseTicketMeta) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getTopSellerNextAction() == null;
    }
}
