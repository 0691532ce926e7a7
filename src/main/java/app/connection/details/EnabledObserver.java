/*
 * Observer that sets a label's enabled state and visibility from an option UI element each time
 * the request state changes; a null state changes nothing.
 */
package app.connection.details;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.ViewUtils;

import requests.RequestState;

public final class EnabledObserver implements Observer {
    public final OptionUiBuilder owner;
    public final TextView label;
    public final OptionUiElement uiElement;

    public EnabledObserver(OptionUiBuilder optionUiBuilder, TextView label, OptionUiElement uiElement) {
        this.owner = optionUiBuilder;
        this.label = label;
        this.uiElement = uiElement;
    }

    @Override
    public void onChanged(Object obj) {
        TextView tv = this.label;
        OptionUiElement ui = this.uiElement;

        RequestState copy = (RequestState) obj;
        if (copy != null) {
            // Enabled and visible are decided separately, so a label can stay visible while
            // disabled.
            ViewUtils.setEnabled(tv, ui.isActive(copy));
            ViewUtils.setVisible(tv, ui.isVisible(copy));
        }
    }
}
