/*
 * Opens a duration picker for an integer request option and writes the picked minutes back into
 * the request. On a tap it shows the option's tooltip, reads the option's current value from the
 * view model's request parameters and opens the picker at that value. When the user picks a value,
 * it is raised to the option's minimum and stored in the request state, which is then set again on
 * the view model.
 */
package timepicker;

import android.view.View;

import app.connection.details.OptionUiBuilder;
import app.screens.DurationPicker;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import requests.RequestState;

/**
 * A duration option's button: opens the duration picker and writes the picked minutes into the
 * request.
 */
public final class TimePickerClickListener implements View.OnClickListener {
    public final OptionUiBuilder builder;
    public final OptionUiElement element;
    public final IntRequestOption option;
    public final String title;

    public TimePickerClickListener(OptionUiBuilder builder, OptionUiElement element, IntRequestOption option, String title) {
        this.builder = builder;
        this.element = element;
        this.option = option;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        builder.showTooltip(element);
        RequestState state = builder.viewModel.getRequestParams();
        // A missing request state or an unset option falls back to the option's default, and a
        // value that is not a number starts the picker at 0.
        Object current = state != null ? state.getOption(option.getKey()) : null;
        if (current == null) {
            current = option.getDefaultValue();
        }
        int minutes = current instanceof Number ? ((Number) current).intValue() : 0;
        // With no maximum the picker stops at 1440 minutes, one full day, and with no step it
        // moves by 1.
        int max = option.getMaxValue() != null ? option.getMaxValue() : 24 * 60;
        int step = option.getStep() != null ? option.getStep() : 1;
        new DurationPicker(builder.context, minutes, max, step, picked -> {
            // The state is read again here because the picker answers later, so the pick lands on
            // the request as it is when the picker closes.
            RequestState changed = builder.viewModel.getRequestParams();
            if (changed != null) {
                int min = option.getMinValue() != null ? option.getMinValue() : 0;
                // The minimum is applied only to the result and is not passed to the picker: with
                // a minimum of 5, a pick of 0 stores 5.
                changed.setOption(option.getKey(), Math.max(min, picked), true);
                builder.viewModel.setRequestParams(changed);
            }
        }).show(title);
    }
}
