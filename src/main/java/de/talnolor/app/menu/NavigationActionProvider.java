/*
 * Keeps a static map from tag to navigation action. The static block fills it once, when the class
 * is first used, and getAction then looks actions up by exact tag.
 */
package de.talnolor.app.menu;

import java.util.LinkedHashMap;
import java.util.Map;

import de.talnolor.app.menu.navigationactions.BelteTro;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.menu.navigationactions.Emergency;
import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.app.menu.navigationactions.Info;
import de.talnolor.app.menu.navigationactions.LiveMap;
import de.talnolor.app.menu.navigationactions.MobilityMap;
import de.talnolor.app.menu.navigationactions.News;
import de.talnolor.app.menu.navigationactions.OnTime;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.menu.navigationactions.Settings;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.app.menu.navigationactions.TariffSearch;

/**
 * Finds the navigation actions by their tags.
 */
public final class NavigationActionProvider {

    /**
     * A LinkedHashMap keeps the registration order below; each key is the tag returned by the
     * action's getTag.
     */
    private static final Map<String, NavigationAction> ACTIONS = new LinkedHashMap<>();

    static {
        register(ConnectionSearch.INSTANCE);
        register(StationTable.INSTANCE);
        register(CombinedConnectionDeparture.INSTANCE);
        register(Home.INSTANCE);
        register(Push.INSTANCE);
        register(News.INSTANCE);
        register(OnTime.INSTANCE);
        register(TariffSearch.INSTANCE);
        register(BelteTro.INSTANCE);
        register(Info.INSTANCE);
        register(MobilityMap.INSTANCE);
        register(LiveMap.INSTANCE);
        register(Settings.INSTANCE);
        register(Emergency.INSTANCE);
    }

    /**
     * A private constructor means the class is reached only through its static methods.
     */
    private NavigationActionProvider() {
    }

    /**
     * put replaces an existing entry, so if two actions return the same tag, the one registered
     * later wins.
     */
    private static void register(NavigationAction action) {
        ACTIONS.put(action.getTag(), action);
    }

    /**
     * The action with this tag, or null for an unknown or null tag.
     */
    public static NavigationAction getAction(String tag) {
        // A null tag returns null without a lookup, and a tag that no registered action returns
        // also gives null.
        return tag == null ? null : ACTIONS.get(tag);
    }
}
