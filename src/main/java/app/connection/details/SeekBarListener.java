/*
 * Turns a finished slider drag into an integer option value and writes it into the request state,
 * which is then handed back to the view model; the start of a drag passes the element to the
 * builder's tooltip.
 */
package app.connection.details;

import android.widget.SeekBar;

import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import requests.RequestState;

/**
 * A slider option: when the user lets go, the value (minimum plus position, rounded to the step)
 * is written into the request.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final OptionUiBuilder builder;
    public final int step;
    public final int offset;
    public final OptionUiElement element;
    public final IntRequestOption option;

    public SeekBarListener(OptionUiBuilder builder, int step, int offset, OptionUiElement element, IntRequestOption option) {
        this.builder = builder;
        // A step below 1 becomes 1, so valueOf never divides by zero.
        this.step = Math.max(1, step);
        this.offset = offset;
        this.element = element;
        this.option = option;
    }

    public int valueOf(int progress) {
        int min = option.getMinValue() != null ? option.getMinValue() : 0;
        // The position is rounded to the nearest multiple of step: with minimum 5, offset 0 and
        // step 10, progress 24 gives 5 + 20 = 25 and progress 25 gives 5 + 30 = 35.
        return min + offset + Math.round(progress / (float) step) * step;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        builder.showTooltip(element);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        RequestState state = (RequestState) builder.viewModel.getRequestParams();
        if (state == null) {
            return;
        }
        state.setOption(option.getKey(), valueOf(seekBar.getProgress()), true);
        builder.viewModel.setRequestParams(state);
    }
}
