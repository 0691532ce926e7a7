package de.rendavia.mticket.model.message;

/**
 * A message of the backend shown when the shop opens: its type ("dialog_launch",
 * "fullscreen_launch", ...), the time window in which it is shown, title and content.
 */
public class FragmentStack {

    private final String id;
    private final long from;
    private final long to;
    private final String type;
    private final String title;
    private final String content;

    public FragmentStack(String id, long from, long to, String type, String title, String content) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * True when time lies in the message's window; 0 means an open end.
     */
    public boolean isShownAt(long time) {
        return (from == 0 || from <= time) && (to == 0 || time <= to);
    }
}
