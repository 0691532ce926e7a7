package ticket;

import screen.BackDispatcher;

/**
 * A screen from which web ticket pages are opened in the web ticket shop.
 */
public abstract class TicketWebHandler extends BackDispatcher {
}
