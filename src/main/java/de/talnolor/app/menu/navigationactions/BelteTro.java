package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.ticketlist.TicketListScreen;

import screen.BackDispatcher;

/**
 * The tickets: the web tickets stored on the device, with the web ticket shop opened above them.
 */
public final class BelteTro extends TaggedScreen {

    public static final BelteTro INSTANCE = new BelteTro();

    private BelteTro() {
        super("ticket_shop", de.talnolor.common.R.string.haf_nav_title_tickets, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        TicketListScreen screen = new TicketListScreen();
        screen.openShop = true;
        return screen;
    }
}
