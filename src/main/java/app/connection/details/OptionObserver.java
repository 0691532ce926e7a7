/*
 * Observer that mirrors a RequestState onto a radio group (kind 0) or a check box (kind 1),
 * depending on the constructor used. target and secondary hold kind-specific objects that
 * onChanged casts back. A null state is ignored.
 */
package app.connection.details;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.ViewUtils;

import requests.RequestState;

public final class OptionObserver implements Observer {
    public final int kind;
    public final Object target;
    public final OptionUiElement uiElement;
    public final View view;
    public final Object secondary;

    public OptionObserver(OptionUiElement uiElement, RadioGroup group, View view, EnumerableRequestOption option) {
        this.kind = 0;
        this.uiElement = uiElement;
        this.target = group;
        this.view = view;
        this.secondary = option;
    }

    public OptionObserver(OptionUiBuilder owner, View view, OptionUiElement uiElement, CheckBox box) {
        this.kind = 1;
        this.target = owner;
        this.view = view;
        this.uiElement = uiElement;
        this.secondary = box;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 0 -> {
                OptionUiElement uiElement = this.uiElement;
                RadioGroup radioGroup = (RadioGroup) this.target;
                View view = this.view;
                EnumerableRequestOption option = (EnumerableRequestOption) this.secondary;

                RequestState filter = (RequestState) obj;
                if (filter != null) {
                    // Options disabled by a constraint stay visible, with each radio child enabled
                    // or disabled and the selection cleared while inactive; other options are
                    // shown or hidden instead.
                    if (uiElement.isConstraintDisablesOption()) {
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            ViewUtils.setEnabled(radioGroup.getChildAt(i), uiElement.isActive(filter));
                        }
                        if (!uiElement.isActive(filter)) {
                            // check(-1) clears the group's selection.
                            radioGroup.check(-1);
                        }
                    } else {
                        ViewUtils.setVisible(view, uiElement.isVisible(filter));
                    }

                    // The value's ordinal is used directly as the radio button id, matching
                    // RadioOptionListener, which indexes the option's values by checked id; a
                    // negative ordinal leaves the checked button as it is.
                    int newIndex = option.getValueOrdinal(filter.getOption(option.getKey()));
                    if (newIndex >= 0) {
                        radioGroup.check(newIndex);
                    }
                }
            }
            case 1 -> {
                OptionUiBuilder owner = (OptionUiBuilder) this.target;
                View view = this.view;
                OptionUiElement uiElement = this.uiElement;
                CheckBox checkBox = (CheckBox) this.secondary;

                RequestState requestState = (RequestState) obj;
                if (requestState != null) {
                    ViewUtils.setEnabled(view, uiElement.isActive(requestState));
                    ViewUtils.setVisible(view, uiElement.isVisible(requestState));
                    // When the check box is itself the view, its enabled state was already set
                    // above.
                    if (checkBox != view && uiElement.isConstraintDisablesOption())
                        checkBox.setEnabled(uiElement.isActive(requestState));
                    // The option must hold a Boolean; a missing value shows as unchecked.
                    Boolean value = (Boolean) requestState.getOption(uiElement.getOptionKey());
                    checkBox.setChecked(
                            value != null && value
                    );
                }
            }
        }
    }
}
