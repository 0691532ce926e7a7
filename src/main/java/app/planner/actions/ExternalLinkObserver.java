/*
 * Sets the button's click listener each time the observed external link changes. Kind 0 uses an
 * ExternalLinkClickListener and every other kind a ClickActionListener, each built from the screen
 * and the link.
 */
package app.planner.actions;

import android.widget.Button;

import androidx.lifecycle.Observer;

import de.talnolor.data.ExternalLink;
import app.connection.details.ConnectionDetailsScreen;

import app.ui.actions.ClickActionListener;

import java.util.Objects;

public final class ExternalLinkObserver implements Observer {

    public final int kind;
    public final ConnectionDetailsScreen screen;
    public final Button button;

    public ExternalLinkObserver(ConnectionDetailsScreen screen, Button button, int kind) {
        this.kind=kind;
        this.screen = screen;
        this.button = button;
    }

    @Override
    public final void onChanged(Object linkArg) {
        switch (kind){
            case 0:{
                // The value must be an ExternalLink or null; any other type throws
                // ClassCastException.
                ExternalLink link = (ExternalLink) linkArg;

                // A null screen throws NullPointerException here, before any listener is set.
                Objects.requireNonNull(screen);

                button.setOnClickListener(
                        new ExternalLinkClickListener(screen, link, 0));
                break;
            }
            default:{
                ExternalLink link = (ExternalLink) linkArg;

                Objects.requireNonNull(screen);

                button.setOnClickListener(new ClickActionListener(screen, link));
                break;
            }
        }

    }
}
