/*
 * Updates a menu option's button each time the observed request state changes: enabled and visible
 * follow the option element's rules for that state, and the summary shows the label at the ordinal
 * of the option's current value.
 */
package app.connection.details;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.ViewUtils;
import requests.RequestState;

/**
 * Keeps a menu option's button in step with the request: shows the label of the chosen value and
 * the option's enabled and visible state.
 */
public final class MenuObserver implements Observer<Object> {
    public final OptionUiBuilder builder;
    public final ComplexButton button;
    public final OptionUiElement element;
    public final EnumerableRequestOption option;
    public final String[] labels;

    public MenuObserver(OptionUiBuilder builder, ComplexButton button, OptionUiElement element, EnumerableRequestOption option, String[] labels) {
        this.builder = builder;
        this.button = button;
        this.element = element;
        this.option = option;
        this.labels = labels;
    }

    @Override
    public void onChanged(Object value) {
        RequestState state = (RequestState) value;
        // A null state leaves the button as it was.
        if (state == null) {
            return;
        }
        ViewUtils.setEnabled(button, element.isActive(state));
        ViewUtils.setVisible(button, element.isVisible(state));
        int index = option.getValueOrdinal(state.getOption(option.getKey()));
        // An ordinal outside the label array, such as -1 or labels.length, clears the summary
        // instead of throwing; with three labels, index 2 shows labels[2] and index 3 shows
        // nothing.
        button.setSummaryText(index >= 0 && index < labels.length ? labels[index] : null);
    }
}
