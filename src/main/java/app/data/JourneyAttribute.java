package app.data;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A property of a journey or section (e.g. "bicycles allowed"). The priority orders attributes;
 * a lower value is more important, a negative value means unranked.
 */
public class JourneyAttribute {
    public final String code;
    public final String text;
    public final int priority;

    public JourneyAttribute(String code, @Nullable String text, int priority) {
        this.code = code;
        this.text = text;
        this.priority = priority;
    }

    public String getCode() {
        return code;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JourneyAttribute)) return false;
        JourneyAttribute that = (JourneyAttribute) o;
        return priority == that.priority && Objects.equals(code, that.code) && Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, text, priority);
    }
}
