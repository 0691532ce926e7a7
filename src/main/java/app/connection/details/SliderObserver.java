/*
 * Mirrors the request state onto a slider option each time it changes: enabled and visible follow
 * the element's rules, and the bar's position and value text show the option's current value,
 * falling back to its default.
 */
package app.connection.details;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.utils.ViewUtils;
import requests.RequestState;

/**
 * Keeps a slider option in step with the request: position, value text and enabled and visible
 * state.
 */
public final class SliderObserver implements Observer<Object> {
    public final OptionUiBuilder builder;
    public final DetailedSeekBar seekBar;
    public final OptionUiElement element;
    public final IntRequestOption option;

    public SliderObserver(OptionUiBuilder builder, DetailedSeekBar seekBar, OptionUiElement element, IntRequestOption option) {
        this.builder = builder;
        this.seekBar = seekBar;
        this.element = element;
        this.option = option;
    }

    @Override
    public void onChanged(Object value) {
        RequestState state = (RequestState) value;
        if (state == null) {
            return;
        }
        ViewUtils.setEnabled(seekBar, element.isActive(state));
        ViewUtils.setVisible(seekBar, element.isVisible(state));
        int min = option.getMinValue() != null ? option.getMinValue() : 0;
        Object current = state.getOption(option.getKey());
        if (current == null) {
            current = option.getDefaultValue();
        }
        // A value that is still null, or is not a number, falls back to the minimum, which puts
        // the bar at position 0.
        int intValue = current instanceof Number ? ((Number) current).intValue() : min;
        // Progress counts from the minimum: with minimum 10 and value 25 the bar goes to 15 and
        // the text reads 25.
        seekBar.seekBar.setProgress(intValue - min);
        seekBar.setValueText(String.valueOf(intValue));
    }
}
