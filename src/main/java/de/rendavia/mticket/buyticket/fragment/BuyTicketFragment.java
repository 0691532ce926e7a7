/*
 * Adds nothing to the base buy screen; both constructors only pass on to it, with or without a
 * DataFragment to refresh.
 */
package de.rendavia.mticket.buyticket.fragment;

import de.rendavia.mticket.buyticket.base.BuyTicketBaseFragment;
import de.rendavia.mticket.fragment.data.DataFragment;

/**
 * Buy screen for logged-in customers.
 */
public class BuyTicketFragment extends BuyTicketBaseFragment {

    public BuyTicketFragment() {
    }

    public BuyTicketFragment(DataFragment dataFragment) {
        super(dataFragment);
    }
}
