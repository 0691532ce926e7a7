package de.rendavia.mticket;

import android.content.Context;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The launch messages of the shop screen, loaded through the MessageManager from the messages the
 * manifest sync stored, without those the user dismissed. A reload that changes them tells the
 * bound screen; a finished message download reloads them.
 */
public final class LaunchMessages {

    private static Context appContext;
    private static WeakReference<LaunchMessageListener> screen = new WeakReference<>(null);
    private static final List<Message> messages = new ArrayList<>();

    private static final MessageListListener LOADED = new MessageListListener() {
        @Override
        public void onMessageListLoaded(List<Message> messageList) {
            List<Message> current = MessageManager.getInstance().removeStale(appContext, messageList);
            boolean changed;
            synchronized (LaunchMessages.class) {
                changed = !ids(current).equals(ids(messages));
                messages.clear();
                messages.addAll(current);
            }
            LaunchMessageListener listener = screen.get();
            if (changed && listener != null) {
                listener.onLaunchMessagesChanged();
            }
        }
    };

    private static final MessageDownloadListener DOWNLOADED = new MessageDownloadListener() {
        @Override
        public void onMessageDownloadSuccessful() {
            reload();
        }

        @Override
        public void onMessageDownloadNoChanges() {
            reload();
        }

        @Override
        public void onMessageDownloadFailed() {
        }
    };

    private LaunchMessages() {
    }

    /**
     * Keeps the application context used by reload, and the screen when it shows launch messages.
     */
    public static void bind(Context context) {
        appContext = context.getApplicationContext();
        if (context instanceof LaunchMessageListener) {
            screen = new WeakReference<>((LaunchMessageListener) context);
        }
        TickeosLibraryInternal.addMessageListener(DOWNLOADED);
    }

    /**
     * Loads the messages again in the background; does nothing before bind.
     */
    public static void reload() {
        if (appContext != null) {
            MessageManager.getInstance().loadMessageList(LOADED, appContext, null);
        }
    }

    /**
     * The loaded messages of this type whose time window includes now, without those the user
     * dismissed since they were loaded.
     */
    public static synchronized List<Message> getMessages(Context context, String type) {
        long now = ServerClock.getServerMillis();
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (type.equals(message.getType()) && message.isShownAt(now)) {
                result.add(message);
            }
        }
        return MessageManager.getInstance().removeStale(context, result);
    }

    private static List<String> ids(List<Message> list) {
        List<String> ids = new ArrayList<>();
        for (Message message : list) {
            ids.add(message.getId());
        }
        return ids;
    }
}
