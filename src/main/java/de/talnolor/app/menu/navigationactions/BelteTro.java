package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.beltetro.BelteTroFragment;

import screen.BackDispatcher;

/**
 * The tickets.
 */
public final class BelteTro extends TaggedScreen {

    public static final BelteTro INSTANCE = new BelteTro();

    private BelteTro() {
        super("ticket_shop", de.talnolor.common.R.string.haf_nav_title_tickets, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        return new BelteTroFragment();
    }
}
