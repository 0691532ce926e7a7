package de.rendavia.mticket;

import de.rendavia.mticket.model.Message;

import java.util.List;

/**
 * Interface definition for callbacks to be invoked by MessageListLoadTask.
 */
public interface MessageListListener {

    /**
     * Called on the UI thread with a non-null, possibly empty list. Never called for a cancelled
     * task.
     */
    void onMessageListLoaded(List<Message> messageList);

}
