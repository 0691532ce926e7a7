package de.rendavia.mticket.shortcut;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher shortcuts "My tickets" and "Product list". The host app switches each one on or off;
 * update publishes the switched-on ones when the backend licenses app shortcuts.
 */
public final class AppShortcuts {

    private static final String ID_MY_TICKET = "tickeos_my_ticket";
    private static final String ID_PRODUCT_LIST = "tickeos_product_list";

    private static boolean myTicketEnabled;
    private static boolean productListEnabled;

    private AppShortcuts() {
    }

    public static void setMyTicketEnabled(boolean enabled) {
        myTicketEnabled = enabled;
    }

    public static void setProductListEnabled(boolean enabled) {
        productListEnabled = enabled;
    }

    public static void update(Context context) {
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        if (BackendRegistry.getActiveBackend().hasApplicationShortcuts()) {
            if (myTicketEnabled) {
                shortcuts.add(build(context, ID_MY_TICKET, context.getString(R.string.tickeos_shortcut_my_tickets)));
            }
            if (productListEnabled) {
                shortcuts.add(build(context, ID_PRODUCT_LIST, context.getString(R.string.tickeos_shortcut_product_list)));
            }
        }
        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
        if (!shortcuts.isEmpty()) {
            ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts);
        }
    }

    /**
     * Shortcut intents may carry only persistable extras, so the shortcut opens the shop's root
     * screen.
     */
    private static ShortcutInfoCompat build(Context context, String id, String label) {
        Intent intent = new Intent(context, TickeosActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        return new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setIntent(intent)
                .build();
    }
}
