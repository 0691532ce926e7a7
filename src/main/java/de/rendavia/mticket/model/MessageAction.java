package de.rendavia.mticket.model;

/**
 * A button of a message: its type ("cancel", "never-show-again", "store", "web"), its title and,
 * for store and web, the link it opens.
 */
public class MessageAction {

    private String type;
    private String title;
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }
}
