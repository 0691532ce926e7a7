package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An option a request supports (e.g. "maximum walking distance"), with its key and default value.
 */
public abstract class RequestOption {
    @NonNull
    public final String key;
    @Nullable
    public final Object defaultValue;

    public RequestOption(@NonNull String key, @Nullable Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @Nullable
    public Object getDefaultValue() {
        return defaultValue;
    }
}
