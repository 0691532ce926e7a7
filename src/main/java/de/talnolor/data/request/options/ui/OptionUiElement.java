package de.talnolor.data.request.options.ui;

import androidx.annotation.Nullable;

/**
 * A single option on the options screen and the kind of control that edits it.
 */
public class OptionUiElement extends OptionUiDefinition {
    public enum UiElement {
        CHECKBOX, MENU, RADIO, SLIDER, TEXT, TIMEPICKER
    }

    public String optionKey;
    @Nullable
    public UiElement uiElement;
    /** Name of the drawable shown next to a checkbox, null for none. */
    @Nullable
    public String iconId;
    /** Names of the string resources that label the option's values, in value order. */
    @Nullable
    public String[] valueDescriptions;

    public OptionUiElement() {
        type = Type.OPTION;
    }

    public String getOptionKey() {
        return optionKey;
    }

    @Nullable
    public UiElement getUiElement() {
        return uiElement;
    }

    @Nullable
    public String getIconId() {
        return iconId;
    }

    @Nullable
    public String[] getValueDescriptions() {
        return valueDescriptions;
    }
}
