/*
 * Writes a radio selection back into the view model's request: the checked id indexes the option's
 * values, and a modified copy of the request replaces the old one.
 */
package app.connection.details;

import android.widget.RadioGroup;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;

import requests.RequestState;

public final class RadioOptionListener implements RadioGroup.OnCheckedChangeListener {

    public final OptionUiBuilder owner;
    public final OptionUiElement uiElement;
    public final EnumerableRequestOption option;

    public RadioOptionListener(OptionUiBuilder owner, OptionUiElement uiElement, EnumerableRequestOption option) {
        this.owner = owner;
        this.uiElement = uiElement;
        this.option = option;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        OptionUiBuilder owner = this.owner;
        OptionUiElement uiElement = this.uiElement;
        EnumerableRequestOption option = this.option;

        // Negative ids, which RadioGroup reports when the selection is cleared, are ignored, so
        // clearing never writes a value.
        if (checkedId >= 0) {
            owner.showTooltip(uiElement);
            // The change is made on a copy and then set, so the view model receives a new request
            // object.
            RequestState copy = owner.viewModel.getRequestCopy();
            copy.setOption(option.getKey(), option.getValues()[checkedId], true);
            owner.viewModel.setRequest(copy);
        }
    }
}
