package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * An option whose value is one of a fixed list of values.
 */
public class EnumerableRequestOption extends RequestOption {
    @NonNull
    public final Object[] values;

    public EnumerableRequestOption(@NonNull String key, @Nullable Object defaultValue, @NonNull Object[] values) {
        super(key, defaultValue);
        this.values = values;
    }

    @NonNull
    public Object[] getValues() {
        return values;
    }

    /**
     * The position of the value in the list, -1 if it is not one of the values. A null value
     * stands for the default value.
     */
    public int getValueOrdinal(@Nullable Object value) {
        Object wanted = value != null ? value : defaultValue;
        for (int i = 0; i < values.length; i++) {
            if (Objects.equals(values[i], wanted) || (wanted != null && values[i] != null && values[i].toString().equals(wanted.toString()))) {
                return i;
            }
        }
        return -1;
    }
}
