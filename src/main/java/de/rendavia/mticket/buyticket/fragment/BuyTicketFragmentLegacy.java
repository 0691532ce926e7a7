package de.rendavia.mticket.buyticket.fragment;

import de.rendavia.mticket.buyticket.base.BuyTicketBaseFragment;
import de.rendavia.mticket.fragment.data.DataFragment;

/**
 * Buy screen for customers who are not logged in.
 */
public class BuyTicketFragmentLegacy extends BuyTicketBaseFragment {

    public BuyTicketFragmentLegacy() {
    }

    public BuyTicketFragmentLegacy(DataFragment dataFragment) {
        super(dataFragment);
    }
}
