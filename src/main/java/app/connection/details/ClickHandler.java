/*
 * Routes clicks for two kinds of view through one listener class, chosen by which constructor ran.
 * Kind 0 opens the journey dialog for a stop row, and kind 1 sets a multi-state toggle button to a
 * fixed state. The target is kept as Object and cast back in onClick according to kind.
 */
package app.connection.details;

import android.view.View;

import app.listeners.ListenerWrapper;
import app.screens.JourneyDetailsFragment;

import de.talnolor.ui.view.MultiStateToggleButton;

public final class ClickHandler implements View.OnClickListener {

    public final Object target;
    public final int index;
    public final int kind;

    public ClickHandler(JourneyDetailsAdapter.StopViewHolder target, int index) {
        kind = 0;
        this.target = target;
        this.index = index;
    }

    public ClickHandler(MultiStateToggleButton button, int index) {
        kind = 1;
        this.target = button;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                JourneyDetailsAdapter.StopViewHolder viewHolder = (JourneyDetailsAdapter.StopViewHolder) target;
                final int index = this.index;
                JourneyDetailsAdapter.ActionListener listener = viewHolder.adapter.listener;
                // The adapter's listener must be a ListenerWrapper whose owner is a
                // JourneyDetailsFragment, or the casts throw. With no listener, the click is
                // ignored.
                if (listener != null) {
                    ((JourneyDetailsFragment) ((ListenerWrapper) listener).owner).showJourneyDialog(index);
                }
                break;
            default:
                MultiStateToggleButton toggleButton = (MultiStateToggleButton) target;
                toggleButton.setValue(this.index);
                break;
        }
    }
}
