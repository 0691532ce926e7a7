package de.talnolor.ui.view;

import android.text.TextWatcher;

/**
 * A TextWatcher that only reacts once the text has changed (usable as a lambda).
 */
public interface AfterTextChangedWatcher extends TextWatcher {

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
