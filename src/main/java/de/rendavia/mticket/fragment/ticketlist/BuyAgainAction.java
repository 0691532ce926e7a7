/*
 * Dialog option that starts buying an existing ticket again. On click it makes sure the ticket has
 * a rebuy action and tags that action with where the rebuy came from. It then hands a product
 * screen built from the action to the TicketRowNavigator. The action's isExternal flag picks the
 * regular or the external product screen.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.DialogInterface;

import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.d0.ExternalProductTicket;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;
import de.rendavia.mticket.model.ticket.d0.TickeosProductTicket;

import java.util.List;

/**
 * A click listener to the ticket box which buys the ticket again.
 */
public final class BuyAgainAction extends AppUtils2.DialogOption {

    public final BaseTicketMeta ticketMeta;
    public final TicketRowNavigator navigator;

    public BuyAgainAction(final CharSequence caption, final BaseTicketMeta ticketMeta, final TicketRowNavigator navigator) {
        super(caption);
        this.ticketMeta = ticketMeta;
        this.navigator = navigator;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // create a REBUY action if the ticket has none yet
        if (ticketMeta.getRebuyNextAction() == null) {
            // The new action carries the ticket's parameters as its cart product. The calls below
            // expect getRebuyNextAction to return this action once it is in the ticket's action
            // list.
            TickeosProductTicket newRebuyTicket = new TickeosProductTicket();
            newRebuyTicket.setAction("PRODUCT_TICKEOS_REBUY");
            newRebuyTicket.setCartProduct(ticketMeta.getParameters());
            // add REBUY action to actions list
            List<ProductTicketBase> tmpActions = ticketMeta.getTicketActions();
            tmpActions.add(newRebuyTicket);
            ticketMeta.setTicketActions(tmpActions);
        }
        // Expired tickets count as a rebuy from history and others as a rebuy from the ticket
        // list. The origin is applied before a fragment receives the action.
        final String origin = ticketMeta.isExpired() ? "rebuy_history" : "rebuy_ticketlist";
        ticketMeta.getRebuyNextAction().applyOrigin(origin);
        // open product fragment
        if (!ticketMeta.getRebuyNextAction().isExternal()) {
            ProductFragment productFragment = new ProductFragment();
            // The cast matches the isExternal check: non-external actions are treated as
            // TickeosProductTicket, external ones as ExternalProductTicket.
            productFragment.setTicket(((TickeosProductTicket) ticketMeta.getRebuyNextAction()));
            navigator.openProduct(productFragment);
        } else {
            // open external product fragment
            ExternalProductFragment externalFragment = new ExternalProductFragment();
            externalFragment.setTicket(((ExternalProductTicket) ticketMeta.getRebuyNextAction()));
            navigator.openExternalProduct(externalFragment);
        }

    }
}
