package model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;
import app.data.MessageContainer;

/**
 * The current status of a line: a status text (e.g. "Disruption") and an occupancy or punctuality
 * percentage text, each with the label style to show it in, and the line's current messages.
 */
public class LineStatus implements Serializable, MessageContainer {

    @Nullable
    private final String statusText;
    @Nullable
    private final transient LabelStyle statusStyle;
    @Nullable
    private final String percentageText;
    @Nullable
    private final transient LabelStyle percentageStyle;
    /** The current messages of the line; not kept when the status is stored. */
    @Nullable
    private transient List<ConnectionMessage> messages;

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

    public void setMessages(@NonNull List<ConnectionMessage> messages) {
        this.messages = new ArrayList<>(messages);
    }

    @Override
    public int getMessageCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return messages.get(index);
    }
}
