/*
 * Click listener bound to one details screen and one external link. Every kind value, 0 included,
 * opens the link through the screen's openExternalLink, so neither the kind nor the clicked view
 * changes the result.
 */
package app.planner.actions;

import android.view.View;

import de.talnolor.data.ExternalLink;
import app.connection.details.ConnectionDetailsScreen;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final int kind;
    public final ConnectionDetailsScreen screen;
    public final ExternalLink link;

    public ExternalLinkClickListener(ConnectionDetailsScreen connectionDetailsScreen, ExternalLink externalLink, int i) {
        this.kind = i;
        this.screen = connectionDetailsScreen;
        this.link = externalLink;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            default:
                this.screen.openExternalLink(this.link);
                return;
        }
    }
}
