/*
 * Loads the messages matching a filter from the database on a background thread and hands them to
 * a MessageListListener on the UI thread. doInBackground queries MessageRepository unless the task
 * is already cancelled, in which case it yields an empty list. onPostExecute turns a null result
 * into an empty list and skips the listener once the task is cancelled.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.Message;
import de.rendavia.mticket.persistence.general.MessageRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for an AsyncTask to get MessageList in an other thread as the UI-Thread.
 */
public class MessageListLoadTask extends AsyncTask<Void, Void, List<Message>> {

    /**
     * The listener is held strongly while the context is held weakly.
     */
    private MessageListListener listener;
    private WeakReference<Context> context;
    private String filter;

    public MessageListLoadTask(MessageListListener listener, Context context, String filter) {
        this.listener = listener;
        this.context = new WeakReference<>(context);
        this.filter = filter;
    }

    @Override
    public List<Message> doInBackground(Void... params) {
        List<Message> dataList = null;
        if (!isCancelled()) {
            dataList = new MessageRepository(DatabaseProvider.getInstance(context.get())).getMessages(filter);
        } else {
            dataList = new ArrayList<>();
        }

        return dataList;
    }

    @Override
    public void onPostExecute(List<Message> result) {
        // A task cancelled after its background work finished never calls the listener.
        if (!isCancelled()) {
            if (result == null) {
                listener.onMessageListLoaded(new ArrayList<Message>());
            } else {
                listener.onMessageListLoaded(result);
            }
        }
    }

}
