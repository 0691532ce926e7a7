/*
 * A navigation action tagged "tariffsearch" with no icon resource (0); each createScreen returns a
 * new TariffSearchDialog.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import tariff.TariffSearchDialog;

import screen.BackDispatcher;

/**
 * The tariff search.
 */
public final class TariffSearch extends TaggedScreen {

    public static final TariffSearch INSTANCE = new TariffSearch();

    private TariffSearch() {
        super("tariffsearch", de.talnolor.common.R.string.haf_nav_title_tariffsearch, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return new TariffSearchDialog();
    }
}
