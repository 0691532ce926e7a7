package links;

import de.talnolor.data.ExternalLink;

/**
 * Opens the tariff link chosen in a screen.
 */
public interface Listener {
    void openTariffLink(ExternalLink link);
}
