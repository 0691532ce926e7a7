package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import xh.l_2;

import yh.m_2;

public final class NoTopSellerFilter extends m_2 implements l_2 {

    public static final NoTopSellerFilter INSTANCE = new NoTopSellerFilter();

    public NoTopSellerFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        BaseTicketMeta it = (BaseTicketMeta) obj;
        yh.l_2.e(it, "it");
        // True for tickets that have no next top-seller action.
        return it.getTopSellerNextAction() == null;
    }
}
