package de.talnolor.data.request.options.ui;

import androidx.annotation.Nullable;

/**
 * A tooltip that explains an option. Its text is the string resource named by the key.
 */
public class OptionsTooltip {
    public enum TooltipType {
        /** Points at the option's view. */
        TARGETED,
        /** Shown for the whole screen. */
        SCREEN
    }

    public String key;
    public TooltipType tooltipType = TooltipType.TARGETED;
    /**
     * For product options: the tag (a number) of the product view the tooltip points at.
     */
    @Nullable
    public String targetTag;
    public int priority;

    public String getKey() {
        return key;
    }

    public TooltipType getTooltipType() {
        return tooltipType;
    }

    @Nullable
    public String getTargetTag() {
        return targetTag;
    }

    public int getPriority() {
        return priority;
    }
}
