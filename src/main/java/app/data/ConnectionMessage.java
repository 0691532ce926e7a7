package app.data;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A message attached to a connection, a section, a journey or a stop (disruption, note,
 * attribute, ...). The category decides which style a style sheet gives it.
 */
public class ConnectionMessage {
    public String id;
    public String category;
    public String head;
    public String text;
    public int priority;
    public boolean realtime;

    public ConnectionMessage() {
    }

    public ConnectionMessage(String id, String category, String head, String text, int priority, boolean realtime) {
        this.id = id;
        this.category = category;
        this.head = head;
        this.text = text;
        this.priority = priority;
        this.realtime = realtime;
    }

    /**
     * A copy of the given message, for lists that must not share the container's objects.
     */
    public static ConnectionMessage of(ConnectionMessage message) {
        return new ConnectionMessage(message.id, message.category, message.head, message.text, message.priority, message.realtime);
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getCategory() {
        return category;
    }

    @Nullable
    public String getHead() {
        return head;
    }

    @Nullable
    public String getText() {
        return text;
    }

    /**
     * Lower values are more important.
     */
    public int getPriority() {
        return priority;
    }

    public boolean isRealtime() {
        return realtime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionMessage that = (ConnectionMessage) o;
        return priority == that.priority && realtime == that.realtime && Objects.equals(id, that.id)
                && Objects.equals(category, that.category) && Objects.equals(head, that.head)
                && Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, category, head, text, priority, realtime);
    }
}
