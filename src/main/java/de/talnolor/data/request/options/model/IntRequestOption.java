/*
 * Describes a whole-number request option. The key and default value go to RequestOption, and the
 * optional lower bound, upper bound and step are kept exactly as given.
 */
package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A number option, optionally limited to a range and a step.
 */
public class IntRequestOption extends RequestOption {
    /**
     * Null means no lower bound. The constructor checks neither the three limits against each
     * other nor the default against them.
     */
    @Nullable
    public final Integer minValue;
    @Nullable
    public final Integer maxValue;
    @Nullable
    public final Integer step;

    public IntRequestOption(@NonNull String key, @Nullable Integer defaultValue, @Nullable Integer minValue,
                            @Nullable Integer maxValue, @Nullable Integer step) {
        super(key, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    @Nullable
    public Integer getMinValue() {
        return minValue;
    }

    @Nullable
    public Integer getMaxValue() {
        return maxValue;
    }

    @Nullable
    public Integer getStep() {
        return step;
    }
}
