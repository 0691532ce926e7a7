package model;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * The current status of a line: a status text (e.g. "Disruption") and an occupancy or punctuality
 * percentage text, each with the label style to show it in.
 */
public class LineStatus implements Serializable {

    @Nullable
    private final String statusText;
    @Nullable
    private final transient LabelStyle statusStyle;
    @Nullable
    private final String percentageText;
    @Nullable
    private final transient LabelStyle percentageStyle;

    public LineStatus(@Nullable String statusText, @Nullable LabelStyle statusStyle, @Nullable String percentageText, @Nullable LabelStyle percentageStyle) {
        this.statusText = statusText;
        this.statusStyle = statusStyle;
        this.percentageText = percentageText;
        this.percentageStyle = percentageStyle;
    }

    @Nullable
    public String getStatusText() {
        return statusText;
    }

    @Nullable
    public LabelStyle getStatusStyle() {
        return statusStyle;
    }

    @Nullable
    public String getPercentageText() {
        return percentageText;
    }

    @Nullable
    public LabelStyle getPercentageStyle() {
        return percentageStyle;
    }
}
