/*
 * Holds the two colour ints of a status label, background and text, fixed at construction. The
 * public final fields and the getters give the same values.
 */
package model;

import androidx.annotation.ColorInt;

/**
 * The colours of a status label: background and text.
 */
public class LabelStyle {

    @ColorInt
    public final int backgroundColor;
    @ColorInt
    public final int textColor;

    public LabelStyle(@ColorInt int backgroundColor, @ColorInt int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }
}
