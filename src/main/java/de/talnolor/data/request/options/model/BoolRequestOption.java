package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;

/**
 * An option that is switched on or off.
 */
public class BoolRequestOption extends RequestOption {

    public BoolRequestOption(@NonNull String key, boolean defaultValue) {
        super(key, defaultValue);
    }
}
