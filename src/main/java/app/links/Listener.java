package app.links;

import de.talnolor.data.ExternalLink;

/**
 * Told when an external link is chosen.
 */
public interface Listener {
    void onExternalLinkClicked(ExternalLink externalLink);
}
