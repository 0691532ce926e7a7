package de.rendavia.mticket.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A message of the backend: its type ("dialog_launch", "fullscreen_launch", "inline_dashboard",
 * ...), the time window and interval in which it is shown, title, content and the buttons
 * (actions). The history of what the user did with it is read from the device's message history.
 */
public class Message {

    private String id;
    private Date from;
    private Date to;
    private String type;
    private String interval;
    private String title;
    private String content;
    private List<MessageAction> actions;
    private transient MessageHistory history;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MessageAction> getActions() {
        return actions;
    }

    public void setActions(List<MessageAction> actions) {
        this.actions = actions;
    }

    public MessageHistory getHistory() {
        return history;
    }

    public void setHistory(MessageHistory history) {
        this.history = history;
    }

    /**
     * The actions other than "cancel", in their order; null without actions.
     */
    public List<MessageAction> getNonCancelActions() {
        if (actions == null) {
            return null;
        }
        List<MessageAction> result = new ArrayList<>();
        for (MessageAction action : actions) {
            if (!"cancel".equals(action.getType())) {
                result.add(action);
            }
        }
        return result;
    }

    /**
     * The first "cancel" action, null if there is none.
     */
    public MessageAction getCancelAction() {
        if (actions != null) {
            for (MessageAction action : actions) {
                if ("cancel".equals(action.getType())) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * True when time lies in the message's window; a missing or zero bound is open.
     */
    public boolean isShownAt(long time) {
        return (from == null || from.getTime() == 0 || from.getTime() <= time) && (to == null || to.getTime() == 0 || time <= to.getTime());
    }
}
