/*
 * Carries the styling of one text element of a ticket template, read from JSON whose snake_case
 * keys are mapped to camelCase fields through SerializedName. The class has no setters, so its
 * values are only read through getters.
 */
package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * Element of type "text": a text with its style, an optional border and optional blinking (the
 * animation duration is in seconds).
 */
public class TextElement extends TicketElement {

    private String text;
    @SerializedName("text_color")
    private String textColor;
    /**
     * A key missing from the JSON leaves a primitive field at its default, so an absent text_size
     * or border_width reads as 0.
     */
    @SerializedName("text_size")
    private float textSize;
    private boolean bold;
    private boolean italic;
    private String alignment;
    private boolean animated;
    @SerializedName("animation_duration")
    private int animationDuration;
    @SerializedName("border_color")
    private String borderColor;
    @SerializedName("border_width")
    private int borderWidth;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public String getAlignment() {
        return alignment;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }
}
