package ticketing;

import de.talnolor.app.MainConfig;

/**
 * Whether ticketing is part of the app (key TICKETING_ENABLED).
 */
public final class TicketingConfig {

    private TicketingConfig() {
    }

    public static boolean isEnabled() {
        return MainConfig.instance.getBoolean("TICKETING_ENABLED", false);
    }
}
