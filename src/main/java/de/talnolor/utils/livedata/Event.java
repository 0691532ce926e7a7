package de.talnolor.utils.livedata;

/**
 * A value sent through LiveData that is to be handled only once, e.g. a navigation or a message.
 */
public class Event<T> {

    public final T content;
    public boolean handled;

    public Event(T content) {
        this.content = content;
    }

    public static <T> Event<T> of(T content) {
        return new Event<>(content);
    }

    /**
     * The content on the first call, null afterwards.
     */
    public synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
