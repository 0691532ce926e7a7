package app.data;

import androidx.annotation.Nullable;

/**
 * A value handed out once, e.g. a selection passed through live data: observers take it with
 * {@link #getContentIfNotHandled()}.
 */
public class Event<T> {

    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    public static <T> Event<T> of(T content) {
        return new Event<>(content);
    }

    /**
     * The content the first time, null afterwards.
     */
    @Nullable
    public synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    /**
     * The content, whether or not it was handled.
     */
    public T peekContent() {
        return content;
    }
}
