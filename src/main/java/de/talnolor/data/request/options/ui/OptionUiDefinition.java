package de.talnolor.data.request.options.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import requests.RequestState;

/**
 * One entry of the options screen: a group, the product selection or a single option. An entry
 * may depend on other option values (constraints); when they are not met the entry is hidden, or
 * only disabled if constraintDisablesOption is set.
 */
public class OptionUiDefinition {
    public enum Type {
        GROUP, PRODUCTS, OPTION, LINE_FILTER
    }

    public Type type = Type.OPTION;
    /** Name of the string resource with the entry's title. */
    public String nameId;
    public String trackingKey;
    public final List<OptionsTooltip> tooltips = new ArrayList<>();
    /** Option key to the value it must have for this entry to apply. */
    public final Map<String, Object> constraints = new LinkedHashMap<>();
    public boolean constraintDisablesOption;
    public boolean hideOptionName;
    public boolean hideOptionDescription;
    public boolean addDividers;

    public OptionUiDefinition() {
    }

    public OptionUiDefinition(@NonNull Type type, @Nullable String nameId) {
        this.type = type;
        this.nameId = nameId;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @Nullable
    public String getNameId() {
        return nameId;
    }

    @Nullable
    public String getTrackingKey() {
        return trackingKey;
    }

    @NonNull
    public List<OptionsTooltip> getTooltips() {
        return tooltips;
    }

    public boolean isConstraintDisablesOption() {
        return constraintDisablesOption;
    }

    public boolean isHideOptionName() {
        return hideOptionName;
    }

    public boolean isHideOptionDescription() {
        return hideOptionDescription;
    }

    public boolean isAddDividers() {
        return addDividers;
    }

    /**
     * Whether every constraint is met by the request.
     */
    public boolean meetsConstraints(@Nullable RequestState state) {
        for (Map.Entry<String, Object> constraint : constraints.entrySet()) {
            Object value = state != null ? state.getOption(constraint.getKey()) : null;
            if (!Objects.equals(value, constraint.getValue())
                    && !(value != null && constraint.getValue() != null && value.toString().equals(constraint.getValue().toString()))) {
                return false;
            }
        }
        return true;
    }

    public boolean isVisible(@Nullable RequestState state) {
        return constraintDisablesOption || meetsConstraints(state);
    }

    public boolean isActive(@Nullable RequestState state) {
        return !constraintDisablesOption || meetsConstraints(state);
    }
}
