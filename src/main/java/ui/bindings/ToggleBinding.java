/*
 * Ties one boolean to two radio buttons. The constructor checks exactly one button according to
 * firstChecked, and both buttons get a click handler built around this binding.
 */
package ui.bindings;

import android.widget.RadioButton;

import app.ui.handlers.ClickHandler;

/**
 * Binds two radio buttons to one on/off value: the first button means on.
 */
public class ToggleBinding {

    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public boolean firstChecked;

    public ToggleBinding(RadioButton firstButton, RadioButton secondButton, boolean firstChecked) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstChecked = firstChecked;
        firstButton.setChecked(firstChecked);
        // The second button gets the opposite value, so exactly one starts checked: false checks
        // only the second.
        secondButton.setChecked(!firstChecked);
        firstButton.setOnClickListener(new ClickHandler(this));
        secondButton.setOnClickListener(new ClickHandler(this));
    }
}
